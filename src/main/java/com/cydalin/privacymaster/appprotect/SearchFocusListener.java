package com.cydalin.privacymaster.appprotect;

import android.view.View;

/**
 * Watch the search bar focus. When search bar loses focus, it hides the keyboard. Otherwise it clears the entered
 * text.
 */
class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchBar searchBar;
    final SearchCallback callback;

    SearchFocusListener(SearchBar bar, SearchCallback callback) {
        this.searchBar = bar;
        this.callback = callback;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            searchBar.hideKeyboard();
            // callback may be null; then losing focus only hides the keyboard.
            if (callback != null) {
                callback.onSearchClosed();
            }
        } else {
            // Gaining focus always starts from an empty query.
            searchBar.getSearchEditText().setText("");
        }
    }
}
