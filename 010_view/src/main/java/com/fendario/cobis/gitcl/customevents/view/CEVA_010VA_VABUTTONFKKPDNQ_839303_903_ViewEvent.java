/*
 * Passes an execute-command event, registered under a fixed id in configure, to a delegate
 * IExecuteCommand kept in one field. The setter installs the delegate and the unset method clears
 * it. executeCommand hands the request and args to the delegate unchanged. Any exception it throws
 * turns into a failed result on args and is passed to the designer exception handler.
 */
package com.fendario.cobis.gitcl.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONFKKPDNQ_839303_903_ViewEvent extends ViewEventBuilder implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONFKKPDNQ_839303_903_ViewEvent.class);

	/**
	 * Delegate that does the actual work; it is null until the setter runs, so it must be set
	 * before an event arrives.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONFKKPDNQ_839303;

	public void setiExecuteCommandVA_VABUTTONFKKPDNQ_839303(IExecuteCommand iExecuteCommandVA_VABUTTONFKKPDNQ_839303) {
		this.iExecuteCommandVA_VABUTTONFKKPDNQ_839303 = iExecuteCommandVA_VABUTTONFKKPDNQ_839303;
	}
	public void unsetiExecuteCommandVA_VABUTTONFKKPDNQ_839303(IExecuteCommand iExecuteCommandVA_VABUTTONFKKPDNQ_839303) {
		// Clears the delegate whatever argument is passed, even one that differs from the
		// installed delegate.
		this.iExecuteCommandVA_VABUTTONFKKPDNQ_839303 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request,
			IExecuteCommandEventArgs args) {

		try{
			iExecuteCommandVA_VABUTTONFKKPDNQ_839303.executeCommand(request,args);
		}catch(Exception ex){
			// Marks the event as failed before the exception is reported through the args' message
			// manager.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex,logger);
		}

	}


	public void configure() {

		// Registers this object as the execute-command handler for this id.
		addExecuteCommandEvent("VA_VABUTTONFKKPDNQ_839303",this);

	}

}
