/*
 * Lazily created, process-wide LRU cache of bitmaps keyed by string; getInstance is synchronized
 * so only one instance is ever built.
 */
package com.mirobex.msg_center.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 门铃(D1)消息图片的内存缓存, one per process, at most an eighth of the heap.
 */
public class D1MemoryCache extends LruCache<String, Bitmap> {
    private static D1MemoryCache instance;

    private D1MemoryCache() {
        // Capacity in bytes is one eighth of the maximum heap; a 256 MB heap gives 32 MB.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public static synchronized D1MemoryCache getInstance() {
        if (instance == null) {
            instance = new D1MemoryCache();
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Each entry counts its pixel byte size, matching the byte capacity above.
        return value.getByteCount();
    }
}
