/*
 * Serves a query event with the data list of the request's "Transacciones" entity. The result is
 * null when no such entity list is present or when an exception occurs.
 */
package com.fendario.cobis.cntas.customevents.impl.query.executequery;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.customization.IExecuteQuery;
import com.fendario.designer.api.customization.arguments.IExecuteQueryEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

import java.util.List;

public class TransaccionesQuery_Q_TRANNEAN_UO34 implements IExecuteQuery {

    private static final ILogger logger = LogFactory.getLogger(TransaccionesQuery_Q_TRANNEAN_UO34.class);

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public List<?> executeDataEvent(DynamicRequest request, IExecuteQueryEventArgs ea) {

		try {

			if (logger.isDebugEnabled()) {
				logger.logDebug("Start executeDataEvent in TransaccionesQuery_Q_TRANNEAN_UO34");
			}
			// A caller gets null here, not an empty list, and must handle it.
			if (request.getEntityList("Transacciones") == null) {
				return null;
			} else {
				return request.getEntityList("Transacciones").getDataList();
			}
		}catch (Exception ex) {
			
			// Any exception is passed with the message manager and logger to the shared handler
			// and is not rethrown.
			DesignerManagerException.handleException(ea.getMessageManager(), ex, logger);
		}
		// This null return is reached only after the catch block has run.
		return null;
    }
}
