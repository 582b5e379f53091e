/*
 * Keeps MyApplication.activityCount equal to the number of activities created and not yet
 * destroyed: each onActivityCreated adds one, each onActivityDestroyed takes one away, and the
 * other callbacks do nothing.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's living activities for MyApplication.getActivityCount (read by
 * MessageReciverActivity to tell whether the app is already running).
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final MyApplication application;

    ActivityLifecycleTracker(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyApplication.activityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity recreated on rotation is destroyed and then created again, so the count
        // drops by one and rises by one, ending where it was.
        MyApplication.activityCount--;
    }
}
