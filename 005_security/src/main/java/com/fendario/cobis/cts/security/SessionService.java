package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Session;

/**
 * Logs users in and out and gives their sessions, for one context.
 */
public interface SessionService {

	public String login(String username, String password, String backEndId, LoginProperties properties)
			throws LoginException;

	public void logout(String sessionId, String backEndId);

	public Session getSession(String sessionId, String backEndId) throws IllegalSessionIdException;

	@Deprecated
	public void setDatabaseName(String databaseName);
}
