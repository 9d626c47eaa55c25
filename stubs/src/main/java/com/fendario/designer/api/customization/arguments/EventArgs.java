// Stand-in for the designer runtime: the arguments the runtime hands an event, its success flag and messages.
package com.fendario.designer.api.customization.arguments;

public class EventArgs implements IExecuteCommandEventArgs, IExecuteQueryEventArgs, IGridRowActionEventArgs {

	private final MessageManager messageManager = new MessageManager();
	private boolean success = true;

	public MessageManager getMessageManager() {
		return messageManager;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
