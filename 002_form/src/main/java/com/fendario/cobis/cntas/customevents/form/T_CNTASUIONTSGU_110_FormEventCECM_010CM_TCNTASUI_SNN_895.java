/*
 * Registers for the form command "CM_TCNTASUI_SNN" and forwards each run to a single injected
 * IExecuteCommand, with no BLI step afterwards. If the forwarded call throws, or the delegate
 * field is still null, the event is marked unsuccessful and the exception is handed to
 * DesignerManagerException with this class's logger.
 */
package com.fendario.cobis.cntas.customevents.form;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.FormEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class T_CNTASUIONTSGU_110_FormEventCECM_010CM_TCNTASUI_SNN_895 extends FormEventBuilder
        implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(T_CNTASUIONTSGU_110_FormEventCECM_010CM_TCNTASUI_SNN_895.class); 
	private IExecuteCommand iExecuteCommandCM_TCNTASUI_SNN;
    
    public void setiExecuteCommandCM_TCNTASUI_SNN(IExecuteCommand iExecuteCommandCM_TCNTASUI_SNN) {
        this.iExecuteCommandCM_TCNTASUI_SNN = iExecuteCommandCM_TCNTASUI_SNN;
    }

    public void unsetiExecuteCommandCM_TCNTASUI_SNN(IExecuteCommand iExecuteCommandCM_TCNTASUI_SNN) {
        // Sets the delegate to null no matter which instance is passed in.
        this.iExecuteCommandCM_TCNTASUI_SNN = null;
    }

    @Override
    public void executeCommand(DynamicRequest request,
            IExecuteCommandEventArgs eventArgs) {
        try{
            // The delegate receives the same eventArgs, so any success or message it sets is kept
            // unless it throws.
            iExecuteCommandCM_TCNTASUI_SNN.executeCommand(request, eventArgs);
        }catch(Exception ex){
            eventArgs.setSuccess(false);
            DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger );
        }
    }

    public void configure() {
        // Binds this handler to the id "CM_TCNTASUI_SNN".
        addExecuteCommandEvent("CM_TCNTASUI_SNN", this);
    }

}
