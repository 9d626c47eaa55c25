/*
 * Routes an execute-command event, registered under one id in configure, to a delegate
 * IExecuteCommand held in a single field. The set method stores the delegate and the unset method
 * nulls it. executeCommand forwards the request and args unchanged. Exceptions from the delegate
 * are caught, the result is set to unsuccessful, and the exception is handled through the message
 * manager with this class's logger.
 */
package com.fendario.cobis.gitcl.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONIFYZZCK_408256_496_ViewEvent extends ViewEventBuilder implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONIFYZZCK_408256_496_ViewEvent.class);

	/**
	 * Target of every forwarded call; executeCommand depends on it having been set first.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONIFYZZCK_408256;

	public void setiExecuteCommandVA_VABUTTONIFYZZCK_408256(IExecuteCommand iExecuteCommandVA_VABUTTONIFYZZCK_408256) {
		this.iExecuteCommandVA_VABUTTONIFYZZCK_408256 = iExecuteCommandVA_VABUTTONIFYZZCK_408256;
	}
	public void unsetiExecuteCommandVA_VABUTTONIFYZZCK_408256(IExecuteCommand iExecuteCommandVA_VABUTTONIFYZZCK_408256) {
		// The parameter is ignored; the field is simply set to null.
		this.iExecuteCommandVA_VABUTTONIFYZZCK_408256 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request,
			IExecuteCommandEventArgs args) {

		try{
			iExecuteCommandVA_VABUTTONIFYZZCK_408256.executeCommand(request,args);
		}catch(Exception ex){
			// Failure is recorded on args before the exception handler runs, so the event never
			// reports success after an exception.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex,logger);
		}

	}


	public void configure() {

		// Binds the string id to this handler.
		addExecuteCommandEvent("VA_VABUTTONIFYZZCK_408256",this);

	}

}
