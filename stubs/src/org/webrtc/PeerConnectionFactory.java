// Stand-in for org.webrtc: makes peer connections, sources and tracks. Callbacks of all
// connections run, in order, on one "signaling" thread, as with the native library.
package org.webrtc;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {

    static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });

    static volatile boolean initialized;

    final VideoEncoderFactory encoderFactory;
    final VideoDecoderFactory decoderFactory;
    final AudioDeviceModule audioDeviceModule;
    private boolean disposed;

    /** Options of the one-time global initialization. */
    public static class InitializationOptions {
        final Context applicationContext;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        /** Builder of the options. */
        public static class Builder {
            private final Context applicationContext;
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                enableInternalTracer = enable;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, enableInternalTracer);
            }
        }
    }

    /** Builder of a factory. */
    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;
        private AudioDeviceModule audioDeviceModule;

        Builder() {
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            decoderFactory = factory;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule module) {
            audioDeviceModule = module;
            return this;
        }

        /** Throws unless initialize has run, as the native library does. */
        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(this);
        }
    }

    private PeerConnectionFactory(Builder builder) {
        encoderFactory = builder.encoderFactory;
        decoderFactory = builder.decoderFactory;
        audioDeviceModule = builder.audioDeviceModule;
    }

    public static void initialize(InitializationOptions options) {
        // Only sets the flag here and ignores the options, including the application context,
        // while the real library loads and starts its native code with them.
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Returns null once the factory is disposed. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
                                               PeerConnection.Observer observer) {
        if (disposed) {
            return null;
        }
        return new PeerConnection(configuration, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        // The constraints are ignored here.
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored, so this track is not tied to it, unlike the real library.
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        // Likewise the source is ignored and no frames reach this track.
        return new VideoTrack(id);
    }

    public void dispose() {
        disposed = true;
    }

    static String randomId() {
        return UUID.randomUUID().toString();
    }
}
