/*
 * Receives a location fix and writes its longitude and latitude as strings into the activity's
 * latestVersion and updateUrl fields. It then calls activity.checkUpdate and stops the location
 * client if one exists.
 */
package com.pelralia.watermachines.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduLocationListener implements BDLocationListener {
    
    final MainActivity activity;
    
    public BaiduLocationListener(MainActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("MainActivity", "经纬度：  纬度：" + location.getLatitude() + ";经度：" + location.getLongitude());
		// Concatenating with an empty string turns the double into its decimal text, so 116.4
		// becomes "116.4".
		activity.latestVersion = location.getLongitude() + "";
		activity.updateUrl = location.getLatitude() + "";
		activity.checkUpdate();
        if (activity.locationClient != null) {
            activity.locationClient.stop();
        }
	}

}
