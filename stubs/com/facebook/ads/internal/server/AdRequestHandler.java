// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): the state of one ad request
// that RequestCallback reads, and the outcome it reports.
package com.facebook.ads.internal.server;

import com.facebook.ads.internal.AdError;

import java.util.concurrent.Future;

public class AdRequestHandler {
    Future<?> timeout;
    Object pendingRequest;
    ResponseParser responseParser = new ResponseParser();

    String response;
    AdError error;

    static void handleErrorResponse(AdRequestHandler handler, String response) {
        handler.response = response;
    }

    static void onRequestError(AdRequestHandler handler, AdError error) {
        handler.error = error;
    }
}
