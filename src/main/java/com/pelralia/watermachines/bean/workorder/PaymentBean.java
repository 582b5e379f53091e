/*
 * Adds one Payment in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 充值明细
 */
public  class PaymentBean extends CommonCodeHttpResponseResult {
    public Payment data;
}
