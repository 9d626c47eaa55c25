// Stand-in for the designer runtime: the builder of a form's events.
package com.fendario.designer.api.builder;

public abstract class FormEventBuilder extends EventBuilder {
}
