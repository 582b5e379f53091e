/*
 * Holds one work order, the type carried in data by WaterDeviceWorkOrderDetail and
 * WaterDeviceWorkOrderList. Every field is private, and all except state are Strings. Accessors
 * store and return values as given. Only getOrderType converts: it turns the stored text into an
 * int each time it is called. Unset fields are null, and state is 0.
 */
package com.pelralia.watermachines.bean.workorder;

import android.text.TextUtils;

/**
 * @Desc: 工单信息
 */
public class WaterDeviceWorkOrder {
    private String workorderId;
    private String createTime;
    /**
     * A String here, while WordOrderDetailBean.WorkorderEntity and AllWorkIdBean.Lists hold step
     * as an int, so moving values between them needs parsing.
     */
    private String step;
    private String code;
    private String address;
    private String city;
    private String name;
    private String phone;
    private String province;
    private String region;
    private String remark;
    /**
     * The only int field, 0 until setState is called.
     */
    private int state;
    private String sncode;
    private String costId;
    private String customerId;
    private String productScope;
    private String productName;
    private String iccid;
    private String productId;
    /**
     * A String despite the is prefix; no boolean conversion happens in this class.
     */
    private String ismunicipal;
    private String otherSource;
    /**
     * The dealer and engineer name and phone fields are independent. Nothing checks phone format
     * or pairs a name with its phone.
     */
    private String dealerName;
    private String dealerPhone;
    private String engineerName;
    private String engineerPhone;
    private String costName;
    /**
     * Stored as text. setOrderType takes the raw String, while getOrderType parses it to an int.
     */
    private String orderType;
    private String planTime;
    private String batchCode;
    /**
     * surplusTime, payFee, tds and hydraulic are kept as text, so any numbers in them must be
     * parsed by the caller.
     */
    private String surplusTime;
    private String payFee;
    private String tds;
    private String hydraulic;

    /**
     * The accessors for count sit above its declaration; Java resolves fields regardless of their
     * order in the class.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * A String here, though count is an int in the other work order beans.
     */
    private String count;

    public String getWorkorderId() {
        return workorderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * These four setters come before their getters, and each only stores its value.
     */
    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public void setHydraulic(String hydraulic) {
        this.hydraulic = hydraulic;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getTds() {
        return tds;
    }

    public String getHydraulic() {
        return hydraulic;
    }

    public void setWorkorderId(String workorderId) {
        this.workorderId = workorderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the raw text, so callers comparing it with numbers must parse it first.
     */
    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * This class's own code field, separate from the code carried by CommonCodeHttpResponseResult
     * on the wrapping reply.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSncode() {
        return sncode;
    }

    public void setSncode(String sncode) {
        this.sncode = sncode;
    }

    public String getCostId() {
        return costId;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getProductScope() {
        return productScope;
    }

    public void setProductScope(String productScope) {
        this.productScope = productScope;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIsmunicipal() {
        return ismunicipal;
    }

    public void setIsmunicipal(String ismunicipal) {
        this.ismunicipal = ismunicipal;
    }

    public String getOtherSource() {
        return otherSource;
    }

    public void setOtherSource(String otherSource) {
        this.otherSource = otherSource;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerPhone() {
        return dealerPhone;
    }

    public void setDealerPhone(String dealerPhone) {
        this.dealerPhone = dealerPhone;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public String getEngineerPhone() {
        return engineerPhone;
    }

    public void setEngineerPhone(String engineerPhone) {
        this.engineerPhone = engineerPhone;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    // 未设置时默认为 100
    public int getOrderType() {
        // TextUtils.isEmpty treats null and an empty string alike, so both give 100, and "3" gives
        // 3. Text such as " 3", "3.0" or any non-digit text makes Integer.parseInt throw
        // NumberFormatException, as does text beyond int range. The text is parsed again on every
        // call; nothing is cached.
        return TextUtils.isEmpty(orderType) ? 100 : Integer.parseInt(orderType);
    }

    /**
     * Stores the text without checking it, so a bad value only fails later in getOrderType.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }
}
