package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Checks a session's permission on a service, for one context.
 */
public interface AuthorizationService {

	public void checkPermission(Session session, Service service)
			throws ProductDisabledException, AccessDeniedException;

	@Deprecated
	public void setDatabaseName(String databaseName);
}
