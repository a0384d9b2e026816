// Stand-in for the FFmpeg video recorder library (com.amosyuen.videorecorder): a width and height
// in pixels.
package com.amosyuen.videorecorder.recorder.common;

import java.io.Serializable;

public class ImageSize implements Serializable {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
