// Stand-in for the backend's mutual-aid member info: a member's ID card and driving licence photos, current
// and next insurer and commercial insurance end date (with no member yet, the car of the plate sent joins the
// group first); the user's cars in no group; the insurers to pick from.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

class XmhzMemberApi {
	private static final String[] FIELDS = {"idnourl", "licenseurl", "lstinscomp", "secinscomp", "insenddate", "proxybuy"};

	private final Api api;
	private final XmhzApi xmhz;
	private final XmhzGroupApi group;
	/** memberid -> the info saved, under the names of FIELDS */
	private final Map<Long, JsonObject> infos = new HashMap<>();

	XmhzMemberApi(BackendServer s, Api api, XmhzApi xmhz, XmhzGroupApi group, JsonArray insurers) {
		this.api = api;
		this.xmhz = xmhz;
		this.group = group;
		s.signed("/cooperation/idlicense/info/get", this::infoGet);
		s.signed("/cooperation/idlicense/info/update", this::infoUpdate);
		s.signed("/cooperation/usercar/get", this::userCarsGet);
		s.plain("/insurance/company/get", (c, r) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : insurers) {
				JsonObject company = new JsonObject();
				company.add("name", e.getAsJsonObject().get("inscompname"));
				list.add(company);
			}
			r.add("data", list);
		});
	}

	/** The member's info saved so far ("" where none); the end date may be any day after today. */
	void infoGet(BackendServer.Call c, JsonObject r) {
		JsonObject m = group.member(c);
		JsonObject info = infos.getOrDefault(m.get("memberid").getAsLong(), new JsonObject());
		for (String field : FIELDS) {
			r.addProperty(field, info.has(field) ? info.get(field).getAsString() : "");
		}
		r.addProperty("mininsenddate", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
		r.add("licensenumber", m.get("licensenumber"));
	}

	/** Saves the info of the member sent, or of the entry of the user's car of that plate once it joins the group. */
	void infoUpdate(BackendServer.Call c, JsonObject r) {
		if (empty(c, "idnourl")) {
			throw new BackendServer.Fail(-1, "请上传身份证照片");
		}
		if (empty(c, "licenseurl")) {
			throw new BackendServer.Fail(-1, "请上传行驶证照片");
		}
		if (empty(c, "lstinscomp")) {
			throw new BackendServer.Fail(-1, "请选择现保险公司");
		}
		JsonObject m;
		if (c.num("memberid", 0) > 0) {
			m = group.member(c);
		} else {
			JsonObject car = Api.find(api.user(c).cars, "licencenumber", c.str("licensenumber"));
			if (car == null) {
				throw new BackendServer.Fail(-1, "请先添加该车辆");
			}
			c.params.add("carid", car.get("carid"));
			xmhz.join(c);
			m = xmhz.memberOf(c.session.phone, car.get("carid").getAsLong());
		}
		JsonObject info = infos.computeIfAbsent(m.get("memberid").getAsLong(), id -> new JsonObject());
		for (String field : FIELDS) {
			if (!empty(c, field)) {
				info.addProperty(field, c.str(field));
			}
		}
		r.add("memberid", m.get("memberid"));
	}

	/** The user's cars that are in no group yet. */
	void userCarsGet(BackendServer.Call c, JsonObject r) {
		Api.User u = api.user(c);
		JsonArray list = new JsonArray();
		for (JsonElement e : u.cars) {
			JsonObject car = e.getAsJsonObject();
			if (xmhz.memberOf(u.phone, car.get("carid").getAsLong()) == null) {
				JsonObject out = new JsonObject();
				out.add("usercarid", car.get("carid"));
				out.add("licensenumber", car.get("licencenumber"));
				out.add("carlogourl", xmhz.data.get("brandlogo"));
				list.add(out);
			}
		}
		r.add("usercarlist", list);
	}

	private static boolean empty(BackendServer.Call c, String key) {
		return c.str(key) == null || c.str(key).trim().isEmpty();
	}
}
