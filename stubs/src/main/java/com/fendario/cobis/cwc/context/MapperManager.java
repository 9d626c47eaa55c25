// Stand-in for the COBIS web context: gives a Mapper on the back end's data source, which the host hands in.
package com.fendario.cobis.cwc.context;

import com.fendario.ecobis.map.Mapper;

import javax.sql.DataSource;

public class MapperManager {

	private static DataSource dataSource;

	public static void setDataSource(DataSource dataSource) {
		MapperManager.dataSource = dataSource;
	}

	public static Mapper get(Class<? extends Mapper> type) {
		return new Mapper(dataSource);
	}
}
