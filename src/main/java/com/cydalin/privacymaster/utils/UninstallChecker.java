/*
 * Wraps a native library that watches for this package's removal. The constructor creates a
 * uc_target file in the app's private files directory, and startWatching and stopWatching pass the
 * package name, plus a URL when starting, to native code.
 */
package com.cydalin.privacymaster.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class UninstallChecker {

    private Context context;

	static {
        // A missing library makes class initialization throw, so no instance can be made.
        System.loadLibrary("uc");
    }

	public UninstallChecker(Context ctx) {
        context = ctx;
		File file = ctx.getDir("files", Context.MODE_PRIVATE);
		File target = new File(file.getAbsolutePath() + File.separator + "uc_target");
		try {
			target.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startWatching(String url) {
        startMonitoring(context.getPackageName(), url);
    }

	public void stopWatching() {
        stopMonitoring(context.getPackageName());
    }

	private native void startMonitoring(String packageName, String targetUrl);

	private native void stopMonitoring(String packageName);
}
