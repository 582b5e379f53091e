/*
 * Adds a ChargeType list to the inherited success, errorMsg and errorCode fields.
 */
package com.pelralia.watermachines.bean.workorder;

import com.pelralia.watermachines.bean.ChargeType;

import java.util.List;

/**
 * @Desc: 充值类型列表
 */
public class ChargeTypeList extends CommonHttpResponseResult {
    public List<ChargeType> list;
}
