// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): cancels a request's timeout.
package com.facebook.ads.internal.util;

import java.util.concurrent.Future;

public class TimeoutUtils {
    public static void cancel(Future<?> timeout) {
        if (timeout != null) {
            timeout.cancel(false);
        }
    }
}
