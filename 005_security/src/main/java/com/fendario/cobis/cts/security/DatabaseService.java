package com.fendario.cobis.cts.security;

import javax.sql.DataSource;

/**
 * Gives the data source and the properties of a database.
 */
public interface DatabaseService {

	public String getSeparator(String databaseName);

	public DataSource getDataSource(String databaseName);

	public Boolean isDBSqlServer2012(String databaseName);

	public int getMiddlewareBDDCommunicationCode(String databaseName);
}
