/*
 * Unlike in JsonSignRspHandler, both the status check and the JSON parse run on the main thread,
 * inside the posted Runnable.
 */
package com.lorlenor.o2o.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通（multipart / GET）请求的回调，在主线程执行。应答为 2xx 且是 JSON 对象时调用 onSuccess，
 * 否则调用 onFailure(int, Header[], String, Throwable)；它默认转到 JSON 形式的 onFailure，再转到
 * BaseSignRsp 形式的 onFailure，所以重写其中任一个都会收到失败。
 */
public class JsonHttpResponseHandler {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * This is called from AsyncHttpRequest.deliver on the worker thread. Status 0 comes only with
	 * an IOException, so it never reaches onSuccess.
	 */
	void sendResponse(final int statusCode, final Header[] headers, final String body, final Throwable error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Throwable failure = error;
				if (failure == null && statusCode / 100 == 2) {
					JSONObject json = null;
					try {
						json = new JSONObject(body);
					} catch (JSONException e) {
						failure = e;
					}
					if (json != null) {
						onSuccess(statusCode, headers, json);
						return;
					}
				} else if (failure == null) {
					// Example: status 404 with no error becomes IOException "HTTP 404", and the
					// body still goes to onFailure.
					failure = new IOException("HTTP " + statusCode);
				}
				onFailure(statusCode, headers, body, failure);
			}
		});
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// A body that is not a JSON object gives null here rather than a further failure.
		JSONObject errorResponse = null;
		if (responseString != null) {
			try {
				errorResponse = new JSONObject(responseString);
			} catch (JSONException e) {
				errorResponse = null;
			}
		}
		onFailure(statusCode, headers, throwable, errorResponse);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// The JSON reply, or null, is wrapped in a BaseSignRsp for subclasses that expect that
		// form.
		onFailure(statusCode, headers, new BaseSignRsp(errorResponse), throwable);
	}

	public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
	}
}
