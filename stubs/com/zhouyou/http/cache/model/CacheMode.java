// Stand-in for RxEasyHttp (com.zhouyou.http), not served by any registry: the cache modes the app's Api uses.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** network only, nothing kept */
    NO_CACHE,
    /** network first; the cached copy when the network fails */
    FIRSTREMOTE,
    /** the cached copy when there is one, else the network */
    FIRSTCACHE,
    /** the cached copy first (if any), then the network's */
    CACHEANDREMOTE
}
