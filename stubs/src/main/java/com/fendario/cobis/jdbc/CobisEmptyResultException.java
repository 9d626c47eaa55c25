// Stand-in for the COBIS JDBC layer: a query for one row found none.
package com.fendario.cobis.jdbc;

import org.springframework.dao.EmptyResultDataAccessException;

public class CobisEmptyResultException extends EmptyResultDataAccessException {

	private static final long serialVersionUID = 1L;

	public CobisEmptyResultException(EmptyResultDataAccessException cause) {
		super(cause.getMessage(), cause.getExpectedSize(), cause);
	}
}
