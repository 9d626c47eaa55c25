// Stand-in for the eCOBIS mapper: runs a stored procedure on the back end through the COBIS JDBC layer.
package com.fendario.ecobis.map;

import com.fendario.cobis.jdbc.CobisStoredProcedure;
import com.fendario.cobis.jdbc.CobisUncategorizedSQLException;
import com.fendario.ecobis.map.dto.Result;
import com.fendario.ecobis.map.enums.SqlType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class Mapper {

	private final DataSource dataSource;
	private final Map<String, Param> params = new LinkedHashMap<>();
	private final List<Result> results = new ArrayList<>();
	private int returnCode;
	private String message;

	private record Param(SqlType type, String value) {
	}

	public Mapper(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void addInputParameter(String name, SqlType type, String value) {
		params.put(name, new Param(type, value));
	}

	/**
	 * Runs "[server].database.procedure" with the parameters given; false when the database raised an error,
	 * whose code and message returnCode() and getMessage() give.
	 */
	@SuppressWarnings("unchecked")
	public boolean execute(String name) {
		String[] parts = name.split("\\.");
		CobisStoredProcedure procedure = new CobisStoredProcedure();
		procedure.setDataSource(dataSource);
		procedure.setDatabase(parts[parts.length - 2]);
		procedure.setName(parts[parts.length - 1]);
		procedure.setSkipResultsProcessing(false);
		params.forEach((param, p) -> procedure.addInParam(param, p.type().getType(), p.value()));
		try {
			Map<String, Object> out = procedure.execute();
			returnCode = ((Number) out.get("RETURNCODE")).intValue();
			for (int i = 1; out.containsKey("#result-set-" + i); i++) {
				results.add(new Result((List<Map<String, Object>>) out.get("#result-set-" + i)));
			}
			return true;
		} catch (CobisUncategorizedSQLException e) {
			returnCode = e.getSQLException().getErrorCode();
			message = e.getSQLException().getMessage();
			return false;
		}
	}

	public int returnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public List<Result> getResults() {
		return results;
	}

	/** Releases what the call held: its parameters and results. */
	public void check() {
		params.clear();
		results.clear();
	}
}
