package com.pelralia.watermachines.utils;

import android.content.Context;

/**
 * The newer screens' name for PrefsUtil: same water_machine file, so they read what the login
 * writes. A missing key reads as "".
 */
public class SharedPreUtils {

    public static String getString(Context context, String key) {
        return PrefsUtil.getString2(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtil.putString2(context, key, value);
    }
}
