// Stand-in for the designer runtime: a command run for a button or form event.
package com.fendario.designer.api.customization;

import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;

public interface IExecuteCommand {

	void executeCommand(DynamicRequest request, IExecuteCommandEventArgs args);
}
