// Stand-in for the backend paths of car valuation (app's api.InsuranceApi: valuation, its history, the
// used-car platforms of a city and offering the car to them), starting from backend/valuation.json.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class ValuationApi {
	private final BackendServer s;
	private final Api api;
	private final JsonObject data;
	/** phone -> the user's valuations, newest first */
	private final Map<String, JsonArray> history = new HashMap<>();
	/** phone -> the user's offers of a car to the platforms, newest first */
	private final Map<String, JsonArray> offers = new HashMap<>();
	private int ids = 7000;

	ValuationApi(BackendServer s, Api api) {
		this.s = s;
		this.api = api;
		data = s.data("valuation.json");
		s.signed("/thirdpart/car/evaluate", this::carEvaluate);
		s.plain("/thirdpart/sellcar/url/get", this::sellcarUrlGet);
		s.plain("/thirdpart/channels/get", this::channelsGet);
		s.signed("/thirdpart/car/sell", this::carSell);
		s.signed("/user/evaluate/history/get", this::historyGet);
		s.signed("/user/evaluate/history/delete", this::historyDelete);
	}

	/**
	 * The value of the user's car carid in 10 000 yuan: its purchase price less 15% a year since purchasedate
	 * (yyyyMMdd) and 1% every 5 000 km of mile (at most 50%); better and best condition add 5% and 10%.
	 * The valuation goes to the user's history.
	 */
	void carEvaluate(BackendServer.Call c, JsonObject r) {
		JsonObject car = Api.find(api.user(c).cars, "carid", (long) c.num("carid", 0), "车辆不存在");
		double price = car.get("price").getAsDouble();
		if (price <= 0) {
			throw new BackendServer.Fail(1, "请先填写爱车的购车价格");
		}
		double mile = c.num("mile", 0);
		long bought;
		try {
			bought = new SimpleDateFormat("yyyyMMdd").parse(c.str("purchasedate")).getTime();
		} catch (ParseException | NullPointerException e) {
			throw new BackendServer.Fail(1, "购车时间有误");
		}
		double years = Math.max(0, (System.currentTimeMillis() - bought) / (365.25 * Api.DAY));
		double normal = round(price * Math.pow(0.85, years) * (1 - Math.min(0.5, mile / 5000 / 100)));
		r.addProperty("normalprice", normal);
		r.addProperty("betterprice", round(normal * 1.05));
		r.addProperty("bestprice", round(normal * 1.1));
		r.addProperty("carid", car.get("carid").getAsLong());
		r.addProperty("url", host() + "/apphtml/valuation.html?carid=" + car.get("carid").getAsLong());
		r.addProperty("tip", data.get("tip").getAsString());
		r.addProperty("sharecode", "V" + (++ids));
		JsonObject item = new JsonObject();
		item.addProperty("evaluateid", ids);
		item.addProperty("modelname", (car.get("make").getAsString() + " " + car.get("model").getAsString()).trim());
		item.addProperty("logo", "");
		item.addProperty("price", normal);
		item.addProperty("licenseNo", car.get("licencenumber").getAsString());
		item.addProperty("evaluatetime", System.currentTimeMillis());
		item.addProperty("mile", mile);
		item.addProperty("evaluatezone", city((int) c.num("cityid", -1)));
		JsonArray list = history.computeIfAbsent(c.session.phone, k -> new JsonArray());
		JsonArray newest = new JsonArray();
		newest.add(item);
		newest.addAll(list);
		history.put(c.session.phone, newest);
	}

	/** resultdata: the page where the user sells the car in the province and city sent. */
	void sellcarUrlGet(BackendServer.Call c, JsonObject r) {
		r.addProperty("resultcode", 1);
		r.addProperty("resultdata", host() + "/apphtml/sellcar.html?province=" + URLEncoder.encode(String.valueOf(c.str("province")),
				StandardCharsets.UTF_8) + "&city=" + URLEncoder.encode(String.valueOf(c.str("city")), StandardCharsets.UTF_8));
	}

	/** The platforms that buy cars in city cityid. */
	void channelsGet(BackendServer.Call c, JsonObject r) {
		r.add("channels", channels((int) c.num("cityid", -1)));
	}

	/** Offers the user's car carid to the platforms channeleng (comma separated) of city cityid. */
	void carSell(BackendServer.Call c, JsonObject r) {
		JsonObject car = Api.find(api.user(c).cars, "carid", (long) c.num("carid", 0), "车辆不存在");
		JsonArray served = channels((int) c.num("cityid", -1));
		JsonArray to = new JsonArray();
		for (String eng : String.valueOf(c.str("channeleng")).split(",")) {
			if (Api.find(served, "channeleng", eng) == null) {
				throw new BackendServer.Fail(1, "该城市没有此平台");
			}
			to.add(eng);
		}
		JsonObject offer = new JsonObject();
		offer.addProperty("carid", car.get("carid").getAsLong());
		offer.addProperty("name", c.str("name"));
		offer.addProperty("phone", c.str("phone"));
		offer.add("channels", to);
		offers.computeIfAbsent(c.session.phone, k -> new JsonArray()).add(offer);
	}

	/** resultdata: the PAGE valuations after the first cursor ones, cursorId the number given, hasmore. */
	void historyGet(BackendServer.Call c, JsonObject r) {
		JsonArray all = history.getOrDefault(c.session.phone, new JsonArray());
		int from = (int) c.num("cursor", 0);
		JsonArray list = new JsonArray();
		for (int i = from; i < all.size() && i < from + Api.PAGE; i++) {
			list.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.add("list", list);
		page.addProperty("cursorId", list.size());
		page.addProperty("hasmore", from + list.size() < all.size());
		r.addProperty("resultcode", 1);
		r.add("resultdata", page);
	}

	/** Deletes the user's valuations ids (comma separated); no ids: all of them. */
	void historyDelete(BackendServer.Call c, JsonObject r) {
		JsonArray all = history.getOrDefault(c.session.phone, new JsonArray());
		String ids = String.valueOf(c.str("ids"));
		JsonArray kept = new JsonArray();
		for (JsonElement e : all) {
			if (!ids.isEmpty() && !("," + ids + ",").contains("," + e.getAsJsonObject().get("evaluateid").getAsInt() + ",")) {
				kept.add(e);
			}
		}
		history.put(c.session.phone, kept);
		r.addProperty("resultcode", 1);
	}

	private JsonArray channels(int cityid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject channel = e.getAsJsonObject().deepCopy();
			if (channel.remove("cities").getAsJsonArray().contains(new JsonPrimitive(cityid))) {
				out.add(channel);
			}
		}
		return out;
	}

	private String city(int cityid) {
		JsonObject city = Api.find(data.getAsJsonArray("cities"), "cityid", cityid, null);
		return city == null ? "" : city.get("name").getAsString();
	}

	private String host() {
		return s.baseUrl().substring(0, s.baseUrl().length() - BackendServer.API.length());
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
