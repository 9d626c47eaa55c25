// Stand-in for the COBIS platform's context domain: the context of a COBIS request.
package com.fendario.cobisv.commons.context;

public class CobisContext implements Context {

	private final CobisSession session;
	private final Server server;
	private final Service service;

	public CobisContext(CobisSession session, Server server) {
		this(session, server, null);
	}

	public CobisContext(CobisSession session, Server server, Service service) {
		this.session = session;
		this.server = server;
		this.service = service;
	}

	public String getContextId() {
		return session.getContextId();
	}

	public CobisSession getSession() {
		return session;
	}

	public Server getServer() {
		return server;
	}

	public Service getService() {
		return service;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + session + ", " + server + ", " + service + "]";
	}
}
