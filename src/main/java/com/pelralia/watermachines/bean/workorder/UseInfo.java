/*
 * Holds a user's contact and household details as private fields, each with one getter and one
 * setter. Values are stored exactly as given with no checks. Unset Strings are null, flags are
 * false and numbers are 0.
 */
package com.pelralia.watermachines.bean.workorder;

/**
 * @Desc: 用户信息
 */
public class UseInfo {
    private String name;
    /**
     * Named mobile here, while the work order beans name their field phone.
     */
    private String mobile;
    private String address;
    private int count;
    private String hobby;
    private String mail;
    private boolean marry;
    /**
     * Named degeree, with accessors getDegeree and setDegeree. AllWorkIdBean.Lists uses the name
     * degree, so copying values between the two needs an explicit mapping.
     */
    private String degeree;
    private boolean haveChild;
    private boolean haveOld;
    /**
     * An int, so it holds whole numbers only; no range is enforced.
     */
    private int childAge;
    private String childSex;
    private boolean studyAbroad;

    public String getChildSex() {
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby() {
        return hobby;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public void setMarry(boolean marry) {
        this.marry = marry;
    }

    /**
     * Boolean getters use the is prefix, as do isHaveChild, isHaveOld and isStudyAbroad.
     */
    public boolean isMarry() {
        return marry;
    }

    public void setDegeree(String degeree) {
        this.degeree = degeree;
    }

    public String getDegeree() {
        return degeree;
    }

    public void setHaveChild(boolean haveChild) {
        this.haveChild = haveChild;
    }

    public boolean isHaveChild() {
        return haveChild;
    }

    public void setHaveOld(boolean haveOld) {
        this.haveOld = haveOld;
    }

    public boolean isHaveOld() {
        return haveOld;
    }

    public void setChildAge(int childAge) {
        this.childAge = childAge;
    }

    public int getChildAge() {
        return childAge;
    }

    public void setStudyAbroad(boolean studyAbroad) {
        this.studyAbroad = studyAbroad;
    }

    public boolean isStudyAbroad() {
        return studyAbroad;
    }
}
