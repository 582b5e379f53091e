/*
 * Adds one TokenResult in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: token 实体类
 */
public  class TokenBean extends CommonCodeHttpResponseResult {
    public TokenResult data;
}
