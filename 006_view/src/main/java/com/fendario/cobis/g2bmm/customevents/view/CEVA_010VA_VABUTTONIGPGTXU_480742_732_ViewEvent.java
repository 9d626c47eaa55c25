/*
 * Forwards one view button command to a delegate command supplied from outside and turns any
 * exception into a failed result. configure registers this object under the event key, and the
 * setter must supply the delegate before a command arrives.
 */
package com.fendario.cobis.g2bmm.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONIGPGTXU_480742_732_ViewEvent extends ViewEventBuilder implements
		IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONIGPGTXU_480742_732_ViewEvent.class);

	/**
	 * Delegate that does the real work; it is null until the setter runs and again after unset.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONIGPGTXU_480742;

	public void setiExecuteCommandVA_VABUTTONIGPGTXU_480742(IExecuteCommand iExecuteCommandVA_VABUTTONIGPGTXU_480742) {
		this.iExecuteCommandVA_VABUTTONIGPGTXU_480742 = iExecuteCommandVA_VABUTTONIGPGTXU_480742;
	}

	public void unsetiExecuteCommandVA_VABUTTONIGPGTXU_480742(IExecuteCommand iExecuteCommandVA_VABUTTONIGPGTXU_480742) {
		// The argument is ignored, so this clears whatever delegate is held.
		this.iExecuteCommandVA_VABUTTONIGPGTXU_480742 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request, IExecuteCommandEventArgs args) {
		try {
			iExecuteCommandVA_VABUTTONIGPGTXU_480742.executeCommand(request, args);
		} catch (Exception ex) {
			// Marks the command failed before the shared handler logs and reports the error; a
			// missing delegate ends up here as a NullPointerException.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex, logger);
		}
	}

	public void configure() {
		this.addExecuteCommandEvent("VA_VABUTTONIGPGTXU_480742", this);
	}
}
