// Stand-in for the CTS platform: the application server's request message.
package com.fendario.cobis.cts.dtos;

import com.fendario.cobis.cts.domains.ICTSMessage;

import java.util.HashMap;
import java.util.Map;

public class CTSMessageAS implements ICTSMessage {

	private final Map<String, String> header = new HashMap<String, String>();

	public void addFieldInHeader(String name, char type, String value) {
		header.put(name, value);
	}

	public String readValueFieldInHeader(String name) {
		return header.get(name);
	}
}
