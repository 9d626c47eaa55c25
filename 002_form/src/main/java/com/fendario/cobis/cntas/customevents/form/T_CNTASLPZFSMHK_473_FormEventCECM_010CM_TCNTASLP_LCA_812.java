/*
 * Handles the form command "CM_TCNTASLP_LCA" by passing each request first to an injected
 * IExecuteCommand and then to the injected IBLIExecutor bLI6540_bli_transferencia. Both fields are
 * filled through their setters and must be set before the command fires. Any exception from either
 * step marks the event unsuccessful and is reported through DesignerManagerException with this
 * class's logger.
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

public class T_CNTASLPZFSMHK_473_FormEventCECM_010CM_TCNTASLP_LCA_812 extends FormEventBuilder
		implements IExecuteCommand {
	
	private static final ILogger logger = LogFactory.getLogger(T_CNTASLPZFSMHK_473_FormEventCECM_010CM_TCNTASLP_LCA_812.class); 

	private IExecuteCommand iExecuteCommandCM_TCNTASLP_LCA;
	
	public void setiExecuteCommandCM_TCNTASLP_LCA(IExecuteCommand iExecuteCommandCM_TCNTASLP_LCA) {
		this.iExecuteCommandCM_TCNTASLP_LCA = iExecuteCommandCM_TCNTASLP_LCA;
	}

	public void unsetiExecuteCommandCM_TCNTASLP_LCA(IExecuteCommand iExecuteCommandCM_TCNTASLP_LCA) {
		// The argument is ignored, so the field is cleared whichever instance is passed.
		this.iExecuteCommandCM_TCNTASLP_LCA = null;
	}
	
	private IBLIExecutor bLI6540_bli_transferencia;

	public void setBLI6540_bli_transferencia(
			IBLIExecutor bLI6540_bli_transferencia) {
		this.bLI6540_bli_transferencia = bLI6540_bli_transferencia;
	}

	public void unsetBLI6540_bli_transferencia(
			IBLIExecutor bLI6540_bli_transferencia) {
		this.bLI6540_bli_transferencia = null;
	}

	@Override
	public void executeCommand(DynamicRequest request,
			IExecuteCommandEventArgs eventArgs) {
		try{
			// If this call throws, the BLI step is skipped. If it returns normally, the BLI step
			// runs even when this call marked eventArgs unsuccessful, because success is not
			// checked between the two.
			iExecuteCommandCM_TCNTASLP_LCA.executeCommand(request, eventArgs);
			bLI6540_bli_transferencia.execute(request);
		}catch(Exception ex){
			// Exception also covers the NullPointerException raised when either field was never
			// set or was unset.
			eventArgs.setSuccess(false);
			DesignerManagerException.handleException(eventArgs.getMessageManager(), ex, logger );
		}
	}

	public void configure() {
		// Binds this instance to the command id, so executeCommand runs only for that id.
		addExecuteCommandEvent("CM_TCNTASLP_LCA", this);
	}

}
