// Stand-in for the app's backend, rescue and annual-inspection assist: the user's rescue counts,
// rescue requests, assist applications and their coupons, the history of both, cancelling and rating.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RescueApi {
	/** rescuestatus: applied, finished, cancelled */
	static final int APPLIED = 2, FINISHED = 3, CANCELLED = 4;

	private final Api api;
	private final JsonObject data;
	/** phone -> the user's rescue requests and assist applications, newest first */
	private final Map<String, JsonArray> applies = new HashMap<>();
	private int ids = 5000;
	private long last;

	RescueApi(BackendServer s, Api api) {
		this.api = api;
		this.data = s.data;
		s.signed("/user/rescue/services/get", this::userRescueServicesGet);
		s.signed("/rescue/request/send", this::rescueRequestSend);
		s.signed("/rescue/history/get", this::rescueHistoryGet);
		s.signed("/rescue/comment/get", this::rescueCommentGet);
		s.signed("/rescue/comment/add", this::rescueCommentAdd);
		s.signed("/co/apply/request", this::coApplyRequest);
		s.signed("/co/coupon/count/get", this::coCouponCountGet);
		s.signed("/co/apply/add", this::coApplyAdd);
		s.signed("/co/apply/cancel", this::coApplyCancel);
	}

	/** The rescue services, each with the user's count of valid rescue coupons (type 5). */
	void userRescueServicesGet(BackendServer.Call c, JsonObject r) {
		int count = coupons(api.user(c), 5).size();
		JsonArray services = new JsonArray();
		for (JsonElement e : data.getAsJsonObject("rescue").getAsJsonArray("services")) {
			JsonObject service = e.getAsJsonObject().deepCopy();
			service.addProperty("servicecount", count);
			services.add(service);
		}
		r.add("servicelist", services);
	}

	/** A rescue request for the user's car at the point sent; rescueid -1 names no service. */
	void rescueRequestSend(BackendServer.Call c, JsonObject r) {
		Api.User u = api.user(c);
		JsonObject car = Api.find(u.cars, "isdefault", 1, "请先添加爱车");
		int rescueid = (int) c.num("rescueid", -1);
		JsonObject service = null;
		if (rescueid != -1) {
			service = Api.find(data.getAsJsonObject("rescue").getAsJsonArray("services"), "rescueid", rescueid, "服务不存在");
		}
		JsonObject apply = apply(u, service == null ? 1 : service.get("type").getAsInt(),
				service == null ? "一键救援" : service.get("servicename").getAsString(), car.get("licencenumber").getAsString());
		apply.addProperty("longitude", c.str("longitude"));
		apply.addProperty("latitude", c.str("latitude"));
		apply.addProperty("address", c.str("address"));
	}

	/** type 1 the rescue requests, 2 the assist applications; newest first, PAGE a page older than applytime (0: the first). */
	void rescueHistoryGet(BackendServer.Call c, JsonObject r) {
		boolean assist = c.num("type", 1) == 2;
		long before = (long) c.num("applytime", 0);
		JsonArray list = new JsonArray();
		for (JsonElement e : list(c)) {
			JsonObject a = e.getAsJsonObject();
			if ((a.get("type").getAsInt() == 0) == assist && (before == 0 || a.get("applytime").getAsLong() < before)
					&& list.size() < Api.PAGE) {
				JsonObject out = a.deepCopy();
				for (String key : new String[] { "comment", "longitude", "latitude", "address" }) {
					out.remove(key);
				}
				list.add(out);
			}
		}
		r.add("rescuelist", list);
	}

	void rescueCommentGet(BackendServer.Call c, JsonObject r) {
		JsonObject a = find(c);
		if (!a.has("comment")) {
			throw new BackendServer.Fail(1, "尚未评价");
		}
		r.add("rescuecomment", a.get("comment"));
	}

	/** Rates a finished request once: three scores of 1 to 5 stars and a text. */
	void rescueCommentAdd(BackendServer.Call c, JsonObject r) {
		JsonObject a = find(c);
		if (a.get("rescuestatus").getAsInt() != FINISHED || a.get("commentstatus").getAsInt() == 1) {
			throw new BackendServer.Fail(1, "该服务不能评价");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("commentid", ++ids);
		for (String key : new String[] { "responsespeed", "arrivespeed", "serviceattitude" }) {
			int stars = (int) c.num(key, 0);
			if (stars < 1 || stars > 5) {
				throw new BackendServer.Fail(1, "评分须为1到5星");
			}
			comment.addProperty(key, stars);
		}
		comment.addProperty("comment", c.str("comment") == null ? "" : c.str("comment"));
		a.add("comment", comment);
		a.addProperty("commentstatus", 1);
	}

	/** An assist can be applied for with a valid assist coupon. */
	void coApplyRequest(BackendServer.Call c, JsonObject r) {
		if (coupons(api.user(c), 3).isEmpty()) {
			throw new BackendServer.Fail(1, "暂无可用的协办券");
		}
	}

	void coCouponCountGet(BackendServer.Call c, JsonObject r) {
		Api.User u = api.user(c);
		car(u, c.str("licencenumber"));
		r.addProperty("couponcount", coupons(u, 3).size());
	}

	/** An assist for the user's car on the date sent (yyyy-MM-dd, 3 to 29 days ahead); it uses one assist coupon. */
	void coApplyAdd(BackendServer.Call c, JsonObject r) {
		Api.User u = api.user(c);
		String licence = car(u, c.str("licencenumber")).get("licencenumber").getAsString();
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(c.str("date") == null ? "" : c.str("date")));
		} catch (ParseException e) {
			throw new BackendServer.Fail(1, "预约日期有误");
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) Api.DAY);
		if (days < 3 || days > 29) {
			throw new BackendServer.Fail(1, "预约日期须在3到29天之后");
		}
		List<JsonObject> coupons = coupons(u, 3);
		if (coupons.isEmpty()) {
			throw new BackendServer.Fail(1, "暂无可用的协办券");
		}
		coupons.get(0).addProperty("used", 1);
		JsonObject apply = apply(u, 0, "年检协办", licence);
		apply.addProperty("appointtime", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "000000"));
	}

	/** An assist still applied for is cancelled; its coupon is not given back. */
	void coApplyCancel(BackendServer.Call c, JsonObject r) {
		JsonObject a = find(c);
		if (a.get("type").getAsInt() != 0 || a.get("rescuestatus").getAsInt() != APPLIED) {
			throw new BackendServer.Fail(1, "该协办不能取消");
		}
		a.addProperty("rescuestatus", CANCELLED);
	}

	/** The service is done: the phone's open requests and assists become finished. */
	void finish(String phone) {
		for (JsonElement e : applies.getOrDefault(phone, new JsonArray())) {
			if (e.getAsJsonObject().get("rescuestatus").getAsInt() == APPLIED) {
				e.getAsJsonObject().addProperty("rescuestatus", FINISHED);
			}
		}
	}

	/** The phone's requests and assists as JSON texts, newest first. */
	List<String> applies(String phone) {
		List<String> out = new ArrayList<>();
		applies.getOrDefault(phone, new JsonArray()).forEach(e -> out.add(e.toString()));
		return out;
	}

	/** A new request (type 1-3) or assist (type 0), applied now. */
	private JsonObject apply(Api.User u, int type, String servicename, String licence) {
		JsonObject a = new JsonObject();
		a.addProperty("applyid", ++ids);
		a.addProperty("type", type);
		a.addProperty("servicename", servicename);
		a.addProperty("licencenumber", licence);
		last = Math.max(last + 1, System.currentTimeMillis());
		a.addProperty("applytime", last);
		a.addProperty("appointtime", 0);
		a.addProperty("rescuestatus", APPLIED);
		a.addProperty("commentstatus", 0);
		JsonArray all = applies.computeIfAbsent(u.phone, k -> new JsonArray());
		all.add(a);
		for (int i = all.size() - 1; i > 0; i--) {
			all.set(i, all.get(i - 1));
		}
		all.set(0, a);
		return a;
	}

	private JsonArray list(BackendServer.Call c) {
		return applies.getOrDefault(api.user(c).phone, new JsonArray());
	}

	private JsonObject find(BackendServer.Call c) {
		return Api.find(list(c), "applyid", (long) c.num("applyid", 0), "记录不存在");
	}

	/** The user's car of this plate. */
	private static JsonObject car(Api.User u, String licence) {
		for (JsonElement e : u.cars) {
			if (e.getAsJsonObject().get("licencenumber").getAsString().equals(licence)) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(1, "请先添加爱车");
	}

	/** The user's valid coupons of the other kind (coupontype 3) of this type: 5 rescue, 3 assist. */
	private static List<JsonObject> coupons(Api.User u, int type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : u.coupons) {
			JsonObject coupon = e.getAsJsonObject();
			if (coupon.get("coupontype").getAsInt() == 3 && coupon.get("type").getAsInt() == type && Api.valid(coupon)) {
				out.add(coupon);
			}
		}
		return out;
	}
}
