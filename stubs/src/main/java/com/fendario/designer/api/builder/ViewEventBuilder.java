// Stand-in for the designer runtime: the builder of a view's events.
package com.fendario.designer.api.builder;

public abstract class ViewEventBuilder extends EventBuilder {
}
