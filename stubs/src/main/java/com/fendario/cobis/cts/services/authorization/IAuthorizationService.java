// Stand-in for the CTS platform: the former authorization service, still asked for the DBMS of a back end.
package com.fendario.cobis.cts.services.authorization;

public interface IAuthorizationService {

	public String getDBMSByBackEnd(String backEndId);
}
