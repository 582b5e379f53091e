/*
 * Receives the area-list response requested from the login screen, sorts each area into the
 * activity's province, city or district list by its pId, and stores all four lists through
 * ConfigUtil. Network failures, unparseable JSON and unsuccessful replies only produce a toast.
 */
package com.pelralia.watermachines.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.RegionBean;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//地区列表请求的回调
class LoginLoadCallback extends RequestCallBack<String> {
	
	final LoginActivity activity;
	
	LoginLoadCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(activity, R.string.no_net_warning, Toast.LENGTH_SHORT).show();
	}
	
	
	//获取地区列表，按省市区分类并保存
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject obj = new JSONObject(responseInfo.result);
			if (obj.optBoolean("success")) {
				RegionBean regionData = new Gson().fromJson(responseInfo.result, RegionBean.class);
				//获取所有地区列表，并过滤省和城市
				for (RegionBean.Area area : regionData.list ) {
					// Sorting is by pId range: 10 means a province, 100–999 a city and 1000–9999 a
					// district, so pId 350 goes to cityList. Areas outside these ranges are kept
					// only in the full list.
					if (area.pId == 10) {
						activity.provinceList.add(area);
					} else if (area.pId >= 100 && area.pId <= 999) {
						activity.cityList.add(area);
					} else if (area.pId >= 1000 && area.pId <= 9999) {
						activity.districtList.add(area);
					}
				}
				
				// 保存地区列表信息
				ConfigUtil.putAreaList(activity, "ALL_R", regionData.list);
				// ServicerStateActivity later reads ALL_P, ALL_C and ALL_R back from these keys.
				ConfigUtil.putAreaList(activity, "ALL_P", activity.provinceList);
				ConfigUtil.putAreaList(activity, "ALL_C", activity.cityList);
				ConfigUtil.putAreaList(activity, "ALL_T", activity.districtList);
			} else {
				// An empty or missing errorMsg shows nothing.
				if (!TextUtils.isEmpty(obj.optString("errorMsg"))) {
					Toast.makeText(activity, obj.optString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.no_net_warning, Toast.LENGTH_SHORT).show();
		}
	}
	}
