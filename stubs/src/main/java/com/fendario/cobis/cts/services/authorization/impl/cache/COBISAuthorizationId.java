// Stand-in for the CTS platform: the key of an authorization answer in the CTSAuthorization cache.
package com.fendario.cobis.cts.services.authorization.impl.cache;

import java.io.Serializable;
import java.util.Objects;

public class COBISAuthorizationId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String user;
	private int role;
	private String backEndId;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setBackEndId(String backEndId) {
		this.backEndId = backEndId;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof COBISAuthorizationId)) {
			return false;
		}
		COBISAuthorizationId id = (COBISAuthorizationId) other;
		return role == id.role && Objects.equals(serviceId, id.serviceId) && Objects.equals(user, id.user)
				&& Objects.equals(backEndId, id.backEndId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(serviceId, user, role, backEndId);
	}

	@Override
	public String toString() {
		return serviceId + "/" + user + "/" + role + "/" + backEndId;
	}
}
