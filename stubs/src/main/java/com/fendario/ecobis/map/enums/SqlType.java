// Stand-in for the eCOBIS mapper: a parameter's SQL type.
package com.fendario.ecobis.map.enums;

import java.sql.Types;

public enum SqlType {
	CHAR(Types.CHAR), INT(Types.INTEGER), VARCHAR(Types.VARCHAR), DOUBLE(Types.DOUBLE);

	private final int type;

	SqlType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
