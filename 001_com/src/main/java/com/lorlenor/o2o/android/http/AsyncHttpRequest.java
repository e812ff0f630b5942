/*
 * run takes one call through on a pool thread. It builds the Request through makeRequest, executes
 * it synchronously, converts the headers and reads the body, then calls deliver unless cancel was
 * called in the meantime. Subclasses override makeRequest and deliver to change what is sent and
 * where the reply goes.
 */
package com.lorlenor.o2o.android.http;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 在后台线程执行一次 HTTP 请求，并把结果交给 JsonHttpResponseHandler。取消后不再回调。
 */
public class AsyncHttpRequest implements Runnable {
	private final OkHttpClient client;
	private final Request request;
	private final JsonHttpResponseHandler responseHandler;
	/**
	 * call is set only inside run, so a cancel before run starts has no call to abort and relies
	 * on the flag alone.
	 */
	private volatile Call call = null;
	private volatile boolean cancelled = false;
	private volatile boolean done = false;

	public AsyncHttpRequest(OkHttpClient client, Request request, JsonHttpResponseHandler responseHandler) {
		this.client = client;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		if (!cancelled) {
			int statusCode = 0;
			Header[] headers = null;
			String body = null;
			Throwable error = null;
			try {
				call = client.newCall(makeRequest());
				Response response = call.execute();
				statusCode = response.code();
				headers = toHeaders(response.headers());
				body = response.body().string();
			} catch (IOException e) {
				// Only IOException is caught. It becomes the error passed along with status 0 and
				// null headers and body.
				error = e;
			}
			if (!cancelled) {
				deliver(statusCode, headers, body, error);
			}
		}
		// done is set even when the request was skipped, so isDone turns true after any run.
		done = true;
	}

	/**
	 * 在后台线程上调用，子类可在此时才生成请求（例如签名）
	 */
	protected Request makeRequest() throws IOException {
		return request;
	}

	protected void deliver(int statusCode, Header[] headers, String body, Throwable error) {
		responseHandler.sendResponse(statusCode, headers, body, error);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean wasDone = isDone();
		cancelled = true;
		Call c = call;
		if (mayInterruptIfRunning && c != null) {
			c.cancel();
		}
		// This returns true only for the first cancel of an unfinished request. A second cancel
		// sees cancelled already set and returns false.
		return !wasDone;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isDone() {
		return done || cancelled;
	}

	private static Header[] toHeaders(Headers headers) {
		// OkHttp's order and repeated names are kept, with one Apache header per pair.
		Header[] result = new Header[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			result[i] = new BasicHeader(headers.name(i), headers.value(i));
		}
		return result;
	}
}
