// Replacement for the maker's session tracker instance under its obfuscated name: hands on to
// app.framework.SessionManager.
package com.tormerio.app.b.b;

import com.tormerio.app.framework.SessionManager;

public class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    public int g() {
        return SessionManager.getSessionId();
    }
}
