/*
 * Answers database questions (separator, JNDI name, data source, type, database list, the SQL
 * Server 2012 flag and the middleware code) in one of two modes, chosen by whether
 * dbServiceFactory is set. With the factory, each answer comes from it, and data sources are
 * looked up by JNDI name through ServiceLocator. Without it, answers come from the injected
 * databaseMap of Database entries, and unknown names return null. getDatabaseList switches on
 * dbmsService instead. Back-end ids are accepted everywhere, but getDataBaseName returns the name
 * unchanged, so they never affect a result.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.commons.db.IDBServiceFactory;
import com.fendario.cobis.commons.dbms.IDbmsService;
import com.fendario.cobis.commons.exceptions.COBISInfrastructureRuntimeException;
import com.fendario.cobis.commons.exceptions.ServiceLocatorException;
import com.fendario.cobis.commons.utils.ServiceLocator;
import com.fendario.cobis.cts.security.DatabaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class CobisDatabaseService implements DatabaseService {
	private IDBServiceFactory dbServiceFactory;
	private IDbmsService dbmsService;
	/**
	 * Maps each name to its Database entry for the mode without a factory; it starts empty and is
	 * replaced as a whole by setDatabaseMap.
	 */
	private Map<String, Database> databaseMap;

	public CobisDatabaseService() {
		this.databaseMap = new HashMap<String, Database>();
	}

	public void setDbServiceFactory(IDBServiceFactory dbServiceFactory) {
		this.dbServiceFactory = dbServiceFactory;
	}

	public void setDbmsService(IDbmsService dbmsService) {
		this.dbmsService = dbmsService;
	}

	@Deprecated
	public String getDataBaseName(String databaseName, String backEndId) {
		return databaseName;
	}

	@Override
	public String getSeparator(String databaseName) {
		return getSeparator(databaseName, null);
	}

	public String getSeparator(String databaseName, String backEndId) {
		String backEndDatabaseName = getDataBaseName(databaseName, backEndId);

		if (this.dbServiceFactory == null) {
			if (this.databaseMap.containsKey(backEndDatabaseName)) {
				return this.databaseMap.get(backEndDatabaseName).getSeparator();
			} else {
				return null;
			}
		} else {
			return this.dbServiceFactory.getSeparator(backEndDatabaseName);
		}
	}

	public String getJndiName(String databaseName) {
		return getJndiName(databaseName, null);
	}

	public String getJndiName(String databaseName, String backEndId) {
		String backEndDatabaseName = getDataBaseName(databaseName, backEndId);

		if (this.dbServiceFactory == null) {
			// Without a factory there is no JNDI name, even for names that are present in
			// databaseMap.
			return null;
		} else {
			return this.dbServiceFactory.getDatasource(backEndDatabaseName);
		}
	}

	@Override
	public DataSource getDataSource(String databaseName) {
		return getDataSource(databaseName, null);
	}

	public DataSource getDataSource(String databaseName, String backEndId) {
		if (this.dbServiceFactory == null) {
			String backEndDatabaseName = getDataBaseName(databaseName, backEndId);

			if (this.databaseMap.containsKey(backEndDatabaseName)) {
				return this.databaseMap.get(backEndDatabaseName)
						.getDatasource();
			} else {
				return null;
			}
		} else {
			String jndi;

			try {
				// A ServiceLocatorException is rethrown as the unchecked
				// COBISInfrastructureRuntimeException, so callers through DatabaseService handle
				// no checked exception.
				jndi = getJndiName(databaseName, backEndId);
				return ServiceLocator.getInstance().getDataSource(jndi);
			} catch (ServiceLocatorException e) {
				throw new COBISInfrastructureRuntimeException(e);
			}
		}
	}

	public String getDataBaseType(String databaseName) {
		return getDataBaseType(databaseName, null);
	}

	public String getDataBaseType(String databaseName, String backEndId) {
		String backEndDatabaseName = getDataBaseName(databaseName, backEndId);
		
		if (this.dbServiceFactory == null) {
			if (this.databaseMap.containsKey(backEndDatabaseName)) {
				return this.databaseMap.get(backEndDatabaseName).getType();
			} else {
				return null;
			}
		} else {
			return this.dbServiceFactory.getDbType(backEndDatabaseName);
		}
	}

	/**
	 * Passing null here makes every lookup in map mode, and getDatabaseList without dbmsService,
	 * throw NullPointerException.
	 */
	public void setDatabaseMap(Map<String, Database> databaseMap) {
		this.databaseMap = databaseMap;
	}

	public List<String> getDatabaseList() {
		if (this.dbmsService == null) {
			// The key set is copied, so callers can change the returned list without touching
			// databaseMap.
			return new ArrayList<String>(this.databaseMap.keySet());
		} else {
			return this.dbmsService.getDbmsList();
		}
	}

	@Override
	public Boolean isDBSqlServer2012(String dbName) {
		if (this.dbServiceFactory == null) {
			// Without a factory, every database is reported as not being SQL Server 2012.
			return Boolean.FALSE;
		}
		return this.dbServiceFactory.isDBSqlServer2012(dbName);
	}
	
	@Override
	public int getMiddlewareBDDCommunicationCode(String dbmsName) {
		if (this.dbServiceFactory == null) {
			// the code of the raiserror 44441 that the login answers with
			return 44441;
		}
		return this.dbServiceFactory.getMiddlewareBDDCommunicationCode(dbmsName);
	}
	
}
