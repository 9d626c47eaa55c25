// Stand-in for the COBIS JDBC layer: spring-jdbc's JdbcTemplate, with the COBIS names.
package com.fendario.cobis.jdbc;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class CobisJdbcTemplate extends JdbcTemplate {

	public void setTimeout(int seconds) {
		setQueryTimeout(seconds);
	}

	public <T> T queryForObject(String sql, CobisRowMapper<T> rowMapper, Object... args) {
		try {
			return super.queryForObject(sql, rowMapper, args);
		} catch (EmptyResultDataAccessException e) {
			throw new CobisEmptyResultException(e);
		}
	}
}
