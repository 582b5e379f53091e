/*
 * Shows company news, with a banner at the top and a list below, filled by two independent GET
 * requests started in onCreate. The list request's URL ends with the current local time, and the
 * banner request sends the access key. Each response goes to a callback class that receives this
 * activity and works on its package-visible fields. The item-click and back listeners are attached
 * after both requests have started.
 */
package com.pelralia.watermachines.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.ImgBean;
import com.pelralia.watermachines.bean.YimaoDongTaiBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yyydjk.library.BannerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompanyStateActivity extends AppCompatActivity{
    private ImageView backButton;
    ListView listView;
    ProgressBar progressBar;

    /**
     * The two patterns join with no separator, so the result reads as the day followed directly by
     * HH:mm:ss.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"+"HH:mm:ss");

    BannerLayout banner;
    List<String> bannerTexts;
    List<ImgBean.Img> bannerImages;
    List<YimaoDongTaiBean.item> dynamics;
    
    private void initViews() {
        listView = (ListView) findViewById(R.id.company_state_list);
        backButton = (ImageView) findViewById(R.id.company_state_back_button);
        progressBar = (ProgressBar) findViewById(R.id.company_state_loading);
        banner = (BannerLayout) findViewById(R.id.company_state_banner);
    }
    
    private void loadData() {
        requestDynamics();
        requestData();
    }

    private void requestData() {
        // Both banner lists are replaced with new empty ones on each call, before the request is
        // sent, so nothing from an earlier call is kept in them.
        bannerTexts = new ArrayList<String>();
        bannerImages = new ArrayList<ImgBean.Img>();
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("accessKey", ApiConfig.ACCESS_KEY);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.BANNER_URL, params, new CompanyStateBannerCallback(
                this));
    }
    
    private void bindListeners() {
        listView.setOnItemClickListener(new CompanyStateItemClickListener(this));
        backButton.setOnClickListener(new CompanyStateBackClickListener(this));
    }
    
    private void requestDynamics() {
        HttpUtils http = new HttpUtils();
        Date date = new Date(System.currentTimeMillis());
        String time = dateFormat.format(date);
        // The formatted time is appended to the base URL as it is, with no separator or encoding.
        String url = ApiConfig.DYNAMICS_URL + time;
        http.send(HttpRequest.HttpMethod.GET, url, new CompanyStateListCallback(
                this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_state);
        initViews();
        loadData();
        bindListeners();
    }
}
