/*
 * data is a single String beside the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 获取加密后的订单字符串
 */
public  class OrderStrBean extends CommonCodeHttpResponseResult {
    public String data;
}
