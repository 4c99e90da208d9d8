/*
 * Receives the outcome of an ImageDownloadRunnable: a success flag plus the file URIs of the
 * downloaded image and icon, or null for any that were not downloaded.
 */
package com.tormerio.nativead2;

public interface ImageDownloadListener {
	public void onResult(boolean success, String localImagePath, String localIconPath);
}
