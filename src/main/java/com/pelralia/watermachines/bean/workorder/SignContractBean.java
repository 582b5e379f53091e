/*
 * data is a single String beside the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 合同图片返回
 */
public  class SignContractBean extends CommonCodeHttpResponseResult {
    public String data;
}
