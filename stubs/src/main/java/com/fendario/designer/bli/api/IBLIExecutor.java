// Stand-in for the designer BLI runtime: a business logic item, run on an event's request.
package com.fendario.designer.bli.api;

import com.fendario.designer.api.DynamicRequest;

public interface IBLIExecutor {

	void execute(DynamicRequest request);
}
