// Stand-in for the CTS platform's back-end resolver: the DBMS of a back end, from the settings
// "dbms.<backEndId>" and, for any other back end, "dbms.default".
package com.fendario.cobis.platform;

import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.services.authorization.IAuthorizationService;
import com.fendario.cobis.cts.services.session.ISessionService;

import java.util.Properties;

public class BackEndResolver implements IMultiBackEndResolverService, ISessionService, IAuthorizationService {

	private final Properties settings;

	public BackEndResolver(Properties settings) {
		this.settings = settings;
	}

	public String getDBMS(String backEndId, String targetId, boolean useDefault) {
		return getDBMSByBackEnd(backEndId);
	}

	public String getDBMSByBackEnd(String backEndId) {
		return settings.getProperty("dbms." + backEndId, settings.getProperty("dbms.default"));
	}
}
