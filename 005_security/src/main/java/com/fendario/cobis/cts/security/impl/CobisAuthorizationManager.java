/*
 * Entry point for authorization checks. Each checkPermission call first maintains the shared
 * CTSAuthorization cache, then hands the check to the AuthorizationService registered in OSGi for
 * the session's context id. Implementations are found with a service filter on contextId and kept
 * in a synchronized map, so the registry is queried for a context only until its first successful
 * lookup. The cache holds one map per service id: this class creates those maps, and
 * CobisAuthorizationService fills them with stored-procedure results. A call for the
 * authorizeService service empties the whole cache, so later checks go back to the database.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.commons.domains.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.cobis.cts.security.AccessDeniedException;
import com.fendario.cobis.cts.security.AuthorizationManager;
import com.fendario.cobis.cts.security.AuthorizationService;
import com.fendario.cobis.cts.security.IllegalContextIdException;
import com.fendario.cobis.cts.security.ProductDisabledException;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.osgi.context.BundleContextAware;

public class CobisAuthorizationManager implements AuthorizationManager,
		BundleContextAware

{

	private final ILogger logger = LogFactory.getLogger(CobisAuthorizationManager.class);

	private BundleContext bundleContext;
	private ICacheManager cacheManager;
	private static final String AUTHORIZE_SERVICE = "authorizeService";
	
	/**
	 * Maps each context id to its resolved implementation; entries are only added, so an
	 * implementation stays cached here once found.
	 */
	private final Map<String, AuthorizationService> authorizationServices = Collections.synchronizedMap(new HashMap<String, AuthorizationService>());

	public void checkPermission(Session session, Service service)
			throws ProductDisabledException, AccessDeniedException,
			IllegalContextIdException {

		String serviceId = service.getServiceId();

		// A null service id makes this equals call throw NullPointerException. The per-service map
		// has to exist before the delegate runs, because the delegate stores results only in a map
		// that is already there.
		if (serviceId.equals(AUTHORIZE_SERVICE)) {
			clearServiceMapCache(serviceId);
		} else {
			addServiceMapCache(serviceId);
		}

		String contextId = session.getContextId();
		AuthorizationService authorizationService = this
				.getAuthorizationServiceImplementation(contextId);
		authorizationService.checkPermission(session, service);

	}

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	@Override
	public AuthorizationService getAuthorizationServiceImplementation(
			String contextId) throws IllegalContextIdException {
		
		// For context id COBIS the filter is (contextId=COBIS); characters that break the filter
		// syntax cause InvalidSyntaxException, which is rethrown below as
		// IllegalContextIdException.
		String filter = "(contextId=" + contextId + ")";

		try {
			if (authorizationServices.containsKey(contextId)) {
				return authorizationServices.get(contextId);
			} else {
				ServiceReference[] references = bundleContext
						.getServiceReferences(AuthorizationService.class
								.getName(), filter);

				if (references != null && references.length > 0) {
					// When several services share a context id, only the first matching reference
					// is used.
					AuthorizationService authorizationService = (AuthorizationService) bundleContext
							.getService(references[0]);

					if (authorizationService != null) {
						authorizationServices.put(contextId,
								authorizationService);
						return authorizationService;
					}
				}

				throw new IllegalContextIdException("contextId=" + contextId
						+ ", implementation=null");
			}
		} catch (InvalidSyntaxException e) {
			throw new IllegalContextIdException("contextId=" + contextId, e);
		}
	}

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	private void addServiceMapCache(String serviceName) {
		ICache wCache = cacheManager.getCache("CTSAuthorization");
		if (wCache == null) {
			throw new IllegalStateException(
					"Cache with CTSAuthorization should be configured in $COBIS_HOME/CTS_MF/services-as/cache/cts-cache.xml");
		}

		// The map is created only when the key is absent, so results already cached for this
		// service survive repeated calls.
		if (!wCache.isKeyInCache(serviceName)) {
			Map authMap = Collections.synchronizedMap(new HashMap());
			wCache.put(serviceName, authMap);
			if (logger.isDebugEnabled())
				logger.logDebug("Authorization map for " + serviceName
						+ " created");
		}

	}
	
	/**
	 * Removes all items from the authorization cache, whatever the serviceName.
	 * @param serviceName  -- Service Id that identify the map
	 * 
	 * */
	public void clearServiceMapCache(String serviceName) {
		ICache wCache = cacheManager.getCache("CTSAuthorization");
		if (wCache == null) {
			throw new IllegalStateException(
					"Cache with CTSAuthorization should be configured in $COBIS_HOME/CTS_MF/services-as/cache/cts-cache.xml");
		}

		// A null or empty name empties the cache here and then again below; any other name reaches
		// only the second removeAll.
		if (serviceName == null || "".equals(serviceName)) {
			if (logger.isDebugEnabled())
				logger
						.logDebug(" All CTSAuthorization cache will be cleared");

			wCache.removeAll();
		}
		
		
			wCache.removeAll();
			
			if (logger.isDebugEnabled())
				logger
						.logDebug(" All CTSAuthorization cache will be cleared");
		
	}

}
