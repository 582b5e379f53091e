/*
 * Base reply shape: code as a String, msg, and a success flag.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 通用http返回{code:0}
 */
public class CommonCodeHttpResponseResult {
    public String code;
    public String msg;
    public boolean success;
}
