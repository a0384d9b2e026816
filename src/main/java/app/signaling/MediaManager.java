/*
 * Keeps the local media in a list and the remote media in per-peer maps, and moves each remote
 * media through an incomplete stage until it has both a media id from a signalling media-info
 * payload and an RTP transceiver from the peer connection. Only then is it stored in the peer's
 * remote map and reported to the listener. New local media is checked against the config and
 * appended to the list. On the PC thread a copy of it is added as a track to the self peer and to
 * the MCU peer or every remote peer, followed by an offer or a restart. State changes go through
 * the mute and capture helpers and are sent to each peer holding a copy, teardown removes senders
 * and disposes capturers and sources, and two payload listeners handle media-info and recording
 * events under disconnectMsgLock.
 */
package app.signaling;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaSource;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoTrack;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Manages the local and remote SkylinkMedia of a SkylinkConnection.
 */
public class MediaManager {

    /**
     * Resolves to this class's fully qualified name through the nested holder's enclosing class,
     * and is the tag for most Logger calls here; a few calls log under a Peer tag string or a
     * helper tag instead.
     */
    public static final String logTag = LogTagHolder.class.getEnclosingClass().getName();

    /**
     * Supplies the configs, the peer service, the camera service, the thread checks and the UI and
     * PC thread posting that almost every method here depends on.
     */
    public SkylinkConnection connection;

    /**
     * Carries out the actual audio and video muting, the capture toggling and the transceiver
     * lookup by track id; this class only decides which media to hand to it.
     */
    public MediaService localMediaHandler;

    /**
     * Receives the media-added, local-audio-set, local-video-set and state-changed callbacks. The
     * constructor assigns a PeerSessionHandler to it, so that type must be usable as a
     * SkylinkEventListener.
     */
    public SkylinkEventListener listener;

    /**
     * Local media in the order it was added. The lookups below return the first match, so when
     * several media of one kind exist the earliest wins. Inside this class the list is emptied
     * only by disposeAllLocalMedia; destroyLocalMediaById marks an entry UNAVAILABLE but leaves it
     * in the list.
     */
    public List<SkylinkMedia> localMediaList;

    public SkylinkConfig.VideoDevice videoDevice = null;

    /**
     * Empty nested type whose only role here is to give logTag its value through
     * getEnclosingClass.
     */
    public static final class LogTagHolder {}

    /**
     * Starts with an empty local media list and stores the three collaborators as given, without
     * null checks.
     */
    public MediaManager(SkylinkConnection _connection, MediaService _localMediaHandler, PeerSessionHandler _listener) {
        connection = _connection;
        localMediaHandler = _localMediaHandler;
        listener = _listener;
        localMediaList = new ArrayList<>();
    }

    /**
     * With a non-null type, keeps only media of exactly that type that are not UNAVAILABLE; with a
     * null type the filter is skipped and every local media is returned, UNAVAILABLE ones
     * included. Returns null, not an empty list, when nothing matches, and createLocalMedia reads
     * that null as "not running". Example: list [AUDIO_MIC active, VIDEO_CAMERA UNAVAILABLE] with
     * type VIDEO_CAMERA gives null, while type AUDIO_MIC gives a one-element list.
     */
    public List<SkylinkMedia> getAvailableLocalMediaList(SkylinkMedia.MediaType mediaType) {
        String rootTag = "[SMM][getAvailableSkylinkMediaListLocal]";
        String logA = rootTag + "(" + mediaType + ") ";
        List<SkylinkMedia> list = new ArrayList<>();
        for (SkylinkMedia media : localMediaList) {
            // The UNAVAILABLE filter sits inside the mediaType check, so it applies only when a
            // type is given.
            if (mediaType != null &&
                    (media.getMediaType() != mediaType || media.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE)) {
                continue;
            }
            String logB = logA + "Found media (" + media.getMediaId() + ").";
            Logger.debug(logTag, logB);
            list.add(media);
        }
        if (list.size() == 0) {
            String logB = logA +  "Unable to find media of this mediaType from local media.";
            Logger.debug(logTag, logB);
            return null;
        }
        String logB = logA + "Found " + list.size()+ " media of this mediaType from local media.";
        Logger.debug(logTag, logB);
        return list;
    }

    /**
     * Linear search by media id that ignores state, so an UNAVAILABLE media that is still in the
     * list is returned. A null id returns null without scanning.
     */
    public SkylinkMedia getLocalMediaById(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        for (SkylinkMedia m : localMediaList) {
            if (mediaId.equals(m.getMediaId())) return m;
        }
        return null;
    }

    /**
     * Returns the first non-video entry whatever its state, so it can be an UNAVAILABLE media left
     * in the list by destroyLocalMediaById.
     */
    public SkylinkMedia getLocalAudioMedia() {
        for (SkylinkMedia m : localMediaList) {
            if (! m.isVideo()) return m;
        }
        return null;
    }

    /**
     * Stops at the first non-video media even when its audio track is null, so later audio media
     * are never consulted.
     */
    public AudioTrack getLocalAudioTrack() {
        for (SkylinkMedia m : localMediaList) {
            if (! m.isVideo()) return m.getAudioTrack();
        }
        return null;
    }

    /**
     * Same rule as the audio getter: the first video media decides, and its track may be null.
     */
    public VideoTrack getLocalVideoTrack() {
        for (SkylinkMedia m : localMediaList) {
            if (m.isVideo()) return m.getVideoTrack();
        }
        return null;
    }

    /**
     * With a media id, audioOnly alone chooses between muteAudio and muteVideo for that one media,
     * without checking its kind; an unknown id does nothing. changeLocalMediaStateInternal passes
     * !isVideo as audioOnly, so the kind matches there.
     */
    public void setLocalMediaState(String mediaId, boolean mute, final boolean audioOnly) {
        // If mediaId is available
        if (mediaId != null) {
            SkylinkMedia media = this.getLocalMediaById(mediaId);
            if (media == null) {
                return;
            }
            if (audioOnly) {
                localMediaHandler.muteAudio(media, mute);
            } else {
                localMediaHandler.muteVideo(media, mute, true);
            }
            return;
        }
        // With a null id, every local media of the kind chosen by audioOnly is updated, whatever
        // its state. For example, audioOnly false with mute true calls muteVideo on each video
        // entry and leaves audio untouched.
        for (SkylinkMedia media : localMediaList) {
            if (audioOnly && (! media.isVideo())){
                // Update all audio.
                localMediaHandler.muteAudio(media, mute);
            } else if ((! audioOnly) && media.isVideo()){
                // Update all video.
                localMediaHandler.muteVideo(media, mute, true);
            }
        }
    }

    /**
     * Takes the lock tag on the calling thread and posts onRecordingEvent to the UI thread, so
     * recording payloads are handled there under disconnectMsgLock with that tag.
     */
    private void scheduleMediaInfoEvent (final SkylinkBridge bridge) {
        final String tag = Utils.getLockTag();
        connection.runOnUiThread(() -> onRecordingEvent(tag, bridge));
    }

    /**
     * The returned listener runs onMediaInfoEvent directly on whatever thread delivers the
     * payload. The recording listener below posts to the UI thread instead.
     */
    public SkylinkBridge.PayloadListener getMediaInfoEventListener() {
        return this::onMediaInfoEvent;
    }

    /**
     * Payload fields are read as follows: mid is the sending peer id, label the media id, sourceId
     * the transceiver mid and data the metadata. Checked payloads of a kind that the local config
     * receives are passed to createOrUpdateRemoteSkylinkMedia for the sending peer while
     * disconnectMsgLock is held.
     */
    private void onMediaInfoEvent(final SkylinkBridge bridge) {
        final String tag = Utils.getLockTag();
        final String peerId = bridge.mid;
        final String mediaId = bridge.label;
        final SkylinkMedia.MediaType mediaType = bridge.mediaType;
        final SkylinkMedia.MediaState mediaState = bridge.mediaState;
        final String transceiverMid = bridge.sourceId;
        final Object metadata = bridge.data;

        // Check if required values are available
        if (mediaId == null || mediaType == null || mediaState == null || transceiverMid == null) {
            String errorMsg = "[MediaInfoEvent][Ltn] Unable to read one or more required values: " +
                    "mediaId:" + mediaId + ", mediaType:" + mediaType + ", mediaState:" +
                    mediaState + ", transceiverMid: " + transceiverMid + ".";
            Logger.error(logTag, errorMsg);
            return;
        }
        String logA = "[MediaInfoEvent][Ltn]" + "(From:" + peerId + ")" +
                "(Media:" + mediaId + ") ";
        String logB = logA + "Type:" + mediaType + " State:" + mediaState + " TMID:" +
                transceiverMid + " media's metadata:" + metadata + ".";
        Logger.debug(logTag, logB);
        // ignore the media info if not required
        boolean isAudio = (mediaType == SkylinkMedia.MediaType.AUDIO_MIC ||
                mediaType == SkylinkMedia.MediaType.AUDIO);
        boolean isRequired = isAudio ? connection.getConfig(null).hasAudioReceive() :
                this.connection.getConfig(null).hasVideoReceive();
        if (! isRequired) {
            return;
        }
        // lockWaiting, lockAcquired and lockReleased bracket the synchronized block with the same
        // tag for tracing. Holding disconnectMsgLock keeps the peer lookup and the media creation
        // from interleaving with other code that synchronizes on this lock.
        Utils.lockWaiting(SkylinkConnection.disconnectMsgLock, tag);
        synchronized (SkylinkConnection.disconnectMsgLock) {
            Utils.lockAcquired(SkylinkConnection.disconnectMsgLock, tag);
            if (connection.isUnavailable()) {
                return;
            }
            Peer peer = connection.peerService.getPeer(peerId);
            // the callback is no longer required after its peer is unavailable
            if (peer == null) {
                return;
            }
            createOrUpdateRemoteSkylinkMedia(mediaId, mediaType, mediaState,
                    transceiverMid, metadata, peer);
        }
        Utils.lockReleased(SkylinkConnection.disconnectMsgLock, tag);
    }

    /**
     * Merges signalling data into the incomplete media keyed by the transceiver mid. If no entry
     * exists because the transceiver has not arrived yet, a new incomplete media is stored and the
     * method stops; addTransceiver later finds it by the same mid. With a null transceiver mid the
     * lookup is skipped and a new entry is always created.
     */
    public final void createNewRemoteMedia(String mid, SkylinkMedia.MediaType mediaType,
                              SkylinkMedia.MediaState mediaState,
                              String transceiverMid, Object metadata, Peer peer) {
        SkylinkMedia media = null;
        // Both this method and addTransceiver look up or insert in incompleteMediaMap while
        // holding the peer's monitor. Whichever half arrives first creates the entry and the
        // second updates it, so one transceiver mid does not end up with two incomplete media.
        synchronized (peer) {
            if (transceiverMid != null) {
                media = peer.incompleteMediaMap.get(transceiverMid);
            }

            if (media == null) {
                // No existing transceiverId with the same value, create a new media
                String logA = "[SMM][createNewRemoteMedia]";
                String logB = logA + "Creating and setting new incomplete SkylinkMedia.";
                Logger.debug(logTag, logB);
                media = new SkylinkMedia(mid, mediaType, transceiverMid, mediaState);
                media.mediaMetadata = metadata;
                peer.setIncompleteMedia(media);
                return;
            } else {
                String logA = "[SMM][createNewRemoteMedia]";
                String logB = logA + "Found existing incomplete SkylinkMedia, updating it.";
                Logger.debug(logTag, logB);
                media.mediaId = mid;
                media.mediaType = mediaType;
                media.mediaState = mediaState;
                media.mediaMetadata = metadata;
                // A transceiver whose tracks are not attached yet still has its completion posted
                // by addTransceiver, which completes the media once they are.
                if (media.transceiver != null && media.audioTrack == null && media.videoTrack == null) {
                    return;
                }
            }
        }
        // Runs after the peer's monitor is released. processRemoteMediaComplete returns false and
        // leaves the entry in place if the media still lacks a media id or a transceiver.
        processRemoteMediaComplete(media, peer);
    }

    /**
     * Decides between updating the state of an already complete remote media and creating or
     * merging an incomplete one. Media that already exists is looked up with the remote flag true,
     * as elsewhere in this class. For an existing media only the state is changed; its type and
     * metadata are not replaced.
     */
    public void createOrUpdateRemoteSkylinkMedia(String mid, SkylinkMedia.MediaType mediaType,
                                          SkylinkMedia.MediaState mediaState,
                                          String transceiverMid, Object metadata, Peer peer) {
        if (peer == null) {
            String logA = "[SMM][createOrUpdateRemoteSkylinkMedia]";
            String logB = logA + "FAILED! Unable to add for mediaId (" + mid +
                    ") as Peer is not available!";
            Logger.error(logTag, logB);
            return;
        }
        String logA = "[SMM][createOrUpdateRemoteSkylinkMedia]" +
                "(" + peer.peerId + ")(" + mid + ") ";
        Logger.debug(logTag, logA);
        // Check if there is an existing skylink media that has this mediaId.
        boolean hasExisting = false;
        // In an MCU room, media arriving on the MCU peer belongs to the remote peer that the MCU
        // maps from the transceiver mid, so existence is checked on that peer. If there is no
        // mapping, hasExisting stays false and the payload goes to createNewRemoteMedia on the MCU
        // peer itself.
        if (connection.mcuRoom && connection.peerService.getMcuPeer() != null &&
                connection.peerService.isPeerIdMcu(peer.peerId)) {
            String mcuPeerId = connection.peerService.getMcuPeer()
                    .getRemotePeerByTransceiverMid(transceiverMid);
            if (mcuPeerId != null) {
                Peer videoDataPeer = connection.peerService.getPeer(mcuPeerId);
                hasExisting = videoDataPeer != null && videoDataPeer.getMedia(mid, true) != null;
            }
        } else {
            hasExisting = peer.getMedia(mid, true) != null;
        }
        if (hasExisting) {
            // update its state only
            Peer videoDataPeer = peer;
            // Repeats the MCU mapping to find which peer holds the media; if the mapping fails,
            // the sending peer is kept as the data peer.
            if (connection.mcuRoom && connection.peerService.getMcuPeer() != null &&
                    connection.peerService.isPeerIdMcu(peer.peerId)) {
                String mcuPeerId = connection.peerService.getMcuPeer().
                        getRemotePeerByTransceiverMid(transceiverMid);
                if (mcuPeerId != null) {
                    Peer dataPeer = connection.peerService.getPeer(mcuPeerId);
                    if (dataPeer != null && dataPeer.getMedia(mid, true) != null) {
                        videoDataPeer = dataPeer;
                    }
                }

            }
            String dataPeerId = videoDataPeer.peerId;
            String logC = "[SMM][getSkylinkMedia]" + "[Remote]" + " (P:" + dataPeerId + ")(M:" + mid + ") ";
            PeerManager peerManager = connection.peerService;
            SkylinkMedia existingMedia = null;
            // A null data peer id makes the search fall back to every peer, taking the first one
            // that has remote media with this id.
            if (dataPeerId == null) {
                // Search the media in all Peers
                for (Peer p : peerManager.getPeers()) {
                    SkylinkMedia m = p.getMedia(mid, true);
                    if (m != null) {
                        Logger.debug(logTag, logC + "Found media from Peer " + p.peerId + ".");
                        existingMedia = m;
                        break;
                    }
                }
                if (existingMedia == null) {
                    Logger.debug(logTag, logC + "Unable to find media.");
                }
            } else {
                Peer dataPeer = peerManager.getPeer(dataPeerId);
                if (dataPeer == null) {
                    Logger.debug(logTag, logC + "Failed! Peer is not available.");
                } else {
                    existingMedia = dataPeer.getMedia(mid, true);
                    Logger.debug(logTag, logC + "Found media from Peer " + dataPeerId + ".");
                }
            }
            if (existingMedia != null) {
                // An unchanged state is a no-op with no event. Otherwise
                // changeRemoteSkylinkMediaState is called with fireEvent true, so the listener
                // hears about the change together with the data peer.
                if (existingMedia.getMediaState() == mediaState) {
                    String logB = "[SMM][updateExistingRemoteMedia]" +
                            "Found existing complete SkylinkMedia, " +
                            "but the state is the same, no need to update it.";
                    Logger.debug(logTag, logB);
                } else {
                    String logB = "[SMM][updateExistingRemoteMedia]" +
                            "Found existing complete SkylinkMedia, will update its state.";
                    Logger.debug(logTag, logB);
                    changeRemoteSkylinkMediaState(existingMedia, mediaState,
                            videoDataPeer, true);
                }
            }
        } else {
            // create new skylink media
            createNewRemoteMedia(mid, mediaType, mediaState, transceiverMid, metadata, peer);
        }
    }

    /**
     * A remote media is complete once it has a non-null media id, from signalling, and a non-null
     * transceiver, from addTransceiver. Each half calls this method, and it returns false until
     * both are present, leaving the entry in incompleteMediaMap. Once complete, the entry is
     * removed from that map and the media is registered through addSkylinkMedia as remote media,
     * whose result is returned.
     */
    public boolean processRemoteMediaComplete(SkylinkMedia media, Peer peer) {
        if (media == null || peer == null) {
            String rootTag = "[SMM][procRemoteMediaComp]";
            String logA = rootTag + "FAILED! Media(" + media + ") or peer(" + peer + ") was unavailable.";
            Logger.error(logTag, logA);
            return false;
        }
        String rootTag = "[SMM][procRemoteMediaComp]";
        String logA = rootTag + "(" + peer.peerId + ") ";
        // The user agent check below only logs; it does not change how the media is handled.
        ChannelHandle channelHandle = peer.peerInfo;
        if (channelHandle != null) {
            String userAgent = channelHandle.getAgent();
            if (!"Android".equals(userAgent) && !"iOS".equals(userAgent) && !userAgent.startsWith("mcu")) {
                String logB = logA + "Peer will be treated as a Web Peer: " +
                        "(" + userAgent + ")!";
                Logger.debug(logTag, logB);
            }
        }
        String mediaId = media.getMediaId();
        if (mediaId == null) {
            String logB = logA + "Media is not complete yet as it does not have mediaId!";
            Logger.debug(logTag, logB);
            return false;
        }
        if (media.transceiver == null) {
            String logB = logA + "Media is not complete yet as it does not have Transceiver!";
            Logger.debug(logTag, logB);
            return false;
        }
        String logB = logA + "Media (" + (media.isVideo() ? "video" : "audio") +
                ": " + mediaId + ") is now complete as it has both MediaId and Transceiver!";
        Logger.debug(logTag, logB);
        // now is complete
        String mid = media.mid;
        // Removal by identity also covers an entry whose map key differs from media.mid; the loop
        // breaks right after the removal.
        if (mid == null) {
            // this media probably is just created, loop through all incomplete media to
            // find out the id
            for (String mid2 : peer.incompleteMediaMap.keySet()) {
                SkylinkMedia m = peer.incompleteMediaMap.get(mid2);
                if (m == media) {
                    peer.incompleteMediaMap.remove(mid2);
                    break;
                }
            }
        } else {
            peer.incompleteMediaMap.remove(mid);
        }
        // process the media info and add to the peer
        return addSkylinkMedia(media, peer, false);
    }

    /**
     * Handles a transceiver from the peer connection. If the peer's config does not receive this
     * kind, the incoming track is disabled, the direction is changed and no media is created.
     * Otherwise the incomplete media for the transceiver mid is looked up or created under the
     * peer's monitor and given the transceiver, and then completeRemoteMedia is posted to the UI
     * thread to attach tracks and try completion.
     */
    public void addTransceiver(RtpTransceiver transceiver, Peer peer) {
        if (peer == null) {
            return;
        }
        String peerId = peer.peerId;
        String rootTag = "[SMM][addTransceiver]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + ">(" + peerId + ")";
        String logB = logA + " Processing transceiver...";
        Logger.debug(logTag, logB);
        if (transceiver == null) {
            logB = logA + " Failed! Transceiver was null!";
            Logger.error(logTag, logB);
            return;
        }
        MediaStreamTrack.MediaType rtcMediaType = transceiver.getMediaType();
        // Without a config for this peer the transceiver is ignored entirely, with nothing
        // disabled and no media created.
        SkylinkConfig config = connection.getConfig(peerId);
        if (config == null) {
            return;
        }
        boolean hasAudioReceive = config.hasAudioReceive();
        boolean hasVideoReceive = config.hasVideoReceive();

        // If receiving this media type is not allowed
        if ((MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO == rtcMediaType && ! hasAudioReceive)
                || (MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO == rtcMediaType && ! hasVideoReceive)) {
            String newRootTag = logA + "[NewDir] ";
            logB = newRootTag + "Got media " + rtcMediaType + " but our config does not allow " +
                    "us to receive it!";
            Logger.debug(logTag, logB);
            RtpReceiver receiver = transceiver.getReceiver();
            if (receiver != null) {
                MediaStreamTrack mediaStreamTrack = receiver.track();
                if (mediaStreamTrack != null) {
                    // prevent incoming media track from playing out
                    // before renegotiation is complete
                    mediaStreamTrack.setEnabled(false);
                    logB = newRootTag + "Disabled mediaStreamTrack to avoid any audio reaching " +
                            "user before renegotiation is complete.";
                    Logger.debug(logTag, logB);
                }
            }
            // Set the direction accordingly
            RtpTransceiver.RtpTransceiverDirection currentDirection =
                    transceiver.getCurrentDirection();
            // INACTIVE is the default, so any current direction outside the four listed cases ends
            // as INACTIVE.
            RtpTransceiver.RtpTransceiverDirection direction = RtpTransceiver.RtpTransceiverDirection.INACTIVE;
            // A null current direction means the transceiver has not been negotiated yet, so the
            // result depends on whether we are allowed to send this kind. Example: an audio
            // transceiver with hasAudioSend true becomes SEND_ONLY, and with it false stays
            // INACTIVE. A negotiated SEND_RECV becomes SEND_ONLY, and RECV_ONLY becomes INACTIVE.
            if (currentDirection == null) {
                if ((MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO == rtcMediaType &&
                        config.hasAudioSend()) ||
                        (MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO == rtcMediaType &&
                                config.hasVideoSend())) {
                    direction = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
                }
            } else {
                switch (currentDirection) {
                    case SEND_RECV:
                    case SEND_ONLY:
                        direction = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
                        break;
                    case RECV_ONLY:
                    case INACTIVE:
                        direction = RtpTransceiver.RtpTransceiverDirection.INACTIVE;
                        break;
                    default:
                        break;
                }
            }
            transceiver.setDirection(direction);
            logB = newRootTag + "Set new direction to " + direction;
            Logger.debug(logTag, logB);
            return;
        }
        String newRootTag = logA + " ";
        // Create a new SkylinkMedia object for the transceiver
        SkylinkMedia media;
        boolean isNew = false;
        String mid = transceiver.getMid();
        // The monitor pairs with the one in createNewRemoteMedia so the lookup-or-insert on
        // incompleteMediaMap happens once for each transceiver mid.
        synchronized (peer) {
            media = peer.incompleteMediaMap.get(mid);
            if (media == null) {
                media = new SkylinkMedia();
                logB = newRootTag + "Creating and setting new incomplete SkylinkMedia.";
                isNew = true;
            } else {
                logB = newRootTag + "Found existing incomplete SkylinkMedia, updating it.";
            }
            Logger.debug(logTag, logB);
            // Update the media object with the transceiver
            media.setTransceiver(transceiver);
            logB = newRootTag + "Updated transceiver into SkylinkMedia.";
            Logger.debug(logTag, logB);
            if (isNew) {
                peer.setIncompleteMedia(media);
            }
        }
        // The lambda needs an effectively final variable, and media is reassigned above.
        SkylinkMedia finalMedia = media;
        // Completion is posted rather than run here, so it happens after the monitor is released.
        // It may then find that onMediaInfoEvent has already filled in the media id.
        connection.runOnUiThread(() -> completeRemoteMedia(finalMedia, peerId, peer));
    }

    /**
     * Uses connection.cameraService, not localMediaHandler, to fill the media's tracks from its
     * transceiver. If that service is null the media stays incomplete. This is the completion that
     * createNewRemoteMedia relies on when a transceiver has no tracks yet.
     */
    private void completeRemoteMedia(SkylinkMedia media, String peerId, Peer peer) {
        MediaService mediaService =  connection.cameraService;
        if (mediaService == null) {
            return;
        }
        mediaService.addMediaFromTransceiver(media, peerId);
        processRemoteMediaComplete(media, peer);
    }

    /**
     * Stores the media under its media id in the peer's local or remote map and tells the
     * listener, with the id of the peer that finally received it. A null peer, null media or null
     * media id returns false and fires no event. An existing entry with the same id is replaced.
     */
    public boolean addSkylinkMedia(SkylinkMedia media, Peer videoDataPeer, boolean isLocal) {
        if (videoDataPeer == null) {
            return false;
        }
        // Check if the current media is MCU's mixin stream which needs
        // to be forwarded to another peer.
        if (!isLocal && connection.mcuRoom &&
                connection.peerService.getMcuPeer() != null &&
                connection.peerService.isPeerIdMcu(videoDataPeer.peerId)) {
            // Remote media arriving on the MCU peer is redirected to the peer that the MCU maps
            // from media.mid. If there is no mapping, or that peer is gone, false is returned and
            // nothing is stored.
            String dataPeerId = connection.peerService.getMcuPeer()
                    .getRemotePeerByTransceiverMid(media.mid);
            if (dataPeerId == null) {
                return false;
            }
            videoDataPeer = connection.peerService.getPeer(dataPeerId);
            if (videoDataPeer == null) {
                return false;
            }
        }
        String mediaId = null;
        boolean result = false;
        String rootTag = "[Peer][addSkylinkMedia]";
        String prefix = rootTag + "[" + (isLocal ? "Local" : "remote") + "]" +
                "(" + videoDataPeer.peerId + ") ";
        if (media == null) {
            String logA = prefix + "Failed! local skylinkMedia object was null!";
            Logger.error("sg.com.norreto.skylink.sdk.rtc.Peer", logA);
        } else {
            mediaId = media.getMediaId();
            if (mediaId != null) {
                if (isLocal) {
                    videoDataPeer.localMediaMap.put(mediaId, media);
                } else {
                    videoDataPeer.remoteMediaMap.put(mediaId, media);
                }
                String logB = prefix + "SkylinkMedia (" + mediaId + ") has been added.";
                Logger.debug("sg.com.norreto.skylink.sdk.rtc.Peer", logB);
                result = true;
            }
        }
        if (result) {
            listener.onSkylinkMediaAddedToPeer(media, videoDataPeer.peerId, isLocal);
        }
        return result;
    }

    /**
     * Checks the local list first, so a local id returns the original local object rather than a
     * copy held by a peer. It then returns the first remote media with this id found across all
     * peers, or null.
     */
    public SkylinkMedia getSkylinkMedia(String mediaId) {
        String rootTag = "[SMM][getSkylinkMedia]";
        String logA = rootTag;
        String logB = logA + "(" + mediaId + ") ";
        SkylinkMedia media;
        for (SkylinkMedia m : localMediaList) {
            if (m.getMediaId().equals(mediaId)) {
                logB += "Found media.";
                Logger.debug(logTag, logB);
                return m;
            }
        }
        if (connection.peerService == null) {
            return null;
        }
        for (Peer peer : connection.peerService.getPeers()) {
            media = peer.getMedia(mediaId, true);
            if (media != null) {
                logB += "Found media from Peer " + peer.peerId + ".";
                Logger.debug(logTag, logB);
                return media;
            }
        }
        logB += "Unable to find media.";
        Logger.debug(logTag, logB);
        return null;
    }

    /**
     * Must run on the PC thread. A null peer means every peer from the peer service, and a null
     * localMedia means every entry of the local list. Each peer and media pair gets a fresh
     * copyMedia result, and addLocalMediaToPeer writes the sender and stream id onto that copy. No
     * restart or offer is sent here, and the per-pair results are ignored.
     */
    public void addCurrentLocalMediaToPeer(SkylinkMedia localMedia, Peer peer) {
        String rootTag = "[SMM][addCurLocalMediaToPeer]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logA, "PC");
        String logB = logA + "Starting method...";
        Logger.debug(logTag, logB);

        Collection<Peer> peerList;
        if (peer == null) {
            logB = logA + "Adding for all remote Peer(s).";
            Logger.debug(logTag, logB);
            peerList = connection.peerService.getPeers();
        } else {
            // Both branches produce a collection, so one nested loop serves the single-peer and
            // all-peers cases.
            peerList = Arrays.asList(peer);
            logB = logA + "Adding for just remote Peer " + peer.peerId + ".";
            Logger.debug(logTag, logB);
        }

        List<SkylinkMedia> mediaList;
        if (localMedia == null) {
            mediaList = localMediaList;
            logB = logA + "Adding all currently available media.";
            Logger.debug(logTag, logB);
        } else {
            mediaList = Arrays.asList(localMedia);
            logB = logA + "Adding only this media (" + localMedia.getMediaId() + ")";
            Logger.debug(logTag, logB);
        }
        for (Peer mPeer : peerList) {
            for (SkylinkMedia media : mediaList) {
                SkylinkMedia mediaClone = SkylinkMedia.copyMedia(media);
                logB = logA + "Adding to Peer " + mPeer.peerId +
                        " media (" + media.getMediaId() + ").";
                Logger.debug(logTag, logB);
                addLocalMediaToPeer(mediaClone, mPeer);
            }
        }
    }

    /**
     * The peer must be non-null, since its id is read before any check. Media that is null, has no
     * track, targets a relayed peer, or is of a kind the config does not send is rejected.
     * Otherwise its track is added to the peer connection and the new sender is recorded on the
     * media. If this kind is not received, its transceiver is set to SEND_ONLY, and then the media
     * is registered as local media on the peer. No renegotiation happens here; callers send the
     * restart or offer.
     */
    public final boolean addLocalMediaToPeer(SkylinkMedia media, Peer peer) {
        String rootTag = "[SMM][addLocalMediaToPeer]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + ">";
        SkylinkConnection.checkThread(logA, "PC");
        boolean result = false;

        String peerId = peer.peerId;
        String logB = logA + "(" + peerId + ") ";
        if (media == null) {
            logB += "Failed! SkylinkMedia was not available!";
            Logger.debug(logTag, logB);
            return false;
        }
        if (media.getTrack() == null) {
            logB += "Failed! Media track was not available!";
            Logger.debug(logTag, logB);
            return false;
        }
        PeerManager peerManager = this.connection.peerService;
        if(peerManager.isRelayedPeer(peerId)) {
            logB += "NOT adding media for MCU remote Peer!";
            Logger.debug(logTag, logB);
            return false;
        }
        SkylinkConfig config = connection.getConfig(peerId);
        boolean hasAudioSend = config.hasAudioSend();
        boolean hasVideoSend = config.hasVideoSend();
        // Audio media needs hasAudioSend and video media needs hasVideoSend. Example: video with
        // hasVideoSend false passes the first clause through isVideo but fails the second, so it
        // is not added.
        if ((hasAudioSend || media.isVideo()) && (hasVideoSend || (! media.isVideo()))) {
            String logC = logB + "Updating media for Peer \"" + peerId + "\".";
            Logger.debug(logTag, logC);
            boolean isLocalPeer = peerManager.isLocalPeer(peerId);
            String peerTag = (isLocalPeer ? "local" : "remote") + " Peer " + peerId;
            logB += "Processing " + peerTag;
            if (! isLocalPeer) {
                PeerRole role = peer.role;
                logB += ", where remote peer is the " + (role == null ? null : role.name) + ".";
            }
            logB += ".";

            // Add the media track to the Peer's connection.
            String helperTag = "a.a.a.a.a.a.z3";
            PeerConnectionManager peerConnectionHelper = connection.peerService.peerConnectionHelper;
            String wpsTag = "[WPS][addLocalMediaToPeer]<" + SkylinkConnection.getThreadName() + "> ";
            SkylinkConnection.checkThread(wpsTag, "PC");
            PeerConnection peerConnection = peer.peerConnection;
            if (peerConnection == null) {
                Logger.debug(helperTag, wpsTag + "Failed as peer (" + peerId + ") has no PC!");
            } else {
                if (! peerConnectionHelper.peers.isLocalPeer(peerId)) {
                    Logger.debug(helperTag, wpsTag + "For remote peer " + peerId);
                } else {
                    Logger.debug(helperTag, wpsTag + "For local peer " + peerId);
                }
                // Each call makes a new stream id, so the copy added to each peer gets its own
                // stream.
                String streamId = Utils.generateId("MediaStream");
                List<String> streamIds = Collections.singletonList(streamId);
                MediaStreamTrack track = media.getTrack();
                String mediaId = media.getMediaId();
                if (track == null) {
                    Logger.debug(helperTag, wpsTag + "Not adding localMediaTrack " + mediaId + " for peer (" +
                            peerId + ") as localMediaTrack is not available.");
                    result = false;
                } else {
                    Logger.debug(helperTag, wpsTag + "Adding mediaTrack for peer (" + peerId + ")...");
                    RtpSender addedSender = null;
                    // An exception from addTrack is logged and leaves the sender null. result then
                    // becomes false and the media is not registered on the peer.
                    try {
                        addedSender = peerConnection.addTrack(track, streamIds);
                    } catch (IllegalStateException e) {
                        Log.e(helperTag, "IllegalStateException for addTrack: ", e);
                    } catch (Exception e) {
                        Log.e(helperTag, "Exception for addTrack: ", e);
                    }
                    Logger.debug(helperTag, wpsTag + "Added localMediaTrack " + mediaId + " for peer (" +
                            peerId + ").");
                    if (addedSender != null) {
                        media.rtpSender = addedSender;
                        media.streamId = streamId;
                    }
                    result = addedSender != null;
                }
            }
            // Runs only when addTrack returned a sender, so media.rtpSender is set for the
            // direction lookup below.
            if (result) {
                // Send only, when our config does not allow receiving this media type
                boolean hasAudioReceive = config.hasAudioReceive();
                boolean hasVideoReceive = config.hasVideoReceive();
                if ((! hasAudioReceive && ! media.isVideo()) ||
                        (! hasVideoReceive && media.isVideo())) {
                    PeerConnection currentConnection = peer.peerConnection;
                    if(currentConnection != null) {
                        List<RtpTransceiver> transceivers = currentConnection.getTransceivers();
                        if (transceivers != null && !transceivers.isEmpty()) {
                            RtpSender localSender = media.rtpSender;
                            if (localSender != null) {
                                RtpTransceiver.RtpTransceiverDirection direction = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
                                // The transceiver that owns the new sender is found by comparing
                                // sender ids, and only that one is made SEND_ONLY.
                                for (int i = 0; i < transceivers.size(); i ++) {
                                    RtpTransceiver transceiver = transceivers.get(i);
                                    RtpSender sender = transceiver.getSender();
                                    if (sender.id().equals(localSender.id())) {
                                        transceiver.setDirection(direction);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // isLocal true means no MCU redirection, so the copy is stored in this peer's
                // local map.
                result = addSkylinkMedia(media, peer, true);
            }
            logB += result ? " Added localMedia" : " FAILED! Failed to add localMedia";
            logB += " to " + peerTag + " peer's PC.";
            if (result) {
                Logger.debug(logTag, logB);
            } else {
                Logger.error(logTag, logB);
            }
        } else {
            logB += "NOT adding media as our SkylinkConfig specified not to send media!";
            Logger.debug(logTag, logB);
        }
        return result;
    }

    /**
     * Maps a requested state to the mute and capture helpers. ACTIVE unmutes a MUTED media and
     * restarts capture for a STOPPED one, and does nothing for other current states. MUTED mutes
     * the media, STOPPED calls updateLocalMediaMuteState with false, and UNAVAILABLE is refused
     * with an error callback.
     */
    public void changeLocalMediaStateInternal(String mediaId,
                                       SkylinkMedia.MediaState state,
                                       SkylinkCallback callback) {
        String rootTag = "[SMM][changeLocalMediaStateInternal]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        Logger.debug(logTag, logA);
        // A null id with local media present repeats the call for every local media, so errors are
        // reported per media. A null id with an empty list falls through to the lookup below,
        // which fails, and an error is reported.
        if (mediaId == null && localMediaList != null && localMediaList.size() > 0) {
            for (SkylinkMedia media : localMediaList) {
                changeLocalMediaStateInternal(media.getMediaId(), state, callback);
            }
            return;
        }
        SkylinkMedia localMedia = getLocalMediaById(mediaId);
        if (localMedia == null) {
            String logB = logA + "Failed! mediaId is not valid.";
            Logger.debug(logTag, logB);
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contextDescription", logB);
                callback.onError(SkylinkError.ERROR, map);
            }
            return;
        }
        switch (state) {
            case ACTIVE:
                // audioOnly is !isVideo, so setLocalMediaState picks the mute call that matches
                // this media's kind.
                if (localMedia.getMediaState() == SkylinkMedia.MediaState.MUTED) {
                    setLocalMediaState(localMedia.getMediaId(), false, ! localMedia.isVideo());
                } else if (localMedia.getMediaState() == SkylinkMedia.MediaState.STOPPED) {
                    updateLocalMediaMuteState(localMedia.getMediaId(), true);
                }
                break;
            case MUTED:
                setLocalMediaState(mediaId, true, ! localMedia.isVideo());
                break;
            case STOPPED:
                updateLocalMediaMuteState(mediaId, false);
                break;
            case UNAVAILABLE:
                String logB = logA + "Failed! UNAVAILABLE state is not supported for changing local media state.";
                Logger.warn(logTag, logB);
                if (callback != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("contextDescription", logB);
                    callback.onError(SkylinkError.ERROR, map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the state on the given media under the self peer's monitor and, if fireEvent is set,
     * tells the listener using the self peer id. It then updates the copies that the peers hold
     * under the same media id (flag false): only the MCU peer's copy in an MCU room, otherwise
     * every peer's. A copy whose state differs gets the new state and is sent to that peer, and an
     * UNAVAILABLE copy is then removed from it.
     */
    public void changeLocalSkylinkMediaState(SkylinkMedia media,
                                      SkylinkMedia.MediaState state,
                                      boolean fireEvent) {
        String rootTag = "[SMM][changeLocalSkylinkMediaState]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        logA += "Starting method...";
        Logger.debug(logTag, logA);
        String logB;
        // Without a self peer or a connection service the method returns before anything is
        // changed, including the given media's own state.
        Peer selfPeer = connection.peerService.selfPeer;
        if (selfPeer == null) {
            return;
        }
        SkylinkConnectionService service = connection.connectionService;
        if (service == null) {
            return;
        }
        boolean isVideo;
        synchronized (selfPeer) {
            media.mediaState = state;
            isVideo = media.isVideo();
            if (fireEvent) {
                this.listener.onMediaStateChanged(selfPeer.peerId, media);
            }
        }
        if (isVideo) {
            SkylinkConfig localConfig = getLocalConfig();
            if ((localConfig == null || ! localConfig.hasVideoSend()) && ! isVideo &&
                    (getLocalConfig() == null || ! getLocalConfig().hasAudioSend())) {
                return;
            }
        }
        if (connection.mcuRoom) {
            Peer mcuPeer = connection.peerService.getMcuPeer();
            if (mcuPeer == null) {
                return;
            }
            // Peers hold separate copies made by copyMedia when the media was added, so each
            // copy's state has to be set on its own. A copy already in the requested state is
            // skipped and nothing is sent.
            SkylinkMedia oldMedia = mcuPeer.getMedia(media.getMediaId(), false);
            if (oldMedia != null && oldMedia.getMediaState() != state) {
                // The copy's state is set before sending. If sendMediaStateChange throws, the
                // error is logged and the copy keeps the new state but stays registered on the
                // peer.
                oldMedia.mediaState = state;
                try {
                    service.sendMediaStateChange(oldMedia, mcuPeer.peerId);
                    if (oldMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
                        mcuPeer.removeMedia(oldMedia.getMediaId(), false);
                    }
                } catch (SkylinkException e) {
                    logA = "[ERROR:24] " + "Unable to inform" + " Peer (" +
                                mcuPeer.peerId + ")" + " that we changed the local media info!";
                    logB = logA + " Reason: " + e.getMessage();
                    Logger.error(logTag, logA);
                    Logger.debug(logTag, logB);
                }
            }
        } else {
            Collection<Peer> peers = connection.peerService.getPeers();
            if (peers != null && peers.size() != 0) {
                for (Peer peer : peers) {
                    SkylinkMedia oldMedia = peer.getMedia(media.getMediaId(), false);
                    if (oldMedia == null) {
                        continue;
                    }
                    if (oldMedia.getMediaState() == state) {
                        continue;
                    }
                    oldMedia.mediaState = state;
                    try {
                        service.sendMediaStateChange(oldMedia, peer.peerId);
                        if (oldMedia.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
                            peer.removeMedia(oldMedia.getMediaId(), false);
                        }
                    } catch (SkylinkException e) {
                        logA = "[ERROR:24] " + "Unable to inform" + " Peer (" +
                                peer.peerId + ")" + " that we changed the local media info!";
                        logB = logA + " Reason: " + e.getMessage();
                        Logger.error(logTag, logA);
                        Logger.debug(logTag, logB);
                    }
                }
            }
        }
    }

    /**
     * A request for the state the media already has returns without taking the peer's monitor or
     * firing an event. Otherwise the state is set under the peer's monitor and the listener is
     * told if fireEvent is set.
     */
    public void changeRemoteSkylinkMediaState(SkylinkMedia media,
                                       SkylinkMedia.MediaState state,
                                       Peer peer,
                                       boolean fireEvent) {
        String rootTag = "[SMM][changeRemoteSkylinkMediaState]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        logA += "Starting method...";
        Logger.debug(logTag, logA);
        if (media.getMediaState() == state) {
            return;
        }
        synchronized (peer) {
            media.mediaState = state;
            if (fireEvent) {
                listener.onMediaStateChanged(peer.peerId, media);
            }
            if (media.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
                // Nothing more is done for unavailable remote media.
            }
        }
    }

    /**
     * A media id found in the local list maps to the self peer. Otherwise the first peer with
     * remote media of that id is returned, and null if there is none.
     */
    public Peer getPeerByMediaId(String mediaId) {
        for (SkylinkMedia media : localMediaList) {
            if (media.getMediaId().equals(mediaId)) {
                return connection.peerService.selfPeer;
            }
        }
        for (Peer p : connection.peerService.getPeers()) {
            if (p.getMedia(mediaId, true) != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * getConfig(null) is the form used throughout this class for the config that is not specific
     * to a peer. A null connection gives null instead of throwing.
     */
    public final SkylinkConfig getLocalConfig() {
        SkylinkConnection connection = this.connection;
        return connection == null ? null : connection.getConfig(null);
    }

    /**
     * Must run on the PC thread, which addLocalMedia arranges by posting here. A copy is added to
     * the self peer, followed by an offer or answer for it. A copy is then added to the MCU peer
     * in an MCU room, or to every peer otherwise, and a restart is sent to each peer whose add
     * succeeded. Nothing happens when the peer service is null.
     */
    private void addNewMediaToPeers(SkylinkMedia media) {
        String rootTag = "[SMM][addNewMediaToPeers]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logA, "PC");
        String logB = logA + "Starting method...";
        Logger.debug(logTag, logB);
        Peer selfPeer;
        PeerManager peerManager = connection.peerService;
        if (peerManager != null) {
            selfPeer = peerManager.selfPeer;
            if (selfPeer != null) {
                // The self peer gets its own copy, separate from the copies given to remote peers
                // below.
                SkylinkMedia cloneMedia = SkylinkMedia.copyMedia(media);
                // Audio is added to the self Peer only when its id is not "SelfPeer".
                if ((! selfPeer.peerId.equals("SelfPeer")) || cloneMedia.isVideo()) {
                    if (addLocalMediaToPeer(cloneMedia, selfPeer)) {
                        logB =  logA + "Add media(" + media.getMediaId() + " to selfPeer(" +
                                selfPeer.peerId + ") to get input video resolution.";
                        Logger.debug(logTag, logB);
                        peerManager.createOfferOrAnswer(selfPeer, true);
                    }
                }
            }
            // The MCU branch does not depend on whether a self peer exists.
            if (connection.mcuRoom) {
                Peer mcuPeer = peerManager.getMcuPeer();
                if (mcuPeer != null) {
                    if (addLocalMediaToPeer(SkylinkMedia.copyMedia(media), mcuPeer)) {
                        logB = logA + "Add media(" + media.getMediaId() + " to peer(" + mcuPeer.peerId + ")";
                        Logger.debug(logTag, logB);
                        peerManager.sendRestart(mcuPeer.peerId, false, null);
                    }
                }
            } else {
                Collection<Peer> peers = peerManager.getPeers();
                if (peers != null && peers.size() != 0) {
                    for (Peer peer : peers) {
                        if (addLocalMediaToPeer(SkylinkMedia.copyMedia(media), peer)) {
                            logB = logA + "Add media(" + media.getMediaId() + " to peer(" + peer.peerId + ")";
                            Logger.debug(logTag, logB);
                            peerManager.sendRestart(peer.peerId, false, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only validates and builds a new SkylinkMedia. It is not added to localMediaList here, and
     * null is returned after an error callback when a check fails. Checks run in this order: the
     * multitrack limit, the send config for the device kind, the metadata type, and then whether
     * media of this exact type is already running.
     */
    public SkylinkMedia createLocalMedia(SkylinkConfig.MediaDevice mediaDevice,
                                  Object metadata, SkylinkCallback callback) {
        SkylinkMedia.MediaType mediaType;
        String logA = "[SMM][CLM](" + mediaDevice + ") ";
        String logB;
        // With multitrack off, any live media of the same kind with a track blocks creation, even
        // if its type differs. Example: an active VIDEO_CAMERA blocks VIDEO_SCREEN. With
        // multitrack on, only the exact-type check further down applies.
        boolean isMultitrackPermitted = connection.isMultiTrackCreateEnable();
        if (!isMultitrackPermitted) {
            SkylinkMedia liveTrack = null;
            // AUDIO_MIC and AUDIO are grouped as audio and the four video types as video; any
            // other type finds no live track and is not blocked here.
            switch (mediaDevice.getMediaType()) {
                case AUDIO_MIC:
                case AUDIO:
                    for (SkylinkMedia media : localMediaList) {
                        if (!media.isVideo() && media.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
                            liveTrack = media;
                            break;
                        }
                    }
                    break;
                case VIDEO_CAMERA:
                case VIDEO_SCREEN:
                case VIDEO_CUSTOM:
                case VIDEO:
                    for (SkylinkMedia media : localMediaList) {
                        if (media.isVideo() && media.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
                            liveTrack = media;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            // A live media found without a track does not block creation.
            boolean isTrackExisting = liveTrack != null && liveTrack.getTrack() != null &&
                    liveTrack.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE;
            if (isTrackExisting) {
                logB = logA + " SDK was unable to start specified media due to SkylinkConfig being set " +
                        "to not allow multiple tracks, and media (" +
                        (mediaDevice.isVideo() ? "VIDEO" : "AUDIO") + ") is currently started. " +
                        "To enable multitrack, call " +
                        "SkylinkConfig#setMultitrackCreateEnable(true) before setting the " +
                        "SkylinkConfig to the SDK.";
                Logger.error(logTag, logB);
                if (callback != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("contextDescription", logB);
                    callback.onError(SkylinkError.ERROR, map);
                }
                return null;
            }
        }
        boolean isMediaAudio = mediaDevice.isAudio();
        boolean isLocalConfigAudio = getLocalConfig() == null ? false : getLocalConfig().hasAudioSend();
        SkylinkConfig localConfig = getLocalConfig();
        boolean isLocalConfigVideo = localConfig == null ? false : localConfig.hasVideoSend();
        mediaType = mediaDevice.getMediaType();
        // The kind here comes from mediaDevice.isAudio, not from the switch above. A device is
        // allowed when its kind's send flag is set, and a null local config allows neither kind.
        boolean isConfigAllowed =
                (isMediaAudio && isLocalConfigAudio) || (! isMediaAudio && isLocalConfigVideo);
        if (! isConfigAllowed) {
            logB = logA + "Failed! Not proceeding as MediaType is " + mediaType + " when SkylinkConfig " +
                    "audio: " + isLocalConfigAudio + " video: " + isLocalConfigVideo + ".";
            Logger.debug(logTag, logB);
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contextDescription", logB);
                callback.onError(SkylinkError.ERROR, map);
            }
            return null;
        }
        logB = logA + "SkylinkConfig (audio: " + isLocalConfigAudio + " video: " +
                isLocalConfigVideo + ") allows this media.";
        Logger.debug(logTag, logB);
        SkylinkMedia createdMedia = new SkylinkMedia(! isMediaAudio, null, true);
        createdMedia.mediaType = mediaType;

        // Only null, a String or a JSONObject is kept as metadata. Any other type is dropped with
        // a warning, and the media is still created without metadata.
        if (metadata == null || (metadata instanceof String) || (metadata instanceof JSONObject)) {
            createdMedia.mediaMetadata = metadata;
        } else {
            logB = logA + " SDK was unable to pass media's metadata to the remote peer " +
                    "because the type of input media's metadata is not neither String or JSONObject.";
            Logger.warn(logTag, logB);
            SkylinkError skylinkError = SkylinkError.MEDIA_METADATA_ATTACH_FAILED;
            connection.notifyWarning(skylinkError, logB, logTag);
        }

        // Check whether media of this type is already in our list of local media
        if (mediaType == null) {
            // A device without a media type throws here, after the config checks have passed and
            // any metadata warning has already been raised.
            throw new NullPointerException("mediaType is marked @NonNull but is null");
        }
        String availableTag = "[SMM][isMediaTypeAvailable](" + mediaType + ") ";
        Boolean isRunning;
        // Null from getAvailableLocalMediaList means no non-UNAVAILABLE media of this exact type
        // exists, so creation may proceed. Example: an existing AUDIO_MIC blocks another AUDIO_MIC
        // but not AUDIO.
        if (getAvailableLocalMediaList(mediaType) == null) {
            logB = availableTag + "No.";
            Logger.debug(logTag, logB);
            isRunning = false;
        } else {
            logB = availableTag + "Yes.";
            Logger.debug(logTag, logB);
            isRunning = true;
        }
        if (isRunning == null) {
            logB = logA + "Failed! Not proceeding as MediaType (" + mediaType +
                    ") is not available.";
            Logger.debug(logTag, logB);
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contextDescription", logB);
                callback.onError(SkylinkError.ERROR, map);
            }
            return null;
        } else if (isRunning) {
            logB = logA + "Failed! Not proceeding as MediaType (" + mediaType +
                    ") is already started in our list of local media.";
            Logger.debug(logTag, logB);
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contextDescription", logB);
                callback.onError(SkylinkError.ERROR, map);
            }
            return null;
        }
        logB = logA + "MediaType (" + mediaType + ") is not currently available in our list of " +
                "local media. Allowing to start local media with MediaDevice(" +
                mediaDevice.getMediaType() + ") now.";
        Logger.debug(logTag, logB);

        return createdMedia;
    }

    /**
     * <p>To destroy all local media.
     */
    public void disposeAllLocalMedia() {
        // Tears down every local media in a fixed order. Video views are detached, the self peer's
        // three media maps are disposed, and then each media is marked UNAVAILABLE without an
        // event and has its capturer and source disposed. The list is emptied last. An empty list
        // returns at once.
        String rootTag = "[SMM][disposeAllLocalMedia]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        if (localMediaList == null || localMediaList.size() == 0) {
            return;
        }
        String logB;
        if (localMediaList != null && localMediaList.size() != 0) {
            for (SkylinkMedia media : localMediaList) {
                media.detachVideoView();
            }
        }

        // Delete all media in the self Peer
        Peer selfPeer = connection.peerService.selfPeer;
        if (selfPeer != null) {
            selfPeer.disposeMedia(selfPeer.remoteMediaMap);
            selfPeer.disposeMedia(selfPeer.localMediaMap);
            selfPeer.disposeMedia(selfPeer.incompleteMediaMap);
        }
        logB = logA + "Stop capturing video...";
        Logger.debug(logTag, logB);
        // Marking UNAVAILABLE goes through changeLocalSkylinkMediaState, so peers holding copies
        // are sent the change and the copies are removed from them. fireEvent false keeps the
        // listener from being told.
        for (SkylinkMedia media : localMediaList) {
            // Disable all media stream
            changeLocalSkylinkMediaState(media, SkylinkMedia.MediaState.UNAVAILABLE, false);
            VideoCapturer customVideoCapturer = media.customVideoCapturer;
            if (customVideoCapturer != null) {
                customVideoCapturer.dispose();
                media.customVideoCapturer = null;
            }

            MediaSource mediaSource = media.mediaSource;
            if (mediaSource != null) {
                mediaSource.dispose();
                media.mediaSource = null;
            }
        }

        // The list is cleared after the loop rather than during it, because removing from an
        // ArrayList inside a for-each loop throws ConcurrentModificationException.
        localMediaList.clear();
        logB = logA + "Disposed all local media capturers and sources.";
        Logger.debug(logTag, logB);
    }

    /**
     * Appends the media, tells the listener whether local video or local audio was set, and posts
     * addNewMediaToPeers to the PC thread, since the per-peer adds check that they run there. A
     * null media is ignored.
     */
    public void addLocalMedia(final SkylinkMedia media) {
        if (media == null) {
            return;
        }
        // Local video/audio
        if (media.isVideo()) {
            localMediaList.add(media);
            listener.onLocalVideoSet(media);
        } else {
            localMediaList.add(media);
            listener.onLocalAudioSet(media);
        }
        connection.runOnPcThread(() -> addNewMediaToPeers(media));
    }

    /**
     * <p>Destroys the local media with this mediaId, removing it from the Peers and from the local media.
     * @param mediaId mediaId
     * @param callback callback
     * @return if destroy successful.
     */
    public boolean destroyLocalMediaById(final String mediaId, final SkylinkCallback callback) {
        // Must run on the PC thread. It first removes the media's sender from the MCU peer, or
        // from every peer, and each failed removal reports its own error. It then stops and
        // disposes the capturer, the source and the track, and marks the media UNAVAILABLE with an
        // event. The media stays in localMediaList. true is returned only when the media was found
        // and stopped; an unknown id yields a MEDIA_DESTROY_FAILED callback.
        String rootTag = "[SMS][destroyLocalMediaById]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(logA, "PC");
        if (connection.mcuRoom &&  connection.peerService.getMcuPeer() != null) {
            Peer mcuPeer = connection.peerService.getMcuPeer();
            removeLocalMediaFromPeer(mcuPeer, mediaId, callback, SkylinkError.MEDIA_DESTROY_FAILED);
        } else {
            Collection<Peer> peers = connection.peerService.getPeers();
            if (peers != null && peers.size() > 0) {
                for (Peer peer : peers) {
                    removeLocalMediaFromPeer(peer, mediaId, callback, SkylinkError.MEDIA_DESTROY_FAILED);
                }
            }
        }
        // Remove the local media from the local media
        SkylinkError errorType = SkylinkError.MEDIA_DESTROY_FAILED;
        String removeTag = "[SMS][removeLocalMediaFromLocal]<" + SkylinkConnection.getThreadName() + "> ";
        String logB;
        boolean result = false;
        SkylinkMedia localMedia = getLocalMediaById(mediaId);
        if (localMedia != null) {
            // isStopped stays true for audio, so audio media skips the capturer step and goes
            // straight to disposing its source and track.
            boolean isStopped = true;
            // If media is video, stop capturer.
            if (localMedia.isVideo()) {
                // An InterruptedException from stopCapture leaves the capturer, source and track
                // undisposed. It is reported here and again by the failure callback at the end, so
                // the callback gets two errors.
                try {
                    if (localMedia.customVideoCapturer != null) {
                        localMedia.customVideoCapturer.stopCapture();
                    }
                } catch (InterruptedException e) {
                    isStopped = false;
                    localMedia.local = true;
                    String errorMsg = "Error stopping media (" + mediaId + ") when trying to dispose it! Error: " + e.getMessage();
                    logB = removeTag + errorMsg;
                    Logger.debug(logTag, logB);
                    Logger.error(logTag, errorMsg);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("contextDescription", errorMsg);
                    map.put("mediaId", mediaId);
                    callback.onError(errorType, map);
                }
                if (isStopped) {
                    localMedia.detachVideoView();
                    VideoCapturer customVideoCapturer = localMedia.customVideoCapturer;
                    if (customVideoCapturer != null) {
                        customVideoCapturer.dispose();
                        localMedia.customVideoCapturer = null;
                    }
                }
            }
            if (isStopped) {
                MediaSource mediaSource = localMedia.mediaSource;
                if (mediaSource != null) {
                    mediaSource.dispose();
                    localMedia.mediaSource = null;
                }
                // Disposing the single track and then clearing both track fields leaves the media
                // with no track, whichever kind it was.
                if (localMedia.getTrack() != null) {
                    localMedia.getTrack().dispose();
                    localMedia.audioTrack = null;
                    localMedia.videoTrack = null;
                }
                // Closed the media.
                changeLocalSkylinkMediaState(localMedia, SkylinkMedia.MediaState.UNAVAILABLE, true);
                // The UNAVAILABLE change above also removes any copies that peers still hold under
                // this media id.
                result = true;
            }
        }
        if (result) {
            logB = logA + "Successfully remove local media(" + mediaId + ").";
            Logger.debug(logTag, logB);
        } else {
            logB = logA + "Failed! Can not remove local media(" + mediaId + ").";
            Logger.error(logTag, logB);
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contextDescription", logB);
                callback.onError(SkylinkError.MEDIA_DESTROY_FAILED, map);
            }
        }
        return result;
    }

    /**
     * <p>Removes the local media with this mediaId from the Peer's connection.</p>
     *
     * @param peer Peer
     * @param mediaId mediaId
     * @param callback callback
     * @param errorType SkylinkError error
     */
    public final void removeLocalMediaFromPeer(Peer peer, String mediaId, SkylinkCallback callback, SkylinkError errorType) {
        // Finds the sender carrying this media on the peer's connection and removes it, then sends
        // a restart so the peer renegotiates. A missing or UNAVAILABLE copy, a copy without a
        // track, or no matching sender reports errorType through the callback. A restart is sent
        // only when removeTrack returns true.
        String rootTag = "[SMS][removeLocalMediaFromPeer]";
        String logA = rootTag + "<" + SkylinkConnection.getThreadName() + "> ";
        String logB;
        // Flag false selects the copy this peer holds of our local media, the one made in
        // addLocalMediaToPeer.
        SkylinkMedia media = peer.getMedia(mediaId, false);
        if (media == null || media.getMediaState() == SkylinkMedia.MediaState.UNAVAILABLE) {
            logB = logA + "Failed! Can not remove local media(" + mediaId + ") as the media object is not available.";
            Logger.error(logTag, logB);
            HashMap<String, Object> map = new HashMap<>();
            map.put("contextDescription", logB);
            callback.onError(errorType, map);
            return;
        }
        // Despite the variable name, this holds whichever track the media has, so video media is
        // matched here too.
        MediaStreamTrack audioTrack = media.getTrack();
        if (audioTrack == null) {
            logB = logA + "Failed! Can not remove local media(" + mediaId + ") as the media track is not existing";
            Logger.error(logTag, logB);
            HashMap<String, Object> map = new HashMap<>();
            map.put("contextDescription", logB);
            callback.onError(errorType, map);
            return;
        }
        // Find the sender by track id, then by sender id, then by transceiver mid.
        RtpSender sender = null;
        RtpTransceiver sendTranceiver = null;
        PeerConnection pc = peer.peerConnection;
        if (pc != null) {
            List<RtpTransceiver> transceivers = pc.getTransceivers();
            if (transceivers != null && transceivers.size() != 0) {
                for (RtpTransceiver transceiver : transceivers) {
                    sender = transceiver.getSender();
                    if (sender != null && sender.track() != null) {
                        if (audioTrack != null && audioTrack.id().equals(sender.track().id())) {
                            sendTranceiver = transceiver;
                            break;
                        }
                    }
                }
                // Falls back to matching the sender id recorded on the copy when the track ids did
                // not match.
                if (sendTranceiver == null) {
                    for (RtpTransceiver transceiver : transceivers) {
                        sender = transceiver.getSender();
                        RtpSender mSender = media.rtpSender;
                        if (sender == null) {
                            continue;
                        }
                        if (mSender == null) {
                            continue;
                        }
                        if (mSender.id().equals(sender.id())) {
                            sendTranceiver = transceiver;
                            break;
                        }
                    }
                }
                // Last fallback: the transceiver whose mid equals the media's mid.
                if (sendTranceiver == null) {
                    for (RtpTransceiver transceiver : transceivers) {
                        String transceiverMid = transceiver.getMid();
                        if (transceiverMid != null &&
                                transceiverMid.equals(media.mid)) {
                            sender = transceiver.getSender();
                            sendTranceiver = transceiver;
                            break;
                        }
                    }
                }
                // After a failed search the loop variable still holds the last transceiver's
                // sender, so it is cleared to avoid removing an unrelated track.
                if (sendTranceiver == null) {
                    sender = null;
                }
            }
        }
        if (sender == null) {
            logB = logA + "Failed! Can not remove local media(" + mediaId + ") as the media track's sender is not existing";
            Logger.error(logTag, logB);
            HashMap<String, Object> map = new HashMap<>();
            map.put("contextDescription", logB);
            callback.onError(errorType, map);
            return;
        }
        // Remove the sender from the Peer's connection.
        String helperTag = "a.a.a.a.a.a.z3";
        SkylinkConnection.checkThread("[WPS][removeMediaFromPeer]<" +
                SkylinkConnection.getThreadName() + "> ", "PC");
        PeerConnection currentConnection = peer.peerConnection;
        boolean isRemoved = false;
        if (currentConnection != null) {
            try {
                isRemoved = currentConnection.removeTrack(sender);
            } catch (IllegalStateException e) {
                Log.e(helperTag, "IllegalStateException for removeTrack: ", e);
            } catch (Exception e) {
                Log.e(helperTag, "Exception for removeTrack: ", e);
            }
        }
        if (isRemoved) {
            connection.peerService.sendRestart(peer.peerId, false, null);
        }
    }

    /**
     * A null id repeats the call for each video media that has an id; audio is skipped. With an
     * explicit id the kind is not checked, and only the first non-UNAVAILABLE media with that id
     * is passed to toggleVideoCapture; an unknown or UNAVAILABLE id does nothing.
     */
    public void updateLocalMediaMuteState(String mediaId, boolean mute) {
        if (mediaId == null) {
            for (SkylinkMedia media : localMediaList) {
                if (media.isVideo()) {
                    String newMediaId = media.getMediaId();
                    if (newMediaId != null) {
                        this.updateLocalMediaMuteState(newMediaId, mute);
                    }
                }
            }
            return;
        }
        SkylinkMedia media = null;
        for (SkylinkMedia m : localMediaList) {
            if (mediaId.equals(m.getMediaId()) &&
                    m.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
                media = m;
                break;
            }
        }
        if (media == null) {
            return;
        }
        localMediaHandler.toggleVideoCapture(media, mute, true);
    }

    /**
     * Under disconnectMediaLock, goes through the copies of our local media held by the given peer
     * and attaches a transceiver to each one that has a sender but lacks a mid or a transceiver.
     * The transceiver is found by track id through localMediaHandler. Returns false for a null
     * peer or no local copies, and true otherwise, even if nothing was attached.
     */
    public boolean updateLocalSkylinkMedia(Peer remotePeer) {
        Utils.lockWaiting(SkylinkConnection.disconnectMediaLock);
        synchronized (SkylinkConnection.disconnectMediaLock) {
            Utils.lockAcquired(SkylinkConnection.disconnectMediaLock);
            if (remotePeer == null) {
                String logA = "[Peer][updateLocalSkylinkMedia]FAILED! Remote Peer was not available!";
                Logger.error(logTag, logA);
                return false;
            }
            String logA = "[Peer][updateLocalSkylinkMedia]";
            String logB = logA + "(" + remotePeer.peerId + ") ";
            ConcurrentHashMap<String, SkylinkMedia> list = remotePeer.localMediaMap;
            if (list == null || list.size() == 0) {
                logB += "Can not updateLocalSkylinkMedia cause the peer does not have any remote media";
                Logger.debug(logTag, logB);
                return false;
            }

            SkylinkMedia media;
            Iterator<String> iterator = list.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                media = list.get(key);
                // rtpSender is set only when addTrack succeeded, so copies never added to the
                // connection are skipped.
                if (media.rtpSender != null) {
                    // A copy with both mid and transceiver is already bound and is left alone.
                    if (media.mid != null && media.transceiver != null) {
                        continue;
                    }
                    // Despite the variable name, the id of whichever track the copy has is used,
                    // audio or video.
                    String videoTrackId = media.getTrack().id();
                    RtpTransceiver transceiver =
                            localMediaHandler.getTransceiverById(videoTrackId, remotePeer);
                    if (transceiver != null) {
                        media.setTransceiver(transceiver);
                    }
                }
            }
        }
        Utils.lockReleased(SkylinkConnection.disconnectMediaLock);
        return true;
    }

    /**
     * The returned listener posts onRecordingEvent to the UI thread through
     * scheduleMediaInfoEvent.
     */
    public SkylinkBridge.PayloadListener getRecordingEventListener() {
        return this::scheduleMediaInfoEvent;
    }

    /**
     * Payload fields are read as follows: tag is the recording id, sessionId the action and
     * userName the error text. The action is lowercased, so "ON" and "on" both start a recording.
     * Every branch hands off to RecordingManager while disconnectMsgLock is held.
     */
    private void onRecordingEvent(String tag, SkylinkBridge bridge) {
        Utils.lockWaiting(SkylinkConnection.disconnectMsgLock, tag);
        synchronized (SkylinkConnection.disconnectMsgLock) {
            Utils.lockAcquired(SkylinkConnection.disconnectMsgLock, tag);
            if (connection.isUnavailable()) {
                return;
            }
            String recordingId = bridge.tag;
            String event = bridge.sessionId;
            RecordingManager recordingManager = this.connection.recordingManager;
            switch (event.toLowerCase()) {
                case "on":
                    // Start of new recording
                    recordingManager.onRecordingStart(recordingId);
                    break;
                case "off":
                    // Stop of recording
                    recordingManager.onRecordingStop(recordingId);
                    break;
                // A "url" action carries either a list of entries with "id" and "video_url", or a
                // single link in agent, which is sent with a null peer id and the mixin flag true.
                // With neither, an error is reported.
                case "url":
                    // Handle the links received
                    JSONArray urls = bridge.messageList;
                    // Without a list of links, use the single link if there is one
                    if (urls == null) {
                        String agent = bridge.agent;
                        if (agent !=null) {
                            recordingManager.sendVideoLink(null, recordingId, agent, true);
                        } else {
                                String errorMsg = "[RecEvtMsgProc] " +
                                        "Unable to get video links from Recording event!";
                                recordingManager.onRecordingError(recordingId, errorMsg);
                        }
                        return;
                    }
                    // Each entry is handled on its own, and a bad entry reports an error and the
                    // loop continues. Example:
                    // [{"id":"p1","video_url":"u1"},{"id":"mixin","video_url":"u2"},{"id":"p2"}]
                    // sends u1 for p1 with mixin false, u2 with mixin true, and an empty-link
                    // error for p2.
                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject object;
                        try {
                            object = urls.getJSONObject(i);
                        } catch (JSONException e) {
                            String errorMsg = "[RecEvtMsgProc] " +
                                    "Unable to read JSONArray at index " + i + "! " +
                                    "Error: " + e.getMessage() + ".";
                            Logger.debug(logTag, errorMsg);
                            recordingManager.onRecordingError(recordingId, errorMsg);
                            continue;
                        }
                        String peerId = Utils.jsonGetString(object, "id", null);
                        String url = Utils.jsonGetString(object, "video_url", null);
                        // A missing or empty video_url reports an error instead of sending a link.
                        // The mixin flag is true only when the entry's id equals "mixin", ignoring
                        // case.
                        if (url == null || "".equals(url)) {
                            String errorMsg = "[RecEvtMsgProc] " +
                                    "Error: Empty Video link received for PeerId: " + peerId +
                                    ", RecordingId: " + recordingId + ".";
                            recordingManager.onRecordingError(recordingId, errorMsg);
                            Logger.debug(logTag, errorMsg);
                        } else {
                            // a single peer's recording
                            recordingManager.sendVideoLink(peerId, recordingId,
                                    url, "mixin".equalsIgnoreCase(peerId));
                        }
                    }
                    break;
                case "error":
                    // Handling of error occurrence
                    recordingManager.onRecordingError(recordingId, bridge.userName);
                    break;
                // An unknown action is reported to RecordingManager as an error and nothing else
                // is done.
                default:
                    String errorMsg = "[RecEvtMsgProc] Unrecognized \"action\": \"" + event +
                            "\" in \"recordingEvent\". Not processing message.";
                    recordingManager.onRecordingError(recordingId, errorMsg);
                    Logger.debug(logTag, errorMsg);
                    return;
            }
        }
        Utils.lockReleased(SkylinkConnection.disconnectMsgLock, tag);
    }
}
