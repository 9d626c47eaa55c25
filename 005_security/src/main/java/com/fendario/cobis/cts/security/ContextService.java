/*
 * Creates request contexts for a single context. It mirrors three of ContextFactory's methods, but
 * has no no-argument createNewContext and declares no IllegalContextIdException.
 */
package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Creates request contexts for one context.
 */
public interface ContextService {

	public Context createContext(Session session, Server server) throws IllegalSessionException;

	public Context createContext(Session session, Server server, Service service) throws IllegalSessionException;

	public Context createNewContext(Context context);
}
