/*
 * Adds one UseInfo in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 用户信息
 */
public  class UseInfoBean extends CommonCodeHttpResponseResult {
    public UseInfo data;
}
