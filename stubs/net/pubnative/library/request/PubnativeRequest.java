// Stand-in for the Pubnative library's ad request (the ad service is not rebuilt here). start() answers
// asynchronously on the calling thread's Looper with one ad whose text and image links come from the app token;
// a missing app token fails the request.
package net.pubnative.library.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.pubnative.library.request.model.PubnativeAdModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PubnativeRequest {
    public enum Endpoint {
        NATIVE
    }

    public interface Listener {
        void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads);

        void onPubnativeRequestFailed(PubnativeRequest request, Exception exception);
    }

    private static int loadedAds;

    private final Map<String, String> parameters = new HashMap<>();

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void start(final Context context, Endpoint endpoint, final Listener listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // Nothing is sent over the network: the answer is one ad built on the device from the app
        // token and posted to this thread's Looper, unlike the Pubnative library, whose request
        // fetches its ads from the Pubnative servers.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                String token = parameters.get("app_token");
                if (TextUtils.isEmpty(token)) {
                    listener.onPubnativeRequestFailed(PubnativeRequest.this, new IllegalArgumentException("app_token is missing"));
                    return;
                }
                int serial = ++loadedAds;
                PubnativeAdModel ad = new PubnativeAdModel("Pubnative " + token + " #" + serial,
                        "Stand-in Pubnative ad " + serial + " of app token " + token, "Get",
                        link(context, "ad_standin_image", token, serial), link(context, "ad_standin_icon", token, serial));
                listener.onPubnativeRequestSuccess(PubnativeRequest.this, Collections.singletonList(ad));
            }
        });
    }

    private static String link(Context context, String drawable, String token, int serial) {
        return new Uri.Builder().scheme("android.resource").authority(context.getPackageName())
                .appendPath("drawable").appendPath(drawable)
                .appendQueryParameter("network", "pubnative").appendQueryParameter("placement", token)
                .appendQueryParameter("ad", String.valueOf(serial)).build().toString();
    }
}
