// Stand-in for the CTS platform: the former session service, still asked for the DBMS of a back end.
package com.fendario.cobis.cts.services.session;

public interface ISessionService {

	public String getDBMSByBackEnd(String backEndId);
}
