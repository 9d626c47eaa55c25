// Stand-in for the COBIS platform's DB service factory: each DBMS's JNDI name, separator, type, SQL Server
// 2012 flag and middleware code, from the settings "db.<dbms>.jndi", ".separator", ".type",
// ".sqlserver2012" and ".middlewareCode".
package com.fendario.cobis.platform;

import com.fendario.cobis.commons.db.IDBServiceFactory;

import java.util.Properties;

public class DBServiceFactory implements IDBServiceFactory {

	private final Properties settings;

	public DBServiceFactory(Properties settings) {
		this.settings = settings;
	}

	public String getDatasource(String dbmsName) {
		return setting(dbmsName, "jndi");
	}

	public String getSeparator(String dbmsName) {
		return setting(dbmsName, "separator");
	}

	public String getDbType(String dbmsName) {
		return setting(dbmsName, "type");
	}

	public Boolean isDBSqlServer2012(String dbmsName) {
		return Boolean.valueOf(setting(dbmsName, "sqlserver2012"));
	}

	public int getMiddlewareBDDCommunicationCode(String dbmsName) {
		return Integer.parseInt(setting(dbmsName, "middlewareCode"));
	}

	private String setting(String dbmsName, String name) {
		return settings.getProperty("db." + dbmsName + "." + name);
	}
}
