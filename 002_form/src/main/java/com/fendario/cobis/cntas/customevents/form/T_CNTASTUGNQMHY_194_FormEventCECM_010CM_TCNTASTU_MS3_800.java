/*
 * Answers the form command "CM_TCNTASTU_MS3" by chaining two injected collaborators. An
 * IExecuteCommand receives the request and event arguments, and after it returns, the IBLIExecutor
 * bLI2284_bli_deposito executes the same request. Setter and unset methods hold the only
 * references to these collaborators, so a command that arrives while either one is null fails
 * inside the try block. The catch block turns every failure into an unsuccessful event and hands
 * the exception to DesignerManagerException.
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

public class T_CNTASTUGNQMHY_194_FormEventCECM_010CM_TCNTASTU_MS3_800 extends FormEventBuilder
        implements IExecuteCommand {

    private static final ILogger logger = LogFactory.getLogger(T_CNTASTUGNQMHY_194_FormEventCECM_010CM_TCNTASTU_MS3_800.class);
    private IExecuteCommand iExecuteCommandCM_TCNTASTU_MS3;

    public void setiExecuteCommandCM_TCNTASTU_MS3(IExecuteCommand iExecuteCommandCM_TCNTASTU_MS3) {
        this.iExecuteCommandCM_TCNTASTU_MS3 = iExecuteCommandCM_TCNTASTU_MS3;
    }

    public void unsetiExecuteCommandCM_TCNTASTU_MS3(IExecuteCommand iExecuteCommandCM_TCNTASTU_MS3) {
        // The parameter is unused, so any call clears the current reference.
        this.iExecuteCommandCM_TCNTASTU_MS3 = null;
    }

    private IBLIExecutor bLI2284_bli_deposito;

    public void setBLI2284_bli_deposito(
            IBLIExecutor bLI2284_bli_deposito) {
        this.bLI2284_bli_deposito = bLI2284_bli_deposito;
    }

    public void unsetBLI2284_bli_deposito(
            IBLIExecutor bLI2284_bli_deposito) {
        this.bLI2284_bli_deposito = null;
    }

    @Override
    public void executeCommand(DynamicRequest request,
            IExecuteCommandEventArgs eventArgs) {
        try {
            // The order matters: the deposit BLI executes only after this call returns without
            // throwing. A success flag set to false here does not stop it.
            iExecuteCommandCM_TCNTASTU_MS3.executeCommand(request, eventArgs);
            // If this throws after the previous step finished, whatever that step already did is
            // not undone here. The event is only marked unsuccessful.
            bLI2284_bli_deposito.execute(request);
        } catch (Exception ex) {
            eventArgs.setSuccess(false);
            // Receives the event's message manager together with the exception and this class's
            // logger.
            DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger);
        }
    }

    public void configure() {
        // Registers under the id "CM_TCNTASTU_MS3".
        addExecuteCommandEvent("CM_TCNTASTU_MS3", this);
    }

}
