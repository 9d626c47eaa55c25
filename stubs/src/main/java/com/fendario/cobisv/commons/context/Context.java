// Stand-in for the COBIS platform's context domain: the context of a request.
package com.fendario.cobisv.commons.context;

public interface Context {

	public String getContextId();
}
