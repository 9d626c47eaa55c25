// Stand-in for the designer runtime: a query's arguments.
package com.fendario.designer.api.customization.arguments;

public interface IExecuteQueryEventArgs extends IEventArgs {
}
