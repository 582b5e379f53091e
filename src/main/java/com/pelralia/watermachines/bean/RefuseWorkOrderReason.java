/*
 * Holds a reason's text, a number and a type. Each is stored by its setter without checks and
 * returned as is.
 */
package com.pelralia.watermachines.bean;

/**
 * @Desc: 拒绝受理理由实体类
 */
public class RefuseWorkOrderReason {

    private String reason;
    /**
     * Stays 0 until it is set, as type does.
     */
    private int reasonNum;
    private int type;

    public String getReason() {
        return reason;
    }

    public int getReasonNum() {
        return reasonNum;
    }

    public int getType() {
        return type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonNum(int reasonNum) {
        this.reasonNum = reasonNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
