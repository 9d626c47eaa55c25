/*
 * Manages login sessions against a back end by pairing a database stored-procedure login or logout
 * with a row in the session table. login builds a CobisSession from the login properties and runs
 * the login procedure, which yields a session carrying a generated id, then inserts that session
 * as a row. getSession reads the row back by session id, and logout reads it, runs the logout
 * procedure and then deletes it. Every database call first resolves the back end to a database
 * name through the old session service, and that name selects both the DataSource and the
 * separator used inside table names.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.IllegalSessionIdException;
import com.fendario.cobis.cts.security.LoginException;
import com.fendario.cobis.cts.security.LoginProperties;
import com.fendario.cobis.cts.security.SessionService;
import com.fendario.cobis.cts.services.session.ISessionService;
import com.fendario.cobis.jdbc.CobisEmptyResultException;
import com.fendario.cobis.jdbc.CobisJdbcTemplate;
import com.fendario.cobis.jdbc.CobisJdbcTemplateFactory;
import com.fendario.cobis.jdbc.CobisRowMapper;
import com.fendario.cobis.jdbc.CobisStoredProcedure;
import com.fendario.cobis.jdbc.CobisStoredProcedureFactory;
import com.fendario.cobis.jdbc.CobisUncategorizedSQLException;
import com.fendario.cobisv.commons.context.CobisSession;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

/**
 * Cobis implementation for {@link SessionService}.
 *
 */
public class CobisSessionService implements SessionService {
	/**
	 * Context id given to every CobisSession this class builds, both at login and when a row is
	 * read back.
	 */
	private static final String CONTEXT_ID = "COBIS";
	/**
	 * Each statement is split around the table name so that the database separator can be placed
	 * between "cobis" and "cts_session"; with a separator of "..", for example, the insert begins
	 * "insert into cobis..cts_session".
	 */
	private static final String SESSION_INSERT_1 = "insert into cobis";
	private static final String SESSION_INSERT_2 = "cts_session (cts_id_sesion, cts_usuario, cts_rol, cts_terminal, cts_oficina, cts_servidor, cts_sesn, cts_sesion_kernel) ";
	private static final String SESSION_INSERT_3 = "values (?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String SESSION_QUERY_1 = "select cts_oficina, cts_rol, cts_usuario, cts_terminal, cts_cultura, cts_servidor, cts_sesn from cobis";
	private static final String SESSION_QUERY_2 = "cts_session where cts_id_sesion=?";
	private static final String SESSION_DELETE_1 = "delete from cobis";
	private static final String SESSION_DELETE_2 = "cts_session where cts_id_sesion=?";

	private DatabaseService databaseService;
	private CobisJdbcTemplateFactory jdbcTemplateFactory;
	private CobisStoredProcedureFactory storedProcedureFactory;
	private IMultiBackEndResolverService multiBackEndService;
	private ISessionService oldSessionService;
	
	/**
	 * The login properties supply role, office, terminal and server, and each is cast to String,
	 * so a value of another type throws ClassCastException. Session id and culture start as null,
	 * and the id is filled in by loginCobis.
	 */
	@Override
	public String login(String username, String password, String backEndId, LoginProperties properties) throws LoginException {
		String role = (String) properties.get("role");
		String office = (String) properties.get("office");
		String terminal = (String) properties.get("terminal");
		String server = (String) properties.get("server");
		CobisSession session = new CobisSession(null, backEndId, username, role, null,	CONTEXT_ID, office, terminal, server, "5000");
		// Registration runs only after the login procedure succeeds, so a rejected login leaves no
		// row. If the insert fails, the procedure has already run.
		CobisSession newSession = loginCobis(session);
		registerCtsSession(newSession);
		return newSession.getSessionId();
	}

	@Override
	public void logout(String sessionId, String backEndId) {
		// Looking up the session first makes an unknown id fail with IllegalSessionIdException
		// before any logout procedure runs.
		CobisSession session = getSession(sessionId, backEndId);
		logoutCobis(session);
		// The row is deleted only when logoutCobis returns normally; if the procedure reports an
		// error, the row stays.
		removeCtsSession(session);
	}

	/**
	 * Reads the single session-table row for sessionId from the back end's database and rebuilds a
	 * CobisSession from it. The backEndId passed in is kept on the result rather than read from
	 * the row.
	 */
	@Override
	public CobisSession getSession(String sessionId, String backEndId) throws IllegalSessionIdException {
		DataSource dataSource = this.databaseService.getDataSource(getDBMSByBackend(backEndId));
		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
		jdbcTemplate.setDataSource(dataSource);
		jdbcTemplate.setTimeout(10);
		String sql = getSessionQuery(backEndId);
		try {
			// Columns are read by position in the order of SESSION_QUERY_1: office, role, user,
			// terminal, culture, server, session number.
			return jdbcTemplate.queryForObject(sql, new CobisRowMapper<CobisSession>() {
				@Override
				public CobisSession mapRow(ResultSet rs, int rowNum) throws SQLException {
					int office = rs.getInt(1);
					int role = rs.getInt(2);
					String user = rs.getString(3);
					String terminal = rs.getString(4);
					String culture = rs.getString(5);
					String server = rs.getString(6);
					int sessionNumber = rs.getInt(7);
					// Role, office and session number are read as int and turned into strings, so
					// a SQL NULL in any of them becomes "0" through getInt.
					return new CobisSession(sessionId, backEndId, user, String.valueOf(role), culture, 
							CONTEXT_ID, String.valueOf(office), terminal, server, String.valueOf(sessionNumber));
				}
			}, new Object[] { sessionId });
		} catch (CobisEmptyResultException e) {
			// No matching row means the id is unknown to this back end, and the exception carries
			// client error code 80103.
			IllegalSessionIdException ex = new IllegalSessionIdException("Session [sessionId=" + sessionId + ", backEndId=" + backEndId + "]");
			ex.setClientErrorCode(80103);
			throw ex;
		}
	}

	/**
	 * @deprecated This setter has no effect.
	 */
	@Deprecated
	@Override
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
	 * Sets the jdbcTemplateFactory.
	 * 
	 * @param jdbcTemplateFactory the jdbcTemplateFactory to set
	 */
	public void setJdbcTemplateFactory(CobisJdbcTemplateFactory jdbcTemplateFactory) {
		this.jdbcTemplateFactory = jdbcTemplateFactory;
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
	 * Runs the login procedure in the master database. Success is signalled by the procedure
	 * raising an error whose code equals the back end's middleware communication code; a normal
	 * return is treated as a failed login.
	 */
	private CobisSession loginCobis(CobisSession session) {
		String databaseName = getDBMSByBackend(session.getBackEndId());
		DataSource dataSource = this.databaseService.getDataSource(databaseName);
		String separator = this.databaseService.getSeparator(databaseName);
		// Error code that marks a successful login for this database, compared against the SQL
		// error raised by the procedure.
		int wcode = this.databaseService.getMiddlewareBDDCommunicationCode(databaseName);
		try {
			CobisStoredProcedure storedProcedure = this.storedProcedureFactory.getInstance();
			storedProcedure.setDataSource(dataSource);
			storedProcedure.setTimeout(10);
			// The procedure's results are skipped because the outcome is read only from the raised
			// error.
			storedProcedure.setSkipResultsProcessing(true);
			storedProcedure.setDatabase("master");
			storedProcedure.setDatabaseSeparator(separator);
			storedProcedure.setName("sp_reclogin");
			storedProcedure.addInParam("@i_login", Types.VARCHAR, session.getUser());
			storedProcedure.addInParam("@i_role", Types.INTEGER, session.getRole());
			storedProcedure.addInParam("@i_office", Types.INTEGER, session.getOffice());
			storedProcedure.addInParam("@i_terminal", Types.VARCHAR, session.getTerminal());
			storedProcedure.addInParam("@i_server", Types.VARCHAR, session.getServer());
			storedProcedure.addInParam("@s_sesn", Types.INTEGER, session.getSessionNumber());
			storedProcedure.execute();
		} catch (CobisUncategorizedSQLException e) {
			SQLException sqle = e.getSQLException();
			// A matching code is passed on to check the message; any other SQL error becomes a
			// LoginException carrying the original message.
			if (wcode == sqle.getErrorCode()) {
				return processError44441(session, sqle);
			} else {
				throw new LoginException(e.getMessage());
			}
		}
		// Reached only when the procedure completes without raising an error.
		throw new LoginException("no raiserror 44441 l");
	}
	
	/**
	 * Accepts the login only when the raised message is exactly "l". It then returns a copy of the
	 * session with a newly generated id and all other fields unchanged; any other message becomes
	 * a LoginException.
	 */
	private CobisSession processError44441(CobisSession session, SQLException sqle) {
		if ("l".equals(sqle.getMessage())) {
			String sessionId = SessionIdGenerator.generateSessionId();
			return new CobisSession(
					sessionId, session.getBackEndId(), session.getUser(), 
					session.getRole(), session.getCulture(), session.getContextId(), 
					session.getOffice(), session.getTerminal(), session.getServer(), session.getSessionNumber());
		} else {
			throw new LoginException(sqle.getMessage());
		}
	}

	private void logoutCobis(CobisSession session) {
		// Stays false if the exception is thrown before the database type is checked, so the plain
		// 44441 code is then expected.
		boolean isSqlServer2012=false;
		try {
			String databaseName = getDBMSByBackend(session.getBackEndId());
			DataSource dataSource = this.databaseService.getDataSource(databaseName);
			String separator = this.databaseService.getSeparator(databaseName);
			// The code that marks a successful logout depends on the database type: 144441 when
			// isDBSqlServer2012 is true, and 44441 otherwise.
			isSqlServer2012= this.databaseService.isDBSqlServer2012(databaseName);
			CobisStoredProcedure storedProcedure = this.storedProcedureFactory.getInstance();
			storedProcedure.setDataSource(dataSource);
			storedProcedure.setTimeout(10);
			storedProcedure.setSkipResultsProcessing(true);
			storedProcedure.setDatabase("master");
			storedProcedure.setDatabaseSeparator(separator);
			storedProcedure.setName("sp_endlogin");
			storedProcedure.addInParam("@i_login", Types.VARCHAR, session.getUser());
			storedProcedure.addInParam("@i_server", Types.VARCHAR, session.getServer());
			storedProcedure.addInParam("@s_sesn", Types.INTEGER, session.getSessionNumber());
			storedProcedure.execute();
		} catch (CobisUncategorizedSQLException e) {
			SQLException sqle = e.getSQLException();
			
			// Returning from inside the catch is the only normal exit. It needs the expected code
			// together with the message "e"; every other error falls through to a LoginException.
			if(isSqlServer2012) {
				switch (sqle.getErrorCode()) {
					case 144441:
						if ("e".equals(sqle.getMessage())) {
							return;
						}
					}
			}
			else {
				switch (sqle.getErrorCode()) {
				case 44441:
					if ("e".equals(sqle.getMessage())) {
						return;
					}
				}
			}
			throw new LoginException(e.getMessage());
		}
		// A logout procedure that completes without raising an error is treated as a failure.
		throw new LoginException("no raiserror 44441 e");
	}

	/**
	 * Inserts the logged-in session as a row. The eight values follow the column order of
	 * SESSION_INSERT_2, and the last column always receives "0".
	 */
	private void registerCtsSession(CobisSession session) {
		DataSource dataSource = this.databaseService.getDataSource(getDBMSByBackend(session.getBackEndId()));
		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
		jdbcTemplate.setDataSource(dataSource);
		jdbcTemplate.setTimeout(10);
		String sql = getSessionInsert(session.getBackEndId());
		Object[] params = new Object[] { session.getSessionId(), session.getUser(), session.getRole(), session.getTerminal(), session.getOffice(), session.getServer(), session.getSessionNumber(), "0" };
		// Role, office and session number are held as strings but bound as INTEGER, so each must
		// hold a numeric string.
		int[] types = new int[] { Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR };
		jdbcTemplate.update(sql, params, types);
	}

	/**
	 * Deletes the session-table row matching the session id in the back end's database.
	 */
	private void removeCtsSession(CobisSession session) {
		DataSource dataSource = this.databaseService
				.getDataSource(getDBMSByBackend(session.getBackEndId()));
		CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
		jdbcTemplate.setDataSource(dataSource);
		jdbcTemplate.setTimeout(10);
		String sql = getSessionDelete(session.getBackEndId());
		Object[] params = new Object[] { session.getSessionId() };
		int[] types = new int[] { Types.VARCHAR };
		jdbcTemplate.update(sql, params, types);
	}
	
	/**
	 * The three query builders share one pattern: fixed text, then the back end's separator, then
	 * the rest of the statement starting with "cts_session".
	 */
	private String getSessionInsert(String backEndId) {
		String separator = this.databaseService.getSeparator(getDBMSByBackend(backEndId));		
		StringBuilder query = new StringBuilder();
		query.append(SESSION_INSERT_1);
		query.append(separator);
		query.append(SESSION_INSERT_2);
		query.append(SESSION_INSERT_3);
		return query.toString();
	}
	
	private String getSessionQuery(String backEndId) {
		String separator = this.databaseService.getSeparator(getDBMSByBackend(backEndId));
		StringBuilder query = new StringBuilder();
		query.append(SESSION_QUERY_1);
		query.append(separator);
		query.append(SESSION_QUERY_2);
		return query.toString();
	}
	
	private String getSessionDelete(String backEndId) {
		String separator = this.databaseService.getSeparator(getDBMSByBackend(backEndId));
		StringBuilder query = new StringBuilder();
		query.append(SESSION_DELETE_1);
		query.append(separator);
		query.append(SESSION_DELETE_2);
		return query.toString();
	}

	
    /**
     * Maps a back-end id to the database name used by DatabaseService; every DataSource and
     * separator lookup in this class goes through it, so oldSessionService must be set first.
     */
    private String getDBMSByBackend(String backEndId) {
    	return this.oldSessionService.getDBMSByBackEnd(backEndId);
	}
	/**
	 * Sets the oldSessionService.
	 * 
	 * @param oldSessionService the oldSessionService to set
	 */
	public void setOldSessionService(ISessionService oldSessionService) {
		this.oldSessionService = oldSessionService;
	}
}
