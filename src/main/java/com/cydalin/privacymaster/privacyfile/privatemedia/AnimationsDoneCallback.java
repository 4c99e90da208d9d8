/*
 * Single-method callback run once the adapter's tracked item animations are done.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

public interface AnimationsDoneCallback {

	public void onComplete();

}
