// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): the callbacks of one HTTP
// request.
package com.facebook.ads.internal.http;

public class HttpResponseHandler {
    public void onStart() {
    }

    public void onSuccess(int statusCode, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }
}
