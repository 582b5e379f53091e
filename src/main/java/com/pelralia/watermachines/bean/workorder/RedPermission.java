/*
 * Holds three flags, redPermission, give and collect, each paired with a text. All six fields have
 * their own getter and setter. Nothing keeps a flag and its text in step, so setting one leaves
 * the other as it was.
 */
package com.pelralia.watermachines.bean.workorder;

public class RedPermission {
    private boolean redPermission;

    public boolean isRedPermission() {
        return redPermission;
    }

    public String getRedPermissionText() {
        return redPermissionText;
    }

    public void setRedPermissionText(String redPermissionText) {
        this.redPermissionText = redPermissionText;
    }

    public void setRedPermission(boolean redPermission) {
        this.redPermission = redPermission;
    }

    public boolean isGive() {
        return give;
    }

    public String getGiveText() {
        return giveText;
    }

    public void setGiveText(String giveText) {
        this.giveText = giveText;
    }

    public void setGive(boolean give) {
        this.give = give;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getCollectText() {
        return collectText;
    }

    public void setCollectText(String collectText) {
        this.collectText = collectText;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * These fields are declared after the accessors. Until set, the texts are null and the flags
     * false.
     */
    private String redPermissionText;
    private boolean give;
    private String giveText;

    private boolean collect;
    private String collectText;
}
