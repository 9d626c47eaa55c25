// Stand-in for the designer runtime: what a designer screen sends for an event.
package com.fendario.designer.api;

import java.util.HashMap;
import java.util.Map;

public class DynamicRequest {

	private String event;
	private String source;
	private Map<String, Object> args = new HashMap<>();
	private Map<String, Object> data = new HashMap<>();
	private Map<String, DataEntity> entities = new HashMap<>();
	private Map<String, DataEntityList> entityLists = new HashMap<>();

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Map<String, Object> getArgs() {
		return args;
	}

	public void setArgs(Map<String, Object> args) {
		this.args = args;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	public Map<String, DataEntity> getEntities() {
		return entities;
	}

	public void setEntities(Map<String, DataEntity> entities) {
		this.entities = entities;
	}

	public Map<String, DataEntityList> getEntityLists() {
		return entityLists;
	}

	public void setEntityLists(Map<String, DataEntityList> entityLists) {
		this.entityLists = entityLists;
	}

	public DataEntity getEntity(String name) {
		return entities.get(name);
	}

	public void setEntity(String name, DataEntity entity) {
		entities.put(name, entity);
	}

	public DataEntityList getEntityList(String name) {
		return entityLists.get(name);
	}

	public void setEntityList(String name, DataEntityList entityList) {
		entityLists.put(name, entityList);
	}
}
