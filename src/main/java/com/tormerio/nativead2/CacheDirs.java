/*
 * Returns the context's external cache directory when the flag is true and its internal one
 * otherwise, with no checks of its own.
 */
package com.tormerio.nativead2;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory, internal or external; the external one may be null when no shared storage is
 * mounted.
 */
public class CacheDirs {

    public static File getCacheDir(Context context, boolean external) {
        return external ? context.getExternalCacheDir() : context.getCacheDir();
    }
}
