package com.pelralia.watermachines.activity;

/**
 * Single-method callback; ServiceListTabCallback implements it.
 */
public interface ServiceListTabListener {
    
    void onTabSelected();
    
}
