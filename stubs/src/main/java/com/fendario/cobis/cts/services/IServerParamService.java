// Stand-in for the CTS platform: the server's parameters.
package com.fendario.cobis.cts.services;

import com.fendario.cobis.cts.commons.exceptions.CTSInfrastructureException;
import com.fendario.cobis.cts.commons.exceptions.CTSServiceException;

public interface IServerParamService {

	public String getServerName();

	public long getSequentialNumber(String backEndId) throws CTSServiceException, CTSInfrastructureException;

	public String consultProcessDate(String backEndId);
}
