package app.board;

import java.io.Serializable;

/**
 * An entry of ItemCache.
 */
final class CacheItem implements Serializable {
}
