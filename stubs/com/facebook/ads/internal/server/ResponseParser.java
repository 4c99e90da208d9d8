// Stand-in for an Audience Network SDK internal (the ad service is not rebuilt here): reads a JSON response body;
// {"type": "error", "message": ...} is an error response.
package com.facebook.ads.internal.server;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public ServerResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        if ("error".equalsIgnoreCase(json.optString("type"))) {
            return new ErrorResponse(json.optString("message", null));
        }
        return new ServerResponse(ServerResponse.ResponseType.ADS);
    }
}
