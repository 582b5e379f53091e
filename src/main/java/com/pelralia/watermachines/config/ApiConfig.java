package com.pelralia.watermachines.config;

/**
 * Addresses and preference keys of the log-in, push and station screens; the same values as
 * {@link Config} where the names meet.
 */
public class ApiConfig {

    public static final String BASE_URL = Config.BASE_URL;
    public static final String ACCESS_KEY = Config.ACCESS_KEY;
    public static final String USER_PREFS_NAME = Config.USER_PREFS_NAME;

    public static final String KEY_HAS_LOGGED_IN = "hasLoggedIn";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_REGION = "region";
    /** The push on/off switch; api.ApiConfig.PUSH_ENABLED and pushNotifyKey are this key. */
    public static final String PUSH_ENABLED_KEY = "pushEnabled";

    public static final String MODIFY_PASSWORD_URL = BASE_URL + "api/user/password/modify";
    public static final String SERVICER_STATE_URL = BASE_URL + "api/station/list";
    public static final String SUBMIT_SN_URL = BASE_URL + "api/workorder/sn";
}
