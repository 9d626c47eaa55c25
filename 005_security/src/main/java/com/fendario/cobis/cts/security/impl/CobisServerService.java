/*
 * Builds a Server description for a session from the server name, a sequential number for the
 * session's back-end and that back-end's process date, all read from IServerParamService.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.commons.exceptions.COBISInfrastructureRuntimeException;
import com.fendario.cobis.cts.commons.exceptions.CTSInfrastructureException;
import com.fendario.cobis.cts.commons.exceptions.CTSServiceException;
import com.fendario.cobis.cts.security.ServerService;
import com.fendario.cobis.cts.services.IServerParamService;
import com.fendario.cobisv.commons.context.Server;
import com.fendario.cobisv.commons.context.Session;

public class CobisServerService implements ServerService {
	/**
	 * Error code attached to the runtime exception raised when the sequential number cannot be
	 * obtained.
	 */
	private static final int SSN_ERROR = 10000000;
	
	private IServerParamService serverParamService;

	@Override
	public Server getServerInstance(Session session) {
		String backEndId = session.getBackEndId();
		String server = serverParamService.getServerName();
		String sequencial = null;
		try {
			// Both checked failures are wrapped with the same code and message, and either one
			// stops the call before the process date is queried.
			long ssn = serverParamService.getSequentialNumber(backEndId);
			sequencial = String.valueOf(ssn);

		} catch (CTSServiceException e) {
			throw new COBISInfrastructureRuntimeException(SSN_ERROR, "Error getting sequencial number", e); 
		} catch (CTSInfrastructureException e) {
			throw new COBISInfrastructureRuntimeException(SSN_ERROR, "Error getting sequencial number", e);
		}
		
		String processDate = serverParamService.consultProcessDate(backEndId);

		return new Server(server, sequencial, processDate);
	}
	
	
	public void setServerParamService(IServerParamService serverParamService) {
		this.serverParamService = serverParamService;
	}
	
}
