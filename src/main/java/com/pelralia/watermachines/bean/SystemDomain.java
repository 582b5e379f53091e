/*
 * Keeps one shared instance, created on the first getInstance call, whose fields hold lists and an
 * address for other screens to read. Nothing here loads them: each field is null until its setter
 * runs, and a setter replaces the stored list by reference.
 */
package com.pelralia.watermachines.bean;

import com.pelralia.watermachines.bean.workorder.DeviceModelType;

import java.util.List;

/**
 * Process-wide cache of the lists and addresses loaded from the server.
 */
public class SystemDomain {

    /**
     * Created on first use and kept for the life of the process; nothing here resets it, so set
     * values stay until the process ends.
     */
    private static SystemDomain instance;

    /**
     * Each list is null until it is set, so any reader must handle null before the server data has
     * been stored.
     */
    private List<ChargeType> chargeTypeList;
    private List<DeviceModelType> deviceModelTypeList;
    private List<ChargeBackReason> chargeBackReasonsList;
    private List<DisContinueReason> disContinueReasonsList;
    private String operationUrl;

    /**
     * Synchronized so that two threads calling at the same time still get one instance; the
     * getters and setters themselves are not synchronized.
     */
    public static synchronized SystemDomain getInstance() {
        if (instance == null) {
            instance = new SystemDomain();
        }
        return instance;
    }

    public List<ChargeType> getChargeTypeList() {
        return chargeTypeList;
    }

    public void setChargeTypeList(List<ChargeType> chargeTypeList) {
        this.chargeTypeList = chargeTypeList;
    }

    public List<DeviceModelType> getDeviceModelTypeList() {
        return deviceModelTypeList;
    }

    public void setDeviceModelTypeList(List<DeviceModelType> deviceModelTypeList) {
        this.deviceModelTypeList = deviceModelTypeList;
    }

    public void setChargeBackReasonsList(List<ChargeBackReason> chargeBackReasonsList) {
        this.chargeBackReasonsList = chargeBackReasonsList;
    }

    public void setDisContinueReasonsList(List<DisContinueReason> disContinueReasonsList) {
        this.disContinueReasonsList = disContinueReasonsList;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }
}
