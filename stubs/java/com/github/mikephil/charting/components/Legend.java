// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the chart legend (position, on/off).
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private boolean enabled = true;

    /** The legend is drawn right of the chart, the one position the app names. */
    public void setPosition(LegendPosition position) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
