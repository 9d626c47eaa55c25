package com.fendario.cobis.cts.security;

/**
 * The session's role may not run the service.
 */
public class AccessDeniedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AccessDeniedException(String message) {
		super(message);
	}
}
