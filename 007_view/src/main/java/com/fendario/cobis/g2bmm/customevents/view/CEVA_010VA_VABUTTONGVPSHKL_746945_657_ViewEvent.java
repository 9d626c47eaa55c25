/*
 * Registers itself for the command id "VA_VABUTTONGVPSHKL_746945" when configure runs, and hands
 * each executeCommand call on to an IExecuteCommand delegate supplied through the setter. An
 * exception from the delegate is not propagated; it becomes an unsuccessful result plus a handled
 * message, so the setter must run before the first command.
 */
package com.fendario.cobis.g2bmm.customevents.view;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class CEVA_010VA_VABUTTONGVPSHKL_746945_657_ViewEvent extends ViewEventBuilder  implements IExecuteCommand {
 
    private static final ILogger logger = LogFactory.getLogger(CEVA_010VA_VABUTTONGVPSHKL_746945_657_ViewEvent.class);
    /**
     * Delegate that does the real work; null until the setter runs and again after unset.
     */
    private IExecuteCommand iExecuteCommandVA_VABUTTONGVPSHKL_746945;

	public void setiExecuteCommandVA_VABUTTONGVPSHKL_746945(IExecuteCommand iExecuteCommandVA_VABUTTONGVPSHKL_746945) {
		this.iExecuteCommandVA_VABUTTONGVPSHKL_746945 = iExecuteCommandVA_VABUTTONGVPSHKL_746945;
	}

	public void unsetiExecuteCommandVA_VABUTTONGVPSHKL_746945(IExecuteCommand iExecuteCommandVA_VABUTTONGVPSHKL_746945) {
		// The argument is ignored, and the field is cleared whatever instance is passed.
		this.iExecuteCommandVA_VABUTTONGVPSHKL_746945 = null;
	}

    public void executeCommand(DynamicRequest request, IExecuteCommandEventArgs eventArgs) {
   		try{
   		    iExecuteCommandVA_VABUTTONGVPSHKL_746945.executeCommand(request, eventArgs);
   		}
   		catch(Exception ex) {
   			// Marks the event failed before reporting, which also covers the NullPointerException
   			// raised when no delegate is set.
   			eventArgs.setSuccess(false);
   			DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger);
   		}
   	}

   	public void configure() {
   		addExecuteCommandEvent("VA_VABUTTONGVPSHKL_746945", this);   		
   	}
 
}
