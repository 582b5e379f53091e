/*
 * Reads and writes string values in the separate "water_machine" preferences file, opened fresh on
 * each call. Values written here are not visible through ConfigUtil, which uses the "config" file.
 */
package com.pelralia.watermachines.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtil {
	
	public static void putString2(Context context,String key,String value){
		Editor editor = context.getSharedPreferences("water_machine", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit returns only after the value has been written.
		editor.commit();
	}
	
	public static String getString2(Context context,String key,String defaultValue){
		SharedPreferences preferences = context.getSharedPreferences("water_machine", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}
	
	
}
