// Replacement for the maker's application-context accessor under its obfuscated name: hands on to
// app.framework.BaseApplication.
package com.tormerio.app.b;

import android.content.Context;

import com.tormerio.app.framework.BaseApplication;

public class a_2 {
    public static Context g() {
        return BaseApplication.getContext();
    }
}
