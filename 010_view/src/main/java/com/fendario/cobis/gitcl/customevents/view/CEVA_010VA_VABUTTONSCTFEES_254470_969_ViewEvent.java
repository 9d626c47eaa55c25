/*
 * Acts as a thin forwarder for an execute-command event registered under one id in configure. It
 * keeps a delegate IExecuteCommand that callers install with the setter and remove with the unset
 * method. Each call to executeCommand is passed to that delegate with the same request and args. A
 * thrown exception is caught, the args are marked unsuccessful, and the exception goes to the
 * designer handler along with the class logger.
 */
package com.fendario.cobis.gitcl.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONSCTFEES_254470_969_ViewEvent extends ViewEventBuilder implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONSCTFEES_254470_969_ViewEvent.class);

	/**
	 * Holds the delegate; it stays null until setiExecuteCommand is called.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONSCTFEES_254470;

	public void setiExecuteCommandVA_VABUTTONSCTFEES_254470(IExecuteCommand iExecuteCommandVA_VABUTTONSCTFEES_254470) {
		this.iExecuteCommandVA_VABUTTONSCTFEES_254470 = iExecuteCommandVA_VABUTTONSCTFEES_254470;
	}
	public void unsetiExecuteCommandVA_VABUTTONSCTFEES_254470(IExecuteCommand iExecuteCommandVA_VABUTTONSCTFEES_254470) {
		// Nulls the field without comparing it to the argument.
		this.iExecuteCommandVA_VABUTTONSCTFEES_254470 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request,
			IExecuteCommandEventArgs args) {

		try{
			iExecuteCommandVA_VABUTTONSCTFEES_254470.executeCommand(request,args);
		}catch(Exception ex){
			// Sets the result to unsuccessful first, then hands the exception to the shared
			// handler for reporting.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex,logger);
		}

	}


	public void configure() {

		// Registers this instance as the handler for this command id.
		addExecuteCommandEvent("VA_VABUTTONSCTFEES_254470",this);

	}

}
