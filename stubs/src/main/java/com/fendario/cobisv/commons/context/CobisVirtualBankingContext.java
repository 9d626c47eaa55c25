// Stand-in for the COBIS platform's context domain: the context of a virtual banking request.
package com.fendario.cobisv.commons.context;

public class CobisVirtualBankingContext extends CobisContext {

	public CobisVirtualBankingContext(CobisVirtualBankingSession session, Server server) {
		super(session, server);
	}

	public CobisVirtualBankingContext(CobisVirtualBankingSession session, Server server, Service service) {
		super(session, server, service);
	}
}
