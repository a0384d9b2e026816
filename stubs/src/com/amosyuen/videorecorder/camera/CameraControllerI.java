// Stand-in for the FFmpeg video recorder library (com.amosyuen.videorecorder): camera settings.
package com.amosyuen.videorecorder.camera;

public interface CameraControllerI {

    enum Facing {
        FRONT
    }
}
