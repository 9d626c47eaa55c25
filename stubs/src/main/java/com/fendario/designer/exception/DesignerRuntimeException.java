// Stand-in for the designer runtime: an error raised while running an event, with its message.
package com.fendario.designer.exception;

public class DesignerRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DesignerRuntimeException(String message) {
		super(message);
	}

	public DesignerRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
