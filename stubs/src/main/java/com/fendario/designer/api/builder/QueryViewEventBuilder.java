// Stand-in for the designer runtime: the builder of a query view's events.
package com.fendario.designer.api.builder;

public abstract class QueryViewEventBuilder extends EventBuilder {
}
