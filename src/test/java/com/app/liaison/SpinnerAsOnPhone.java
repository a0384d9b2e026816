package com.app.liaison;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part: setSelection(int) on a spinner tells its listener once the chosen row is laid
 * out, with that row's view, as on a phone (the host's own spinner tells it at once, with no view).
 */
@Implements(AbsSpinner.class)
public class SpinnerAsOnPhone extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner real;

    @Implementation
    protected void setSelection(int position) {
        reflector(Real.class, real).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
