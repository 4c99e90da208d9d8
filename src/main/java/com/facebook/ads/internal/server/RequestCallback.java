/*
 * Handles the HTTP outcome of an ad request for its owning AdRequestHandler. Both callbacks first
 * cancel the owner's timeout and clear its pendingRequest before reporting back. A failure body
 * that parses as an ERROR response is reported with its message. Anything else is reported as a
 * network error.
 */
package com.facebook.ads.internal.server;

import com.facebook.ads.internal.AdErrorType;
import com.facebook.ads.internal.AdError;
import com.facebook.ads.internal.http.HttpResponseHandler;
import com.facebook.ads.internal.util.TimeoutUtils;

import org.json.JSONException;

class RequestCallback
  extends HttpResponseHandler
{
  final AdRequestHandler owner;
  
  RequestCallback(AdRequestHandler paramAdRequestHandler)
  {
    this.owner = paramAdRequestHandler;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onSuccess(int paramInt, String paramString)
  {
    // Runs before reporting, so the owner's timeout and pending request are cleared before any
    // result is handed back.
    TimeoutUtils.cancel(this.owner.timeout);
    this.owner.pendingRequest = null;
    AdRequestHandler.handleErrorResponse(this.owner, paramString);
  }
  
  @Override
  public void onFailure(Throwable paramThrowable, String paramString)
  {
    ServerResponse localServerResponse;
    TimeoutUtils.cancel(this.owner.timeout);
    this.owner.pendingRequest = null;
    try
    {
      // A body that fails to parse throws JSONException, which is swallowed so control falls
      // through to the network error below.
      localServerResponse = this.owner.responseParser.parse(paramString);
      if (localServerResponse.getType() == ServerResponse.ResponseType.ERROR) {
        String localMessage = ((ErrorResponse)localServerResponse).getMessage();
        // A null server message falls back to the raw body text.
        AdRequestHandler.onRequestError(this.owner, AdErrorType.ERROR_MESSAGE.getAdErrorWrapper(localMessage != null ? localMessage : paramString));
        return;
      }
    }
    catch (JSONException localJSONException) {}
    // Body was not a server error response: report a network error
    AdRequestHandler.onRequestError(this.owner, new AdError(AdErrorType.NETWORK_ERROR, paramThrowable.getMessage()));
  }
}
