// Stand-in for the backend's traffic-violation service: the cities' query rules, the violations
// recorded for a plate, licence photos, agent applications (commissions), their fees and their
// handling once paid.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ViolationApi {

	/** One user's licence photos (by car id) and agent applications, newest first. */
	private static class State {
		final Map<Long, JsonObject> photos = new HashMap<>();
		final JsonArray commissions = new JsonArray();
	}

	private final BackendServer s;
	private final Api api;
	private final String host;
	private final JsonObject data;
	private final Map<String, State> states = new HashMap<>();
	private long ids = 5000;

	ViolationApi(BackendServer s, Api api, String host) throws IOException {
		this.s = s;
		this.api = api;
		this.host = host;
		this.data = BackendServer.load(host, "violation.json");
		s.plain("/violation/cityinfo/get", this::cityinfoGet);
		s.signed("/user/violation/cityinfo/get/by-licensenumber", this::cityinfoByLicense);
		s.signed("/violation/query", this::query);
		s.signed("/user/violation/commission/get", this::commissionGet);
		s.signed("/user/violation/commission/apply", this::commissionApply);
		s.signed("/user/violation/commission/carinfo/get", this::carinfoGet);
		s.signed("/user/violation/commission/carinfo/update", this::carinfoUpdate);
		s.signed("/user/violation/commission/apply/get", this::applyGet);
		s.signed("/user/violation/commission/get/by-id", this::commissionById);
		s.signed("/user/violation/commission/apply/detail/get", this::applyDetail);
		s.signed("/user/violation/commission/order/confirm", this::orderConfirm);
		s.signed("/user/violation/commission/order/pay", this::orderPay);
	}

	private State state(BackendServer.Call c) {
		return states.computeIfAbsent(c.session.phone, p -> new State());
	}

	/** The rules of the city named (with or without 市); none for an unknown or empty name. */
	void cityinfoGet(BackendServer.Call c, JsonObject r) {
		String city = c.str("city") == null ? "" : c.str("city").replace("市", "");
		JsonObject info = Api.find(data.getAsJsonArray("cities"), "cityname", city);
		if (info != null) {
			r.add("cityinfo", info);
		}
	}

	/** The city whose plate prefix the plate starts with, and the numbers stored with the user's car. */
	void cityinfoByLicense(BackendServer.Call c, JsonObject r) {
		String plate = c.str("licencenumber");
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (plate != null && plate.startsWith(e.getAsJsonObject().get("prefix").getAsString())) {
				r.add("cityinfo", e);
				JsonObject car = Api.find(api.user(c).cars, "licencenumber", plate);
				r.addProperty("enginenumber", car == null ? "" : BackendServer.str(car, "enginenumber"));
				r.addProperty("carframenumber", car == null ? "" : BackendServer.str(car, "carframenumber"));
				return;
			}
		}
		throw new BackendServer.Fail(1, "暂不支持该车牌所在城市的违章查询");
	}

	/** The plate's violations with their totals; the numbers the city asks for must be there and long enough. */
	void query(BackendServer.Call c, JsonObject r) {
		JsonObject city = Api.find(data.getAsJsonArray("cities"), "citycode", c.str("citycode"));
		if (city == null || city.get("break_flag").getAsInt() == 0) {
			throw new BackendServer.Fail(1, "暂不支持该城市的违章查询");
		}
		check(city, "engine", "engineno", c.str("engineno"), "发动机号");
		check(city, "classa", "classno", c.str("classno"), "车架号");
		JsonArray lists = records(c.str("licencenumber"));
		int fen = 0, money = 0;
		for (JsonElement e : lists) {
			fen += e.getAsJsonObject().get("fen").getAsInt();
			money += e.getAsJsonObject().get("money").getAsInt();
		}
		r.add("lists", lists);
		r.addProperty("count", lists.size());
		r.addProperty("totalfen", fen);
		r.addProperty("totalmoney", money);
	}

	private static void check(JsonObject city, String need, String digits, String value, String name) {
		if (city.get(need).getAsInt() == 1 && (value == null || value.isEmpty())) {
			throw new BackendServer.Fail(1, name + "不能为空");
		}
		if (city.get(need).getAsInt() == 1 && value.length() < city.get(digits).getAsInt()) {
			throw new BackendServer.Fail(1, name + "不足" + city.get(digits).getAsInt() + "位");
		}
	}

	private JsonArray records(String plate) {
		JsonArray list = data.getAsJsonObject("records").getAsJsonArray(plate);
		return list == null ? new JsonArray() : list.deepCopy();
	}

	/** The user's car with this plate, or Fail. */
	private long carId(BackendServer.Call c, String plate) {
		JsonObject car = Api.find(api.user(c).cars, "licencenumber", plate);
		if (car == null) {
			throw new BackendServer.Fail(1, "车辆不存在");
		}
		return car.get("carid").getAsLong();
	}

	private boolean hasPhotos(State st, long carid) {
		return st.photos.containsKey(carid);
	}

	/** The plate's unhandled violations not yet applied for, each with the service fee; a tip while photos are missing. */
	void commissionGet(BackendServer.Call c, JsonObject r) {
		State st = state(c);
		String plate = c.str("licencenumber");
		long carid = carId(c, plate);
		JsonArray lists = new JsonArray();
		for (JsonElement e : records(plate)) {
			JsonObject v = e.getAsJsonObject();
			if ("0".equals(v.get("handled").getAsString()) && applied(st, plate, v.get("date").getAsString()) == null) {
				v.addProperty("servicefee", data.get("servicefee").getAsInt());
				v.addProperty("licencenumber", plate);
				lists.add(v);
			}
		}
		r.add("lists", lists);
		r.addProperty("tip", hasPhotos(st, carid) ? "" : plate + "的行驶证照片未上传，点此上传后即可申请代办");
	}

	private static JsonObject applied(State st, String plate, String date) {
		for (JsonElement e : st.commissions) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("licencenumber").getAsString().equals(plate) && o.get("date").getAsString().equals(date)) {
				return o;
			}
		}
		return null;
	}

	/** One commission per date sent ("@" between them), waiting for payment of fine and fee. */
	void commissionApply(BackendServer.Call c, JsonObject r) {
		State st = state(c);
		String plate = c.str("licencenumber");
		long carid = carId(c, plate);
		if (!hasPhotos(st, carid)) {
			throw new BackendServer.Fail(1, "请先上传行驶证照片");
		}
		String dates = c.str("dates") == null ? "" : c.str("dates");
		int added = 0;
		for (String date : dates.split("@")) {
			JsonObject v = Api.find(records(plate), "date", date);
			if (v == null || applied(st, plate, date) != null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("recordid", ++ids);
			o.addProperty("usercarid", carid);
			o.addProperty("licencenumber", plate);
			for (String key : new String[] { "date", "area", "act", "money" }) {
				o.add(key, v.get(key));
			}
			o.addProperty("servicefee", data.get("servicefee").getAsInt());
			o.addProperty("status", 1);
			o.addProperty("finishpicurl", "");
			st.commissions.add(o);
			added++;
		}
		if (added == 0) {
			throw new BackendServer.Fail(1, "请选择需要代办的违章");
		}
	}

	void carinfoGet(BackendServer.Call c, JsonObject r) {
		long carid = (long) c.num("usercarid", 0);
		JsonObject photos = state(c).photos.get(carid);
		r.addProperty("licenseurl", photos == null ? "" : photos.get("licenseurl").getAsString());
		r.addProperty("licensecopyurl", photos == null ? "" : photos.get("licensecopyurl").getAsString());
		r.addProperty("carid", carid);
	}

	void carinfoUpdate(BackendServer.Call c, JsonObject r) {
		long carid = (long) c.num("usercarid", 0);
		if (Api.find(api.user(c).cars, "carid", carid, "车辆不存在") != null
				&& (empty(c.str("licenseurl")) || empty(c.str("licensecopyurl")))) {
			throw new BackendServer.Fail(1, "请上传行驶证正副本照片");
		}
		JsonObject photos = new JsonObject();
		photos.addProperty("licenseurl", c.str("licenseurl"));
		photos.addProperty("licensecopyurl", c.str("licensecopyurl"));
		state(c).photos.put(carid, photos);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The user's commissions and, for each car without licence photos, a tip. */
	void applyGet(BackendServer.Call c, JsonObject r) {
		State st = state(c);
		r.add("lists", st.commissions);
		JsonArray tips = new JsonArray();
		for (JsonElement e : api.user(c).cars) {
			JsonObject car = e.getAsJsonObject();
			if (!hasPhotos(st, car.get("carid").getAsLong())) {
				JsonObject tip = new JsonObject();
				tip.add("usercarid", car.get("carid"));
				tip.add("licencenumber", car.get("licencenumber"));
				tip.addProperty("tip", car.get("licencenumber").getAsString() + "的行驶证照片未上传，上传后即可申请代办");
				tips.add(tip);
			}
		}
		r.add("tiplist", tips);
	}

	private JsonObject commission(BackendServer.Call c) {
		return Api.find(state(c).commissions, "recordid", (long) c.num("recordid", 0), "代办记录不存在");
	}

	void commissionById(BackendServer.Call c, JsonObject r) {
		JsonObject o = commission(c);
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
	}

	/** Status (1 to pay, 2 paid and being handled, 3 done), its note, the order's items as one-pair objects and the photo of the done one. */
	void applyDetail(BackendServer.Call c, JsonObject r) {
		JsonObject o = commission(c);
		for (String key : new String[] { "licencenumber", "area", "act", "status", "finishpicurl" }) {
			r.add(key, o.get(key));
		}
		int status = o.get("status").getAsInt();
		r.addProperty("tip", status == 1 ? "请支付罚款与代办服务费\\n支付后我们将尽快为您办理" : status == 3 ? "代办已完成" : "代办受理中，请耐心等待");
		JsonArray items = new JsonArray();
		items.add(pair("罚款", o.get("money").getAsInt() + "元"));
		items.add(pair("服务费", o.get("servicefee").getAsInt() + "元"));
		items.add(pair("合计", total(o) + "元"));
		r.add("orderinfo", items);
	}

	private static JsonObject pair(String key, String value) {
		JsonObject p = new JsonObject();
		p.addProperty(key, value);
		return p;
	}

	private static int total(JsonObject o) {
		return o.get("money").getAsInt() + o.get("servicefee").getAsInt();
	}

	void orderConfirm(BackendServer.Call c, JsonObject r) {
		JsonObject o = commission(c);
		r.add("money", o.get("money"));
		r.add("servicefee", o.get("servicefee"));
		r.addProperty("totalfee", total(o));
		r.add("servicename", data.get("servicename"));
		r.add("servicepicurl", data.get("servicepicurl"));
	}

	/** A trade for a commission waiting for payment: the total less the coupon (at least 0.01). */
	void orderPay(BackendServer.Call c, JsonObject r) {
		JsonObject o = commission(c);
		if (o.get("status").getAsInt() != 1) {
			throw new BackendServer.Fail(1, "该代办不需支付");
		}
		double pay = total(o);
		if (!empty(c.str("cid"))) {
			JsonObject coupon = Api.find(api.user(c).coupons, "cid", Long.parseLong(c.str("cid")), "优惠券不存在");
			if (!Api.valid(coupon) || coupon.get("type").getAsInt() != 8) {
				throw new BackendServer.Fail(1, "该优惠券不可用");
			}
			pay = Math.max(0.01, pay - coupon.get("amount").getAsDouble());
		}
		r.add("money", o.get("money"));
		r.add("servicefee", o.get("servicefee"));
		r.addProperty("totalfee", pay);
		String order = "WZ" + o.get("recordid").getAsLong() + "T";
		r.addProperty("tradeno", order + (++ids));
		// paid, the agent takes it on (status 2) and the order's other trades are no longer to pay
		s.trade(c.session.phone, r.get("tradeno").getAsString(), "OTHER", data.get("servicename").getAsString(),
				o.get("licencenumber").getAsString() + " " + o.get("act").getAsString(), total(o), pay, () -> {
					if (o.get("status").getAsInt() == 1) {
						o.addProperty("status", 2);
					}
					s.trades.get(c.session.phone).keySet().removeIf(t -> t.startsWith(order));
				});
		s.trades.get(c.session.phone).get(r.get("tradeno").getAsString()).addProperty("paychannel", (int) c.num("paychannel", 0));
	}

	/** The agent finishes the phone's paid commissions (status 3), each with a photo of the handled ticket. */
	void finish(String phone) {
		for (JsonElement e : states.getOrDefault(phone, new State()).commissions) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("status").getAsInt() == 2) {
				o.addProperty("status", 3);
				o.addProperty("finishpicurl", host + "/img/violation" + o.get("recordid").getAsLong() + ".png");
			}
		}
	}
}
