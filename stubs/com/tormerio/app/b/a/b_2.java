// Replacement for the maker's framework dialog hook (not available): an activity through which the framework shows
// its own alert dialogs.
package com.tormerio.app.b.a;

import android.app.AlertDialog;

public interface b_2 {
    boolean a(AlertDialog dialog);
}
