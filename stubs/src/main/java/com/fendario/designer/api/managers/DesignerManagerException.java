// Stand-in for the designer runtime: turns an event's error into a logged error and a user message.
package com.fendario.designer.api.managers;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.designer.api.customization.arguments.MessageManager;

public class DesignerManagerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static void handleException(MessageManager messageManager, Exception exception, ILogger logger) {
		String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
		logger.logError(message, exception);
		messageManager.showErrorMsg(message);
	}
}
