// Stand-in for the designer runtime: the hook the grid calls before updating a row.
package com.fendario.designer.api.customization;

public interface IGridRowUpdating extends IGridRowAction {
}
