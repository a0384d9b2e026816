// Stand-in for MPAndroidChart (com.github.mikephil.charting): a preset pastel palette.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /**
     * Shades differ from MPAndroidChart's own palette.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 230, 150), Color.rgb(250, 240, 150), Color.rgb(250, 200, 150),
            Color.rgb(150, 220, 245), Color.rgb(245, 150, 165)
    };

    private ColorTemplate() {
    }
}
