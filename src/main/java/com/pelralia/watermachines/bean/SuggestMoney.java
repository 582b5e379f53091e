/*
 * Carries success, msg, code and an int array in data, which is null until set.
 */
package com.pelralia.watermachines.bean;

public class SuggestMoney {

    public boolean success;
    public String msg;
    public String code;
    public int[] data;

}
