/*
 * Runs the transfer-free deposit path of the accounts backend. It finds the Valor entity in the
 * request and copies its origin account, account type and amount into the .cobis.g5_sp_operaciones
 * procedure under operation code "D". It then judges the outcome from both the execute result and
 * the return code. Every failure, a missing entity included, is passed to BliManagerException, and
 * the finally block checks the mapper whenever one was obtained.
 */
package com.fendario.cobis.cntas.bli.services.impl;

import com.fendario.cobis.cntas.model.Valor;
import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.cobis.cwc.context.MapperManager;
import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.bli.api.IBLIExecutor;
import com.fendario.designer.bli.manager.BliManagerException;
import com.fendario.designer.bli.util.BLIUtils;
import com.fendario.designer.exception.DesignerRuntimeException;
import com.fendario.ecobis.map.Mapper;
import com.fendario.ecobis.map.enums.SqlType;

public class BLI2284_bli_deposito implements IBLIExecutor {

	private static final ILogger logger = LogFactory.getLogger(BLI2284_bli_deposito.class);

	public void execute(DynamicRequest initialRequest) {
		 // Declared outside the try so the finally block can reach it; it stays null when the
		 // failure happens before MapperManager.get, and then the check is skipped.
		 Mapper mapper = null;

		try
		{
			// Retrieve an entity from the request
			DataEntity obj=BLIUtils.getRowDataEntity(initialRequest);
		    
		    DataEntity principal;
		    
		    // A row entity is used only when it is itself named Valor; a row of any other entity,
		    // or no row at all, falls back to the request-level Valor entity.
		    if(obj != null && "Valor".equals(obj.getEntityName()))
		    	principal=obj;
		    else
		    {
		    	principal = BLIUtils.getDataEntity(initialRequest, "Valor");
		    	// Thrown inside the try, so it reaches handleBliException like any other failure.
		    	if (principal == null)
		    		throw new DesignerRuntimeException("No existe entidad Valor");
		    }	 
			
		    String wcuentaOrigen = principal.get(Valor.CUENTAORIGEN);
			String wtipoCuentaOr = principal.get(Valor.TIPOCUENTAOR);
			Double wvalor = principal.get(Valor.VALOR);
	
			
		    if (logger.isDebugEnabled())
				logger.logDebug("inputParameters:  CUENTAORIGEN: " + wcuentaOrigen + " TIPOCUENTAOR: " + wtipoCuentaOr+ " VALOR: " + wvalor);
	
			mapper = MapperManager.get(Mapper.class);
	
			mapper.addInputParameter("@i_operacion", SqlType.CHAR, "D");
			mapper.addInputParameter("@t_trn", SqlType.INT, "7067138");
			
			// Null fields are left out of the call instead of being sent as null parameters.
			if (wcuentaOrigen !=null)
				mapper.addInputParameter("@i_cuentaOrigen", SqlType.VARCHAR, (String) BLIUtils.convertToType(wcuentaOrigen, String.class));
			
			if (wtipoCuentaOr !=null)
				mapper.addInputParameter("@i_tipoCuentaOr", SqlType.VARCHAR, (String) BLIUtils.convertToType(wtipoCuentaOr, String.class));
			
			// The amount goes in as the String that convertToType returns, while its declared type
			// stays SqlType.DOUBLE.
			if (wvalor !=null)
				mapper.addInputParameter("@i_valor", SqlType.DOUBLE, (String) BLIUtils.convertToType(wvalor, String.class));
			
				
			boolean ret = mapper.execute(".cobis.g5_sp_operaciones");
			int retCode = mapper.returnCode();
	
			// Success needs both a true result from execute and a return code of 0; any other
			// combination goes to handleMapperException.
			if (ret && retCode == 0) {
				if (logger.isDebugEnabled())
					logger.logDebug("returnCode: " + retCode);
				
			
				} else {
					BliManagerException.handleMapperException(mapper);
				}
			}
		catch (Exception ex) {
				BliManagerException.handleBliException(ex);
		}
		finally{
			if (mapper != null)
				mapper.check();
		}

	}
}
