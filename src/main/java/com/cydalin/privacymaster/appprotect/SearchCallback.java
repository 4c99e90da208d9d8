/*
 * Receives changes to the search text and the closing of the search bar.
 */
package com.cydalin.privacymaster.appprotect;

public interface SearchCallback {
    void onSearchTextChanged(String text);
    void onSearchClosed();
}
