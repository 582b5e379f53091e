/*
 * Holds one charge type as private fields: an id, a name, a double price, an int cost type and an
 * openaccount amount, with getters and setters for the first four and only a setter for
 * openaccount.
 */
package com.pelralia.watermachines.bean;

/**
 * A charge type (cost) of a work order.
 */
public class ChargeType {

    private String id;
    private String name;
    private double price;
    private int costType;
    private double openaccount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public void setOpenaccount(double openaccount) {
        this.openaccount = openaccount;
    }
}
