package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Lets the adapter tell its host when item selection starts or ends.
 */
public interface SelectionModeListener {

	void onEnterSelection();

	void onExitSelection();

}
