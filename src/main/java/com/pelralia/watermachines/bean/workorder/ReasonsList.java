/*
 * Adds a ChargeBackReason list, null until set, to the inherited reply fields.
 */
package com.pelralia.watermachines.bean.workorder;

import com.pelralia.watermachines.bean.ChargeBackReason;

import java.util.List;

/**
 * @Desc: 拒绝受理/退单 原因列表
 */
public class ReasonsList extends CommonHttpResponseResult {
    public List<ChargeBackReason> list;

}
