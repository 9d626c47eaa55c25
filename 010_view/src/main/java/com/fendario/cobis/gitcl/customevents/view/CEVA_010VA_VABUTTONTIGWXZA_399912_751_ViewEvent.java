/*
 * Forwards an execute-command event, registered under a single id in configure, to a separately
 * supplied IExecuteCommand. The delegate comes from the set method and is cleared by the unset
 * method, and executeCommand relies on it being present. Request and args reach the delegate
 * untouched. Any exception is caught here, the args are marked failed, and the exception is
 * reported through the message manager using this class's logger.
 */
package com.fendario.cobis.gitcl.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONTIGWXZA_399912_751_ViewEvent extends ViewEventBuilder implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONTIGWXZA_399912_751_ViewEvent.class);

	/**
	 * Delegate field shared by the set and unset methods and by executeCommand.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONTIGWXZA_399912;

	public void setiExecuteCommandVA_VABUTTONTIGWXZA_399912(IExecuteCommand iExecuteCommandVA_VABUTTONTIGWXZA_399912) {
		this.iExecuteCommandVA_VABUTTONTIGWXZA_399912 = iExecuteCommandVA_VABUTTONTIGWXZA_399912;
	}
	public void unsetiExecuteCommandVA_VABUTTONTIGWXZA_399912(IExecuteCommand iExecuteCommandVA_VABUTTONTIGWXZA_399912) {
		// Clears the reference regardless of which instance is passed in.
		this.iExecuteCommandVA_VABUTTONTIGWXZA_399912 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request,
			IExecuteCommandEventArgs args) {

		try{
			iExecuteCommandVA_VABUTTONTIGWXZA_399912.executeCommand(request,args);
		}catch(Exception ex){
			// Records the failure on args before the exception is reported.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex,logger);
		}

	}


	public void configure() {

		// Attaches this object to the command id as its execute handler.
		addExecuteCommandEvent("VA_VABUTTONTIGWXZA_399912",this);

	}

}
