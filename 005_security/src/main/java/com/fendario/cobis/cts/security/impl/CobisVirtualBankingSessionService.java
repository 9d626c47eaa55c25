/*
 * Loads a virtual banking client's session from the session table of the database that belongs to
 * the given backend. getSession asks the injected old session service for the backend's DBMS name.
 * It uses that name twice: once to pick the data source, and once to pick the separator used to
 * build the SQL. It then maps the single matching row into a session that mixes row columns with
 * fixed user, role, office, server and subsidiary values supplied through setters. Every
 * collaborator and setting must be injected before getSession is called.
 */
package com.fendario.cobis.cts.security.impl;

import com.fendario.cobis.cts.commons.services.IMultiBackEndResolverService;
import com.fendario.cobis.cts.security.DatabaseService;
import com.fendario.cobis.cts.security.IllegalSessionIdException;
import com.fendario.cobis.cts.security.LoginException;
import com.fendario.cobis.cts.security.LoginProperties;
import com.fendario.cobis.cts.security.SessionService;
import com.fendario.cobis.cts.services.session.ISessionService;
import com.fendario.cobis.jdbc.CobisJdbcTemplate;
import com.fendario.cobis.jdbc.CobisJdbcTemplateFactory;
import com.fendario.cobis.jdbc.CobisRowMapper;
import com.fendario.cobisv.commons.context.CobisVirtualBankingSession;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Obtiene la session del cliente COBISBV a partir del session_id de la tabla cob_bvirtual..bv_session
 */
public class CobisVirtualBankingSessionService implements SessionService {

    /**
     * Passed as the context id of every session this class builds.
     */
    private static final String CONTEXT_ID = "COBISBV";
    /**
     * mapRow reads these five columns by position, so their order here must match indices 1 to 5
     * there.
     */
    private static final String QUERY_SELECT = "select bv_cliente, bv_perfil, bv_terminal_ip, bv_servicio, bv_cultura ";
    /**
     * The database and table names are kept apart so that getSessionQuery can put a DBMS-specific
     * separator between them.
     */
    private static final String QUERY_DB = "from cob_bvirtual";
    private static final String QUERY_FROM = "bv_session ";
    private static final String QUERY_WHERE = "where bv_id_session=?";

    private DatabaseService databaseService;
    private CobisJdbcTemplateFactory jdbcTemplateFactory;
    private IMultiBackEndResolverService multiBackEndService;
    /**
     * These settings are copied unchanged into every returned session; only the row supplies
     * client-specific values.
     */
    private String cobisUser;
    private String cobisServer;
    private String cobisOffice;
    private String cobisRole;
    private String cobisSubsidiary;

    // NOTE: imported to get dbmsname by backend
    private ISessionService oldSessionService;

    @Override
    public String login(final String username, final String password, final String backEndId, final LoginProperties properties) throws LoginException {
        throw new UnsupportedOperationException("not supported yet");
    }

    @Override
    public void logout(String sessionId, String backEndId) {
        throw new UnsupportedOperationException("not supported yet");
    }

    @Override
    public CobisVirtualBankingSession getSession(String sessionId, String backEndId) throws IllegalSessionIdException {
        // The DBMS name chosen here picks the data source, and getSessionQuery looks it up again
        // to choose the separator, so both steps depend on the same backend id.
        DataSource dataSource = this.databaseService.getDataSource(getDBMS(backEndId));
        CobisJdbcTemplate template = this.jdbcTemplateFactory.getInstance();
        // The template is given its data source and a timeout of 5 before the query runs.
        template.setDataSource(dataSource);
        template.setTimeout(5);
        final String sql = getSessionQuery(backEndId);
        CobisVirtualBankingSession result = template.queryForObject(sql, new CobisRowMapper<CobisVirtualBankingSession>() {
            @Override
            public CobisVirtualBankingSession mapRow(ResultSet resultSet, int rowNum) throws SQLException {
                String client = resultSet.getString(1);
                String profile = resultSet.getString(2);
                String terminal = resultSet.getString(3);
                String service = resultSet.getString(4);
                String culture = resultSet.getString(5);
                // Row values and injected settings are interleaved in constructor order: culture,
                // terminal, client, profile and service come from the row, and the rest from
                // fields.
                return new CobisVirtualBankingSession(sessionId, backEndId,
                        cobisUser, cobisRole, culture, CONTEXT_ID, cobisOffice,
                        terminal, cobisServer, client, profile, service, cobisSubsidiary);
            }
        }, new Object[]{sessionId});

        // A null result means no row matched the session id. The caller then gets an
        // IllegalSessionIdException that carries both ids and client error code 80103.
        if (result == null){
            final IllegalSessionIdException ex = new IllegalSessionIdException("Session [sessionId=" + sessionId + ", backEndId=" + backEndId + "]");
            ex.setClientErrorCode(80103);
            throw ex;
        }
        return result;
    }

    private String getDBMS(String backEndId) {
        return this.oldSessionService.getDBMSByBackEnd(backEndId);
    }

    @Override
    @Deprecated
    public void setDatabaseName(String databaseName) {
        // do nothing Deprecated
    }

    public void setDatabaseService(final DatabaseService databaseService) {
        this.databaseService = databaseService;
    }

    public void setJdbcTemplateFactory(final CobisJdbcTemplateFactory jdbcTemplateFactory) {
        this.jdbcTemplateFactory = jdbcTemplateFactory;
    }

    public void setCobisUser(String cobisUser) {
        this.cobisUser = cobisUser;
    }

    public void setCobisServer(String cobisServer) {
        this.cobisServer = cobisServer;
    }

    public void setCobisOffice(String cobisOffice) {
        this.cobisOffice = cobisOffice;
    }

    public void setCobisRole(String cobisRole) {
        this.cobisRole = cobisRole;
    }

    public void setCobisSubsidiary(String cobisSubsidiary) {
        this.cobisSubsidiary = cobisSubsidiary;
    }

    public void setMultiBackEndService(final IMultiBackEndResolverService multibackendService) {
        this.multiBackEndService = multibackendService;
    }

    private String getSessionQuery(String backEndId) {
        // For example, with a separator of ".." the query becomes "select ... from
        // cob_bvirtual..bv_session where bv_id_session=?".
        String dbSeparator = this.databaseService.getSeparator(this.getDBMS(backEndId));
        StringBuilder query = new StringBuilder();
        query.append(QUERY_SELECT);
        query.append(QUERY_DB);
        query.append(dbSeparator);
        query.append(QUERY_FROM);
        query.append(QUERY_WHERE);
        return query.toString();
    }

    public void setOldSessionService(ISessionService oldSessionService) {
        this.oldSessionService = oldSessionService;
    }
}
