package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;
import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.domains.ICTSMessage;
import com.fendario.cobis.cts.dtos.CTSMessageAS;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.IllegalContextIdException;
import com.fendario.cobis.cts.security.IllegalSessionIdException;
import com.fendario.cobis.cts.security.LoginException;
import com.fendario.cobis.cts.security.LoginProperties;
import com.fendario.cobis.cts.security.SessionManager;
import com.fendario.cobis.cts.security.SessionService;
import com.fendario.cobis.cts.utils.ICTSApplyConfigurationService;
import com.fendario.cobis.jdbc.CobisEmptyResultException;
import com.fendario.cobis.jdbc.CobisJdbcTemplate;
import com.fendario.cobis.jdbc.CobisJdbcTemplateFactory;
import com.fendario.cobis.jdbc.CobisRowMapper;
import com.fendario.cobisv.commons.context.Session;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.osgi.context.BundleContextAware;

/**
 * <p>
 * This component implements the functionality of login, logout and getting a session based on the
 * SessionService that is being used.
 * The creation and retrieval of a session are not implemented by this class but by the
 * SessionService that is being used
 * </p>
 */
public class CobisSessionManager implements SessionManager, BundleContextAware {

	/**
	 * Table names are split so the DBMS-specific separator can go between "cobis" and the table
	 * name. For example: "insert into cobis" + separator + "cts_session_context ...".
	 */
	private static final String CONTEXT_INSERT_1 = "insert into cobis";
	private static final String CONTEXT_INSERT_2 = "cts_session_context (cts_id_session,cts_id_context) values (?, ?)";
	private static final String CONTEXT_SELECT_1 = "select cts_id_context"
                + " from cobis";
	private static final String CONTEXT_SELECT_2 = "cts_session_context where cts_id_session=?";
	private static final String CONTEXT_ID_COLUMN = "cts_id_context";
	private static final String CONTEXT_DELETE_1 = "delete from cobis";
	private static final String CONTEXT_DELETE_2 = "cts_session_context where cts_id_session=?";

	/**
	 * In both caches, keys are "service:" followed by the session id.
	 */
	private static final String CONTEXT_CACHE = "CTSSessionContext";
	private static final String SESSION_CACHE = "CTSSession";
	private static final String SESSION_SERVICE = "sessionService";

	private DatabaseService databaseService;
	private CobisJdbcTemplateFactory jdbcTemplateFactory;
	private BundleContext bundleContext;
	private ICacheManager cacheManager;
	private ICTSApplyConfigurationService configurationService;
	private IMultiBackEndResolverService multiBackEndService;
	/**
	 * Session services found by contextId are kept here for the life of this object. A service
	 * unregistered later is still returned.
	 */
	private Map<String, SessionService> sessionServices = Collections.synchronizedMap(new HashMap<String, SessionService>());

	/**
	 * <p>
	 * Consume the corresponding SessionService depending on the login properties
	 * given, in order to perform login
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public String login(String username, String password, String backEndId,
                LoginProperties properties) throws LoginException {
		// Create the ctsmessage with header properties
	    ICTSMessage message = this.createCTSMessage(properties);
	    
	    // Apply configuration
	    message = this.configurationService.applyConfiguration(message, "session");
	    
	    // From the message get the context id to pass to the method
	    String contextId = message.readValueFieldInHeader(SESSION_SERVICE);

		// The corresponding service we want to use to manage login, logout and
		// get session
		SessionService sessionService = this.getSessionServiceImplementation(contextId);
		// The session is created before the context row is inserted. If the insert fails, the
		// session exists in its service, but getSession and logout cannot resolve its context and
		// fail with client error code 80103.
		String sessionId = sessionService.login(username, password, backEndId, properties);

		// We need to insert in the catalog the context + sessionId relation so
		// when getting the session in further operations will be easy to get it
		// by session
		this.registerContextId(sessionId, contextId, backEndId);

		return sessionId;
	}

	/**
	 * <p>
	 * Retrieves the corresponding {@see SessionService} depending on the
	 * session,backEndId parameters in order to perform logout
	 * </p>
	 * 
	 * 
	 * 
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void logout(String sessionId, String backEndId) {
		// The context id must be resolved before its catalog row is deleted. If it cannot be
		// found, the session service logout is never called.
		String contextId = this.getSessionContextId(sessionId, backEndId);
		SessionService sessionService = this.getSessionServiceImplementation(contextId);
		sessionService.logout(sessionId, backEndId);
		// The catalog row and both cache entries are removed only after the session service logout
		// returns, so a failing logout leaves them in place.
		this.removeContextId(sessionId, backEndId);
		this.removeSessionFromCache(sessionId);
	}

	/**
	 * <p>
	 * Retrieves the corresponding {@see SessionService} depending on the
	 * sessionId and backEndId parameters and finally calls the
	 * corresponding getSession method implementation
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public Session getSession(String sessionId, String backEndId) throws IllegalSessionIdException {
		// A cached session is returned without checking backEndId.
		Session session = this.getSessionFromCache(sessionId);

		if (session != null)
			return session;

		String contextId = this.getSessionContextId(sessionId, backEndId);
		SessionService sessionService = this.getSessionServiceImplementation(contextId);
		session = sessionService.getSession(sessionId, backEndId);

		// Store the session in a cache so when getting the session again it
		// will be faster
		this.setSessionInCache(session);
		return session;
	}

	/**
	 * <p>
	 * This component gets the SessionService being used using the contextId
	 * parameter
	 * </p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public SessionService getSessionServiceImplementation(String contextId)
			throws IllegalContextIdException {
		// The contextId is inserted into the LDAP-style filter unchanged.
		String filter = "(contextId=" + contextId + ")";

		try {
			if (sessionServices.containsKey(contextId)) {
				return sessionServices.get(contextId);
			}

			ServiceReference[] references = bundleContext.getServiceReferences(
					SessionService.class.getName(), filter);

			// When several services match the filter, the first reference returned is used.
			if (references != null && references.length > 0) {
				SessionService sessionService = (SessionService) bundleContext
						.getService(references[0]);
				if (sessionService != null) {
					sessionServices.put(contextId, sessionService);
					return sessionService;
				}
			}

			throw new IllegalContextIdException("contextId=" + contextId
					+ ", implementation=null");
		} catch (InvalidSyntaxException e) {
			throw new IllegalContextIdException("contextId=" + contextId, e);
		}
	}

	/**
	 * Each login property becomes a header field of type 'S' holding its toString value. A null
	 * property value throws NullPointerException. Null properties give an empty header, from which
	 * the configuration service must still supply the "sessionService" field read by login.
	 */
	private ICTSMessage createCTSMessage(LoginProperties properties) {
	    ICTSMessage message = new CTSMessageAS();
	    
	    if (properties != null) {
	        // include the header items
	        for (String property : properties.keySet()) {
	            message.addFieldInHeader(property, 'S', properties.get(property).toString());
	        }
	    }
	    
	    return message;
    }

	/**
	 * <p>
	 * This method is being used for inserting the contextId + sessionId
	 * relation so when getting the session later we identify the proper
	 * SessionService by doing a lookup with the contextId using the
	 * sessionId with the query specified according to the DBMS of the
	 * backEnd
	 * </p>
	 * 
	 * @param sessionId
	 * @param contextId
	 * @param backEndId
	 */
	private void registerContextId(String sessionId, String contextId, String backEndId) {
		// Insert, select and delete all resolve the DBMS from the same backEndId, so they address
		// the same table in the same database.
		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
		// Get the corresponding DB using the backEndId
		DataSource dataSource = this.databaseService.getDataSource(this.getDBMS(backEndId));
		jdbcTemplate.setDataSource(dataSource);
		
		jdbcTemplate.update(this.getSessionContextInsert(backEndId), sessionId, contextId);
	}

	/**
	 * <p>
	 * This method is being used for removing the contextId + sessionId
	 * relation after calling the corresponding SessionService logout
	 * method implementation so we don't have an invalid relation in the
	 * catalog. We just keep the relation of new sessions
	 * <p/>
	 * 
	 * @param sessionId
	 * @param backEndId
	 */
	private void removeContextId(String sessionId, String backEndId) {
		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
		// Get the corresponding DB using the backEndId
		DataSource dataSource = this.databaseService.getDataSource(this.getDBMS(backEndId));
		jdbcTemplate.setDataSource(dataSource);

		jdbcTemplate.update(this.getSessionContextDelete(backEndId), sessionId);
	}

	/**
	 * <p>
	 * Having the sessionId as parameter we include it in the query to obtain
	 * the contextId so we can then proceed to get the correct corresponding
	 * SessionService
	 * </p>
	 * 
	 * @param sessionId
	 * @param backEndId
	 * @return contextId
	 * @throws IllegalContextIdException
	 */
	private String getSessionContextId(String sessionId, String backEndId)
			throws IllegalContextIdException {

		String contextId = this.getSessionContextIdFromCache(sessionId);

		if (contextId != null)
			return contextId;

		// Get the corresponding DB using the backEndId
		DataSource dataSource = this.databaseService.getDataSource(this.getDBMS(backEndId));
		// Build the query for the backEnd DBMS
		String sql = this.getSessionContextQuery(backEndId);

		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();

		jdbcTemplate.setDataSource(dataSource);
		// Only this lookup sets a timeout; the insert and delete run with the template's default.
		jdbcTemplate.setTimeout(5);

		try {
			// Exactly one row per session is expected. No row raises IllegalContextIdException
			// with client error code 80103.
			contextId = jdbcTemplate.queryForObject(sql, new CobisRowMapper<String>() {

				@Override
				public String mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getString(CobisSessionManager.CONTEXT_ID_COLUMN);
				}
			}, sessionId);

			// Only ids actually found are cached. removeSessionFromCache drops the entry on
			// logout.
			this.setSessionContextIdInCache(sessionId, contextId);
			return contextId;
		} catch (CobisEmptyResultException e) {
			IllegalContextIdException ex = new IllegalContextIdException("contextId=null"
					+ ", sessionId=" + sessionId + ", backEndId=" + backEndId);
			ex.setClientErrorCode(80103);
			throw ex;
		}
	}

	/**
	 * <p>
	 * Retrieves the contextId from Cache given the sessionId
	 * </p>
	 * 
	 * @param sessionId
	 * @return contextId
	 */
	private String getSessionContextIdFromCache(String sessionId) {
		ICache cache = cacheManager.getCache(CobisSessionManager.CONTEXT_CACHE);

		if (cache != null) {
			String contextId = (String) cache.get("service:" + sessionId);

			if (contextId != null)
				return contextId;
		}

		return null;
	}

	/**
	 * <p>
	 * Sets the contexId in cache given the sessionId so it can be retrieved
	 * faster later
	 * </p>
	 * 
	 * @param sessionId
	 * @param contextId
	 */

	private void setSessionContextIdInCache(String sessionId, String contextId) {
		ICache cache = cacheManager.getCache(CobisSessionManager.CONTEXT_CACHE);

		if (cache != null) {
			cache.put("service:" + sessionId, contextId);
		}
	}

	private Session getSessionFromCache(String sessionId) {
		ICache cache = cacheManager.getCache(CobisSessionManager.SESSION_CACHE);

		if (cache != null) {
			Session session = (Session) cache.get("service:" + sessionId);

			if (session != null)
				return session;
		}

		return null;
	}

	/**
	 * <p>
	 * Sets the session in cache given the id
	 * so it can be retrieved faster later
	 * </p>
	 * 
	 * @param session
	 */
	private void setSessionInCache(Session session) {
		ICache cache = cacheManager.getCache(CobisSessionManager.SESSION_CACHE);

		if (cache != null) {
			// Stored under the session's own id. A later lookup hits only if that id equals the
			// requested sessionId.
			cache.put("service:" + session.getSessionId(), session);
		}
	}

	/**
	 * <p>
	 * Removes the session and its contextId from cache after logout so the
	 * session is no longer served from there
	 * </p>
	 * 
	 * @param sessionId
	 */
	private void removeSessionFromCache(String sessionId) {
		ICache sessionCache = cacheManager.getCache(CobisSessionManager.SESSION_CACHE);
		ICache contextCache = cacheManager.getCache(CobisSessionManager.CONTEXT_CACHE);

		if (sessionCache != null) {
			sessionCache.remove("service:" + sessionId);
		}
		if (contextCache != null) {
			contextCache.remove("service:" + sessionId);
		}
	}

	private String getDBMS(String backEndId) {
	    // The target is always null here, so session context rows follow the back end alone,
	    // unlike the service catalog lookup, which passes the session's targetId.
	    return this.multiBackEndService.getDBMS(backEndId, null, true);
    }
	
    /**
     * Kept for existing callers. The database is resolved per call from the back end instead.
     */
    @Deprecated
	public void setDatabaseName(String databaseName) {
	}

	public void setDatabaseService(DatabaseService databaseService) {
		this.databaseService = databaseService;
	}

	public void setJdbcTemplateFactory(CobisJdbcTemplateFactory jdbcTemplateFactory) {
		this.jdbcTemplateFactory = jdbcTemplateFactory;
	}

	@Override
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void setConfigurationService(ICTSApplyConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public void setMultiBackEndService(IMultiBackEndResolverService multibackendService) {
        this.multiBackEndService = multibackendService;
    }
	
	/**
	 * The separator is resolved on every call, so each back end gets the form its DBMS needs.
	 */
	private String getSessionContextInsert(String backEndId) {
		String separator = this.databaseService.getSeparator(this.getDBMS(backEndId));
		StringBuilder query = new StringBuilder();
		
		query.append(CONTEXT_INSERT_1);
		query.append(separator);
		query.append(CONTEXT_INSERT_2);
		
		return query.toString();
	}
	
	private String getSessionContextQuery(String backEndId) {
		String separator = this.databaseService.getSeparator(this.getDBMS(backEndId));
		StringBuilder query = new StringBuilder();
		
		query.append(CONTEXT_SELECT_1);
		query.append(separator);
		query.append(CONTEXT_SELECT_2);
		
		return query.toString();
	}
	
	private String getSessionContextDelete(String backEndId) {
		String separator = this.databaseService.getSeparator(this.getDBMS(backEndId));
		StringBuilder query = new StringBuilder();
		
		query.append(CONTEXT_DELETE_1);
		query.append(separator);
		query.append(CONTEXT_DELETE_2);
		
		return query.toString();
	}
}
