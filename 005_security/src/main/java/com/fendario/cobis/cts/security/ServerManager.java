package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Session;

/**
 * Gives the server instance that serves a session's request.
 */
public interface ServerManager {

	public Server getServerInstance(Session session);
}
