package com.pelralia.watermachines.bean.workorder;

/**
 * Payload of the WeChat prepay reply; the app reads none of its fields.
 */
public class WeiXinPrepay {
}
