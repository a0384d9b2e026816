// Stand-in for org.webrtc: software decoders (VP8, VP9).
package org.webrtc;

import java.util.HashMap;

/**
 * Lists codecs only and creates no decoders.
 */
public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[]{
                new VideoCodecInfo("VP8", new HashMap<>()), new VideoCodecInfo("VP9", new HashMap<>())};
    }
}
