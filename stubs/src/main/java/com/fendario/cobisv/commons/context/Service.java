// Stand-in for the COBIS platform's context domain: a service of the catalog.
package com.fendario.cobisv.commons.context;

import java.io.Serializable;

public class Service implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String serviceId;
	private final String claseName;
	private final String methodName;

	public Service(String serviceId, String claseName, String methodName) {
		this.serviceId = serviceId;
		this.claseName = claseName;
		this.methodName = methodName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getClaseName() {
		return claseName;
	}

	@Override
	public String toString() {
		return "Service [serviceId=" + serviceId + ", class=" + claseName + ", method=" + methodName + "]";
	}
}
