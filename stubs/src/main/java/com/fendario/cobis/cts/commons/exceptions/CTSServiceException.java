// Stand-in for the CTS platform: A CTS service failed.
package com.fendario.cobis.cts.commons.exceptions;

public class CTSServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public CTSServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
