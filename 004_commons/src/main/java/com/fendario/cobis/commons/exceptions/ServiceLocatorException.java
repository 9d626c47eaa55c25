package com.fendario.cobis.commons.exceptions;

/**
 * A resource could not be found by the service locator.
 */
public class ServiceLocatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceLocatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
