// Working replacement of library OkGo 2.x (com.lzy.okgo) as this app calls it, written here because no registry serves it.
package com.lzy.okgo.cache;

/** Cache modes; the app only sets NO_CACHE, and nothing here caches. */
public enum CacheMode {
    NO_CACHE
}
