// Stand-in for org.webrtc: lists the video codecs that can be encoded.
package org.webrtc;

public interface VideoEncoderFactory {
    VideoCodecInfo[] getSupportedCodecs();
}
