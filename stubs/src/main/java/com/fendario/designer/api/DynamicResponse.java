// Stand-in for the designer runtime: what an event answers, its data, success flag and messages.
package com.fendario.designer.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicResponse {

	private Map<String, Object> data;
	private boolean success;
	private List<String> messages = new ArrayList<>();

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
}
