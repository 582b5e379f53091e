/*
 * Downloads the list of reasons and splits it into two typed lists held by the SystemDomain
 * singleton. fetchReasonsList sends a GET with the accessKey and checks the success flag. It then
 * walks the "list" array, building a DisContinueReason for entries of type 1 and a
 * ChargeBackReason for type 2. Both stored lists are replaced together, and only once the whole
 * array has been read.
 */
package com.pelralia.watermachines.engine;

import android.net.Uri;
import android.os.Handler;

import com.pelralia.watermachines.bean.ChargeBackReason;
import com.pelralia.watermachines.bean.DisContinueReason;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取原因列表
 */
public class GetReasonsListTask extends AbstractHttpTask{

    private Handler handler;

    public GetReasonsListTask(Handler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        fetchReasonsList();
    }

    /**
     * 拉取原因列表
     */
    private void fetchReasonsList(){
        // The address comes whole from Config.REASONS_LIST_URL rather than from SERVER_URL plus a
        // path.
        Uri.Builder builder = Uri.parse(Config.REASONS_LIST_URL).buildUpon();
        builder.appendQueryParameter("accessKey",Config.ACCESS_KEY);
        String url = builder.build().toString();
        String responseStr = "";
        try {
            responseStr = doGet(url);
        } catch (Exception e) {
            // A request exception ends the task with nothing stored and nothing reported.
            return;
        }
        if (!StringUtil.isEmpty(responseStr)) {
            JSONObject json = null;
            try {
                json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                if (isSuccess){
                    List<DisContinueReason> disContinueReasonsList = new ArrayList<DisContinueReason>();
                    List<ChargeBackReason> chargeBackReasonsList = new ArrayList<ChargeBackReason>();
                    SystemDomain systemDomain = SystemDomain.getInstance();
                    JSONArray jsonArray = null;
                    try {
                        // The body is parsed again here to reach the array. optJSONArray gives
                        // null when "list" is missing or not an array, and that skips the update
                        // entirely.
                        jsonArray = new JSONObject(responseStr).optJSONArray("list");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an element is not an object. The inner
                                // catch then abandons the loop, so neither list is stored.
                                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                                // Entries are routed by their "type" value. Types such as 0 or 3
                                // are dropped, and so is a missing type, because optInt gives 0.
                                if (jsonObjectItem.optInt("type") == 1){
                                    DisContinueReason disContinueReason = new DisContinueReason();
                                    disContinueReason.setReason(jsonObjectItem.optString("reason"));
                                    disContinueReason.setReasonNum(jsonObjectItem.optInt("reasonNum"));
                                    disContinueReason.setType(jsonObjectItem.optInt("type"));
                                    disContinueReasonsList.add(disContinueReason);
                                }else if (jsonObjectItem.optInt("type") == 2){
                                    ChargeBackReason chargeBackReason = new ChargeBackReason();
                                    chargeBackReason.setReason(jsonObjectItem.optString("reason"));
                                    chargeBackReason.setReasonNum(jsonObjectItem.optInt("reasonNum"));
                                    chargeBackReason.setType(jsonObjectItem.optInt("type"));
                                    chargeBackReasonsList.add(chargeBackReason);
                                }
                            }
                            // Storing both lists only after the loop means a partly parsed array
                            // never reaches SystemDomain; an empty array stores two empty lists.
                            systemDomain.setDisContinueReasonsList(disContinueReasonsList);
                            systemDomain.setChargeBackReasonsList(chargeBackReasonsList);
                        }
                    } catch (JSONException e) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
