/*
 * Extends the support LruCache so that its limit counts bytes of bitmap memory rather than
 * entries. It picks whichever byte-count call the running Android version offers.
 */
package com.cydalin.privacymaster.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapSizeLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapSizeLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String paramK, Bitmap paramV) {
        return bitmapSize(paramK, paramV);
    }

    @SuppressLint("NewApi")
    protected int bitmapSize(String paramK, Bitmap paramV) {

        // The returned value from this method should be the size of
        // the cached data in bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return paramV.getRowBytes() * paramV.getHeight();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return paramV.getByteCount();
        } else {
            return paramV.getAllocationByteCount();
        }
    }
}
