// Stand-in for the CTS platform's server parameters: the server name from the setting "server.name",
// the sequential number and the process date from the database.
package com.fendario.cobis.platform;

import com.fendario.cobis.cts.commons.exceptions.CTSInfrastructureException;
import com.fendario.cobis.cts.services.IServerParamService;

import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class ServerParamService implements IServerParamService {

	private final Properties settings;
	private final JdbcTemplate jdbcTemplate;

	public ServerParamService(Properties settings, DataSource dataSource) {
		this.settings = settings;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public String getServerName() {
		return settings.getProperty("server.name");
	}

	public long getSequentialNumber(String backEndId) throws CTSInfrastructureException {
		try {
			return jdbcTemplate.queryForObject("select nextval(cobis.cts_ssn)", Long.class);
		} catch (DataAccessException e) {
			throw new CTSInfrastructureException(e.getMessage(), e);
		}
	}

	public String consultProcessDate(String backEndId) {
		return jdbcTemplate.queryForObject(
				"select date_format(fp_fecha, '%m/%d/%Y') from cobis.ba_fecha_proceso", String.class);
	}
}
