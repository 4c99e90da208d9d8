// Replacement for a device-information library (not available): the device model.
package com.a.a.a;

import android.os.Build;

public class a_2 {
    public static String a() {
        return Build.MODEL;
    }
}
