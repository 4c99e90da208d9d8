package com.cydalin.privacymaster.privacyfile.privatecontact;

/**
 * Callbacks for list refreshes and for per-item actions named by a string.
 */
public interface OnLetterChangedListener {

    public void onRefresh();

    public void onItemAction(final int position, final String actionType);
}
