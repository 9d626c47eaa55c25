/*
 * Integration tests for the security services that SecurityExample starts inside a bundle context.
 * The managers are fetched once in start and shared by every test, together with a JdbcTemplate on
 * the same data source. The tests can therefore check database rows directly and change catalog or
 * permission data under the services. Because the services are shared, their session, permission
 * and service caches outlive a single test. Tests that change data either read cached answers on
 * purpose or restore the rows and clear the cache before they end. check is the common path:
 * session, then service, then permission.
 */
package com.fendario.cobis.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendario.cobis.cts.security.AccessDeniedException;
import com.fendario.cobis.cts.security.AuthorizationManager;
import com.fendario.cobis.cts.security.ContextFactory;
import com.fendario.cobis.cts.security.ContextService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.IllegalContextIdException;
import com.fendario.cobis.cts.security.IllegalSessionException;
import com.fendario.cobis.cts.security.IllegalSessionIdException;
import com.fendario.cobis.cts.security.LoginException;
import com.fendario.cobis.cts.security.LoginProperties;
import com.fendario.cobis.cts.security.ProductDisabledException;
import com.fendario.cobis.cts.security.ServerManager;
import com.fendario.cobis.cts.security.ServiceNotFoundException;
import com.fendario.cobis.cts.security.ServiceRepositoryManager;
import com.fendario.cobis.cts.security.SessionManager;
import com.fendario.cobis.cts.security.config.SecurityServiceConfiguration;
import com.fendario.cobis.cts.security.impl.CobisDatabaseService;
import com.fendario.cobis.cts.security.impl.Database;
import com.fendario.cobis.platform.ConfigurationReader;
import com.fendario.cobisv.commons.context.CobisContext;
import com.fendario.cobisv.commons.context.CobisSession;
import com.fendario.cobisv.commons.context.CobisVirtualBankingContext;
import com.fendario.cobisv.commons.context.CobisVirtualBankingSession;
import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.ContextManager;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.springframework.jdbc.core.JdbcTemplate;

class SecurityExampleTest {
	/**
	 * Back-end id passed to every session call.
	 */
	private static final String BE = SecurityExample.BACK_END_ID;

	private static BundleContext context;
	private static JdbcTemplate db;
	private static SessionManager sessions;
	private static AuthorizationManager authorization;
	private static ServiceRepositoryManager services;

	/**
	 * Runs once for the class, so all tests share these services and their caches.
	 */
	@BeforeAll
	static void start() throws Exception {
		context = SecurityExample.start();
		db = new JdbcTemplate(SecurityExample.bindDataSource());
		sessions = SecurityExample.service(context, SessionManager.class);
		authorization = SecurityExample.service(context, AuthorizationManager.class);
		services = SecurityExample.service(context, ServiceRepositoryManager.class);
	}

	/**
	 * Logs in with a null password and fixed office "1", terminal "T1" and server "CTSSRV",
	 * varying only user and role.
	 */
	private static String login(String user, String role) {
		LoginProperties properties = new LoginProperties();
		properties.put("role", role);
		properties.put("office", "1");
		properties.put("terminal", "T1");
		properties.put("server", "CTSSRV");
		return sessions.login(user, null, BE, properties);
	}

	private static int rows(String table, String column, String id) {
		// Table and column come from the test's own literals, and only the id is bound as a
		// parameter.
		return db.queryForObject("select count(*) from " + table + " where " + column + " = ?", Integer.class, id);
	}

	@Test
	void loginRegistersTheSessionAndLogoutRemovesIt() {
		String sessionId = login("cajero1", "3");
		assertTrue(sessionId.startsWith("ID:"));
		assertEquals(1, rows("cobis.cts_session", "cts_id_sesion", sessionId));
		// A login records its session under context "COBIS".
		assertEquals("COBIS", db.queryForObject("select cts_id_context from cobis.cts_session_context"
				+ " where cts_id_session = ?", String.class, sessionId));
		// The count is read before logout, which must remove exactly one in_login row for the
		// user.
		int logins = rows("master.in_login", "lo_login", "cajero1");
		sessions.getSession(sessionId, BE);

		sessions.logout(sessionId, BE);
		assertEquals(0, rows("cobis.cts_session", "cts_id_sesion", sessionId));
		assertEquals(0, rows("cobis.cts_session_context", "cts_id_session", sessionId));
		assertEquals(logins - 1, rows("master.in_login", "lo_login", "cajero1"));
		// After logout the session id is no longer known, and the manager answers
		// IllegalContextIdException with client error code 80103.
		assertEquals(80103, assertThrows(IllegalContextIdException.class,
				() -> sessions.getSession(sessionId, BE)).getClientErrorCode());
	}

	@Test
	void loginFailsWithTheDatabaseMessage() {
		assertTrue(assertThrows(LoginException.class, () -> login("nadie", "3")).getMessage()
				.contains("Usuario no existe"));
		assertTrue(assertThrows(LoginException.class, () -> login("cajero1", "1")).getMessage()
				.contains("Rol no autorizado"));
	}

	@Test
	void getSessionReadsEachContextAndCachesTheAnswer() {
		String sessionId = login("admuser", "1");
		CobisSession session = (CobisSession) sessions.getSession(sessionId, BE);
		// Each session field mirrors the login call, with the context set to "COBIS".
		assertEquals(List.of("admuser", "1", "1", "T1", "CTSSRV", "COBIS"), List.of(session.getUser(),
				session.getRole(), session.getOffice(), session.getTerminal(), session.getServer(),
				session.getContextId()));
		db.update("delete from cobis.cts_session where cts_id_sesion = ?", sessionId);
		// The manager answers from its cache after the row is deleted, while the context's own
		// session service reads the database and fails with 80103.
		assertSame(session, sessions.getSession(sessionId, BE));
		assertEquals(80103, assertThrows(IllegalSessionIdException.class,
				() -> sessions.getSessionServiceImplementation("COBIS").getSession(sessionId, BE)).getClientErrorCode());

		// This id is answered without any login in this test, as a virtual banking session with
		// client 501, profile 10 and context "COBISBV".
		CobisVirtualBankingSession client = (CobisVirtualBankingSession) sessions.getSession("BV-SESSION-501", BE);
		assertEquals(List.of("501", "10", "1", "bvuser", "COBISBV"), List.of(client.getClient(), client.getProfile(),
				client.getService(), client.getUser(), client.getContextId()));
		// An id of no known context fails with IllegalContextIdException and code 80103.
		assertEquals(80103, assertThrows(IllegalContextIdException.class,
				() -> sessions.getSession("ID:unknown", BE)).getClientErrorCode());
	}

	private static void check(String sessionId, String serviceId) {
		Session session = sessions.getSession(sessionId, BE);
		authorization.checkPermission(session, services.getService(session, serviceId));
	}

	@Test
	void checkPermissionAnswersByRoleOrByClientProfileAndService() {
		String cashier = login("cajero1", "3");
		// Role 3 may run CNTAS.Retiro but not CNTAS.Transferencia.
		check(cashier, "CNTAS.Retiro");
		assertThrows(AccessDeniedException.class, () -> check(cashier, "CNTAS.Transferencia"));
		String admin = login("admuser", "1");
		// Role 1 is stopped by ProductDisabledException for a service of a disabled product.
		assertThrows(ProductDisabledException.class, () -> check(admin, "PREST.Consulta"));

		// the cache keys answers by the sessions' shared COBIS user, not by client: ask for the blocked one first
		assertThrows(AccessDeniedException.class, () -> check("BV-SESSION-502", "CNTAS.Transferencia"));
		check("BV-SESSION-501", "CNTAS.Transferencia");
		// Client 501 is denied CNTAS.Retiro and meets a disabled product for PREST.Consulta.
		assertThrows(AccessDeniedException.class, () -> check("BV-SESSION-501", "CNTAS.Retiro"));
		assertThrows(ProductDisabledException.class, () -> check("BV-SESSION-501", "PREST.Consulta"));
	}

	@Test
	void permissionsAreCachedUntilAuthorizeServiceClearsThem() {
		String sessionId = login("cajero1", "3");
		// The call is denied for role 3, yet, as the later steps show, it still clears the
		// permission cache.
		assertThrows(AccessDeniedException.class, () -> check(sessionId, "authorizeService"));
		db.update("insert into cobis.ad_servicio_autorizado values ('PREST.Consulta', 3)");
		// Product 7 is enabled only for the try block; finally sets it back to 'E'.
		db.update("update cobis.cl_producto set pd_estado = 'V' where pd_producto = 7");
		try {
			check(sessionId, "PREST.Consulta");
			db.update("delete from cobis.ad_servicio_autorizado where ts_servicio = 'PREST.Consulta' and ts_rol = 3");
			// The authorization row is gone, but the cached answer still lets the check pass.
			check(sessionId, "PREST.Consulta");
			assertThrows(AccessDeniedException.class, () -> check(sessionId, "authorizeService"));
			// After the cache is cleared, the missing row is seen and access is denied.
			assertThrows(AccessDeniedException.class, () -> check(sessionId, "PREST.Consulta"));
		} finally {
			db.update("update cobis.cl_producto set pd_estado = 'E' where pd_producto = 7");
			db.update("delete from cobis.ad_servicio_autorizado where ts_servicio = 'PREST.Consulta' and ts_rol = 3");
			// Clears the cache again so later tests see the restored rows.
			assertThrows(AccessDeniedException.class, () -> check(sessionId, "authorizeService"));
		}
	}

	@Test
	void getServiceReadsTheCatalogOnceThenTheCache() {
		Session session = sessions.getSession("BV-SESSION-501", BE);
		db.update("insert into cobis.cts_serv_catalog values ('TMP.Servicio', 'Tmp', 'run', 4)");
		Service service = services.getService(session, "TMP.Servicio");
		db.update("delete from cobis.cts_serv_catalog where csc_service_id = 'TMP.Servicio'");
		assertEquals("Tmp", service.getClaseName());
		// The row was deleted, yet the same object comes back, so the catalog is read once and
		// then cached.
		assertSame(service, services.getService(session, "TMP.Servicio"));
		assertThrows(ServiceNotFoundException.class, () -> services.getService(session, "NO.Existe"));
	}

	@Test
	void contextsAreCreatedForEachContextIdAndKind() throws Exception {
		ContextFactory factory = SecurityExample.service(context, ContextFactory.class);
		Session session = sessions.getSession(login("cajero1", "3"), BE);
		Session client = sessions.getSession("BV-SESSION-501", BE);
		Server server = SecurityExample.service(context, ServerManager.class).getServerInstance(session);
		Service service = services.getService(session, "CNTAS.Retiro");

		// The two-argument form keeps the session, and the three-argument form also keeps the
		// service.
		CobisContext plain = (CobisContext) factory.createContext(session, server);
		assertSame(session, plain.getSession());
		assertSame(service, ((CobisContext) factory.createContext(session, server, service)).getService());
		// A virtual banking session yields a CobisVirtualBankingContext with or without a service.
		Context bv = factory.createContext(client, server, service);
		assertInstanceOf(CobisVirtualBankingContext.class, bv);
		assertInstanceOf(CobisVirtualBankingContext.class, factory.createContext(client, server));

		ContextManager.setContext(plain);
		// Without an argument, createNewContext starts from the context set in ContextManager,
		// keeps its session and gets a server with another sequential.
		CobisContext renewed = (CobisContext) factory.createNewContext();
		assertSame(session, renewed.getSession());
		assertNotEquals(server.getSequential(), renewed.getServer().getSequential());
		assertSame(client, ((CobisContext) factory.createNewContext(bv)).getSession());

		ContextService virtualBanking = contextService("COBISBV");
		// The "COBISBV" context service refuses a plain session with IllegalSessionException.
		assertThrows(IllegalSessionException.class, () -> virtualBanking.createContext(session, server));
		Session stranger = new CobisSession("S", BE, "u", "1", null, "NOPE", "1", "t", "s", "1");
		// A session naming context "NOPE" makes the factory throw IllegalContextIdException.
		assertThrows(IllegalContextIdException.class, () -> factory.createContext(stranger, server));
	}

	private static ContextService contextService(String contextId) throws Exception {
		// Picks the ContextService registered with the given contextId property; next throws if
		// none matches.
		return context.getService(context.getServiceReferences(ContextService.class, "(contextId=" + contextId + ")")
				.iterator().next());
	}

	@Test
	void serverInstanceHasTheNameAGrowingSequentialAndTheProcessDate() {
		Session session = sessions.getSession("BV-SESSION-501", BE);
		ServerManager manager = SecurityExample.service(context, ServerManager.class);
		Server first = manager.getServerInstance(session);
		Server second = manager.getServerInstance(session);
		assertEquals("CTSSRV", first.getName());
		assertEquals("11/30/2026", first.getProcessDate());
		// Sequentials are parsed as long, and a later instance must have the larger one.
		assertTrue(Long.parseLong(second.getSequential()) > Long.parseLong(first.getSequential()));
	}

	@Test
	void databasesAreFoundThroughThePlatformFactoryOrAConfiguredMap() throws Exception {
		DatabaseService platform = SecurityExample.service(context, DatabaseService.class);
		// The platform-backed service answers for "SYBCTS" with separator "." and code 44441, and
		// its data source runs a query.
		assertEquals(".", platform.getSeparator("SYBCTS"));
		assertEquals(44441, platform.getMiddlewareBDDCommunicationCode("SYBCTS"));
		assertEquals(1, new JdbcTemplate(platform.getDataSource("SYBCTS")).queryForObject("select 1", Integer.class));

		DataSource dataSource = SecurityExample.bindDataSource();
		Database database = new Database();
		database.setSeparator("..");
		database.setDatasource(dataSource);
		database.setType("SYBASE");
		CobisDatabaseService configured = new CobisDatabaseService();
		configured.setDatabaseMap(Map.of("CTS", database));
		assertEquals("..", configured.getSeparator("CTS"));
		assertSame(dataSource, configured.getDataSource("CTS"));
		assertEquals("SYBASE", configured.getDataBaseType("CTS"));
		assertEquals(List.of("CTS"), configured.getDatabaseList());
		// Names absent from the configured map give null separator and data source.
		assertNull(configured.getDataSource("OTRA"));
		assertNull(configured.getSeparator("OTRA"));
		assertEquals(Boolean.FALSE, configured.isDBSqlServer2012("CTS"));
		// The configured service answers 44441 even though the Database object sets no code.
		assertEquals(44441, configured.getMiddlewareBDDCommunicationCode("CTS"));
	}

	@Test
	void configurationNamingAContextWithNoImplementationFails() throws Exception {
		Path file = Files.createTempFile("cts-security", ".xml");
		// The authorization section names context "OTRO", which has no implementation, so loading
		// must fail with IllegalContextIdException.
		Files.writeString(file, "<security><session-manager><service id=\"COBIS\"/></session-manager>"
				+ "<authorization-manager><service id=\"OTRO\"/></authorization-manager>"
				+ "<service-repository/></security>");
		SecurityServiceConfiguration configuration = SecurityExample.service(context, SecurityServiceConfiguration.class);
		assertThrows(IllegalContextIdException.class,
				() -> configuration.loadConfiguration(new ConfigurationReader(file.toUri().toURL())));
	}
}
