// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description label. The
// stand-in chart draws no description, so only the switch is kept.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
