// Stand-in for org.webrtc: hardware-first decoders; the stand-in offers the software ones.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new SoftwareVideoDecoderFactory().getSupportedCodecs();
    }
}
