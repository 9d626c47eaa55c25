/*
 * Mutable holder for one database's separator, data source and type string, with a plain getter
 * and setter per field and no checks.
 */
package com.fendario.cobis.cts.security.impl;

import javax.sql.DataSource;

/**
 * A configured database: its separator, data source and type.
 */
public class Database {
	/**
	 * All three fields stay null until their setters run.
	 */
	private String separator;
	private DataSource datasource;
	private String type;

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public DataSource getDatasource() {
		return datasource;
	}

	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
