// Stand-in for the COBIS platform's cache manager: in-memory caches, named in the setting "cache.names".
package com.fendario.cobis.platform;

import com.fendario.cobis.cache.ICache;
import com.fendario.cobis.cache.ICacheManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager implements ICacheManager {

	private final Map<String, ICache> caches = new HashMap<String, ICache>();

	public CacheManager(Properties settings) {
		for (String name : settings.getProperty("cache.names", "").split(",")) {
			caches.put(name.trim(), new Cache());
		}
	}

	public ICache getCache(String name) {
		return caches.get(name);
	}

	private static class Cache implements ICache {
		private final Map<Object, Object> entries = new ConcurrentHashMap<Object, Object>();

		public Object get(Object key) {
			return entries.get(key);
		}

		public void put(Object key, Object value) {
			entries.put(key, value);
		}

		public boolean isKeyInCache(Object key) {
			return entries.containsKey(key);
		}

		public void remove(Object key) {
			entries.remove(key);
		}

		public void removeAll() {
			entries.clear();
		}
	}
}
