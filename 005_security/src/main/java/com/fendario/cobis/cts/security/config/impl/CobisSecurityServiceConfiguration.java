/*
 * Applies the security XML configuration to the three security managers. For each of the
 * session-manager, authorization-manager and service-repository sections under the root, every
 * nested service element's id selects that context's implementation from the matching manager, and
 * setDatabaseName(null) is called on it. The three managers come in through the setters and must
 * all be set before loadConfiguration runs, because every section uses its manager without a null
 * check. The sections run in a fixed order, so a failure in an earlier section stops the later
 * ones.
 */
package com.fendario.cobis.cts.security.config.impl;

import com.fendario.cobis.commons.configuration.IConfigurationReader;
import com.fendario.cobis.cts.security.AuthorizationManager;
import com.fendario.cobis.cts.security.AuthorizationService;
import com.fendario.cobis.cts.security.ServiceRepository;
import com.fendario.cobis.cts.security.ServiceRepositoryManager;
import com.fendario.cobis.cts.security.SessionManager;
import com.fendario.cobis.cts.security.SessionService;
import com.fendario.cobis.cts.security.config.SecurityServiceConfiguration;

import java.util.List;

import org.dom4j.Element;

public class CobisSecurityServiceConfiguration implements
		SecurityServiceConfiguration {
	/**
	 * Element names read under the configuration root; SERVICE and ID name each child entry and
	 * its context id attribute.
	 */
	private static final String SESSION_MANAGER = "session-manager";
	private static final String AUTHORIZATION_MANAGER = "authorization-manager";
	private static final String SERVICE_REPOSITORY = "service-repository";
	private static final String SERVICE = "service";
	private static final String ID = "id";

	private SessionManager sessionManager;
	private AuthorizationManager authorizationManager;
	private ServiceRepositoryManager serviceRepositoryManager;

	public void loadConfiguration(IConfigurationReader reader) {
		Element root = reader.getRootElement();
		
		// dom4j's element returns null when the section is absent, so a configuration without
		// session-manager fails on the next line with a NullPointerException.
		Element sessionManagerElement = root.element(SESSION_MANAGER);
		List<Element> sessionServiceElements = sessionManagerElement.elements(SERVICE);
		if(sessionServiceElements != null && sessionServiceElements.size() > 0) {
			for(Element sessionServiceElement : sessionServiceElements) {
				// The id attribute is the context id used as the lookup key; when the attribute is
				// missing, null is passed to the manager.
				String contextId = sessionServiceElement.attributeValue(ID);
				SessionService sessionService = sessionManager.getSessionServiceImplementation(contextId);
				sessionService.setDatabaseName(null);
			}
		}

		Element authorizationManagerElement = root.element(AUTHORIZATION_MANAGER);
		List<Element> authorizationServiceElements = authorizationManagerElement.elements(SERVICE);
		if(authorizationServiceElements != null && authorizationServiceElements.size() > 0) {
			for(Element authorizationServiceElement : authorizationServiceElements) {
				String contextId = authorizationServiceElement.attributeValue(ID);
				AuthorizationService authorizationService = authorizationManager.getAuthorizationServiceImplementation(contextId);
				// With CobisAuthorizationManager, an id that has no registered implementation
				// throws IllegalContextIdException, which ends the whole load, including the
				// service-repository section.
				authorizationService.setDatabaseName(null);
			}
		}
		
		Element serviceRepositoryManagerElement = root.element(SERVICE_REPOSITORY);
		List<Element> serviceRepositoryElements = serviceRepositoryManagerElement.elements(SERVICE);
		if(serviceRepositoryElements != null && serviceRepositoryElements.size() > 0) {
			for(Element serviceRepositoryElement : serviceRepositoryElements) {
				String contextId = serviceRepositoryElement.attributeValue(ID);
				ServiceRepository serviceRepository = serviceRepositoryManager.getServiceRepositoryImplementation(contextId);
				serviceRepository.setDatabaseName(null);
			}
		}
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void setAuthorizationManager(AuthorizationManager authorizationManager) {
		this.authorizationManager = authorizationManager;
	}

	public void setServiceRepositoryManager(
			ServiceRepositoryManager serviceRepositoryManager) {
		this.serviceRepositoryManager = serviceRepositoryManager;
	}

}
