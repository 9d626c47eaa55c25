package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Finds a service of the catalog, for one context.
 */
public interface ServiceRepository {

	public Service getService(Session session, String serviceId) throws ServiceNotFoundException;

	@Deprecated
	public void setDatabaseName(String databaseName);
}
