/*
 * A soft reference to one cached bitmap that carries its map key and registers with the cache's
 * queue, so the cache can find and remove the entry once the bitmap is collected.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class ResourceCacheEntry extends SoftReference
{
	final Object cache;
    Integer key;
    public ResourceCacheEntry(Object cache, Bitmap b, ReferenceQueue queue, int rownumber) 
    {
        super(b, queue);
        key = 0;
        this.cache = cache;
        key = rownumber;
    }
}
