// Stand-in for the FFmpeg video recorder library (com.amosyuen.videorecorder): encoder settings.
package com.amosyuen.videorecorder.recorder.params;

public interface EncoderParamsI {

    enum VideoCodec {
        H264
    }

    enum OutputFormat {
        MP4
    }
}
