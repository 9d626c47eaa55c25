/*
 * Binds the command id "VA_VABUTTONQUQNQDY_902390" to this object in configure, then passes every
 * executeCommand invocation to an injected IExecuteCommand delegate. The set and unset pair
 * manages that delegate's lifetime, and the catch block turns any exception into a failed result
 * with a message rather than letting it escape.
 */
package com.fendario.cobis.g2bmm.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONQUQNQDY_902390_721_ViewEvent extends ViewEventBuilder  implements IExecuteCommand {
 
    private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONQUQNQDY_902390_721_ViewEvent.class);
    /**
     * Holds the delegate; it stays null until the setter is called and returns to null after
     * unset.
     */
    private IExecuteCommand iExecuteCommandVA_VABUTTONQUQNQDY_902390;

	public void setiExecuteCommandVA_VABUTTONQUQNQDY_902390(IExecuteCommand iExecuteCommandVA_VABUTTONQUQNQDY_902390) {
		this.iExecuteCommandVA_VABUTTONQUQNQDY_902390 = iExecuteCommandVA_VABUTTONQUQNQDY_902390;
	}

	public void unsetiExecuteCommandVA_VABUTTONQUQNQDY_902390(IExecuteCommand iExecuteCommandVA_VABUTTONQUQNQDY_902390) {
		this.iExecuteCommandVA_VABUTTONQUQNQDY_902390 = null;
	}

    public void executeCommand(DynamicRequest request, IExecuteCommandEventArgs eventArgs) {
   		try{
   		    // With no delegate this call throws a NullPointerException, which lands in the catch
   		    // below.
   		    iExecuteCommandVA_VABUTTONQUQNQDY_902390.executeCommand(request, eventArgs);
   		}
   		catch(Exception ex) {
   			// The failure flag is set first, and handleException then records the error through
   			// the event's message manager and this class's logger.
   			eventArgs.setSuccess(false);
   			DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger);
   		}
   	}

   	public void configure() {
   		addExecuteCommandEvent("VA_VABUTTONQUQNQDY_902390", this);   		
   	}
 
}
