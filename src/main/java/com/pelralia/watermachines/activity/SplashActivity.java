/*
 * Shows the splash layout. When the network is available, it posts SplashJumpRunnable on the main
 * looper after 1200 ms; without network it only shows a toast and stays. It keeps the pushTag and
 * receiveTime extras passed by LoginRequestCallback as pushFromNotification and receiveTime.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.RegionBean;
import com.pelralia.watermachines.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    
    String receiveTime;
    boolean pushFromNotification;
    
    private Handler handler;
    private long launchTime = 0;
    
    private List<RegionBean.Area> provinceList;
    private List<RegionBean.Area> cityList;
    private List<RegionBean.Area> regionList;
    
    private void initData() {
        handler = new Handler(Looper.getMainLooper());
        regionList = new ArrayList<RegionBean.Area>();
        provinceList = new ArrayList<RegionBean.Area>();
        cityList = new ArrayList<RegionBean.Area>();

        Intent itLaunch = getIntent();
        if(itLaunch!=null){
            // pushTag defaults to false, and receiveTime is null when the extra is absent.
            pushFromNotification = itLaunch.getBooleanExtra("pushTag", false);
            receiveTime = itLaunch.getStringExtra("receiveTime");
            Log.d("SplashActivity", "pushTagSplash:"+pushFromNotification);
        }
    }
    


    private void scheduleNavigation(){
        handler.postDelayed(new SplashJumpRunnable(this), 1200);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MyApplication.getInstance().addActivity(this);
        
        initData();
        if (NetworkUtil.isNetworkAvailable(this)) {
            scheduleNavigation();
        } else {
            Toast.makeText(this, R.string.no_net_warning, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops a pending SplashJumpRunnable from running after the
        // activity is destroyed. handler is set in initData, which onCreate calls first.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
 
}
