package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * Lets the adapter tell its host when item selection starts or changes.
 */
public interface SelectionModeListener {

	void onSelectionChanged();

	void onSelectionStarted();

}
