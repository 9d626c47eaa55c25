/*
 * Accepts JSON POST requests at the path above and dispatches each one through an EventManager.
 * Its add and remove methods attach or detach form, view, query, query-view and catalog-loading
 * builders on that manager. All work passes through the one manager field.
 */
package com.fendario.cobis.g2bmm.services;

import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.DynamicResponse;
import com.fendario.designer.api.builder.FormEventBuilder;
import com.fendario.designer.api.builder.QueryEventBuilder;
import com.fendario.designer.api.builder.QueryViewEventBuilder;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.ILoadCatalogCobis;
import com.fendario.designer.api.managers.EventManager;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("/G2BMM/FG2HX/T_G2BMMXOFVWSWZ_297")
public class T_G2BMMXOFVWSWZ_297 {
	
	/**
	 * One manager per instance, used both for dispatching requests and for every builder
	 * registration, so changes made through add and remove act on this object only.
	 */
	private EventManager eventManager = new EventManager(); 

	@Produces("application/json")
	@Consumes("application/json")
	@POST
	public DynamicResponse execute(DynamicRequest request){ 
		// The request's args value is wrapped as one element of a fresh Object array instead of
		// being spread, while event, source and the request itself are passed directly.
		return eventManager.processEvent(request.getEvent(), request.getSource(), request, new Object[] {request.getArgs()});
	} 
	
	/**
	 * Each of these methods forwards its builder and params, unchanged, to the manager's generic
	 * addEventBuilder or removeEventBuilder.
	 */
	public void addFormEventBuilder(FormEventBuilder builder, Map<String, ?> params){
		eventManager.addEventBuilder(builder, params);
	}
	
	public void removeFormEventBuilder(FormEventBuilder builder, Map<String, ?> params){
		eventManager.removeEventBuilder(builder, params);
	}
	
	public void addViewEventBuilder(ViewEventBuilder builder, Map<String, ?> params){
		eventManager.addEventBuilder(builder, params);
	}
	
	public void removeViewEventBuilder(ViewEventBuilder builder, Map<String, ?> params){
		eventManager.removeEventBuilder(builder, params);
	}
	
	public void addLoadCatalogCobis(ILoadCatalogCobis builder,Map<String, ?> params) {
		eventManager.addLoadCatalogCobis(builder, params);
	}

	/**
	 * The builder and params received are not used; only the manager's no-argument
	 * removeLoadCatalogCobis runs.
	 */
	public void removeLoadCatalogCobis(ILoadCatalogCobis builder,Map<String, ?> params) {
		eventManager.removeLoadCatalogCobis();
	}
	
	public void addQueryEventBuilder(QueryEventBuilder builder, Map<String, ?> params){
		eventManager.addEventBuilder(builder, params);
	}
	
	public void removeQueryEventBuilder(QueryEventBuilder builder, Map<String, ?> params){
		eventManager.removeEventBuilder(builder, params);
	}
	
	public void addQueyViewEventBuilder(QueryViewEventBuilder builder, Map<String, ?> params){
		eventManager.addEventBuilder(builder, params);
	}
	
	/**
	 * Query-view builders are removed through the same generic removeEventBuilder call as the
	 * other builder kinds.
	 */
	public void removeQueyViewEventBuilder(QueryViewEventBuilder builder, Map<String, ?> params){
		eventManager.removeEventBuilder(builder, params);
	}

}
