// Stand-in for org.webrtc: the Java audio device module and its builder; it keeps the
// hardware effect flags it was built with.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    final boolean useHardwareAcousticEchoCanceler;
    final boolean useHardwareNoiseSuppressor;
    private boolean released;

    private JavaAudioDeviceModule(Builder builder) {
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void release() {
        // In this stub, release only sets a flag, unlike the WebRTC module, which also frees its
        // native audio device module.
        released = true;
    }

    /** Builder of the module. */
    public static class Builder {
        final Context context;
        boolean useHardwareAcousticEchoCanceler = true;
        boolean useHardwareNoiseSuppressor = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            useHardwareNoiseSuppressor = use;
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }
}
