// Stand-in for the designer runtime: a query that gives a grid its rows.
package com.fendario.designer.api.customization;

import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.customization.arguments.IExecuteQueryEventArgs;

import java.util.List;

public interface IExecuteQuery {

	List<?> executeDataEvent(DynamicRequest request, IExecuteQueryEventArgs args);
}
