package com.fendario.cobis.cts.security;

import java.util.HashMap;

/**
 * The properties of a login: role, office, terminal, server and the header fields of the request.
 */
public class LoginProperties extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
