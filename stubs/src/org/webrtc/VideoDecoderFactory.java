// Stand-in for org.webrtc: lists the video codecs that can be decoded.
package org.webrtc;

public interface VideoDecoderFactory {
    VideoCodecInfo[] getSupportedCodecs();
}
