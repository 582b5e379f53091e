package com.pelralia.watermachines.utils;

import android.content.Context;

/**
 * Keeps the application context for helpers that are called without one (PermissionsUtils).
 */
public class AppInitializer {

    private static AppInitializer instance;

    private Context context;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
