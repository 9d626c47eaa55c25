// Stand-in for the COBIS web kernel: which result column (from 1) fills which entity property.
package com.fendario.cobis.cwc.kernel.sp.dto;

import com.fendario.designer.api.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapperResult {

	private final Map<Property<?>, Integer> columns = new LinkedHashMap<>();

	public void addMapper(Property<?> property, int column) {
		columns.put(property, column);
	}

	public Map<Property<?>, Integer> getColumns() {
		return columns;
	}
}
