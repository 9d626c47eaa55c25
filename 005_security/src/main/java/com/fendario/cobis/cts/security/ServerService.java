package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Session;

/**
 * Builds the server instance from the server parameters.
 */
public interface ServerService {

	public Server getServerInstance(Session session);
}
