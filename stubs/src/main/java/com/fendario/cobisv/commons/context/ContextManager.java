// Stand-in for the COBIS platform's context domain: holds the context of the request this thread serves.
package com.fendario.cobisv.commons.context;

public class ContextManager {

	private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<Context>();

	public static Context getContext() {
		return CONTEXT.get();
	}

	public static void setContext(Context context) {
		CONTEXT.set(context);
	}
}
