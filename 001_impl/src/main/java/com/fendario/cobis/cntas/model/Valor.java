/*
 * Describes the Valor entity to the designer API through its name, four String properties
 * (cuentaOrigen, tipoCuentaOr, cuentaDestino, tipoCuentaDes) and the Double valor. None of these
 * is built with true as its third argument.
 */
package com.fendario.cobis.cntas.model;

import com.fendario.designer.api.Property;

import java.util.ArrayList;
import java.util.List;

public class Valor {

	public static final String ENTITY_NAME = "Valor";

	public static final Property<String> CUENTAORIGEN = new Property<>("cuentaOrigen", String.class, false);
	public static final Property<String> TIPOCUENTAOR = new Property<>("tipoCuentaOr", String.class, false);
	public static final Property<String> CUENTADESTINO = new Property<>("cuentaDestino", String.class, false);
	public static final Property<String> TIPOCUENTADES = new Property<>("tipoCuentaDes", String.class, false);
	public static final Property<Double> VALOR = new Property<>("valor", Double.class, false);

	/**
	 * Returns a new, empty list on each call, so this entity reports no key property.
	 */
	public static final List<Property<?>> getPks() {
		return new ArrayList<>();
	}
}
