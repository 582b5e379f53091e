/*
 * Application subclass that keeps a static reference to itself once the app is created.
 */
package com.pelralia.watermachines.utils;

import android.app.Application;

public class ContextUtil extends Application{
    private static ContextUtil instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
