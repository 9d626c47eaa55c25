package com.fendario.cobis.commons.components;

import com.fendario.cobis.commons.configuration.IConfigurationReader;

/**
 * A platform component that loads its configuration from a configuration reader.
 */
public interface ICOBISComponent {

	public void loadConfiguration(IConfigurationReader reader);
}
