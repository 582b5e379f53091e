/*
 * Gathers the request addresses and keys of these screens as static strings fixed when the class
 * loads. Many names are taken straight from Config or from the config package's ApiConfig, several
 * under two spellings with the same value, and the rest are BASE_URL followed by a fixed path.
 */
package com.pelralia.watermachines.api;

import com.pelralia.watermachines.config.Config;

/**
 * Addresses of the first-generation screens; the same values as {@link Config} and
 * {@link com.pelralia.watermachines.config.ApiConfig} where the names meet.
 */
public class ApiConfig {

    /**
     * The paths below are appended with no separator, so the base has to end in "/", as Config's
     * default does.
     */
    public static final String BASE_URL = Config.BASE_URL;
    public static final String SERVER_URL = Config.SERVER_URL;
    /**
     * serverUrl and SERVER_URL are one string, as are accessKey and ACCESS_KEY, so either spelling
     * can be used.
     */
    public static final String serverUrl = Config.SERVER_URL;
    public static final String ACCESS_KEY = Config.ACCESS_KEY;
    public static final String accessKey = Config.ACCESS_KEY;
    /**
     * A preference key for the push switch, not an address; pushNotifyKey holds the same key.
     */
    public static final String PUSH_ENABLED = com.pelralia.watermachines.config.ApiConfig.PUSH_ENABLED_KEY;
    public static final String pushNotifyKey = PUSH_ENABLED;

    public static final String WORKORDER_URL = Config.WORKORDER_URL;
    public static final String WORK_ORDER_LIST_URL = Config.WORK_ORDER_LIST_URL;
    public static final String workOrderListUrl = Config.WORK_ORDER_LIST_URL;
    public static final String ACCEPT_ORDER_URL = Config.ACCEPT_ORDER_URL;
    /**
     * REJECT_ORDER_URL is Config's refuse-order address under another name.
     */
    public static final String REJECT_ORDER_URL = Config.REFUSE_ORDER_URL;

    /**
     * Each address from here down is BASE_URL plus a fixed path, for example the default base plus
     * "api/login".
     */
    public static final String configUrl = BASE_URL + "api/config";
    public static final String loginUrl = BASE_URL + "api/login";
    public static final String USER_URL = BASE_URL + "api/user";
    public static final String homeWordUrl = BASE_URL + "api/homeword";
    public static final String NEWS_URL = BASE_URL + "api/news";
    /** The newest app version (versionCode, versionName); apkUrl is its package file. */
    public static final String messageNoticeUrl = BASE_URL + "api/version";
    public static final String ANNOUNCEMENT_URL = BASE_URL + "api/announcement";
    public static final String BANNER_URL = BASE_URL + "api/banner";
    public static final String bannerUrl = BANNER_URL;
    public static final String DYNAMICS_URL = BASE_URL + "api/dynamics";
    public static final String DYNAMICS_DETAIL_URL = BASE_URL + "api/dynamics/detail";
    public static final String SERVICER_QUERY_URL = BASE_URL + "api/station/search";
    /** MainActivity loads the user's news with it, as NewsCenterActivity does with NEWS_URL. */
    public static final String statisticsUrl = NEWS_URL;
    public static final String customerUrl = BASE_URL + "api/customer/";
    /**
     * imageUrl is the bare base, and an image's name is appended to it to form that image's
     * address.
     */
    public static final String imageUrl = BASE_URL;
    public static final String scoreSubmitUrl = BASE_URL + "api/workorder/score";
    /**
     * apkUrl sits under the same version path as messageNoticeUrl.
     */
    public static final String apkUrl = BASE_URL + "api/version/apk";

    /** The industries the commercial customer profile offers. */
    public static final String[] OPTION_ITEMS = {"餐饮", "酒店", "教育", "医疗", "办公", "零售", "美容美发", "其他"};
}
