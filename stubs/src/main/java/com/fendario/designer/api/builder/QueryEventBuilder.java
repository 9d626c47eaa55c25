// Stand-in for the designer runtime: the builder of a query's events.
package com.fendario.designer.api.builder;

public abstract class QueryEventBuilder extends EventBuilder {
}
