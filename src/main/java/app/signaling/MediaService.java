/*
 * Manages local and remote media for a WebRTC session on Android. It picks a camera enumerator,
 * creates a camera or screen capturer once the matching permission is granted, starts capture at
 * the configured size (or 640x480 at 30 fps), builds video sources, tracks and SurfaceViewRenderer
 * views, and toggles or mutes tracks. Capture, track and stats work must run on the PC thread and
 * view work on the UI thread; SkylinkConnection.checkThread checks this, and
 * runOnPcThread/runOnUiThread hop between the two. State is shared through the static connection,
 * pcShared and mediaStateNotifier. Renderer callbacks feed frame-size changes back into resolution
 * reporting.
 */
package app.signaling;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import java.util.HashMap;
import java.util.List;

import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCaptureFormat;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Every instance reads the one static connection field. Constructing another MediaService replaces
 * the connection that all instances and the static helpers below use.
 */
public class MediaService {
    /**
     * These three keys are added as optional peer-connection constraints with the value "true" in
     * generateMediaConstraints.
     */
    public static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";
    public static final String GOOG_DSCP_CONSTRAINT = "googDscp";
    public static final String INTERNAL_SCTP_DATA_CHANNELS_CONSTRAINT = "internalSctpDataChannels";
    /**
     * Set only by the constructor. Nearly every method dereferences it without a null check; only
     * the two shouldReport... helpers test it for null.
     */
    public static SkylinkConnection connection;
    /**
     * Monitor used only by releaseVideoView. View creation and media start use the connection's
     * disconnect locks instead.
     */
    public static final NamedValue lock = new NamedValue("MediaService");
    /**
     * Supplies the Android context, PeerConnectionFactory and root EGL base, and receives the
     * audio and video constraints. It is not assigned in this class, so it must be set before any
     * camera, capture or view method runs; only createSurfaceViewRenderer checks it for null.
     */
    public PeerConnectionHolder pcShared;
    /**
     * Owns the SkylinkMedia lookup by media id, the local media list, media state notifications
     * and the last selected video device.
     */
    public MediaManager mediaStateNotifier;
    /**
     * Overwritten on every run of the stop-capture task in toggleVideoCapture, so it holds only
     * the most recent outcome.
     */
    public String statusMessage;
    /**
     * Returned by getCameraNameForDevice for a null device, so that lookup yields a non-null
     * string rather than null in that case.
     */
    public String noCameraMessage = "No camera opened.";
    public String cameraStatus = "No camera opened.";
    public SkylinkCaptureFormat captureFormat = null;
    public SkylinkCaptureFormat[] captureFormats = null;

    /**
     * Only the connection is kept; it is written to the static field, so the newest instance's
     * connection wins for all instances.
     */
    public MediaService(SkylinkConnection skylinkConnection, SkylinkEventListener skylinkEventListener) {
        connection = skylinkConnection;
    }

    /**
     * Must run on the PC thread. It takes the size from the config, or 640x480 at 30 fps, and
     * hands it to startVideoCaptureAct2, which writes the same values back into the config. On
     * success it marks the media as capturing. A state notification is sent only when
     * ignoreSession is true; muteVideo calls through toggleVideoCapture with ignoreSession false
     * and then sends its own state change.
     */
    public static boolean startVideoCapture(MediaService mediaService, SkylinkMedia skylinkMedia, boolean ignoreSession) {
        String tag = "[SMS][startVideoCapture]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");
        Logger.debug("a.a.a.a.a.a.u2", tag + "Trying to start videoSource using resolution in SkylinkConfig...");

        int width;
        int height;
        int fps;
        // A config of 1280x720 at 30 fps starts capture at 1280x720@30. Without a config the VGA
        // fallback 640x480@30 is used.
        SkylinkConfig skylinkConfig = mediaService.getConfig();
        if (skylinkConfig != null) {
            width = skylinkConfig.getDefaultVideoWidth();
            height = skylinkConfig.getDefaultVideoHeight();
            fps = skylinkConfig.getDefaultVideoFps();
        } else {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Using default VGA values as SkylinkConfig does not exist.");
            width = 640;
            height = 480;
            fps = 30;
        }

        boolean captureStarted = mediaService.startVideoCaptureAct2(skylinkMedia.customVideoCapturer, width,
                height, fps, skylinkMedia.getMediaId()
        );
        if (captureStarted) {
            // The local flag records that capture is running. toggleVideoCapture compares it
            // against the requested on/off state to decide whether to start or stop.
            skylinkMedia.local = true;

            SkylinkMedia.MediaState mediaState = SkylinkMedia.MediaState.ACTIVE;
            // With ignoreSession true the track is re-enabled in case it was muted, and ACTIVE is
            // reported here; otherwise the caller is left to report state.
            if (ignoreSession) {
                if (skylinkMedia.getVideoTrack() != null) {
                    skylinkMedia.getVideoTrack().setEnabled(true);
                }
                mediaService.mediaStateNotifier.changeLocalSkylinkMediaState(skylinkMedia, mediaState, true);
            }
        }
        return captureStarted;
    }

    /**
     * Must run on the UI thread; it returns null on success or an error text. The usual caller is
     * createVideoViewSynced, which already holds mediaLock. createAddVideoView synchronizes on the
     * same lock again, which works because Java monitors are reentrant.
     */
    public final String createAndSetVideoView(SkylinkMedia skylinkMedia, NamedValue mediaLock) {
        final String tag = "[SMS][CreateAndSetVideoView]" + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "UI");

        final RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

        if (skylinkMedia.getVideoView() == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "VideoView: Creating...");
            // A new view is created and attached to the media's video track as a sink. The
            // listener is given the local peer id, so its callbacks treat this view as the self
            // view.
            skylinkMedia.videoView = createAddVideoView(skylinkMedia.getVideoTrack(),
                    scalingType, connection.getLocalPeerId(),
                    skylinkMedia.getMediaId(), mediaLock
            );

            if (skylinkMedia.getVideoView() == null) {
                Logger.debug("a.a.a.a.a.a.u2", tag + " VideoView could not be created!");
                // The text is returned so that the caller, for example the UI task in
                // startLocalVideo, can report it through logVideoWarning.
                return "VideoView could not be created!";
            }
            Logger.debug("a.a.a.a.a.a.u2", tag + "VideoView: Created.");
        } else {
            Logger.debug("a.a.a.a.a.a.u2", tag + "VideoView: Already exist, reinitialising...");
            SurfaceViewRenderer videoView = skylinkMedia.getVideoView();
            String localPeerId = connection.getLocalPeerId();
            String mediaId = skylinkMedia.getMediaId();
            String reinitTag = "[SMS][reinitVidView]<" + SkylinkConnection.getThreadName() + "> ";
            SkylinkConnection.checkThread(reinitTag, "UI");
            // Releasing first clears the renderer's EGL state so that init can run again with a
            // new listener. The existing view is reused and is not attached to the track a second
            // time here.
            videoView.release();
            Logger.debug("a.a.a.a.a.a.u2", reinitTag + "Released VideoView.");
            initVideoView(videoView, scalingType, localPeerId, mediaId);
            Logger.debug("a.a.a.a.a.a.u2", reinitTag + "Reinitialised VideoView.");
        }

        Logger.debug("a.a.a.a.a.a.u2", tag + " VideoView created and set in SkylinkMedia.");
        return null;
    }

    /** Reports video resolutions for the given Peer (or for self when peerId is null), if allowed. */
    public String reportVideoResolutionIfAllowed(String peerId, String mediaId) {
        // A null peerId means a self report. The text returned is an error or skip reason, or null
        // when reporting was triggered or a self report was handled.
        String targetPeerId = peerId;
        String notReportingPrefix = "[SMS][reportVidResIfAllow] Not reporting for Peer (" + peerId + ") as ";
        PeerManager peerService = connection.peerService;
        // The PeerManager is needed to resolve the self id and to tell public, self and remote
        // peers apart, so nothing can be decided without it.
        if (peerService == null) {
            String errorMessage = "Failed! " + notReportingPrefix + "PeerManager is null!";
            Logger.error("a.a.a.a.a.a.u2", errorMessage);
            return errorMessage;
        }
        if (mediaId == null) {
            String errorMessage = "Failed! " + notReportingPrefix + "mediaId is null or local media is not ready yet!";
            Logger.error("a.a.a.a.a.a.u2", errorMessage);
            return errorMessage;
        }
        boolean isSelfReport = false;
        // Resolving null to the self id lets the same public and remote checks below run for a
        // self report.
        if (peerId == null) {
            isSelfReport = true;
            targetPeerId = peerService.getSelfPeerId();
        }
        // In a non-MCU room, self-targeted reports are handed to
        // reportLocalVideoResolutionIfAllowed and return here. MCU rooms skip this block and
        // always use the remote path below.
        if (!connection.mcuRoom) {
            if (!peerService.isRemotePeerId(targetPeerId)) {
                String debugMessage = "[SMS][reportVidResIfAllow] Not report for non-Public Peer (" + targetPeerId + ")!";
                Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                return debugMessage;
            }
            if (!peerService.isRemoteNotSelf(targetPeerId)) {
                // For a self report, a failure here is only logged and null is still returned, so
                // renderer callbacks for the self view do not see an error.
                String localError = reportLocalVideoResolutionIfAllowed(targetPeerId, mediaId);
                if (localError != null) {
                    String debugMessage = "[SMS][reportVidResIfAllow] Not auto triggered for selfPeer (" + targetPeerId
                            + ") due to error: " + localError + ".";
                    Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                    if (!isSelfReport) {
                        return debugMessage;
                    }
                }
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportVidResIfAllow] Auto triggered for selfPeer (" + targetPeerId + ").");
                return null;
            }
        }
        // Clearing the id makes the branch below query every remote peer rather than one peer. For
        // example, a self report in an MCU room fans out to all peers.
        if (isSelfReport) {
            targetPeerId = null;
        }
        // This text is built after the id may have been cleared, so for a self report it reads
        // "Peer (null)".
        String reason = "Not reporting for Peer (" + targetPeerId + ") as ";
        String errorMessage;
        if (getConfig() == null) {
            errorMessage = "Failed! " + reason + "SkylinkConfig is null!";
            Logger.error("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
        } else {
            // This check does not stop the flow. It only lengthens the reason text that is used if
            // a later check fails.
            if (!getConfig().hasVideoSend()) {
                reason = reason + "SkylinkConfig does not send video!";
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + reason);
            }
            // A null id makes the check use the connection's own config; a peer id selects that
            // peer's config.
            if (!shouldReportVideoResolutionOnChange(targetPeerId)) {
                errorMessage = reason + "our SkylinkConfig does not support this auto reporting!";
                Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            } else {
                PeerManager currentPeerService = connection.peerService;
                if (currentPeerService == null) {
                    errorMessage = "Failed! " + reason + "PeerManager is null!";
                    Logger.error("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
                } else if (targetPeerId != null) {
                    // In an MCU room the remote-peer check is bypassed, so any non-null target is
                    // queried.
                    if (!currentPeerService.isRemoteNotSelf(targetPeerId) && !connection.mcuRoom) {
                        errorMessage = "Failed! " + reason + "Peer is not remote!";
                        Logger.error("a.a.a.a.a.a.u2", errorMessage);
                    } else {
                        Logger.debug("a.a.a.a.a.a.u2",
                                "[SMS][reportLocalVidResIfAllow] Getting Received Video Res for remote Peer (" + targetPeerId
                                + ") ...");
                        // Only this service and the media id go to the task; the query itself runs
                        // later on the PC thread.
                        connection.runOnPcThread(new ReceivedResolutionTask(this, mediaId));
                        Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + "Done!");
                        errorMessage = null;
                    }
                } else {
                    Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] "
                            + "Getting Received Video Res for all remote Peer(s), if any ...");
                    // One task is posted per known peer, each carrying only this service and the
                    // same media id; the peer id is used just for the log. With three peers, three
                    // tasks are queued.
                    for (Peer remotePeer : currentPeerService.getPeers()) {
                        Logger.debug("a.a.a.a.a.a.u2",
                                "[SMS][reportLocalVidResIfAllow] Getting Received Video Res for remote Peer ("
                                + remotePeer.peerId + ") ...");
                        connection.runOnPcThread(new ReceivedResolutionTaskAlt(this, mediaId));
                    }
                    Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + "Done!");
                    errorMessage = null;
                }
            }
        }
        if (errorMessage != null) {
            String debugMessage = "[SMS][reportVidResIfAllow] Not auto triggered for remote Peer(s) (" + targetPeerId
                    + ") due to error: " + errorMessage + ".";
            Logger.debug("a.a.a.a.a.a.u2", debugMessage);
            // For a self report the message gets the prefix "null ", so the caller still receives
            // a non-null text that it can log.
            return isSelfReport ? "null " + debugMessage : debugMessage;
        }
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportVidResIfAllow] Auto triggered for remote Peer(s) (" + targetPeerId + ").");
        return null;
    }

    /** Stores the audio/video track of the transceiver into the SkylinkMedia. */
    public void addMediaFromTransceiver(SkylinkMedia skylinkMedia, String peerId) {
        // Must run on the UI thread because it may create a SurfaceViewRenderer. It stores the
        // receiver's remote track on the SkylinkMedia; for video it also builds a view bound to
        // peerId.
        final String tag = "[SMS][addMediaFromTransceiver]<" + SkylinkConnection.getThreadName() + ">";
        SkylinkConnection.checkThread(tag, "UI");
        if (skylinkMedia == null) {
            Logger.error("a.a.a.a.a.a.u2", tag + " Failed! SkylinkMedia is not available!");
            return;
        }
        RtpTransceiver transceiver = skylinkMedia.transceiver;
        if (transceiver == null) {
            Logger.error("a.a.a.a.a.a.u2", tag + " Failed! Transceiver is not available!");
            return;
        }

        // This is the same lock startLocalMedia takes, so setting up remote media cannot
        // interleave with starting local media.
        final NamedValue mediaLock = SkylinkConnection.disconnectMediaLocalLock;
        Utils.lockWaiting(mediaLock);
        synchronized (mediaLock) {
            Utils.lockAcquired(mediaLock);
            // Once the connection reports it is unavailable, incoming transceivers are no longer
            // applied to media.
            if (connection.isUnavailable()) {
                return;
            }

            String mediaId = skylinkMedia.getMediaId();
            String errorMessage = tag + "(" + (mediaId == null ? "N.A." : mediaId) + ") ";
            String mid = transceiver.getMid();
            Logger.debug("a.a.a.a.a.a.u2", errorMessage + "Setting info from transceiver (mid: " + mid + ") into skylinkMedia.");
            // Only MEDIA_TYPE_AUDIO counts as audio; any other media type is handled as video.
            MediaStreamTrack.MediaType mediaType = transceiver.getMediaType();
            boolean isVideo = true;
            if (mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                isVideo = false;
            }

            // The track comes from the receiving side because this path fills in media arriving
            // from the remote peer.
            RtpReceiver receiver = transceiver.getReceiver();
            if (receiver == null) {
                Logger.error("a.a.a.a.a.a.u2", errorMessage + "No receiver from transceiver (" + mid + ")!");
                return;
            }
            MediaStreamTrack mediaStreamTrack = receiver.track();
            if (mediaStreamTrack == null) {
                Logger.error("a.a.a.a.a.a.u2", errorMessage + "No media track from transceiver (" + mid + ")!");
                return;
            }

            String debugMessage;
            if (isVideo) {
                // The track is stored before the view is built, and createAddVideoView attaches
                // the view to that same track. That call re-enters mediaLock, which is already
                // held on this thread.
                VideoTrack vidTrack = skylinkMedia.videoTrack = (VideoTrack) mediaStreamTrack;
                Logger.debug("a.a.a.a.a.a.u2", errorMessage + "VideoTrack set.");
                skylinkMedia.videoView = createAddVideoView(vidTrack, RendererCommon.ScalingType.SCALE_ASPECT_FIT,
                        peerId, skylinkMedia.getMediaId(), mediaLock);
                debugMessage = errorMessage + "VideoView set.";
            } else {
                skylinkMedia.audioTrack = (AudioTrack) mediaStreamTrack;
                debugMessage = errorMessage + "AudioTrack set.";
            }
            Logger.debug("a.a.a.a.a.a.u2", debugMessage);
        }
        Utils.lockReleased(mediaLock);
    }

    /**
     * Returns null when there is no context or when Camera2 support cannot be determined.
     * Otherwise it builds a new Camera2Enumerator when supported, else a Camera1Enumerator. A
     * fresh enumerator is created on every call, so each camera lookup below builds its own.
     */
    public CameraEnumerator getCameraEnumerator() {
        String tag = "[SMS][getCamEnum]<" + SkylinkConnection.getThreadName() + "> ";
        Context appContext = pcShared.getContext();
        if (appContext == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Failed as appContext is null.");
            return null;
        }

        String camera2Tag = "[SMS][isUseCam2]<" + SkylinkConnection.getThreadName() + "> ";
        Boolean useCamera2;
        // The context is re-read, and a null result leaves useCamera2 null, which the next check
        // turns into a null return.
        if (pcShared.getContext() == null) {
            Logger.debug("a.a.a.a.a.a.u2", camera2Tag + "Failed as appContext is null.");
            useCamera2 = null;
        } else {
            useCamera2 = Camera2Enumerator.isSupported(pcShared.getContext());
            Logger.debug("a.a.a.a.a.a.u2", camera2Tag + "Camera2 is supported: " + useCamera2 + ".");
        }
        if (useCamera2 == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Unable to get CameraEnumerator!");
            return null;
        }

        CameraEnumerator cameraEnumerator;
        String message;
        if (useCamera2) {
            cameraEnumerator = new Camera2Enumerator(appContext);
            message = "Using camera2 enumerator.";
        } else {
            cameraEnumerator = new Camera1Enumerator();
            message = "Using camera1 enumerator.";
        }

        Logger.debug("a.a.a.a.a.a.u2", message);
        return cameraEnumerator;
    }

    /**
     * Turns the supported formats of the camera behind videoDevice into SkylinkCaptureFormat
     * entries, keeping the enumerator's order. A null device falls back to the device last chosen
     * in startLocalVideoDevice. It returns null when there is no enumerator, the device is not a
     * camera, or the camera lists no formats.
     */
    public SkylinkCaptureFormat[] getCaptureFormats(SkylinkConfig.VideoDevice videoDevice) {
        String tag = "[SMS][getCapFmt]<" + SkylinkConnection.getThreadName() + "> ";
        String errorMessage = tag + "Could not get CaptureFormats as ";

        CameraEnumerator cameraEnumerator = getCameraEnumerator();
        if (cameraEnumerator == null) {
            errorMessage += "we could not get CameraEnumerator!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }
        if (videoDevice == null) {
            videoDevice = mediaStateNotifier.videoDevice;
        }
        // For a null device this returns noCameraMessage, not null. That is why the check below
        // also tests videoDevice itself.
        String videoDeviceName = getCameraNameForDevice(videoDevice);

        // Only the two camera devices map to a name, so a screen device or an absent camera ends
        // here with null.
        if (videoDevice == null || videoDeviceName == null) {
            errorMessage += "videoDevice \""
                    + (videoDevice != null ? videoDevice.toString() : "null")
                    + "\" is not a camera!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }
        List<CameraEnumerationAndroid.CaptureFormat> fetchedList = cameraEnumerator.getSupportedFormats(videoDeviceName);

        int returnedListSize = fetchedList.size();
        // An empty format list gives null rather than an empty array, so callers need to test for
        // null only.
        if (returnedListSize < 1) {
            errorMessage += "videoDevice " + videoDevice + " has less than";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }

        SkylinkCaptureFormat skylinkCaptureFormat;
        SkylinkCaptureFormat[] skylinkCaptureFormats = new SkylinkCaptureFormat[returnedListSize];
        int iFormats = 0;
        for (CameraEnumerationAndroid.CaptureFormat captureFormat : fetchedList) {
            // Width, height and the framerate range's min and max are copied unchanged from the
            // enumerator's CaptureFormat.
            skylinkCaptureFormat = new SkylinkCaptureFormat(
                    captureFormat.width, captureFormat.height,
                    captureFormat.framerate.min,
                    captureFormat.framerate.max
            );

            skylinkCaptureFormats[iFormats++] = skylinkCaptureFormat;
        }
        // The log shows the first format in full and the rest in compact form. With two formats
        // you get one toString followed by one toStringCompact.
        String debugMessage = tag + "Obtained " + iFormats + " CaptureFormats from videoDevice "
                + (videoDevice != null ? videoDevice.toString() : "null") + ": ";
        boolean isFirst = true;
        for (int i = 0; i < returnedListSize; ++i) {
            skylinkCaptureFormat = skylinkCaptureFormats[i];
            if (isFirst) {
                isFirst = false;
                debugMessage += skylinkCaptureFormat.toString();
            } else {
                debugMessage += skylinkCaptureFormat.toStringCompact();
            }
        }
        debugMessage += ".";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
        return skylinkCaptureFormats;
    }

    /**
     * Runs six gates in order (config present, video sending on, PeerManager present,
     * auto-reporting on, media id set, public peer) and returns the first failure text. On success
     * it queues an input-resolution query, then sent-resolution queries for one or all peers, and
     * returns null without waiting for any result.
     */
    public String reportLocalVideoResolutionIfAllowed(String peerId, final String mediaId) {
        String reason = "Not reporting for Peer (" + peerId + ") as ";
        if (connection.getConfig(null) == null) {
            String errorMessage = "Failed! " + reason + "SkylinkConfig is null!";
            Logger.error("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
            return errorMessage;
        }
        if (!connection.getConfig(null).hasVideoSend()) {
            String errorMessage = reason + "SkylinkConfig does not send video!";
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
            return errorMessage;
        }
        PeerManager peerService = connection.peerService;
        if (peerService == null) {
            String errorMessage = "Failed! " + reason + "PeerManager is null!";
            Logger.error("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
            return errorMessage;
        }
        // Passing null asks about the local config, since this path reports what this side sends.
        if (!shouldReportVideoResolutionOnChange(null)) {
            String errorMessage = reason + "our SkylinkConfig does not support this auto reporting!";
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
            return errorMessage;
        }
        if (mediaId == null) {
            String errorMessage = "Failed! " + reason + " mediaId is null or local media is not ready yet!";
            Logger.error("a.a.a.a.a.a.u2", errorMessage);
            return errorMessage;
        }
        // A null peer becomes the self id, so a self report then takes the per-peer branch below.
        if (peerId == null) {
            peerId = peerService.getSelfPeerId();
        }
        if (!peerService.isRemotePeerId(peerId)) {
            String errorMessage = reason + "we do not report for non-Public Peer!";
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + errorMessage);
            return errorMessage;
        }
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + "Getting Input Video Res...");
        // All queries run on the PC thread, as the stats methods require, and pass a null
        // callback, so their results go only to whatever the stats service does with them.
        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                MediaService.this.getInputVideoResolution(mediaId, null);
            }
        });
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + "Done getting Input Video Res!");
        String resultMessage;
        // When the target is self, what we send is measured per remote peer. For example, with
        // peers A and B, two sent-resolution tasks are queued, one for each.
        if (!peerService.isRemoteNotSelf(peerId)) {
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] "
                    + "Getting Sent Video Res for each remote Peer, if any ...");
            for (Peer peer : peerService.getPeers()) {
                final String remotePeerId = peer.peerId;
                Logger.debug("a.a.a.a.a.a.u2",
                        "[SMS][reportLocalVidResIfAllow] Getting Sent Video Res for Peer (" + remotePeerId + ") ...");
                connection.runOnPcThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaService.this.getSentVideoResolution(remotePeerId, mediaId, null);
                    }
                });
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + "Done!");
            }
            resultMessage = "Auto triggered for selfPeer (";
        } else {
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] Getting Sent Video Res for Peer (" + peerId + ") ...");
            final String remotePeerId = peerId;
            // When the target is a remote peer, only that one peer's sent resolution is queried.
            connection.runOnPcThread(new Runnable() {
                @Override
                public void run() {
                    MediaService.this.getSentVideoResolution(remotePeerId, mediaId, null);
                }
            });
            resultMessage = "Done! Auto triggered for remotePeer (";
        }
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][reportLocalVidResIfAllow] " + resultMessage + peerId + ").");
        return null;
    }

    /**
     * Must run on the PC thread and needs the SkylinkMedia's capturer, which createCameraCapturer
     * or the screen path sets. The steps run in this order: create the source, initialise the
     * capturer against it, start capture, create and enable the track, store them on the media,
     * then create the view on the UI thread. It returns early without storing anything when the
     * capturer, source or track is missing.
     */
    public final void startLocalVideo(final SkylinkMedia skylinkMedia, final NamedValue mediaLock) {
        final String tag = "[SMS][startLocalVideo]" + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");
        final VideoCapturer videoCapturer = skylinkMedia.customVideoCapturer;
        final Enum mediaType = skylinkMedia.getMediaType();

        if (videoCapturer == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Local VideoCapturer is not available!");
            return;
        }

        String sourceTag = "[SMS][createVideoSource]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(sourceTag, "PC");
        boolean isScreencast = videoCapturer.isScreencast();
        String capturerKind = (!isScreencast ? "from VideoCapturer that is " + "NOT " : "from VideoCapturer that is ")
                + "Screencast.";
        Logger.debug("a.a.a.a.a.a.u2", sourceTag + "Local VideoSource: Creating " + capturerKind);
        PeerConnectionFactory pcFactory = pcShared.getPcFactory();
        VideoTrack videoTrack = null;
        VideoSource videoSource;
        if (pcFactory == null) {
            Logger.error("a.a.a.a.a.a.u2", sourceTag + "Error! PeerConnectionFactory is not available!");
            videoSource = null;
        } else {
            // The screencast flag from the capturer is passed so the source is created for screen
            // content rather than camera content.
            videoSource = pcFactory.createVideoSource(isScreencast);
            Logger.debug("a.a.a.a.a.a.u2", sourceTag + "Local VideoSource: Created.");
        }

        if (videoSource == null) {
            logVideoWarning(tag, "Local VideoSource could not be created!");
            return;
        }

        String debugMessage = tag + "Local VideoSource: Created.";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        EglBase eglBase = pcShared.getRootEglBase();
        Context context = pcShared.getContext();
        // Initialisation binds the capturer to a texture helper on a thread named "CaptureThread",
        // using the shared EGL context and the source's observer. Frames reach the source only
        // after this, so it must come before startCapture.
        videoCapturer.initialize(SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext()), context, videoSource.getCapturerObserver());
        debugMessage = tag + "Local VideoCapturer: initialized.";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        String mediaId = skylinkMedia.getMediaId();
        String captureTag = "[SMS][startVideoCapture]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(captureTag, "PC");
        Logger.debug("a.a.a.a.a.a.u2", captureTag + "Trying to start videoSource using resolution in SkylinkConfig...");
        SkylinkConfig skylinkConfig = getConfig();
        int width;
        int height;
        int fps;
        // This repeats the size selection of startVideoCapture. Without a config the VGA fallback
        // 640x480@30 is used.
        if (skylinkConfig != null) {
            width = skylinkConfig.getDefaultVideoWidth();
            height = skylinkConfig.getDefaultVideoHeight();
            fps = skylinkConfig.getDefaultVideoFps();
        } else {
            width = 640;
            height = 480;
            fps = 30;
            Logger.debug("a.a.a.a.a.a.u2", captureTag + "Using default VGA values as SkylinkConfig does not exist.");
        }
        final boolean videoStarted = startVideoCaptureAct2(videoCapturer, width, height, fps, mediaId);

        debugMessage = tag + "Local customVideoCapturer: Started capture = " + videoStarted;
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        // The track id is derived from the media type's text, so getTransceiverById can later find
        // this track by id.
        String creTrackId = Utils.createTrackId(mediaType.toString());
        String trackTag = "[SMS][creVidTrack]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(trackTag, "PC");
        Logger.debug("a.a.a.a.a.a.u2", trackTag + "Local VideoTrack: Creating...\r\n");
        VideoTrack createdTrack = pcShared.getPcFactory().createVideoTrack(creTrackId, videoSource);
        if (createdTrack == null) {
            Logger.error("a.a.a.a.a.a.u2", trackTag + "VideoTrack could not be created!");
        } else {
            createdTrack.setEnabled(true);
            Logger.debug("a.a.a.a.a.a.u2", trackTag + "VideoTrack: Created. (TrackId:" + creTrackId + ").");
            videoTrack = createdTrack;
        }

        if (videoTrack == null) {
            Logger.error("a.a.a.a.a.a.u2", tag + "Local VideoTrack could not be created!");
            return;
        }

        skylinkMedia.mediaSource = videoSource;
        skylinkMedia.videoTrack = videoTrack;
        // The capturing flag follows the actual start result. A failed start still leaves a track
        // and a view, but local stays false, so toggleVideoCapture will try to start capture
        // later.
        skylinkMedia.local = videoStarted;
        debugMessage = tag + "Local VideoTrack: Created.\r\n";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        // The view must be built on the UI thread. Only after it exists is the media announced
        // through addLocalMedia, so listeners never see local video without a view.
        connection.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorWarning = createVideoViewSynced(skylinkMedia, mediaLock);
                if (errorWarning != null) {
                    logVideoWarning(tag, errorWarning);
                } else {
                    mediaStateNotifier.addLocalMedia(skylinkMedia);
                }
            }
        });
    }

    /**
     * Returns true when it acted on the request or when ignoreSession is false, and false only
     * when ignoreSession is true and capture is already in the requested state. With ignoreSession
     * false and the state already matching, it returns true but queues nothing. For example,
     * local=true and turnOn=false queues a stop; local=true, turnOn=true and ignoreSession=true
     * returns false.
     */
    public boolean toggleVideoCapture(final SkylinkMedia skylinkMedia, boolean turnOn, final boolean ignoreSession) {
        String onOff = !turnOn ? "OFF" : "ON";
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][toggleVideoCapture] " +
                "Trying to switching videoSource to " + onOff + "...");

        if ((skylinkMedia.local && !turnOn) || (!skylinkMedia.local && turnOn) || !ignoreSession) {
            String switchMessage = "[SMS][toggleVideoCapture] " + "Switching videoSource to ";

            //Turn off
            if (skylinkMedia.local && !turnOn) {
                // The actual stop runs later on the PC thread, so the state is checked again
                // there.
                Logger.debug("a.a.a.a.a.a.u2", switchMessage + "OFF.");
                connection.runOnPcThread(new Runnable() {
                    @Override
                    public void run() {
                        String tag = "[SMS][stopVideoCaptureAct]<" + SkylinkConnection.getThreadName() + "> ";
                        SkylinkConnection.checkThread(tag, "PC");
                        // The flag may have changed between posting and running, for example
                        // through another toggle, so a second stop is skipped.
                        if (!skylinkMedia.local) {
                            statusMessage = tag + "Not stopping as Video Capture has not been started!";
                            Logger.debug("a.a.a.a.a.a.u2", statusMessage);
                        } else if (skylinkMedia.customVideoCapturer == null) {
                            statusMessage = tag + "Failed as localVideoCapturer is null !";
                            Logger.debug("a.a.a.a.a.a.u2", statusMessage);
                        } else {
                            statusMessage = tag + "Trying to stop video source now...";
                            Logger.debug("a.a.a.a.a.a.u2", statusMessage);
                            // The flag is cleared before stopCapture and restored if the stop is
                            // interrupted. That keeps it matching the capturer when the stop
                            // fails.
                            skylinkMedia.local = false;
                            try {
                                skylinkMedia.customVideoCapturer.stopCapture();
                            } catch (InterruptedException e) {
                                skylinkMedia.local = true;
                                String errorDetail = "Failed to stop video! Error: " + e.getMessage();
                                statusMessage = tag + errorDetail;
                                Logger.debug("a.a.a.a.a.a.u2", statusMessage);
                                Logger.error("a.a.a.a.a.a.u2", errorDetail);
                                SkylinkError skylinkError = SkylinkError.MEDIA_STATE_CHANGE_FAILED;
                                HashMap<String, Object> errorData = new HashMap<>();
                                errorData.put("contextDescription", errorDetail);
                                errorData.put("mediaId", skylinkMedia.getMediaId());
                                // The failure goes to the lifecycle listener with the media id,
                                // and the media state is not changed to STOPPED.
                                connection.getLifeCycleListener().onReceiveError(skylinkError, errorData);
                                return;
                            }
                            statusMessage = tag + "Stopped video source.";
                            Logger.debug("a.a.a.a.a.a.u2", statusMessage);
                            SkylinkMedia.MediaState mediaState = SkylinkMedia.MediaState.STOPPED;
                            // STOPPED is reported only after stopCapture returned normally.
                            mediaStateNotifier.changeLocalSkylinkMediaState(skylinkMedia, mediaState, true);
                        }
                    }
                });
            } else if (!skylinkMedia.local && turnOn) { //Turn on
                Logger.debug("a.a.a.a.a.a.u2", switchMessage + "ON.");
                connection.runOnPcThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting capture goes through startVideoCapture so the same size rules
                        // apply; ignoreSession is passed on to decide whether ACTIVE is reported
                        // there.
                        startVideoCapture(MediaService.this, skylinkMedia, ignoreSession);
                    }
                });
            }
            return true;
        }
        Logger.debug("a.a.a.a.a.a.u2", "[SMS][toggleVideoCapture] Not switching videoSource to " + onOff +
                " as it is already " + onOff + "!");
        return false;
    }

    /**
     * Must run on the UI thread. It creates a renderer for the given peer and media id and adds it
     * as a sink, so the track's frames are drawn into it. It returns null when the renderer cannot
     * be created, or when a remote view is requested while the connection is unavailable.
     */
    public final SurfaceViewRenderer createAddVideoView(VideoTrack videoTrack, RendererCommon.ScalingType scaleType, String remotePeerId, String customMediaId, NamedValue mediaLock) {
        final String tag = "[SMS][creAddVidView]" + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "UI");

        final String msg = tag + "Creating VideoView: Creating...";
        // Decided before taking the lock. Self views are still created while the connection is
        // unavailable, but remote ones are not.
        final boolean isSelfPeerId = connection.peerService.isSelfPeerId(remotePeerId);
        Utils.lockWaiting(mediaLock);
        SurfaceViewRenderer surfaceViewRenderer;
        synchronized (mediaLock) {
            Utils.lockAcquired(mediaLock);

            if (!isSelfPeerId && connection.isUnavailable()) {
                return null;
            }
            String detailMessage_2 = msg + "Creating VideoView: Creating...";
            surfaceViewRenderer = createSurfaceViewRenderer(scaleType, remotePeerId, customMediaId);

            if (surfaceViewRenderer == null) {
                Logger.error("a.a.a.a.a.a.u2", detailMessage_2 + " VideoView could not be created!");
                return null;
            }
            detailMessage_2 += " Done!\r\n";
            // From here on the track delivers frames to this view. Releasing the view is left to
            // releaseVideoView or to a later reinitialisation.
            videoTrack.addSink(surfaceViewRenderer);
            Logger.debug("a.a.a.a.a.a.u2", detailMessage_2 + "Added VideoSink to VideoTrack.");
        }
        Utils.lockReleased(mediaLock);
        return surfaceViewRenderer;
    }

    /**
     * Returns null when pcShared or its context is missing. Otherwise it returns a renderer
     * already initialised through initVideoView with the scaling type and the ids its listener
     * reports.
     */
    public final SurfaceViewRenderer createSurfaceViewRenderer(RendererCommon.ScalingType scaleType, String remotePeerId, String customMediaId) {
        final String tag = "[SMS][creVidViewSVR]" + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "UI");
        final String debugMessage = tag + "Creating SurfaceViewRenderer...";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        SurfaceViewRenderer surfaceViewRenderer;
        String logErrorMessage;
        PeerConnectionHolder pcShared = this.pcShared;
        if (pcShared == null) {
            logErrorMessage = tag + "Failed as pcShared is null.";
            Logger.debug("a.a.a.a.a.a.u2", logErrorMessage);
            return null;
        }

        Context context = pcShared.getContext();
        if (context != null) {
            surfaceViewRenderer = new SurfaceViewRenderer(context);
            initVideoView(surfaceViewRenderer, scaleType, remotePeerId, customMediaId);
            Logger.debug("a.a.a.a.a.a.u2", debugMessage + " Done!\r\n");
            return surfaceViewRenderer;
        } else {
            logErrorMessage = tag + "Failed as appContext is null.";
            Logger.debug("a.a.a.a.a.a.u2", logErrorMessage);
            return null;
        }
    }

    /**
     * Must run on the PC thread and needs a non-null config. Only the video and audio constraints
     * are stored on pcShared, and the video set is always empty.
     */
    public void generateMediaConstraints(SkylinkConfig skylinkConfig) {
        String tag = "[SMS][genMediaConstraints]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");

        MediaConstraints videoConstraints = new MediaConstraints();
        MediaConstraints pcConstraints = new MediaConstraints();
        MediaConstraints audioConstraints = new MediaConstraints();

        pcConstraints.optional.add(new MediaConstraints.KeyValuePair(INTERNAL_SCTP_DATA_CHANNELS_CONSTRAINT, "true"));
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair(GOOG_DSCP_CONSTRAINT, "true"));

        String debugMessage = tag + "Setting PC MediaConstraints to: " + pcConstraints.toString() + ".";

        // The four audio processing keys are added only if the config sends or receives audio;
        // otherwise the audio constraints stay empty. For example, echo cancellation on and noise
        // suppression off gives "googEchoCancellation"="true" and "googNoiseSuppression"="false".
        if (skylinkConfig.hasAudioReceive() || skylinkConfig.hasAudioSend()) {
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", Boolean.toString(skylinkConfig.hasAudioEchoCancellation())));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", Boolean.toString(skylinkConfig.hasAudioAutoGainControl())));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", Boolean.toString(skylinkConfig.hasAudioHighPassFilter())));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", Boolean.toString(skylinkConfig.hasAudioNoiseSuppression())));
        }
        debugMessage = tag + "Setting Audio MediaConstraints to: " + audioConstraints.toString() + ".";

        pcShared.videoConstraints = videoConstraints;
        pcShared.audioConstraints = audioConstraints;
    }

    /**
     * Must run on the PC thread. It checks, in order, the PeerManager, the self peer, the self
     * peer's connection and the media, and reports each failure as STATS_GET_FAILED when a
     * callback is given. When all are present it asks the stats service for the resolution on the
     * self peer's id.
     */
    public void getInputVideoResolution(String mediaId, SkylinkCallback.InputVideoResolution callback) {
        String tag = "[SMS][getInputVideoResolution]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");

        PeerManager peerService = connection.peerService;
        if (peerService == null) {
            String errorMessage = tag + "Cannot be called now as skylinkPeerService is null!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            // Callers such as reportLocalVideoResolutionIfAllowed pass null, so for them a failure
            // only shows up in the log.
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
            return;
        }
        Peer selfPeer = peerService.selfPeer;
        if (selfPeer == null) {
            String errorMessage = tag + "Cannot be called now as selfPeer is null!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
            return;
        }
        // Input resolution is read from the self peer's own connection, so without that connection
        // there is nothing to query.
        if (selfPeer.peerConnection == null) {
            String errorMessage = tag + "Cannot be called now as selfPeer exist but it's PC is null!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
            return;
        }
        // Media that is missing or in the UNAVAILABLE state is not queried.
        SkylinkMedia inputMedia = mediaStateNotifier.getSkylinkMedia(mediaId);
        // This uses the same media lookup that the frame-size callback in VideoRendererListener
        // uses.
        if (inputMedia == null || inputMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            String errorMessage = tag + "Cannot be called now as media(" + mediaId + ") is UNAVAILABLE!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
            return;
        }
        String debugMessage = tag + "be called now as both selfPeer and it's PC are available.";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        String selfPeerId = peerService.getSelfPeerId();
        // The peer id sent is the self id, taken fresh from the PeerManager.
        connection.statsService.getVideoResolution(selfPeerId, mediaId, 10, 8, callback);
    }

    /**
     * Must run on the PC thread. The media must belong to a remote peer other than self; that
     * peer's id is sent to the stats service. A missing PeerManager returns without calling the
     * callback.
     */
    public void getReceivedVideoResolution(String mediaId, SkylinkCallback.ReceivedVideoResolution callback) {
        String tag = "[SMS][getRecvVideoResolution]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");

        PeerManager peerService = connection.peerService;
        if (peerService == null) {
            return;
        }

        String debugMessage = tag + "Starting method...";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        String errorMessage;
        Peer peerAssociated = mediaStateNotifier.getPeerByMediaId(mediaId);
        // In an MCU room this is the peer that owns the media according to the media manager,
        // which may differ from the peer a view was created with.
        if (peerAssociated != null && peerService.isRemoteNotSelf(peerAssociated.peerId)) {
            errorMessage = tag + "Unable to get received video resolution to  Peer ("
                    + peerAssociated.peerId + ") as ";
            connection.statsService.getVideoResolution(peerAssociated.peerId, mediaId, 11,
                    8, callback
            );
            return;
        }
        errorMessage = debugMessage + "Can not get received video resolution for media(" + mediaId + ") as it does not belong to any remote peer!";
        Logger.error("a.a.a.a.a.a.u2", errorMessage);
        if (callback != null) {
            SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
            HashMap<String, Object> errorData = new HashMap<>();
            errorData.put("contextDescription", errorMessage);

            callback.onError(skylinkError, errorData);
        }
    }

    /** Finds the Peer's transceiver whose sender track has the given id, preferring active, then inactive, then stopped ones. */
    public RtpTransceiver getTransceiverById(final String trackId, final Peer peer) {
        // Both arguments are required. A null trackId or peer returns null at once, as does a peer
        // without a connection or transceiver list.
        String errorMessage;
        final String tagPC = "[SMS][getTransFromId]";
        if (trackId == null || peer == null) {
            errorMessage = tagPC + " FAILED! TrackId and Peer cannot be null!"
                    + " TrackId:" + trackId + ". Peer:" + peer + ".";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }
        final String tag = tagPC + "(T:" + trackId + ")(P:" + peer.peerId + ")";

        PeerConnection pc = peer.peerConnection;
        if (pc == null) {
            errorMessage = tag + " FAILED! PC was not available!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }

        List<RtpTransceiver> transceivers = pc.getTransceivers();
        if (transceivers == null) {
            errorMessage = tag + " FAILED! Transceivers were not available!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }

        RtpTransceiver validTransceiver = null;

        RtpTransceiver transceiverActive = null;
        RtpTransceiver transceiverInactive = null;
        RtpTransceiver transceiverStopped = null;
        RtpTransceiver transceiverNotStopped = null;

        // Only transceivers whose sending track has the wanted id count. Transceivers without a
        // sender, without a track, or whose track id cannot be read are skipped.
        for (RtpTransceiver transceiver : transceivers) {
            String guideText = tag + "(" + transceiver.getMid() + ") ";
            RtpSender sender = transceiver.getSender();
            if (sender == null) {
                Logger.debug("a.a.a.a.a.a.u2", guideText + "Not this, as Sender was not available.");
                continue;
            }

            MediaStreamTrack mediaStreamTrack = sender.track();
            if (mediaStreamTrack == null) {
                Logger.debug("a.a.a.a.a.a.u2", guideText + "Not this, as Track was not available.");
                continue;
            }

            String mediaStreamTrackId;
            try {
                // A track that has been disposed throws here instead of giving an id, so it is
                // treated like one without an id.
                mediaStreamTrackId = mediaStreamTrack.id();
            } catch (IllegalStateException e) {
                mediaStreamTrackId = null;
            }
            if (mediaStreamTrackId == null) {
                Logger.debug("a.a.a.a.a.a.u2", guideText + "Not this, as TrackId was not available.");
                continue;
            }
            if (!mediaStreamTrackId.equals(trackId)) {
                Logger.debug("a.a.a.a.a.a.u2", guideText + "Not this, as TrackId is not correct.");
                continue;
            }

            errorMessage = guideText + "Found Transceiver with ";
            // Each match goes into one bucket by its current direction and stopped flag. A later
            // match in the same bucket replaces the earlier one, so the last match in list order
            // wins within a bucket.
            RtpTransceiver.RtpTransceiverDirection direction = transceiver.getCurrentDirection();
            // A null current direction means no direction has been set yet. Such transceivers are
            // split by whether they are stopped.
            if (direction == null) {
                errorMessage += "Direction: Null ";
                if (transceiver.isStopped()) {
                    errorMessage += "Stopped: Y.";
                    transceiverStopped = transceiver;
                } else {
                    errorMessage += "Stopped: N.";
                    transceiverNotStopped = transceiver;
                }
            } else {
                errorMessage += "Direction: Y (" + direction + ") "
                        + "Stopped: " + transceiver.isStopped() + ".";
                if (direction == RtpTransceiver.RtpTransceiverDirection.INACTIVE) {
                    transceiverInactive = transceiver;
                } else {
                    transceiverActive = transceiver;
                }
            }
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        }

        // Priority is: any direction other than INACTIVE, then INACTIVE, then no direction and
        // stopped, then no direction and not stopped. For example, one stopped and one inactive
        // match returns the inactive one.
        errorMessage = "Returning Transceiver: ";
        if (transceiverActive != null) {
            errorMessage = "Returning Transceiver: " + "Active and ";
            validTransceiver = transceiverActive;
        } else if (transceiverInactive != null) {
            errorMessage = "Returning Transceiver: " + "Inactive and ";
            validTransceiver = transceiverInactive;
        } else if (transceiverStopped != null) {
            errorMessage = "Returning Transceiver: " + "Stopped and ";
            validTransceiver = transceiverStopped;
        } else if (transceiverNotStopped != null) {
            errorMessage = "Returning Transceiver: " + "No direction, not stopped, and ";
            validTransceiver = transceiverNotStopped;
        }
        if (validTransceiver == null) {
            errorMessage = tag + errorMessage + " NULL!";
        } else {
            errorMessage += "Negotiated: ";
            String mid = validTransceiver.getMid();
            // A non-null mid is logged as negotiated. It is only logged; it does not affect which
            // transceiver is chosen.
            if (mid != null) {
                errorMessage += "Yes.";
            } else {
                errorMessage += "No.";
            }
            errorMessage = tag + "(M:" + mid + ") " + errorMessage;
        }
        Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        return validTransceiver;
    }

    /**
     * Must run on the PC thread. The peer id must be non-null and known to the PeerManager;
     * otherwise STATS_GET_FAILED goes to the callback when one is given. A missing PeerManager
     * returns silently.
     */
    public void getSentVideoResolution(final String remotePeerId, final String customMediaId, SkylinkCallback.SentVideoResolution callback) {
        String tag = "[SMS][getSentVideoResolution]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");

        PeerManager peerService = connection.peerService;
        if (peerService == null) {
            return;
        }
        String debugMessage = tag + "Starting method...";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
        String errorMessage = tag + "Unable to get sent video resolution to Peer " + remotePeerId + " as ";

        if (remotePeerId == null) {
            errorMessage += "peerId is null. A non-null valid PeerId is required.";
            Logger.error("a.a.a.a.a.a.u2", errorMessage);
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
        } else if (peerService.getPeer(remotePeerId) == null) {
            errorMessage += "peerId does not correspond to a Peer. A non-null valid PeerId is required.";
            Logger.error("a.a.a.a.a.a.u2", errorMessage);
            if (callback != null) {
                SkylinkError skylinkError = SkylinkError.STATS_GET_FAILED;
                HashMap<String, Object> errorData = new HashMap<>();
                errorData.put("contextDescription", errorMessage);

                callback.onError(skylinkError, errorData);
            }
        } else {
            // The remote peer's id is sent, so the stats come from the connection to that peer.
            connection.statsService.getVideoResolution(
                    remotePeerId, customMediaId, 10,
                    8, callback
            );
        }
    }

    /**
     * Must run on the UI thread. It gives the view a new listener that knows the peer and media
     * id, so that frame-size changes can be traced back to the SkylinkMedia. If the root EGL base
     * or its context is missing it returns without initialising the view.
     */
    public final void initVideoView(SurfaceViewRenderer videoView, RendererCommon.ScalingType scalingType, String peerId, String customMediaId) {
        final String tag = "[SMS][initVideoView]" + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "UI");

        // setPeerId reads the PeerManager to mark the view as self or remote, so peerService must
        // exist by this point.
        RendererCommon.RendererEvents videoRendererListener = new VideoRendererListener();
        ((VideoRendererListener) videoRendererListener).setPeerId(peerId);
        ((VideoRendererListener) videoRendererListener).setVideoId(customMediaId);

        EglBase rootEglBase = pcShared.getRootEglBase();
        if (rootEglBase == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Failed as rootEglBase is null.");
            return;
        }
        EglBase.Context eglContext = rootEglBase.getEglBaseContext();
        if (eglContext == null) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Failed as appContext is null.");
            return;
        }
        videoView.init(eglContext, videoRendererListener);

        videoView.setScalingType(scalingType);
        // The hardware scaler is turned off, so scaling to the view is left to the renderer and
        // the scaling type set above.
        videoView.setEnableHardwareScaler(false);
    }

    /**
     * Runs on the PC thread once camera permission is granted. It creates a camera capturer only
     * when the media has none, choosing the camera for videoDevice or else the first enumerated
     * camera, and then always calls startLocalVideo. If no capturer could be made, startLocalVideo
     * returns early.
     */
    private void createCameraCapturer(String tag, SkylinkInfo[] permission, SkylinkMedia skylinkMedia, NamedValue mediaLock, SkylinkConfig.VideoDevice videoDevice) {
        String debugMessage = tag + "Local camera VideoCapturer: Android Permission for SkylinkInfo: " + permission[0]
                + " was GRANTED. Local video can now be started...";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

        if (skylinkMedia.customVideoCapturer == null) {
            String methodTag = "[SMS][createCamCap]<" + SkylinkConnection.getThreadName() + "> ";
            SkylinkConnection.checkThread(methodTag, "PC");
            CameraVideoCapturer cameraVideoCapturer = null;
            String videoDeviceName;

            // No enumerated cameras means no name, so the no-camera warning below is raised.
            if (getCameraCount() < 1) {
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][getAvailableCameraName] " + "Unable to get camera name as there is no camera on device!");
                videoDeviceName = null;
            } else {
                // A null device maps to noCameraMessage rather than null, so it takes the found
                // branch and that text is used as the camera name.
                videoDeviceName = getCameraNameForDevice(videoDevice);
                if (videoDeviceName != null) {
                    debugMessage = "[SMS][getAvailableCameraName] Camera name for videoDevice ("
                            + videoDevice.getDeviceName()
                            + "): " + videoDeviceName + ".";
                    Logger.debug("a.a.a.a.a.a.u2", debugMessage);

                } else {
                    debugMessage = "[SMS][getAvailableCameraName] Camera name for videoDevice ("
                            + videoDevice.getDeviceName()
                            + ") was not available. Searching for the first availabla camera.";
                    Logger.debug("a.a.a.a.a.a.u2", debugMessage);

                    // At this point videoDeviceName is always null, so the fallback picks
                    // cameraNames[0]. For example, a device with only a front camera asked for the
                    // back camera opens the front one.
                    String[] cameraNames = getCameraNames();
                    if (cameraNames == null || cameraNames.length < 1) {
                        videoDeviceName = null;
                    } else if (videoDeviceName == null || "".equals(videoDeviceName)) {
                        videoDeviceName = cameraNames[0];
                    } else {
                        boolean isFound = false;
                        for (String cameraName : cameraNames) {
                            if (cameraName.equals(videoDeviceName)) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            videoDeviceName = cameraNames[0];
                        }
                    }

                    if (videoDeviceName == null) {
                        debugMessage = "[SMS][getAvailableCameraName] No available camera could be obtained!";
                        Logger.debug("a.a.a.a.a.a.u2", debugMessage);

                    } else {
                        debugMessage = "[SMS][getAvailableCameraName] Obtained first available camera ("
                                + videoDeviceName + ").";
                        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                    }
                }
            }

            if (videoDeviceName == null) {
                debugMessage = methodTag + "There is no camera on device! Video call will not be possible!";
                Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                // The warning goes to the lifecycle listener as MEDIA_CREATE_FAILED, and the media
                // keeps a null capturer.
                logVideoWarning(methodTag, "There is no camera on device! Video call will not be possible!");

            } else {
                debugMessage = methodTag + "Will try to open available camera with name: "
                        + videoDeviceName + ", if Android Permission allows.";
                Logger.debug("a.a.a.a.a.a.u2", debugMessage);

                CameraVideoCapturer createdCapturer;
                CameraEnumerator cameraEnumerator = getCameraEnumerator();
                if (cameraEnumerator == null) {
                    debugMessage = "[SMS][creCamVidCap] "
                            + "Local cameraVideoCapturer could not be created as we could not get CameraEnumerator!";
                    Logger.error("a.a.a.a.a.a.u2", debugMessage);
                    createdCapturer = null;
                } else {
                    createdCapturer =
                            cameraEnumerator.createCapturer(videoDeviceName, new CameraStateHandler(this));

                    if (createdCapturer == null) {
                        debugMessage = "[SMS][creCamVidCap] "
                                + "Local cameraVideoCapturer: Could not be created! Local video cannot be started!";
                        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                        createdCapturer = null;
                    }
                }
                if (createdCapturer == null) {
                    logVideoWarning(methodTag, methodTag + "Local cameraVideoCapturer: Failed to create!");
                } else {
                    debugMessage = methodTag + "Local cameraVideoCapturer: Created.";
                    Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                    cameraVideoCapturer = createdCapturer;
                }
            }
            // Assigned even when null, so startLocalVideo sees the missing capturer and stops
            // there.
            skylinkMedia.customVideoCapturer = cameraVideoCapturer;
        }

        startLocalVideo(skylinkMedia, mediaLock);
    }

    /**
     * Only the AudioDevice constant with ordinal 0 is handled; any other constant returns after a
     * log line. Audio is created later by LocalAudioCreator if microphone permission is granted;
     * otherwise AudioPermissionDeniedTask runs with the media id.
     */
    public final void startLocalAudio(SkylinkMedia skylinkMedia, SkylinkConfig.AudioDevice audioDevice) {
        if (audioDevice == null) {
            throw new NullPointerException("audioDevice is marked @NonNull but is null");
        }

        String debugMessage;
        final String tag = "[SMS][SLA]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");
        Logger.debug("a.a.a.a.a.a.u2", tag + "Starting method...");

        debugMessage = tag + "Checking Android permissions, if allowed, will try to create audio using ";

        // The check uses the constant's declaration position, so reordering the AudioDevice
        // constants changes which device is accepted.
        if (audioDevice.ordinal() != 0) {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Unrecognized AudioDevice: " + audioDevice + "! Not creating this audio!...");
            return;
        }
        Logger.debug("a.a.a.a.a.a.u2", debugMessage + audioDevice.getDeviceName() + ".");
        Runnable permissionGranted = new LocalAudioCreator(this, skylinkMedia);
        String mediaId = skylinkMedia.getMediaId();
        Runnable permissionDenied = new AudioPermissionDeniedTask(this, mediaId);

        connection.permissionService.requestPermission(
                permissionGranted, permissionDenied, SkylinkInfo.PERM_AUDIO_MIC);
    }

    /**
     * Must run on the PC thread. It holds disconnectMediaLocalLock only while handing off to the
     * video or audio starter, which merely request permission, so media creation itself happens
     * later outside this lock. A device that is neither video nor audio is only logged.
     */
    public void startLocalMedia(SkylinkMedia skylinkMedia, SkylinkConfig.MediaDevice mediaDevice) {
        String lockTag = Utils.getLockTag();
        String tag = "[SMS][SLM]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");
        Logger.debug("a.a.a.a.a.a.u2", tag + "Starting method...");
        NamedValue mediaLock = SkylinkConnection.disconnectMediaLocalLock;
        Utils.lockWaiting(mediaLock, lockTag);
        synchronized (mediaLock) {
            Utils.lockAcquired(mediaLock, lockTag);
            // Checking inside the lock means a disconnect that holds the lock is finished, or has
            // not started, before the decision is made.
            if (connection.isDisconnecting()) {
                Logger.debug("a.a.a.a.a.a.u2", tag + "Not starting local media as we are disconnecting.");
                return;
            }
            String debugMessage = tag + "Going to start local ";
            if (mediaDevice.isVideo()) {
                startLocalVideoDevice(skylinkMedia, (SkylinkConfig.VideoDevice) mediaDevice, mediaLock);
                debugMessage = debugMessage + "video ";
                Logger.debug("a.a.a.a.a.a.u2", debugMessage);
            } else if (mediaDevice.isAudio()) {
                startLocalAudio(skylinkMedia, (SkylinkConfig.AudioDevice) mediaDevice);
                debugMessage = debugMessage + "audio ";
            }
            Logger.debug("a.a.a.a.a.a.u2", debugMessage + "with device: " + mediaDevice + ".");
        }
        Utils.lockReleased(mediaLock, lockTag);
    }

    /**
     * Must run on the PC thread. It records the device for later format queries and picks a
     * capturer-creating action by the enum's position. Ordinals 0 and 1 lead to a camera capturer
     * and ordinal 2 to a screen capturer. The matching permission is requested with separate grant
     * and deny actions.
     */
    public final void startLocalVideoDevice(final SkylinkMedia skylinkMedia, final SkylinkConfig.VideoDevice videoDevice, final NamedValue mediaLock) {
        if (videoDevice == null) {
            throw new NullPointerException("videoDevice is marked @NonNull but is null");
        }
        final String tag = "[SMS][SLV]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");

        Logger.debug("a.a.a.a.a.a.u2", tag + "Starting method...");
        // getCaptureFormats falls back to this device when it is given none.
        mediaStateNotifier.videoDevice = videoDevice;

        String debugMessage = tag + "Checking Android permissions, if allowed, will try to create a ";
        String mediaId = skylinkMedia.getMediaId();
        Runnable permissionDenied = new VideoPermissionDeniedTask(this, mediaId);
        // A one-element array gives the lambdas and the local class a final reference while the
        // screen branch replaces the permission inside it.
        final SkylinkInfo[] permission = {SkylinkInfo.PERM_VIDEO_CAM};

        int ordinal = videoDevice.ordinal();
        Runnable permissionGranted;
        if (ordinal == 0 || ordinal == 1) {
            Logger.debug("a.a.a.a.a.a.u2", debugMessage + "camera video capturer.");
            final MediaService mediaSelf = this;

            // The grant action only posts createCameraCapturer to the PC thread, because that
            // method checks it is on the PC thread.
            permissionGranted = () -> mediaSelf.createCameraVideoCapturer(tag, permission, skylinkMedia, mediaLock, videoDevice);
        } else if (ordinal == 2) {
            Logger.debug("a.a.a.a.a.a.u2", debugMessage + "screen video capturer.");
            // Screen capture needs a different permission than the camera, so the same array slot
            // is overwritten before the request below.
            permission[0] = SkylinkInfo.PERM_VIDEO_SCREEN;

            // The permission service hands over the projection Intent through setIntent, and run
            // uses it. The Intent must therefore be set before run, or the capturer is built with
            // a null Intent.
            class ScreenCapturerAndroidRunnable implements PermissionManager.IntentRunnable {
                public Intent intent;

                private void startScreenVideo(String prefix, SkylinkInfo[] permissions, SkylinkMedia media, NamedValue lock) {
                    Logger.debug(MediaService.getClassTag(), prefix + "Local screen VideoCapturer: Android Permission for SkylinkInfo: " + permissions[0]
                            + " was GRANTED. Local video can now be started...");

                    if (media.customVideoCapturer == null) {
                        String methodClassName = "[SMS][creScreenVidCap]<" + SkylinkConnection.getThreadName() + "> ";
                        Logger.debug("a.a.a.a.a.a.u2", methodClassName + "Starting method...");
                        // A capturer is made only if the media has none, so a restart reuses the
                        // existing screen capturer.
                        media.customVideoCapturer = new ScreenCapturerAndroid(intent, new ScreenCaptureCallback(MediaService.this));
                    }
                    MediaService.this.startLocalVideo(media, lock);
                }

                @Override
                public void run() {
                    // The start is posted to the PC thread because startLocalVideo checks it runs
                    // there.
                    connection.runOnPcThread(() -> startScreenVideo(tag, permission, skylinkMedia, mediaLock));
                }

                @Override
                public void setIntent(Intent permissionIntent) {
                    intent = permissionIntent;
                }
            }
            permissionGranted = new ScreenCapturerAndroidRunnable();
            mediaId = skylinkMedia.getMediaId();
            // A denied screen permission uses MediaCreateFailedTask instead of the
            // VideoPermissionDeniedTask chosen above.
            permissionDenied = new MediaCreateFailedTask(this, mediaId);

        } else {
            Logger.debug("a.a.a.a.a.a.u2", tag + "Unrecognized VideoDevice: " + videoDevice + "! Not creating video capturer!...");
            // For an unrecognised device, requestPermission below is still called, with a null
            // grant action.
            permissionGranted = null;
        }

        Logger.debug("a.a.a.a.a.a.u2", tag + "Requesting Android Permission for SkylinkInfo: " + permission[0] + "... ");

        connection.permissionService.requestPermission(permissionGranted, permissionDenied, permission[0]);
    }

    /**
     * Must run on the PC thread. A missing capturer is reported as MEDIA_CREATE_FAILED with the
     * media id and gives false. Otherwise it stores the size in the config and starts capture,
     * returning true as soon as startCapture returns.
     */
    public final boolean startVideoCaptureAct2(VideoCapturer videoCapturer, int width, int height, int fps, String mediaId) {
        String tag = "[SMS][startVideoCaptureAct(WHF)]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(tag, "PC");
        if (videoCapturer == null) {
            String errorMessage = tag + "Failed as Failed to start video as there is no local VideoCapturer!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            SkylinkError skylinkError = SkylinkError.MEDIA_CREATE_FAILED;
            HashMap<String, Object> errorData = new HashMap<>();
            errorData.put("contextDescription", errorMessage);
            errorData.put("mediaId", mediaId);
            connection.getLifeCycleListener().onReceiveError(skylinkError, errorData);
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return false;
        }
        String debugMessage = tag + "Starting or restarting video source with specific resolution (W x H, Fps):" + width + " x " + height
                + ", " + fps + " fps, which are set in SkylinkConfig.";
        SkylinkConfig skylinkConfig = getConfig();
        // Writing the values back makes the next start use them. For example, passing 320x240 at
        // 15 fps makes the config's defaults 320x240@15 for every later start.
        if (skylinkConfig != null) {
            skylinkConfig.setDefaultVideoWidth(width);
            skylinkConfig.setDefaultVideoHeight(height);
            skylinkConfig.setDefaultVideoFps(fps);
        }
        videoCapturer.startCapture(width, height, fps);
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
        return true;
    }

    /**
     * Static entry point that asks the given instance for its camera count.
     */
    public static int countCameras(MediaService mediaService) {
        return mediaService.getCameraCount();
    }

    /**
     * Static entry point that forwards to the given instance's mirrorLocalView.
     */
    public static boolean mirrorLocalViewOf(MediaService mediaService, String cameraName) {
        return mediaService.mirrorLocalView(cameraName);
    }

    private void createCameraVideoCapturer(final String tag, final SkylinkInfo[] permission, final SkylinkMedia skylinkMedia, final NamedValue mediaLock, final SkylinkConfig.VideoDevice videoDevice) {
        // The work is posted because createCameraCapturer checks that it runs on the PC thread.
        connection.runOnPcThread(() -> createCameraCapturer(tag, permission, skylinkMedia, mediaLock, videoDevice));
    }

    /**
     * True only when a connection and its config for remotePeerId exist and the config asks for
     * reports on video size changes; a null id selects the local config. Every false result is
     * logged with its reason.
     */
    public static boolean shouldReportVideoResolutionOnChange(String remotePeerId) {
        String errorMessage = "[SMS][shouldReportVidResOnChange] " + "Not auto reporting video resolutions on dimension change! As ";
        String errorDetailMessage;
        SkylinkConnection skylinkConnection = connection;
        if (skylinkConnection == null) {
            errorDetailMessage = "SkylinkConnection does not exist.";
        } else {
            SkylinkConfig skylinkConfig = skylinkConnection.getConfig(remotePeerId);
            if (skylinkConfig == null) {
                errorDetailMessage = "SkylinkConfig does not exist.";
            } else {
                if (skylinkConfig.isReportVideoResolutionOnVideoChange()) {
                    return true;
                }
                errorDetailMessage = "SkylinkConfig indicated not to.";
            }
        }
        Logger.debug("a.a.a.a.a.a.u2", errorMessage + errorDetailMessage);
        return false;
    }

    /**
     * Same gates as shouldReportVideoResolutionOnChange, but it reads the report-until-stable flag
     * and prefixes the log with the caller's tag.
     */
    public static boolean shouldReportVideoResolutionUntilStable(String tagPrefix, String remotePeerId) {
        String errorMessage = tagPrefix + "Not auto reporting video resolutions on dimension change! As ";
        String errorDetailMessage;
        SkylinkConnection skylinkConnection = connection;
        if (skylinkConnection == null) {
            errorDetailMessage = "SkylinkConnection does not exist.";
        } else {
            SkylinkConfig skylinkConfig = skylinkConnection.getConfig(remotePeerId);
            if (skylinkConfig == null) {
                errorDetailMessage = "SkylinkConfig does not exist.";
            } else {
                if (skylinkConfig.isReportVideoResolutionUntilStable()) {
                    return true;
                }
                errorDetailMessage = "SkylinkConfig indicated not to.";
            }
        }
        Logger.debug("a.a.a.a.a.a.u2", errorMessage + errorDetailMessage);
        return false;
    }

    /**
     * Returns the same literal that this class passes to Logger everywhere else.
     */
    public static String getClassTag() {
        return "a.a.a.a.a.a.u2";
    }

    /**
     * A null name list, when no enumerator can be built, counts as zero cameras, the same as an
     * empty list.
     */
    public final int getCameraCount() {
        String[] cameraNames = getCameraNames();
        if (cameraNames != null && cameraNames.length >= 1) {
            return cameraNames.length;
        }
        return 0;
    }

    /**
     * Returns a Boolean so that null can mean the answer is unknown because there is no
     * enumerator. True or false comes from the enumerator.
     */
    public Boolean isCameraFrontFacing(String videoDeviceName) {
        CameraEnumerator cameraEnumerator = getCameraEnumerator();
        if (cameraEnumerator == null) {
            Logger.debug("a.a.a.a.a.a.u2", "[SMS][isCamFront] " + "CameraEnumerator could not be obtained!");
            return null;
        }
        if (cameraEnumerator.isFrontFacing(videoDeviceName)) {
            return true;
        }
        return false;
    }

    /**
     * Only CAMERA_FRONT and CAMERA_BACK map to a real camera name, looked up by facing. Null maps
     * to noCameraMessage, and any other device maps to null.
     */
    public String getCameraNameForDevice(SkylinkConfig.VideoDevice videoDevice) {
        String cameraName;
        if (videoDevice == SkylinkConfig.VideoDevice.CAMERA_FRONT) {
            cameraName = getFrontCameraName();
        } else if (videoDevice == SkylinkConfig.VideoDevice.CAMERA_BACK) {
            cameraName = getBackCameraName();
        } else if (videoDevice == null) {
            cameraName = noCameraMessage;
        } else {
            cameraName = null;
        }
        return cameraName;
    }

    /** Creates the video view under the given lock, unless we are disconnecting. */
    public String createVideoViewSynced(SkylinkMedia skylinkMedia, NamedValue mediaLock) {
        // Returns the error text, or null when the view was created or reinitialised. While a
        // disconnect is under way no view is touched.
        String showErrorResult;
        Utils.lockWaiting(mediaLock);
        synchronized (mediaLock) {
            Utils.lockAcquired(mediaLock);
            if (connection.isDisconnecting()) {
                showErrorResult = "We are disconnecting from the room.";
            } else {
                showErrorResult = createAndSetVideoView(skylinkMedia, mediaLock);
            }
            // The release is logged before the method leaves the synchronized block; the monitor
            // itself is freed on return.
            Utils.lockReleased(mediaLock);
            return showErrorResult;
        }
    }

    /**
     * Adds a suffix to the message, logs it as an error, and delivers it through onReceiveError as
     * MEDIA_CREATE_FAILED with only a contextDescription, without a media id.
     */
    public final void logVideoWarning(String str, String str2) {
        SkylinkError skylinkError = SkylinkError.MEDIA_CREATE_FAILED;
        str2 = str2 + " Due to this error, local video may not be possible!";
        Logger.error("a.a.a.a.a.a.u2", str2);

        HashMap<String, Object> errorData = new HashMap<>();
        errorData.put("contextDescription", str2);
        connection.getLifeCycleListener().onReceiveError(skylinkError, errorData);

        Logger.debug("a.a.a.a.a.a.u2", str + " " + str2 + " Warned user on error via LifeCycleListener.onWarning with SkylinkError: " + skylinkError.getCode() + ".");
    }

    /**
     * Takes the static lock, then posts the release to the UI thread, so the view is released
     * after this method has returned.
     */
    public void releaseVideoView(final SurfaceViewRenderer videoView) {
        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            if (videoView == null) {
                return;
            }
            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoView.release();
                }
            });
        }
        Utils.lockReleased(lock);
    }

    /**
     * Returns false only when there is no media, no audio track, or the media is UNAVAILABLE. True
     * means the change was queued on the PC thread, not that it has happened.
     */
    public boolean muteAudio(final SkylinkMedia skylinkMedia, final boolean muteAudio) {

        if (skylinkMedia == null || skylinkMedia.getAudioTrack() == null ||
                skylinkMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            return false;
        }

        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                AudioTrack audioTrack = skylinkMedia.getAudioTrack();
                // An enabled state equal to the mute flag means a change is needed. For example,
                // muteAudio=true with an enabled track disables it and reports MUTED. A track
                // already in the wanted state sends no notification.
                if (audioTrack.enabled() == muteAudio) {
                    audioTrack.setEnabled(!muteAudio);
                    SkylinkMedia.MediaState mediaState = muteAudio ? SkylinkMedia.MediaState.MUTED : SkylinkMedia.MediaState.ACTIVE;
                    mediaStateNotifier.changeLocalSkylinkMediaState(skylinkMedia, mediaState, true);
                }
            }
        });
        return true;
    }

    /**
     * Same preconditions and return meaning as muteAudio. giveNewPrivilege first asks for capture
     * to be turned on, then the track's enabled state and the MUTED or ACTIVE notification are
     * applied.
     */
    public boolean muteVideo(final SkylinkMedia skylinkMedia, final boolean muteVideo, final boolean giveNewPrivilege) {

        if (skylinkMedia == null || skylinkMedia.getVideoTrack() == null ||
                skylinkMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            return false;
        }
        connection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                if (giveNewPrivilege) {
                    // ignoreSession is false here, so a stopped capture is queued to restart
                    // without its own ACTIVE report. That restart task runs after this one, so the
                    // state below is reported before capture resumes.
                    toggleVideoCapture(skylinkMedia, true, false);
                }

                VideoTrack videoTrack = skylinkMedia.getVideoTrack();
                if (videoTrack.enabled() == muteVideo) {
                    videoTrack.setEnabled(!muteVideo);
                }

                // Unlike muteAudio, the state is reported even when the track already matched. A
                // repeated unmute therefore sends ACTIVE again.
                SkylinkMedia.MediaState mediaState = muteVideo ? SkylinkMedia.MediaState.MUTED : SkylinkMedia.MediaState.ACTIVE;
                mediaStateNotifier.changeLocalSkylinkMediaState(skylinkMedia, mediaState, true);
            }
        });

        return true;
    }

    /**
     * Applies to every available local camera media. Views are mirrored when the named camera
     * faces front and the config asks for mirroring of the local front camera, and unmirrored when
     * it does not face front. Returns true if at least one view was mirrored, and false on any
     * failure.
     */
    public final boolean mirrorLocalView(String videoDeviceName) {
        String tag = "[SMS][mirrorLocalView]<" + SkylinkConnection.getThreadName() + "> ";
        List<SkylinkMedia> fetchedList = mediaStateNotifier.getAvailableLocalMediaList(SkylinkMedia.MediaType.VIDEO_CAMERA);
        String detailMessage = "";
        String errorMessage;
        if (fetchedList != null && fetchedList.size() != 0) {
            detailMessage = "Current Video Device: \"" + videoDeviceName + "\" ";
            // A null answer means no enumerator, so the facing of the camera is unknown and
            // nothing is changed.
            Boolean isFrontFacing = isCameraFrontFacing(videoDeviceName);
            if (isFrontFacing == null) {
                errorMessage = tag + "Failed as unable to check if camera (" + videoDeviceName + ") was front facing!";
            } else if (getConfig().isMirrorLocalFrontCameraView()) {
                boolean isMirrored = false;
                for (SkylinkMedia skylinkMedia : fetchedList) {
                    SurfaceViewRenderer localVideoRenderer = skylinkMedia.getVideoView();
                    // A media without a view is skipped, and the remaining views are still
                    // processed.
                    if (localVideoRenderer == null) {
                        Logger.error("a.a.a.a.a.a.u2", tag + "Failed as local video view from camera is null!");
                        continue;
                    }
                    if (isFrontFacing) {
                        localVideoRenderer.setMirror(true);
                        detailMessage = tag + "Success! Front camera has been mirrored.\r\n" + detailMessage;
                        Logger.debug("a.a.a.a.a.a.u2", detailMessage);
                        isMirrored = true;
                        continue;
                    }
                    localVideoRenderer.setMirror(false);
                    Logger.error("a.a.a.a.a.a.u2", tag + "Failed as current Video Device is not facing front camera!");
                }
                return isMirrored;
            } else {
                errorMessage = tag + "Failed as SkylinkConfig is not set to mirror local view!\r\n" + detailMessage;
            }
        } else {
            errorMessage = tag + "Failed as local media from camera is not available!" + detailMessage;
        }
        Logger.error("a.a.a.a.a.a.u2", errorMessage);
        return false;
    }

    /**
     * Returns null when no enumerator can be built; otherwise it returns the enumerator's device
     * names in its own order.
     */
    public String[] getCameraNames() {
        String tag = "[SMS][getCamNames]<" + SkylinkConnection.getThreadName() + "> ";
        String errorMessage = tag + "Unable to get camera names as ";

        CameraEnumerator cameraEnumerator = getCameraEnumerator();
        if (cameraEnumerator == null) {
            errorMessage += "we could not get CameraEnumerator!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
            return null;
        }
        String[] cameraNames = cameraEnumerator.getDeviceNames();

        String debugMessage = tag + "Camera names are: \"" + cameraNames.toString() + "\"";
        Logger.debug("a.a.a.a.a.a.u2", debugMessage);
        return cameraNames;
    }

    public final SkylinkConfig getConfig() {
        // A null peer id requests the connection's own config rather than a peer's.
        return connection.getConfig(null);
    }

    /**
     * Returns the first name in enumeration order that the enumerator reports as back facing, or
     * null.
     */
    public String getBackCameraName() {
        String tag = "[SMS][getNameBackCam]<" + SkylinkConnection.getThreadName() + "> ";
        String errorMessage = tag + "Unable to get name of back facing camera as ";
        CameraEnumerator cameraEnumerator = getCameraEnumerator();
        if (cameraEnumerator == null) {
            errorMessage += "we could not get CameraEnumerator!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        }

        String[] cameraNames = getCameraNames();
        if (cameraNames != null) {
            for (String cameraName : cameraNames) {
                if (cameraEnumerator.isBackFacing(cameraName)) {
                    String debugMessage = tag + "Name of back facing camera is \"" + cameraName + "\".";
                    Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                    return cameraName;
                }
            }
        }

        errorMessage += "no back facing camera was found!";
        Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        return null;
    }

    /**
     * Returns the first name in enumeration order that the enumerator reports as front facing.
     * Null is returned for no names or no front camera.
     */
    public String getFrontCameraName() {
        String tag = "[SMS][getNameFrontCam]<" + SkylinkConnection.getThreadName() + "> ";
        String errorMessage = tag + "Unable to get name of front facing camera as ";
        CameraEnumerator cameraEnumerator = getCameraEnumerator();
        if (cameraEnumerator == null) {
            errorMessage += "we could not get CameraEnumerator!";
            Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        }

        String[] cameraNames = getCameraNames();
        if (cameraNames == null || cameraNames.length == 0) {
            return null;
        }
        for (String cameraName : cameraNames) {
            if (cameraEnumerator.isFrontFacing(cameraName)) {
                String debugMessage = tag + "Name of front facing camera is \"" + cameraName + "\".";
                Logger.debug("a.a.a.a.a.a.u2", debugMessage);
                return cameraName;
            }
        }

        errorMessage += "no front facing camera was found!";
        Logger.debug("a.a.a.a.a.a.u2", errorMessage);
        return null;
    }

    /** Observer that removes the loopback Peer once a PC becomes available. */
    public Peer.Observer getPeerObserverForFirstVidRes() {
        // When a connection becomes available, any loopback peer present at that moment is removed
        // on the PC thread. The loopback peer is read when the callback fires, not when the task
        // runs, and the remotePeerId argument plays no part.
        return new Peer.Observer() {
            @Override
            public void onPcAvailable(String remotePeerId) {
                SkylinkConnection skylinkConnection = connection;
                final PeerManager peerManager = skylinkConnection.peerService;
                final Peer loopbackPeer = peerManager.loopbackPeer;
                if (loopbackPeer != null) {
                    skylinkConnection.runOnPcThread(new Runnable() {
                        @Override
                        public void run() {
                            String tag = "[SMS][Peer][Obs][onPcAvailable]<" + SkylinkConnection.getThreadName() + "> ";
                            SkylinkConnection.checkThread(tag, "PC");
                            String debugMessage = tag + "loopPeer stable & removing...";
                            Logger.debug(MediaService.getClassTag(), debugMessage);
                            // The loopback peer is removed by id through the PeerManager, with
                            // false as the second argument.
                            peerManager.removeRemotePeer(loopbackPeer.peerId, false);
                            Logger.debug("a.a.a.a.a.a.u2", tag + "loopPeer removed.");
                        }
                    });
                }
            }
        };
    }

    /**
     * Created per view by initVideoView, with peerId and videoId set right after. These ids link
     * renderer callbacks back to the peer and SkylinkMedia.
     */
    public class VideoRendererListener implements RendererCommon.RendererEvents {
        public String peerId;
        /**
         * Set in setPeerId. It decides whether a callback is suppressed only while disconnecting
         * (self) or whenever the connection is unavailable (remote).
         */
        public boolean isSelfPeer;
        public String peerLabel;
        public String videoId;

        @Override
        public void onFirstFrameRendered() {
            // The first frame is only logged, on the UI thread under disconnectMediaLock, and
            // nothing is logged once a disconnect has started.
            final String lockTag = Utils.getLockTag();
            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NamedValue mediaLock = SkylinkConnection.disconnectMediaLock;
                    Utils.lockWaiting(mediaLock, lockTag);
                    synchronized (mediaLock) {
                        Utils.lockAcquired(mediaLock, lockTag);
                        if (connection.isDisconnecting()) {
                            return;
                        }

                        Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer] First Frame rendered for " + peerLabel + ".");
                    }
                    Utils.lockReleased(mediaLock, lockTag);
                }
            });
        }

        @Override
        public void onFrameResolutionChanged(int frameWidth, int frameHeight, int rotation) {
            final String lockTag = Utils.getLockTag();
            final String debugMessage = "Res Changed for " + peerLabel + " to (W:H:R): " + frameWidth + "x" + frameHeight + "x" + rotation + ".";
            // The size holds width and height as reported; rotation is only logged and not applied
            // to the size.
            final Point size = new Point(frameWidth, frameHeight);
            connection.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NamedValue mediaLock = SkylinkConnection.disconnectMediaLock;
                    Utils.lockWaiting(mediaLock, lockTag);
                    synchronized (mediaLock) {
                        Utils.lockAcquired(mediaLock, lockTag);
                        if (isSelfPeer && connection.isDisconnecting()) {
                            return;
                        }
                        if (!isSelfPeer && connection.isUnavailable()) {
                            return;
                        }

                        SkylinkMedia skylinkMedia = mediaStateNotifier.getSkylinkMedia(videoId);
                        if (skylinkMedia == null) {
                            return;
                        }

                        String remotePeerId = peerId;
                        // In an MCU room the view's peer id may not be the media's owner, so the
                        // owner found through the media id is reported instead.
                        if (connection.mcuRoom) {
                            Peer peer = mediaStateNotifier.getPeerByMediaId(videoId);
                            if (peer != null) {
                                remotePeerId = peer.peerId;
                            }
                        }

                        Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer][onFrameResChanged]<" + SkylinkConnection.getThreadName() + "> " + debugMessage);
                        // No size event is sent for media that is UNAVAILABLE.
                        if (skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
                            connection.getMediaListener().onChangeVideoSize(
                                    size, skylinkMedia, remotePeerId
                            );
                        }
                    }
                    Utils.lockReleased(mediaLock, lockTag);
                }
            });

            final NamedValue mediaLock = SkylinkConnection.disconnectMediaLock;
            Utils.lockWaiting(mediaLock, lockTag);
            synchronized (mediaLock) {
                Utils.lockAcquired(mediaLock, lockTag);
                if (isSelfPeer && connection.isDisconnecting()) {
                    return;
                }
                if (!isSelfPeer && connection.isUnavailable()) {
                    return;
                }
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer][onFrameResChanged]<" + SkylinkConnection.getThreadName() + "> " + debugMessage);
                Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer][onFrameResChanged]<Going to report resolution...");
                // peerId is the view's own peer, so a self view leads to a self report and a
                // remote view reports for that peer.
                String errorMessage = MediaService.this.reportVideoResolutionIfAllowed(peerId, videoId);
                if (errorMessage != null) {
                    Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer][onFrameResChanged]<Not auto triggered for Peer ("
                            + peerId + ") due to error: " + errorMessage + ".");
                } else {
                    Logger.debug("a.a.a.a.a.a.u2", "[SMS][Renderer][onFrameResChanged]<Going to report resolution..."
                            + "[SMS][Renderer][onFrameResChanged]<Auto reported on dimension change for Peer ("
                            + peerId + ").");
                }
                return;
            }
        }

        /**
         * Marks the view as self or remote and sets the label used in logs, either "Self" or "Peer
         * " followed by the id. It needs connection.peerService to exist.
         */
        public void setPeerId(String remotePeerId) {
            peerId = remotePeerId;
            peerLabel = remotePeerId;

            if (connection.peerService.isSelfPeerId(remotePeerId)) {
                isSelfPeer = true;
                peerLabel = "Self";
            } else {
                isSelfPeer = false;
                peerLabel = "Peer " + peerLabel;
            }
        }

        public String getPeerId() {
            return peerId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String customMediaId) {
            videoId = customMediaId;
        }
    }

    public enum CameraState {
        CAMERA_OPENED,
        CAMERA_CLOSED,
        CAMERA_SWITCHED
    }
}
