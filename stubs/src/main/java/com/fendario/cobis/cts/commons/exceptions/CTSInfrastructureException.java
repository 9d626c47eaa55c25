// Stand-in for the CTS platform: The CTS infrastructure failed.
package com.fendario.cobis.cts.commons.exceptions;

public class CTSInfrastructureException extends Exception {

	private static final long serialVersionUID = 1L;

	public CTSInfrastructureException(String message, Throwable cause) {
		super(message, cause);
	}
}
