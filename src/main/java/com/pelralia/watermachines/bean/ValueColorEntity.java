package com.pelralia.watermachines.bean;

/**
 * One slice of the pie chart: its value and its colour.
 */
public class ValueColorEntity {

    public int value;
    public int color;

    public ValueColorEntity(int value, int color) {
        this.value = value;
        this.color = color;
    }
}
