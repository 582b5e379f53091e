/*
 * Carries success, errorMsg and a list of Bean items, each an id, name and type.
 */
package com.pelralia.watermachines.bean.workorder;

import java.util.List;

public class DeviceModelBean {

    public boolean success;
    public String errorMsg;
    public List<Bean> list;

    public class Bean{

        public String id;
        public String name;
        public String type;
    }
}
