// Stand-in for the COBIS platform's context domain: a COBIS user's session.
package com.fendario.cobisv.commons.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CobisSession implements Session, Serializable {

	private static final long serialVersionUID = 1L;

	private final String sessionId;
	private final String backEndId;
	private final String user;
	private final String role;
	private final String culture;
	private final String contextId;
	private final String office;
	private final String terminal;
	private final String server;
	private final String sessionNumber;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public CobisSession(String sessionId, String backEndId, String user, String role, String culture,
			String contextId, String office, String terminal, String server, String sessionNumber) {
		this.sessionId = sessionId;
		this.backEndId = backEndId;
		this.user = user;
		this.role = role;
		this.culture = culture;
		this.contextId = contextId;
		this.office = office;
		this.terminal = terminal;
		this.server = server;
		this.sessionNumber = sessionNumber;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getBackEndId() {
		return backEndId;
	}

	public String getUser() {
		return user;
	}

	public String getRole() {
		return role;
	}

	public String getCulture() {
		return culture;
	}

	public String getContextId() {
		return contextId;
	}

	public String getOffice() {
		return office;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getServer() {
		return server;
	}

	public String getSessionNumber() {
		return sessionNumber;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [sessionId=" + sessionId + ", contextId=" + contextId + ", user=" + user
				+ ", role=" + role + ", office=" + office + ", terminal=" + terminal + ", server=" + server
				+ ", culture=" + culture + ", sesn=" + sessionNumber + "]";
	}
}
