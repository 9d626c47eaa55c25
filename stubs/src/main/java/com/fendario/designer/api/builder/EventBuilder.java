// Stand-in for the designer runtime: a set of events, each id with its command, that configure() fills.
package com.fendario.designer.api.builder;

import com.fendario.designer.api.customization.IExecuteCommand;

import java.util.HashMap;
import java.util.Map;

public abstract class EventBuilder {

	private final Map<String, IExecuteCommand> events = new HashMap<>();

	public abstract void configure();

	protected void addExecuteCommandEvent(String id, IExecuteCommand command) {
		events.put(id, command);
	}

	public Map<String, IExecuteCommand> getEvents() {
		return events;
	}
}
