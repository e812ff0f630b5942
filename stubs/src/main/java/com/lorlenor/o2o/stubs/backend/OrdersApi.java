// Stand-in for the backend paths of the newer order lists, the coupon pages by type, the merchant
// join applications, the car series with their models and the UnionPay bank cards (binding, SMS
// code, unbinding; app's api.ServiceApi, api.ShopApi and api.InsuranceApi members). The other
// orders are the user's paid trades of type OTHER (violation agent fees ...); the series and the
// banks by card number prefix come from backend/orders.json. The card payment stays unpaid.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrdersApi {
	private final BackendServer s;
	private final Api api;
	private final JsonObject data;
	/** the merchant join applications received, by phone of the sender's session */
	final Map<String, JsonArray> joins = new HashMap<>();
	/** per phone: the UnionPay cards bound */
	private final Map<String, JsonArray> cards = new HashMap<>();
	private int tokens;

	OrdersApi(BackendServer s, Api api) {
		this.s = s;
		this.api = api;
		data = s.data("orders.json");
		s.signed("/user/order/service/v3/get", this::serviceOrdersGet);
		s.signed("/user/order/other/get", (c, r) -> r.add("orders", older(others(c), "oid", c)));
		s.signed("/user/resources/coupon/v2/get/by-type", this::couponsByType);
		s.signed("/shop/join/apply", this::joinApply);
		s.plain("/system/series/v2/get", this::seriesGet);
		s.signed("/user/unionpay/cards/get", this::cardsGet);
		s.signed("/unionpay/bankinfo/get", (c, r) -> bank(c.str("cardno")).entrySet().forEach(e -> r.add(e.getKey(), e.getValue())));
		s.signed("/user/unionpay/card/bind", this::cardBind);
		s.signed("/user/unionpay/card/unbind", (c, r) -> cards(c).remove(card(c)));
		s.signed("/unionpay/vcode/send", this::vcodeSend);
		s.signed("/unionpay/pay/verify", this::payVerify);
		s.signed("/unionpay/pay/result/query", (c, r) -> {
			throw new BackendServer.Fail(1, "订单尚未支付");
		});
	}

	/** The user's paid trades of type OTHER as other orders, newest first, each numbered (oid) by its place among the paid trades. */
	private JsonArray others(BackendServer.Call c) {
		List<JsonObject> paid = s.paidTrades.getOrDefault(c.session.phone, new ArrayList<>());
		JsonArray out = new JsonArray();
		for (int i = paid.size() - 1; i >= 0; i--) {
			JsonObject t = paid.get(i), o = new JsonObject();
			if ("OTHER".equals(BackendServer.str(t, "tradetype"))) {
				o.addProperty("oid", i + 1);
				for (String key : new String[] { "prodname", "proddesc", "prodlogo", "tradetype", "payedtime" }) {
					o.add(key, t.get(key));
				}
				o.addProperty("originprice", "原价￥" + t.get("originprice").getAsInt());
				o.addProperty("couponprice", "优惠￥" + t.get("couponprice").getAsInt());
				o.addProperty("fee", BigDecimal.valueOf(t.get("fee").getAsDouble()).stripTrailingZeros().toPlainString());
				String paydesc = t.has("paychannel")
						? BackendServer.str(s.data.getAsJsonObject("paychannels"), t.get("paychannel").getAsString()) : null;
				o.addProperty("paydesc", paydesc == null ? "" : paydesc);
				out.add(o);
			}
		}
		return out;
	}

	void serviceOrdersGet(BackendServer.Call c, JsonObject r) {
		r.add("orders", older(api.user(c).orders, "orderid", c));
	}

	/** The items whose key is below the call's lastid (0: from the newest), PAGE of them. */
	private static JsonArray older(JsonArray items, String key, BackendServer.Call c) {
		long lastid = (long) c.num("lastid", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			if (out.size() < Api.PAGE && (lastid == 0 || e.getAsJsonObject().get(key).getAsLong() < lastid)) {
				out.add(e);
			}
		}
		return out;
	}

	/** coupontype: 1 wash, 2 insurance, 3 other, 4 refuel; pageno from 1; nextpage 0 after the last page. */
	void couponsByType(BackendServer.Call c, JsonObject r) {
		int type = (int) c.num("coupontype", 1), pageno = (int) c.num("pageno", 1);
		List<JsonElement> coupons = new ArrayList<>();
		for (JsonElement e : api.user(c).coupons) {
			if (e.getAsJsonObject().get("coupontype").getAsInt() == type) {
				coupons.add(Api.coupon(e.getAsJsonObject()));
			}
		}
		r.add("coupons", Api.slice(coupons, pageno));
		r.addProperty("nextpage", coupons.size() > pageno * Api.PAGE ? pageno + 1 : 0);
		r.addProperty("type", type);
	}

	/** Keeps the application; phone, name and region are needed. */
	void joinApply(BackendServer.Call c, JsonObject r) {
		for (String key : new String[] { "phone", "name", "province", "city" }) {
			if (c.str(key) == null || c.str(key).trim().isEmpty()) {
				throw new BackendServer.Fail(1, "请填写完整的加盟信息");
			}
		}
		joins.computeIfAbsent(c.session.phone, k -> new JsonArray()).add(c.params);
	}

	/** The series of brand bid, each with its models. */
	void seriesGet(BackendServer.Call c, JsonObject r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("series")) {
			if (e.getAsJsonObject().get("bid").getAsInt() == (int) c.num("bid", 0)) {
				out.add(e);
			}
		}
		r.add("series", out);
	}

	private JsonArray cards(BackendServer.Call c) {
		return cards.computeIfAbsent(c.session.phone, k -> new JsonArray());
	}

	/** The card of the call's tokenid. */
	private JsonObject card(BackendServer.Call c) {
		for (JsonElement e : cards(c)) {
			if (e.getAsJsonObject().get("tokenid").getAsString().equals(c.str("tokenid"))) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(1, "银行卡不存在");
	}

	/** The bank of a card number of 16 to 19 digits, by its prefix. */
	private JsonObject bank(String cardno) {
		for (JsonElement e : data.getAsJsonArray("banks")) {
			JsonObject bank = e.getAsJsonObject();
			if (cardno != null && cardno.matches("[0-9]{16,19}") && cardno.startsWith(bank.get("prefix").getAsString())) {
				JsonObject out = bank.deepCopy();
				out.remove("prefix");
				out.addProperty("banklogo", "");
				return out;
			}
		}
		throw new BackendServer.Fail(1, "暂不支持该银行卡");
	}

	/** cardtype 10: all cards, else the cards of that type (1 debit, 2 credit). */
	void cardsGet(BackendServer.Call c, JsonObject r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : cards(c)) {
			int type = (int) c.num("cardtype", 10);
			if (type == 10 || e.getAsJsonObject().get("cardtype").getAsInt() == type) {
				out.add(e);
			}
		}
		r.add("cards", out);
	}

	/** Binds the card (its number masked, the user's phone) and answers the bank's page to confirm it. */
	void cardBind(BackendServer.Call c, JsonObject r) {
		String cardno = c.str("cardno");
		JsonObject card = bank(cardno);
		card.addProperty("tokenid", "TK" + (++tokens));
		card.addProperty("cardno", cardno.substring(0, 4) + " **** **** " + cardno.substring(cardno.length() - 4));
		card.addProperty("banktip", "");
		card.addProperty("bindphone", c.session.phone.substring(0, 3) + "****" + c.session.phone.substring(7));
		card.addProperty("changephoneurl", "");
		cards(c).add(card);
		r.addProperty("url", s.baseUrl().replace(BackendServer.API, "") + "/apphtml/unionpay.html");
	}

	/** "Sends" a 6-digit code for paying the trade with the card; the code is logged like the login codes. */
	void vcodeSend(BackendServer.Call c, JsonObject r) {
		card(c);
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		synchronized (s) {
			s.codes.put(c.session.phone, code);
		}
		System.out.println("[backend] unionpay code for " + c.session.phone + ": " + code);
	}

	/** A wrong code is refused; with the right one the card payment itself stays unpaid. */
	void payVerify(BackendServer.Call c, JsonObject r) {
		card(c);
		String code;
		synchronized (s) {
			code = s.codes.get(c.session.phone);
		}
		if (code == null || !code.equals(c.str("vcode"))) {
			throw new BackendServer.Fail(1, "验证码错误");
		}
		throw new BackendServer.Fail(2, "银联支付未完成");
	}
}
