// Stand-in for the COBIS platform's context domain: the server instance that serves a request.
package com.fendario.cobisv.commons.context;

import java.io.Serializable;

public class Server implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String sequential;
	private final String processDate;

	public Server(String name, String sequential, String processDate) {
		this.name = name;
		this.sequential = sequential;
		this.processDate = processDate;
	}

	public String getName() {
		return name;
	}

	public String getSequential() {
		return sequential;
	}

	public String getProcessDate() {
		return processDate;
	}

	@Override
	public String toString() {
		return "Server [name=" + name + ", sequential=" + sequential + ", processDate=" + processDate + "]";
	}
}
