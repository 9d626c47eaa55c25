// Stand-in for the designer runtime: a task service's events, each id with its command, and their dispatch.
package com.fendario.designer.api.managers;

import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.DynamicResponse;
import com.fendario.designer.api.builder.EventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.ILoadCatalogCobis;
import com.fendario.designer.api.customization.arguments.EventArgs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {

	private final Map<String, IExecuteCommand> commands = new ConcurrentHashMap<>();
	private ILoadCatalogCobis loadCatalogCobis;

	public void addEventBuilder(EventBuilder builder, Map<String, ?> params) {
		builder.configure();
		commands.putAll(builder.getEvents());
	}

	public void removeEventBuilder(EventBuilder builder, Map<String, ?> params) {
		builder.getEvents().forEach(commands::remove);
	}

	public void addLoadCatalogCobis(ILoadCatalogCobis loadCatalogCobis, Map<String, ?> params) {
		this.loadCatalogCobis = loadCatalogCobis;
	}

	public void removeLoadCatalogCobis() {
		loadCatalogCobis = null;
	}

	public DynamicResponse processEvent(String event, String source, DynamicRequest request, Object[] args) {
		EventArgs eventArgs = new EventArgs();
		IExecuteCommand command = source == null ? null : commands.get(source);
		if (command == null) {
			eventArgs.setSuccess(false);
			eventArgs.getMessageManager().showErrorMsg("No event registered for " + source);
		} else {
			command.executeCommand(request, eventArgs);
		}
		DynamicResponse response = new DynamicResponse();
		response.setData(request.getData());
		response.setSuccess(eventArgs.isSuccess());
		response.setMessages(eventArgs.getMessageManager().getMessages());
		return response;
	}
}
