/*
 * Singleton that looks up a DataSource by JNDI name and turns any naming failure into a checked
 * ServiceLocatorException that keeps the name and the cause.
 */
package com.fendario.cobis.commons.utils;

import com.fendario.cobis.commons.exceptions.ServiceLocatorException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Finds the platform's resources by their JNDI name.
 */
public class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	public static ServiceLocator getInstance() {
		return INSTANCE;
	}

	public DataSource getDataSource(String jndiName) throws ServiceLocatorException {
		try {
			// A new InitialContext is built on each call, so the lookup uses the JNDI environment
			// in force at call time. A bound object that is not a DataSource throws
			// ClassCastException, which is not wrapped.
			return (DataSource) new InitialContext().lookup(jndiName);
		} catch (NamingException e) {
			throw new ServiceLocatorException("Data source not found: " + jndiName, e);
		}
	}
}
