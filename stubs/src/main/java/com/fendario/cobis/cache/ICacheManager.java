// Stand-in for the COBIS platform's cache: gives the configured caches by name.
package com.fendario.cobis.cache;

public interface ICacheManager {

	/**
	 * @return the cache, or null when no cache has that name
	 */
	public ICache getCache(String name);
}
