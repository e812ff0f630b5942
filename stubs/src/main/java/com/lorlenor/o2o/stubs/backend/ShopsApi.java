// Stand-in for the backend's newer shop service: shop details with their beauty and maintenance
// services, shops by service kind, nearby service points (parking lots, 4S stores, gas stations),
// and the trades that the other areas made for the user (refuel top-ups, violation agent fees ...) to
// confirm and pay (payment stays with the pay stand-ins, which answer not paid).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class ShopsApi {

	private final BackendServer s;
	private final Api api;
	private final JsonObject data;
	private final JsonObject shopsData;

	ShopsApi(BackendServer s, Api api, String host) throws IOException {
		this.s = s;
		this.api = api;
		this.data = s.data;
		this.shopsData = BackendServer.load(host, "shops.json");
		api.shops = this;
		s.plain("/shop/detail/get", this::shopDetailGet);
		s.plain("/shop/get/by-service", this::shopGetByService);
		s.plain("/extshop/get/by-distance", this::extshopGetByDistance);
		s.signed("/order/trade/detail/get", this::tradeDetailGet);
		s.signed("/order/trade/pay", this::tradePay);
		s.signed("/order/trade/unionpay/tn/get", this::tradeUnionpayTn);
	}

	/** The shop with its beauty and maintenance services, notes and review count; without its reviews. */
	private JsonObject full(JsonObject shop) {
		JsonObject out = Api.shopOut(shop);
		JsonObject extra = shopsData.getAsJsonObject("shops").getAsJsonObject(BackendServer.str(shop, "shopid"));
		if (extra != null) {
			for (String key : extra.keySet()) {
				out.add(key, extra.get(key));
			}
		}
		out.addProperty("ratenumber", shop.getAsJsonArray("reviews").size());
		return out;
	}

	/** The shop's services of the kind sent: type_mei_rong beauty, type_bao_yang maintenance, any other wash. */
	JsonArray services(JsonObject shop, String servicetype) {
		JsonElement services = full(shop).get("type_mei_rong".equals(servicetype) ? "mrservices"
				: "type_bao_yang".equals(servicetype) ? "byservices" : "services");
		return services == null ? new JsonArray() : services.getAsJsonArray();
	}

	void shopDetailGet(BackendServer.Call c, JsonObject r) {
		r.add("shop", full(api.shop(c.str("shopid"))));
	}

	/**
	 * Shops offering the kind sent (servicetype 1 wash, 3 maintenance, 4 beauty), nearest first,
	 * a page of Api.PAGE; each with that kind's services and rate as its services and rate.
	 */
	void shopGetByService(BackendServer.Call c, JsonObject r) {
		final double lat = c.num("latitude", 0), lng = c.num("longitude", 0);
		int type = (int) c.num("servicetype", 1);
		String services = type == 3 ? "byservices" : type == 4 ? "mrservices" : "services";
		String rate = type == 3 ? "byrate" : type == 4 ? "mrrate" : "rate";
		List<JsonObject> shops = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			JsonObject shop = full(e.getAsJsonObject());
			if (shop.has(services) && shop.getAsJsonArray(services).size() > 0) {
				shop.add("services", shop.get(services));
				shop.add("rate", shop.get(rate));
				shops.add(shop);
			}
		}
		shops.sort(Comparator.comparingDouble(shop -> Api.distance(lat, lng, shop)));
		r.add("shops", page(shops, (int) c.num("pageno", 1)));
	}

	/**
	 * Service points of the type sent with their distance (km) from the point sent, nearest first;
	 * scene 2 (the map): all within 5 km, else a page of Api.PAGE. count: all of the type.
	 */
	void extshopGetByDistance(BackendServer.Call c, JsonObject r) {
		final double lat = c.num("latitude", 0), lng = c.num("longitude", 0);
		int type = (int) c.num("type", 0);
		List<JsonObject> shops = new ArrayList<>();
		for (JsonElement e : shopsData.getAsJsonArray("extshops")) {
			JsonObject shop = e.getAsJsonObject().deepCopy();
			if (shop.get("type").getAsInt() == type) {
				shop.addProperty("distance", Math.round(Api.distance(lat, lng, shop) / 10) / 100.0);
				shops.add(shop);
			}
		}
		shops.sort(Comparator.comparingDouble(shop -> shop.get("distance").getAsDouble()));
		r.addProperty("count", shops.size());
		if (c.num("scene", 1) == 2) {
			shops.removeIf(shop -> shop.get("distance").getAsDouble() > 5);
			r.add("extshops", page(shops, 0));
		} else {
			r.add("extshops", page(shops, (int) c.num("pageno", 1)));
		}
	}

	/** One page of items, Api.PAGE a page, pageno from 1; pageno 0: all. */
	private static JsonArray page(List<JsonObject> items, int pageno) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < items.size(); i++) {
			if (pageno == 0 || (i >= (pageno - 1) * Api.PAGE && i < pageno * Api.PAGE)) {
				out.add(items.get(i));
			}
		}
		return out;
	}

	private JsonObject trade(BackendServer.Call c) {
		JsonObject trade = s.trades.getOrDefault(c.session.phone, new HashMap<>()).get(c.str("tradeno"));
		if (trade == null || !BackendServer.str(trade, "tradetype").equals(c.str("tradetype"))) {
			throw new BackendServer.Fail(1, "订单不存在");
		}
		return trade;
	}

	void tradeDetailGet(BackendServer.Call c, JsonObject r) {
		JsonObject trade = trade(c);
		for (String key : new String[] { "prodlogo", "prodname", "proddesc", "originprice", "couponprice", "fee", "paychannels" }) {
			r.add(key, trade.get(key));
		}
	}

	/** The pay info of the channel sent (2 Alipay, 3 WeChat); a channel the trade does not take is refused. */
	void tradePay(BackendServer.Call c, JsonObject r) {
		JsonObject trade = trade(c);
		int channel = (int) c.num("paychannel", 0);
		boolean taken = false;
		for (JsonElement e : trade.getAsJsonArray("paychannels")) {
			taken |= e.getAsInt() == channel;
		}
		if (!taken) {
			throw new BackendServer.Fail(1, "不支持该支付方式");
		}
		trade.addProperty("paychannel", channel);
		String tradeno = c.str("tradeno");
		if (channel == 3) {
			JsonObject wechat = new JsonObject();
			wechat.addProperty("prepayid", "wx" + tradeno);
			wechat.addProperty("noncestr", Long.toString(System.nanoTime()));
			wechat.addProperty("timestamp", Long.toString(System.currentTimeMillis() / 1000));
			wechat.addProperty("prepayidpackage", "Sign=WXPay");
			r.add("wechatpayinfo", wechat);
		} else {
			r.addProperty("alipayinfo", "out_trade_no=\"" + tradeno + "\"&subject=\"" + BackendServer.str(trade, "prodname")
					+ "\"&total_fee=\"" + String.format("%.2f", trade.get("fee").getAsDouble()) + "\"");
		}
	}

	void tradeUnionpayTn(BackendServer.Call c, JsonObject r) {
		r.addProperty("tn", "tn" + trade(c).get("tradeno").getAsString());
	}
}
