// Stand-in for the designer runtime: what every event's arguments give, the message manager.
package com.fendario.designer.api.customization.arguments;

public interface IEventArgs {

	MessageManager getMessageManager();
}
