// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that speaks the app's protocol
// (POST /paa/rest/api/<path> with {"id","params","sign"}, reply {"id","rc",...}), keeps its state in
// memory and starts from backend/data.json. It also serves the images it names (/img/<name>.png), the
// app's web pages (/apphtml/<name>.html: a plain page) and files to download (/download/<name>).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
	static final String API = "/paa/rest/api";

	/** One path: fills the reply from the call, or throws Fail. */
	interface Handler {
		void handle(Call call, JsonObject reply);
	}

	/** A request as a handler sees it; session is set for signed paths. */
	static class Call {
		final int id;
		final JsonObject params;
		final String sign;
		final Session session;

		Call(int id, JsonObject params, String sign, Session session) {
			this.id = id;
			this.params = params;
			this.sign = sign;
			this.session = session;
		}

		String str(String key) {
			return BackendServer.str(params, key);
		}

		double num(String key, double dflt) {
			JsonElement e = params.get(key);
			return e == null || e.isJsonNull() ? dflt : e.getAsDouble();
		}
	}

	/** A token and the phone it belongs to; skey is set once the token is logged in. */
	static class Session {
		final String token;
		final String phone;
		String skey;
		boolean expired;

		Session(String token, String phone) {
			this.token = token;
			this.phone = phone;
		}
	}

	/** An answer with rc != 0. */
	static class Fail extends RuntimeException {
		final int rc;

		Fail(int rc, String error) {
			super(error);
			this.rc = rc;
		}
	}

	private static class Route {
		final boolean signed;
		final Handler handler;

		Route(boolean signed, Handler handler) {
			this.signed = signed;
			this.handler = handler;
		}
	}

	private final Map<String, Route> routes = new HashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	/** phone -> the SMS code last sent */
	final Map<String, String> codes = new HashMap<>();
	/** phone -> the bank-card code last sent (bind: the card's phone; unbind: the user's phone) */
	final Map<String, String> bankCodes = new HashMap<>();
	/** phone -> the feedback texts the user sent */
	final Map<String, List<String>> feedback = new HashMap<>();
	/** "/files/<name>" -> the bytes uploaded */
	final Map<String, byte[]> files = new HashMap<>();
	/** file name -> the log uploaded to /log/upload */
	final Map<String, String> logs = new HashMap<>();
	/** phone -> the trades to pay that the areas made for the user, by trade number (as the pay confirmation shows them) */
	final Map<String, Map<String, JsonObject>> trades = new HashMap<>();
	/** phone -> the user's trades paid, each with its payedtime, in the order paid */
	final Map<String, List<JsonObject>> paidTrades = new HashMap<>();
	/** trade number -> what its area does once the app reports the trade paid */
	private final Map<String, Runnable> paidActions = new HashMap<>();
	final JsonObject data;
	private final Api api;
	private final RescueApi rescue;
	private final WebApi web;
	private final InsuranceApi insurance;
	private final ViolationApi violation;
	private final XmhzPhotoApi xmhzPhotos;
	final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		data = load("http://127.0.0.1:" + server.getAddress().getPort());
		api = new Api(this);
		rescue = new RescueApi(this, api);
		violation = new ViolationApi(this, api, "http://127.0.0.1:" + server.getAddress().getPort());
		new ShopsApi(this, api, "http://127.0.0.1:" + server.getAddress().getPort());
		insurance = new InsuranceApi(this, api);
		new ValuationApi(this, api);
		web = new WebApi(this);
		new RefuelApi(this, api);
		new OrdersApi(this, api);
		XmhzApi xmhz = new XmhzApi(this, api);
		XmhzGroupApi xmhzGroup = new XmhzGroupApi(this, api, xmhz, new XmhzContractApi(this, api));
		new XmhzMemberApi(this, api, xmhz, xmhzGroup, insurance.data.getAsJsonArray("insurers"));
		xmhzPhotos = new XmhzPhotoApi(this, xmhzGroup);
		server.createContext(API + "/", this::serveApi);
		server.createContext(API + "/fileupload", this::serveUpload);
		// the log server of HTTPServer.LogUpload (setting xmdd.log.url): keeps the log like an upload
		server.createContext("/log/upload", this::serveUpload);
		server.createContext("/img/", this::serveImage);
		server.createContext("/files/", this::serveFile);
		// the coordinate service of HTTPServer.ConvertAmap2BaiduMap (setting xmdd.geoconv.url)
		server.createContext("/geoconv/v1/", this::serveGeoconv);
		server.createContext("/apphtml/", this::servePage);
		server.createContext("/download/", this::serveDownload);
		server.setExecutor(executor);
		server.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + API;
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	/** The SMS code the stand-in "sent" to this phone, or null (none sent, or it has logged in). */
	public synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	/** The bank-card code the stand-in "sent" to this phone, or null. */
	public synchronized String sentBankCode(String phone) {
		return bankCodes.get(phone);
	}

	/** Publishes an app version: what /system/version/get answers from now on. */
	public synchronized void publishVersion(String version, int mandatory) {
		JsonObject v = data.getAsJsonObject("version");
		v.addProperty("version", version);
		v.addProperty("mandatory", mandatory);
	}

	/** Lets the logged-in sessions of this phone expire, as time does: their signed calls answer -2002. */
	public synchronized void expireSessions(String phone) {
		for (Session session : sessions.values()) {
			if (session.phone != null && session.phone.equals(phone) && session.skey != null) {
				session.expired = true;
			}
		}
	}

	/** The push tokens the app registered for this phone (/devicetoken/update), oldest first. */
	public synchronized List<String> deviceTokens(String phone) {
		return api.deviceTokens(phone);
	}

	/** The feedback texts the user of this phone sent, oldest first. */
	public synchronized List<String> feedback(String phone) {
		return new ArrayList<>(feedback.getOrDefault(phone, new ArrayList<>()));
	}

	/** The shop ids this phone's user keeps as favourites, newest first. */
	public synchronized List<String> favorites(String phone) {
		return api.favorites(phone);
	}

	/** The devices registered for push (/device/add, /devicetoken/update with the phone), as JSON texts. */
	public synchronized List<String> devices() {
		List<String> out = new ArrayList<>();
		for (JsonElement e : api.devices) {
			out.add(e.toString());
		}
		return out;
	}

	/** The promotion channels that this phone's shares from web pages reported, oldest first. */
	public synchronized List<String> shareChannels(String phone) {
		return web.channels(phone);
	}

	/** The text of the log uploaded under this file name, or null. */
	public synchronized String log(String filename) {
		return logs.get(filename);
	}

	/** The rescue company and the assist service have done their part: this phone's open requests and assists are finished. */
	public synchronized void finishRescues(String phone) {
		rescue.finish(phone);
	}

	/** The agent has handled this phone's paid violation applications: each is finished, with its photo. */
	public synchronized void finishViolations(String phone) {
		violation.finish(phone);
	}

	/** This phone's rescue requests and assist applications, as JSON texts, newest first. */
	public synchronized List<String> rescues(String phone) {
		return rescue.applies(phone);
	}

	/** This phone's insurance orders, as JSON texts. */
	public synchronized List<String> insuranceOrders(String phone) {
		return insurance.orders(phone);
	}

	/** The photos a mutual-aid member sent for the audit of the car, a string of addresses a step; empty while none. */
	public synchronized List<String> auditPhotos(long memberid) {
		return xmhzPhotos.sent(memberid);
	}

	/**
	 * Keeps a trade of fee that the phone's user is to pay for originprice (the rest is off it) under
	 * its number and type, as the pay confirmation shows it (Alipay, WeChat and UnionPay take it);
	 * paid (or null) is what its area does once the app reports it paid.
	 */
	void trade(String phone, String tradeno, String tradetype, String prodname, String proddesc, int originprice,
			double fee, Runnable paid) {
		JsonObject t = new JsonObject();
		t.addProperty("tradeno", tradeno);
		t.addProperty("tradetype", tradetype);
		t.addProperty("prodname", prodname);
		t.addProperty("proddesc", proddesc);
		t.addProperty("prodlogo", "");
		t.addProperty("originprice", originprice);
		t.addProperty("couponprice", (int) Math.round(originprice - fee));
		t.addProperty("fee", fee);
		t.add("paychannels", JsonParser.parseString("[2, 3, 8]"));
		trades.computeIfAbsent(phone, p -> new HashMap<>()).put(tradeno, t);
		if (paid != null) {
			paidActions.put(tradeno, paid);
		}
	}

	/** The app reports the phone's trade paid: it is no longer to pay and is kept as paid; false if the user has no such trade. */
	boolean paid(String phone, String tradeno) {
		JsonObject t = trades.getOrDefault(phone, new HashMap<>()).remove(tradeno);
		if (t == null) {
			return false;
		}
		t.addProperty("payedtime", System.currentTimeMillis());
		paidTrades.computeIfAbsent(phone, p -> new ArrayList<>()).add(t);
		paidActions.getOrDefault(tradeno, () -> { }).run();
		return true;
	}

	void plain(String path, Handler h) {
		routes.put(path, new Route(false, h));
	}

	void signed(String path, Handler h) {
		routes.put(path, new Route(true, h));
	}

	private void serveApi(HttpExchange ex) throws IOException {
		Route route = routes.get(ex.getRequestURI().getPath().substring(API.length()));
		if (route == null || !"POST".equals(ex.getRequestMethod())) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
		int id = body.get("id").getAsInt();
		JsonObject params = body.has("params") && body.get("params").isJsonObject()
				? body.getAsJsonObject("params") : new JsonObject();
		String sign = str(body, "sign");
		JsonObject reply = reply(id, 0);
		String text;
		// The reply may hold the state's own objects: it is written out before the lock is left.
		synchronized (this) {
			try {
				Session s = route.signed ? checkSign(id, params, sign) : null;
				route.handler.handle(new Call(id, params, sign, s), reply);
			} catch (Fail f) {
				reply = reply(id, f.rc);
				reply.addProperty("error", f.getMessage());
			}
			text = reply.toString();
		}
		System.out.println("[backend] " + ex.getRequestURI().getPath() + " " + params + " -> " + text);
		send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** {"id","rc","newmsg"}: the fields the app's base response class reads. */
	private static JsonObject reply(int id, int rc) {
		JsonObject reply = new JsonObject();
		reply.addProperty("id", id);
		reply.addProperty("rc", rc);
		reply.addProperty("newmsg", 0);
		return reply;
	}

	/** The session of the call's token whose skey gives the body's sign. */
	private Session checkSign(int id, JsonObject params, String sign) {
		String token = str(params, "token");
		Session s = token == null ? null : sessions.get(token);
		if (s == null || s.skey == null || !md5("id=" + id + "&token=" + token + s.skey).equals(sign)) {
			throw new Fail(-2001, "登录信息已失效，请重新登录");
		}
		if (s.expired) {
			throw new Fail(-2002, "登录已过期，请重新登录");
		}
		return s;
	}

	/**
	 * Multipart upload: each file part is kept and served at /files/; reply {"rc":0,"urls":[...]}.
	 * With the fields token, id, type and sign = MD5("id=" + id + "&token=" + token + "&type=" + type)
	 * the file is also added to that user's pictures.
	 */
	private void serveUpload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null || !type.contains("boundary=") ? "" : type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps every byte as one char, so file bytes survive the split.
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		JsonObject reply = new JsonObject();
		reply.addProperty("rc", 0);
		reply.addProperty("newmsg", 0);
		JsonArray urls = new JsonArray();
		synchronized (this) {
			for (String part : boundary.isEmpty() ? new String[0] : body.split("--" + Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				String name = param(headers, "name");
				String filename = param(headers, "filename");
				if (filename == null) {
					fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				} else {
					String path = "/files/" + (files.size() + 1) + "." + name;
					files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
					if (ex.getRequestURI().getPath().equals("/log/upload")) {
						logs.put(filename, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
					}
					urls.add("http://127.0.0.1:" + server.getAddress().getPort() + path);
				}
			}
			String token = fields.get("token");
			if (token != null) {
				Session s = sessions.get(token);
				if (s == null || !md5("id=" + fields.get("id") + "&token=" + token + "&type=" + fields.get("type")).equals(fields.get("sign"))) {
					reply.addProperty("rc", -2001);
					reply.addProperty("error", "登录信息已失效，请重新登录");
				} else {
					for (JsonElement url : urls) {
						api.uploaded(s.phone, fields.get("type"), url.getAsString());
					}
				}
			}
		}
		if (reply.get("rc").getAsInt() == 0) {
			reply.add("urls", urls);
		}
		System.out.println("[backend] " + ex.getRequestURI().getPath() + " " + fields + " -> " + reply);
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The value of key="..." in a part's headers, or null. */
	private static String param(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	private void serveFile(HttpExchange ex) throws IOException {
		byte[] bytes;
		synchronized (this) {
			bytes = files.get(ex.getRequestURI().getPath());
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/octet-stream", bytes);
		}
	}

	/**
	 * GET ?coords=lng,lat;lng,lat&from=3&to=5: converts each point from GCJ-02 (from=3) to BD-09 (to=5);
	 * reply {"status":0,"result":[{"x":lng,"y":lat},...]}. Other systems: status 21 (not served).
	 */
	private void serveGeoconv(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				q.put(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
		JsonObject reply = new JsonObject();
		JsonArray result = new JsonArray();
		if (!"3".equals(q.get("from")) || !"5".equals(q.get("to")) || q.get("coords") == null) {
			reply.addProperty("status", 21);
		} else {
			reply.addProperty("status", 0);
			for (String point : q.get("coords").split(";")) {
				String[] xy = point.split(",");
				double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
				double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
				double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
				JsonObject p = new JsonObject();
				p.addProperty("x", z * Math.cos(theta) + 0.0065);
				p.addProperty("y", z * Math.sin(theta) + 0.006);
				result.add(p);
			}
			reply.add("result", result);
		}
		System.out.println("[backend] " + ex.getRequestURI() + " -> " + reply);
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A web page of the app: a plain page titled with its name. */
	private void servePage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/apphtml/".length()).replace(".html", "");
		send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>" + name
				+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** A file to download: 100 KB whose bytes come from its name. */
	private void serveDownload(HttpExchange ex) throws IOException {
		byte[] bytes = new byte[100 * 1024];
		new java.util.Random(ex.getRequestURI().getPath().hashCode()).nextBytes(bytes);
		send(ex, 200, "application/octet-stream", bytes);
	}

	private void serveImage(HttpExchange ex) throws IOException {
		send(ex, 200, "image/png", png(ex.getRequestURI().getPath().hashCode()));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Reads the data file; "/img/..." values become URLs on this server. */
	private static JsonObject load(String host) throws IOException {
		return load(host, "data.json");
	}

	/** Reads a data file of resources/backend; "/img/..." and "/apphtml/..." values become URLs on this server (host). */
	static JsonObject load(String host, String file) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + file)) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"/img/", "\"" + host + "/img/")
					.replace("\"/apphtml/", "\"" + host + "/apphtml/");
			return JsonParser.parseString(text).getAsJsonObject();
		}
	}

	/** A stand-in area's data file, read by load for this server. */
	JsonObject data(String file) {
		try {
			return load("http://127.0.0.1:" + server.getAddress().getPort(), file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 64x64 PNG in one colour taken from seed. */
	static byte[] png(int seed) throws IOException {
		int w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (0x60 + (seed & 0x7f));
				raw[i++] = (byte) (0x60 + ((seed >> 8) & 0x7f));
				raw[i++] = (byte) (0x60 + ((seed >> 16) & 0x7f));
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		writeInt(out, body.length);
		out.write(t);
		out.write(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[backend] serving " + s.baseUrl());
	}
}
