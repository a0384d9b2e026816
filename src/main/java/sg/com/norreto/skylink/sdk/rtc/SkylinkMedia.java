package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.Logger;

import lombok.NonNull;

import org.webrtc.AudioTrack;
import org.webrtc.MediaSource;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoTrack;

/**
 * A class representing a local or remote media item: its id, type, state,
 * audio or video track and video view.
 */
public class SkylinkMedia {

    public enum MediaState {
        ACTIVE, MUTED, STOPPED, UNAVAILABLE
    }

    public enum MediaType {
        AUDIO_MIC, VIDEO_CAMERA, VIDEO_SCREEN, VIDEO_CUSTOM, AUDIO, VIDEO
    }

    /**
     * Resolves to "sg.com.norreto.skylink.sdk.rtc.SkylinkMedia", the anchor's enclosing class.
     */
    public static final String logTag = SkylinkMediaAnchor.class
            .getEnclosingClass().getName();

    public String mediaId = null;

    public boolean customMedia;

    public MediaType mediaType;

    /**
     * Stays UNAVAILABLE until a constructor or setMediaState() changes it. The no-argument
     * constructor leaves it so, with mediaType and mediaId null.
     */
    public MediaState mediaState = MediaState.UNAVAILABLE;

    public RtpSender rtpSender;
    public RtpTransceiver transceiver;
    public String mid;
    /** Stream id the media's track was added to its peer connection with. */
    public String streamId;

    public Object mediaMetadata;

    public MediaSource mediaSource;

    public AudioTrack audioTrack;
    public VideoTrack videoTrack;
    public SurfaceViewRenderer videoView;
    public VideoCapturer customVideoCapturer;

    public boolean local;
    public String peerId;

    public SkylinkMedia() {
    }

    /**
     * Creates media from an audio or video track.
     *
     * @param video           whether the track is a video track
     * @param track           the audio or video track
     * @param generateMediaId whether a new media id should be generated
     */
    public SkylinkMedia(final boolean video,
                        final MediaStreamTrack track,
                        final boolean generateMediaId) {

        // This constructor never sets mediaType. Until setMediaType() runs, isVideo() is false and
        // getTrack() returns audioTrack, which is null when a video track was given.
        String logTagId = "[SM][" + video + "]";
        String logMessage = logTagId + " Creating new SkylinkMedia...";
        Logger.debug(logTag, logMessage);

        // Without generation, mediaId stays null. copyMedia() passes false and sets the id itself.
        if (generateMediaId) {
            setMediaId(Utils.createMediaId(video));
        }
        logTagId += "[" + generateMediaId + "] ";

        // The cast follows the video flag, so a track of the other kind throws ClassCastException.
        if (video) {
            //noinspection CastToConcreteClass
            setVideoTrack((VideoTrack) track);
        } else {
            //noinspection CastToConcreteClass
            setAudioTrack((AudioTrack) track);
        }

        // The state always starts ACTIVE, whatever the track's own state. copyMedia() overwrites
        // this with the source's state.
        setMediaState(MediaState.ACTIVE);
        logMessage = logTagId + "New SkylinkMedia created with MEDIA_STATE:" +
                mediaState + ".";
        Logger.debug(logTag, logMessage);
    }

    public SkylinkMedia(String mediaId, MediaType mediaType,
                        String sdpMid, MediaState mediaState) {

        String logTagId = "[SM][" + mediaType + "]";
        String logMessage = logTagId + " Creating new SkylinkMedia...";
        Logger.debug(logTag, logMessage);

        setMediaId(mediaId);
        setMediaType(mediaType);
        // A mid set here is kept, because setTransceiver() only fills mid while it is still null.
        setMid(sdpMid);
        setMediaState(mediaState);

        logMessage = logTagId + "New SkylinkMedia created with MEDIA_STATE:" +
                mediaState + ".";
        Logger.debug(logTag, logMessage);
    }

    /**
     * Copy constructor.
     *
     * @param skylinkMedia {@link SkylinkMedia} instance to copy to new
     *                     instance.
     * @return {@code null} if an error has occurred. Instance otherwise.
     */
    public static SkylinkMedia copyMedia(@NonNull SkylinkMedia skylinkMedia) {
        // getTrack() picks the track by mediaType. A source with a null or audio type but only a
        // video track yields null, and no copy is made.
        MediaStreamTrack mediaStreamTrack = skylinkMedia.getTrack();

        if (mediaStreamTrack == null) {
            String logMessage = "[SM][createFromTrack] " +
                    "FAILED! Unable to get Media track from skylinkMedia!";
            Logger.error(logTag, logMessage);
            return null;
        }
        String mediaId = skylinkMedia.getMediaId();
        boolean isVideo = skylinkMedia.isVideo();
        SkylinkMedia newSkylinkMedia = new SkylinkMedia(isVideo, mediaStreamTrack,
                false);
        // Only id, type, state, track and metadata carry over. mid, transceiver, rtpSender,
        // videoView, peerId, local, customMedia and the capturer stay at their defaults.
        newSkylinkMedia.setMediaId(mediaId);
        MediaType newMediaType = skylinkMedia.getMediaType();
        newSkylinkMedia.setMediaType(newMediaType);
        MediaState newMediaState = skylinkMedia.getMediaState();
        newSkylinkMedia.setMediaState(newMediaState);
        Object metadata = skylinkMedia.getMediaMetadata();
        // Metadata and the track are shared with the source by reference, not duplicated.
        newSkylinkMedia.mediaMetadata = metadata;

        String logMessage = "[SM][createFromTrack] " +
                "Created from SkylinkMedia (" + mediaId + ").";
        Logger.debug(logTag, logMessage);
        return newSkylinkMedia;
    }

    public MediaStreamTrack getTrack() {
        // A null mediaType counts as audio here, since isVideo() returns false for it.
        if (!isVideo()) {
            return this.audioTrack;
        }
        return this.videoTrack;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void setMediaState(MediaState mediaState) {
        this.mediaState = mediaState;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMid(final String mid) {
        this.mid = mid;
    }

    public AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    /**
     * Gets the customized Video capturer if there is any, if media is not
     * custom media, a null object will be returned.
     *
     * @return A customized VideoCapturer
     */
    public VideoCapturer getCustomVideoCapturer() {
        // A capturer is returned only while customMedia is true, even if customVideoCapturer has
        // been set.
        if (this.isCustomMedia()) {
            return this.customVideoCapturer;
        }
        return null;
    }

    /**
     * Gets the MediaId of this media.
     *
     * @return mediaId Associated with this media
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * Gets metadata specified by user when Media was first set locally.
     *
     * @return metadata specified by user when Media was first set
     * locally.
     */
    public Object getMediaMetadata() {
        return mediaMetadata;
    }

    /**
     * Gets current MediaState.
     *
     * @return current MediaState
     */
    public MediaState getMediaState() {
        return mediaState;
    }

    /**
     * Gets type of Skylink Media this object represents.
     *
     * @return type of Skylink Media this object represents
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    public VideoTrack getVideoTrack() {
        return this.videoTrack;
    }

    /**
     * Gets videoView associated with media.
     *
     * @return videoView associated with media.
     */
    public SurfaceViewRenderer getVideoView() {
        return videoView;
    }

    /**
     * Return a boolean indicating whether this media was originated from a customized media
     * @return true if this media originates from a customized video capturer
     */
    public boolean isCustomMedia() {
        return this.customMedia;
    }

    /**
     * Checks if this object refers to video media.
     *
     * @return {@code true} if this object refers to video media,
     * {@code false} otherwise.
     */
    public boolean isVideo() {
        MediaType mediaType = getMediaType();
        if (mediaType == null) {
            return false;
        }

        switch (mediaType) {
            case AUDIO_MIC:
            case AUDIO:
                return false;
            case VIDEO_CAMERA:
            case VIDEO_SCREEN:
            case VIDEO_CUSTOM:
            case VIDEO:
                return true;
        }
        // Java needs a return after the switch. A MediaType value added later without a case here
        // is treated as audio.
        return false;
    }

    @Override
    public String toString() {
        return "mediaId = " + this.mediaId +
                ", mediaType = " + this.mediaType +
                ", mediaState = " + this.mediaState +
                ", media metadata = " + this.mediaMetadata;
    }

    // Hands the video view back to the connection and drops our reference to it.
    public void detachVideoView() {
        // There is nothing to release when no view is attached, so repeat calls do nothing.
        if (this.videoView == null) {
            return;
        }

        SkylinkConnection connection = SkylinkConnection.getInstance();
        connection.cameraService.releaseVideoView(this.videoView);
        this.videoView = null;
    }

    public void setTransceiver(RtpTransceiver transceiver) {
        String logTagId = "[SM][setTransceiver](" + this.mediaId + ") ";
        String logMessage;

        // The transceiver is stored even when null. Clearing it leaves the existing mid untouched.
        this.transceiver = transceiver;
        if (transceiver != null) {

            String mid = this.transceiver.getMid();

            if (mid == null) {
                logMessage = logTagId + "Transceiver exists but has no MID.";
                Logger.debug(logTag, logMessage);
            } else {
                logMessage = logTagId + "Transceiver has MID(" + mid + ").";
                Logger.debug(logTag, logMessage);
                // An existing mid wins over the transceiver's, even if they differ.
                if (this.mid == null) {
                    this.mid = mid;
                }
            }
        }

    }

    // Nested only so that its enclosing class name can serve as the log tag.
    public static final class SkylinkMediaAnchor {
    }
}
