// Stand-in for the COBIS JDBC layer: the database raised an error, kept with its code and message.
package com.fendario.cobis.jdbc;

import java.sql.SQLException;

import org.springframework.jdbc.UncategorizedSQLException;

public class CobisUncategorizedSQLException extends UncategorizedSQLException {

	private static final long serialVersionUID = 1L;

	public CobisUncategorizedSQLException(String task, SQLException cause) {
		super(task, null, cause);
	}
}
