/*
 * Creates request contexts from a session and server, optionally with a service, and also creates
 * new contexts with or without an existing one.
 */
package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Creates request contexts through the context service of the session's context.
 */
public interface ContextFactory {

	/**
	 * Only this form declares IllegalContextIdException, beside the IllegalSessionException that
	 * the three-argument form also declares.
	 */
	public Context createContext(Session session, Server server)
			throws IllegalContextIdException, IllegalSessionException;

	public Context createContext(Session session, Server server, Service service)
			throws IllegalSessionException;

	public Context createNewContext();

	public Context createNewContext(Context context);
}
