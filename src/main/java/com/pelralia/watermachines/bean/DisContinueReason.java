/*
 * Holds one reason entry with text, a number and a type. Setters store values as given, and
 * getters return them untouched.
 */
package com.pelralia.watermachines.bean;

/**
 * @Desc: 停用理由实体类
 */
public class DisContinueReason {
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
