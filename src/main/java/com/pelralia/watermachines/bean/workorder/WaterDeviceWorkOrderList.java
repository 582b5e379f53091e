/*
 * data holds a WaterDeviceWorkOrder list, null until set, beside the inherited fields.
 */
package com.pelralia.watermachines.bean.workorder;

import java.util.List;

/**
 * @Desc: 列表返回
 */
public  class WaterDeviceWorkOrderList extends CommonCodeHttpResponseResult {
    public List<WaterDeviceWorkOrder> data;
}
