/*
 * Holds a one-time snapshot of display metrics and derives pixel sizes from it: screen fractions
 * for layout pieces, dp-to-pixel conversion, and resizing of LinearLayout params. getInstance
 * lazily creates one shared instance from the system display metrics and keeps it in a static
 * field, so every later caller sees the values captured at that first call.
 */
package com.utilities;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class DeviceScreenModel {
    private Rect deviceRect;
    private DisplayMetrics displayMetrics;
    private float density;
    private float xdpi;
    private float scaledDensity;
    private int densityDpi;

    private static DeviceScreenModel deviceScreenModel;

    /**
     * Screen bounds and density values are copied into fields here, so they stay fixed afterward
     * even if the passed metrics object is later modified.
     */
    public DeviceScreenModel(DisplayMetrics displayMetrics) {

        this.displayMetrics = displayMetrics;

        deviceRect = new Rect(0, 0,
                displayMetrics.widthPixels, displayMetrics.heightPixels);

        density = displayMetrics.density;
        xdpi = displayMetrics.xdpi;
        scaledDensity = displayMetrics.scaledDensity;
        densityDpi = displayMetrics.densityDpi;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static DeviceScreenModel getInstance() {
        if (deviceScreenModel == null)
            deviceScreenModel = new DeviceScreenModel(Resources.getSystem().getDisplayMetrics());
        return deviceScreenModel;
    }

    public Rect getDeviceRect() {
        return deviceRect;
    }

    public float getDensity() {
        return density;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * Scales by densityDpi relative to the 160 dpi baseline and rounds; at 480 dpi, 10 dp gives 10
     * * 3 = 30 px.
     */
    public int convertDpToPixel(float dp) {
        return Math.round(dp * (densityDpi / 160f));
    }

    public int getNavigationViewWidth() {
        // Fraction helpers truncate toward zero: on a 1080 px wide screen this gives 864.
        return (int) (deviceRect.width() * 0.80f);
    }

    public int getBannerHeight() {
        return (int) (deviceRect.height() * 0.35f);
    }

    public int getProfileBannerHeight() {
        return (int) (deviceRect.height() * 0.30f);
    }

    public int getWidthUnity() {
        return (int) (deviceRect.width() * 0.80f);
    }

    public int getWidthheight() {
        return (int) (deviceRect.width());
    }

    public int getWidth() {
        return (int) (deviceRect.width());
    }

    public int getHeight() {
        return (int) (deviceRect.height());
    }

    /**
     * Unlike the truncating helpers, this rounds: 1080 * 0.333 = 359.64 becomes 360.
     */
    public int getWidth(float floatVal) {
        return Math.round((deviceRect.width() * floatVal));
    }

    public int getHeight(float floatVal) {
        return Math.round((deviceRect.height() * floatVal));
    }

    public LinearLayout.LayoutParams getLinearLayoutParams(LinearLayout linearLayout, int widthPx, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, float ratio) {
        // Changes the view's existing params object in place and returns that same object; the
        // cast requires the view's parent to be a LinearLayout. Height is width times ratio,
        // truncated, so 600 px at 0.5625 gives 337.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = (int) (widthPx * ratio);
        linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return layoutParams;
    }

    public LinearLayout.LayoutParams getLayoutParams(LinearLayout linearLayout, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        return layoutParams;
    }

    /**
     * Scales any given length, not the screen width; 500 * 0.3 gives 150.
     */
    public int getWidth(int x, float bannerRatio) {
        return (int) (x * bannerRatio);
    }
}
