package com.pelralia.watermachines.utils;

import android.content.Context;

/**
 * Another name for PrefsUtil's reads (water_machine file, where the login stores username and
 * password).
 */
public class SPUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return PrefsUtil.getString2(context, key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return PrefsUtil.getString2(context, key, defaultValue);
    }
}
