// Stands in for the backend's audit of a mutual-aid member's car: the photo steps (backend/xmhzphoto.json),
// deleting an uploaded photo, and the member's photos sent for the audit (every step with photos still uploaded).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class XmhzPhotoApi {
	private final BackendServer s;
	private final XmhzGroupApi group;
	private final JsonArray steps;
	/** memberid -> the photos sent for the audit, one comma-joined string of addresses a step */
	private final Map<Long, JsonArray> audits = new HashMap<>();
	/** the uploaded files (/files/<n>) whose photo was deleted */
	private final Set<String> deleted = new HashSet<>();

	XmhzPhotoApi(BackendServer s, XmhzGroupApi group) {
		this.s = s;
		this.group = group;
		steps = s.data("xmhzphoto.json").getAsJsonArray("steps");
		s.signed("/cooperation/audit/photostep/get", (c, r) -> answer(r, steps.deepCopy()));
		s.signed("/cooperation/audit/photo/delete", (c, r) -> deleted.add(path(c.str("url"))));
		s.signed("/cooperation/audit/photos/submit", this::submit);
	}

	/** The uploaded file an address names (null for none). */
	private static String path(String url) {
		return url == null ? null : URI.create(url).getPath();
	}

	/** An answer in the BaseJson form: BOOL, errMsg, data. */
	private static void answer(JsonObject r, JsonElement data) {
		r.addProperty("BOOL", true);
		r.addProperty("errMsg", "");
		r.add("data", data);
	}

	/** The member's car is audited from the photos sent: each step needs photos that are still uploaded. */
	void submit(BackendServer.Call c, JsonObject r) {
		try {
			JsonObject m = group.member(c);
			JsonArray photos = c.params.getAsJsonArray("photos");
			for (int i = 0; i < steps.size(); i++) {
				JsonElement step = photos == null || photos.size() <= i ? null : photos.get(i);
				if (step == null || step.isJsonNull() || step.getAsString().isEmpty()) {
					throw new BackendServer.Fail(-1, "请上传第" + (i + 1) + "步的照片");
				}
				for (String url : step.getAsString().split(",")) {
					if (!s.files.containsKey(path(url)) || deleted.contains(path(url))) {
						throw new BackendServer.Fail(-1, "照片不存在，请重新上传");
					}
				}
			}
			m.addProperty("audited", true);
			audits.put(m.get("memberid").getAsLong(), photos.deepCopy());
			answer(r, new JsonObject());
		} catch (BackendServer.Fail f) {
			r.addProperty("BOOL", false);
			r.addProperty("errMsg", f.getMessage());
		}
	}

	/** The photos the member sent for the audit, a string a step; empty while none were sent. */
	List<String> sent(long memberid) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : audits.getOrDefault(memberid, new JsonArray())) {
			out.add(e.getAsString());
		}
		return out;
	}
}
