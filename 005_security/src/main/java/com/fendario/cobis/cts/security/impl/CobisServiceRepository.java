/*
 * Looks up one service-catalog row by its id and returns it as a Service built from its id, class
 * name and method name. The database is chosen per call: the session's back-end id and its
 * "targetId" attribute go to the multi-back-end resolver, whose DBMS name selects the DataSource.
 * An empty result becomes ServiceNotFoundException. The three setters must be called before
 * getService, which uses every injected collaborator.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.ServiceNotFoundException;
import com.fendario.cobis.cts.security.ServiceRepository;
import com.fendario.cobis.jdbc.CobisEmptyResultException;
import com.fendario.cobis.jdbc.CobisJdbcTemplate;
import com.fendario.cobis.jdbc.CobisJdbcTemplateFactory;
import com.fendario.cobis.jdbc.CobisRowMapper;
import com.fendario.cobisv.commons.context.Service;
import com.fendario.cobisv.commons.context.Session;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class CobisServiceRepository implements ServiceRepository {

	private static final String QUERY_SELECT = "select csc_service_id, csc_class_name, csc_method_name ";
	private static final String QUERY_FROM = "from cts_serv_catalog ";
	private static final String QUERY_WHERE = "where csc_service_id = ?";
	
	/**
	 * The joined statement reads "select csc_service_id, csc_class_name, csc_method_name from
	 * cts_serv_catalog where csc_service_id = ?"; the trailing spaces in the fragments keep the
	 * words apart.
	 */
	private static final String QUERY = CobisServiceRepository.QUERY_SELECT + CobisServiceRepository.QUERY_FROM
			+ CobisServiceRepository.QUERY_WHERE;
	
	private static final String ID_COLUMN = "csc_service_id";
	private static final String CLASS_COLUMN = "csc_class_name";
	private static final String METHOD_COLUMN = "csc_method_name";
	
	private DatabaseService databaseService;
	private CobisJdbcTemplateFactory jdbcTemplateFactory;
	private IMultiBackEndResolverService multiBackEndService;

	@Override
    public Service getService(Session session, String serviceId) throws ServiceNotFoundException {
	    /* Steps:
	     * 1. Get data source
	     * 2. Perform query
	     * 3. Return service
	     */
		// Getting data base
		String backEndId = session.getBackEndId();
		// The attribute may be absent, giving null, which is passed to the resolver unchanged; a
		// non-String value would fail this cast with ClassCastException.
		String targetId = (String)session.getAttributes().get("targetId");
	    DataSource dataSource = this.databaseService.getDataSource(this.getDBMS(backEndId,targetId));
	    
	    // Performing query
	    CobisJdbcTemplate jdbcTemplate = this.jdbcTemplateFactory.getInstance();
	    // The data source and timeout are set on the template before the query so that it runs
	    // against the database resolved above.
	    jdbcTemplate.setDataSource(dataSource);
	    jdbcTemplate.setTimeout(5); 
	    try {
	    	// serviceId binds the single placeholder, and the row mapper turns the matching row
	    	// into the returned Service.
	    	return jdbcTemplate.queryForObject(CobisServiceRepository.QUERY,
                        new CobisRowMapper<Service>() {

	                    @Override
	                    public Service mapRow(ResultSet rs, int rowNum) throws SQLException {
		                    // Columns are read by name, so their order in the select clause does
		                    // not matter.
		                    String id = rs.getString(CobisServiceRepository.ID_COLUMN);
		                    String clazz = rs.getString(CobisServiceRepository.CLASS_COLUMN);
		                    String method = rs.getString(CobisServiceRepository.METHOD_COLUMN);
		                    
		                    return new Service(id, clazz, method);
	                    }
	            	}, serviceId);
	    }
        catch (CobisEmptyResultException e) {
        	// Only the empty-result case is translated, keeping the requested id and the cause;
        	// any other failure from the template propagates unchanged.
        	throw new ServiceNotFoundException(serviceId, e);
	    }
	}

	private String getDBMS(String backEndId,String targetId ) {
	    return this.multiBackEndService.getDBMS(backEndId, targetId, true);
    }
	
	/**
	 * Does nothing, because the database is resolved per call from the session instead of a
	 * configured name.
	 */
	@Override
    @Deprecated
	public void setDatabaseName(String databaseName) {
	}
	
	public void setDatabaseService(DatabaseService databaseService) {
		this.databaseService = databaseService;
	}

	public void setJdbcTemplateFactory(CobisJdbcTemplateFactory jdbcTemplateFactory) {
		this.jdbcTemplateFactory = jdbcTemplateFactory;
	}
	
	public void setMultiBackEndService(IMultiBackEndResolverService multibackendService) {
        this.multiBackEndService = multibackendService;
    }

}
