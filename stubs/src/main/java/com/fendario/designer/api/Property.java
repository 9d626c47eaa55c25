// Stand-in for the designer runtime: an entity property, its name and type.
package com.fendario.designer.api;

public class Property<T> {

	private final String name;
	private final Class<T> type;
	private final boolean primaryKey;

	public Property(String name, Class<T> type, boolean primaryKey) {
		this.name = name;
		this.type = type;
		this.primaryKey = primaryKey;
	}

	public String getName() {
		return name;
	}

	public Class<T> getType() {
		return type;
	}
}
