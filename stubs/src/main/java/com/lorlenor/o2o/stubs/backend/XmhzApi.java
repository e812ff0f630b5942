// Stand-in for the app's backend, mutual-aid groups: the area's platform groups, groups users create
// (name, cipher), joining a group with a car, the monthly share estimated from the car's price, invitations;
// and the mutual-aid web tab's page (/paaweb/general/huzhuload).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class XmhzApi {
	/** member status: 1 in the group (may invite), 3 the creator's info still to complete */
	static final int MEMBER = 1, TO_COMPLETE = 3;

	private final Api api;
	final JsonObject data;
	/** platform groups (from xmhz.json) and created ones; a created group has a cipher and its creator's phone */
	final JsonArray groups = new JsonArray();
	/** {memberid, groupid, phone, carid, licensenumber, status} */
	final JsonArray members = new JsonArray();
	private final Random random = new Random();
	private int ids = 7000;

	XmhzApi(BackendServer s, Api api) {
		this.api = api;
		data = s.data("xmhz.json");
		groups.addAll(data.getAsJsonArray("autogroups").deepCopy());
		s.plain("/cooperation/config/get", (c, r) -> copy(data.getAsJsonObject("config"), r));
		s.plain("/cooperation/interest/get", (c, r) -> copy(data.getAsJsonObject("interest"), r));
		s.plain("/cooperation/autogroup/get", (c, r) -> autogroups(null, r));
		s.signed("/cooperation/autogroup/get/by-license", (c, r) -> autogroups(c.session.phone, r));
		s.plain("/cooperation/group/search", this::groupSearch);
		s.signed("/cooperation/mygroup/get", this::myGroupGet);
		s.signed("/cooperation/group/member/delete", this::memberDelete);
		s.signed("/cooperation/premium/calculate", this::premiumCalculate);
		s.signed("/cooperation/group/name/random/get", this::randomName);
		s.signed("/cooperation/group/add", this::groupAdd);
		s.signed("/cooperation/group/join", (c, r) -> join(c));
		s.signed("/cooperation/group/apply", this::groupApply);
		s.signed("/cooperation/group/invite/get", this::inviteGet);
		// the mutual-aid web tab: the version and area it was asked for; its script asks for the user's token
		s.server.createContext("/paaweb/general/huzhuload", ex -> {
			java.util.Map<String, String> q = WebApi.query(ex);
			WebApi.page(ex, "互助", "<p>版本 " + q.get("version") + "</p><p>" + (q.containsKey("cityid") ? "地区 "
					+ q.get("proviceid") + "/" + q.get("cityid") + "/" + q.get("areaid") : "全国") + "</p><p id='user'></p>"
					+ WebApi.BRIDGE_SCRIPT + "<script>callNative('getUserToken',null,function(d){document.getElementById('user')"
					+ ".textContent=JSON.parse(d).token?'已登录':'未登录';});</script>");
		});
	}

	private static void copy(JsonObject from, JsonObject r) {
		for (String key : from.keySet()) {
			r.add(key, from.get(key).deepCopy());
		}
	}

	/** The platform groups, each with its members counted; ingroup 1 where a car of phone is a member. */
	private void autogroups(String phone, JsonObject r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : groups) {
			JsonObject g = e.getAsJsonObject();
			if (!g.has("cipher")) {
				JsonObject out = g.deepCopy();
				long id = g.get("groupid").getAsLong();
				out.addProperty("membercnt", g.get("membercnt").getAsLong() + count(id, null));
				out.addProperty("ingroup", phone != null && count(id, phone) > 0 ? 1 : 0);
				list.add(out);
			}
		}
		r.add("autogroups", list);
		r.addProperty("showdetailflag", 1);
	}

	private int count(long groupid, String phone) {
		int n = 0;
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("groupid").getAsLong() == groupid && (phone == null || phone.equals(m.get("phone").getAsString()))) {
				n++;
			}
		}
		return n;
	}

	/** A created group by its cipher or by its name. */
	void groupSearch(BackendServer.Call c, JsonObject r) {
		String cipher = c.str("cipher"), name = c.str("name");
		for (JsonElement e : groups) {
			JsonObject g = e.getAsJsonObject();
			if (g.has("cipher") && (g.get("cipher").getAsString().equalsIgnoreCase(cipher == null ? "" : cipher.trim())
					|| g.get("name").getAsString().equals(name))) {
				r.addProperty("groupid", g.get("groupid").getAsLong());
				r.addProperty("name", g.get("name").getAsString());
				r.addProperty("creatorname", g.get("creatorname").getAsString());
				r.addProperty("cipher", g.get("cipher").getAsString());
				r.addProperty("url", g.get("url").getAsString());
				return;
			}
		}
		throw new BackendServer.Fail(-1, cipher != null ? "暗号不正确，请确认后重试" : "没有找到该团，请确认团名");
	}

	/** The user's entries in groups, and the cars of the user in none, each with its monthly share. */
	void myGroupGet(BackendServer.Call c, JsonObject r) {
		Api.User u = api.user(c);
		JsonArray grouplist = new JsonArray();
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("phone").getAsString().equals(u.phone)) {
				JsonObject g = group(m.get("groupid").getAsLong());
				JsonObject entry = new JsonObject();
				entry.addProperty("groupname", g.get("name").getAsString());
				entry.addProperty("groupid", g.get("groupid").getAsLong());
				entry.addProperty("memberid", m.get("memberid").getAsLong());
				entry.addProperty("licensenumber", m.get("licensenumber").getAsString());
				int status = m.get("status").getAsInt();
				entry.addProperty("status", status);
				entry.addProperty("statusdesc", status == MEMBER ? "拼团中" : "待完善资料");
				entry.addProperty("tip", status == MEMBER ? "邀请好友入团" : "完善资料后即可入团");
				entry.addProperty("lefttime", g.has("lefttime") ? g.get("lefttime").getAsLong() : 0);
				grouplist.add(entry);
			}
		}
		JsonArray carlist = new JsonArray();
		for (JsonElement e : u.cars) {
			JsonObject car = e.getAsJsonObject();
			if (memberOf(u.phone, car.get("carid").getAsLong()) == null) {
				JsonObject out = new JsonObject();
				out.addProperty("carid", car.get("carid").getAsLong());
				out.addProperty("licensenum", car.get("licencenumber").getAsString());
				out.addProperty("brandlogo", data.get("brandlogo").getAsString());
				out.addProperty("premiumprice", money(premium(price(car))));
				out.addProperty("couponmoney", "新人立减 20 元");
				carlist.add(out);
			}
		}
		r.add("grouplist", grouplist);
		r.add("carlist", carlist);
	}

	void memberDelete(BackendServer.Call c, JsonObject r) {
		JsonObject m = Api.find(members, "memberid", (long) c.num("memberid", 0), "记录不存在");
		if (!m.get("phone").getAsString().equals(c.session.phone)) {
			throw new BackendServer.Fail(-1, "记录不存在");
		}
		members.remove(m);
	}

	/**
	 * The monthly share: the car's price (10 000 yuan; the default for another car) times the rate;
	 * the service fee is its part, the rest is shared.
	 */
	void premiumCalculate(BackendServer.Call c, JsonObject r) {
		String frameno = c.str("frameno") == null ? "" : c.str("frameno").trim();
		if (frameno.length() != 17) {
			throw new BackendServer.Fail(-1, "请输入17位车架号");
		}
		JsonObject car = null;
		long carid = (long) c.num("carid", -1);
		if (carid != -1) {
			car = Api.find(api.user(c).cars, "carid", carid, "车辆不存在");
		}
		double premium = premium(car == null ? data.get("defaultprice").getAsDouble() : price(car));
		double fee = premium * data.get("servicefee").getAsDouble();
		r.addProperty("frameno", frameno);
		r.addProperty("brandname", car == null ? "其他车辆" : car.get("make").getAsString() + " " + car.get("model").getAsString());
		r.addProperty("premiumprice", money(premium));
		r.addProperty("servicefee", money(fee));
		r.addProperty("sharemoney", money(premium - fee));
		r.addProperty("note", data.get("note").getAsString());
	}

	void randomName(BackendServer.Call c, JsonObject r) {
		JsonArray names = data.getAsJsonArray("names");
		r.addProperty("name", names.get(random.nextInt(names.size())).getAsString() + "互助团" + (100 + random.nextInt(900)));
	}

	/** A new group of the user with a cipher; the user is its first member, with the info still to complete. */
	void groupAdd(BackendServer.Call c, JsonObject r) {
		String name = c.str("name") == null ? "" : c.str("name").trim();
		if (name.isEmpty()) {
			throw new BackendServer.Fail(-1, "请输入团队名称");
		}
		for (JsonElement e : groups) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				throw new BackendServer.Fail(-1, "该团名已被使用");
			}
		}
		JsonObject g = new JsonObject();
		long id = ++ids;
		g.addProperty("groupid", id);
		g.addProperty("name", name);
		g.addProperty("cipher", Long.toString(id * 7919 + 100000, 36).toUpperCase());
		g.addProperty("creator", c.session.phone);
		g.addProperty("creatorname", c.session.phone.substring(0, 3) + "****" + c.session.phone.substring(7));
		g.addProperty("url", "http://www.app-host.example/apphtml/xmhz-group.html");
		groups.add(g);
		member(id, c.session.phone, 0, "", TO_COMPLETE);
		r.addProperty("groupid", id);
		r.addProperty("cipher", g.get("cipher").getAsString());
	}

	/** The user's car joins the group: it must be open and the car in no group yet. */
	void join(BackendServer.Call c) {
		JsonObject g = group((long) c.num("groupid", 0));
		if (g.has("groupstatus") && g.get("groupstatus").getAsInt() != 2) {
			throw new BackendServer.Fail(-1, "该团当前不接受报名");
		}
		Api.User u = api.user(c);
		JsonObject car = Api.find(u.cars, "carid", (long) c.num("carid", 0), "车辆不存在");
		if (memberOf(u.phone, car.get("carid").getAsLong()) != null) {
			throw new BackendServer.Fail(-1, "该车已加入互助团");
		}
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			// the creator's entry is completed by the first car the creator joins with
			if (m.get("groupid").getAsLong() == g.get("groupid").getAsLong() && m.get("phone").getAsString().equals(u.phone)
					&& m.get("status").getAsInt() == TO_COMPLETE) {
				m.addProperty("carid", car.get("carid").getAsLong());
				m.addProperty("licensenumber", car.get("licencenumber").getAsString());
				m.addProperty("status", MEMBER);
				return;
			}
		}
		member(g.get("groupid").getAsLong(), u.phone, car.get("carid").getAsLong(), car.get("licencenumber").getAsString(), MEMBER);
	}

	/** As join, answered with status (0: sent) and message, which the car picker reads. */
	void groupApply(BackendServer.Call c, JsonObject r) {
		try {
			join(c);
			r.addProperty("status", 0);
			r.addProperty("message", "");
		} catch (BackendServer.Fail f) {
			r.addProperty("status", 1);
			r.addProperty("message", f.getMessage());
		}
	}

	/** The group's cipher and the invitation texts, for a member of the group. */
	void inviteGet(BackendServer.Call c, JsonObject r) {
		JsonObject g = group((long) c.num("groupid", 0));
		if (count(g.get("groupid").getAsLong(), c.session.phone) == 0) {
			throw new BackendServer.Fail(-1, "您不在该团中");
		}
		String cipher = g.has("cipher") ? g.get("cipher").getAsString() : "";
		String name = g.get("name").getAsString();
		r.addProperty("cipher", cipher);
		r.addProperty("jointext", "邀请好友加入「" + name + "」");
		// a platform group has no cipher: it is joined from the area's groups, by its name
		r.addProperty("jointips", cipher.isEmpty() ? "好友在互助团列表中找到「" + name + "」即可申请加入" : "好友在费用试算页输入暗号即可加入");
		r.addProperty("downloadtips", "好友下载App，即可一起互助");
		r.addProperty("joinmessage", cipher.isEmpty() ? "我在互助团「" + name + "」，打开 App 在互助团列表中找到它即可申请加入"
				: "我在互助组了「" + name + "」，暗号 " + cipher + "，打开 App 输入暗号即可加入");
	}

	JsonObject group(long id) {
		return Api.find(groups, "groupid", id, "互助团不存在");
	}

	JsonObject memberOf(String phone, long carid) {
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("phone").getAsString().equals(phone) && m.get("carid").getAsLong() == carid && carid != 0) {
				return m;
			}
		}
		return null;
	}

	private void member(long groupid, String phone, long carid, String license, int status) {
		JsonObject m = new JsonObject();
		m.addProperty("memberid", ++ids);
		m.addProperty("groupid", groupid);
		m.addProperty("phone", phone);
		m.addProperty("carid", carid);
		m.addProperty("licensenumber", license);
		m.addProperty("status", status);
		members.add(m);
	}

	/** The car's price in 10 000 yuan; a car without one counts at the default. */
	double price(JsonObject car) {
		double price = car.has("price") ? car.get("price").getAsDouble() : 0;
		return price > 0 ? price : data.get("defaultprice").getAsDouble();
	}

	double premium(double price) {
		return price * 10000 * data.get("rate").getAsDouble();
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}
}
