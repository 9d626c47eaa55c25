// Stand-in for the designer runtime: a command's arguments; a failed command sets success false.
package com.fendario.designer.api.customization.arguments;

public interface IExecuteCommandEventArgs extends IEventArgs {

	void setSuccess(boolean success);
}
