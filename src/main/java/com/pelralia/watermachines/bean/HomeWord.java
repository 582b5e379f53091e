package com.pelralia.watermachines.bean;

/**
 * Work-order counts shown on the main screen.
 */
public class HomeWord {

    public String success;
    public int total;
    public int complete;
    public int serving;
    public int accepted;
    public int notaccepted;
}
