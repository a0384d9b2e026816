/*
 * Owns the WebRTC PeerConnectionFactory and the root EglBase it shares with hardware video codecs,
 * and rebuilds both whenever a new Android context arrives. initContext is the entry point: it
 * stores the context, disposes any existing factory and EglBase, runs the process-wide
 * PeerConnectionFactory.initialize, and builds a fresh factory. That factory's codec and audio
 * setup follow the connection's SkylinkConfig. Other code reads the results through getPcFactory,
 * getRootEglBase and the two context getters, which differ only in whether a disconnecting
 * connection hides the context.
 */
package app.signaling;

import android.content.Context;
import android.os.Build;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioUtils;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Holds the PeerConnectionFactory and its root EglBase.
 */
public class PeerConnectionHolder {

    private static final String LOG_TAG = "a.a.a.a.a.a.a1";

    public SkylinkConnection connection;

    public Context context;
    public EglBase eglBase;
    public PeerConnectionFactory pcFactory;
    public MediaConstraints videoConstraints;
    public MediaConstraints audioConstraints;

    /**
     * Both flags are evaluated once, when the class is first loaded, from the device's MediaCodec
     * hardware encoder support.
     */
    public static boolean vp8HwSupported = MediaCodecVideoEncoder.isVp8HwSupported();
    public static boolean h264HwSupported = MediaCodecVideoEncoder.isH264HwSupported();

    public PeerConnectionHolder(SkylinkConnection connection) {
        this.connection = connection;
    }

    /**
     * Runs under checkThread with the "PC" label. The context is stored before the factory is
     * built because createPcFactory reads this.context when it builds the JavaAudioDeviceModule.
     */
    public void initContext(Context context) {
        String fullLogTag = "[PcS][initContext]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(fullLogTag, "PC");
        this.context = context;

        // Tearing down the old factory first also releases its EglBase, so the factory created
        // below gets a new one.
        if (this.pcFactory != null) {
            Logger.debug(LOG_TAG, fullLogTag + "Removing old PCFactory as it still exists...");
            this.removePcFactory();
        }

        Logger.debug(LOG_TAG, fullLogTag + "Initializing new PCFactory using context \"" +
                context + "\"...");
        this.initPcFactory(context);

        Logger.debug(LOG_TAG, fullLogTag + "Creating new PCFactory...");
        this.createPcFactory();
        Logger.debug(LOG_TAG, fullLogTag + "Created new PCFactory.");
    }

    /**
     * Returns null while the connection is disconnecting, so callers must handle null.
     * getApplicationContext returns the stored context in every case.
     */
    public Context getContext() {
        // Do not return context if disconnecting.
        if (connection.isDisconnecting()) {
            return null;
        }

        return context;
    }

    /**
     * Disposes the factory before releasing the EglBase its codecs were built on. If no factory
     * exists, it returns early and leaves any existing EglBase untouched.
     */
    private void removePcFactory() {
        String fullLogTag = "[PcS][removePcFactory]<" + SkylinkConnection.getThreadName() + "> ";
        if (this.pcFactory == null) {
            Logger.debug(LOG_TAG, fullLogTag + "No need to remove PCFactory it does not exist.");
            return;// No need to remove a non-existing PCFactory
        }

        Logger.debug(LOG_TAG, fullLogTag + "PCFactory disposing...");
        this.pcFactory.dispose();
        Logger.debug(LOG_TAG, fullLogTag + "PCFactory Disposed.");
        this.pcFactory = null;
        Logger.debug(LOG_TAG, fullLogTag + "PCFactory removed.");

        String newFullLogTag = "[PcS][releaseEglBase]<" + SkylinkConnection.getThreadName() + "> ";
        if (this.eglBase == null) {
            Logger.debug(LOG_TAG, newFullLogTag + "rootEglBase does not need to be released " +
                    "as it does not exist.");
            return;
        }

        // A RuntimeException from release is logged and swallowed. eglBase then stays non-null,
        // and createPcFactory reuses that same instance.
        try {
            Logger.debug(LOG_TAG, newFullLogTag + "rootEglBase releasing...");
            this.eglBase.release();
            Logger.debug(LOG_TAG, newFullLogTag + "rootEglBase released.");
            this.eglBase = null;
            Logger.debug(LOG_TAG, newFullLogTag + "rootEglBase set to null.");
        } catch (RuntimeException e) {
            Logger.debug(LOG_TAG, newFullLogTag + "Exception at release rootEglBase: " +
                    e.getMessage());
        }
    }

    /**
     * PeerConnectionFactory.initialize has to run before a factory is built, which is why
     * initContext calls this before createPcFactory. Internal tracing is turned off.
     */
    private void initPcFactory(Context context) {
        String fullLogTag = "[PcS][initPcFactory]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(fullLogTag, "PC");
        Logger.debug(LOG_TAG, fullLogTag + "Initializing PCFactory...");
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setEnableInternalTracer(false)
                        .createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        Logger.debug(LOG_TAG, fullLogTag + "Initialized PCFactory.");
    }

    /**
     * Does nothing if a factory already exists, so a rebuild needs removePcFactory first, as
     * initContext does.
     */
    private void createPcFactory() {
        String fullLogTag = "[PcS][createPcFactory]<" + SkylinkConnection.getThreadName() + "> ";
        if (this.pcFactory != null) {
            Logger.debug(LOG_TAG, fullLogTag + "No need to create new PCFactory as one exists.");
            return;
        }

        // The EglBase must exist before the codec factories are chosen, because the hardware
        // encoder and decoder are given its context.
        if (this.eglBase == null) {
            Logger.debug(LOG_TAG, fullLogTag + "Creating new EglBase...");
            this.eglBase = EglBase.create();
            Logger.debug(LOG_TAG, fullLogTag + "Created new EglBase...");
        }


        Logger.debug(LOG_TAG, fullLogTag + "Creating new PCFactory...");
        SkylinkConfig config = this.connection.getConfig(null);
        boolean enableVideoHwAcceleration =
                config.isEnableVideoHwAcceleration();
        boolean enableH264HighProfile =
                config.isEnableH264HighProfile();
        boolean enableIntelVp8Encoder =
                config.isEnableIntelVp8Encoder();
        String details = fullLogTag + "From SkylinkConfig, " +
                "enableVideoHwAcceleration:" + enableVideoHwAcceleration +
                ", enableIntelVp8Encoder:" + enableIntelVp8Encoder +
                ", enableH264HighProfile:" + enableH264HighProfile;
        VideoDecoderFactory decoderFactory;
        VideoEncoderFactory encoderFactory;
        // With hardware acceleration on, the default factories get the shared EGL context plus the
        // Intel VP8 and H.264 High Profile flags. Otherwise plain software codecs are used, and
        // those two flags have no effect.
        if (enableVideoHwAcceleration) {
            encoderFactory = new DefaultVideoEncoderFactory(
                    this.eglBase.getEglBaseContext(),
                    enableIntelVp8Encoder,
                    enableH264HighProfile);
            decoderFactory = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());
            details += ", hence we are using hardware encoders and decoders.";
        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
            details += ", hence we are using software encoders and decoders.";
        }
        Logger.debug(LOG_TAG, details);

        // Log supported encoding codecs
        String encoderDetails = fullLogTag + "Supported encoding codecs: ";
        String supportedEncoders = describeCodecs(encoderFactory.getSupportedCodecs());
        encoderDetails += supportedEncoders == null ? "Not available!" : supportedEncoders;
        Logger.debug(LOG_TAG, encoderDetails);

        // Log supported decoding codecs
        String decoderDetails = fullLogTag + "Supported decoding codecs: ";
        String supportedDecoders = describeCodecs(decoderFactory.getSupportedCodecs());
        decoderDetails += supportedDecoders == null ? "Not available!" : supportedDecoders;
        Logger.debug(LOG_TAG, decoderDetails);

        // Build.MODEL is looked up in the configured list of models with unsupported echo
        // cancellation. Any model not on that list, including every model when the list is empty,
        // gets the builder's default audio setup.
        boolean isUsingDefaultPatch = !this.connection.getConfig(null).getUnsupportedAECModels()
                .contains(Build.MODEL);

        if (isUsingDefaultPatch) {
            this.pcFactory = PeerConnectionFactory.builder()
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();
        } else {
            // For listed models, hardware echo cancellation and noise suppression are switched off
            // and WebRTC's software versions switched on. Audio processing then does not rely on
            // the device's built-in effects.
            AudioDeviceModule adm = JavaAudioDeviceModule.builder(context)
                    .setUseHardwareAcousticEchoCanceler(false)
                    .setUseHardwareNoiseSuppressor(false)
                    .createAudioDeviceModule();

            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);

            this.pcFactory = PeerConnectionFactory.builder()
                    .setAudioDeviceModule(adm)
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();
            // The module is released only after the factory has been created from it.
            adm.release();
        }

        // Silences WebRTC's native logging to debug output after every factory build.
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);
    }

    /**
     * Appends each codec name followed by a space, then a dot. For example, VP8 and H264 give "VP8
     * H264 ." and an empty array gives ".". Null input returns null, which createPcFactory logs as
     * "Not available!".
     */
    public final String describeCodecs(VideoCodecInfo[] codecsInfo) {
        if (codecsInfo == null) {
            return null;
        }

        String result = "";
        for (VideoCodecInfo codec : codecsInfo) {
            result = result + codec.name + " ";
        }
        result += ".";
        return result;
    }

    /**
     * The application context given to initContext, also while disconnecting.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Returns null before initContext has run or after a teardown; the null case is only logged,
     * not handled.
     */
    public PeerConnectionFactory getPcFactory() {
        String fullLogTag = "[PcS][getPCF]<" + SkylinkConnection.getThreadName() + "> ";
        if (this.pcFactory == null) {
            Logger.debug(LOG_TAG, fullLogTag + "PCFactory is null!");
        } else {
            Logger.debug(LOG_TAG, fullLogTag + "Got non-null PCFactory.");
        }
        return pcFactory;
    }

    public EglBase getRootEglBase() {
        return this.eglBase;
    }
}
