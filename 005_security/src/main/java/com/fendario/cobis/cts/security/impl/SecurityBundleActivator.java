/*
 * Builds the security components by hand when the OSGi bundle starts, and registers them as OSGi
 * services that stop later unregisters. start reads cts-security.properties, fetches each platform
 * service from the bundle context, and creates one CobisDatabaseService that the session,
 * authorization and repository components share. Per-context implementations are registered with a
 * contextId property of COBIS or COBISBV. The managers, the database service and the configuration
 * are registered without that property. Every registration goes into one list, so stop can undo
 * them all.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.commons.db.IDBServiceFactory;
import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.AuthorizationManager;
import com.fendario.cobis.cts.security.AuthorizationService;
import com.fendario.cobis.cts.security.ContextFactory;
import com.fendario.cobis.cts.security.ContextService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.ServerManager;
import com.fendario.cobis.cts.security.ServiceRepository;
import com.fendario.cobis.cts.security.ServiceRepositoryManager;
import com.fendario.cobis.cts.security.SessionManager;
import com.fendario.cobis.cts.security.SessionService;
import com.fendario.cobis.cts.security.config.SecurityServiceConfiguration;
import com.fendario.cobis.cts.security.config.impl.CobisSecurityServiceConfiguration;
import com.fendario.cobis.cts.services.IServerParamService;
import com.fendario.cobis.cts.services.authorization.IAuthorizationService;
import com.fendario.cobis.cts.services.session.ISessionService;
import com.fendario.cobis.cts.utils.ICTSApplyConfigurationService;
import com.fendario.cobis.jdbc.CobisJdbcTemplateFactory;
import com.fendario.cobis.jdbc.CobisStoredProcedureFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the CTS security bundle: creates its components with the platform services found in the
 * bundle context and the settings of cts-security.properties, and registers the context services
 * under their contextId (COBIS, COBISBV) and the managers under their interfaces.
 */
public class SecurityBundleActivator implements BundleActivator {
	/**
	 * The two values of the contextId registration property. Each per-context interface is
	 * registered once under each value.
	 */
	private static final String COBIS = "COBIS";
	private static final String COBISBV = "COBISBV";

	/**
	 * register fills this list during start and stop empties it. A second start without a stop
	 * appends a second set beside the first.
	 */
	private final List<ServiceRegistration<?>> registrations = new ArrayList<ServiceRegistration<?>>();

	@Override
	public void start(BundleContext context) throws IOException {
		Properties settings = new Properties();
		// If the file is missing, getResourceAsStream returns null and Properties.load throws
		// NullPointerException, so start fails before anything is registered. try-with-resources
		// closes the stream even when load fails.
		try (InputStream in = getClass().getResourceAsStream("/cts-security.properties")) {
			settings.load(in);
		}
		// platformService throws IllegalStateException for any absent platform service. All such
		// lookups come before the first register call, so a failed lookup leaves nothing
		// registered.
		ICacheManager cacheManager = platformService(context, ICacheManager.class);
		IMultiBackEndResolverService multiBackEndService = platformService(context, IMultiBackEndResolverService.class);
		ISessionService oldSessionService = platformService(context, ISessionService.class);
		// One JDBC template factory and one stored procedure factory are shared by every component
		// that takes them.
		CobisJdbcTemplateFactory jdbcTemplateFactory = new CobisJdbcTemplateFactory();
		CobisStoredProcedureFactory storedProcedureFactory = new CobisStoredProcedureFactory();

		// This single instance backs every component below that needs a database service, and it
		// is registered last under DatabaseService.
		CobisDatabaseService databaseService = new CobisDatabaseService();
		databaseService.setDbServiceFactory(platformService(context, IDBServiceFactory.class));

		CobisSessionService sessionService = new CobisSessionService();
		sessionService.setDatabaseService(databaseService);
		sessionService.setJdbcTemplateFactory(jdbcTemplateFactory);
		sessionService.setStoredProcedureFactory(storedProcedureFactory);
		sessionService.setMultiBackEndService(multiBackEndService);
		sessionService.setOldSessionService(oldSessionService);

		// Unlike sessionService, it gets no stored procedure factory, but it takes five cobis
		// settings. A key missing from the properties file is passed on as null.
		CobisVirtualBankingSessionService virtualBankingSessionService = new CobisVirtualBankingSessionService();
		virtualBankingSessionService.setDatabaseService(databaseService);
		virtualBankingSessionService.setJdbcTemplateFactory(jdbcTemplateFactory);
		virtualBankingSessionService.setMultiBackEndService(multiBackEndService);
		virtualBankingSessionService.setOldSessionService(oldSessionService);
		virtualBankingSessionService.setCobisUser(settings.getProperty("cobisUser"));
		virtualBankingSessionService.setCobisServer(settings.getProperty("cobisServer"));
		virtualBankingSessionService.setCobisOffice(settings.getProperty("cobisOffice"));
		virtualBankingSessionService.setCobisRole(settings.getProperty("cobisRole"));
		virtualBankingSessionService.setCobisSubsidiary(settings.getProperty("cobisSubsidiary"));

		CobisSessionManager sessionManager = new CobisSessionManager();
		sessionManager.setDatabaseService(databaseService);
		sessionManager.setJdbcTemplateFactory(jdbcTemplateFactory);
		sessionManager.setBundleContext(context);
		sessionManager.setCacheManager(cacheManager);
		sessionManager.setConfigurationService(platformService(context, ICTSApplyConfigurationService.class));
		sessionManager.setMultiBackEndService(multiBackEndService);

		CobisAuthorizationService authorizationService = new CobisAuthorizationService();
		authorizationService.setDatabaseService(databaseService);
		authorizationService.setStoredProcedureFactory(storedProcedureFactory);
		authorizationService.setMultiBackEndService(multiBackEndService);
		authorizationService.setCacheManager(cacheManager);

		// Differs from authorizationService only by also taking the platform IAuthorizationService
		// through setOldAuthorizacionService.
		CobisVirtualBankingAuthorizationService virtualBankingAuthorizationService = new CobisVirtualBankingAuthorizationService();
		virtualBankingAuthorizationService.setDatabaseService(databaseService);
		virtualBankingAuthorizationService.setStoredProcedureFactory(storedProcedureFactory);
		virtualBankingAuthorizationService.setMultiBackEndService(multiBackEndService);
		virtualBankingAuthorizationService.setOldAuthorizacionService(platformService(context, IAuthorizationService.class));
		virtualBankingAuthorizationService.setCacheManager(cacheManager);

		// The authorization manager and the service repository manager get no per-context
		// implementation directly, only the bundle context and the cache manager.
		CobisAuthorizationManager authorizationManager = new CobisAuthorizationManager();
		authorizationManager.setBundleContext(context);
		authorizationManager.setCacheManager(cacheManager);

		// One repository instance serves both contexts: it is registered twice below, under COBIS
		// and under COBISBV.
		CobisServiceRepository serviceRepository = new CobisServiceRepository();
		serviceRepository.setDatabaseService(databaseService);
		serviceRepository.setJdbcTemplateFactory(jdbcTemplateFactory);
		serviceRepository.setMultiBackEndService(multiBackEndService);

		CobisServiceRepositoryManager serviceRepositoryManager = new CobisServiceRepositoryManager();
		serviceRepositoryManager.setBundleContext(context);
		serviceRepositoryManager.setCacheManager(cacheManager);

		// The server manager and both context services share this one server service.
		CobisServerService serverService = new CobisServerService();
		serverService.setServerParamService(platformService(context, IServerParamService.class));
		CobisServerManager serverManager = new CobisServerManager();
		serverManager.setServerService(serverService);

		CobisContextService contextService = new CobisContextService();
		contextService.setCobisServerService(serverService);
		CobisVirtualBankingContextService virtualBankingContextService = new CobisVirtualBankingContextService();
		virtualBankingContextService.setCobisServerService(serverService);
		// Like the managers above, the context factory gets only the bundle context and no context
		// service.
		CobisContextFactory contextFactory = new CobisContextFactory();
		contextFactory.setBundleContext(context);

		// The configuration receives the three managers. Its loadConfiguration is not called here,
		// and SecurityExample calls it after start returns.
		CobisSecurityServiceConfiguration configuration = new CobisSecurityServiceConfiguration();
		configuration.setSessionManager(sessionManager);
		configuration.setAuthorizationManager(authorizationManager);
		configuration.setServiceRepositoryManager(serviceRepositoryManager);

		// Registration begins only after every object is built and wired, so any service that
		// appears in the registry is already complete.
		register(context, SessionService.class, sessionService, COBIS);
		register(context, SessionService.class, virtualBankingSessionService, COBISBV);
		register(context, AuthorizationService.class, authorizationService, COBIS);
		register(context, AuthorizationService.class, virtualBankingAuthorizationService, COBISBV);
		register(context, ContextService.class, contextService, COBIS);
		register(context, ContextService.class, virtualBankingContextService, COBISBV);
		register(context, ServiceRepository.class, serviceRepository, COBIS);
		register(context, ServiceRepository.class, serviceRepository, COBISBV);
		// A null contextId leaves the properties empty, so these services are found by interface
		// alone.
		register(context, SessionManager.class, sessionManager, null);
		register(context, AuthorizationManager.class, authorizationManager, null);
		register(context, ServiceRepositoryManager.class, serviceRepositoryManager, null);
		register(context, ServerManager.class, serverManager, null);
		register(context, ContextFactory.class, contextFactory, null);
		register(context, DatabaseService.class, databaseService, null);
		register(context, SecurityServiceConfiguration.class, configuration, null);
	}

	@Override
	public void stop(BundleContext context) {
		// Unregisters in registration order. If one unregister throws, for example
		// IllegalStateException for a registration that is already gone, the rest are skipped and
		// the list is not cleared.
		for (ServiceRegistration<?> registration : registrations) {
			registration.unregister();
		}
		// Clearing the list lets a later start on the same instance begin empty.
		registrations.clear();
	}

	/**
	 * Takes the reference that the framework ranks highest for the type, and fails fast with
	 * IllegalStateException naming the type when there is none. getService can still return null
	 * if the service leaves between the two calls.
	 */
	private <T> T platformService(BundleContext context, Class<T> type) {
		ServiceReference<T> reference = context.getServiceReference(type);
		if (reference == null) {
			throw new IllegalStateException("Platform service not registered: " + type.getName());
		}
		return context.getService(reference);
	}

	/**
	 * Wraps the optional contextId in a Hashtable, the dictionary type registerService takes, and
	 * records the registration so stop can undo it.
	 */
	private <T> void register(BundleContext context, Class<T> type, T service, String contextId) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		if (contextId != null) {
			properties.put("contextId", contextId);
		}
		registrations.add(context.registerService(type, service, properties));
	}
}
