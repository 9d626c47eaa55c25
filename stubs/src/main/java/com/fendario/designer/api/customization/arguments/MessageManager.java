// Stand-in for the designer runtime: collects the messages an event shows to the user.
package com.fendario.designer.api.customization.arguments;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

	private final List<String> messages = new ArrayList<>();

	public void showErrorMsg(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
