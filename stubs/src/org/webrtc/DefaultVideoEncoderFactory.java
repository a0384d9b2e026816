// Stand-in for org.webrtc: hardware-first encoders; the stand-in has no hardware codec, so it
// offers the software ones, plus H264 when the high-profile flag asks for it.
package org.webrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.enableH264HighProfile = enableH264HighProfile;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        List<VideoCodecInfo> codecs = new ArrayList<>(Arrays.asList(new SoftwareVideoEncoderFactory().getSupportedCodecs()));
        if (enableH264HighProfile) {
            codecs.add(new VideoCodecInfo("H264", new HashMap<>()));
        }
        return codecs.toArray(new VideoCodecInfo[0]);
    }
}
