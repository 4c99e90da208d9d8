// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): kinds of request error.
package com.facebook.ads.internal;

public enum AdErrorType {
    NETWORK_ERROR,
    ERROR_MESSAGE;

    public AdError getAdErrorWrapper(String message) {
        return new AdError(this, message);
    }
}
