// Stand-in for the COBIS platform's cache: one named cache.
package com.fendario.cobis.cache;

public interface ICache {

	public Object get(Object key);

	public void put(Object key, Object value);

	public boolean isKeyInCache(Object key);

	public void remove(Object key);

	public void removeAll();
}
