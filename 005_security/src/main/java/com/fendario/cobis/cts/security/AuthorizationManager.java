package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Checks a session's permission on a service, through the authorization service of its context.
 */
public interface AuthorizationManager {

	public void checkPermission(Session session, Service service)
			throws ProductDisabledException, AccessDeniedException, IllegalContextIdException;

	public AuthorizationService getAuthorizationServiceImplementation(String contextId)
			throws IllegalContextIdException;
}
