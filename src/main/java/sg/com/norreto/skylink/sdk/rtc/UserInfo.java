package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONObject;

/**
 * What a peer tells the room about itself: whether it sends audio and video, its mute state and
 * its user data. Built from the local config, or read from a peer's "userInfo" JSON:
 * {settings: {audio: {stereo} | false, video: {} | false}, mediaStatus: {audioMuted, videoMuted},
 * userData}.
 */
public class UserInfo {
    public SkylinkConnection connection = SkylinkConnection.getInstance();
    public String peerId;
    public Object userData;
    public boolean audioSend;
    public boolean videoSend;
    public boolean audioStereo;
    public boolean audioMuted;
    public boolean videoMuted;

    public UserInfo() {
    }

    public UserInfo(SkylinkConfig config, Object userData) {
        this.audioSend = config.hasAudioSend();
        this.videoSend = config.hasVideoSend();
        this.audioStereo = config.isAudioStereo();
        this.userData = userData;
    }

    /**
     * A null JSON gives an empty UserInfo.
     */
    public UserInfo(JSONObject userInfoJson) {
        if (userInfoJson == null) {
            return;
        }
        JSONObject settings = Utils.jsonGetJson(userInfoJson, "settings", null);
        if (settings != null) {
            JSONObject audio = Utils.jsonGetJson(settings, "audio", null);
            audioSend = audio != null || Utils.jsonGetBoolean(settings, "audio", false);
            audioStereo = audio != null && Utils.jsonGetBoolean(audio, "stereo", false);
            videoSend = Utils.jsonGetJson(settings, "video", null) != null
                    || Utils.jsonGetBoolean(settings, "video", false);
        }
        JSONObject mediaStatus = Utils.jsonGetJson(userInfoJson, "mediaStatus", null);
        if (mediaStatus != null) {
            audioMuted = Utils.jsonGetBoolean(mediaStatus, "audioMuted", false);
            videoMuted = Utils.jsonGetBoolean(mediaStatus, "videoMuted", false);
        }
        userData = Utils.jsonGetObject(userInfoJson, "userData", null);
    }

    public Object getUserData() {
        return userData;
    }

    public boolean hasAudioSend() {
        return audioSend;
    }

    public boolean hasVideoSend() {
        return videoSend;
    }

    public boolean isAudioStereo() {
        return audioStereo;
    }

    @Override
    public String toString() {
        return "UserInfo{peerId=" + peerId + ", userData=" + userData + ", audio=" + audioSend
                + ", video=" + videoSend + "}";
    }
}
