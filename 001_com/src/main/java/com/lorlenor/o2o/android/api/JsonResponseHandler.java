package com.lorlenor.o2o.android.api;

import org.json.JSONObject;

/**
 * Receives a response's JSON as it came (null when the request failed), on the main thread.
 */
public interface JsonResponseHandler {

    void processResponse(int statusCode, JSONObject json);
}
