package com.pelralia.watermachines.bean;

/**
 * Reply of the login and of the work-order actions: success is the string "true" on success.
 */
public class LoginBean {

    public String success;
    public Customer customer;

    public static class Customer {
        public String province;
        public String city;
        public String region;
    }
}
