/*
 * Base reply shape: success flag, errorMsg, and errorCode as an int.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 通用http返回
 */
public class  CommonHttpResponseResult  {
    public boolean success;
    public String errorMsg;
    public int errorCode;
}
