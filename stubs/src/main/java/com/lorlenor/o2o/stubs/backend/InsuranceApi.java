// Stand-in for the backend paths of the newer insurance flow and of the province/city/district
// lists (app's api.InsuranceApi), starting from backend/insurance.json.
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

class InsuranceApi {
	private final JsonObject data;

	InsuranceApi(BackendServer s) {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/insurance.json")) {
			data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.plain("/area/info/get", this::areaInfoGet);
		s.plain("/area/id/get/by-name", this::areaIdGetByName);
	}

	/** type 1: the provinces; 2: the cities of province areaid; 3: the districts of city areaid. */
	void areaInfoGet(BackendServer.Call c, JsonObject r) {
		int type = (int) c.num("type", 1);
		long id = (long) c.num("areaid", -1);
		JsonArray level = data.getAsJsonArray("areas");
		if (type > 1) {
			JsonArray parents = type == 2 ? level : new JsonArray();
			if (type == 3) {
				level.forEach(p -> parents.addAll(p.getAsJsonObject().getAsJsonArray("children")));
			}
			level = null;
			for (JsonElement e : parents) {
				if (e.getAsJsonObject().get("id").getAsLong() == id) {
					level = e.getAsJsonObject().getAsJsonArray("children");
				}
			}
		}
		if (level == null) {
			throw new BackendServer.Fail(1, "地区不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : level) {
			out.add(area(e.getAsJsonObject()));
		}
		r.add("areainfo", out);
		r.addProperty("maxtime", 0);
	}

	/** The ids of the province, city and district named; a name not found is left out. */
	void areaIdGetByName(BackendServer.Call c, JsonObject r) {
		JsonObject province = named(data.getAsJsonArray("areas"), c.str("province"));
		JsonObject city = province == null ? null : named(province.getAsJsonArray("children"), c.str("city"));
		JsonObject district = city == null ? null : named(city.getAsJsonArray("children"), c.str("district"));
		String[] keys = {"province", "city", "district"};
		JsonObject[] found = {province, city, district};
		for (int i = 0; i < keys.length; i++) {
			if (found[i] != null) {
				r.add(keys[i], area(found[i]));
			}
		}
	}

	/** An area as the app reads it: id and name. */
	private static JsonObject area(JsonObject a) {
		JsonObject out = new JsonObject();
		out.add("id", a.get("id"));
		out.add("name", a.get("name"));
		return out;
	}

	private static JsonObject named(JsonArray items, String name) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
