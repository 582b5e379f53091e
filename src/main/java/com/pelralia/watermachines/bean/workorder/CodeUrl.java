/*
 * Holds two code URL strings, alipay_codeUrl and wx_codeUrl, each with a plain getter and setter.
 * Either may be null while the other is set.
 */
package com.pelralia.watermachines.bean.workorder;

public class CodeUrl {
    private String alipay_codeUrl;

    public String getAlipay_codeUrl() {
        return alipay_codeUrl;
    }

    public void setAlipay_codeUrl(String alipay_codeUrl) {
        this.alipay_codeUrl = alipay_codeUrl;
    }

    public String getWx_codeUrl() {
        return wx_codeUrl;
    }

    public void setWx_codeUrl(String wx_codeUrl) {
        this.wx_codeUrl = wx_codeUrl;
    }

    private String wx_codeUrl;
}
