// Stands in for the backend's mutual-aid group paths after joining (cost items of a member).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class XmhzGroupApi {
	private final Api api;
	private final XmhzApi xmhz;

	XmhzGroupApi(BackendServer s, Api api, XmhzApi xmhz) {
		this.api = api;
		this.xmhz = xmhz;
		s.signed("/cooperation/premium/inslist/get", this::insListGet);
		s.signed("/cooperation/premium/inslist/submit", this::insListSubmit);
	}

	/** The caller's own entry by memberid. */
	private JsonObject member(BackendServer.Call c) {
		Api.User u = api.user(c);
		long id = (long) c.num("memberid", 0);
		for (JsonElement e : xmhz.members) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("memberid").getAsLong() == id && m.get("phone").getAsString().equals(u.phone)) {
				return m;
			}
		}
		throw new BackendServer.Fail(-1, "您不在该团中");
	}

	/** The member's yearly share, from the price of the member's car. */
	private double premium(BackendServer.Call c, JsonObject m) {
		JsonObject car = Api.find(api.user(c).cars, "carid", m.get("carid").getAsLong(), "车辆不存在");
		return Math.round(xmhz.premium(xmhz.price(car)) * 100) / 100.0;
	}

	/** Cost items: the share, the service fee in it, what comes back, the services and notes. */
	void insListGet(BackendServer.Call c, JsonObject r) {
		JsonObject m = member(c);
		double premium = premium(c, m);
		double fee = Math.round(premium * xmhz.data.get("servicefee").getAsDouble() * 100) / 100.0;
		r.addProperty("premiumprice", premium);
		r.addProperty("memberfee", fee);
		r.addProperty("couponmoney", fee);
		r.add("couponlist", xmhz.data.getAsJsonObject("interest").getAsJsonArray("welfares"));
		JsonArray notes = new JsonArray();
		notes.add(xmhz.data.get("note").getAsString());
		r.add("notelist", notes);
		r.addProperty("remindtip", m.has("total") ? "已提交，合计 " + m.get("total").getAsDouble() + " 元"
				: "代购交强险/车船税另加 " + xmhz.data.get("forcetax").getAsInt() + " 元");
	}

	/** Keeps the choice and the total it gives (share, plus the compulsory insurance / tax when bought). */
	void insListSubmit(BackendServer.Call c, JsonObject r) {
		JsonObject m = member(c);
		int proxybuy = (int) c.num("proxybuy", 0);
		m.addProperty("proxybuy", proxybuy);
		m.addProperty("total", premium(c, m) + (proxybuy == 1 ? xmhz.data.get("forcetax").getAsInt() : 0));
	}
}
