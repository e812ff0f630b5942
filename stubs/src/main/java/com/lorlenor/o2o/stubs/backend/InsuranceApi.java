// Stand-in for the backend paths of the newer insurance flow (insured cars, vehicle data, quotes per
// insurer, appointments, orders bought online and their delivery address) and of the
// province/city/district lists (app's api.InsuranceApi), starting from backend/insurance.json.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InsuranceApi {
	private final BackendServer s;
	private final Api api;
	final JsonObject data;
	/** phone -> the user's insured cars {carid, licenseno, ownername, status, refid, carpremiumid} */
	private final Map<String, JsonArray> cars = new HashMap<>();
	/** carpremiumid -> the quote request: the car's data, the model and dates chosen */
	private final Map<Long, JsonObject> premiums = new HashMap<>();
	private long ids = 900000;

	InsuranceApi(BackendServer s, Api api) {
		this.s = s;
		this.api = api;
		data = s.data("insurance.json");
		s.plain("/area/info/get", this::areaInfoGet);
		s.plain("/area/id/get/by-name", this::areaIdGetByName);
		s.plain("/insurance/baseinfo/get", this::baseinfoGet);
		s.plain("/insurance/provinces/get", (c, r) -> r.add("provinces", data.get("provinces")));
		s.signed("/insurance/cars/get", this::carsGet);
		s.signed("/insurance/car/delete", this::carDelete);
		s.signed("/insurance/car/submit", this::carSubmit);
		s.signed("/insurance/car/data/get", this::carDataGet);
		s.signed("/insurance/car/data/submit", this::carDataSubmit);
		s.signed("/insurance/premium/submit", this::premiumSubmit);
		s.signed("/insurance/premium/results/get", this::premiumResultsGet);
		s.signed("/insurance/premium/get/by-company", this::premiumGetByCompany);
		s.signed("/insurance/premium/appoint", this::premiumAppoint);
		s.signed("/insurance/order/submit", this::orderSubmit);
		s.signed("/insurance/order/delivery/submit", this::orderDeliverySubmit);
	}

	/** No banner; no help tip of its own (the form's help page shows its default). */
	void baseinfoGet(BackendServer.Call c, JsonObject r) {
		r.addProperty("bannerurl", "[]");
		r.addProperty("key", "");
	}

	/** The user's cars; a car whose order is paid (the policy being made, status 7) shows it paid (status 5). */
	void carsGet(BackendServer.Call c, JsonObject r) {
		for (JsonElement e : cars(c)) {
			JsonObject car = e.getAsJsonObject();
			JsonObject order = Api.find(api.user(c).insorders, "orderid", car.get("refid").getAsLong(), null);
			if (order != null && order.get("status").getAsInt() == 7) {
				car.addProperty("status", 5);
			}
		}
		r.add("items", cars(c));
	}

	private JsonArray cars(BackendServer.Call c) {
		return cars.computeIfAbsent(c.session.phone, p -> new JsonArray());
	}

	private JsonObject car(BackendServer.Call c, long carid) {
		for (JsonElement e : cars(c)) {
			if (e.getAsJsonObject().get("carid").getAsLong() == carid) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(1, "车辆不存在");
	}

	/** The quote request carpremiumid of one of the user's cars. */
	private JsonObject premium(BackendServer.Call c) {
		JsonObject premium = premiums.get((long) c.num("carpremiumid", 0));
		if (premium == null || car(c, premium.get("carid").getAsLong()) == null) {
			throw new BackendServer.Fail(1, "询价单不存在");
		}
		return premium;
	}

	void carDelete(BackendServer.Call c, JsonObject r) {
		cars(c).remove(car(c, (long) c.num("carid", 0)));
	}

	/**
	 * Starts a quote for the owner and plate: a new car (carid 0) is added to the list; the car waits
	 * for its vehicle data (status 3).
	 */
	void carSubmit(BackendServer.Call c, JsonObject r) {
		String licenseno = c.str("licenseno");
		if (licenseno == null || !licenseno.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}")) {
			throw new BackendServer.Fail(1, "车牌号有误");
		}
		JsonObject car;
		if (c.num("carid", 0) == 0) {
			car = new JsonObject();
			car.addProperty("carid", ++ids);
			car.addProperty("refid", 0);
			cars(c).add(car);
		} else {
			car = car(c, (long) c.num("carid", 0));
		}
		JsonObject premium = new JsonObject();
		premium.addProperty("carpremiumid", ++ids);
		premium.add("carid", car.get("carid"));
		premium.addProperty("ownername", c.str("ownername"));
		premium.addProperty("licenseno", licenseno);
		premiums.put(ids, premium);
		car.addProperty("licenseno", licenseno);
		car.addProperty("ownername", c.str("ownername"));
		car.addProperty("status", 3);
		car.addProperty("carpremiumid", ids);
		r.addProperty("key", "");
		r.add("carpremiumid", premium.get("carpremiumid"));
		r.add("carid", car.get("carid"));
		r.add("licenseno", car.get("licenseno"));
	}

	void carDataGet(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		for (String key : new String[] { "ownername", "frameno", "brandname", "engineno", "city", "regdate",
				"transferflag", "transferdate" }) {
			if (premium.has(key)) {
				r.add(key, premium.get(key));
			}
		}
	}

	/**
	 * Keeps the vehicle data and answers the models whose name holds the brand name sent, with the
	 * seats and the default start dates (tomorrow).
	 */
	void carDataSubmit(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		for (String key : new String[] { "ownername", "province", "city", "frameno", "brandname", "engineno",
				"transferdate", "regdate" }) {
			premium.addProperty(key, c.str(key));
		}
		premium.addProperty("transferflag", (int) c.num("transferflag", 0));
		JsonArray brands = new JsonArray();
		String brandname = c.str("brandname") == null ? "" : c.str("brandname").trim();
		for (JsonElement e : data.getAsJsonArray("models")) {
			JsonObject model = e.getAsJsonObject().deepCopy();
			if (!brandname.isEmpty() && model.get("carname").getAsString().contains(brandname)) {
				model.addProperty("displaycarname", model.get("carname").getAsString() + " 新车购置价"
						+ model.get("purchaseprice").getAsString() + "元");
				brands.add(model);
			}
		}
		r.add("carpremiumid", premium.get("carpremiumid"));
		r.addProperty("seatcount", 5);
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + Api.DAY));
		r.addProperty("mstartdate", tomorrow);
		r.addProperty("fstartdate", tomorrow);
		r.add("brandlist", brands);
	}

	/** The model (its purchase price) and the start dates of the cover; the car now has quotes (status 2). */
	void premiumSubmit(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		double price = c.num("purchaseprice", 0);
		if (price <= 0) {
			throw new BackendServer.Fail(1, "请选择车型");
		}
		premium.addProperty("purchaseprice", price);
		premium.addProperty("carname", c.str("carname"));
		premium.addProperty("startdate", c.str("startdate"));
		premium.addProperty("fstartdate", c.str("fstartdate"));
		car(c, premium.get("carid").getAsLong()).addProperty("status", 2);
	}

	/** One row per insurer: its price, or why it declines the car. */
	void premiumResultsGet(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("insurers")) {
			JsonObject insurer = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("inscomp", insurer.get("inscomp"));
			row.add("inscompname", insurer.get("inscompname"));
			row.addProperty("inslogo", "");
			row.add("carpremiumid", premium.get("carpremiumid"));
			row.add("ordertype", insurer.get("ordertype"));
			row.add("couponname", insurer.get("couponname"));
			row.add("couponlist", insurer.get("coupons"));
			String declined = declined(premium, insurer);
			if (declined != null) {
				row.addProperty("errmsg", declined);
			} else {
				double origin = total(premium, null);
				row.addProperty("originprice", origin);
				row.addProperty("price", Math.round(origin * insurer.get("ratio").getAsDouble() * 100) / 100.0);
			}
			list.add(row);
		}
		r.add("premiumlist", list);
		r.addProperty("tip", "如有任何疑问, 可拨打 4000-000-000咨询");
	}

	/** Why the insurer does not underwrite the car (null: it does). */
	private static String declined(JsonObject premium, JsonObject insurer) {
		if (!premium.has("purchaseprice")) {
			return "未选定车型，无法核保，请重新填写车辆信息";
		}
		if (premium.get("purchaseprice").getAsDouble() > insurer.get("maxprice").getAsDouble()) {
			return "该车型的新车购置价超出本公司的承保范围，请选择其他保险公司或拨打客服电话咨询";
		}
		return null;
	}

	/**
	 * The sum of the premiums of the cover (compulsory and commercial), each computed from the car's
	 * purchase price; with inslist given, each coverage is added to it.
	 */
	private double total(JsonObject premium, JsonArray inslist) {
		double price = premium.get("purchaseprice").getAsDouble();
		JsonObject cover = data.getAsJsonObject("cover");
		double total = 0;
		for (String part : new String[] { "compulsory", "commercial" }) {
			for (JsonElement pid : cover.getAsJsonArray(part)) {
				double fee = Math.round(api.premium(pid.getAsInt(), price) * 100) / 100.0;
				total += fee;
				if (inslist != null) {
					JsonObject item = new JsonObject();
					item.addProperty("coverage", coverageName(pid.getAsInt()));
					item.addProperty("value", pid.getAsInt() == 1 ? price
							: cover.getAsJsonObject("values").has(pid.getAsString())
									? cover.getAsJsonObject("values").get(pid.getAsString()).getAsDouble() : 0);
					item.addProperty("fee", fee);
					inslist.add(item);
				}
			}
		}
		return Math.round(total * 100) / 100.0;
	}

	private String coverageName(int pid) {
		for (JsonElement e : s.data.getAsJsonObject("insurance").getAsJsonArray("coverages")) {
			if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
				return e.getAsJsonObject().get("name").getAsString();
			}
		}
		return "";
	}

	private JsonObject insurer(String inscomp) {
		for (JsonElement e : data.getAsJsonArray("insurers")) {
			if (e.getAsJsonObject().get("inscomp").getAsString().equals(inscomp)) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(1, "保险公司不存在");
	}

	/** The chosen insurer's quote in detail: the coverages with their fees, dates and owner. */
	void premiumGetByCompany(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		JsonObject insurer = insurer(c.str("inscomp"));
		String declined = declined(premium, insurer);
		if (declined != null) {
			throw new BackendServer.Fail(1, declined);
		}
		JsonArray inslist = new JsonArray();
		double origin = total(premium, inslist);
		r.add("inslist", inslist);
		r.addProperty("seatcount", 5);
		r.addProperty("originprice", origin);
		r.addProperty("price", Math.round(origin * insurer.get("ratio").getAsDouble() * 100) / 100.0);
		r.add("startdate", premium.get("startdate"));
		r.add("fstartdate", premium.get("fstartdate"));
		r.add("ownername", premium.get("ownername"));
		r.addProperty("inslogo", "");
		r.add("inscompname", insurer.get("inscompname"));
		r.addProperty("tip", "");
		r.addProperty("license", "车险服务协议");
		r.addProperty("licenseurl", "");
		r.addProperty("location", (premium.has("province") ? premium.get("province").getAsString() + " " : "")
				+ (premium.has("city") ? premium.get("city").getAsString() : ""));
	}

	/** Books the insurer's quote; the car stays quoted. */
	void premiumAppoint(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		insurer(c.str("inscomp"));
		JsonObject appointment = new JsonObject();
		for (String key : new String[] { "inscomp", "idcard", "ownername", "startdate", "fstartdate" }) {
			appointment.addProperty(key, c.str(key));
		}
		premium.add("appointment", appointment);
	}

	/**
	 * An order to pay (status 2) for the insurer's quote, among the user's insurance orders; the car
	 * opens it (status 1, refid). Each cover's value is its insured amount or limit (its fee where it has
	 * none, as the older flow's orders). The insurer's gifts come back with it.
	 */
	void orderSubmit(BackendServer.Call c, JsonObject r) {
		JsonObject premium = premium(c);
		JsonObject insurer = insurer(c.str("inscomp"));
		if (declined(premium, insurer) != null) {
			throw new BackendServer.Fail(1, declined(premium, insurer));
		}
		JsonArray inslist = new JsonArray();
		double origin = total(premium, inslist);
		double price = Math.round(origin * insurer.get("ratio").getAsDouble() * 100) / 100.0;
		JsonArray coverages = new JsonArray();
		for (JsonElement e : inslist) {
			JsonObject coverage = new JsonObject();
			coverage.add("name", e.getAsJsonObject().get("coverage"));
			double value = e.getAsJsonObject().get("value").getAsDouble();
			coverage.addProperty("value", String.format("%.2f", value != 0 ? value : e.getAsJsonObject().get("fee").getAsDouble()));
			coverages.add(coverage);
		}
		JsonObject policy = new JsonObject();
		policy.addProperty("totalfee", price);
		policy.add("coverages", coverages);
		JsonObject order = new JsonObject();
		order.addProperty("orderid", ++ids);
		order.add("policy", policy);
		order.addProperty("policyholder", c.str("ownername"));
		order.addProperty("idcard", c.str("idcard"));
		order.add("inscomp", insurer.get("inscompname"));
		order.addProperty("inscomplogo", "");
		order.add("licencenumber", premium.get("licenseno"));
		order.addProperty("validperiod", c.str("startdate"));
		order.addProperty("fvalidperiod", c.str("fstartdate"));
		order.addProperty("paychannel", 0);
		order.addProperty("paydesc", "");
		order.addProperty("totalpay", price);
		order.addProperty("fee", price);
		order.addProperty("status", 2);
		order.addProperty("statusdesc", "待支付");
		order.addProperty("statusdetaildesc", "请确认保单并支付");
		order.addProperty("lstupdatetime", "" + System.currentTimeMillis());
		order.addProperty("isusedcoupon", 0);
		order.addProperty("activityname", "");
		order.addProperty("coupontype", 0);
		order.addProperty("couponname", "");
		order.addProperty("couponmoney", 0);
		order.addProperty("servicename", "车险");
		order.addProperty("insordernumber", "");
		order.addProperty("contactphone", c.str("phone"));
		order.addProperty("deliveryaddress", c.str("location") + c.str("address"));
		api.user(c).insorders.add(order);
		JsonObject car = car(c, premium.get("carid").getAsLong());
		car.addProperty("status", 1);
		car.add("refid", order.get("orderid"));
		JsonArray gifts = new JsonArray();
		insurer.getAsJsonArray("coupons").forEach(e -> gifts.add(e.getAsJsonObject().get("name")));
		r.add("orderid", order.get("orderid"));
		r.add("couponlist", gifts);
	}

	/** Where the paid order's policy is sent: contact, phone and address. */
	void orderDeliverySubmit(BackendServer.Call c, JsonObject r) {
		JsonObject order = null;
		for (JsonElement e : api.user(c).insorders) {
			if (e.getAsJsonObject().get("orderid").getAsLong() == (long) c.num("orderid", 0)) {
				order = e.getAsJsonObject();
			}
		}
		if (order == null) {
			throw new BackendServer.Fail(1, "订单不存在");
		}
		order.addProperty("deliveryaddress", c.str("name") + " " + c.str("phone") + " " + c.str("address"));
	}

	List<String> orders(String phone) {
		List<String> out = new ArrayList<>();
		api.user(phone).insorders.forEach(e -> out.add(e.toString()));
		return out;
	}

	/** type 1: the provinces; 2: the cities of province areaid; 3: the districts of city areaid. */
	void areaInfoGet(BackendServer.Call c, JsonObject r) {
		int type = (int) c.num("type", 1);
		long id = (long) c.num("areaid", -1);
		JsonArray level = data.getAsJsonArray("areas");
		if (type > 1) {
			JsonArray parents = type == 2 ? level : new JsonArray();
			if (type == 3) {
				level.forEach(p -> parents.addAll(p.getAsJsonObject().getAsJsonArray("children")));
			}
			level = null;
			for (JsonElement e : parents) {
				if (e.getAsJsonObject().get("id").getAsLong() == id) {
					level = e.getAsJsonObject().getAsJsonArray("children");
				}
			}
		}
		if (level == null) {
			throw new BackendServer.Fail(1, "地区不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : level) {
			out.add(area(e.getAsJsonObject()));
		}
		r.add("areainfo", out);
		r.addProperty("maxtime", 0);
	}

	/** The ids of the province, city and district named; a name not found is left out. */
	void areaIdGetByName(BackendServer.Call c, JsonObject r) {
		JsonObject province = named(data.getAsJsonArray("areas"), c.str("province"));
		JsonObject city = province == null ? null : named(province.getAsJsonArray("children"), c.str("city"));
		JsonObject district = city == null ? null : named(city.getAsJsonArray("children"), c.str("district"));
		String[] keys = {"province", "city", "district"};
		JsonObject[] found = {province, city, district};
		for (int i = 0; i < keys.length; i++) {
			if (found[i] != null) {
				r.add(keys[i], area(found[i]));
			}
		}
	}

	/** An area as the app reads it: id and name. */
	private static JsonObject area(JsonObject a) {
		JsonObject out = new JsonObject();
		out.add("id", a.get("id"));
		out.add("name", a.get("name"));
		return out;
	}

	private static JsonObject named(JsonArray items, String name) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
