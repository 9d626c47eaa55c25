// Stand-in for the designer runtime: a list of entities, as a grid or a query holds them.
package com.fendario.designer.api;

import java.util.ArrayList;
import java.util.List;

public class DataEntityList {

	private List<DataEntity> dataList = new ArrayList<>();

	public List<DataEntity> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataEntity> dataList) {
		this.dataList = dataList;
	}

	public void add(DataEntity entity) {
		dataList.add(entity);
	}
}
