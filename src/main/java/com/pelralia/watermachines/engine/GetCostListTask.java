/*
 * Loads the price list with a GET to Config.baseUrl plus api/cost/list carrying only the access
 * key, and stores it in the SystemDomain singleton rather than messaging the Handler. Only
 * targetType 3 stores anything. Each entry of the list array becomes a ChargeType with its id,
 * name, price, costType and openaccount, and the full list replaces the domain's charge types. An
 * exception from get, an empty body, a false success flag or any other targetType leaves the
 * stored list as it was.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCostListTask extends AbstractHttpTask {

    private Handler handler;
    private int targetType;
    public GetCostListTask(Context context, Handler handler, int targetType) {
        this.handler = handler;
        this.targetType = targetType;
    }

    private void loadCostList(){
        Uri.Builder builder = Uri.parse(Config.baseUrl + "api/cost/list").buildUpon();
        builder.appendQueryParameter("accessKey", Config.accessKey);

        String url = builder.build().toString();
        String result = "";
        try {
            result = get(url);
        } catch (Exception e) {
            return;
        }
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                boolean success = object.optBoolean("success");
                if (success) {
                    switch (targetType) {
                        case 3:
                            List<ChargeType> list = new ArrayList<ChargeType>();
                            SystemDomain domain = SystemDomain.getInstance();
                            try {
                                // The reply is parsed again here; a missing or non-array list
                                // field gives null, and then the stored list is not replaced.
                                JSONArray array = new JSONObject(result).optJSONArray("list");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        ChargeType chargeType = new ChargeType();
                                        chargeType.setId(jsonObject.optString("id"));
                                        chargeType.setName(jsonObject.optString("name"));
                                        // optDouble gives NaN and optInt gives 0 when a field is
                                        // absent, so a ChargeType can hold NaN for price or
                                        // openaccount.
                                        chargeType.setPrice(jsonObject.optDouble("price"));
                                        chargeType.setCostType(jsonObject.optInt("costType"));
                                        chargeType.setOpenaccount(jsonObject.optDouble("openaccount"));
                                        list.add(chargeType);
                                    }
                                    // A failing getJSONObject jumps to the catch before this line,
                                    // so the domain only ever receives a list in which every entry
                                    // parsed.
                                    domain.setChargeTypeList(list);
                                }
                            } catch (JSONException e) {
                                // a malformed list leaves the stored charge types unchanged
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        loadCostList();
    }
}
