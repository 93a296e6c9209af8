package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * Keeps loaded bitmaps through soft references, so they can be reclaimed when memory runs low.
 */
public final class ResourceBitmapCache {
    /**
     * Maps Integer row numbers to ResourceCacheEntry soft references.
     */
    private Hashtable map;
    private ReferenceQueue queue;
    private static ResourceBitmapCache instance;

    /**
     * Created lazily on the first call.
     */
    public static ResourceBitmapCache getInstance(){
    	if (instance == null){
    		instance = new ResourceBitmapCache();
    	}
        return instance;
    }

    private ResourceBitmapCache() {
        map = new Hashtable();
        queue = new ReferenceQueue();
    }
    
    /**
     * Removes the map entries whose bitmaps were collected. The queue receives each entry once its
     * referent is cleared.
     */
    private void expungeStaleEntries() {
        for (Object x; (x = queue.poll()) != null;) {
            ResourceCacheEntry entry = (ResourceCacheEntry)x;
            if (map.get(entry.key) == entry) {
                map.remove(entry.key);
            }
        }
    }
    
    /**
     * Returns the cached bitmap for the index, loading it again when it is missing or was collected.
     */
    public final Bitmap getBitmap(int rownumber) {
        Bitmap result = null;
        Integer key = rownumber;
        // A key can still be present with a cleared reference. Then get() returns null and the
        // bitmap is reloaded below.
        if(map.containsKey(key)) {
            ResourceCacheEntry ref = (ResourceCacheEntry)map.get(key);
            result = (Bitmap)ref.get();
        }
        if(result == null) {
            result = LauncherShare.loadIconBitmap(rownumber);
            // Stale entries are purged only on a miss, before the new entry is stored.
            expungeStaleEntries();
            ResourceCacheEntry ref = new ResourceCacheEntry(this, result, queue, rownumber);
            map.put(key, ref);
        }
        return result;
    }
    
    public final void clearCache(){
        // Before clearing the map, remove all stale references from it.
        expungeStaleEntries();
        map.clear();
        // Requests a collection after the references are dropped.
        System.gc();
        System.runFinalization();
    }
}
