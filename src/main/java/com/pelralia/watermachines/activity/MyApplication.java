/*
 * Holds process-wide state: the static instance behind getInstance and getAppContext, a list that
 * activities add themselves to, and a foreground flag set from outside. onCreate runs the app
 * initializer and registers a lifecycle tracker before it stores the instance, so the static
 * getters yield null until onCreate finishes.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.pelralia.watermachines.utils.AppInitializer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	static int activityCount = 0;
	private List<Activity> activities = new LinkedList<Activity>();
	private boolean foreground = false;

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	final void checkForegroundDelayed() {
		new Handler().postDelayed(new ProcessKillRunnable(this), 200);
	}

	public void addActivity(Activity activity) {
		// Drops activities that are already finishing before appending the new one, so the list
		// does not keep screens on their way out.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	public void setForeground(boolean fore) {
		foreground = fore;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public boolean isForeground() {
		return foreground;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppInitializer.getInstance().init(getApplicationContext());

		registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

		instance = this;
	}

}
