/*
 * Downloads an ad's cover image and icon into a folder and reports their local file URIs to an
 * ImageDownloadListener. run downloads the image first, then the icon, and skips any empty URL. A
 * failure is reported at once on the thread running run. A success is posted through
 * ResultDispatchRunnable to the handler when one is given.
 */
package com.tormerio.nativead2;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.utils.Logger;

import java.io.File;

public class ImageDownloadRunnable implements Runnable {

	private Handler handler;
	private String imageUrl;
	private String iconUrl;
	private String folderPath;
	private String fileKey;
	
	/**
	 * Package-private so that ResultDispatchRunnable can call it after the post.
	 */
	ImageDownloadListener listener;

	public ImageDownloadRunnable(String imageUrl, String iconUrl, String folder, String fileKey, Handler handler, ImageDownloadListener listener) {
		this.imageUrl = imageUrl;
		this.iconUrl = iconUrl;
		this.folderPath = folder;
		this.fileKey = fileKey;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		Logger.debug("ImageDownloadRunnable", "ImageDownloadRunnable::run()");

		// Without a listener nothing is downloaded, since no result could be reported.
		if (listener == null) {
			Logger.debug("ImageDownloadRunnable", "ImageDownloadRunnable::run(), result listener is null");
			return;
		}
		// An empty folder path is reported as a failure before any download.
		if (TextUtils.isEmpty(folderPath)) {
			Logger.debug("ImageDownloadRunnable", "ImageDownloadRunnable::run(), folder path is empty or null");
			listener.onResult(false, null, null);
			return;
		}

		String imageLocalPath = null;
		String iconLocalPath = null;

		// file names join the key's hash with a hash of the url and the current time
		if(!TextUtils.isEmpty(imageUrl)) {
			// Adding the current time gives each run a new name, so a later download of the same
			// URL does not overwrite an earlier file. A name is the decimal hash of fileKey
			// followed by the hash of the seed, and either part may begin with a minus sign.
			String imageSeed = imageUrl + System.currentTimeMillis();
			imageLocalPath = downloadImage(imageUrl, folderPath, String.valueOf(fileKey.hashCode()) + String.valueOf(imageSeed.hashCode()));
			if (TextUtils.isEmpty(imageLocalPath)) {
				Logger.debug("ImageDownloadRunnable", "ImageDownloadRunnable::run(), download image failed");
				listener.onResult(false, null, null);
				return;
			}
		}
		if(!TextUtils.isEmpty(iconUrl)) {
			String iconSeed = iconUrl + System.currentTimeMillis();
			iconLocalPath = downloadImage(iconUrl, folderPath, String.valueOf(fileKey.hashCode()) + String.valueOf(iconSeed.hashCode()));
			if(TextUtils.isEmpty(iconLocalPath)) {
				Logger.debug("ImageDownloadRunnable", "ImageDownloadRunnable::run(), download icon failed");
				// An icon failure still passes along the image path that was already downloaded,
				// but with success set to false.
				listener.onResult(false, imageLocalPath, null);
				return;
			}
		}
		// Only a success goes through the handler; without one, the listener is called on this
		// thread.
		if (handler == null) {
			listener.onResult(true, imageLocalPath, iconLocalPath);
		} else {
			handler.post(new ResultDispatchRunnable(this, imageLocalPath, iconLocalPath));
		}
	}
	
	private String downloadImage(String imageUrl, String folder, String fileName) {
        Logger.debug("ImageDownloadRunnable", "downloadImage(), image url = " + imageUrl + ", folder path = " + folder + ", file name = " + fileName);
        String localPath = null;
        File destFolder = new File(folder);

        // mkdir creates only the last directory in the path, not any missing parents.
        if (!destFolder.exists()) {
            destFolder.mkdir();
        }
        File image = new File(folder, fileName);

        HttpConnection downloader = new HttpConnection(imageUrl);
        // The timeouts are in milliseconds: 10 s to connect and 30 s to read.
        downloader.setConnectTimeout(10000);
        downloader.setReadTimeout(30000);
        downloader.setDownloadFile(image);
        downloader.connect();
        // On failure any partial file is deleted and null is returned. On success a file: URI
        // string for the saved file is returned.
        if (!downloader.isSucceeded()) {
        	if(image.exists()) {
        		image.delete();
        	}
        } else {
        	localPath = Uri.fromFile(image).toString();
        }

        return localPath;
    }
}
