// Stand-in for the eCOBIS mapper: a result set of a procedure, its rows with their columns in order.
package com.fendario.ecobis.map.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Result {

	private final List<Map<String, Object>> rows;

	public Result(List<Map<String, Object>> rows) {
		this.rows = rows;
	}

	public int getRowsNumber() {
		return rows.size();
	}

	/** The value at a row and a column, both counted from 1. */
	public Object getValue(int row, int column) {
		return new ArrayList<>(rows.get(row - 1).values()).get(column - 1);
	}
}
