// Stand-in for the Android support library (android.support.v4, the predecessor of androidx): the one ViewCompat member
// that the served HelloCharts library calls (its charts are built against the support library, which the app
// does not ship).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    /** Redraws the view on the next animation frame. */
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
