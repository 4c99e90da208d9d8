// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): a request error.
package com.facebook.ads.internal;

public class AdError {
    private final AdErrorType type;
    private final String message;

    public AdError(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public AdErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
