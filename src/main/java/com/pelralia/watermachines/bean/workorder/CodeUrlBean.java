/*
 * Adds one CodeUrl in data to the inherited code, msg and success.
 */
package com.pelralia.watermachines.bean.workorder;

public  class CodeUrlBean extends CommonCodeHttpResponseResult {
    public CodeUrl data;
}
