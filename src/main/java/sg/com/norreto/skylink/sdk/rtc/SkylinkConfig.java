/*
 * Holds the connection settings as plain fields with defaults, plus a copy constructor that
 * rebuilds every collection so the copy and its source never share a list or map. Callers tune it
 * through setters and read it through getters. The data features are stored raw but reported only
 * together with the data channel switch. Timeouts and peer limits live in enum-keyed maps filled
 * in the no-argument constructor, and their getters fall back to 0 for a key with no entry.
 */
package sg.com.norreto.skylink.sdk.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of a SkylinkConnection: which media are sent and received, which data features are on,
 * the default camera format, timeouts and reconnection, and the peer limits. The SDK copies the
 * config given to init, so later changes to the caller's object do not reach a running connection.
 */
public class SkylinkConfig {

    /**
     * A device local media can be created from.
     */
    public interface MediaDevice {
        /**
         * VideoDevice keeps a media type per constant, so the front and back cameras share
         * VIDEO_CAMERA while the screen gets VIDEO_SCREEN; AudioDevice returns AUDIO_MIC for every
         * constant.
         */
        SkylinkMedia.MediaType getMediaType();

        boolean isVideo();

        boolean isAudio();

        String getDeviceName();
    }

    /**
     * Video devices. Their ordinals are used by the media service: 0 and 1 are the cameras, 2 is
     * the screen.
     */
    public enum VideoDevice implements MediaDevice {
        /**
         * Keep this order: inserting or moving a constant shifts the ordinals that the media
         * service reads, so, for example, SCREEN would no longer be 2.
         */
        CAMERA_FRONT("Front camera", SkylinkMedia.MediaType.VIDEO_CAMERA),
        CAMERA_BACK("Back camera", SkylinkMedia.MediaType.VIDEO_CAMERA),
        SCREEN("Screen", SkylinkMedia.MediaType.VIDEO_SCREEN);

        private final String deviceName;
        private final SkylinkMedia.MediaType mediaType;

        VideoDevice(String deviceName, SkylinkMedia.MediaType mediaType) {
            this.deviceName = deviceName;
            this.mediaType = mediaType;
        }

        @Override
        public SkylinkMedia.MediaType getMediaType() {
            return mediaType;
        }

        @Override
        public boolean isVideo() {
            return true;
        }

        @Override
        public boolean isAudio() {
            return false;
        }

        @Override
        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * Audio devices. Only the first (ordinal 0) is supported by the media service.
     */
    public enum AudioDevice implements MediaDevice {
        /**
         * MICROPHONE has to stay the first constant so that its ordinal stays 0.
         */
        MICROPHONE("Microphone");

        private final String deviceName;

        AudioDevice(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public SkylinkMedia.MediaType getMediaType() {
            return SkylinkMedia.MediaType.AUDIO_MIC;
        }

        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public boolean isAudio() {
            return true;
        }

        @Override
        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * Which of audio and video are sent, or received.
     */
    public enum AudioVideoConfig {
        /**
         * The has*Send and has*Receive getters read the two flags straight from the chosen
         * constant; for example, VIDEO_ONLY makes hasAudioSend false and hasVideoSend true.
         */
        NO_AUDIO_NO_VIDEO(false, false),
        AUDIO_ONLY(true, false),
        VIDEO_ONLY(false, true),
        AUDIO_AND_VIDEO(true, true);

        /**
         * These are package-private so that SkylinkConfig can read them without accessors.
         */
        final boolean audio;
        final boolean video;

        AudioVideoConfig(boolean audio, boolean video) {
            this.audio = audio;
            this.video = video;
        }
    }

    /**
     * Actions that have their own timeout.
     */
    public enum SkylinkAction {
        CONNECT_TO_ROOM, FILE_SEND_REQUEST, GET_MESSAGE_STORED
    }

    /**
     * Which socket transport is tried first; the signaling client reads the ordinal.
     */
    public enum SocketTransport {
        /**
         * The order fixes the ordinals, POLLING = 0 and WEBSOCKET = 1, so reordering the constants
         * changes what the signaling client receives.
         */
        POLLING, WEBSOCKET
    }

    /**
     * Audio codecs; toString is the name as written in SDP.
     */
    public enum AudioCodec {
        /**
         * The SDP names differ in case, so toString gives "opus" and "ISAC", while name() still
         * gives "OPUS" and "ISAC".
         */
        OPUS("opus"), ISAC("ISAC");

        private final String sdpName;

        AudioCodec(String sdpName) {
            this.sdpName = sdpName;
        }

        @Override
        public String toString() {
            return sdpName;
        }
    }

    /**
     * How remote peers are reached: directly, or through a media relay (MCU). Each has its own
     * peer limit.
     */
    public enum RemotePeerMode {
        P2P, MCU
    }

    /**
     * These two fields are public, so they can be written without the setters; the copy
     * constructor carries both over.
     */
    public boolean multiTrackCreate = true;
    public RemotePeerMode remotePeerMode = RemotePeerMode.P2P;

    /**
     * The setters store whatever they get, and a null here makes the matching has*Send or
     * has*Receive getter throw a NullPointerException.
     */
    private AudioVideoConfig audioVideoSendConfig = AudioVideoConfig.AUDIO_AND_VIDEO;
    private AudioVideoConfig audioVideoReceiveConfig = AudioVideoConfig.AUDIO_AND_VIDEO;
    /**
     * The three data features below are stored independently of this switch; hasDataTransfer,
     * hasFileTransfer and hasP2PMessaging AND each of them with it.
     */
    private boolean enableDataChannel = false;
    private boolean dataTransfer = false;
    private boolean fileTransfer = false;
    private boolean p2pMessaging = false;
    private boolean audioEchoCancellation = true;
    private boolean audioAutoGainControl = true;
    private boolean audioHighPassFilter = true;
    private boolean audioNoiseSuppression = true;
    private boolean audioStereo = false;
    private boolean enableVideoHwAcceleration = true;
    private boolean enableH264HighProfile = false;
    private boolean enableIntelVp8Encoder = false;
    private boolean reportVideoResolutionOnVideoChange = true;
    private boolean reportVideoResolutionUntilStable = true;
    private boolean mirrorLocalFrontCameraView = true;
    private AudioCodec preferredAudioCodec = AudioCodec.OPUS;
    private SocketTransport preferredSocketTransport = SocketTransport.WEBSOCKET;
    private int reconnectAttempts = 3;
    private int reconnectionDelay = 1000;
    private int skylinkRoomSize = 0;
    private int videoResNumCheckStable = 3;
    private int videoResNumWaitMs = 1000;
    private int defaultVideoWidth = 640;
    private int defaultVideoHeight = 480;
    private int defaultVideoFps = 30;
    private int maxVideoBitrate = -1;
    private int maxAudioBitrate = -1;
    private int maxDataBitrate = -1;
    /**
     * Empty by default. The getter hands out this very list, so adding a model through it changes
     * this config but not copies made before.
     */
    private List<String> unsupportedAECModels = new ArrayList<>();
    private Map<SkylinkAction, Integer> timeouts = new HashMap<>();
    private Map<RemotePeerMode, Integer> maxRemotePeers = new HashMap<>();

    /**
     * Defaults are 60 000 ms for joining a room and for a file send request, 30 000 ms for
     * fetching stored messages, and a limit of 4 remote peers in P2P mode and 16 in MCU mode.
     */
    public SkylinkConfig() {
        timeouts.put(SkylinkAction.CONNECT_TO_ROOM, 60000);
        timeouts.put(SkylinkAction.FILE_SEND_REQUEST, 60000);
        timeouts.put(SkylinkAction.GET_MESSAGE_STORED, 30000);
        maxRemotePeers.put(RemotePeerMode.P2P, 4);
        maxRemotePeers.put(RemotePeerMode.MCU, 16);
    }

    /**
     * A copy; the lists and maps are copied too.
     */
    public SkylinkConfig(SkylinkConfig other) {
        // other must not be null, since the first read of its fields would throw. Enum and
        // primitive fields are plain assignments because those values are never changed in place.
        multiTrackCreate = other.multiTrackCreate;
        remotePeerMode = other.remotePeerMode;
        audioVideoSendConfig = other.audioVideoSendConfig;
        audioVideoReceiveConfig = other.audioVideoReceiveConfig;
        enableDataChannel = other.enableDataChannel;
        dataTransfer = other.dataTransfer;
        fileTransfer = other.fileTransfer;
        p2pMessaging = other.p2pMessaging;
        audioEchoCancellation = other.audioEchoCancellation;
        audioAutoGainControl = other.audioAutoGainControl;
        audioHighPassFilter = other.audioHighPassFilter;
        audioNoiseSuppression = other.audioNoiseSuppression;
        audioStereo = other.audioStereo;
        enableVideoHwAcceleration = other.enableVideoHwAcceleration;
        enableH264HighProfile = other.enableH264HighProfile;
        enableIntelVp8Encoder = other.enableIntelVp8Encoder;
        reportVideoResolutionOnVideoChange = other.reportVideoResolutionOnVideoChange;
        reportVideoResolutionUntilStable = other.reportVideoResolutionUntilStable;
        mirrorLocalFrontCameraView = other.mirrorLocalFrontCameraView;
        preferredAudioCodec = other.preferredAudioCodec;
        preferredSocketTransport = other.preferredSocketTransport;
        reconnectAttempts = other.reconnectAttempts;
        reconnectionDelay = other.reconnectionDelay;
        skylinkRoomSize = other.skylinkRoomSize;
        videoResNumCheckStable = other.videoResNumCheckStable;
        videoResNumWaitMs = other.videoResNumWaitMs;
        defaultVideoWidth = other.defaultVideoWidth;
        defaultVideoHeight = other.defaultVideoHeight;
        defaultVideoFps = other.defaultVideoFps;
        maxVideoBitrate = other.maxVideoBitrate;
        maxAudioBitrate = other.maxAudioBitrate;
        maxDataBitrate = other.maxDataBitrate;
        // Each collection is rebuilt, so, for example, setMaxRemotePeersConnected on the copy
        // leaves the source's map alone; the strings in the list are shared, which is harmless
        // because strings are immutable.
        unsupportedAECModels = new ArrayList<>(other.unsupportedAECModels);
        timeouts = new HashMap<>(other.timeouts);
        maxRemotePeers = new HashMap<>(other.maxRemotePeers);
    }

    // Media sent and received

    public void setAudioVideoSendConfig(AudioVideoConfig config) {
        audioVideoSendConfig = config;
    }

    public void setAudioVideoReceiveConfig(AudioVideoConfig config) {
        audioVideoReceiveConfig = config;
    }

    /**
     * Reads the audio flag of the chosen AudioVideoConfig constant, so the result changes only
     * through setAudioVideoSendConfig.
     */
    public boolean hasAudioSend() {
        return audioVideoSendConfig.audio;
    }

    public boolean hasVideoSend() {
        return audioVideoSendConfig.video;
    }

    public boolean hasAudioReceive() {
        return audioVideoReceiveConfig.audio;
    }

    public boolean hasVideoReceive() {
        return audioVideoReceiveConfig.video;
    }

    // Data features; each needs the data channel.

    public void setEnableDataChannel(boolean enable) {
        enableDataChannel = enable;
    }

    public boolean isEnableDataChannel() {
        return enableDataChannel;
    }

    public void setDataTransfer(boolean enable) {
        dataTransfer = enable;
    }

    /**
     * For example, setDataTransfer(true) while the data channel is off gives false; a later
     * setEnableDataChannel(true) makes it true without calling setDataTransfer again.
     */
    public boolean hasDataTransfer() {
        return enableDataChannel && dataTransfer;
    }

    public void setFileTransfer(boolean enable) {
        fileTransfer = enable;
    }

    public boolean hasFileTransfer() {
        return enableDataChannel && fileTransfer;
    }

    public void setP2PMessaging(boolean enable) {
        p2pMessaging = enable;
    }

    public boolean hasP2PMessaging() {
        return enableDataChannel && p2pMessaging;
    }

    public void setMultitrackCreateEnable(boolean enable) {
        multiTrackCreate = enable;
    }

    // Audio processing

    public boolean hasAudioEchoCancellation() {
        return audioEchoCancellation;
    }

    public boolean hasAudioAutoGainControl() {
        return audioAutoGainControl;
    }

    public boolean hasAudioHighPassFilter() {
        return audioHighPassFilter;
    }

    public boolean hasAudioNoiseSuppression() {
        return audioNoiseSuppression;
    }

    public boolean isAudioStereo() {
        return audioStereo;
    }

    public AudioCodec getPreferredAudioCodec() {
        return preferredAudioCodec;
    }

    /**
     * Device models (Build.MODEL) whose hardware echo canceller is not used.
     */
    public List<String> getUnsupportedAECModels() {
        // The returned list is the live field, not a copy.
        return unsupportedAECModels;
    }

    // Video

    public boolean isEnableVideoHwAcceleration() {
        return enableVideoHwAcceleration;
    }

    public boolean isEnableH264HighProfile() {
        return enableH264HighProfile;
    }

    public boolean isEnableIntelVp8Encoder() {
        return enableIntelVp8Encoder;
    }

    public boolean isReportVideoResolutionOnVideoChange() {
        return reportVideoResolutionOnVideoChange;
    }

    public boolean isReportVideoResolutionUntilStable() {
        return reportVideoResolutionUntilStable;
    }

    public int getVideoResNumCheckStable() {
        return videoResNumCheckStable;
    }

    public int getVideoResNumWaitMs() {
        return videoResNumWaitMs;
    }

    public boolean isMirrorLocalFrontCameraView() {
        return mirrorLocalFrontCameraView;
    }

    public int getDefaultVideoWidth() {
        return defaultVideoWidth;
    }

    /**
     * There is no range check: zero or negative sizes and rates are stored as given, in this
     * setter and in the height and fps setters below.
     */
    public void setDefaultVideoWidth(int width) {
        defaultVideoWidth = width;
    }

    public int getDefaultVideoHeight() {
        return defaultVideoHeight;
    }

    public void setDefaultVideoHeight(int height) {
        defaultVideoHeight = height;
    }

    public int getDefaultVideoFps() {
        return defaultVideoFps;
    }

    public void setDefaultVideoFps(int fps) {
        defaultVideoFps = fps;
    }

    // Bandwidth caps in kbit/s; a negative value leaves the media uncapped.

    public int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public int getMaxAudioBitrate() {
        return maxAudioBitrate;
    }

    public int getMaxDataBitrate() {
        return maxDataBitrate;
    }

    // Connection

    /**
     * Timeout of an action, in milliseconds.
     */
    public int getTimeout(SkylinkAction action) {
        // All three actions get an entry in the constructor, so the 0 fallback applies only to a
        // null action; HashMap.get(null) returns null here, which makes getTimeout(null) return 0.
        Integer timeout = timeouts.get(action);
        return timeout == null ? 0 : timeout;
    }

    /**
     * The default is WEBSOCKET, ordinal 1.
     */
    public SocketTransport getPreferredSocketTransport() {
        return preferredSocketTransport;
    }

    /**
     * Manual reconnection loops over the port list; a negative value means no limit.
     */
    public int getReconnectAttempts() {
        return reconnectAttempts;
    }

    /**
     * Delay before each manual reconnection, in milliseconds.
     */
    public int getReconnectionDelay() {
        return reconnectionDelay;
    }

    /**
     * Room size asked for in the connection string; 0 leaves it to the server.
     */
    public int getSkylinkRoomSize() {
        return skylinkRoomSize;
    }

    public void setSkylinkRoomSize(int roomSize) {
        skylinkRoomSize = roomSize;
    }

    public int getMaxRemotePeersConnected(RemotePeerMode mode) {
        // The same 0 fallback as getTimeout, reached only for a null mode unless entries are
        // removed; with the defaults, P2P gives 4 and MCU gives 16.
        Integer max = maxRemotePeers.get(mode);
        return max == null ? 0 : max;
    }

    /**
     * The count comes before the mode. put replaces any earlier limit for the mode, and the value
     * is not checked.
     */
    public void setMaxRemotePeersConnected(int maxPeers, RemotePeerMode mode) {
        maxRemotePeers.put(mode, maxPeers);
    }

    @Override
    public String toString() {
        // Covers only media direction, the data switches, the default video format, the peer
        // limits and the mode. The audio processing flags, bitrates, timeouts and reconnection
        // settings are left out. The enums print by name, for example send=AUDIO_AND_VIDEO, and
        // maxRemotePeers prints in HashMap form such as {P2P=4, MCU=16}, with no fixed key order.
        return "SkylinkConfig{send=" + audioVideoSendConfig + ", receive=" + audioVideoReceiveConfig
                + ", dataChannel=" + enableDataChannel + ", p2pMessaging=" + p2pMessaging
                + ", fileTransfer=" + fileTransfer + ", dataTransfer=" + dataTransfer
                + ", video=" + defaultVideoWidth + "x" + defaultVideoHeight + "@" + defaultVideoFps
                + ", maxRemotePeers=" + maxRemotePeers + ", remotePeerMode=" + remotePeerMode + "}";
    }
}
