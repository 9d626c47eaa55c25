// Stand-in for the COBIS JDBC layer: gives a new template for each use.
package com.fendario.cobis.jdbc;

public class CobisJdbcTemplateFactory {

	public CobisJdbcTemplate getInstance() {
		return new CobisJdbcTemplate();
	}
}
