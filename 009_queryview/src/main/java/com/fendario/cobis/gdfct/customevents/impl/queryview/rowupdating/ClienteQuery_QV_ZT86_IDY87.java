/*
 * Handles the grid row-updating event in the same way: when debug logging is on, it logs a start
 * message, and any exception is reported through the event's message manager.
 */
package com.fendario.cobis.gdfct.customevents.impl.queryview.rowupdating;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.customization.IGridRowUpdating;
import com.fendario.designer.api.customization.arguments.IGridRowActionEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

public class ClienteQuery_QV_ZT86_IDY87 implements IGridRowUpdating {

    private static final ILogger logger = LogFactory.getLogger(ClienteQuery_QV_ZT86_IDY87.class);

    @Override
    public void rowAction(DataEntity dataEntity, IGridRowActionEventArgs args) {

        try {

            // The start message is written only when the logger reports debug as enabled.
            if (logger.isDebugEnabled()) {
                logger.logDebug("Start rowAction in ClienteQuery_QV_ZT86_IDY87");
            }

        } catch (Exception e) {
            // The caught exception is handed to handleException with the message manager from args
            // and this logger, so it is reported there instead of leaving rowAction.
            DesignerManagerException.handleException(args.getMessageManager(), e, logger);
        }

    }
}
