/*
 * Caches bitmaps in one process-wide instance, keyed by grid cell, and holds each one through a
 * ResourceCacheEntry soft reference so memory pressure can reclaim it. getBitmap reloads through
 * LauncherShare.loadThemeBitmap whenever the entry is absent or its bitmap was collected. Cleared
 * references arrive on the shared queue and are purged before each insert and in clearCache.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public final class GridBitmapCache {
    private Hashtable map;
    private ReferenceQueue queue;
    private static GridBitmapCache instance;

    public static GridBitmapCache getInstance(){
    	if (instance == null){
    		instance = new GridBitmapCache();
    	}
        return instance;
    }

    private GridBitmapCache() {
        map = new Hashtable();
        queue = new ReferenceQueue();
    }
    
    private void expungeStaleEntries() {
        for (Object x; (x = queue.poll()) != null;) {
            ResourceCacheEntry entry = (ResourceCacheEntry)x;
            // The identity check stops a newer entry under the same key from being removed when an
            // older, collected entry for that key is polled.
            if (map.get(entry.key) == entry) {
                map.remove(entry.key);
            }
        }
    }


    /**
     * Returns the cached bitmap for the grid cell, loading it again when it is missing or was collected.
     */
    public final Bitmap getBitmap(int x, int y, String theme) {
        Bitmap result = null;
        // A cell maps to a single Integer key as x + y * 45; for example x 3, y 2 gives 93.
        Integer key = x + y * 45;
        if(map.containsKey(key)) {
            ResourceCacheEntry ref = (ResourceCacheEntry)map.get(key);
            result = (Bitmap)ref.get();
        }
        if(result == null) {
            result = LauncherShare.loadThemeBitmap(x, theme);
            expungeStaleEntries();
            ResourceCacheEntry ref = new ResourceCacheEntry(this, result, queue, key);
            map.put(key, ref);
        }
        return result;
    }

    public final void clearCache(){
        // Before clearing the map, remove all stale references from it.
        expungeStaleEntries();
        map.clear();
        System.gc();
        System.runFinalization();
    }
}
