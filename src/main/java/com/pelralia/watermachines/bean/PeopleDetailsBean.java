/*
 * Wraps the engineer's profile fields in a nested Customer object; both classes are Serializable,
 * so the whole profile can be put into an Intent extra.
 */
package com.pelralia.watermachines.bean;

import java.io.Serializable;

/**
 * The engineer's profile; passed to PersonInforActivity as a Serializable extra.
 */
public class PeopleDetailsBean implements Serializable {

    public Customer customer;

    /**
     * This class has to stay Serializable along with the outer class, or putting the bean into an
     * extra fails at run time.
     */
    public static class Customer implements Serializable {
        public String name;
        /** "1" is male. */
        public String sex;
        public String imageName;
        public String province;
        public String city;
        public String region;
        public String phone;
        public String address;
        public String company;
        public String job;
        public String workId;
        public String mail;
    }
}
