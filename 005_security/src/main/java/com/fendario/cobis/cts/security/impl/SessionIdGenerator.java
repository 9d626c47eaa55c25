/*
 * Builds session ids from the prefix "ID:" and a random UUID.
 */
package com.fendario.cobis.cts.security.impl;

import java.util.UUID;

public class SessionIdGenerator {

	static String generateSessionId() {
		UUID sessionId = UUID.randomUUID();
		return "ID:" + sessionId.toString();
	}
}
