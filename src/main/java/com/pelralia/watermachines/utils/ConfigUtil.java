/*
 * Wraps one shared preferences file named "config" for simple settings and for an area list stored
 * as JSON. getPrefs creates the SharedPreferences once with double-checked locking and caches it
 * in a static volatile field, and every other method goes through it. putAreaList writes each area
 * as a JSON object with aId, name and pId. getAreaList reads the same string back through Gson
 * using RegionAreaListType.
 */
package com.pelralia.watermachines.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.pelralia.watermachines.bean.RegionBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {

	private static volatile SharedPreferences prefs = null;

	public static SharedPreferences getPrefs(Context context) {
		// The first caller's context fills the cache; later calls ignore their context argument.
		if (prefs == null) {
			synchronized (ConfigUtil.class) {
				if (prefs == null) {
					prefs = context.getSharedPreferences("config",
							Context.MODE_PRIVATE);
				}
			}
		}
		return prefs;
	}

	public static void putString(Context context, String key, String value) {
		Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putAreaList(Context context, String key,
			List<RegionBean.Area> areas) {
		JSONArray jsonArr = new JSONArray();
		for (RegionBean.Area area : areas) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("aId", area.aId);
				jsonObject.put("name", area.name);
				jsonObject.put("pId", area.pId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArr.put(jsonObject);
		}
		String json = jsonArr.toString();
		putString(context, key, json);
	}

	public static String getStringOrDefault(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static String getString3(Context context, String key) {
		return getStringOrDefault(context, key, "");
	}

	public static List<RegionBean.Area> getAreaList(Context context, String key) {
		String json = getString3(context, key);
		// A missing key reads as an empty string here, so null is returned rather than a list; a
		// stored "[]" still yields an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// The TypeToken subclass keeps the element type, so Gson builds RegionBean.Area objects
		// instead of generic maps.
		Type type = new RegionAreaListType().getType();
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}

	public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

}
