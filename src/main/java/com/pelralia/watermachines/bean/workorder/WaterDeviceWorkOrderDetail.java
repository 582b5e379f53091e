/*
 * Adds one WaterDeviceWorkOrder in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 订单详情
 */
public  class WaterDeviceWorkOrderDetail extends CommonCodeHttpResponseResult {
    public WaterDeviceWorkOrder data;
}
