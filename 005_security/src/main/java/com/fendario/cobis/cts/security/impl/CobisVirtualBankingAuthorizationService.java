/*
 * Decides whether a virtual-banking session may call a service and throws when it may not. It
 * first looks for a stored result in the "CTSAuthorization" cache, where each service id maps to a
 * map keyed by user, role, back end and service. On a miss it asks the back end's cob_bvirtual
 * database through a stored procedure. Return code 1 or any negative value means the product is
 * disabled, and 2 means access is denied. Any other code grants access and is stored in the cache.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.AccessDeniedException;
import com.fendario.cobis.cts.security.AuthorizationService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.ProductDisabledException;
import com.fendario.cobis.cts.services.authorization.IAuthorizationService;
import com.fendario.cobis.cts.services.authorization.impl.cache.COBISAuthorizationId;
import com.fendario.cobis.jdbc.CobisStoredProcedure;
import com.fendario.cobis.jdbc.CobisStoredProcedureFactory;
import com.fendario.cobisv.commons.context.CobisVirtualBankingSession;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.sql.Types;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Cobis implementation for {@link com.fendario.cobis.cts.security.AuthorizationService}.
 *
 */
public class CobisVirtualBankingAuthorizationService implements AuthorizationService {
	private DatabaseService databaseService;
	private CobisStoredProcedureFactory storedProcedureFactory;
	private IMultiBackEndResolverService multiBackEndService;
	private IAuthorizationService oldAuthorizacionService;

	private static final int PRODUCT_DISABLED = 1;
	private static final int ACCESS_DENIED = 2;
	
	/**
	 * Must be set before checkPermission is called, since it is used without a null check.
	 */
	public ICacheManager cacheManager;
	
	/**
	 * Returns normally only when access is granted; the cached and the stored-procedure paths
	 * apply the same code rules.
	 */
	@Override
	public void checkPermission(Session session, Service service) throws ProductDisabledException, AccessDeniedException {
		
		//Check permission in cache
		String serviceId = service.getServiceId();
		COBISAuthorizationId authId = new COBISAuthorizationId();
		authId.setServiceId(serviceId);
		authId.setUser(session.getUser());
		// The session role must be a numeric string, or parseInt throws NumberFormatException
		// before any check is made.
		authId.setRole(Integer.parseInt(session.getRole()));
		authId.setBackEndId(session.getBackEndId());
		ICache cache = cacheManager.getCache("CTSAuthorization");        		
		Integer authValue = null;
		if(cache!= null){
			// The cache holds one map per service id; inside it the full COBISAuthorizationId
			// picks the stored code.
			Map authMap = (Map<COBISAuthorizationId, Integer>) cache.get(serviceId);
			if(CobisAuthorizationService.logger.isDebugEnabled())
				CobisAuthorizationService.logger.logDebug("searching auth map for serviceId: " + serviceId + " map:" + authMap);
			if(authMap!=null){
				authValue = (Integer) authMap.get(authId);
			}
			
			
		}
		if(authValue==null){
			// Only a CobisVirtualBankingSession supplies service, client and profile, so any other
			// Session type fails here with ClassCastException.
			CobisVirtualBankingSession cobisVBSession = (CobisVirtualBankingSession) session;
			String backEndId = session.getBackEndId();
			DataSource dataSource = this.databaseService.getDataSource(getDBMS(backEndId));
			String separator = this.databaseService.getSeparator(getDBMS(backEndId));
			
			CobisStoredProcedure sp = this.storedProcedureFactory.getInstance();
			sp.setDatabase("cob_bvirtual");
			sp.setDatabaseSeparator(separator);
			sp.setName("sp_autoriza_servicio_bv");
			sp.setDataSource(dataSource);
			
			sp.addInParam("@i_servicio", Types.TINYINT, cobisVBSession.getService());		
			sp.addInParam("@i_cliente", Types.INTEGER, cobisVBSession.getClient());
			sp.addInParam("@i_perfil", Types.INTEGER, cobisVBSession.getProfile());
			sp.addInParam("@i_id_servicio", Types.VARCHAR, service.getServiceId());
			sp.addInParam("@i_login", Types.VARCHAR, cobisVBSession.getUser());
			sp.addInParam("@i_clase", Types.VARCHAR, service.getClaseName());	
						
			Map<String, Object> resultMap = sp.execute();
			
			// The procedure's return code is the decision. A missing return code is treated as a
			// disabled product.
			Integer response = (Integer) resultMap.get("RETURNCODE");
			if(response== null)
				throw new ProductDisabledException(service.toString());
			
			if (response < 0 || response== PRODUCT_DISABLED)
					throw new ProductDisabledException(service.toString());
			else if(response== ACCESS_DENIED)
				throw new AccessDeniedException(service.toString());
			
			//if authorized, save authorization in cache
			if(cache!= null){
				// A result is stored only when the per-service map already exists in the cache,
				// since this method never creates one. Denials throw before this point, so only
				// granting codes are cached; a code of 0, for example, is stored and skips the
				// procedure on the next call.
				Map authMap = (Map<COBISAuthorizationId, Integer>) cache.get(serviceId);
				if(authMap != null){
					authValue = response;	
					authMap.put(authId, authValue);
					if(CobisAuthorizationService.logger.isDebugEnabled())
						CobisAuthorizationService.logger.logDebug("authId " + authId + " saved in cache");
				}
				
			}
		}
		else{
			// A cached code gets the same checks as a fresh one, so a disabling or denying value
			// placed in the map still throws.
			if (authValue < 0 || authValue== PRODUCT_DISABLED)
				throw new ProductDisabledException(service.toString());
			else if(authValue== ACCESS_DENIED)
				throw new AccessDeniedException(service.toString());
			
		}
	}
	
	private String getDBMS(String backEndId) {
    	return this.oldAuthorizacionService.getDBMSByBackEnd(backEndId);
    }

	/**
	 * @deprecated This setter has no effect.
	 */
	@Override
	@Deprecated
	public void setDatabaseName(String databaseName) {
	}

	/**
	 * Sets the databaseService.
	 * 
	 * @param databaseService the databaseService to set
	 */
	public void setDatabaseService(DatabaseService databaseService) {
		this.databaseService = databaseService;
	}

	/**
	 * Sets the storedProcedureFactory.
	 * 
	 * @param storedProcedureFactory the storedProcedureFactory to set
	 */
	public void setStoredProcedureFactory(CobisStoredProcedureFactory storedProcedureFactory) {
		this.storedProcedureFactory = storedProcedureFactory;
	}

	/**
	 * @param multibackendService the multibackendService to set
	 */
	public void setMultiBackEndService(IMultiBackEndResolverService multibackendService) {
		this.multiBackEndService = multibackendService;
	}

	/**
	 * @param oldAuthorizacionService the oldAuthorizacionService to set
	 */
	public void setOldAuthorizacionService(IAuthorizationService oldAuthorizacionService) {
		this.oldAuthorizacionService = oldAuthorizacionService;
	}
	

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	
}
