/*
 * Typed readers over org.json objects and arrays that swallow JSONException, printing its stack
 * trace, and return a fixed default instead: null for strings, objects and arrays, 0 for numbers,
 * -1 for jsonInt2 and false for booleans. A null object or name returns the default without a
 * lookup. Numeric readers parse the value's text, while the others cast the stored value, so a
 * value of another type raises an unchecked exception that is not caught.
 */
package com.lorlenor.o2o.android.httprsp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static String jsonString(JSONObject result, String name)
	{
		String value = null;
		if(result == null || name == null) return null;
		
		try {
			Object obj = result.get(name);
			// JSONObject.NULL, the JSON null, is mapped to Java null; a number stored under the
			// key would fail the String cast.
			value = obj == null || obj == JSONObject.NULL ? null : (String) obj;
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	public static int jsonInt(JSONObject result, String name)
	{
		int value = 0;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				// Parsing the text lets both 12 and "12" give 12, but 12.5 throws
				// NumberFormatException, which propagates.
				value = Integer.parseInt(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Same as jsonInt except the absent default is -1, so a caller can tell a missing key from an
	 * explicit 0, as BaseSignRsp does for "newmsg".
	 */
	public static int jsonInt2(JSONObject result, String name)
	{
		int value = -1;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				value = Integer.parseInt(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public static long jsonLong(JSONObject result, String name)
	{
		long value = 0L;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				value = Long.parseLong(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}

	public static float jsonFloat(JSONObject result, String name)
	{
		float value = 0.0f;
		
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				value = Float.parseFloat(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public static Object jsonJavaObject(JSONObject result, String name)
	{
		Object obj = null;
		
		if(result == null || name == null) return obj;	
		try {
			// Unlike the other readers, this returns JSONObject.NULL as is rather than null.
			obj = result.get(name);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	public static double jsonDouble(JSONObject result, String name)
	{
		double value = 0;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				value = Double.parseDouble(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	public static boolean jsonBoolean(JSONObject result, String name)
	{
		boolean value = false;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			if (obj != null && obj != JSONObject.NULL) {
				// Requires a stored Boolean; the string "true" would fail the cast.
				value = (Boolean)obj;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;

	}
	
	public static JSONObject jsonObject(JSONObject result, String name)
	{
		JSONObject value = null;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			value = obj == null || obj == JSONObject.NULL ? null : (JSONObject) obj;
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	public static JSONArray jsonArray(JSONObject result, String name)
	{
		JSONArray value = null;
		if(result == null || name == null) return value;
		
		try {
			Object obj = result.get(name);
			value = obj == null || obj == JSONObject.NULL ? null : (JSONArray) obj;
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	public static JSONObject jsonArrayGet(JSONArray result_array, int index)
	{
		JSONObject value = null;
		
		try {
			// An index past either end raises JSONException, which yields null.
			value = result_array == null ? null : (JSONObject) result_array.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	/**
	 * Overload for nested arrays, with the same null and out-of-range handling as jsonArrayGet.
	 */
	public static JSONArray jsonArray(JSONArray result_array, int index)
	{
		JSONArray value = null;
		
		try {
			value = result_array == null ? null : (JSONArray) result_array.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
}
