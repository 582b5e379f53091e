/*
 * Holds a reply with a success value and a list of work order rows. Each row is a Lists object
 * made only of public fields, with no methods, so every value is read and written directly.
 */
package com.pelralia.watermachines.bean;

import java.util.List;

public class AllWorkIdBean {

    /**
     * This is a String, not the boolean used by the shared reply classes, so callers must test it
     * as text.
     */
    public String success;
    public List<Lists> list;

    /**
     * Lists is an inner, non-static class. Each instance therefore holds a reference to an
     * AllWorkIdBean and cannot be created without one.
     */
    public class Lists{

        public String workorderId;
        public String createTime;
        /**
         * step and count are ints here but Strings in WaterDeviceWorkOrder.
         */
        public int step;
        public int count;
        public String time;
        public String address;
        public String city;
        public String name;
        public String phone;
        public String province;
        public String region;
        public String deviceScope;
        public String deviceName;
        public String remark;
        public int state;
        public String disphone;
        public String id;
        public int paystate;
        public boolean discontinue;
        public boolean billing;
        public int completeType;
        public String distributor;
        public String sncode;
        public String costId;
        public double money;
        public int score;
        public String dimensions;
        public String content;
        public String legal;
        public String company;
        public String hobby;
        public boolean marry;
        public String childSex;
        public String degree;
        public String industry;
        public boolean haveChild;
        public int childAge;
        public boolean haveOld;
        public boolean studyAbroad;
        public String mail;
        public String image;
        public String excuse;
        public int usercount;
        public String chargebackreason;
        public String chargebackremark;
        public String discontinuereason;
        public String discontinueremark;

    }
}
