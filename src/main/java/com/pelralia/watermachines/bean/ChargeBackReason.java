/*
 * Holds one reason entry as text, a number and a type. Each is behind a plain getter and setter
 * that stores the value unchecked.
 */
package com.pelralia.watermachines.bean;

/**
 * @Desc: 退单理由实体类
 */
public class ChargeBackReason {
    private String reason;
    /**
     * Stays 0 until it is set, as type does.
     */
    private int reasonNum;
    private int type;

    public int getReasonNum() {
        return reasonNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReasonNum(int reasonNum) {
        this.reasonNum = reasonNum;
    }
}
