/*
 * Holds one work order type with its waiting, handling, completed and total counts, filled through
 * setters and read back through getters. It is Serializable, so it can be passed as a whole. The
 * type code is stored as a string but returned as an int.
 */
package com.pelralia.watermachines.bean.workorder;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * work order type with its counts
 */
public class WorkOrderType implements Serializable {
    private String orderType;
    private int waitingCount;
    private int handingCount;
    private int completedCount;
    private int totalCount;
    private String orderTypeName;

    public int getCompletedCount() {
        return completedCount;
    }

    public int getHandingCount() {
        return handingCount;
    }

    /**
     * A null or empty type code yields 100. Any other value is parsed as a decimal int, so a
     * non-numeric string such as "A1" throws NumberFormatException.
     */
    public int getOrderType() {
        return TextUtils.isEmpty(orderType)?100:Integer.parseInt(orderType);
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setHandingCount(int handingCount) {
        this.handingCount = handingCount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWaitingCount(int waitingCount) {
        this.waitingCount = waitingCount;
    }
}
