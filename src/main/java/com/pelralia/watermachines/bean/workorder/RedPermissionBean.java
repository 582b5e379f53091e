/*
 * Adds one RedPermission in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

public  class RedPermissionBean extends CommonCodeHttpResponseResult {
    public RedPermission data;
}
