/*
 * Adds a String step, not a data field, to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 工单状态
 */
public  class WaterDeviceWorkOrderStep extends CommonCodeHttpResponseResult {
    public String step;
}
