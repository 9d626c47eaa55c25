/*
 * Marker type for security configuration components; it adds no members of its own.
 */
package com.fendario.cobis.cts.security.config;

import com.fendario.cobis.commons.components.ICOBISComponent;

public interface SecurityServiceConfiguration extends ICOBISComponent{
}
