package com.lorlenor.o2o.android.api;

import org.json.JSONObject;

/**
 * Takes an answer as it came: the HTTP status and the JSON (null when none could be read).
 */
public interface JsonResponseHandler {

    void processResponse(int statusCode, JSONObject json);
}
