// Stand-in for the CTS platform's configuration service: names in the message header the context whose
// service handles the kind of request (the setting "<kind>Service"), unless the header already names one.
package com.fendario.cobis.platform;

import com.fendario.cobis.cts.domains.ICTSMessage;
import com.fendario.cobis.cts.utils.ICTSApplyConfigurationService;

import java.util.Properties;

public class ApplyConfigurationService implements ICTSApplyConfigurationService {

	private final Properties settings;

	public ApplyConfigurationService(Properties settings) {
		this.settings = settings;
	}

	public ICTSMessage applyConfiguration(ICTSMessage message, String type) {
		String field = type + "Service";
		if (message.readValueFieldInHeader(field) == null) {
			message.addFieldInHeader(field, 'S', settings.getProperty(field));
		}
		return message;
	}
}
