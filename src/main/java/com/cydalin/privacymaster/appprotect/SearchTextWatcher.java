/*
 * Forwards the whole search text to a callback after every edit; the other two TextWatcher hooks
 * do nothing.
 */
package com.cydalin.privacymaster.appprotect;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of the search text to the callback, which may be null.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchBar searchBar;
    final SearchCallback callback;

    SearchTextWatcher(SearchBar searchBar, SearchCallback callback) {
        this.searchBar = searchBar;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged reports. It passes the full text as a String, so the callback gets
        // the final text once per edit instead of the changed range.
        if (callback != null) {
            callback.onSearchTextChanged(s.toString());
        }
    }
}
