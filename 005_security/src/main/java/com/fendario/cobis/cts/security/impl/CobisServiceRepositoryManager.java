/*
 * Resolves a Service by id, first from the "CTSServices" cache and otherwise from the
 * ServiceRepository registered in OSGi for the session's context id. Repositories are found with a
 * contextId service filter and kept in a map, so each context queries the registry only until a
 * repository is found. A Service that is loaded is then put in the cache. The bundle context and
 * cache manager must be injected before lookups run.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.cts.security.IllegalContextIdException;
import com.fendario.cobis.cts.security.ServiceNotFoundException;
import com.fendario.cobis.cts.security.ServiceRepository;
import com.fendario.cobis.cts.security.ServiceRepositoryManager;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.osgi.context.BundleContextAware;

public class CobisServiceRepositoryManager implements ServiceRepositoryManager, BundleContextAware {

	private static final String SERVICES_CACHE = "CTSServices";
	
	private BundleContext bundleContext;
	/**
	 * Maps each context id to its repository; the shown code adds entries but never removes them.
	 */
	private Map<String,ServiceRepository> repositories = Collections.synchronizedMap(new HashMap<String, ServiceRepository>());
	private ICacheManager cacheManager;

	@Override
    public Service getService(Session session, String serviceId) throws ServiceNotFoundException {
		// If no cache is configured, every call goes to the repository and nothing is cached.
		ICache cache = cacheManager.getCache(SERVICES_CACHE);
		Service service = null;
		
		if (cache != null) {
			// The cache key is the service id alone, so a cached Service is returned whatever the
			// session's context.
			service = (Service)cache.get(serviceId);
			if (service != null)
				return service;
		}
		
		String contextId = session.getContextId();
		
		// Throws IllegalContextIdException when no repository is registered for the context.
		ServiceRepository serviceRepository = this.getServiceRepositoryImplementation(contextId);
		
		service = serviceRepository.getService(session, serviceId);
		
		if (cache != null) {
			// Reached only when the repository returned without throwing, so ids that were not
			// found are never cached.
			cache.put(serviceId, service);
		}

		return service;
	}

	@Override
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;		
	}

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
    public ServiceRepository getServiceRepositoryImplementation(String contextId)
                throws IllegalContextIdException {
		// For contextId "A" the filter is "(contextId=A)"; the id is inserted as is, so characters
		// that break LDAP filter syntax lead to the catch below.
		String filter = "(contextId=" + contextId + ")";

		try {
			if (repositories.containsKey(contextId)) { 
			  return repositories.get(contextId);
			}
			
			ServiceReference[] references = bundleContext.getServiceReferences(
						ServiceRepository.class.getName(), filter);
			
			// Only the first matching reference is used when several repositories share a context
			// id.
			if (references != null && references.length > 0) {
				ServiceRepository serviceRepository = 
						(ServiceRepository)bundleContext.getService(references[0]);
				// A null service object falls through to the exception below, like no match.
				if (serviceRepository != null) {
					repositories.put(contextId, serviceRepository);
					return serviceRepository;
				}
			}
			
			throw new IllegalContextIdException("contextId=" + contextId
						+ ", implementation=null");
		} catch (InvalidSyntaxException e) {
			throw new IllegalContextIdException("contextId=" + contextId, e);
		}
	}	
}
