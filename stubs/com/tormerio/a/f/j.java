// Replacement for the maker's framework logger under its obfuscated name: hands on to commons.utils.Logger.
package com.tormerio.a.f;

import com.tormerio.commons.utils.Logger;

public class j {
    public static boolean a() {
        return Logger.isDebugging();
    }

    public static void a(String msg) {
        Logger.debug(msg);
    }

    public static void a(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void b(String msg) {
        Logger.debug(msg);
    }

    public static void b(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
