/*
 * Keeps decoded bitmaps keyed by the string passed to loadBitmap, held only through soft
 * references so the garbage collector may reclaim them under memory pressure. One shared instance
 * is created lazily by getInstance. Every reference is registered with queue. purgeQueue drains
 * that queue before each insert and on clearCache, so table entries whose bitmaps were collected
 * are dropped.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public final class BitmapCache {

    private static BitmapCache instance;

    private int maxSize;

    private int size;

    private Hashtable cache;

    private ReferenceQueue queue;

    private BitmapCache() {
        maxSize = 0xa00000;// 10M
        size = 0;
        cache = new Hashtable();
        queue = new ReferenceQueue();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private static void purgeQueue(BitmapCache bitmapCache) {
        do {
            SoftBitmapRef softBitmapRef = (SoftBitmapRef) bitmapCache.queue
                    .poll();
            if (softBitmapRef == null) {
                return;
            }
            // The identity check stops a newer reference stored under the same key from being
            // removed when an older, replaced reference is dequeued.
            if (bitmapCache.cache.get(softBitmapRef.key) == softBitmapRef) {
                bitmapCache.cache.remove(softBitmapRef.key);
            }
        } while (true);
    }

    public final Bitmap loadBitmap(String key) {
        Bitmap bitmap = null;
        if (cache.containsKey(key)) {
            bitmap = (Bitmap) ((SoftBitmapRef) cache.get(key)).get();
        }
        if (bitmap == null) {
            bitmap = LauncherShare.decodeScaledBitmap(key);
            purgeQueue(this);
            SoftBitmapRef softBitmapRef = new SoftBitmapRef(this, bitmap,
                    queue, key);
            cache.put(key, softBitmapRef);
        }
        return bitmap;
    }

    public final void clearCache() {
        purgeQueue(this);
        cache.clear();
        System.gc();
        System.runFinalization();
    }
}
