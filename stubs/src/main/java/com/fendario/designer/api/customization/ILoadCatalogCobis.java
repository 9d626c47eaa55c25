// Stand-in for the designer runtime: a COBIS catalog loader a task service holds (no member is called).
package com.fendario.designer.api.customization;

public interface ILoadCatalogCobis {
}
