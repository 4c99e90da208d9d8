// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): a parsed server response.
package com.facebook.ads.internal.server;

public class ServerResponse {
    public enum ResponseType {
        ADS,
        ERROR
    }

    private final ResponseType type;

    public ServerResponse(ResponseType type) {
        this.type = type;
    }

    public ResponseType getType() {
        return type;
    }
}
