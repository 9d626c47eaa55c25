/*
 * Unchecked exception, built from a message alone, for a service whose product is disabled.
 */
package com.fendario.cobis.cts.security;

/**
 * The service's product is disabled.
 */
public class ProductDisabledException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProductDisabledException(String message) {
		super(message);
	}
}
