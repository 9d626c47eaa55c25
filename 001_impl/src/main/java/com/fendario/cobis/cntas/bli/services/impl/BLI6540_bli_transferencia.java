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

import java.util.ArrayList;

public class BLI6540_bli_transferencia implements IBLIExecutor {

	private static final ILogger logger = LogFactory.getLogger(BLI6540_bli_transferencia.class);

	public void execute(DynamicRequest initialRequest) {
		 Mapper Mapper = null;

		try
		{
			// Retrieve an entity from the request
			DataEntity obj=BLIUtils.getRowDataEntity(initialRequest);
		    
		    ArrayList<DataEntity> outputParameterList = new ArrayList<DataEntity>();
		    DataEntity principal;
		    
		    if(obj != null && "Valor".equals(obj.getEntityName()))
		    	principal=obj;
		    else
		    {
		    	principal = BLIUtils.getDataEntity(initialRequest, "Valor");
		    	if (principal == null)
		    		throw new DesignerRuntimeException("No existe entidad Valor");
		    }	 
			
		    String wcuentaOrigen = (String) principal.get(Valor.CUENTAORIGEN);
			String wtipoCuentaOr = (String) principal.get(Valor.TIPOCUENTAOR);
			String wcuentaDestino = (String) principal.get(Valor.CUENTADESTINO);
			String wtipoCuentaDes = (String) principal.get(Valor.TIPOCUENTADES);
			Double wvalor = (Double) principal.get(Valor.VALOR);
	
			
		    if (logger.isDebugEnabled())
				logger.logDebug("inputParameters:  CUENTAORIGEN: " + wcuentaOrigen + " TIPOCUENTAOR: " + wtipoCuentaOr+ " CUENTADESTINO: " + wcuentaDestino + " TIPOCUENTADES: " + wtipoCuentaDes+ " VALOR: " + wvalor);
	
			Mapper = (Mapper) MapperManager.get(Mapper.class);
	
			Mapper.addInputParameter("@i_operacion", SqlType.CHAR, "T");
			Mapper.addInputParameter("@t_trn", SqlType.INT, "7067138");
			
			if (wcuentaOrigen !=null)
				Mapper.addInputParameter("@i_cuentaOrigen", SqlType.VARCHAR, (String) BLIUtils.convertToType(wcuentaOrigen, String.class));
			
			if (wtipoCuentaOr !=null)
				Mapper.addInputParameter("@i_tipoCuentaOr", SqlType.VARCHAR, (String) BLIUtils.convertToType(wtipoCuentaOr, String.class));
			
			if (wcuentaDestino !=null)
				Mapper.addInputParameter("@i_cuentaDestino", SqlType.VARCHAR, (String) BLIUtils.convertToType(wcuentaDestino, String.class));
			
			if (wtipoCuentaDes !=null)
				Mapper.addInputParameter("@i_tipoCuentaDes", SqlType.VARCHAR, (String) BLIUtils.convertToType(wtipoCuentaDes, String.class));
			
			if (wvalor !=null)
				Mapper.addInputParameter("@i_valor", SqlType.DOUBLE, (String) BLIUtils.convertToType(wvalor, String.class));
			
				
			boolean ret = Mapper.execute(".cobis.g5_sp_operaciones");
			int retCode = Mapper.returnCode();
	
			if (ret && retCode == 0) {
				if (logger.isDebugEnabled())
					logger.logDebug("returnCode: " + retCode);
				
			
				} else {
					BliManagerException.handleMapperException(Mapper);
				}
			}
		catch (Exception ex) {
				BliManagerException.handleBliException(ex);
		}
		finally{
			if (Mapper != null)
				Mapper.check();
		}

	}
}
