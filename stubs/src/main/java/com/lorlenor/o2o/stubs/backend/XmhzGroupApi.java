// Stands in for the backend's mutual-aid group paths after joining (cost items of a member).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class XmhzGroupApi {
	private final Api api;
	private final XmhzApi xmhz;
	/** what happened in the groups: {groupid, memberid, licensenumber, content, time}, oldest first */
	private final JsonArray events = new JsonArray();
	/** members already announced as joined in events */
	private final java.util.Set<Long> announced = new java.util.HashSet<>();

	XmhzGroupApi(BackendServer s, Api api, XmhzApi xmhz) {
		this.api = api;
		this.xmhz = xmhz;
		s.signed("/cooperation/premium/inslist/get", this::insListGet);
		s.signed("/cooperation/premium/inslist/submit", this::insListSubmit);
		s.signed("/cooperation/group/config/get", this::configGet);
		s.signed("/cooperation/group/quit", (c, r) -> leave(c, "退出了互助团"));
		s.signed("/cooperation/group/delete", (c, r) -> leave(c, null));
		s.signed("/cooperation/group/sharemoney/detail/get", this::shareMoneyGet);
		s.signed("/cooperation/group/message/list/get", this::messagesGet);
		s.signed("/cooperation/group/member/list/get", this::membersGet);
		s.signed("/cooperation/group/my/detail/get", this::myDetailGet);
	}

	/** The caller's own entry by memberid. */
	JsonObject member(BackendServer.Call c) {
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

	/** The members of a group, in the order they joined; their joining is noted in the group's events. */
	private JsonArray members(long groupid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : xmhz.members) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("groupid").getAsLong() == groupid) {
				out.add(m);
				if (announced.add(m.get("memberid").getAsLong())) {
					event(m, "加入了互助团");
				}
			}
		}
		return out;
	}

	private void event(JsonObject m, String content) {
		JsonObject e = new JsonObject();
		e.addProperty("groupid", m.get("groupid").getAsLong());
		e.addProperty("memberid", m.get("memberid").getAsLong());
		e.addProperty("licensenumber", m.get("licensenumber").getAsString());
		e.addProperty("content", content);
		e.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		events.add(e);
	}

	/** What the group page offers the member: its name, the "my" tab, invite and exit while a member. */
	void configGet(BackendServer.Call c, JsonObject r) {
		JsonObject m = member(c);
		JsonObject g = xmhz.group(m.get("groupid").getAsLong());
		members(g.get("groupid").getAsLong());
		r.addProperty("groupname", g.get("name").getAsString());
		r.addProperty("showselfflag", 1);
		r.addProperty("invitebtnflag", m.get("status").getAsInt() == XmhzApi.MEMBER ? 1 : 0);
		r.addProperty("isexit", 1);
		r.addProperty("isdelete", 1);
		r.addProperty("newslstupdatetime", events.size());
	}

	/** The member leaves the group (noted in its events) or drops it from the list. */
	void leave(BackendServer.Call c, String note) {
		JsonObject m = member(c);
		members(m.get("groupid").getAsLong());
		xmhz.members.remove(m);
		if (note != null) {
			event(m, note);
		}
	}

	/** The pool: each member's share less the service fee; nothing was paid out of it yet. */
	void shareMoneyGet(BackendServer.Call c, JsonObject r) {
		long groupid = (long) c.num("groupid", 0);
		xmhz.group(groupid);
		JsonArray list = members(groupid);
		double total = 0;
		for (JsonElement e : list) {
			JsonObject m = e.getAsJsonObject();
			JsonObject car = Api.find(api.user(m.get("phone").getAsString()).cars, "carid", m.get("carid").getAsLong(), "车辆不存在");
			total += xmhz.premium(xmhz.price(car));
		}
		total = Math.round(total * (1 - xmhz.data.get("servicefee").getAsDouble()) * 100) / 100.0;
		LocalDate start = LocalDate.now();
		r.addProperty("totalpoolamt", String.format("%.2f", total));
		r.addProperty("presentpoolamt", String.format("%.2f", total));
		r.addProperty("presentpoolpresent", total > 0 ? 100 : 0);
		r.addProperty("insstarttime", start.toString());
		r.addProperty("insendtime", start.plusYears(1).minusDays(1).toString());
		r.addProperty("tip", "共 " + list.size() + " 辆车参与互助");
	}

	/** The group's events, ten a page; lstupdatetime is where the next page starts. */
	void messagesGet(BackendServer.Call c, JsonObject r) {
		long groupid = (long) c.num("groupid", 0);
		xmhz.group(groupid);
		members(groupid);
		JsonArray all = new JsonArray();
		for (JsonElement e : events) {
			if (e.getAsJsonObject().get("groupid").getAsLong() == groupid) {
				all.add(e);
			}
		}
		int from = (int) c.num("lstupdatetime", 0);
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + 10); i++) {
			page.add(all.get(i));
		}
		r.add("list", page);
		r.addProperty("lstupdatetime", from + page.size());
	}

	/** The group's members after lastmemberid, ten a page, each with its state and join details. */
	void membersGet(BackendServer.Call c, JsonObject r) {
		long groupid = (long) c.num("groupid", 0), last = (long) c.num("lastmemberid", 0);
		JsonObject g = xmhz.group(groupid);
		JsonArray page = new JsonArray();
		boolean more = false;
		long lastId = last;
		for (JsonElement e : members(groupid)) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("memberid").getAsLong() <= last) {
				continue;
			}
			if (page.size() == 10) {
				more = true;
				break;
			}
			JsonObject out = new JsonObject();
			out.addProperty("licensenumber", m.get("licensenumber").getAsString());
			out.addProperty("carlogourl", "");
			out.addProperty("status", m.get("status").getAsInt());
			out.addProperty("statusdesc", m.get("status").getAsInt() == XmhzApi.MEMBER ? "互助中" : "待完善资料");
			JsonArray info = new JsonArray();
			JsonObject joined = new JsonObject();
			joined.addProperty("key", "所在团");
			joined.addProperty("value", g.get("name").getAsString());
			info.add(joined);
			out.add("extendinfo", info);
			page.add(out);
			lastId = m.get("memberid").getAsLong();
		}
		JsonObject data = new JsonObject();
		data.add("members", page);
		data.addProperty("tips", "团内共 " + members(groupid).size() + " 辆车");
		data.addProperty("hasMore", more);
		data.addProperty("lastMemberId", lastId);
		r.addProperty("BOOL", true);
		r.addProperty("errMsg", "");
		r.add("data", data);
	}

	/** The member's own page; not a member of the group, it fails with the reason. */
	void myDetailGet(BackendServer.Call c, JsonObject r) {
		try {
			JsonObject m = member(c);
			if (m.get("groupid").getAsLong() != (long) c.num("groupid", 0)) {
				throw new BackendServer.Fail(-1, "您不在该团中");
			}
			r.addProperty("BOOL", true);
			r.addProperty("errMsg", "");
			r.add("data", new JsonObject());
		} catch (BackendServer.Fail f) {
			r.addProperty("BOOL", false);
			r.addProperty("errMsg", f.getMessage());
		}
	}
}
