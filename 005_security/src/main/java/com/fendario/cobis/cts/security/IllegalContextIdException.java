/*
 * Unchecked exception for an unknown context id, with an optional cause and a mutable client error
 * code.
 */
package com.fendario.cobis.cts.security;

/**
 * No implementation is registered for the context id.
 */
public class IllegalContextIdException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalContextIdException(String message) {
		super(message);
	}

	public IllegalContextIdException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Neither constructor sets this field, so it reads 0 until setClientErrorCode is called.
	 */
	private int clientErrorCode;

	public int getClientErrorCode() {
		return clientErrorCode;
	}

	public void setClientErrorCode(int clientErrorCode) {
		this.clientErrorCode = clientErrorCode;
	}
}
