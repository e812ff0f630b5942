/*
 * Reads bridge data leniently. parse turns null, malformed or non-object input into an empty
 * object, and the getters give null, 0 or false for keys that are absent or JSON null, so handlers
 * need no checks of their own.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The data a page sends over the bridge, read as a JSON object (unreadable data has no fields).
 */
final class JsData {

    private JsData() {
    }

    static JsonObject parse(String data) {
        try {
            JsonElement e = JsonParser.parseString(data == null ? "" : data);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // getAsString and getAsDouble still throw for values of the wrong kind, such as a nested
        // object or non-numeric text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
