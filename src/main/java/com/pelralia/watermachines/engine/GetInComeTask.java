/*
 * Requests income figures for the current user from the server and reports the outcome to a
 * Handler as Android Messages. run first rejects any timeType other than 1, 2 or 3. requestIncome
 * then builds a GET query whose parameters depend on timeType, calls the inherited doGet and
 * parses the JSON body. The what-code depends on timeType and outcome: 4370/4372/4374 carry the
 * raw response string on success, 4371/4373/4375 signal failure, and 4369 signals a request
 * exception. Only incomeType 1 or 2 ever produces a message.
 */
package com.pelralia.watermachines.engine;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收入金额
 */
public class GetInComeTask extends AbstractHttpTask {

    /**
     * Receives every result message; the task only posts to it, so results are handled on the
     * thread the handler is bound to.
     */
    private Handler handler;

    /**
     * 当前时间类型
     * 1.天;2.月;3.年
     */
    private int timeType;

    /**
     * 收入类型
     */
    private int incomeType;

    /**
     * 当前统计月数
     */
    private String month;

    /**
     * 想要查询年份
     */
    private String year;

    /**
     * All arguments are stored as given; month is sent only for timeType 2 and year only for types
     * 2 and 3, so a daily query ignores both.
     */
    public GetInComeTask(Handler handler, int timeType, int incomeType, String month, String year) {
        this.handler = handler;
        this.timeType = timeType;
        this.incomeType = incomeType;
        this.month = month;
        this.year = year;
    }

    @Override
    public void run() {
        // For example, timeType 0 or 4 returns with no request and no message, so a caller waiting
        // on the handler hears nothing.
        if (timeType != 1 && timeType != 2 && timeType != 3) {
            return;
        }
        requestIncome();
    }

    /**
     * 请求收入
     */
    private void requestIncome() {
        // Parameters are appended in the order accessKey, username, time (plus month/year), type,
        // and Uri.Builder encodes each value.
        Uri.Builder builder = Uri.parse(Config.SERVER_URL + "api/customer/workorder/income").buildUpon();
        builder.appendQueryParameter("accessKey", Config.ACCESS_KEY);
        // Without an application instance nothing is requested and no message is sent, since the
        // username comes from that instance's stored preferences.
        if (MyApplication.getInstance() != null) {
            builder.appendQueryParameter("username", SPUtils.getString(MyApplication.getInstance(), "username", ""));
            // Maps timeType to the "time" value: 1 sends "day" alone, 2 sends "month" plus month
            // and year, and 3 sends "year" plus year; the guard in run keeps other values out.
            switch (timeType) {
                case 1:
                    builder.appendQueryParameter("time", "day");
                    break;
                case 2:
                    builder.appendQueryParameter("time", "month");
                    builder.appendQueryParameter("month", month);
                    builder.appendQueryParameter("year", year);
                    break;
                case 3:
                    builder.appendQueryParameter("time", "year");
                    builder.appendQueryParameter("year", year);
                    break;
            }
            // incomeType is sent as decimal text, for example 2 becomes "2".
            builder.appendQueryParameter("type", incomeType + "");
            String url = builder.build().toString();
            String responseStr;
            try {
                // Any exception from the request, not only an I/O error, ends the call after
                // posting 4369 for income types 1 and 2, with no obj.
                responseStr = doGet(url);
            } catch (Exception e) {
                switch (incomeType) {
                    case 1:
                        handler.sendEmptyMessage(4369);
                        break;
                    case 2:
                        handler.sendEmptyMessage(4369);
                        break;
                }
                return;
            }
            // An empty body skips parsing and falls to the failure codes in the else branch.
            if (!StringUtil.isEmpty(responseStr)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(responseStr);
                    // optBoolean gives false when "success" is missing or not a boolean, so such
                    // bodies take the failure path.
                    boolean isSuccess = json.optBoolean("success");
                    if (isSuccess) {
                        // Success codes step by two with timeType: day 4370, month 4372, year
                        // 4374. obj is the whole response text, which the receiver parses itself.
                        switch (timeType) {
                            case 1:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4370, responseStr));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4370, responseStr));
                                        break;
                                }
                                break;
                            case 2:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4372, responseStr));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4372, responseStr));
                                        break;
                                }
                                break;
                            case 3:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4374, responseStr));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4374, responseStr));
                                        break;
                                }
                                break;
                        }
                    } else {
                        // Each failure code is its success code plus one, for example month 4372
                        // becomes 4373. obj is the server's errorMsg, or "" when that key is
                        // missing.
                        switch (timeType) {
                            case 1:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4371, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4371, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                }
                                break;
                            case 2:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4373, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4373, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                }
                                break;
                            case 3:
                                switch (incomeType) {
                                    case 1:
                                        handler.sendMessage(handler.obtainMessage(4375, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                    case 2:
                                        handler.sendMessage(handler.obtainMessage(4375, TextUtils.isEmpty(json.optString("errorMsg")) ? "" : json.optString("errorMsg")));
                                        break;
                                }
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and reported with the same failure codes as an
                    // empty body.
                    e.printStackTrace();
                    // The code comes from nested ternaries: timeType 1 gives 4371, 2 gives 4373
                    // and 3 gives 4375. No obj is attached here.
                    if (incomeType == 1 || incomeType == 2) {
                        handler.sendEmptyMessage(timeType == 1 ? 4371 : (timeType == 2 ? 4373 : 4375));
                    }
                }
            } else {
                // An empty body sends the timeType's failure code with no obj, just as a malformed
                // one does.
                switch (timeType) {
                    case 1:
                        switch (incomeType) {
                            case 1:
                                handler.sendEmptyMessage(4371);
                                break;
                            case 2:
                                handler.sendEmptyMessage(4371);
                                break;
                        }
                        break;
                    case 2:
                        switch (incomeType) {
                            case 1:
                                handler.sendEmptyMessage(4373);
                                break;
                            case 2:
                                handler.sendEmptyMessage(4373);
                                break;
                        }
                        break;
                    case 3:
                        switch (incomeType) {
                            case 1:
                                handler.sendEmptyMessage(4375);
                                break;
                            case 2:
                                handler.sendEmptyMessage(4375);
                                break;
                        }
                        break;
                }
            }
        }
    }
}
