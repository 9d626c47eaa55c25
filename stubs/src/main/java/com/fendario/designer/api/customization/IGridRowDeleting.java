// Stand-in for the designer runtime: the hook the grid calls before deleting a row.
package com.fendario.designer.api.customization;

public interface IGridRowDeleting extends IGridRowAction {
}
