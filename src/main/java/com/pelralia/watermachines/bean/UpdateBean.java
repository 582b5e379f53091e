package com.pelralia.watermachines.bean;

/**
 * Latest app version on the server.
 */
public class UpdateBean {

    public String versionCode;
    public String versionName;
}
