// Stand-in for the designer BLI runtime: turns a failed Mapper or a BLI's error into an error with its message.
package com.fendario.designer.bli.manager;

import com.fendario.designer.exception.DesignerRuntimeException;
import com.fendario.ecobis.map.Mapper;

public class BliManagerException extends DesignerRuntimeException {

	private static final long serialVersionUID = 1L;

	public BliManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	public static void handleMapperException(Mapper mapper) {
		throw new BliManagerException(mapper.getMessage(), null);
	}

	public static void handleBliException(Exception exception) {
		throw new BliManagerException(exception.getMessage(), exception);
	}
}
