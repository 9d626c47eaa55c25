// Stand-in for the designer runtime: a grid row hook's arguments.
package com.fendario.designer.api.customization.arguments;

public interface IGridRowActionEventArgs extends IEventArgs {
}
