/*
 * Holds only a success flag and a msg string.
 */
package com.pelralia.watermachines.bean;

public class BindAlipay {

    public boolean success;
    public String msg;

}
