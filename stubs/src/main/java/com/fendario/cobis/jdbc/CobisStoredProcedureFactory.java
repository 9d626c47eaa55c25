// Stand-in for the COBIS JDBC layer: gives a new stored procedure call for each use.
package com.fendario.cobis.jdbc;

public class CobisStoredProcedureFactory {

	public CobisStoredProcedure getInstance() {
		return new CobisStoredProcedure();
	}
}
