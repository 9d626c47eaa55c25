// Stand-in for the CTS platform: resolves the DBMS that serves a back end.
package com.fendario.cobis.cts.commons.services;

public interface IMultiBackEndResolverService {

	public String getDBMS(String backEndId, String targetId, boolean useDefault);
}
