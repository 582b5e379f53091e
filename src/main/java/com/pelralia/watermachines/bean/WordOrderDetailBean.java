/*
 * Wraps one work order detail reply: a success flag, an error message and a nested WorkorderEntity
 * holding the order's values. The outer class keeps its three fields private behind accessors. The
 * entity's fields are public and also have a getter and setter each, so callers may use either way
 * with the same effect. No accessor validates or converts anything. Unset references stay null,
 * numbers stay 0 and flags stay false.
 */
package com.pelralia.watermachines.bean;

/**
 * @Desc: 订单详情 bean
 */
public class WordOrderDetailBean {

    /**
     * Null until setWorkorder is called, so code that reads order values must check it first.
     */
    private WorkorderEntity workorder;
    private boolean success;
    /**
     * Set independently of success; nothing here ties an error message to a false flag.
     */
    private String errorMsg;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setWorkorder(WorkorderEntity workorder) {
        this.workorder = workorder;
    }

    public WorkorderEntity getWorkorder() {
        return workorder;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns false for a bean whose success was never set.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Static nested, so it can be created without a WordOrderDetailBean instance.
     */
    public static class WorkorderEntity {

        /**
         * id and workorderId are separate fields, set and read independently.
         */
        public String id;
        public String deviceName;
        public String address;
        public String city;
        public String phone;
        public String province;
        /**
         * An int here, while WaterDeviceWorkOrder keeps its step as a String.
         */
        public int step;
        public String time;
        public String workorderId;
        public String remark;
        public String disphone;
        public String discontinuereason;
        public String discontinueremark;
        /**
         * Independent of discontinuereason and discontinueremark; setting one leaves the others
         * unchanged.
         */
        public boolean discontinue;
        public String name;
        /**
         * An int stored as given; no accepted values are checked here.
         */
        public int paystate;
        public boolean billing;
        public String chargebackreason;
        public String chargebackremark;
        public String costId;
        public String distributor;
        /**
         * Kept apart from step and paystate; no code here relates the three numbers.
         */
        public int state;
        public String deviceScope;
        /**
         * createTime and time are plain Strings; no date parsing or format check happens in this
         * class.
         */
        public String createTime;
        public String region;
        /**
         * A double, so amounts such as 0.1 are held approximately. Round before showing or
         * comparing sums.
         */
        public double money;
        /**
         * An int, 0 until set; no range is enforced.
         */
        public int score;
        public int completeType;
        public String content;

        public int getCompleteType() {
            return completeType;
        }

        public void setCompleteType(int completeType) {
            this.completeType = completeType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Every getter below returns its field as stored, and every setter overwrites it,
         * including with null.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince() {
            return province;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getStep() {
            return step;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setWorkorderId(String workorderId) {
            this.workorderId = workorderId;
        }

        public String getWorkorderId() {
            return workorderId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setDisphone(String disphone) {
            this.disphone = disphone;
        }

        public String getDisphone() {
            return disphone;
        }

        public void setDiscontinuereason(String discontinuereason) {
            this.discontinuereason = discontinuereason;
        }

        public String getDiscontinuereason() {
            return discontinuereason;
        }

        public void setDiscontinueremark(String discontinueremark) {
            this.discontinueremark = discontinueremark;
        }

        public String getDiscontinueremark() {
            return discontinueremark;
        }

        /**
         * Boolean accessors use the is prefix, as isBilling does, rather than get.
         */
        public void setDiscontinue(boolean discontinue) {
            this.discontinue = discontinue;
        }

        public boolean isDiscontinue() {
            return discontinue;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPaystate(int paystate) {
            this.paystate = paystate;
        }

        public int getPaystate() {
            return paystate;
        }

        public void setBilling(boolean billing) {
            this.billing = billing;
        }

        public boolean isBilling() {
            return billing;
        }

        public void setChargebackreason(String chargebackreason) {
            this.chargebackreason = chargebackreason;
        }

        public String getChargebackreason() {
            return chargebackreason;
        }

        public void setChargebackremark(String chargebackremark) {
            this.chargebackremark = chargebackremark;
        }

        public String getChargebackremark() {
            return chargebackremark;
        }

        public void setCostId(String costId) {
            this.costId = costId;
        }

        public String getCostId() {
            return costId;
        }

        public void setDistributor(String distributor) {
            this.distributor = distributor;
        }

        public String getDistributor() {
            return distributor;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setDeviceScope(String deviceScope) {
            this.deviceScope = deviceScope;
        }

        public String getDeviceScope() {
            return deviceScope;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getRegion() {
            return region;
        }

        /**
         * Accepts any double, including negative values or NaN, without change.
         */
        public void setMoney(double money) {
            this.money = money;
        }

        public double getMoney() {
            return money;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore() {
            return score;
        }

        /**
         * Reads count, which is declared at the end of the class. Inside methods Java allows a
         * field to be used above its declaration line.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }


        /**
         * Public like the other fields, so it may be set directly or through setCount.
         */
        public int count;
    }

}
