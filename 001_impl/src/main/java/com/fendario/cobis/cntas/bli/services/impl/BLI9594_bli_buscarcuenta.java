/*
 * Calls g5_sp_operaciones with operation code "S" to list accounts for an origin account. The
 * origin account is read from the request's data map under "cuentaO". The amount is sent as a
 * fixed zero. Each row of the first result set is mapped through ExecutorSP into a CuentaxCliente
 * entity. The resulting list is stored back on the request under "CuentaxCliente". A failed call
 * or return code goes to BliManagerException.
 */
package com.fendario.cobis.cntas.bli.services.impl;

import com.fendario.cobis.cntas.model.CuentaxCliente;
import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.cobis.cwc.context.MapperManager;
import com.fendario.cobis.cwc.kernel.sp.dto.MapperResult;
import com.fendario.cobis.cwc.kernel.sp.impl.ExecutorSP;
import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.DataEntityList;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.bli.api.IBLIExecutor;
import com.fendario.designer.bli.manager.BliManagerException;
import com.fendario.designer.bli.util.BLIUtils;
import com.fendario.ecobis.map.Mapper;
import com.fendario.ecobis.map.dto.Result;
import com.fendario.ecobis.map.enums.SqlType;

public class BLI9594_bli_buscarcuenta implements IBLIExecutor {

	private static final ILogger logger = LogFactory.getLogger(BLI9594_bli_buscarcuenta.class);

	public void execute(DynamicRequest initialRequest) {
		 Mapper mapper = null;

		try
		{
			// Retrieve an entity from the request
			DataEntity obj=BLIUtils.getRowDataEntity(initialRequest);
	        
		    
		    
	
		    if (logger.isDebugEnabled())
				logger.logDebug("inputParameters: ");
	
			mapper = MapperManager.get(Mapper.class);
	
			mapper.addInputParameter("@i_operacion", SqlType.CHAR, "S");
			mapper.addInputParameter("@t_trn", SqlType.INT, "7067138");
			
			// The account comes from the request's raw data map, not from an entity, and is added
			// only when that key holds a non-null value.
			if (initialRequest.getData().get("cuentaO")!=null)
				mapper.addInputParameter("@i_cuentaOrigen", SqlType.VARCHAR, (String) BLIUtils.convertToType(initialRequest.getData().get("cuentaO"), String.class));
			
			mapper.addInputParameter("@i_valor", SqlType.DOUBLE, "0");
			
	

			// The ExecutorSP wraps the same mapper and is created before execute, so it can later
			// read that mapper's results through entityMapping.
			ExecutorSP executorSP=new ExecutorSP(mapper);
			
			MapperResult mapperSp1 = new MapperResult();
			// Each field is tied to a 1-based column position in the result rows: for example,
			// column 2 fills SALDO and column 6 fills TIPOCUENTA.
			mapperSp1.addMapper(CuentaxCliente.NUMCUENTA, 1);
			mapperSp1.addMapper(CuentaxCliente.SALDO, 2);
			mapperSp1.addMapper(CuentaxCliente.CEDULACLT, 3);
			mapperSp1.addMapper(CuentaxCliente.NOMBRECLT, 4);
			mapperSp1.addMapper(CuentaxCliente.APELLIDOCLT, 5);
			mapperSp1.addMapper(CuentaxCliente.TIPOCUENTA, 6);
			
			
			boolean ret = mapper.execute(".cobis.g5_sp_operaciones");
			int retCode = mapper.returnCode();
	
			if (ret && retCode == 0) {
				
				// Only the first result set is read; when the procedure returns none, no
				// "CuentaxCliente" list is set on the request.
				if (mapper.getResults().size() >= 1) {
					Result rs1 = mapper.getResults().get(0);
					DataEntityList del1  = new DataEntityList();
					// Rows are numbered from 1 and the bound is inclusive; for example, 3 rows
					// give i = 1, 2, 3 and three entities in the list.
					for (int i = 1; i <= rs1.getRowsNumber(); i++) {
						DataEntity de = executorSP.entityMapping(rs1, i, mapperSp1);
						del1.add(de);
					}
					initialRequest.setEntityList("CuentaxCliente", del1);
				}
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
			// The null check skips check() when an exception occurs before the mapper is obtained.
			if (mapper != null)
				mapper.check();
		}

	}
}
