package com.fendario.cobis.commons.db;

/**
 * Describes the configured DBMS: their data sources, separators and types.
 */
public interface IDBServiceFactory {

	/**
	 * @return the JNDI name of the DBMS data source
	 */
	public String getDatasource(String dbmsName);

	public String getSeparator(String dbmsName);

	public String getDbType(String dbmsName);

	public Boolean isDBSqlServer2012(String dbmsName);

	public int getMiddlewareBDDCommunicationCode(String dbmsName);
}
