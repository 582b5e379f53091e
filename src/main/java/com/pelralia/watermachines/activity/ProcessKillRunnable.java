/*
 * Ends the application when run: it asks ActivityManager to kill background processes for the
 * app's own package, then calls System.exit(0) to stop the current process.
 */
package com.pelralia.watermachines.activity;

import android.app.ActivityManager;
import android.content.Context;

class ProcessKillRunnable implements Runnable {

	final MyApplication application;

	ProcessKillRunnable(MyApplication application) {
		this.application = application;
	}

	@Override
	public void run() {

		ActivityManager activityManger = (ActivityManager) application
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManger.killBackgroundProcesses(application
				.getPackageName());
		System.exit(0);
	}
}
