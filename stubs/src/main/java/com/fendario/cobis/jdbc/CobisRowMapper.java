// Stand-in for the COBIS JDBC layer: maps a row, as spring-jdbc's RowMapper.
package com.fendario.cobis.jdbc;

import org.springframework.jdbc.core.RowMapper;

public interface CobisRowMapper<T> extends RowMapper<T> {
}
