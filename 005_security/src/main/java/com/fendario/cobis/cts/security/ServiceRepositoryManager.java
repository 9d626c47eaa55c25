package com.fendario.cobis.cts.security;

import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

/**
 * Finds a service of the catalog through the repository of the session's context.
 */
public interface ServiceRepositoryManager {

	public Service getService(Session session, String serviceId) throws ServiceNotFoundException;

	public ServiceRepository getServiceRepositoryImplementation(String contextId) throws IllegalContextIdException;
}
