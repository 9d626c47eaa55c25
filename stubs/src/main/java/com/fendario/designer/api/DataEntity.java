// Stand-in for the designer runtime: an entity, a map of property name to value.
package com.fendario.designer.api;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataEntity {

	private String entityName;
	private Map<String, Object> values = new LinkedHashMap<>();

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public void setValues(Map<String, Object> values) {
		this.values = values;
	}

	public <T> T get(Property<T> property) {
		Object value = values.get(property.getName());
		Class<T> type = property.getType();
		if (value instanceof Number && !type.isInstance(value)) {
			// JSON numbers come back as the narrowest type: give the property's own
			Number number = (Number) value;
			if (type == Integer.class) {
				value = number.intValue();
			} else if (type == Long.class) {
				value = number.longValue();
			} else if (type == Double.class) {
				value = number.doubleValue();
			} else if (type == BigDecimal.class) {
				value = new BigDecimal(number.toString());
			}
		}
		return type.cast(value);
	}

	public <T> void set(Property<T> property, T value) {
		values.put(property.getName(), value);
	}
}
