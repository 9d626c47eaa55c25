package com.fendario.cobis.commons.dbms;

import java.util.List;

/**
 * Lists the DBMS known to the platform.
 */
public interface IDbmsService {

	public List<String> getDbmsList();
}
