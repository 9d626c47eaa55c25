/*
 * Builds request contexts from sessions. A CobisVirtualBankingSession, with its server and
 * optionally the target service, is wrapped in a CobisVirtualBankingContext, and any other session
 * type is rejected with IllegalSessionException. A new CobisContext can also be derived from an
 * existing one by keeping its session and asking cobisServerService for a server for it.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.security.ContextService;
import com.fendario.cobis.cts.security.IllegalContextException;
import com.fendario.cobis.cts.security.IllegalSessionException;
import com.fendario.cobisv.commons.context.CobisContext;
import com.fendario.cobisv.commons.context.CobisSession;
import com.fendario.cobisv.commons.context.CobisVirtualBankingContext;
import com.fendario.cobisv.commons.context.CobisVirtualBankingSession;
import com.fendario.cobisv.commons.context.Context;
import com.fendario.cobisv.commons.context.ContextManager;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Cobis implementation for {@link ContextService}.
 *
 */
public class CobisVirtualBankingContextService implements ContextService {
	
	private CobisServerService cobisServerService;

	@Override
	public CobisVirtualBankingContext createContext(Session session, Server server) throws IllegalSessionException {
		if(session instanceof CobisVirtualBankingSession) {
			CobisVirtualBankingSession cobisVirtualBankingSession =(CobisVirtualBankingSession) session;
			return new CobisVirtualBankingContext(cobisVirtualBankingSession, server);
		}
		throw new IllegalSessionException(session.toString());	
	}

	@Override
	public Context createContext(Session session, Server server, Service service) throws IllegalSessionException {
		if(session instanceof CobisVirtualBankingSession) {
				CobisVirtualBankingSession cobisVirtualBankingSession =(CobisVirtualBankingSession) session;
				return new CobisVirtualBankingContext(cobisVirtualBankingSession, server, service);
		}
		throw new IllegalSessionException(session.toString());	
	}

	/**
	 * Uses the context that ContextManager currently holds as the source for the new one.
	 */
	public Context createNewContext() {
		Context context = ContextManager.getContext();
		return createNewContext(context);
	}

	@Override
	public Context createNewContext(Context context) {
		// Only a CobisContext is accepted, and its session is reused unchanged while the server is
		// looked up again. A null context fails the instanceof check and then throws
		// NullPointerException when toString is called.
		if(context instanceof CobisContext) {
			CobisContext cobisContext = (CobisContext)  context;
			CobisSession cobisSession = cobisContext.getSession();
			Server server = cobisServerService.getServerInstance(cobisSession);
			return new CobisContext(cobisSession, server);
		}
		throw new IllegalContextException(context.toString());
	}
	
	/**
	 * Sets the cobisServerService.
	 * 
	 * @param cobisServerService the cobisServerService to set
	 */
	public void setCobisServerService(CobisServerService cobisServerService) {
		this.cobisServerService = cobisServerService;
	}
}
