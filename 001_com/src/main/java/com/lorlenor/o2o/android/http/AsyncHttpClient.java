/*
 * One OkHttpClient and one cached thread pool are shared by all calls, and each method wraps its
 * Request in an AsyncHttpRequest or AsncHttpSignRequest and queues it. Only postSign with a
 * non-null Context records a RequestHandle under that Context, so cancelRequests reaches only
 * those requests. post and get cannot be cancelled here.
 */
package com.lorlenor.o2o.android.http;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;

/**
 * 在后台线程池中执行请求，回调经 Handler 回到主线程。带 Context 的请求可用 cancelRequests 取消。
 */
public class AsyncHttpClient {
	private final OkHttpClient httpClient = new OkHttpClient();
	/**
	 * The pool creates threads as needed and reuses idle ones, so there is no cap on concurrent
	 * requests.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Weak keys let a Context that nothing else references drop out together with its handle list.
	 */
	private final Map<Context, List<RequestHandle>> requestMap = Collections
			.synchronizedMap(new WeakHashMap<Context, List<RequestHandle>>());

	/**
	 * 带请求 ID 的 JSON 请求，sign 为 true 时附带令牌与签名
	 */
	public void postSign(Context context, String url, int rspId, JSONObject params, boolean sign,
			JsonSignRspHandler responseHandler) {
		AsncHttpSignRequest request = new AsncHttpSignRequest(httpClient, url, rspId, params, sign, responseHandler);
		threadPool.execute(request);
		if (context != null) {
			List<RequestHandle> handles;
			// The list is fetched or created under the map lock so that two threads cannot each
			// create a list for one Context.
			synchronized (requestMap) {
				handles = requestMap.get(context);
				if (handles == null) {
					handles = Collections.synchronizedList(new ArrayList<RequestHandle>());
					requestMap.put(context, handles);
				}
			}
			handles.add(new RequestHandle(request));
			// Iterating a synchronized list needs its lock held by hand. This loop prunes handles
			// that report themselves collectable, which keeps the list from growing.
			synchronized (handles) {
				Iterator<RequestHandle> iterator = handles.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().shouldBeGarbageCollected()) {
						iterator.remove();
					}
				}
			}
		}
	}

	public void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		Request request = new Request.Builder().url(url).post(params.getEntity()).build();
		AsyncHttpRequest asyncRequest = new AsyncHttpRequest(httpClient, request, responseHandler);
		threadPool.execute(asyncRequest);
	}

	public void post(String url, RequestParams params, JsonSignRspHandler responseHandler) {
		Request request = new Request.Builder().url(url).post(params.getEntity()).build();
		AsncHttpSignRequest signRequest = new AsncHttpSignRequest(httpClient, request, responseHandler);
		threadPool.execute(signRequest);
	}

	public void get(String url, JsonHttpResponseHandler responseHandler) {
		AsyncHttpRequest asyncRequest = new AsyncHttpRequest(httpClient, new Request.Builder().url(url).build(),
				responseHandler);
		threadPool.execute(asyncRequest);
	}

	/**
	 * 取消该 Context 发出的、尚未完成的请求
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// The list is removed first, so requests posted afterwards start a new list and are not
		// cancelled.
		List<RequestHandle> handles = requestMap.remove(context);
		if (handles != null) {
			synchronized (handles) {
				for (RequestHandle handle : handles) {
					handle.cancel(mayInterruptIfRunning);
				}
			}
		}
	}
}
