package com.pelralia.watermachines.bean;

/**
 * Reply of the password and phone-binding posts: success is the string "true"; errorMsg otherwise.
 */
public class BasePostBean {

    public String success;
    public String errorMsg;
}
