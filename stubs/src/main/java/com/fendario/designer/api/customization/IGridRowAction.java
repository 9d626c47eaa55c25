// Stand-in for the designer runtime: a hook the grid calls with a row before acting on it.
package com.fendario.designer.api.customization;

import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.customization.arguments.IGridRowActionEventArgs;

public interface IGridRowAction {

	void rowAction(DataEntity row, IGridRowActionEventArgs args);
}
