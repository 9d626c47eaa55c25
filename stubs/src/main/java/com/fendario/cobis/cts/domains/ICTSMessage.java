// Stand-in for the CTS platform: a request message; only its header is used here.
package com.fendario.cobis.cts.domains;

public interface ICTSMessage {

	public void addFieldInHeader(String name, char type, String value);

	/**
	 * @return the field's value, or null when the header has no such field
	 */
	public String readValueFieldInHeader(String name);
}
