// Stand-in for the COBIS platform's context domain: a user's session.
package com.fendario.cobisv.commons.context;

import java.util.Map;

public interface Session {

	public String getSessionId();

	public String getBackEndId();

	public String getUser();

	public String getRole();

	public String getContextId();

	public Map<String, Object> getAttributes();
}
