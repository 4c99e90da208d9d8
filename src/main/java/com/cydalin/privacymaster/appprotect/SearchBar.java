/*
 * LinearLayout wrapping the search text field. addSearchListener attaches a text watcher and a
 * focus listener that forward to a SearchCallback. A focus request on the bar moves focus to the
 * text field and shows the soft keyboard, and hideKeyboard hides it. The field is looked up
 * lazily, so the layout must be inflated before any of these calls.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydalin.privacymaster.R;
import com.tormerio.app.framework.BaseApplication;

public class SearchBar extends LinearLayout {
    private EditText searchEditText = null;

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another text watcher to the field, while the focus listener is replaced.
     */
    public void addSearchListener(SearchCallback listener){
        getSearchEditText().addTextChangedListener(new SearchTextWatcher(this, listener));
        getSearchEditText().setOnFocusChangeListener(new SearchFocusListener(this, listener));
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        getSearchEditText().requestFocus();
        // Gets the input service from the application context held by BaseApplication, not from
        // this view.
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(getSearchEditText(), 1);
        return true;
    }

    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getSearchEditText().getWindowToken(), 0);
    }

    /**
     * Caches the field after the first lookup; if the layout lacks R.id.search_text it returns
     * null.
     */
    final EditText getSearchEditText() {
        if (searchEditText == null) {
            searchEditText = (EditText) findViewById(R.id.search_text);
        }
        return searchEditText;
    }
}
