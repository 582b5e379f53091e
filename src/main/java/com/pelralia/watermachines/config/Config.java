/*
 * Every address is BASE plus a fixed path, and many constants are second or third names for the
 * same string, so code written against either spelling reads the same value. BASE is read when the
 * class is first loaded, so setting the system property after that changes nothing. The step
 * constants are the strings "0" to "10", and several steps have two names that share one value.
 */
package com.pelralia.watermachines.config;

/**
 * The app's constants: server addresses, request keys, preference keys and work-order steps.
 * Every address is built from one base, read from the system property "watermachines.server".
 */
public class Config {

    /**
     * When the property is not set, the default local address on port 8089 is used. The value must
     * end in "/" because the paths below are appended directly, for example BASE +
     * "api/workorder/list".
     */
    public static final String BASE = System.getProperty("watermachines.server", "http://127.0.0.1:8089/");

    /**
     * All five names hold the same string, so they can be used in place of one another.
     */
    public static final String BASE_URL = BASE;
    public static final String baseUrl = BASE;
    public static final String SERVER_URL = BASE;
    public static final String WEB_SERVER_URL = BASE;
    public static final String sandboxUrl = BASE;

    /**
     * accessKey, token and CHARGE_TYPE_KEY below all equal this value.
     */
    public static final String ACCESS_KEY = "wm-access-key";
    public static final String accessKey = ACCESS_KEY;
    /**
     * token here equals ACCESS_KEY; the string "token" is TOKEN further down, a separate constant.
     */
    public static final String token = ACCESS_KEY;
    public static final String APP_NAME = "watermachines";
    /**
     * The preferences file name is APP_NAME, so renaming the app constant also renames that file.
     */
    public static final String USER_PREFS_NAME = APP_NAME;

    /**
     * Each alias that follows its original (WORK_ORDER_LIST_URL, ACCEPT_WORK_ORDER_URL,
     * REFUSE_WORK_ORDER_URL) is the same string.
     */
    public static final String WORKORDER_URL = BASE + "api/workorder/list";
    public static final String WORK_ORDER_LIST_URL = WORKORDER_URL;
    public static final String ACCEPT_ORDER_URL = BASE + "api/workorder/accept";
    public static final String ACCEPT_WORK_ORDER_URL = ACCEPT_ORDER_URL;
    public static final String REFUSE_ORDER_URL = BASE + "api/workorder/refuse";
    public static final String REFUSE_WORK_ORDER_URL = REFUSE_ORDER_URL;
    public static final String ORDER_DETAIL_URL = BASE + "api/workorder/detail";
    public static final String REASONS_LIST_URL = BASE + "api/workorder/reason/list";
    public static final String SERVICE_BILL_URL = BASE + "api/workorder/servicebill";
    public static final String UPDATE_WORKORDER_CHARGE_TYPE_URL = BASE + "api/workorder/chargetype/update";
    public static final String changeDeviceUrl = BASE + "api/workorder/changedevice";
    public static final String chargeBackUrl = BASE + "api/workorder/chargeback";
    public static final String continueUrl = BASE + "api/workorder/continue";
    public static final String discontinueUrl = BASE + "api/workorder/discontinue";
    public static final String BONUSES_URL = BASE + "api/bonuses";
    public static final String MY_ACCOUNT_URL = BASE + "api/account";
    public static final String SUGGEST_MONEY_URL = BASE + "api/bonuses/suggest";
    public static final String WECHAT_GET_URL = BASE + "api/pay/wechat/url";
    public static final String alipayUrl = BASE + "api/pay/alipay/url";

    /** CHARGE_TYPE_KEY and token are what the Retrofit list calls send as accessKey. */
    public static final String CHARGE_TYPE_KEY = ACCESS_KEY;
    public static final String TOKEN_APP_KEY = "wm-app-key";
    public static final String TOKEN_CLIENT_TYPE = "android";

    /**
     * TOKEN, TOKEN_KEY and KEY_TOKEN are one key, as are USER_ID and KEY_USER_ID.
     */
    public static final String TOKEN = "token";
    public static final String TOKEN_KEY = TOKEN;
    public static final String KEY_TOKEN = TOKEN;
    public static final String USER_ID = "userId";
    public static final String KEY_USER_ID = USER_ID;
    public static final String KEY_ALIPAY_ACCOUNT = "alipayAccount";
    public static final String KEY_WITHDRAW_AMOUNT = "withdrawAmount";
    /**
     * FIRST, SECOND and THIRD_IMAGE_NAME are the same three keys as KEY_IMAGE_NAME_1 to 3, matched
     * by number; the payImage and waterQualityImage keys are separate sets of three.
     */
    public static final String FIRST_IMAGE_NAME = "firstImageName";
    public static final String SECOND_IMAGE_NAME = "secondImageName";
    public static final String THIRD_IMAGE_NAME = "thirdImageName";
    public static final String KEY_IMAGE_NAME_1 = FIRST_IMAGE_NAME;
    public static final String KEY_IMAGE_NAME_2 = SECOND_IMAGE_NAME;
    public static final String KEY_IMAGE_NAME_3 = THIRD_IMAGE_NAME;
    public static final String PAY_IMAGE_KEY_1 = "payImage1";
    public static final String PAY_IMAGE_KEY_2 = "payImage2";
    public static final String PAY_IMAGE_KEY_3 = "payImage3";
    public static final String WATER_QUALITY_IMAGE_1 = "waterQualityImage1";
    public static final String WATER_QUALITY_IMAGE_2 = "waterQualityImage2";
    public static final String WATER_QUALITY_IMAGE_3 = "waterQualityImage3";

    /** Codes the server answers with when the token or the session is no longer good. */
    public static final String CODE_TOKEN_INVALID = "40001";
    /**
     * All four aliases are "40001", so a check against any of them matches the same reply, and the
     * code alone cannot tell an invalid token from an expired session.
     */
    public static final String TOKEN_INVALID_CODE = CODE_TOKEN_INVALID;
    public static final String TOKEN_EXPIRED_CODE = CODE_TOKEN_INVALID;
    public static final String CODE_SESSION_EXPIRED = CODE_TOKEN_INVALID;
    public static final String CODE_LOGIN_EXPIRED = CODE_TOKEN_INVALID;

    /** Work-order steps, in the order a service goes through them. */
    public static final String STEP_INITIAL = "0";
    /**
     * STEP_START is the initial step "0" under another name.
     */
    public static final String STEP_START = STEP_INITIAL;
    public static final String STEP_SUBSCRIBE = "1";
    public static final String STEP_START_SERVER = "2";
    /**
     * Pairs such as STEP_START_SERVER and STEP_INPUT_TDS share one value, so a switch over steps
     * cannot have both as separate cases, and comparing with either picks out the same step.
     */
    public static final String STEP_INPUT_TDS = STEP_START_SERVER;
    public static final String STEP_PRODUCT_CODE = "3";
    public static final String STEP_SCAN_BATCH_CODE = STEP_PRODUCT_CODE;
    public static final String STEP_SCAN_SN = "4";
    public static final String STEP_SCAN_SN_CODE = STEP_SCAN_SN;
    public static final String STEP_SCAN_SIM = "5";
    public static final String STEP_SCAN_SIM_CODE = STEP_SCAN_SIM;
    /**
     * Steps are strings, so they must be compared with equals and not ==.
     */
    public static final String STEP_PAY = "6";
    public static final String STEP_COMPARE_PICTURE = "7";
    public static final String STEP_UPLOAD_PICTURE_COMPARE = STEP_COMPARE_PICTURE;
    public static final String STEP_CONFIRM_INFO = "8";
    public static final String STEP_CONFIRM_USER_INFO = STEP_CONFIRM_INFO;
    public static final String STEP_SIGN_CONTRACT = "9";
    /**
     * This is the only two-digit step, so ordering steps as text puts "10" before "2"; parse them
     * to int when step order matters.
     */
    public static final String STEP_CONTRACT_SIGNED = "10";

    /**
     * Ages 0 to 18 as text, nineteen entries; Constants.AGE_ITEMS is this same array object.
     */
    public static final String[] CHILD_AGES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
    /**
     * Constants.DEGREE_ITEMS is this same array object, so writing an entry through either name
     * changes both.
     */
    public static final String[] EDUCATION_DEGREES = {"初中及以下", "高中", "大专", "本科", "硕士及以上"};

    /** Icons of the main screen's service grid (controller.MyGridAdapter), by position; the older set has the same placeholders. */
    public static final int[] MENU_ICONS = {com.pelralia.watermachines.R.drawable.menu_work_order,
            com.pelralia.watermachines.R.drawable.menu_station, com.pelralia.watermachines.R.drawable.menu_profit,
            com.pelralia.watermachines.R.drawable.menu_history, com.pelralia.watermachines.R.drawable.menu_company,
            com.pelralia.watermachines.R.drawable.menu_about};
    /**
     * The same array object as MENU_ICONS and not a copy, so writing an entry through either name
     * changes both.
     */
    public static final int[] PREVIOUS_MENU_ICONS = MENU_ICONS;
}
