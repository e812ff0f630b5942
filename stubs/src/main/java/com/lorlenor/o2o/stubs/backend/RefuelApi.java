// Stand-in for the refuelling part of the app's backend: gas cards, the month's top-up quota and
// discount, top-up trades (paid by the pay stand-ins, or by a CZB bank card with an SMS code; the pay
// confirmation serves them too), history and the order centre's refuel orders.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class RefuelApi {
	static final int PAGE = 10;
	static final int PAID = 2;
	static final int CLOSED = 4;

	/** What the stand-in holds for one phone. */
	static class Gas {
		final JsonArray cards = new JsonArray();
		final JsonArray coupons = new JsonArray();
		/** top-ups, paid or not, by trade number */
		final Map<String, JsonObject> trades = new HashMap<>();
		/** CZB orders waiting for their SMS code, by order id */
		final Map<Long, JsonObject> czbOrders = new HashMap<>();
		long selected;
	}

	private final BackendServer s;
	private final Api api;
	private final JsonObject data;
	private final Map<String, Gas> users = new HashMap<>();
	private final Random random = new Random();
	private long ids = 5000;
	private long last;

	RefuelApi(BackendServer s, Api api) {
		this.s = s;
		this.api = api;
		data = s.data("refuel.json");
		s.plain("/gascharge/notice/get", this::noticeGet);
		s.plain("/gascharge/config/get", this::configGet);
		s.plain("/czb/coupon/default/get", this::czbDefaultGet);
		s.signed("/user/gascard/get", this::cardsGet);
		s.signed("/user/gascard/add", this::cardAdd);
		s.signed("/user/gascard/select", this::cardSelect);
		s.signed("/user/gascard/chargedinfo/get", this::chargedInfoGet);
		s.signed("/user/czb/card/coupon/get", this::czbCardGet);
		s.signed("/user/gascharge/coupons/get", this::couponsGet);
		s.signed("/gascharge/pay", this::pay);
		s.signed("/gascharge/package/pay", this::packagePay);
		s.signed("/gascharge/trade/status/update", this::tradeUpdate);
		s.signed("/gascharge/trade/close", this::tradeClose);
		s.signed("/czb/pay/vcode/get", this::czbVcodeGet);
		s.signed("/user/gascharge/history/get", this::historyGet);
		s.signed("/user/order/gas/get", (c, r) -> r.add("orders", paid(c, "orderid", (long) c.num("lastid", 0))));
	}

	void noticeGet(BackendServer.Call c, JsonObject r) {
		JsonArray items = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("notices")) {
			JsonObject notice = new JsonObject();
			notice.add("notice", e);
			items.add(notice);
		}
		r.add("items", items);
	}

	void configGet(BackendServer.Call c, JsonObject r) {
		copy(data.getAsJsonObject("config"), r);
	}

	void czbDefaultGet(BackendServer.Call c, JsonObject r) {
		JsonObject czb = data.getAsJsonObject("czb");
		r.add("desc", czb.get("desc"));
		r.add("chargeupplimit", czb.get("chargeupplimit"));
	}

	void cardsGet(BackendServer.Call c, JsonObject r) {
		r.add("plist", gas(c).cards);
	}

	/** Sinopec (1) card numbers have 19 digits, PetroChina (2) ones 16; a card is added once. */
	void cardAdd(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		String no = c.str("gascardno") == null ? "" : c.str("gascardno");
		int type = (int) c.num("cardtype", 0);
		if (!no.matches("[0-9]+") || no.length() != (type == 2 ? 16 : 19)) {
			throw new BackendServer.Fail(1, type == 2 ? "中石油加油卡号为16位数字" : "中石化加油卡号为19位数字");
		}
		for (JsonElement e : g.cards) {
			if (no.equals(e.getAsJsonObject().get("gascardno").getAsString())) {
				throw new BackendServer.Fail(1, "该油卡已添加");
			}
		}
		JsonObject card = new JsonObject();
		card.addProperty("gid", ++ids);
		card.addProperty("cardtype", type);
		card.addProperty("gascardno", no);
		g.cards.add(card);
		chargedInfo(g, card, r);
	}

	void cardSelect(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		g.selected = card(g, (long) c.num("gid", 0)).get("gid").getAsLong();
	}

	void chargedInfoGet(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		chargedInfo(g, card(g, (long) c.num("gid", 0)), r);
	}

	/** This month's CZB quota: what the user's CZB top-ups charged and saved. */
	void czbCardGet(BackendServer.Call c, JsonObject r) {
		JsonObject czb = data.getAsJsonObject("czb");
		int[] month = month(gas(c), 0, true);
		r.add("discountrate", czb.get("discountrate"));
		r.add("couponupplimit", czb.get("couponupplimit"));
		r.add("chargeupplimit", czb.get("chargeupplimit"));
		r.addProperty("availablechargeamt", Math.max(czb.get("chargeupplimit").getAsInt() - month[0], 0));
		r.addProperty("czbcouponedmoney", month[1]);
		r.add("desc", czb.get("desc"));
	}

	void couponsGet(BackendServer.Call c, JsonObject r) {
		JsonArray items = new JsonArray();
		for (JsonElement e : gas(c).coupons) {
			if (e.getAsJsonObject().get("used").getAsInt() == 0) {
				items.add(e);
			}
		}
		r.add("items", items);
	}

	/**
	 * A top-up of amount on the card. Channel 7 (CZB bank card) pays the order made with the SMS
	 * code at once; the other channels get a trade to pay, discounted by the rate of the config
	 * (within the month's coupon money) and the coupon sent.
	 */
	void pay(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		if ((int) c.num("paychannel", 0) == 7) {
			JsonObject order = g.czbOrders.get((long) c.num("orderid", 0));
			if (order == null) {
				throw new BackendServer.Fail(1, "请先获取验证码");
			}
			// the app sends the code as a number
			if (Long.parseLong(order.get("vcode").getAsString()) != (long) c.num("vcode", -1)) {
				throw new BackendServer.Fail(1, "验证码错误");
			}
			g.czbOrders.remove(order.get("orderid").getAsLong());
			order.remove("vcode");
			paid(order);
			r.add("tradeno", order.get("tradeno"));
			return;
		}
		JsonObject card = card(g, (long) c.num("gid", 0));
		int amount = (int) c.num("amount", 0);
		JsonObject info = chargedInfo(g, card, new JsonObject());
		if (amount < 100 || amount > info.get("availablechargeamt").getAsInt()) {
			throw new BackendServer.Fail(1, "充值金额超出本月额度");
		}
		int rate = info.get("discountrate").getAsInt();
		int discount = Math.min(Math.min(amount, info.get("couponupplimit").getAsInt()) * rate / 100,
				info.get("couponedmoney").getAsInt());
		JsonObject trade = trade(g, card, amount, discount, c);
		trade.addProperty("coupon", discount);
		answer(trade, r, c);
	}

	/** Months of amount a month, paid at once at the package's discount. */
	void packagePay(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		JsonObject card = card(g, (long) c.num("gid", 0));
		JsonObject pkg = null;
		for (JsonElement e : data.getAsJsonObject("config").getAsJsonArray("packages")) {
			if (e.getAsJsonObject().get("pkgid").getAsInt() == (int) c.num("pkgid", 0)) {
				pkg = e.getAsJsonObject();
			}
		}
		if (pkg == null) {
			throw new BackendServer.Fail(1, "套餐不存在");
		}
		int months = pkg.get("month").getAsInt();
		int amount = (int) c.num("permonthamt", 0) * months;
		int discount = Math.round(amount * pkg.get("discount").getAsFloat() / 100);
		JsonObject trade = trade(g, card, amount, discount, c);
		trade.addProperty("fqjymonths", months);
		trade.addProperty("fqjyperiod", 1);
		trade.addProperty("tradetype", "FQJY");
		answer(trade, r, c);
	}

	/** Status 3: the app was told the trade is paid. */
	void tradeUpdate(BackendServer.Call c, JsonObject r) {
		JsonObject trade = trade(gas(c), c.str("tradeno"));
		if ((int) c.num("status", 0) == 3 && trade.get("status").getAsInt() != CLOSED) {
			paid(trade);
			s.paid(c.session.phone, c.str("tradeno"));
		}
	}

	void tradeClose(BackendServer.Call c, JsonObject r) {
		JsonObject trade = trade(gas(c), c.str("tradeno"));
		if (trade.get("status").getAsInt() != PAID) {
			trade.addProperty("status", CLOSED);
			trade.addProperty("statusdesc", "已关闭");
			s.trades.getOrDefault(c.session.phone, new HashMap<>()).remove(c.str("tradeno"));
			// the coupon of a trade not paid can be used again
			for (JsonElement e : gas(c).coupons) {
				if (trade.has("cid") && e.getAsJsonObject().get("cid").getAsLong() == trade.get("cid").getAsLong()) {
					e.getAsJsonObject().addProperty("used", 0);
				}
			}
		}
	}

	/**
	 * A CZB top-up: the order of amount paid (the card is charged with the CZB discount on top,
	 * within the month's CZB limit) and the SMS code for it, sent to the phone the bank card cardid was
	 * bound with.
	 */
	void czbVcodeGet(BackendServer.Call c, JsonObject r) {
		Gas g = gas(c);
		JsonObject card = card(g, (long) c.num("gid", 0));
		String phone = Api.find(api.user(c).bankcards, "cardid", (long) c.num("cardid", 0), "银行卡不存在").get("phone").getAsString();
		JsonObject czb = data.getAsJsonObject("czb");
		int amount = (int) c.num("amount", 0);
		int[] month = month(g, 0, true);
		if (amount < 100 || amount > czb.get("chargeupplimit").getAsInt() - month[0]) {
			throw new BackendServer.Fail(1, "充值金额超出本月额度");
		}
		int discount = Math.max(Math.min(amount * czb.get("discountrate").getAsInt() / 100,
				czb.get("couponupplimit").getAsInt() - month[1]), 0);
		JsonObject order = trade(g, card, amount + discount, discount, c);
		order.addProperty("paychannel", 7);
		order.addProperty("orderid", ++ids);
		String code = String.format("%06d", random.nextInt(1000000));
		order.addProperty("vcode", code);
		g.czbOrders.put(order.get("orderid").getAsLong(), order);
		s.bankCodes.put(phone, code);
		System.out.println("[backend] CZB pay code for " + phone + ": " + code);
		r.add("orderid", order.get("orderid"));
		r.add("tradeno", order.get("tradeno"));
	}

	/** Paid top-ups, newest first, PAGE a page: those paid before payedtime (0: from the newest). */
	void historyGet(BackendServer.Call c, JsonObject r) {
		int charged = 0, saved = 0;
		for (JsonObject t : gas(c).trades.values()) {
			if (t.get("status").getAsInt() == PAID) {
				charged += t.get("chargemoney").getAsInt();
				saved += t.get("discount").getAsInt();
			}
		}
		r.add("gaschargeddatas", paid(c, "payedtime", (long) c.num("payedtime", 0)));
		r.addProperty("charegetotal", charged);
		r.addProperty("couponedtotal", saved);
	}

	/** The paid top-ups, newest first by key, PAGE of those whose key is below before (0: from the newest). */
	private JsonArray paid(BackendServer.Call c, String key, long before) {
		List<JsonObject> paid = new ArrayList<>();
		for (JsonObject t : gas(c).trades.values()) {
			if (t.get("status").getAsInt() == PAID && (before == 0 || t.get(key).getAsLong() < before)) {
				paid.add(t);
			}
		}
		paid.sort((a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
		JsonArray page = new JsonArray();
		paid.stream().limit(PAGE).forEach(page::add);
		return page;
	}

	private Gas gas(BackendServer.Call c) {
		Gas g = users.get(c.session.phone);
		if (g == null) {
			g = new Gas();
			for (JsonElement e : data.getAsJsonArray("coupons")) {
				g.coupons.add(e.deepCopy());
			}
			users.put(c.session.phone, g);
		}
		return g;
	}

	private static JsonObject card(Gas g, long gid) {
		for (JsonElement e : g.cards) {
			if (e.getAsJsonObject().get("gid").getAsLong() == gid) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(1, "油卡不存在");
	}

	/** This month's quota of the card: what is left to charge and the coupon money left. */
	private JsonObject chargedInfo(Gas g, JsonObject card, JsonObject r) {
		JsonObject config = data.getAsJsonObject("config");
		int rate = config.get("discountrate").getAsInt();
		int[] month = month(g, card.get("gid").getAsLong(), false);
		r.add("gid", card.get("gid"));
		r.addProperty("discountrate", rate);
		r.add("couponupplimit", config.get("couponupplimit"));
		r.add("chargeupplimit", config.get("chargeupplimit"));
		r.addProperty("availablechargeamt", Math.max(config.get("chargeupplimit").getAsInt() - month[0], 0));
		r.addProperty("couponedmoney", Math.max(config.get("couponupplimit").getAsInt() * rate / 100 - month[1], 0));
		r.add("desc", config.get("desc"));
		return r;
	}

	/** Charged and saved this month by the paid top-ups of the card (czb: of the CZB channel). */
	private static int[] month(Gas g, long gid, boolean czb) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		int[] sum = new int[2];
		for (JsonObject t : g.trades.values()) {
			boolean mine = czb ? t.get("paychannel").getAsInt() == 7 : t.get("gid").getAsLong() == gid && !t.has("fqjymonths");
			if (mine && t.get("status").getAsInt() == PAID && t.get("payedtime").getAsLong() >= start.getTimeInMillis()) {
				sum[0] += t.get("chargemoney").getAsInt();
				sum[1] += czb || t.get("paychannel").getAsInt() == 7 ? t.get("discount").getAsInt() : t.get("coupon").getAsInt();
			}
		}
		return sum;
	}

	/** A trade not yet paid of amount charged to the card, discount off and the coupon sent off too. */
	private JsonObject trade(Gas g, JsonObject card, int amount, int discount, BackendServer.Call c) {
		JsonObject t = new JsonObject();
		long cid = (long) c.num("cid", -1);
		for (JsonElement e : g.coupons) {
			JsonObject coupon = e.getAsJsonObject();
			if (coupon.get("cid").getAsLong() == cid && coupon.get("used").getAsInt() == 0) {
				discount += coupon.get("amount").getAsInt();
				coupon.addProperty("used", 1);
				t.addProperty("cid", cid);
			}
		}
		t.addProperty("tradeno", "G" + (++ids));
		t.addProperty("orderid", ids);
		t.addProperty("tradetype", "CZ");
		t.add("gid", card.get("gid"));
		t.add("cardtype", card.get("cardtype"));
		t.add("gascardno", card.get("gascardno"));
		t.addProperty("paychannel", (int) c.num("paychannel", 0));
		t.addProperty("bill", (int) c.num("bill", 0));
		t.addProperty("chargemoney", amount);
		t.addProperty("discount", discount);
		t.addProperty("paymoney", amount - discount);
		t.addProperty("chargetip", discount > 0 ? "优惠" + discount + "元" : "直充");
		t.addProperty("status", 0);
		t.addProperty("statusdesc", "待支付");
		g.trades.put(t.get("tradeno").getAsString(), t);
		return t;
	}

	private static JsonObject trade(Gas g, String tradeno) {
		JsonObject t = g.trades.get(tradeno);
		if (t == null) {
			throw new BackendServer.Fail(1, "交易不存在");
		}
		return t;
	}

	private void paid(JsonObject trade) {
		last = Math.max(last + 1, System.currentTimeMillis());
		trade.addProperty("status", PAID);
		trade.addProperty("statusdesc", "充值成功");
		trade.addProperty("payedtime", last);
	}

	/** The trade to pay: its number and the payment parts of the channels (the pay stand-ins read none); the pay confirmation serves it too. */
	private void answer(JsonObject trade, JsonObject r, BackendServer.Call c) {
		r.add("tradeno", trade.get("tradeno"));
		r.addProperty("alipayinfo", "out_trade_no=\"" + trade.get("tradeno").getAsString() + "\"&total_fee=\""
				+ trade.get("paymoney").getAsInt() + "\"");
		int amount = trade.get("chargemoney").getAsInt();
		s.trade(c.session.phone, trade.get("tradeno").getAsString(), trade.get("tradetype").getAsString(), "加油卡充值",
				(trade.get("cardtype").getAsInt() == 2 ? "中石油" : "中石化") + "加油卡充值" + amount + "元", amount,
				trade.get("paymoney").getAsInt(), null);
	}

	private static void copy(JsonObject from, JsonObject to) {
		for (String key : from.keySet()) {
			to.add(key, from.get(key));
		}
	}
}
