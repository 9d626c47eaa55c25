/*
 * Unchecked exception that carries an int code beside its message and cause.
 */
package com.fendario.cobis.commons.exceptions;

/**
 * An infrastructure failure, with its error code.
 */
public class COBISInfrastructureRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public COBISInfrastructureRuntimeException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * Uses code 0 and the cause's own message. A null cause throws NullPointerException here,
	 * before super runs.
	 */
	public COBISInfrastructureRuntimeException(Throwable cause) {
		this(0, cause.getMessage(), cause);
	}

	public int getCode() {
		return code;
	}
}
