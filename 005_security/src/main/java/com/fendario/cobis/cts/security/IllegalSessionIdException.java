/*
 * Unchecked exception for an unknown session id that carries a settable client error code.
 */
package com.fendario.cobis.cts.security;

/**
 * No session has the given id.
 */
public class IllegalSessionIdException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalSessionIdException(String message) {
		super(message);
	}

	/**
	 * No constructor sets it, so it stays 0 until setClientErrorCode runs.
	 */
	private int clientErrorCode;

	public int getClientErrorCode() {
		return clientErrorCode;
	}

	public void setClientErrorCode(int clientErrorCode) {
		this.clientErrorCode = clientErrorCode;
	}
}
