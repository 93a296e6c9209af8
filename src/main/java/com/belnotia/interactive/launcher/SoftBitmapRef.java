/*
 * Soft reference to a cached bitmap that also carries its cache key, so BitmapCache can remove the
 * matching table entry when the reference is dequeued.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class SoftBitmapRef extends SoftReference {
    final BitmapCache owner;
    String key = null;

    public SoftBitmapRef(BitmapCache bitmapCache, Bitmap bitmap,
                         ReferenceQueue referenceQueue, String key) {
        super(bitmap, referenceQueue);
        owner = bitmapCache;
        this.key = key;
    }
}
