// Stands in for the backend's mutual-aid group paths after joining (cost items of a member; my group: its
// state, pool and members, a member's card, removing members, leaving, dismissing, the owner's quote).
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
	private final XmhzContractApi contracts;
	/** what happened in the groups: {groupid, memberid, licensenumber, content, time}, oldest first */
	private final JsonArray events = new JsonArray();
	/** members already announced as joined in events */
	private final java.util.Set<Long> announced = new java.util.HashSet<>();

	XmhzGroupApi(BackendServer s, Api api, XmhzApi xmhz, XmhzContractApi contracts) {
		this.api = api;
		this.xmhz = xmhz;
		this.contracts = contracts;
		s.signed("/cooperation/premium/inslist/get", this::insListGet);
		s.signed("/cooperation/premium/inslist/submit", this::insListSubmit);
		s.signed("/cooperation/group/config/get", this::configGet);
		s.signed("/cooperation/group/quit", (c, r) -> leave(c, "退出了互助团"));
		s.signed("/cooperation/group/delete", (c, r) -> leave(c, null));
		s.signed("/cooperation/group/sharemoney/detail/get", this::shareMoneyGet);
		s.signed("/cooperation/group/message/list/get", this::messagesGet);
		s.signed("/cooperation/group/member/list/get", this::membersGet);
		s.signed("/cooperation/group/my/detail/get", this::myDetailGet);
		s.signed("/cooperation/mygroup/detail/get", this::myGroupDetailGet);
		s.signed("/cooperation/member/detail/get", this::memberDetailGet);
		s.signed("/cooperation/member/delete", this::memberRemove);
		s.signed("/cooperation/group/dismiss", this::dismiss);
		s.signed("/cooperation/group/exit/confirm", this::exitConfirm);
		s.signed("/cooperation/group/quote/apply", this::quoteApply);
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

	/** The pool: each member's share less the service fee; nothing was paid out of it yet. The period: none before the quote. */
	void shareMoneyGet(BackendServer.Call c, JsonObject r) {
		long groupid = (long) c.num("groupid", 0);
		JsonObject g = xmhz.group(groupid);
		JsonArray list = members(groupid);
		double total = pool(list);
		r.addProperty("totalpoolamt", String.format("%.2f", total));
		r.addProperty("presentpoolamt", String.format("%.2f", total));
		r.addProperty("presentpoolpresent", total > 0 ? 100 : 0);
		r.add("insstarttime", g.get("insstarttime"));
		r.add("insendtime", g.get("insendtime"));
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
			joined.addProperty("所在团", g.get("name").getAsString());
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

	/** The pool of these members: each car's share less the service fee (an entry with no car yet adds nothing). */
	private double pool(JsonArray list) {
		double total = 0;
		for (JsonElement e : list) {
			total += share(e.getAsJsonObject());
		}
		return Math.round(total * (1 - xmhz.data.get("servicefee").getAsDouble()) * 100) / 100.0;
	}

	private double share(JsonObject m) {
		if (m.get("carid").getAsLong() == 0) {
			return 0;
		}
		JsonObject car = Api.find(api.user(m.get("phone").getAsString()).cars, "carid", m.get("carid").getAsLong(), "车辆不存在");
		return xmhz.premium(xmhz.price(car));
	}

	/** A member's car is ready for the quote once it is in the group and its photos passed the audit. */
	private static boolean ready(JsonObject m) {
		return m.get("status").getAsInt() == XmhzApi.MEMBER && m.has("audited") && m.get("audited").getAsBoolean();
	}

	/** The car's state as my group shows it: 1 in audit, 3 audited, 4 info still to complete. */
	private static int carStatus(JsonObject m) {
		return m.get("status").getAsInt() != XmhzApi.MEMBER ? 4 : ready(m) ? 3 : 1;
	}

	private static boolean owner(JsonObject g, String phone) {
		return g.has("creator") && g.get("creator").getAsString().equals(phone);
	}

	/**
	 * My group: its state for the caller's car (complete the info, audit photos, the owner's quote, the contract to pay,
	 * the contract paid), the schedule, the pool and the members with their cars' states.
	 */
	void myGroupDetailGet(BackendServer.Call c, JsonObject r) {
		JsonObject m = member(c);
		JsonObject g = xmhz.group(m.get("groupid").getAsLong());
		if (g.get("groupid").getAsLong() != (long) c.num("groupid", 0)) {
			throw new BackendServer.Fail(-1, "您不在该团中");
		}
		JsonArray list = members(g.get("groupid").getAsLong());
		boolean owner = owner(g, c.session.phone), quoted = g.has("quoted");
		JsonObject contract = m.has("contractid") ? contracts.contract(c.session.phone, m.get("contractid").getAsLong()) : null;
		boolean paid = contract != null && contract.get("status").getAsInt() != 1;
		int status = m.get("status").getAsInt() != XmhzApi.MEMBER ? 0 : !ready(m) ? 1 : paid ? 7 : contract != null ? 5 : quoted ? 3 : 100;
		r.addProperty("groupid", g.get("groupid").getAsLong());
		r.addProperty("groupname", g.get("name").getAsString());
		r.addProperty("status", status);
		r.addProperty("barstatus", status == 0 ? 1 : status == 1 ? 2 : paid ? 5 : quoted ? 4 : 3);
		r.addProperty("selfstatusdesc", status == 0 ? "完善资料后即可入团" : status == 1 ? "上传车辆照片，审核通过后可参与核价"
				: paid ? "已缴费，" + g.get("insstarttime").getAsString() + " 起互助" : quoted ? "团长已核价，等待缴费"
				: owner ? "车辆已审核，可以申请核价" : "车辆已审核，等待团长核价");
		r.addProperty("buttonname", status == 0 ? "完善资料" : status == 1 ? "上传照片" : status == 5 ? "去支付" : paid ? "查看合同" : "");
		r.addProperty("contracturl", paid ? contract.get("contracturl").getAsString() : "");
		r.addProperty("contractid", m.has("contractid") ? m.get("contractid").getAsLong() : 0);
		r.addProperty("ifgroupowner", owner ? 1 : 0);
		JsonObject mine = null;
		for (JsonElement e : list) {
			if (owner(g, e.getAsJsonObject().get("phone").getAsString())) {
				mine = e.getAsJsonObject();
			}
		}
		r.addProperty("ifownerhascar", mine != null && mine.get("carid").getAsLong() != 0 ? 1 : 0);
		r.addProperty("pricebuttonflag", owner && !quoted ? 1 : 0);
		r.addProperty("pricebuttonname", "申请核价");
		r.addProperty("invitebtnflag", m.get("status").getAsInt() == XmhzApi.MEMBER && !quoted ? 1 : 0);
		double pool = pool(list);
		r.addProperty("totalpoolamt", pool);
		r.addProperty("presentpoolamt", quoted ? pool : 0);
		long left = g.has("lefttime") && !quoted ? g.get("lefttime").getAsLong() : 0;
		r.addProperty("lefttime", left);
		r.addProperty("timetip", "距报名截止");
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			JsonObject each = e.getAsJsonObject(), entry = new JsonObject();
			entry.addProperty("memberid", each.get("memberid").getAsLong());
			entry.addProperty("licensenumber", each.get("licensenumber").getAsString());
			entry.addProperty("brandurl", xmhz.data.get("brandlogo").getAsString());
			int car = carStatus(each);
			entry.addProperty("status", car);
			entry.addProperty("statusdesc", car == 4 ? "待完善资料" : car == 1 ? "审核中" : "已审核");
			out.add(entry);
		}
		r.add("members", out);
	}

	/** A member's card for another member of the same group: car, masked phone, share of the pool. */
	void memberDetailGet(BackendServer.Call c, JsonObject r) {
		JsonObject m = Api.find(xmhz.members, "memberid", (long) c.num("memberid", 0), "该成员已不在团中");
		JsonArray list = members(m.get("groupid").getAsLong());
		boolean same = false;
		for (JsonElement e : list) {
			same |= e.getAsJsonObject().get("phone").getAsString().equals(c.session.phone);
		}
		if (!same) {
			throw new BackendServer.Fail(-1, "您不在该团中");
		}
		String phone = m.get("phone").getAsString();
		r.addProperty("licensenumber", m.get("licensenumber").getAsString());
		r.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
		double share = share(m), pool = pool(list) / (1 - xmhz.data.get("servicefee").getAsDouble());
		if (share > 0) {
			JsonObject car = Api.find(api.user(phone).cars, "carid", m.get("carid").getAsLong(), "车辆不存在");
			r.addProperty("carbrand", car.get("make").getAsString() + " " + car.get("model").getAsString());
		}
		r.addProperty("sharemoney", Math.round(share * 100) / 100.0);
		r.addProperty("rate", String.format("%.1f%%", pool > 0 ? share * 100 / pool : 0));
		r.addProperty("returnmoney", 0);
		r.addProperty("claimcount", 0);
		r.addProperty("claimamount", 0);
	}

	/** The group's owner takes a member's car out of the group (noted in its events). */
	void memberRemove(BackendServer.Call c, JsonObject r) {
		JsonObject m = Api.find(xmhz.members, "memberid", (long) c.num("memberid", 0), "该成员已不在团中");
		JsonObject g = xmhz.group(m.get("groupid").getAsLong());
		if (!owner(g, c.session.phone)) {
			throw new BackendServer.Fail(-1, "只有团长可以移出成员");
		}
		members(g.get("groupid").getAsLong());
		xmhz.members.remove(m);
		event(m, "被团长移出了互助团");
	}

	/** The owner dismisses the group: all its members leave and it is no more. */
	void dismiss(BackendServer.Call c, JsonObject r) {
		JsonObject m = member(c);
		JsonObject g = xmhz.group(m.get("groupid").getAsLong());
		if (g.get("groupid").getAsLong() != (long) c.num("groupid", 0) || !owner(g, c.session.phone)) {
			throw new BackendServer.Fail(-1, "只有团长可以解散该团");
		}
		for (JsonElement e : members(g.get("groupid").getAsLong())) {
			xmhz.members.remove(e);
		}
		xmhz.groups.remove(g);
	}

	/** The caller's cars all leave the group (noted in its events). */
	void exitConfirm(BackendServer.Call c, JsonObject r) {
		int left = 0;
		for (JsonElement e : members((long) c.num("groupid", 0))) {
			if (e.getAsJsonObject().get("phone").getAsString().equals(c.session.phone)) {
				xmhz.members.remove(e);
				event(e.getAsJsonObject(), "退出了互助团");
				left++;
			}
		}
		if (left == 0) {
			throw new BackendServer.Fail(-1, "您不在该团中");
		}
	}

	/**
	 * The owner asks for the quote. With cars not ready it is refused once (1002); asked again, those cars
	 * leave the group and the group is quoted: its period starts tomorrow and each car left gets its contract for it.
	 */
	void quoteApply(BackendServer.Call c, JsonObject r) {
		JsonObject g = xmhz.group((long) c.num("groupid", 0));
		if (!owner(g, c.session.phone)) {
			throw new BackendServer.Fail(-1, "只有团长可以申请核价");
		}
		JsonArray list = members(g.get("groupid").getAsLong()), out = new JsonArray();
		for (JsonElement e : list) {
			if (!ready(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		if (out.size() == list.size()) {
			throw new BackendServer.Fail(-1, "团中还没有审核通过的车辆");
		}
		if (out.size() > 0 && !g.has("quotewarned")) {
			g.addProperty("quotewarned", true);
			throw new BackendServer.Fail(1002, "团中还有车辆未审核或资料未完善");
		}
		for (JsonElement e : out) {
			xmhz.members.remove(e);
			event(e.getAsJsonObject(), "未通过审核，未能加入本团");
		}
		g.addProperty("quoted", true);
		// the group's period, from tomorrow, is its contracts' period
		LocalDate start = LocalDate.now().plusDays(1);
		g.addProperty("insstarttime", start.toString());
		g.addProperty("insendtime", start.plusYears(1).minusDays(1).toString());
		for (JsonElement e : members(g.get("groupid").getAsLong())) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("contractid", contracts.make(m, share(m), share(m) * xmhz.data.get("servicefee").getAsDouble(), start));
		}
	}
}
