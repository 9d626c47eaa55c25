/*
 * Passes server lookups for a session straight to the injected ServerService, which must be set
 * before getServerInstance is called.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.security.ServerManager;
import com.fendario.cobis.cts.security.ServerService;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Session;

public class CobisServerManager implements ServerManager {
	private ServerService serverService;

	public Server getServerInstance(Session session) {
		return this.serverService.getServerInstance(session);
	}

	public void setServerService(ServerService serverService) {
		this.serverService = serverService;
	}
	
}
