package com.fendario.cobis.cts.security;

/**
 * The context is not of the kind the context service needs.
 */
public class IllegalContextException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalContextException(String message) {
		super(message);
	}
}
