/*
 * Routes context creation to the ContextService registered in OSGi for a context id, which is
 * taken either from the session or from an existing context. Each lookup builds a filter on
 * contextId, takes the first matching reference and keeps the result in a synchronized map, so the
 * registry is queried for an id only until its first successful lookup. The no-argument
 * createNewContext starts from the current context that ContextManager returns. The bundle context
 * must be injected before any lookup of an id that is not yet cached.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.security.ContextFactory;
import com.fendario.cobis.cts.security.ContextService;
import com.fendario.cobis.cts.security.IllegalContextIdException;
import com.fendario.cobis.cts.security.IllegalSessionException;
import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.ContextManager;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.osgi.context.BundleContextAware;

public class CobisContextFactory implements ContextFactory, BundleContextAware {
	private BundleContext bundleContext;
	private Map<String, ContextService> contextServices;

	public CobisContextFactory() {
		contextServices = Collections.synchronizedMap(new HashMap<String, ContextService>());
	}

	public Context createContext(Session session, Server server)
			throws IllegalContextIdException, IllegalSessionException {
		String contextId = session.getContextId();
		ContextService contextService = getContextServiceImplementation(contextId);

		return contextService.createContext(session, server);
	}

	public Context createContext(Session session, Server server, Service service)
			throws IllegalSessionException {
		String contextId = session.getContextId();
		ContextService contextService = getContextServiceImplementation(contextId);

		return contextService.createContext(session, server, service);
	}

	public Context createNewContext() {
		Context context = ContextManager.getContext();

		return createNewContext(context);
	}

	public Context createNewContext(Context context) {
		String contextId = context.getContextId();
		ContextService contextService = getContextServiceImplementation(contextId);

		return contextService.createNewContext(context);
	}

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public ContextService getContextServiceImplementation(String contextId)
			throws IllegalContextIdException {
		String filter = "(contextId=" + contextId + ")";

		try {
			// containsKey and get are separate calls on the synchronized map, so two threads that
			// miss at the same time may both query the registry, and the later put replaces the
			// entry for the same id.
			if (contextServices.containsKey(contextId)) {
				return contextServices.get(contextId);
			} else {
				ServiceReference[] references = bundleContext
						.getServiceReferences(ContextService.class.getName(),
								filter);

				if (references != null && references.length > 0) {
					ContextService contextService = (ContextService) bundleContext
							.getService(references[0]);

					if (contextService != null) {
						contextServices.put(contextId, contextService);
						return contextService;
					}
				}

				// Reached when no reference matches or the registry returns null for the chosen
				// reference; nothing is cached in either case, so the next call tries the lookup
				// again.
				throw new IllegalContextIdException("contextId=" + contextId
						+ ", implementation=null");
			}
		} catch (InvalidSyntaxException e) {
			throw new IllegalContextIdException("contextId=" + contextId, e);
		}
	}

}
