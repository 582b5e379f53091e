/*
 * Adds one WeiXinPrepay in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 获取微信工单支付返回
 */
public  class WeiXinPrepayBean extends CommonCodeHttpResponseResult {
    public WeiXinPrepay data;
}
