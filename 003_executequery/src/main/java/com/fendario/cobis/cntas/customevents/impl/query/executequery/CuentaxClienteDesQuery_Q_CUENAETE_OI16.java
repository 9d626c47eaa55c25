/*
 * Answers a query event with the rows already held in the request's "CuentaxClienteDes" entity
 * list rather than running a new query. A missing list or any exception ends in a null result.
 */
package com.fendario.cobis.cntas.customevents.impl.query.executequery;

import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.customization.IExecuteQuery;
import com.fendario.designer.api.customization.arguments.IExecuteQueryEventArgs;
import com.fendario.designer.api.managers.DesignerManagerException;

import java.util.List;

public class CuentaxClienteDesQuery_Q_CUENAETE_OI16 implements IExecuteQuery {

    private static final ILogger logger = LogFactory.getLogger(CuentaxClienteDesQuery_Q_CUENAETE_OI16.class);

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public List<?> executeDataEvent(DynamicRequest request, IExecuteQueryEventArgs ea) {

		try {

			if (logger.isDebugEnabled()) {
				logger.logDebug("Start executeDataEvent in CuentaxClienteDesQuery_Q_CUENAETE_OI16");
			}
			// The list is looked up twice, once for this check and once for its rows, so a missing
			// list gives null rather than an empty list.
			if (request.getEntityList("CuentaxClienteDes") == null) {
				return null;
			} else {
				return request.getEntityList("CuentaxClienteDes").getDataList();
			}
		}catch (Exception ex) {
			
			// The exception, the event's message manager and the logger go to the shared handler,
			// and control then reaches the null return below.
			DesignerManagerException.handleException(ea.getMessageManager(), ex, logger);
		}
		return null;
    }
}
