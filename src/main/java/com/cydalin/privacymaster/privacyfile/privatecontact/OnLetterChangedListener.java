package com.cydalin.privacymaster.privacyfile.privatecontact;

/**
 * Callbacks of AlphabetSideBar: a letter touched at its index, and the touch released.
 */
public interface OnLetterChangedListener {

    public void onLetterChanged(final int position, final String letter);

    public void onLetterReleased();
}
