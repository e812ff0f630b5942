/*
 * A Gson deserializer that turns a JSON object into a SingleMapEntry with a string key and a
 * string value, keeping only its first member.
 */
package com.lorlenor.o2o.android.httprsp;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

/**
 * 将只含一个键值对的Json对象反序列化为SingleMapEntry，无键值对时返回null
 * 
 */
public class SingleMapEntryDeserializer implements JsonDeserializer<SingleMapEntry> {

	@Override
	public SingleMapEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		SingleMapEntry entry = null;

		// getAsJsonObject throws IllegalStateException when the element is not a JSON object.
		Iterator<Map.Entry<String, JsonElement>> iter = json.getAsJsonObject().entrySet().iterator();
		// An empty object skips this block, so the method returns null. Any members after the
		// first are ignored.
		if (iter.hasNext()) {
			Map.Entry<String, JsonElement> jEntry = iter.next();
			String key = jEntry.getKey();
			// A numeric value comes back as its text, so 3 becomes "3".
			String value = jEntry.getValue().getAsString();
			entry = new SingleMapEntry<String, String>(key, value);
		}
		return entry;
	}
}
