// Stand-in for the designer BLI runtime: finds a request's entities and converts values.
package com.fendario.designer.bli.util;

import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.DynamicRequest;

public class BLIUtils {

	public static DataEntity getDataEntity(DynamicRequest request, String name) {
		return request.getEntity(name);
	}

	/** The grid row: the request's entity named by its argument "row", or null when it names none. */
	public static DataEntity getRowDataEntity(DynamicRequest request) {
		Object row = request.getArgs().get("row");
		return row == null ? null : request.getEntity(row.toString());
	}

	public static Object convertToType(Object value, Class<?> type) {
		return value == null ? null : type == String.class ? value.toString() : type.cast(value);
	}
}
