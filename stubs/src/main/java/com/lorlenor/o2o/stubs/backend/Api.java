// Stand-in for the app's backend: the paths it serves, one method each, answering in the JSON
// fields the app's *Rsp classes read.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class Api {
	static final int PAGE = 10;
	static final long DAY = 24 * 3600 * 1000L;

	/** What the stand-in holds for one phone. Lists keep the newest first. */
	static class User {
		final String phone;
		final JsonObject info = new JsonObject();
		final JsonArray cars = new JsonArray();
		final List<String> favorites = new ArrayList<>();
		final JsonArray coupons = new JsonArray();
		/** the packs gained: {name, cids:[...]} */
		final JsonArray packages = new JsonArray();
		final JsonArray orders = new JsonArray();
		final JsonArray messages = new JsonArray();
		final JsonArray bankcards = new JsonArray();
		final JsonArray pichis = new JsonArray();
		final JsonArray calcs = new JsonArray();
		final JsonArray insorders = new JsonArray();
		/** MD5 of the password set by /pwd/update */
		String pwd;
		/** time of the last weekly award and the coupon it gave */
		long awardtime;
		int awardcid;

		User(String phone) {
			this.phone = phone;
		}
	}

	private final BackendServer s;
	private final JsonObject data;
	/** the shops' beauty and maintenance services (set by ShopsApi) */
	ShopsApi shops;
	private final Random random = new Random();
	final JsonArray devices = new JsonArray();
	private final Map<String, User> users = new HashMap<>();
	/** pack codes already gained */
	private final List<String> usedCodes = new ArrayList<>();
	private final JsonArray creditcardApplies = new JsonArray();
	private int ids = 1000;
	private long last;
	private int awards;

	Api(BackendServer s) {
		this.s = s;
		this.data = s.data;
		s.plain("/token/get", this::tokenGet);
		s.plain("/vcode/get", this::vcodeGet);
		s.plain("/vcode/voice/get", this::vcodeGet);
		s.plain("/auth/by-vcode", this::authByVcode);
		s.plain("/auth/by-pwd", this::authByPwd);
		s.signed("/auth/logout", this::authLogout);
		s.plain("/device/add", this::deviceAdd);
		s.signed("/devicetoken/update", this::devicetokenUpdate);
		s.plain("/appstart/adpic", this::appstartAdpic);
		s.plain("/system/fastrate/get", this::systemFastrateGet);
		s.plain("/system/tips/get", this::systemTipsGet);
		s.plain("/system/promotion/get", this::systemPromotionGet);
		s.plain("/system/version/get", this::systemVersionGet);
		s.plain("/shop/get/by-distance", this::shopGetByDistance);
		s.plain("/shop/get/by-name", this::shopGetByName);
		s.plain("/shop/get/by-range", this::shopGetByRange);
		s.plain("/shop/rates/get", this::shopRatesGet);
		s.plain("/shop/rates/v2/get", this::shopRatesGet);
		s.signed("/user/favorite/get", this::userFavoriteGet);
		s.signed("/user/favorite/add", this::userFavoriteAdd);
		s.signed("/user/favorite/delete", this::userFavoriteDelete);
		s.signed("/user/basicinfo/get", this::userBasicinfoGet);
		s.signed("/user/basicinfo/update", this::userBasicinfoUpdate);
		s.signed("/user/feedback", this::userFeedback);
		s.signed("/user/message/get", this::userMessageGet);
		s.signed("/pwd/update", this::pwdUpdate);
		s.plain("/system/brand/get", this::systemBrandGet);
		s.plain("/system/series/get", this::systemSeriesGet);
		s.signed("/user/car/get", this::userCarGet);
		s.signed("/user/car/add", this::userCarAdd);
		s.signed("/user/car/update", this::userCarUpdate);
		s.signed("/user/car/delete", this::userCarDelete);
		s.signed("/user/resources/get", this::userResourcesGet);
		s.signed("/user/resources/v2/get", this::userResourcesGet);
		s.signed("/user/resources/coupon/get", this::userResourcesCouponGet);
		s.signed("/user/resources/coupon/get/by-type", this::userCouponGetByType);
		s.signed("/user/resource/coupon/get/by-page", this::userCouponGetByPage);
		s.signed("/user/resource/coupon/v2/get/by-page", this::userCouponGetByPage);
		s.signed("/user/resources/coupon/detail/get", this::userCouponDetailGet);
		s.signed("/order/service/checkout", this::orderServiceCheckout);
		s.signed("/order/service/v2/checkout", this::orderServiceCheckout);
		s.signed("/order/service/v3/checkout", this::orderServiceCheckout);
		s.signed("/user/order/result/notify", this::userOrderResultNotify);
		s.signed("/user/order/service/v2/get", this::userOrderServiceGet);
		s.signed("/user/order/service/detail/v2/get/by-id", this::userOrderServiceDetailGet);
		s.signed("/user/order/service/rate", this::userOrderServiceRate);
		s.signed("/user/award/check", this::userAwardCheck);
		s.signed("/user/award/gain", this::userAwardGain);
		s.signed("/user/coupon/share", this::userCouponShare);
		s.plain("/share/default/get", this::shareDefaultGet);
		s.signed("/user/couponpkg/get", this::userCouponpkgGet);
		s.signed("/user/coupon/queue/gain", this::userCouponQueueGain);
		s.signed("/user/czbcode/get", this::userCzbcodeGet);
		s.signed("/user/bankcard/bind", this::userBankcardBind);
		s.signed("/user/bankcard/get", this::userBankcardGet);
		s.signed("/user/card/get", this::userBankcardGet);
		s.signed("/vcode/unbind/get", this::vcodeUnbindGet);
		s.signed("/user/bankcard/unbind", this::userBankcardUnbind);
		s.signed("/insurance/calculator/get", this::insuranceCalculatorGet);
		s.signed("/insurance/calculator/v2/get", this::insuranceCalculatorGet);
		s.signed("/insurance/get/discountrates", this::insuranceDiscountratesGet);
		s.signed("/insurance/calculate/add", this::insuranceCalculateAdd);
		s.signed("/insurance/calculate/update", this::insuranceCalculateUpdate);
		s.signed("/insurance/selfop/update", this::insuranceSelfopUpdate);
		s.signed("/insurance/get/by-channel", this::insuranceGetByChannel);
		s.signed("/insurance/appointment", this::insuranceAppointment);
		s.signed("/user/pichis/get", this::userPichisGet);
		s.signed("/user/licensehis/delete", this::userLicensehisDelete);
		s.signed("/user/order/insurance/get", this::userOrderInsuranceGet);
		s.signed("/user/order/insurance/detail/get/by-id", this::userOrderInsuranceDetailGet);
		s.signed("/user/order/insurance/cancel", this::userOrderInsuranceCancel);
		s.signed("/order/insurance/update", this::orderInsuranceUpdate);
		s.signed("/order/insurance/pay", this::orderInsurancePay);
		s.signed("/insurance/pay/result/query", this::insurancePayResultQuery);
		s.signed("/user/inscoupon/get", this::userInscouponGet);
		s.signed("/system/static/get", this::systemStaticGet);
		s.plain("/system/config/get", this::systemConfigGet);
		s.signed("/user/creditcard/apply", this::userCreditcardApply);
		s.plain("/rescue/services/get", this::rescueServicesGet);
		s.plain("/rescue/detail/get", this::rescueDetailGet);
		s.plain("/rescue/banners/get", this::rescueBannersGet);
	}

	void tokenGet(BackendServer.Call c, JsonObject r) {
		String token = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(token, new BackendServer.Session(token, c.str("phone")));
		r.addProperty("token", token);
	}

	void vcodeGet(BackendServer.Call c, JsonObject r) {
		String code = String.format("%04d", random.nextInt(10000));
		s.codes.put(c.str("phone"), code);
		System.out.println("[backend] code for " + c.str("phone") + ": " + code);
	}

	/** Signed with skey = MD5(code).substring(0,10) of the code sent to the token's phone; a code logs in once. */
	void authByVcode(BackendServer.Call c, JsonObject r) {
		BackendServer.Session session = session(c.str("token"));
		String code = s.codes.get(session.phone);
		if (code == null) {
			throw new BackendServer.Fail(-2002, "请先获取验证码");
		}
		String skey = BackendServer.md5(code).substring(0, 10);
		if (!BackendServer.md5("id=" + c.id + "&token=" + session.token + skey).equals(c.sign)) {
			throw new BackendServer.Fail(9999, "验证码错误");
		}
		session.skey = skey;
		s.codes.remove(session.phone);
	}

	/**
	 * Password login; skey = MD5(password).substring(0,10) of the password the phone set (/pwd/update).
	 * The login screen signs the call as usual (token in params); the silent re-login sends
	 * params.sign = MD5("deviceid=" + deviceid + skey) + token instead.
	 */
	void authByPwd(BackendServer.Call c, JsonObject r) {
		String sign = c.str("sign");
		boolean silent = c.str("token") == null;
		BackendServer.Session session = session(silent ? (sign == null || sign.length() < 32 ? null : sign.substring(32)) : c.str("token"));
		String pwd = user(session.phone).pwd;
		String skey = pwd == null ? null : pwd.substring(0, 10);
		if (skey == null || !(silent ? BackendServer.md5("deviceid=" + c.str("deviceid") + skey).equals(sign.substring(0, 32))
				: BackendServer.md5("id=" + c.id + "&token=" + session.token + skey).equals(c.sign))) {
			throw new BackendServer.Fail(9999, "手机号或密码错误");
		}
		session.skey = skey;
	}

	void authLogout(BackendServer.Call c, JsonObject r) {
		s.sessions.remove(c.session.token);
	}

	void deviceAdd(BackendServer.Call c, JsonObject r) {
		devices.add(c.params);
	}

	void devicetokenUpdate(BackendServer.Call c, JsonObject r) {
		JsonObject d = c.params.deepCopy();
		d.addProperty("phone", c.session.phone);
		devices.add(d);
	}

	List<String> deviceTokens(String phone) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : devices) {
			if (phone.equals(BackendServer.str(e.getAsJsonObject(), "phone"))) {
				out.add(BackendServer.str(e.getAsJsonObject(), "devicetoken"));
			}
		}
		return out;
	}

	void appstartAdpic(BackendServer.Call c, JsonObject r) {
		r.add("adverts", forCity(data.getAsJsonArray("adverts"), c.str("city"), -1));
	}

	void systemFastrateGet(BackendServer.Call c, JsonObject r) {
		r.add("commentlist", data.get("fastrate"));
	}

	/** The tips of the city sent, else the default ones (city ""). */
	void systemTipsGet(BackendServer.Call c, JsonObject r) {
		JsonObject tips = null;
		for (JsonElement e : data.getAsJsonArray("tips")) {
			String city = BackendServer.str(e.getAsJsonObject(), "city");
			if (city.equals(c.str("city")) || (tips == null && city.isEmpty())) {
				tips = e.getAsJsonObject();
			}
		}
		for (String key : tips.keySet()) {
			if (!key.equals("city")) {
				r.add(key, tips.get(key));
			}
		}
	}

	void systemPromotionGet(BackendServer.Call c, JsonObject r) {
		r.add("promotions", forCity(data.getAsJsonArray("promotions"), c.str("city"), (int) c.num("type", 0)));
	}

	void systemVersionGet(BackendServer.Call c, JsonObject r) {
		JsonObject v = data.getAsJsonObject("version");
		for (String key : v.keySet()) {
			r.add(key, v.get(key));
		}
	}

	/** Shops nearest the point sent first, PAGE a page, pageno from 1. */
	void shopGetByDistance(BackendServer.Call c, JsonObject r) {
		final double lat = c.num("latitude", 0), lng = c.num("longitude", 0);
		List<JsonObject> shops = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			shops.add(e.getAsJsonObject());
		}
		shops.sort(Comparator.comparingDouble(shop -> distance(lat, lng, shop)));
		r.add("shops", page(shops, (int) c.num("pageno", 1)));
	}

	/** Shops whose name holds the name sent; orderby 2: best rated first, else nearest first. */
	void shopGetByName(BackendServer.Call c, JsonObject r) {
		final double lat = c.num("latitude", 0), lng = c.num("longitude", 0);
		String name = c.str("name") == null ? "" : c.str("name");
		List<JsonObject> shops = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			if (BackendServer.str(e.getAsJsonObject(), "name").contains(name)) {
				shops.add(e.getAsJsonObject());
			}
		}
		Comparator<JsonObject> nearest = Comparator.comparingDouble(shop -> distance(lat, lng, shop));
		shops.sort(c.num("orderby", 1) == 2
				? Comparator.<JsonObject>comparingDouble(shop -> -shop.get("rate").getAsDouble()).thenComparing(nearest) : nearest);
		r.add("shops", page(shops, (int) c.num("pageno", 1)));
	}

	/** Shops within range (km) of the point sent, nearest first. */
	void shopGetByRange(BackendServer.Call c, JsonObject r) {
		final double lat = c.num("latitude", 0), lng = c.num("longitude", 0);
		List<JsonObject> shops = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			if (distance(lat, lng, e.getAsJsonObject()) <= c.num("range", 1) * 1000) {
				shops.add(e.getAsJsonObject());
			}
		}
		shops.sort(Comparator.comparingDouble(shop -> distance(lat, lng, shop)));
		r.add("shops", list(shops));
	}

	/** The shop's reviews, newest first, PAGE a page; a servicetype sent: those of that kind's services. */
	void shopRatesGet(BackendServer.Call c, JsonObject r) {
		List<JsonElement> rates = new ArrayList<>();
		JsonObject shop = shop(c.str("shopid"));
		JsonArray services = c.str("servicetype") == null ? null : shops.services(shop, c.str("servicetype"));
		for (JsonElement e : shop.getAsJsonArray("reviews")) {
			if (services == null || find(services, "name", BackendServer.str(e.getAsJsonObject(), "servicename")) != null) {
				rates.add(e);
			}
		}
		rates.sort(Comparator.comparingLong(e -> -e.getAsJsonObject().get("time").getAsLong()));
		r.addProperty("totalnumber", rates.size());
		r.add("rates", slice(rates, (int) c.num("pageno", 1)));
	}

	void userFavoriteGet(BackendServer.Call c, JsonObject r) {
		List<JsonObject> shops = new ArrayList<>();
		for (String id : user(c).favorites) {
			shops.add(shop(id));
		}
		r.add("shops", list(shops));
	}

	void userFavoriteAdd(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		String id = BackendServer.str(shop(c.str("shopid")), "shopid");
		if (!u.favorites.contains(id)) {
			u.favorites.add(0, id);
		}
	}

	List<String> favorites(String phone) {
		return new ArrayList<>(user(phone).favorites);
	}

	/** shopid: one id or several joined by commas. */
	void userFavoriteDelete(BackendServer.Call c, JsonObject r) {
		user(c).favorites.removeAll(Arrays.asList(c.str("shopid").split(",")));
	}

	void userBasicinfoGet(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		for (String key : u.info.keySet()) {
			r.add(key, u.info.get(key));
		}
	}

	/** Keeps the fields sent (nickname, avatar, sex, birthday). */
	void userBasicinfoUpdate(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		for (String key : new String[] { "nickname", "avatar", "sex", "birthday" }) {
			if (c.params.has(key)) {
				u.info.add(key, c.params.get(key));
			}
		}
	}

	void userFeedback(BackendServer.Call c, JsonObject r) {
		s.feedback.computeIfAbsent(c.session.phone, k -> new ArrayList<>()).add(c.str("feedback"));
		System.out.println("[backend] feedback from " + c.session.phone + " (" + c.str("contactinfo") + "): " + c.str("feedback"));
	}

	/** Newest first; msgtime 0: the first page, else the messages older than msgtime. */
	void userMessageGet(BackendServer.Call c, JsonObject r) {
		long before = (long) c.num("msgtime", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : user(c).messages) {
			if (out.size() < PAGE && (before == 0 || e.getAsJsonObject().get("msgtime").getAsLong() < before)) {
				out.add(e);
			}
		}
		r.add("messages", out);
	}

	/** newpwd: the new password's MD5, DES-encrypted with the skey (ECB, PKCS5, the skey's first 8 bytes, Base64). */
	void pwdUpdate(BackendServer.Call c, JsonObject r) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(c.session.skey.getBytes(StandardCharsets.UTF_8))));
			user(c).pwd = new String(cipher.doFinal(Base64.getDecoder().decode(c.str("newpwd"))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new BackendServer.Fail(1, "密码设置失败");
		}
	}

	/** The brands changed after the timetag sent. */
	void systemBrandGet(BackendServer.Call c, JsonObject r) {
		JsonArray brands = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("brands")) {
			JsonObject brand = e.getAsJsonObject().deepCopy();
			brand.remove("series");
			if (brand.get("timetag").getAsLong() > c.num("timetag", 0)) {
				brands.add(brand);
			}
		}
		r.add("brands", brands);
	}

	void systemSeriesGet(BackendServer.Call c, JsonObject r) {
		for (JsonElement e : data.getAsJsonArray("brands")) {
			if (e.getAsJsonObject().get("bid").getAsInt() == (int) c.num("bid", 0)) {
				r.add("series", e.getAsJsonObject().get("series"));
				return;
			}
		}
		throw new BackendServer.Fail(1, "品牌不存在");
	}

	void userCarGet(BackendServer.Call c, JsonObject r) {
		r.add("cars", user(c).cars);
	}

	/** The first car, or one sent with isdefault 1, becomes the default car. */
	void userCarAdd(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonObject car = new JsonObject();
		car.addProperty("carid", ++ids);
		car.addProperty("status", 0);
		car.addProperty("iseditable", 1);
		u.cars.add(car);
		setCar(u, car, c);
		r.addProperty("carid", car.get("carid").getAsInt());
	}

	void userCarUpdate(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		setCar(u, find(u.cars, "carid", (long) c.num("carid", 0), "车辆不存在"), c);
	}

	/** Deleting the default car makes the first one left the default. */
	void userCarDelete(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		u.cars.remove(find(u.cars, "carid", (long) c.num("carid", 0), "车辆不存在"));
		if (u.cars.size() > 0 && find(u.cars, "isdefault", 1, null) == null) {
			u.cars.get(0).getAsJsonObject().addProperty("isdefault", 1);
		}
	}

	/** freewashes: usable wash coupons; bindcards carry the ids of the usable bank-card coupons. */
	void userResourcesGet(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonArray coupons = new JsonArray();
		int freewashes = 0;
		List<String> cids = new ArrayList<>();
		for (JsonElement e : u.coupons) {
			JsonObject coupon = e.getAsJsonObject();
			coupons.add(coupon(coupon));
			if (valid(coupon) && coupon.get("type").getAsInt() == 1) {
				freewashes++;
			}
			if (valid(coupon) && coupon.get("type").getAsInt() == 7) {
				cids.add(coupon.get("cid").getAsString());
			}
		}
		JsonArray bindcards = new JsonArray();
		for (JsonElement e : u.bankcards) {
			JsonObject card = new JsonObject();
			card.addProperty("cids", String.join(",", cids));
			card.add("cardno", e.getAsJsonObject().get("cardno"));
			card.add("cardid", e.getAsJsonObject().get("cardid"));
			bindcards.add(card);
		}
		r.addProperty("bankcredits", 0);
		r.addProperty("freewashes", freewashes);
		r.add("coupons", coupons);
		r.add("bindcards", bindcards);
	}

	/** coupontype: 1 wash, 2 insurance, 3 other; pageno from 1 (none: all). */
	void userCouponGetByType(BackendServer.Call c, JsonObject r) {
		List<JsonElement> coupons = new ArrayList<>();
		for (JsonElement e : user(c).coupons) {
			if (e.getAsJsonObject().get("coupontype").getAsInt() == (int) c.num("coupontype", 1)) {
				coupons.add(coupon(e.getAsJsonObject()));
			}
		}
		r.add("coupons", slice(coupons, (int) c.num("pageno", 0)));
	}

	/** coupontype: the coupons of that type (5 rescue, 3 agency). */
	void userResourcesCouponGet(BackendServer.Call c, JsonObject r) {
		JsonArray coupons = new JsonArray();
		for (JsonElement e : user(c).coupons) {
			if (e.getAsJsonObject().get("type").getAsInt() == (int) c.num("coupontype", 0)) {
				coupons.add(coupon(e.getAsJsonObject()));
			}
		}
		r.add("coupons", coupons);
	}

	/** used: 1 the used coupons, any other value (0, 2) the unused ones. */
	void userCouponGetByPage(BackendServer.Call c, JsonObject r) {
		List<JsonElement> coupons = new ArrayList<>();
		for (JsonElement e : user(c).coupons) {
			if ((e.getAsJsonObject().get("used").getAsInt() == 1) == (c.num("used", 0) == 1)) {
				coupons.add(coupon(e.getAsJsonObject()));
			}
		}
		r.add("coupons", slice(coupons, (int) c.num("pageno", 1)));
	}

	void userCouponDetailGet(BackendServer.Call c, JsonObject r) {
		JsonObject coupon = find(user(c).coupons, "cid", (long) c.num("cid", 0), "优惠券不存在");
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "name", "description", "validsince", "validthrough", "subname" }) {
			detail.add(key, coupon.get(key));
		}
		detail.add("useguide", template(coupon.get("tid").getAsInt()).get("useguide"));
		r.add("detail", detail);
	}

	/**
	 * Makes the order of a wash, beauty or maintenance service: price = the service's contract price;
	 * a wash coupon (type 1, 7) sets it to the coupon's amount, vouchers (type 2) take their amounts
	 * off. Wash-area coupons (coupontype 1) fit wash services only. A total of 0 is paid at once.
	 */
	void orderServiceCheckout(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonObject shop = null, service = null;
		boolean wash = false;
		for (JsonElement e : data.getAsJsonArray("shops")) {
			for (String kind : new String[] { "type_pu_wash", "type_mei_rong", "type_bao_yang" }) {
				for (JsonElement se : shops.services(e.getAsJsonObject(), kind)) {
					if (se.getAsJsonObject().get("serviceid").getAsLong() == (long) c.num("serviceid", 0)) {
						shop = e.getAsJsonObject();
						service = se.getAsJsonObject();
						wash = kind.equals("type_pu_wash");
					}
				}
			}
		}
		if (service == null) {
			throw new BackendServer.Fail(5001, "服务不存在");
		}
		double price = service.get("contractprice").getAsDouble(), total = price;
		List<JsonObject> coupons = new ArrayList<>();
		for (String cid : c.str("cid") == null ? new String[0] : c.str("cid").split(",")) {
			JsonObject coupon = cid.isEmpty() ? null : find(u.coupons, "cid", Long.parseLong(cid), null);
			if (!cid.isEmpty() && (coupon == null || !valid(coupon))) {
				throw new BackendServer.Fail(5003, "优惠券不可用，请重新选择");
			}
			if (coupon != null && (!wash || coupon.get("coupontype").getAsInt() != 1)) {
				throw new BackendServer.Fail(5003, "该优惠券不适用于此服务，请重新选择");
			}
			if (coupon != null) {
				coupons.add(coupon);
			}
		}
		for (JsonObject coupon : coupons) {
			int type = coupon.get("type").getAsInt();
			total = type == 1 || type == 7 ? coupon.get("amount").getAsDouble() : total;
		}
		JsonArray cids = new JsonArray();
		for (JsonObject coupon : coupons) {
			total -= coupon.get("type").getAsInt() == 2 ? coupon.get("amount").getAsDouble() : 0;
			cids.add(coupon.get("cid"));
		}
		total = Math.max(0, Math.round(total * 100) / 100.0);
		long now = now();
		JsonObject order = new JsonObject();
		order.addProperty("orderid", ++ids);
		order.addProperty("serviceid", service.get("serviceid").getAsLong());
		order.add("shop", shopOut(shop));
		order.addProperty("licencenumber", c.str("licencenumber"));
		int paychannel = total == 0 ? 0 : (int) c.num("paychannel", 0);
		order.addProperty("paychannel", paychannel);
		String paydesc = BackendServer.str(data.getAsJsonObject("paychannels"), "" + paychannel);
		order.addProperty("paydesc", paydesc == null ? "" : paydesc);
		order.addProperty("txtime", "" + now);
		order.addProperty("tradetime", now);
		order.addProperty("tradeid", "T" + order.get("orderid").getAsInt() + now);
		order.addProperty("rating", 0);
		order.addProperty("comment", "");
		order.addProperty("ratetime", 0);
		order.addProperty("status", total == 0 ? 2 : 1);
		order.addProperty("payedtime", total == 0 ? "" + now : "");
		order.addProperty("fee", total);
		order.add("servicename", service.get("name"));
		order.addProperty("serviceprice", price);
		order.add("cids", cids);
		order.add("nickname", u.info.get("nickname"));
		order.add("avatar", u.info.get("avatar"));
		if (total == 0) {
			useCoupons(u, order);
		}
		u.orders.add(order);
		sortNewest(u.orders, "orderid");
		message(u, "您的订单已生成：" + shop.get("name").getAsString() + " " + service.get("name").getAsString());
		r.add("orderid", order.get("orderid"));
		r.addProperty("total", total);
		r.add("tradeid", order.get("tradeid"));
	}

	/** The coupons of a wash order are used once it is paid. */
	private void useCoupons(User u, JsonObject order) {
		for (JsonElement cid : order.getAsJsonArray("cids")) {
			find(u.coupons, "cid", cid.getAsLong(), null).addProperty("used", 1);
		}
	}

	/** The app's word that the trade tradeno was paid. */
	void userOrderResultNotify(BackendServer.Call c, JsonObject r) {
		for (JsonElement e : user(c).orders) {
			JsonObject order = e.getAsJsonObject();
			if (order.get("tradeid").getAsString().equals(c.str("tradeno"))) {
				useCoupons(user(c), order);
				order.addProperty("status", 2);
				order.addProperty("payedtime", "" + now());
				return;
			}
		}
		// an insurance order paid with the trade of /order/insurance/pay: the policy is being made
		for (JsonElement e : user(c).insorders) {
			JsonObject order = e.getAsJsonObject();
			if (order.has("tradeid") && order.get("tradeid").getAsString().equals(c.str("tradeno"))) {
				order.addProperty("status", 7);
				order.addProperty("statusdesc", "保单处理中");
				order.addProperty("statusdetaildesc", "保单正在处理中，出单后将尽快寄出");
				return;
			}
		}
		// a trade that another area made for the user (a violation agent fee ...): its area moves it on
		if (!s.paid(c.session.phone, c.str("tradeno"))) {
			throw new BackendServer.Fail(1, "订单不存在");
		}
	}

	/** Newest first; tradetime: the orders older than it. */
	void userOrderServiceGet(BackendServer.Call c, JsonObject r) {
		long before = (long) c.num("tradetime", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : user(c).orders) {
			if (out.size() < PAGE && (before == 0 || e.getAsJsonObject().get("tradetime").getAsLong() < before)) {
				out.add(e);
			}
		}
		r.add("orders", out);
	}

	void userOrderServiceDetailGet(BackendServer.Call c, JsonObject r) {
		JsonArray out = new JsonArray();
		out.add(find(user(c).orders, "orderid", (long) c.num("orderid", 0), "订单不存在"));
		r.add("orders", out);
	}

	/**
	 * A comment holding a word of the data's sensitive words is refused, that word in "sensitiveword";
	 * a rating outside 1 to 5 stars is refused.
	 */
	void userOrderServiceRate(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonObject order = find(u.orders, "orderid", (long) c.num("orderid", 0), "订单不存在");
		String comment = c.str("comment") == null ? "" : c.str("comment");
		for (JsonElement word : data.getAsJsonArray("sensitivewords")) {
			if (comment.contains(word.getAsString())) {
				r.addProperty("rc", 1);
				r.addProperty("error", "评价包含敏感词");
				r.add("sensitiveword", word);
				return;
			}
		}
		if (order.get("ratetime").getAsLong() != 0) {
			throw new BackendServer.Fail(1, "该订单已评价");
		}
		int rating = (int) c.num("rating", 0);
		if (rating < 1 || rating > 5) {
			throw new BackendServer.Fail(1, "评分须为1到5星");
		}
		long now = now();
		order.addProperty("rating", rating);
		order.addProperty("comment", comment);
		order.addProperty("ratetime", now);
		order.addProperty("rateids", c.str("ids") == null ? "" : c.str("ids"));
		JsonObject review = new JsonObject();
		String nickname = u.info.get("nickname").getAsString();
		review.addProperty("nickname", nickname.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(u.phone.length() - 4) : nickname);
		review.add("avatar", u.info.get("avatar"));
		review.add("rate", order.get("rating"));
		review.addProperty("comment", comment);
		review.addProperty("time", now);
		review.add("servicename", order.get("servicename"));
		shop(order.getAsJsonObject("shop").get("shopid").getAsString()).getAsJsonArray("reviews").add(review);
	}

	/** leftday: days until the next weekly draw (0: may draw now); total: draws this week. */
	void userAwardCheck(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		int leftday = leftday(u);
		r.addProperty("leftday", leftday);
		if (leftday == 0) {
			int total = 0;
			for (User other : users.values()) {
				total += leftday(other) > 0 ? 1 : 0;
			}
			r.addProperty("total", total);
			r.add("tip", data.getAsJsonObject("award").get("tip"));
		} else {
			r.add("amount", find(u.coupons, "cid", u.awardcid, null).get("amount"));
		}
		r.addProperty("isused", leftday > 0 ? find(u.coupons, "cid", u.awardcid, null).get("used").getAsInt() : 0);
	}

	/** One draw a week: a voucher of the next amount of the data's list goes to the user's coupons. */
	void userAwardGain(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		if (leftday(u) > 0) {
			throw new BackendServer.Fail(1, "您本周已领取过礼券，" + leftday(u) + "天后再来领取吧！");
		}
		JsonObject award = data.getAsJsonObject("award");
		JsonArray amounts = award.getAsJsonArray("amounts");
		int amount = amounts.get(awards++ % amounts.size()).getAsInt();
		JsonObject coupon = addCoupon(u, award.get("tid").getAsInt());
		coupon.addProperty("description", coupon.get("description").getAsString().replace(coupon.get("amount").getAsString(), "" + amount));
		coupon.addProperty("amount", amount);
		u.awardtime = now();
		u.awardcid = coupon.get("cid").getAsInt();
		r.addProperty("amount", amount);
		r.addProperty("tip", "恭喜您获得" + amount + "元" + coupon.get("name").getAsString() + "，7天后再来领取吧！");
	}

	void userCouponShare(BackendServer.Call c, JsonObject r) {
		JsonObject coupon = find(user(c).coupons, "cid", (long) c.num("cid", 0), "优惠券不存在");
		JsonObject share = data.getAsJsonObject("share");
		r.add("title", share.get("title"));
		r.addProperty("content", share.get("content").getAsString() + coupon.get("name").getAsString());
		r.add("linkurl", share.get("linkurl"));
	}

	/** The default share content of the share type sent (data "share" "defaults"). */
	void shareDefaultGet(BackendServer.Call c, JsonObject r) {
		JsonElement share = data.getAsJsonObject("share").getAsJsonObject("defaults").get("" + (int) c.num("type", 0));
		if (share == null) {
			throw new BackendServer.Fail(1, "暂无分享内容");
		}
		for (String key : new String[] { "title", "content", "linkurl" }) {
			r.add(key, share.getAsJsonObject().get(key));
		}
	}

	/** The packs gained, each coupon name with how many of it are left unused. */
	void userCouponpkgGet(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonArray packages = new JsonArray();
		for (JsonElement e : u.packages) {
			Map<String, Integer> left = new LinkedHashMap<>();
			for (JsonElement cid : e.getAsJsonObject().getAsJsonArray("cids")) {
				JsonObject coupon = find(u.coupons, "cid", cid.getAsLong(), null);
				left.merge(coupon.get("name").getAsString(), valid(coupon) ? 1 : 0, Integer::sum);
			}
			JsonArray coupons = new JsonArray();
			for (Map.Entry<String, Integer> entry : left.entrySet()) {
				JsonObject item = new JsonObject();
				item.addProperty("couponname", entry.getKey());
				item.addProperty("leftamount", entry.getValue());
				coupons.add(item);
			}
			JsonObject pkg = new JsonObject();
			pkg.add("name", e.getAsJsonObject().get("name"));
			pkg.add("coupons", coupons);
			packages.add(pkg);
		}
		r.add("packages", packages);
	}

	/** A pack code of the data file adds its coupons, once; a used or unknown code is refused. */
	void userCouponQueueGain(BackendServer.Call c, JsonObject r) {
		String code = c.str("pkgcode") == null ? "" : c.str("pkgcode").trim();
		JsonObject pkg = find(data.getAsJsonArray("couponpkgs"), "code", code);
		if (pkg == null) {
			throw new BackendServer.Fail(1, "礼包码无效，请核对后重新输入");
		}
		if (usedCodes.contains(code)) {
			throw new BackendServer.Fail(1, "该礼包码已被使用");
		}
		usedCodes.add(code);
		User u = user(c);
		JsonArray cids = new JsonArray();
		for (JsonElement tid : pkg.getAsJsonArray("coupons")) {
			cids.add(addCoupon(u, tid.getAsInt()).get("cid"));
		}
		JsonObject gained = new JsonObject();
		gained.add("name", pkg.get("name"));
		gained.add("cids", cids);
		u.packages.add(gained);
		message(u, "您已领取" + pkg.get("name").getAsString());
	}

	/** Sends a code to the card's phone; a card bound already is refused with 616102. */
	void userCzbcodeGet(BackendServer.Call c, JsonObject r) {
		checkCardFree(c.str("bankcardno"));
		String code = String.format("%06d", random.nextInt(1000000));
		s.bankCodes.put(c.str("phone"), code);
		System.out.println("[backend] bank code for " + c.str("phone") + ": " + code);
	}

	void userBankcardBind(BackendServer.Call c, JsonObject r) {
		String code = s.bankCodes.get(c.str("phone"));
		if (code == null || !code.equals(c.str("vcode"))) {
			throw new BackendServer.Fail(9999, "验证码错误");
		}
		checkCardFree(c.str("bankcardno"));
		s.bankCodes.remove(c.str("phone"));
		JsonObject card = new JsonObject();
		card.addProperty("cardno", c.str("bankcardno"));
		card.add("banktype", data.get("banktype"));
		card.addProperty("cardid", ++ids);
		card.addProperty("phone", c.str("phone"));
		user(c).bankcards.add(card);
	}

	void userBankcardGet(BackendServer.Call c, JsonObject r) {
		JsonArray cards = new JsonArray();
		for (JsonElement e : user(c).bankcards) {
			JsonObject card = e.getAsJsonObject().deepCopy();
			card.remove("phone");
			cards.add(card);
		}
		r.add("bankcardlist", cards);
	}

	/** Sends the unbind code to the user's own phone. */
	void vcodeUnbindGet(BackendServer.Call c, JsonObject r) {
		String code = String.format("%06d", random.nextInt(1000000));
		s.bankCodes.put(c.session.phone, code);
		System.out.println("[backend] unbind code for " + c.session.phone + ": " + code);
	}

	void userBankcardUnbind(BackendServer.Call c, JsonObject r) {
		String code = s.bankCodes.get(c.session.phone);
		if (code == null || !code.equals(c.str("vcode"))) {
			throw new BackendServer.Fail(9999, "验证码错误");
		}
		User u = user(c);
		u.bankcards.remove(find(u.bankcards, "cardid", Long.parseLong(c.str("bid")), "银行卡不存在"));
		s.bankCodes.remove(c.session.phone);
	}

	/** One quote per package of the data's table, premiums computed from the purchase price sent (in 10 000 yuan). */
	void insuranceCalculatorGet(BackendServer.Call c, JsonObject r) {
		double price = c.num("purchaseprice", 0) * 10000;
		if (price <= 0) {
			throw new BackendServer.Fail(1, "请填写购车价格");
		}
		JsonObject insurance = data.getAsJsonObject("insurance");
		JsonArray quotes = new JsonArray();
		for (JsonElement e : insurance.getAsJsonArray("packages")) {
			JsonArray coverages = new JsonArray();
			double totalfee = 0;
			for (JsonElement pid : e.getAsJsonObject().getAsJsonArray("pids")) {
				double fee = premium(pid.getAsInt(), price);
				totalfee += fee;
				JsonObject coverage = new JsonObject();
				coverage.add("name", find(insurance.getAsJsonArray("coverages"), "pid", pid.getAsInt(), null).get("name"));
				coverage.addProperty("value", String.format("%.2f", fee));
				coverage.add("pid", pid);
				coverages.add(coverage);
			}
			JsonObject policy = new JsonObject();
			policy.addProperty("totalfee", Math.round(totalfee * 100) / 100.0);
			policy.add("coverages", coverages);
			JsonObject quote = new JsonObject();
			quote.add("name", e.getAsJsonObject().get("name"));
			quote.addProperty("totalfee", String.format("%.2f", totalfee));
			quote.add("policy", policy);
			quotes.add(quote);
		}
		JsonObject calc = new JsonObject();
		calc.addProperty("cid", ++ids);
		calc.addProperty("purchaseprice", price);
		user(c).calcs.add(calc);
		r.add("cid", calc.get("cid"));
		r.add("quotes", quotes);
	}

	void insuranceDiscountratesGet(BackendServer.Call c, JsonObject r) {
		r.add("policys", data.getAsJsonObject("insurance").get("discountrates"));
	}

	/** A new, empty calculation. */
	void insuranceCalculateAdd(BackendServer.Call c, JsonObject r) {
		JsonObject calc = new JsonObject();
		calc.addProperty("cid", ++ids);
		user(c).calcs.add(calc);
	}

	/** Keeps the ID card and driving licence picture for the calculation cid. */
	void insuranceCalculateUpdate(BackendServer.Call c, JsonObject r) {
		JsonObject calc = find(user(c).calcs, "cid", (long) c.num("cid", 0), "计算单不存在");
		calc.addProperty("idcard", c.str("idcard"));
		calc.addProperty("driverpic", c.str("driverpic"));
	}

	void insuranceSelfopUpdate(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		for (String key : new String[] { "idpic", "driverpic", "drivercopypic" }) {
			u.info.addProperty("selfop" + key, c.str(key));
		}
	}

	/** Its callers read only rc. */
	void insuranceGetByChannel(BackendServer.Call c, JsonObject r) {
	}

	/**
	 * Books the coverages sent (inslist "pid@name@sum@value|...") as an insurance order waiting to be
	 * paid (status 2), its price the sum of the values; a policy is for a car: without the user's car
	 * (its plate) the booking is closed (status 100), not to pay.
	 */
	void insuranceAppointment(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonArray coverages = new JsonArray();
		double total = 0;
		for (String item : c.str("inslist") == null ? new String[0] : c.str("inslist").split("\\|")) {
			String[] f = item.split("@");
			if (f.length < 4) {
				throw new BackendServer.Fail(1, "投保险种有误");
			}
			JsonObject coverage = new JsonObject();
			coverage.addProperty("name", f[1]);
			coverage.addProperty("value", "0".equals(f[2]) ? String.format("%.2f", Double.parseDouble(f[3])) : f[2]);
			coverage.addProperty("pid", Integer.parseInt(f[0]));
			coverages.add(coverage);
			total += Double.parseDouble(f[3]);
		}
		if (coverages.size() == 0) {
			throw new BackendServer.Fail(1, "请选择投保险种");
		}
		total = Math.round(total * 100) / 100.0;
		JsonObject car = find(u.cars, "isdefault", 1, null);
		boolean plate = car != null && !car.get("licencenumber").getAsString().isEmpty();
		JsonObject policy = new JsonObject();
		policy.addProperty("totalfee", total);
		policy.add("coverages", coverages);
		JsonObject order = new JsonObject();
		order.addProperty("orderid", ++ids);
		order.add("policy", policy);
		String nickname = u.info.get("nickname").getAsString();
		order.addProperty("policyholder", nickname.isEmpty() ? u.phone : nickname);
		order.addProperty("idcard", c.str("idcard"));
		order.add("inscomp", data.getAsJsonObject("insurance").get("inscomp"));
		order.addProperty("inscomplogo", "");
		order.addProperty("licencenumber", car == null ? "" : car.get("licencenumber").getAsString());
		order.addProperty("validperiod", "");
		order.addProperty("paychannel", 0);
		order.addProperty("paydesc", "");
		order.addProperty("totalpay", total);
		order.addProperty("fee", total);
		order.addProperty("status", plate ? 2 : 100);
		order.addProperty("statusdesc", plate ? "待支付" : "已关闭");
		order.addProperty("statusdetaildesc", plate ? "请确认保单并支付" : "没有爱车的车牌，无法出单");
		order.addProperty("lstupdatetime", "" + now());
		order.addProperty("isusedcoupon", 0);
		order.addProperty("activityname", "");
		order.addProperty("coupontype", 0);
		order.addProperty("couponname", "");
		order.addProperty("couponmoney", 0);
		order.addProperty("servicename", "车险");
		order.addProperty("insordernumber", "");
		order.addProperty("purchaseprice", c.num("purchaseprice", 0));
		order.addProperty("driverpic", c.str("driverpic"));
		order.addProperty("shopid", c.str("shopid"));
		u.insorders.add(order);
		sortNewest(u.insorders, "orderid");
	}

	void userPichisGet(BackendServer.Call c, JsonObject r) {
		r.add("urls", user(c).pichis);
	}

	void userLicensehisDelete(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		u.pichis.remove(find(u.pichis, "lid", (long) c.num("lid", 0), "证件不存在"));
	}

	void userOrderInsuranceGet(BackendServer.Call c, JsonObject r) {
		r.add("orders", user(c).insorders);
	}

	void userOrderInsuranceDetailGet(BackendServer.Call c, JsonObject r) {
		r.add("order", find(user(c).insorders, "orderid", (long) c.num("orderid", 0), "订单不存在"));
	}

	/** Closes an insurance order that is not paid yet (status 2). */
	void userOrderInsuranceCancel(BackendServer.Call c, JsonObject r) {
		JsonObject order = find(user(c).insorders, "orderid", (long) c.num("orderid", 0), "订单不存在");
		if (order.get("status").getAsInt() != 2) {
			throw new BackendServer.Fail(1, "订单无法取消");
		}
		order.addProperty("status", 100);
		order.addProperty("statusdesc", "已关闭");
		order.addProperty("statusdetaildesc", "订单已关闭");
	}

	/** Keeps the delivery address and pay channel of the insurance order. */
	void orderInsuranceUpdate(BackendServer.Call c, JsonObject r) {
		JsonObject order = find(user(c).insorders, "orderid", Long.parseLong(c.str("orderid")), "订单不存在");
		order.addProperty("deliveryaddress", c.str("deliveryaddress"));
		order.addProperty("paychannel", (int) c.num("paychannel", 0));
	}

	/**
	 * Keeps the pay channel and the insurance coupon chosen (cid 0: none) and answers the trade to pay
	 * with (tradeno); the order stays unpaid until that trade is notified paid.
	 */
	void orderInsurancePay(BackendServer.Call c, JsonObject r) {
		User u = user(c);
		JsonObject order = find(u.insorders, "orderid", (long) c.num("orderid", 0), "订单不存在");
		order.addProperty("paychannel", (int) c.num("paychannel", 0));
		if (c.num("cid", 0) != 0) {
			JsonObject coupon = find(u.coupons, "cid", (long) c.num("cid", 0), "优惠券不存在");
			if (!valid(coupon) || coupon.get("coupontype").getAsInt() != 2) {
				throw new BackendServer.Fail(5003, "优惠券不可用");
			}
			order.addProperty("isusedcoupon", 1);
			order.add("couponname", coupon.get("name"));
			order.add("couponmoney", coupon.get("amount"));
			order.add("coupontype", coupon.get("type"));
		}
		order.addProperty("tradeid", "INS" + order.get("orderid").getAsLong() + "-" + (++ids));
		r.add("tradeno", order.get("tradeid"));
	}

	/**
	 * rc 0 once the order is paid (no longer status 2). The app asks right after it sends the paid
	 * notice of the trade, on another connection: an order with a trade waits up to 2 s for it (the
	 * handlers run holding the server's lock; waiting lets the notice in).
	 */
	void insurancePayResultQuery(BackendServer.Call c, JsonObject r) {
		JsonObject order = find(user(c).insorders, "orderid", (long) c.num("orderid", 0), "订单不存在");
		for (int i = 0; i < 20 && order.has("tradeid") && order.get("status").getAsInt() == 2; i++) {
			try {
				s.wait(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (order.get("status").getAsInt() == 2) {
			throw new BackendServer.Fail(1, "订单尚未支付");
		}
	}

	/** The usable insurance coupons. */
	void userInscouponGet(BackendServer.Call c, JsonObject r) {
		find(user(c).insorders, "orderid", (long) c.num("orderid", 0), "订单不存在");
		JsonArray coupons = new JsonArray();
		for (JsonElement e : user(c).coupons) {
			if (valid(e.getAsJsonObject()) && e.getAsJsonObject().get("coupontype").getAsInt() == 2) {
				coupons.add(coupon(e.getAsJsonObject()));
			}
		}
		r.add("coupons", coupons);
	}

	/** Its callers read only rc. */
	void systemStaticGet(BackendServer.Call c, JsonObject r) {
	}

	/** Its callers read only rc. */
	void systemConfigGet(BackendServer.Call c, JsonObject r) {
	}

	void userCreditcardApply(BackendServer.Call c, JsonObject r) {
		creditcardApplies.add(c.session.phone);
	}

	/** The data's rescue services (the user's counts: RescueApi). */
	void rescueServicesGet(BackendServer.Call c, JsonObject r) {
		r.add("servicelist", data.getAsJsonObject("rescue").getAsJsonArray("services"));
	}

	/** The detail of the type sent (1 rescue, 2 annual-inspection assist); rescueid -1 takes the type's first. */
	void rescueDetailGet(BackendServer.Call c, JsonObject r) {
		long rescueid = (long) c.num("rescueid", -1);
		for (JsonElement e : data.getAsJsonObject("rescue").getAsJsonArray("details")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("type").getAsLong() == (long) c.num("type", 1) && (rescueid == -1 || d.get("rescueid").getAsLong() == rescueid)) {
				r.add("rescuedetail", d);
				return;
			}
		}
		throw new BackendServer.Fail(1, "服务不存在");
	}

	/** The banners of the rescue detail page of the type sent (6 towing, 7 pump, 8 tyre). */
	void rescueBannersGet(BackendServer.Call c, JsonObject r) {
		JsonArray banners = new JsonArray();
		for (JsonElement e : data.getAsJsonObject("rescue").getAsJsonArray("banners")) {
			if (e.getAsJsonObject().get("type").getAsInt() == (int) c.num("type", 0)) {
				banners.add(e);
			}
		}
		r.add("banners", banners);
	}

	/** A file uploaded with type 1 (driving licence) is added to the user's pictures. */
	void uploaded(String phone, String type, String url) {
		if ("1".equals(type)) {
			JsonObject pic = new JsonObject();
			pic.addProperty("url", url);
			pic.addProperty("lid", ++ids);
			pic.addProperty("uploadtime", now());
			pic.addProperty("licensenum", "");
			User u = user(phone);
			u.pichis.add(pic);
			sortNewest(u.pichis, "lid");
		}
	}

	/** The user of the call's session, made on first use with the data's new-user coupons and messages. */
	User user(BackendServer.Call c) {
		return user(c.session.phone);
	}

	User user(String phone) {
		User u = users.get(phone);
		if (u == null) {
			u = new User(phone);
			u.info.addProperty("nickname", "");
			u.info.addProperty("avatar", "");
			u.info.addProperty("sex", 0);
			u.info.addProperty("birthday", "19900101");
			u.info.addProperty("phone", phone);
			for (JsonElement tid : data.getAsJsonArray("newuser")) {
				addCoupon(u, tid.getAsInt());
			}
			for (JsonElement e : data.getAsJsonArray("messages")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				m.addProperty("msgid", ++ids);
				u.messages.add(m);
			}
			sortNewest(u.messages, "msgtime");
			users.put(phone, u);
		}
		return u;
	}

	private void setCar(User u, JsonObject car, BackendServer.Call c) {
		// a new licence photo goes to the audit: status 1 (under review)
		String url = c.str("licenceurl") == null ? "" : c.str("licenceurl");
		if (!url.isEmpty() && !(car.has("licenceurl") && car.get("licenceurl").getAsString().equals(url))) {
			car.addProperty("status", 1);
		}
		for (String key : new String[] { "licencenumber", "purchasedate", "make", "model", "inscomp", "insexipiredate", "licenceurl" }) {
			car.addProperty(key, c.str(key) == null ? "" : c.str(key));
		}
		car.addProperty("price", c.num("price", 0));
		car.addProperty("odo", (long) c.num("odo", 0));
		boolean isdefault = c.num("isdefault", 0) == 1 || u.cars.size() == 1;
		if (isdefault) {
			for (JsonElement e : u.cars) {
				e.getAsJsonObject().addProperty("isdefault", 0);
			}
		}
		car.addProperty("isdefault", isdefault ? 1 : 0);
	}

	private void message(User u, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("msgid", ++ids);
		m.addProperty("message", text);
		m.addProperty("msgtime", now());
		m.addProperty("msgtype", 1);
		m.addProperty("url", "");
		u.messages.add(m);
		sortNewest(u.messages, "msgtime");
	}

	/** The time now in ms, later than any time given before (lists page by time). */
	private long now() {
		last = Math.max(last + 1, System.currentTimeMillis());
		return last;
	}

	private int leftday(User u) {
		long left = u.awardtime + 7 * DAY - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
	}

	private void checkCardFree(String cardno) {
		for (User u : users.values()) {
			if (find(u.bankcards, "cardno", cardno) != null) {
				throw new BackendServer.Fail(616102, "该银行卡已绑定");
			}
		}
	}

	/** Premium of the coverage pid: (base + rate * price) * its discount rate %, or rate * the premium of "of". */
	double premium(int pid, double price) {
		JsonObject insurance = data.getAsJsonObject("insurance");
		JsonObject coverage = find(insurance.getAsJsonArray("coverages"), "pid", pid, null);
		double rate = coverage.get("rate").getAsDouble();
		if (coverage.has("of")) {
			return rate * premium(coverage.get("of").getAsInt(), price);
		}
		double discount = insurance.getAsJsonArray("discountrates").get(coverage.get("discount").getAsInt())
				.getAsJsonObject().get("discountrate").getAsDouble();
		return (coverage.get("base").getAsDouble() + rate * price) * discount / 100;
	}

	private JsonObject template(int tid) {
		return find(data.getAsJsonArray("coupons"), "tid", tid, null);
	}

	/** A coupon of the template tid for the user, valid from today for the template's days. */
	private JsonObject addCoupon(User u, int tid) {
		JsonObject t = template(tid);
		JsonObject coupon = new JsonObject();
		coupon.addProperty("cid", ++ids);
		coupon.addProperty("tid", tid);
		for (String key : new String[] { "name", "type", "coupontype", "amount", "description", "subname", "rgb", "logo", "isshareble" }) {
			coupon.add(key, t.get(key));
		}
		coupon.addProperty("used", 0);
		long now = now();
		coupon.addProperty("validsince", day(now));
		coupon.addProperty("validthrough", day(now + t.get("days").getAsInt() * DAY));
		u.coupons.add(coupon);
		sortNewest(u.coupons, "cid");
		return coupon;
	}

	/** The coupon as the replies carry it: with valid (1: unused and not expired, 2: used or expired), without tid and coupontype. */
	static JsonObject coupon(JsonObject coupon) {
		JsonObject out = coupon.deepCopy();
		out.remove("tid");
		out.remove("coupontype");
		out.addProperty("valid", valid(coupon) ? 1 : 2);
		return out;
	}

	static boolean valid(JsonObject coupon) {
		return coupon.get("used").getAsInt() == 0 && coupon.get("validthrough").getAsString().compareTo(day(System.currentTimeMillis())) >= 0;
	}

	private static String day(long time) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
	}

	JsonObject shop(String shopid) {
		JsonObject shop = find(data.getAsJsonArray("shops"), "shopid", shopid);
		if (shop == null) {
			throw new BackendServer.Fail(1, "商户不存在");
		}
		return shop;
	}

	/** The item whose key holds the number id; null or Fail(1, missing) when there is none. */
	static JsonObject find(JsonArray items, String key, long id, String missing) {
		for (JsonElement e : items) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && v.getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		if (missing != null) {
			throw new BackendServer.Fail(1, missing);
		}
		return null;
	}

	/** The item whose key holds the text value, or null. */
	static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Sorts the items by key, largest first. */
	private static void sortNewest(JsonArray items, String key) {
		List<JsonElement> list = new ArrayList<>();
		items.forEach(list::add);
		list.sort(Comparator.comparingLong(e -> -e.getAsJsonObject().get(key).getAsLong()));
		for (int i = 0; i < list.size(); i++) {
			items.set(i, list.get(i));
		}
	}

	/** One page of items, PAGE a page, pageno from 1; pageno 0: all. */
	static JsonArray slice(List<JsonElement> items, int pageno) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < items.size(); i++) {
			if (pageno == 0 || (i >= (pageno - 1) * PAGE && i < pageno * PAGE)) {
				out.add(items.get(i));
			}
		}
		return out;
	}

	private BackendServer.Session session(String token) {
		BackendServer.Session session = token == null ? null : s.sessions.get(token);
		if (session == null) {
			throw new BackendServer.Fail(-2001, "登录信息已失效，请重新登录");
		}
		return session;
	}

	/** Items for every city ("") or the city sent, of the type sent (-1: any); without city and type. */
	private static JsonArray forCity(JsonArray items, String city, int type) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			String itemCity = BackendServer.str(o, "city");
			JsonElement itemType = o.remove("type");
			o.remove("city");
			if ((itemCity.isEmpty() || itemCity.equals(city)) && (type == -1 || itemType.getAsInt() == type)) {
				out.add(o);
			}
		}
		return out;
	}

	/** One page of shops as the list replies carry them (without their reviews). */
	private static JsonArray page(List<JsonObject> shops, int pageno) {
		JsonArray out = new JsonArray();
		for (int i = (pageno - 1) * PAGE; i >= 0 && i < shops.size() && i < pageno * PAGE; i++) {
			out.add(shopOut(shops.get(i)));
		}
		return out;
	}

	/** All the shops, as the list replies carry them. */
	private static JsonArray list(List<JsonObject> shops) {
		JsonArray out = new JsonArray();
		for (JsonObject shop : shops) {
			out.add(shopOut(shop));
		}
		return out;
	}

	/** The shop without its reviews. */
	static JsonObject shopOut(JsonObject shop) {
		JsonObject out = shop.deepCopy();
		out.remove("reviews");
		return out;
	}

	/** Metres between the point and the shop. */
	static double distance(double lat, double lng, JsonObject shop) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("latitude").getAsDouble());
		double dla = la2 - la1, dlo = Math.toRadians(shop.get("longitude").getAsDouble() - lng);
		double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
