// Stand-in for the COBIS platform's context domain: a virtual banking client's session.
package com.fendario.cobisv.commons.context;

public class CobisVirtualBankingSession extends CobisSession {

	private static final long serialVersionUID = 1L;

	private final String client;
	private final String profile;
	private final String service;
	private final String subsidiary;

	public CobisVirtualBankingSession(String sessionId, String backEndId, String user, String role, String culture,
			String contextId, String office, String terminal, String server, String client, String profile,
			String service, String subsidiary) {
		super(sessionId, backEndId, user, role, culture, contextId, office, terminal, server, null);
		this.client = client;
		this.profile = profile;
		this.service = service;
		this.subsidiary = subsidiary;
	}

	public String getClient() {
		return client;
	}

	public String getProfile() {
		return profile;
	}

	public String getService() {
		return service;
	}

	@Override
	public String toString() {
		return super.toString() + " [client=" + client + ", profile=" + profile + ", service=" + service
				+ ", subsidiary=" + subsidiary + "]";
	}
}
