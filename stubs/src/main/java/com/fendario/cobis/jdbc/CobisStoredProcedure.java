// Stand-in for the COBIS JDBC layer: calls a stored procedure through spring-jdbc's SimpleJdbcCall.
package com.fendario.cobis.jdbc;

import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;

/**
 * Parameters go by name, the '@' dropped; those not given go as NULL. The result holds the OUT
 * parameters by name (RETURNCODE, the procedure's return status, among them) and, unless results
 * processing is skipped, the result sets as "#result-set-1", "#result-set-2"...
 */
public class CobisStoredProcedure {

	private final JdbcTemplate jdbcTemplate = new JdbcTemplate();
	private final Map<String, Object> params = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	private String database;
	private String name;

	public void setDataSource(DataSource dataSource) {
		jdbcTemplate.setDataSource(dataSource);
	}

	public void setTimeout(int seconds) {
		jdbcTemplate.setQueryTimeout(seconds);
	}

	public void setSkipResultsProcessing(boolean skip) {
		jdbcTemplate.setSkipResultsProcessing(skip);
	}

	public void setSkipUndeclaredResults(boolean skip) {
		jdbcTemplate.setSkipUndeclaredResults(skip);
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * The database is named to the driver apart from the procedure, so no separator goes between them.
	 */
	public void setDatabaseSeparator(String separator) {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addInParam(String paramName, int sqlType, Object value) {
		params.put(paramName.replace("@", ""), value);
	}

	public Map<String, Object> execute() {
		SimpleJdbcCall call = new SimpleJdbcCall(jdbcTemplate).withCatalogName(database).withProcedureName(name);
		try {
			return call.execute(new AbstractSqlParameterSource() {
				public boolean hasValue(String paramName) {
					return true;
				}

				public Object getValue(String paramName) {
					return params.get(paramName);
				}
			});
		} catch (DataAccessException e) {
			if (e.getCause() instanceof SQLException) {
				throw new CobisUncategorizedSQLException(database + "." + name, (SQLException) e.getCause());
			}
			throw e;
		}
	}
}
