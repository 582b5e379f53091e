package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * Service stations of a region; unlike most replies success is a boolean here.
 */
public class ServicerStateBean {

    public boolean success;
    public List<ServicerState> list;

    public static class ServicerState {
        public String name;
        public String person;
        public String phone;
        public String address;
    }
}
