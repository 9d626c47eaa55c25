/*
 * Holds constant metadata for one entity: string identifiers and typed Property descriptors for
 * four fields.
 */
package com.fendario.cobis.gitcl.model;

import com.fendario.designer.api.Property;

import java.util.ArrayList;
import java.util.List;

public class AFABCliente {

  public static final String EN_AFABCLITE_234 = "EN_AFABCLITE_234";
  public static final String VERSION = "1.0.0";
  public static final String ENTITY_NAME = "AFABCliente";

  /**
   * Each descriptor pairs a field name with its Java type class.
   */
  public static final Property<Integer> EDAD = new Property<>("edad", Integer.class, false);
  public static final Property<String> SEXO = new Property<>("sexo", String.class, false);
  public static final Property<String> APELLIDO = new Property<>("apellido", String.class, false);
  public static final Property<String> NOMBRE = new Property<>("nombre", String.class, false);

  /**
   * Builds a new empty list on each call, so no key properties are declared and no list is shared
   * between callers.
   */
  public static final List<Property<?>> getPks() {
    return new ArrayList<>();
  }
}
