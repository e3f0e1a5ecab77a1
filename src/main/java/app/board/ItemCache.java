/*
 * Serializable holder whose package-visible map, keyed by string, starts empty on construction.
 */
package app.board;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ItemCache implements Serializable {
	Map<String, CacheItem> cache;

	public ItemCache() {
		cache = new HashMap<String, CacheItem>();
	}

}
