/*
 * Adds one MyAccount in data to the inherited success, errorMsg and errorCode.
 */
package com.pelralia.watermachines.bean;

import com.pelralia.watermachines.bean.workorder.CommonHttpResponseResult;

public  class  MyAccountBean extends CommonHttpResponseResult {
    public MyAccount data;
}
