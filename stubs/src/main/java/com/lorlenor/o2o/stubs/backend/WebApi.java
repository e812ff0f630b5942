// Stand-in for the backend's side of the app's bridged web pages: the discovery page
// (/paaweb/general/discoveryload), the page a payment's result returns to (/paaweb/general/order/paynotify),
// and the promotion channel a page's share reports (/share/channel).
package com.lorlenor.o2o.stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WebApi {
	/** The page's half of the bridge: calls a native handler and hears its answer. */
	static final String BRIDGE_SCRIPT = "<script>var cbs={},n=0;"
			+ "function XMDDBridge_receive(m){m=JSON.parse(m);if(m.responseId&&cbs[m.responseId]){cbs[m.responseId](m.responseData);delete cbs[m.responseId];}}"
			+ "function callNative(name,data,cb){var id='cb_'+(++n);cbs[id]=cb;XMDDBridge.send(JSON.stringify({handlerName:name,data:data,callbackId:id}));}"
			+ "</script>";

	/** phone -> the promotion channels its shares reported, oldest first */
	private final Map<String, List<String>> channels = new HashMap<>();

	WebApi(BackendServer s) {
		s.server.createContext("/paaweb/general/discoveryload", this::serveDiscovery);
		s.server.createContext("/paaweb/general/order/paynotify", this::servePayNotify);
		s.signed("/share/channel", (c, reply) -> {
			String channel = c.str("channel");
			if (channel == null || channel.isEmpty()) {
				throw new BackendServer.Fail(-1, "缺少推广渠道");
			}
			channels.computeIfAbsent(c.session.phone, k -> new ArrayList<>()).add(channel);
		});
	}

	List<String> channels(String phone) {
		return new ArrayList<>(channels.getOrDefault(phone, new ArrayList<>()));
	}

	/** The discovery page: the app version and the area it was asked for; its script asks for the user's token. */
	private void serveDiscovery(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String area = q.containsKey("cityid")
				? "地区 " + q.get("proviceid") + "/" + q.get("cityid") + "/" + q.get("areaid") : "全国";
		page(ex, "发现", "<p>版本 " + q.get("version") + "</p><p>" + area + "</p><p id='user'></p>" + BRIDGE_SCRIPT
				+ "<script>callNative('getUserToken',null,function(d){document.getElementById('user').textContent="
				+ "JSON.parse(d).token?'已登录':'未登录';});</script>");
	}

	/** The pay result page: the trade and whether it was paid (status S) or not. */
	private void servePayNotify(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		page(ex, "S".equals(q.get("status")) ? "支付成功" : "支付未完成", "<p>订单 " + q.get("tradeno") + "</p>");
	}

	static void page(HttpExchange ex, String title, String body) throws IOException {
		BackendServer.send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset='utf-8'><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
