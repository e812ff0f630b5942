/*
 * makeRequest builds the signed JSON request on the worker thread, and deliver hands the reply to
 * a JsonSignRspHandler. The two steps share reqId. makeRequest takes a new id from HTTPServer and
 * records id to rspId in the HTTPServerIDRsp singleton, then deliver looks the rspId up and drops
 * the entry, so makeRequest must run first. Requests built from a ready Request skip all of this.
 */
package com.lorlenor.o2o.android.http;

import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.httpserver.HTTPServerIDRsp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import net.minidev.json.JSONObject;

import org.apache.http.Header;

/**
 * 带请求 ID（及签名）的 JSON 请求：{"id":reqId,"params":{...},"sign":"..."}。
 * 请求 ID 与返回类型 rspId 的对应记在 HTTPServerIDRsp 中，应答到达后据此生成返回对象。
 */
public class AsncHttpSignRequest extends AsyncHttpRequest {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private final String url;
	private final int rspId;
	private final JSONObject params;
	private final boolean sign;
	private final JsonSignRspHandler signHandler;
	/**
	 * This stays -1 until makeRequest assigns an id; while it is -1, deliver passes 0 as the
	 * rspId.
	 */
	private int reqId = -1;

	public AsncHttpSignRequest(OkHttpClient client, String url, int rspId, JSONObject params, boolean sign,
			JsonSignRspHandler signHandler) {
		super(client, null, null);
		this.url = url;
		this.rspId = rspId;
		this.params = params;
		this.sign = sign;
		this.signHandler = signHandler;
	}

	/**
	 * multipart 请求，应答按普通 BaseSignRsp 交给 signHandler
	 */
	public AsncHttpSignRequest(OkHttpClient client, Request request, JsonSignRspHandler signHandler) {
		super(client, request, null);
		this.url = null;
		// With rspId 0 and sign false, the handler falls back to a plain BaseSignRsp and skips its
		// token checks.
		this.rspId = 0;
		this.params = null;
		this.sign = false;
		this.signHandler = signHandler;
	}

	@Override
	protected Request makeRequest() throws IOException {
		if (url == null) {
			return super.makeRequest();
		}
		reqId = HTTPServer.getReqID();
		// Both here and in deliver the code locks on the class, so concurrent requests do not
		// interleave on the shared map.
		synchronized (HTTPServerIDRsp.class) {
			HTTPServerIDRsp.getInstance().put(reqId, rspId);
		}
		JSONObject body = new JSONObject();
		body.put("id", reqId);
		if (sign) {
			String token = HTTPServer.getToken();
			// This writes the token into the caller's params object. Example: reqId 7 and token
			// abc sign the MD5 of id=7&token=abc followed by HTTPServer.getSKey().
			params.put("token", token);
			body.put("sign", MD5Utils.MD5("id=" + reqId + "&token=" + token + HTTPServer.getSKey()));
		}
		body.put("params", params);
		return new Request.Builder().url(url).post(RequestBody.create(JSON, body.toJSONString())).build();
	}

	@Override
	protected void deliver(int statusCode, Header[] headers, String body, Throwable error) {
		int id = 0;
		if (reqId != -1) {
			synchronized (HTTPServerIDRsp.class) {
				id = HTTPServerIDRsp.getInstance().get(reqId);
				HTTPServerIDRsp.getInstance().remove(reqId);
			}
		}
		signHandler.sendResponse(statusCode, headers, body, error, id, sign);
	}
}
