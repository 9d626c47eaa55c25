/*
 * Describes the CuentaxCliente entity to the designer API through its name and one typed Property
 * per field: saldo is a Double and the other five are Strings. Only NUMCUENTA is built with true
 * as its third argument, and getPks returns that property alone.
 */
package com.fendario.cobis.cntas.model;

import com.fendario.designer.api.Property;

import java.util.ArrayList;
import java.util.List;

public class CuentaxCliente {

	public static final String ENTITY_NAME = "CuentaxCliente";

	public static final Property<String> NUMCUENTA = new Property<>("numCuenta", String.class, true);
	public static final Property<Double> SALDO = new Property<>("saldo", Double.class, false);
	public static final Property<String> CEDULACLT = new Property<>("cedulaClt", String.class, false);
	public static final Property<String> NOMBRECLT = new Property<>("nombreClt", String.class, false);
	public static final Property<String> APELLIDOCLT = new Property<>("apellidoClt", String.class, false);
	public static final Property<String> TIPOCUENTA = new Property<>("tipoCuenta", String.class, false);

	/**
	 * Builds a new list on each call, so a caller that changes the returned list does not change
	 * what the next caller gets.
	 */
	public static final List<Property<?>> getPks() {
		List<Property<?>> pks = new ArrayList<>();
		pks.add(NUMCUENTA);
		return pks;
	}
}
