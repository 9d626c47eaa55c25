/*
 * Registers a second button event key and passes each command for it to a delegate set from
 * outside. Any exception from the delegate makes the result fail and is reported through the
 * message manager instead of being thrown.
 */
package com.fendario.cobis.g2bmm.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent extends ViewEventBuilder implements
		IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent.class);

	/**
	 * Holds the delegate between set and unset; executeCommand calls it directly, with no null
	 * check.
	 */
	private IExecuteCommand iExecuteCommandVA_VABUTTONLXGMGQH_608532;

	public void setiExecuteCommandVA_VABUTTONLXGMGQH_608532(IExecuteCommand iExecuteCommandVA_VABUTTONLXGMGQH_608532) {
		this.iExecuteCommandVA_VABUTTONLXGMGQH_608532 = iExecuteCommandVA_VABUTTONLXGMGQH_608532;
	}

	public void unsetiExecuteCommandVA_VABUTTONLXGMGQH_608532(IExecuteCommand iExecuteCommandVA_VABUTTONLXGMGQH_608532) {
		// Clears the field whatever delegate is passed in.
		this.iExecuteCommandVA_VABUTTONLXGMGQH_608532 = null;
	}

	@Override
	public void executeCommand(DynamicRequest request, IExecuteCommandEventArgs args) {
		try {
			iExecuteCommandVA_VABUTTONLXGMGQH_608532.executeCommand(request, args);
		} catch (Exception ex) {
			// Failure is recorded first, so the result still says failed even if reporting the
			// error goes wrong.
			args.setSuccess(false);
			DesignerManagerException.handleException(args.getMessageManager(), ex, logger);
		}
	}

	public void configure() {
		// This key must match the button's command key for the event to reach this object.
		this.addExecuteCommandEvent("VA_VABUTTONLXGMGQH_608532", this);
	}
}
