// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): an error response.
package com.facebook.ads.internal.server;

public class ErrorResponse extends ServerResponse {
    private final String message;

    public ErrorResponse(String message) {
        super(ResponseType.ERROR);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
