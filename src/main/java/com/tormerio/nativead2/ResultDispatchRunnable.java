/*
 * Delivers a successful download to the ImageDownloadRunnable's listener on the thread of the
 * handler it was posted to, using the paths captured when it was posted.
 */
package com.tormerio.nativead2;

class ResultDispatchRunnable implements Runnable {

	final ImageDownloadRunnable owner;
	final String localImagePath;
	final String localIconPath;

	ResultDispatchRunnable(ImageDownloadRunnable owner, String localImagePath, String localIconPath) {
		this.owner = owner;
		this.localImagePath = localImagePath;
		this.localIconPath = localIconPath;
	}

	@Override
	public void run() {
		owner.listener.onResult(true, localImagePath, localIconPath);
	}
}
