package com.fendario.cobis.cts.security;

/**
 * The session is not of the kind the context needs.
 */
public class IllegalSessionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalSessionException(String message) {
		super(message);
	}
}
