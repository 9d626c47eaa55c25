// Stand-in for the CTS platform: applies the configuration of a kind of request to a message.
package com.fendario.cobis.cts.utils;

import com.fendario.cobis.cts.domains.ICTSMessage;

public interface ICTSApplyConfigurationService {

	public ICTSMessage applyConfiguration(ICTSMessage message, String type);
}
