// Stand-in for the COBIS web kernel: maps a procedure's result rows into entities.
package com.fendario.cobis.cwc.kernel.sp.impl;

import com.fendario.cobis.cwc.kernel.sp.dto.MapperResult;
import com.fendario.designer.api.DataEntity;
import com.fendario.ecobis.map.Mapper;
import com.fendario.ecobis.map.dto.Result;

public class ExecutorSP {

	/** The mapper whose results it maps; the results come to entityMapping. */
	public ExecutorSP(Mapper mapper) {
	}

	/** The entity of a row (from 1): each property takes its column's value. */
	public DataEntity entityMapping(Result result, int row, MapperResult mapperResult) {
		DataEntity entity = new DataEntity();
		mapperResult.getColumns().forEach((property, column) -> entity.getValues().put(property.getName(),
				result.getValue(row, column)));
		return entity;
	}
}
