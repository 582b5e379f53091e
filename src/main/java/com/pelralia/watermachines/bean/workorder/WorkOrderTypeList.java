/*
 * Response whose data field carries the list of work order types, on top of the fields of
 * CommonCodeHttpResponseResult.
 */
package com.pelralia.watermachines.bean.workorder;

import java.util.List;

public class WorkOrderTypeList extends CommonCodeHttpResponseResult {
    public List<WorkOrderType> data;
}
