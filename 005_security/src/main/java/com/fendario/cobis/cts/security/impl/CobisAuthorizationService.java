/*
 * Decides whether a session's user may run a service, reading the CTSAuthorization cache first and
 * calling the sp_facultad_srv stored procedure on a miss. The cache key combines service id, user,
 * numeric role and back-end id, and it lives inside the per-service map that
 * CobisAuthorizationManager creates; when that map is absent, the result is computed but not
 * stored. The data source and separator come from DatabaseService, for the DBMS that the
 * multi-backend resolver picks from the session's back-end id and its targetId attribute. The
 * procedure's return code is mapped to exceptions, and any code other than null, a negative value,
 * 1 or 2 grants access.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.commons.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.AccessDeniedException;
import com.fendario.cobis.cts.security.AuthorizationService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.ProductDisabledException;
import com.fendario.cobis.cts.services.authorization.impl.cache.COBISAuthorizationId;
import com.fendario.cobis.jdbc.CobisStoredProcedure;
import com.fendario.cobis.jdbc.CobisStoredProcedureFactory;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.sql.Types;
import java.util.Map;

import javax.sql.DataSource;

public class CobisAuthorizationService implements AuthorizationService {
	private DatabaseService databaseService;
	private CobisStoredProcedureFactory storedProcedureFactory;
	private IMultiBackEndResolverService multiBackEndService;

	/**
	 * Return codes from sp_facultad_srv: 1 means the product is disabled and 2 means access is
	 * denied.
	 */
	private static final int PRODUCT_DISABLED = 1;
	private static final int ACCESS_DENIED = 2;

	public ICacheManager cacheManager;

	protected static ILogger logger = LogFactory.getLogger(CobisAuthorizationService.class);

	@Override
	public void checkPermission(Session aSession, Service aService)
			throws ProductDisabledException, AccessDeniedException {

		String serviceId = aService.getServiceId();
		

		COBISAuthorizationId authId = new COBISAuthorizationId();
		authId.setServiceId(serviceId);

		authId.setUser(aSession.getUser());
		// The role must be a decimal string, because Integer.parseInt throws NumberFormatException
		// otherwise, before any cache or database access.
		authId.setRole(Integer.parseInt(aSession.getRole()));
		authId.setBackEndId(aSession.getBackEndId());
		

		ICache cache = cacheManager.getCache("CTSAuthorization");
		Integer authValue = null;
		
		if (cache!=null) {
			Map authMap = (Map)cache.get(serviceId);
			if (authMap!=null) {		
				authValue= (Integer)authMap.get(authId);
			}
			if (logger.isDebugEnabled())
				logger.logDebug(" Searching auth map from cache for serviceId: "+serviceId+", map key:"+authId+", map value: "+authValue);
		} 
		  
		
		// A null here means a cache miss, a missing cache or a missing per-service map, and all
		// three cases go to the database.
		if (authValue == null) {

			
			String wBackEndId = aSession.getBackEndId();
			String wTargetId = (String) aSession.getAttributes().get(
					"targetId");

			DataSource wDataSource = databaseService
					.getDataSource(getDBMSByBackend(wBackEndId, wTargetId));

			String wSeparator = databaseService.getSeparator(getDBMSByBackend(
					wBackEndId, wTargetId));

			CobisStoredProcedure wCobisStoredProcedure = storedProcedureFactory
					.getInstance();
			// The outcome is read only from RETURNCODE, so result sets are skipped; @i_login is
			// sent as null and the role is passed as a TINYINT.
			wCobisStoredProcedure.setSkipResultsProcessing(true);
			wCobisStoredProcedure.setSkipUndeclaredResults(true);
			wCobisStoredProcedure.setDatabase("cobis");
			wCobisStoredProcedure.setDatabaseSeparator(wSeparator);
			wCobisStoredProcedure.setName("sp_facultad_srv");
			wCobisStoredProcedure.setDataSource(wDataSource);
			wCobisStoredProcedure.addInParam("@i_login", Types.VARCHAR, null);
			wCobisStoredProcedure.addInParam("@i_servicio", Types.VARCHAR,
					aService.getServiceId());
			wCobisStoredProcedure.addInParam("@t_rol", Types.TINYINT,
					aSession.getRole());

			Map<String, Object> wResultMap = wCobisStoredProcedure.execute();
			Integer wResponse = (Integer) wResultMap.get("RETURNCODE");
						
			if (cache!=null) {
				Map authMap = (Map)cache.get(serviceId);
				if (authMap!=null) {
					// A null RETURNCODE is stored as null, which the next lookup treats as a miss,
					// so such calls keep going to the database.
					authValue=wResponse;
					authMap.put(authId, authValue);
					if (logger.isDebugEnabled())
						logger.logDebug("authId "+authId+" saved in cache");
				}
			} 				

			

			// Worked cases: RETURNCODE -1 or 1 raises ProductDisabledException, 2 raises
			// AccessDeniedException, and 0 returns normally.
			if (wResponse == null || wResponse < 0
					|| wResponse == PRODUCT_DISABLED)
				throw new ProductDisabledException(aService.toString());

			if (wResponse == ACCESS_DENIED)
				throw new AccessDeniedException(aService.toString());
			
		} else {
			// Cached values follow the same mapping as fresh ones; null cannot reach this branch.
			if (authValue < 0
					|| authValue == PRODUCT_DISABLED)
				throw new ProductDisabledException(aService.toString());

			if (authValue == ACCESS_DENIED)
				throw new AccessDeniedException(aService.toString());			
		}

	}

	private String getDBMSByBackend(String aBackEndId, String aTargetId) {
		return this.multiBackEndService.getDBMS(aBackEndId, aTargetId, true);
	}

	/**
	 * Ignores its argument, because the database is chosen on each call through the back-end
	 * resolver, so setDatabaseName(null) from CobisSecurityServiceConfiguration changes nothing
	 * here.
	 */
	@Override
	@Deprecated
	public void setDatabaseName(String aDatabaseName) {

	}

	public void setDatabaseService(DatabaseService aDatabaseService) {
		this.databaseService = aDatabaseService;
	}

	public void setStoredProcedureFactory(
			CobisStoredProcedureFactory aStoredProcedureFactory) {
		this.storedProcedureFactory = aStoredProcedureFactory;
	}

	public void setMultiBackEndService(
			IMultiBackEndResolverService aMultibackendService) {
		this.multiBackEndService = aMultibackendService;
	}

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	
}
