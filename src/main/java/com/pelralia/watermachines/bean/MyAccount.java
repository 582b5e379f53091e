/*
 * Plain account fields with no methods. The three money amounts are ints, so they hold whole
 * numbers only.
 */
package com.pelralia.watermachines.bean;

public class MyAccount {

    public String id;
    public String accountId;
    public int lockedMoney;
    public int totalMoney;
    public int currentMoney;
    public String addrProvinceId;
    public String addrCityId;
    public String addrRegionId;
    public String addrCityName;
    public String addrRegionName;
    public String roleNames;
    public String roleIds;

}
