package com.fendario.cobis.commons.configuration;

import org.dom4j.Element;

/**
 * Gives access to a component's XML configuration.
 */
public interface IConfigurationReader {

	public Element getRootElement();
}
