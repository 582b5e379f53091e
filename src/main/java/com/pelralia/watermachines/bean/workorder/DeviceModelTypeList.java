/*
 * Adds a DeviceModelType list to the inherited success, errorMsg and errorCode.
 */
package com.pelralia.watermachines.bean.workorder;

import java.util.List;

/**
 * @Desc: 设备类型列表返回
 */
public class DeviceModelTypeList extends CommonHttpResponseResult {
    public List<DeviceModelType> list;
}
