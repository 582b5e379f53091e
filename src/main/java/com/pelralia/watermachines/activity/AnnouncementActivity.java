/*
 * Lists announcements fetched from the server. onCreate finds the list and the back button,
 * creates a loading dialog and an empty announcement list, and starts a GET request whose response
 * goes to AnnouncementCallback. It then attaches the item-click and back listeners. The
 * package-visible fields are shared with those helper classes, and each of them receives this
 * activity.
 */
package com.pelralia.watermachines.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.AnounceMemtBean;
import com.pelralia.watermachines.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends AppCompatActivity{
    private ImageView backButton;
    ListView listView;
    List<AnounceMemtBean.AnounceMemt> announcements;
    LoadingDialog loadingDialog;

    private void goBack(View v) {
        finish();
    }
    
    private void initViews() {
        listView = (ListView) findViewById(R.id.announcement_list);
        backButton = (ImageView) findViewById(R.id.public_back_btn);
        loadingDialog = new LoadingDialog(this);
        announcements = new ArrayList<AnounceMemtBean.AnounceMemt>();
    }

    private void loadData() {
        requestAnnouncements();
    }

    private void requestAnnouncements() {
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("accessKey",  ApiConfig.ACCESS_KEY);
        // The request sends query-string parameters on a GET: the access key plus a fixed type of
        // "2".
        params.addQueryStringParameter("type","2");
        HttpUtils httpUtils = new HttpUtils();
        // xUtils send runs the request in the background and returns at once, so onCreate goes on
        // to bindListeners before any response arrives.
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.ANNOUNCEMENT_URL, params, new AnnouncementCallback(this));
    }
    
    private void bindListeners() {
        listView.setOnItemClickListener(new AnnouncementItemClickListener(this));
        backButton.setOnClickListener(new AnnouncementBackClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initViews();
        loadData();
        bindListeners();
    }
}
