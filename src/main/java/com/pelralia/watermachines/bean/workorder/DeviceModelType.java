package com.pelralia.watermachines.bean.workorder;

/**
 * A device model the customer's machine can be changed to.
 */
public class DeviceModelType {

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
