// Replacement for the maker's framework alert gate (not available). The framework's own alerts are not part of this
// replacement, so none is ever showing and the app's alerts are never held back.
package com.tormerio.app.e;

public class c {
    /** Whether a framework alert holds back the usage-access recommendation. */
    public static boolean a() {
        return false;
    }

    /** Whether a framework alert holds back the rate and upgrade alerts. */
    public static boolean c() {
        return false;
    }
}
