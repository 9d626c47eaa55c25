/*
 * Runs one security request end to end on an embedded Felix framework. start launches the
 * framework, registers the platform services from com.fendario.cobis.platform, runs
 * SecurityBundleActivator.start on the framework's context, and loads cts-security.xml into the
 * registered configuration. main then logs the user in, fetches the session, server and service,
 * builds a request context, checks permission and logs out, printing each result. Settings come
 * from platform.properties, and a system property of the same name overrides each key.
 * bindDataSource puts a MySQL data source into an in-memory JNDI context.
 */
package com.fendario.cobis.example;

import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.commons.db.IDBServiceFactory;
import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.AuthorizationManager;
import com.fendario.cobis.cts.security.ContextFactory;
import com.fendario.cobis.cts.security.LoginProperties;
import com.fendario.cobis.cts.security.ServerManager;
import com.fendario.cobis.cts.security.ServiceRepositoryManager;
import com.fendario.cobis.cts.security.SessionManager;
import com.fendario.cobis.cts.security.config.SecurityServiceConfiguration;
import com.fendario.cobis.cts.security.impl.SecurityBundleActivator;
import com.fendario.cobis.cts.services.IServerParamService;
import com.fendario.cobis.cts.services.authorization.IAuthorizationService;
import com.fendario.cobis.cts.services.session.ISessionService;
import com.fendario.cobis.cts.utils.ICTSApplyConfigurationService;
import com.fendario.cobis.platform.ApplyConfigurationService;
import com.fendario.cobis.platform.BackEndResolver;
import com.fendario.cobis.platform.CacheManager;
import com.fendario.cobis.platform.ConfigurationReader;
import com.fendario.cobis.platform.DBServiceFactory;
import com.fendario.cobis.platform.ServerParamService;
import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;
import com.mysql.cj.jdbc.MysqlDataSource;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

/**
 * Does what the platform does for the CTS security bundle: starts an OSGi framework, binds the back end's
 * data source in JNDI, registers the platform services, starts the bundle and loads its configuration;
 * then runs, for the user on the command line, what CTS does for a request.
 */
public class SecurityExample {
	/**
	 * Every session call in main passes this back-end id.
	 */
	static final String BACK_END_ID = "COBIS";

	public static void main(String[] args) throws Exception {
		// Exits with 2 on wrong usage and 1 on a runtime failure in the flow. It exits with 0
		// otherwise, whether or not permission was granted.
		if (args.length != 5) {
			System.err.println("usage: SecurityExample user role office terminal serviceId");
			System.exit(2);
		}
		BundleContext context = start();
		SessionManager sessionManager = service(context, SessionManager.class);
		LoginProperties properties = new LoginProperties();
		properties.put("role", args[1]);
		properties.put("office", args[2]);
		properties.put("terminal", args[3]);
		// settings reads platform.properties again here, separately from the copy that start used.
		properties.put("server", settings().getProperty("server.name"));
		try {
			// A null password is passed. The returned session id is the key for getSession and
			// logout below.
			String sessionId = sessionManager.login(args[0], null, BACK_END_ID, properties);
			System.out.println("session id: " + sessionId);
			Session session = sessionManager.getSession(sessionId, BACK_END_ID);
			System.out.println("session: " + session);
			Server server = service(context, ServerManager.class).getServerInstance(session);
			System.out.println("server: " + server);
			Service service = service(context, ServiceRepositoryManager.class).getService(session, args[4]);
			System.out.println("service: " + service);
			Context requestContext = service(context, ContextFactory.class).createContext(session, server, service);
			System.out.println("context: " + requestContext);
			try {
				// A refused permission is caught and printed here, so logout still runs. A failure
				// earlier in the flow skips logout and exits with 1.
				service(context, AuthorizationManager.class).checkPermission(session, service);
				System.out.println("authorized: yes");
			} catch (RuntimeException e) {
				System.out.println("authorized: no, " + e.getClass().getSimpleName() + ": " + e.getMessage());
			}
			sessionManager.logout(sessionId, BACK_END_ID);
			System.out.println("logout: " + sessionId);
		} catch (RuntimeException e) {
			System.out.println("error: " + e.getClass().getSimpleName() + ": " + e.getMessage());
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Starts the framework and the security bundle on it, with the platform services registered.
	 */
	public static BundleContext start() throws Exception {
		// Read once here and shared by every platform service registered below. bindDataSource
		// reads its own copy.
		Properties settings = settings();
		// Bundle storage goes to a fresh temporary directory that is cleaned on first init, so
		// each run starts with an empty bundle cache.
		Framework framework = new FrameworkFactory().newFramework(Map.of("org.osgi.framework.storage",
				Files.createTempDirectory("felix").toString(), "org.osgi.framework.storage.clean", "onFirstInit"));
		framework.start();
		// The activator runs on the system bundle's context, so everything it registers belongs to
		// the system bundle.
		BundleContext context = framework.getBundleContext();
		// One BackEndResolver instance is registered under three interfaces.
		BackEndResolver resolver = new BackEndResolver(settings);
		// Every platform service is registered before the activator starts, because the
		// activator's platformService throws IllegalStateException for any one that is missing.
		context.registerService(ICacheManager.class, new CacheManager(settings), null);
		context.registerService(IMultiBackEndResolverService.class, resolver, null);
		context.registerService(ISessionService.class, resolver, null);
		context.registerService(IAuthorizationService.class, resolver, null);
		context.registerService(ICTSApplyConfigurationService.class, new ApplyConfigurationService(settings), null);
		// bindDataSource also binds the data source into JNDI before the activator runs.
		context.registerService(IServerParamService.class, new ServerParamService(settings, bindDataSource()), null);
		context.registerService(IDBServiceFactory.class, new DBServiceFactory(settings), null);
		new SecurityBundleActivator().start(context);
		// Loaded after start, once the activator has registered the configuration.
		// cts-security.xml is resolved from the classpath root through the activator class.
		service(context, SecurityServiceConfiguration.class)
				.loadConfiguration(new ConfigurationReader(SecurityBundleActivator.class.getResource("/cts-security.xml")));
		return context;
	}

	/**
	 * Binds the back end's data source in JNDI under the name the DB service factory gives for it.
	 */
	public static DataSource bindDataSource() throws Exception {
		Properties settings = settings();
		// Sets the JNDI initial factory for the whole JVM, so every later new InitialContext,
		// including ServiceLocator's, uses this in-memory context. The shared property makes all
		// contexts see the same bindings.
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setURL("jdbc:mysql://" + settings.getProperty("db.host") + ":" + settings.getProperty("db.port")
				+ "/cobis?useSSL=false&allowPublicKeyRetrieval=true");
		dataSource.setUser(settings.getProperty("db.user"));
		dataSource.setPassword(settings.getProperty("db.password"));
		String dbms = settings.getProperty("dbms.default");
		// The JNDI name comes from the DB service factory for the dbms.default setting. rebind
		// replaces an earlier binding, so repeated calls, as from start and
		// DesignerExample.services, do not fail.
		new InitialContext().rebind(new DBServiceFactory(settings).getDatasource(dbms), dataSource);
		return dataSource;
	}

	/**
	 * A missing platform.properties makes load throw NullPointerException.
	 */
	public static Properties settings() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = SecurityExample.class.getResourceAsStream("/platform.properties")) {
			settings.load(in);
		}
		// Only keys present in the file are checked for overrides, so a system property with no
		// matching key is not added.
		for (String name : settings.stringPropertyNames()) {
			settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
		}
		return settings;
	}

	/**
	 * Unlike the activator's lookup, this has no check for a missing reference. When
	 * getServiceReference returns null, the failure surfaces inside getService.
	 */
	public static <T> T service(BundleContext context, Class<T> type) {
		return context.getService(context.getServiceReference(type));
	}
}
