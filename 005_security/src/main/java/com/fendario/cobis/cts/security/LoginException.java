/*
 * Unchecked exception, built from a message only, for a refused login.
 */
package com.fendario.cobis.cts.security;

/**
 * The login was refused.
 */
public class LoginException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LoginException(String message) {
		super(message);
	}
}
