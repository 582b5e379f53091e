package com.pelralia.watermachines.listener;

/**
 * Told which row of a list was tapped.
 */
public interface IndexListener {
    void onPositionChanged(int position);
}
