// Stand-in for the COBIS platform's configuration reader: reads a component's XML configuration with dom4j.
package com.fendario.cobis.platform;

import com.fendario.cobis.commons.configuration.IConfigurationReader;

import java.net.URL;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ConfigurationReader implements IConfigurationReader {

	private final Element root;

	public ConfigurationReader(URL configuration) throws DocumentException {
		this.root = new SAXReader().read(configuration).getRootElement();
	}

	public Element getRootElement() {
		return root;
	}
}
