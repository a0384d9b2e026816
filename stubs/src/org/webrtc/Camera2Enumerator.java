// Stand-in for org.webrtc: the camera2 enumerator; the stand-in has no camera2 API, so it is
// never reported as supported and lists the same two cameras.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
