/*
 * Wires the form command "CM_TCNTASLX_D3S" to a fixed two-step sequence: an injected
 * IExecuteCommand runs first, then the injected IBLIExecutor bLI9126_bli_retiro runs on the same
 * DynamicRequest. The set and unset methods supply and clear these two collaborators, and
 * executeCommand needs both to be present. Failures in either step end up in one catch block,
 * which sets success to false and reports the exception.
 */
package com.fendario.cobis.cntas.customevents.form;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.builder.FormEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteCommandEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;
import com.fendario.designer.bli.api.IBLIExecutor;

public class T_CNTASLXOASVXM_210_FormEventCECM_010CM_TCNTASLX_D3S_829 extends FormEventBuilder
        implements IExecuteCommand {

	private static final ILogger logger = LogFactory.getLogger(T_CNTASLXOASVXM_210_FormEventCECM_010CM_TCNTASLX_D3S_829.class); 
	
    private IExecuteCommand iExecuteCommandCM_TCNTASLX_D3S;
	
    public void setiExecuteCommandCM_TCNTASLX_D3S(IExecuteCommand iExecuteCommandCM_TCNTASLX_D3S) {
        this.iExecuteCommandCM_TCNTASLX_D3S = iExecuteCommandCM_TCNTASLX_D3S;
    }

    public void unsetiExecuteCommandCM_TCNTASLX_D3S(IExecuteCommand iExecuteCommandCM_TCNTASLX_D3S) {
        // Clears the field without comparing it to the argument, which is ignored.
        this.iExecuteCommandCM_TCNTASLX_D3S = null;
    }
    
    private IBLIExecutor bLI9126_bli_retiro;

    public void setBLI9126_bli_retiro(IBLIExecutor bLI9126_bli_retiro) {
        this.bLI9126_bli_retiro = bLI9126_bli_retiro;
    }

    public void unsetBLI9126_bli_retiro(IBLIExecutor bLI9126_bli_retiro) {
        this.bLI9126_bli_retiro = null;
    }

    @Override
    public void executeCommand(DynamicRequest request,
            IExecuteCommandEventArgs eventArgs) {
        try{
            // This call runs first and shares eventArgs with this handler. If it throws,
            // bLI9126_bli_retiro never executes.
            iExecuteCommandCM_TCNTASLX_D3S.executeCommand(request, eventArgs);
            // The BLI executor gets only the request, not eventArgs, so it cannot see any state
            // the previous call stored there.
            bLI9126_bli_retiro.execute(request);
        }catch(Exception ex){
            // This also runs when a field is null, because the resulting NullPointerException is
            // an Exception.
            eventArgs.setSuccess(false);
            DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger );
        }
    }

    public void configure() {
        // Registers under the id "CM_TCNTASLX_D3S".
        addExecuteCommandEvent("CM_TCNTASLX_D3S", this);
    }

}
