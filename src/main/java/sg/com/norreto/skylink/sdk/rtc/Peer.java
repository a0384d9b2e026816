/*
 * Holds the per-remote-peer state of a WebRTC session: the peer's local, remote and incomplete
 * media maps, its PeerConnection, its user and channel info, and its offer/answer handshake state.
 * setHandshakeState drives the handshake. It logs each transition, notifies registered Observers
 * on GOT_ENTER, GOT_WELCOME and STABLE, clears the restart flags after a completed restart, and
 * arms a 15-second UI-handler timeout that marks a stuck handshake. setPeerInfo and putUserInfo
 * write ChannelHandle and UserInfo values into outgoing JSON. initialiseHealthChecker fixes the
 * offerer or answerer role and starts a PeriodicTask the first time it is called. Most fields are
 * public, so other classes read and write them directly.
 */
package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.ChannelHandle;
import app.signaling.NamedValue;
import app.signaling.Logger;
import app.signaling.MediaManager;
import app.signaling.Named;
import app.signaling.PeerEntry;
import app.signaling.PeerConnectionObserver;
import app.signaling.PeerManager;
import app.signaling.PeerRole;
import app.signaling.PeerSdpObserver;
import app.signaling.PeriodicTask;
import app.signaling.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class Peer implements Named {

    /**
     * Remote media, keyed by media id.
     */
    public ConcurrentHashMap<String, SkylinkMedia> remoteMediaMap;
    /**
     * Local media, keyed by media id.
     */
    public ConcurrentHashMap<String, SkylinkMedia> localMediaMap;
    /**
     * Incomplete media, keyed by transceiver mid.
     */
    public ConcurrentHashMap<String, SkylinkMedia> incompleteMediaMap;
    /**
     * Taken from the SkylinkConnection singleton when the Peer is built. isIceRestartEnabled
     * reaches the self peer through it, and initialiseHealthChecker passes it to the PeriodicTask.
     */
    public SkylinkConnection skylinkConnection = SkylinkConnection.getInstance();
    /**
     * Observer of this Peer's PeerConnection.
     */
    public PeerConnectionObserver pcObserver;
    /**
     * Local answer, kept until it has been set.
     */
    public String localAnswer;
    /**
     * Remote Peer ID.
     */
    public String peerId;
    /**
     * Source of outgoing user info in putUserInfo, unless allowSensitive swaps in the self peer's
     * UserInfo. Set by the two-argument constructor and left null by the one-argument one.
     */
    public UserInfo userInfo;
    /**
     * A plain ArrayList. Adding an observer while notifyEvent or notifyEventWithData is iterating
     * would throw ConcurrentModificationException.
     */
    public List<Observer> observers;
    /**
     * Health checker for the connection to this Peer.
     */
    public PeriodicTask healthChecker;
    /**
     * Capabilities of this peer (weight, ICE restart, data channel, receive-only, protocol
     * versions) that setPeerInfo writes out. getWeight treats a null value as weight 0.
     */
    public ChannelHandle peerInfo;
    /**
     * Keep track of where the PC is at in the offer/answer process.
     */
    public String  sessionDescription;
    /**
     * Store states handshakeState to track offer-answer exchange.
     */
    public HandshakeState handshakeState;
    /**
     * Utility presence flag for indicating handshake is mid-way.
     * A timeout is set to detect when the handshake is stuck.
     */
    public boolean handshakeWaitLong = false;
    /**
     * Handshake lock to protect offer-answer handshake.
     */
    public NamedValue handshakeLock;
    /**
     * Whether this Peer is the offerer or the answerer.
     */
    public Boolean         offerer = null;
    /**
     * The same as offerer, as a role; set with it by initialiseHealthChecker.
     */
    public PeerRole role;

    /**
     * Utility flags, mostly used for logging during handshaking.
     */
    public boolean         isRestarting = false;
    /**
     * When the handshake reaches STABLE with isRestarting set, both flags are reset to false after
     * their values are captured for observers.
     */
    public boolean         isIceRestarting = false;
    /**
     * Remote offer buffered while waiting for answerAck.
     */
    public PeerEntry bufferedOffer;
    /**
     * The PeerConnection.
     */
    public PeerConnection peerConnection;
    /**
     * Task that turns #handshakeWaitLong to true after 15 seconds.
     */
    public Runnable handshakeTimeoutTask;
    public PeerSdpObserver sdpObserver;
    public String streamId;
    public String sdp;

    /**
     * Detaches the video view of every media in the given map.
     */
    public void disposeMedia(ConcurrentHashMap<String, SkylinkMedia> mediaList) {

        // A null or empty map is a no-op. Iterating the keySet of a ConcurrentHashMap is weakly
        // consistent, so concurrent changes do not throw.
        if (mediaList != null && mediaList.size() != 0) {

            for (String mediaKey : mediaList.keySet()) {

                SkylinkMedia media = mediaList.get(mediaKey);
                media.detachVideoView();
            }
        }
    }

    public boolean isIceRestartEnabled() {
        // ICE restart is allowed only when both sides enable it: the self peer's ChannelHandle,
        // reached through peerService, and this remote peer's. For example, self true and remote
        // false gives false.
        return skylinkConnection.peerService.selfPeer.peerInfo.isEnableIceRestart()
                && peerInfo.isEnableIceRestart();
    }

    public long getWeight() {
        // Falls back to 0 when peerInfo is unset, as it is after the one-argument constructor.
        return (peerInfo != null) ? peerInfo.getWeight() : 0L;
    }

    /**
     * Checks for Offer Answer handshake exchange.
     */
    public boolean hasOffered() {
        // Reads sessionDescription and handshakeState together under handshakeLock, so a
        // concurrent state change cannot be seen half-done. The three Utils calls mark waiting,
        // acquiring and releasing, and stay in that order.
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);

            // Guard check with handshakeState as well.
            boolean hasOffered = sessionDescription != null
                    && handshakeState == HandshakeState.DID_OFFER;

            Utils.lockReleased(handshakeLock);

            return hasOffered;
        }
    }
    /**
     * Puts the PeerInfo values into the given JSON for sending to remote.
     *
     * @param peerJSON a preset JSON to add the PeerInfo to.
     */
    public void setPeerInfo(JSONObject peerJSON, boolean isPrivileged, Boolean doIceRestart) {
        // A JSONException stops the remaining puts and is only logged, so peerJSON may be left
        // partly filled.
        try {
            peerJSON.put("weight", peerInfo.weight);
    
            // doIceRestart has three states: null leaves the key out entirely, while true or false
            // is sent as given.
            if (doIceRestart != null) {
                peerJSON.put("doIceRestart", doIceRestart);
            }
            peerJSON.put("enableIceRestart", peerInfo.enableIceRestart);
            peerJSON.put("enableDataChannel", peerInfo.enableDataChannel);
            peerJSON.put("receiveOnly", peerInfo.receiveOnly);

            // Privileged callers get only the weight, restart, data-channel and receive-only
            // fields. Trickle, agent, version and protocol-version fields are added only for
            // non-privileged callers.
            if (! isPrivileged) {
                peerJSON.put("enableIceTrickle", peerInfo.enableIceTrickle);
                peerJSON.put("agent", peerInfo.agent);
                peerJSON.put("version", peerInfo.version);
                peerJSON.put("SMProtocolVersion", peerInfo.smProtocolVersion);
                peerJSON.put("DTProtocolVersion", peerInfo.dtProtocolVersion);
            }

        } catch (JSONException e) {
            Logger.debug("a.a.a.a.a.a.b1", "[setPeerInfo] Unable to set PeerInfo into JSONObject.");
        }
    }
    /**
     * Get UserInfo variables for sending to remote.
     *
     * @param peerJSON a preset JSON to add the UserInfo to.
     * @param allowSensitive To allow sending sensitive data to self only
     * @throws JSONException
     */
    public void putUserInfo(JSONObject peerJSON, boolean allowSensitive) throws JSONException {

        UserInfo userInfoToSend = userInfo;
        // With allowSensitive, the self peer's UserInfo replaces this peer's, looked up through
        // that UserInfo's connection's PeerManager. From here on the method reads only
        // userInfoToSend.
        if (allowSensitive) {
            PeerManager pm = userInfoToSend.connection.peerService;
            userInfoToSend = pm.getUserInfo(pm.getSelfPeerId());
        }


        // Create userInfoJSON as follows:
        JSONObject userInfoJSON = new JSONObject();
        JSONObject settingsJSON = new JSONObject();
        JSONObject audioJSON = new JSONObject();
        JSONObject videoJSON = new JSONObject();
        JSONObject mediaStatusJSON = new JSONObject();

        // Utils.jsonPut results are summed here. A nonzero total is only logged, and whatever was
        // put is still sent.
        int errorCount = 0;

        // settingsJSON is attached before it is filled. The JSONObject keeps the reference, so
        // later puts into settingsJSON still appear under "settings".
        errorCount += Utils.jsonPut(userInfoJSON, "settings", settingsJSON);

        boolean isVideoMuted = false;
        boolean isAudioMuted = false;

        MediaManager mediaManager = userInfoToSend.connection.mediaManager;

        // Audio counts as present when the media manager has local audio media. Video counts as
        // present when a linear scan finds the first local media whose isVideo is true.
        boolean hasSyncedAudio = mediaManager.getLocalAudioMedia() != null;

        // Look for a video media among the local media.
        SkylinkMedia videoMedia = null;
        for (SkylinkMedia media : mediaManager.localMediaList) {
            if (media.isVideo()) {
                videoMedia = media;
                break;
            }
        }
        boolean hasSyncedVideo = videoMedia != null;

        // Muted means the local track is disabled. With no track, the flag stays false.
        if (hasSyncedAudio && mediaManager.getLocalAudioTrack() != null) {
            isAudioMuted = ! mediaManager.getLocalAudioTrack().enabled();
        }
        if (hasSyncedVideo && mediaManager.getLocalVideoTrack() != null) {
            isVideoMuted = ! mediaManager.getLocalVideoTrack().enabled();
        }

        if (! allowSensitive) {
            // Without allowSensitive, presence comes from the UserInfo's send settings instead of
            // the live media found above.
            hasSyncedAudio = userInfoToSend.hasAudioSend();
            hasSyncedVideo = userInfoToSend.hasVideoSend();

            // Muted states are only sent along with sensitive data.
            isVideoMuted = false;
            isAudioMuted = false;
        }

        //Populate only applicable fields (audio/video true).
        if (hasSyncedAudio) {

            // When present, "audio" is an object holding the stereo flag, while "video" is an
            // empty object. When absent, each is the boolean false.
            errorCount += Utils.jsonPut(settingsJSON, "audio", audioJSON);
            errorCount += Utils.jsonPut(audioJSON, "stereo", userInfoToSend.isAudioStereo());

        } else { //Send 'audio: false' since other Peers won't see our UserInfo otherwise.
            errorCount += Utils.jsonPut(settingsJSON, "audio", false);

        }

        if (hasSyncedVideo) {

            errorCount += Utils.jsonPut(settingsJSON, "video", videoJSON);

        } else { //Send 'video: false' since other Peers won't see our UserInfo otherwise.
            errorCount += Utils.jsonPut(settingsJSON, "video", Boolean.valueOf(false));
        }

        errorCount += Utils.jsonPut(userInfoJSON, "mediaStatus", mediaStatusJSON);
        errorCount += Utils.jsonPut(mediaStatusJSON, "audioMuted", isAudioMuted);
        errorCount += Utils.jsonPut(mediaStatusJSON, "videoMuted", isVideoMuted);

        Object userData = userInfoToSend.userData;
        // Null userData is sent as an empty string, so the key is always present.
        errorCount += Utils.jsonPut(userInfoJSON, "userData", userData!= null ? userData : "");

        //Logging errors and return.
        if (errorCount > 0) {
            String infoString = "[WARN:45] Unable to create complete JSON of UserInfo. " +
                    errorCount + " value(s) could not be put into JSON!";
            Logger.error(userInfoToSend.peerId, "[WARN:45]");
            Logger.debug(userInfoToSend.peerId, infoString);
        }

        // The result of this last put is not counted, because the warning has already been decided
        // above.
        Utils.jsonPut(peerJSON, "userInfo", userInfoJSON);
    }

    /**
     * Builds the base peer first, then creates ChannelHandle and UserInfo from the config. The
     * one-argument constructor leaves both null.
     */
    public Peer(String remotePeerId, SkylinkConfig skylinkConfig) {
        this(remotePeerId);
        this.peerInfo = new ChannelHandle(skylinkConfig);
        this.userInfo = new UserInfo(skylinkConfig, null);
    }

    public Peer(String remotePeerId) {
        this.peerId = remotePeerId;

        // Observers, media maps and the lock are created before the first state is set, so later
        // calls never meet null collections. The CREATED state arms no timeout.
        observers = new ArrayList<>();

        remoteMediaMap = new ConcurrentHashMap<>();
        localMediaMap = new ConcurrentHashMap<>();
        incompleteMediaMap = new ConcurrentHashMap<>();

        handshakeLock = new NamedValue("HandshakeState");
        Utils.lockWaiting(handshakeLock);
        synchronized (handshakeLock) {
            Utils.lockAcquired(handshakeLock);

            setHandshakeState(HandshakeState.CREATED);

        } Utils.lockReleased(handshakeLock);
    }

    /**
     * Default no-op methods let an observer override only the events it handles.
     */
    public interface Observer {
        default void onUserDataUpdated(String remotePeerId, Object userData) { }
        default void onHandshakeStable(String remotePeerId, boolean wasRestarting,
                boolean wasIceRestarting) { }
        default void onHandshakeGotEnterWelcome(String remotePeerId) { }
        default void onPcAvailable(String remotePeerId) { }

        /**
         * notifyEvent dispatches handshakeGotEnterWelcome and pcAvailable. notifyEventWithData
         * dispatches handshakeStable and userDataUpdated with their payloads.
         */
        enum Event {
            handshakeGotEnterWelcome,
            handshakeStable,
            pcAvailable,
            userDataUpdated
        }
    }

    /**
     * Calls each observer in registration order for events that carry only the peer id.
     * handshakeStable and userDataUpdated need data, so here they do nothing.
     */
    public final void notifyEvent(Observer.Event event) {

        for (Observer observer : observers) {

            switch (event) {
                case handshakeGotEnterWelcome:

                    observer.onHandshakeGotEnterWelcome(peerId);

                    break;
                case pcAvailable:

                    observer.onPcAvailable(peerId);

                    break;
                case userDataUpdated:
                case handshakeStable:
                default:

                    break;
            }
        }
    }

    /**
     * objects must match the event. For handshakeStable it holds two Booleans at indices 0 and 1;
     * for userDataUpdated it holds the user data at index 0. A shorter array throws
     * ArrayIndexOutOfBoundsException, a non-Boolean throws ClassCastException, and a null Boolean
     * throws NullPointerException when unboxed.
     */
    public final void notifyEventWithData(Observer.Event event, Object[] objects) {

        for (Observer observer : observers) {

            switch (event) {
                case handshakeStable:

                    boolean wasRestarting = (Boolean) objects[0];
                    boolean wasIceRestarting = (Boolean) objects[1];

                    observer.onHandshakeStable(peerId, wasRestarting, wasIceRestarting);

                    break;
                case userDataUpdated:

                    Object userData = objects[0];
                    observer.onUserDataUpdated(peerId, userData);

                    break;
                default:

                    break;
            }
        }
    }

    public void addObserver(Observer observer) {

        // Null observers are ignored. Duplicates are kept and are notified once per registration.
        if (observer == null) {

            return;
        }
        observers.add(observer);
    }

    public void setRestarting(boolean isRestarting, boolean isInitOffer) {
        this.isRestarting = isRestarting;
    }

    public void setIceRestarting(boolean restartingIce, boolean isForceRestart) {
        this.isIceRestarting = restartingIce;
    }

    public void setHandshakeState(HandshakeState state) {
        // Each transition first cancels any pending stuck-handshake task, so only the most recent
        // state can set handshakeWaitLong.
        if (handshakeTimeoutTask != null) {
            SkylinkConnection.uiHandler.removeCallbacks(handshakeTimeoutTask);
            handshakeTimeoutTask = null;
        }

        String logPrefix = "[Peer][HSS][Set](" + peerId + ") ";
        String log = logPrefix;
        // A stuck flag is cleared by the next transition and noted in that transition's log.
        if (handshakeWaitLong) {
            handshakeWaitLong = false;
            log += "Handshake was Stuck! Resetting handshakeState WAIT LONG to false(!) as: ";
        }
        HandshakeState previousState = handshakeState;
        log += "Setting handshakeState from " + previousState
                + " to " + state
                + " for Peer " + peerId + ".";
        handshakeState = state;
        Logger.debug(Peer.class.getName(), log);

        if (state == HandshakeState.GOT_ENTER || state == HandshakeState.GOT_WELCOME) {
            notifyEvent(Observer.Event.handshakeGotEnterWelcome);
        }

        if (state == HandshakeState.STABLE) {

            // The flags are captured before they may be reset below, so observers learn whether
            // this STABLE ended a restart.
            Object[] objects = new Object[] {
                isRestarting,
                isIceRestarting
            };

            // Reset only after a full restart. An ICE-only restart with isRestarting false leaves
            // isIceRestarting set.
            if (isRestarting) {

                setRestarting(false, true);
                setIceRestarting(false, true);

                String completeLog = logPrefix + "Setting isRestarting and isIceRestarting to FALSE as" +
                        " we have completed restart.";
                Logger.debug(Peer.class.getName(), completeLog);
            }

            notifyEventWithData(Observer.Event.handshakeStable, objects);
        }

        // Resting states arm no timeout. Every other state, for example DID_OFFER, schedules the
        // task below.
        if (state == HandshakeState.CREATED || state == HandshakeState.STABLE
                || state == HandshakeState.DISPOSING) {
            // no timeout required
            return;
        }
        // Runs on the UI handler after 15000 ms unless a later setHandshakeState removes it first.
        // It only sets handshakeWaitLong and does not change the state.
        handshakeTimeoutTask = new Runnable() {
            @Override
            public void run() {
                Logger.debug(Peer.class.getName(),
                        "[HSS][Long] Handshake is Stuck! Timeout ("
                                + "15000ms) for Peer " + peerId
                                + " after setting handshakeState from " + previousState + " to "
                                + state + "!Setting handshakeWaitLong to true!");
                handshakeWaitLong = true;
            }
        };
        SkylinkConnection.uiHandler.postDelayed(handshakeTimeoutTask, 15000L);

    }

    public void setIncompleteMedia(SkylinkMedia incompleteMedia) {

        String methodName = "[Peer][setIncompleteMedia] ";

        // Media without a mid cannot be keyed and is skipped with a debug log. A second media with
        // the same mid replaces the first.
        if (incompleteMedia == null) {
            Logger.debug(Peer.class.getName(),
                    methodName + "FAILED! SkylinkMedia is not available.");
            return;
        }

        String transceiverMid = incompleteMedia.mid;
        if (transceiverMid == null) {
            Logger.debug(Peer.class.getName(),
                    methodName + "FAILED! Transceiver mid is not available.");
            return;
        }

        incompleteMediaMap.put(transceiverMid, incompleteMedia);

    }

    public void initialiseHealthChecker(Boolean isOfferer) {

        // isOfferer must be non-null, because the ternary unboxes it. The PeriodicTask and its
        // first timer are created only on the first call; later calls only update the role, which
        // lets a peer switch between offerer and answerer.
        this.offerer = isOfferer;
        this.role = isOfferer ? PeerRole.OFFERER : PeerRole.ANSWERER;
        String role = this.role.name;

        if (healthChecker == null) {
            healthChecker = new PeriodicTask(
                    peerId,
                    skylinkConnection
            );

            Logger.debug(Peer.class.getName(), "[Peer][initialiseHealthChecker]("
                    + peerId + ") Created.");
            healthChecker.setRole(role);
            Logger.debug(Peer.class.getName(), "[Peer][initialiseHealthChecker]("
                    + peerId + ") Set to " + role + ".");

            // Start first round.
            TaskRunner restartTask = new TaskRunner(healthChecker);
            // The first round runs after healthChecker.interval. The returned handle is kept in
            // restartTimer.
            healthChecker.restartTimer = healthChecker.scheduler.schedule(restartTask,
                    healthChecker.interval);
            Logger.debug(Peer.class.getName(), "[Peer][initialiseHealthChecker]("
                    + peerId + ") Started RestartTimer.");
        }
        // Runs after creation too, so on the first call the role is set twice, and once on each
        // later call.
        healthChecker.setRole(role);
    }

    /**
     * Retrieves a media from either #remoteMediaMap or #localMediaMap depending on isRemote.
     */
    public SkylinkMedia getMedia(String mediaId, boolean isRemote){

        String methodName = "[Peer][getSkylinkMedia]";
        methodName += (isRemote) ? "[remote] " : "[local] ";
        methodName += "(M:" + mediaId + ")(P:" + peerId + ")";
        methodName += " ";

        // A null id returns null before any lookup, because ConcurrentHashMap.get throws on a null
        // key.
        if (mediaId == null) {
            Logger.debug(Peer.class.getName(),
                    methodName + "Failed! MediaId is null!");
            return null;
        }

        SkylinkMedia media = null;

        ConcurrentHashMap<String, SkylinkMedia> mediaList = (isRemote) ? remoteMediaMap : localMediaMap;

        // An empty map returns null, the same as a missing id.
        if (mediaList != null && mediaList.size() > 0) {

            media = mediaList.get(mediaId);
        }

        if (media != null) {

            Logger.debug(Peer.class.getName(), methodName + "Found media.");
        } else {

            Logger.debug(Peer.class.getName(),
                    methodName + "Unable to find media of this mediaId!");
        }

        return media;

    }

    /**
     * Buffers an incoming remote offer while waiting for answerAck.
     */
    public void bufferRemoteOffer(PeerEntry peerEntry) {

        String methodName = "[Peer][bufferRemoteOffer](" + peerId + ")";
        methodName += " ";

        if (peerEntry == null) {

            Logger.error(Peer.class.getName(), methodName +
                    "FAILED! Not buffering remote offer as it is null.");
            return;
        }

        // A newer offer overwrites any earlier one, so at most one is held.
        bufferedOffer = peerEntry;
        Logger.debug(Peer.class.getName(),
                methodName + "Buffered remote offer while waiting for answerAck.");
    }

    /**
     * A null mediaType matches every media. VIDEO also matches VIDEO_CAMERA and VIDEO_SCREEN,
     * while other types match only themselves. Returns null, not an empty list, when the chosen
     * map is empty.
     */
    public List<SkylinkMedia> getMediaList(SkylinkMedia.MediaType mediaType, boolean isRemote){

        String methodName = "[Peer][getSkylinkMedia]";
        methodName += (isRemote) ? "[remote] " : "[local] ";
        methodName += "(M:" + mediaType + ")(P:" + peerId + ")";
        methodName += " ";

        ConcurrentHashMap<String, SkylinkMedia> mediaList = (isRemote) ? remoteMediaMap : localMediaMap;

        List<SkylinkMedia> mediaTypeList = null;
        if (mediaList != null && mediaList.size() > 0) {

            mediaTypeList = new ArrayList<>();

            for (String mediaKey : mediaList.keySet()) {

                SkylinkMedia media = mediaList.get(mediaKey);

                if (mediaType == null || media.getMediaType() == mediaType ||
                        (mediaType == SkylinkMedia.MediaType.VIDEO &&
                                (media.getMediaType() == SkylinkMedia.MediaType.VIDEO ||
                                        media.getMediaType() == SkylinkMedia.MediaType.VIDEO_CAMERA ||
                                        media.getMediaType() == SkylinkMedia.MediaType.VIDEO_SCREEN))) {

                    mediaTypeList.add(media);
                }
            }
        }

        if (mediaTypeList != null && mediaList.size() != 0) {

            Logger.debug(Peer.class.getName(), methodName + "Found " + mediaTypeList.size()
                    + " media.");
        } else {

            Logger.debug(Peer.class.getName(),
                    methodName + "Unable to find media of this mediaType!");
            mediaTypeList = null;
        }

        return mediaTypeList;
    }

    /**
     * Removes media from #remoteMediaMap or #localMediaMap depending on isRemote.
     */
    public boolean removeMedia(@NonNull String mediaId, boolean isRemote) {

        String methodName = "[Peer][removeMedia]";
        methodName += (isRemote) ? "[remote] " : "[local] ";
        methodName += "(M:" + mediaId + ")(P:" + peerId + ")";
        methodName += " ";

        ConcurrentHashMap<String, SkylinkMedia> mediaList = (isRemote) ?
                remoteMediaMap : localMediaMap;

        // Returns true only when an entry for mediaId existed. The removed media is not detached
        // here.
        SkylinkMedia mediaToRemove = mediaList.remove(mediaId);

        boolean isMediaSuccessfullyRemoved = mediaToRemove != null;

        return isMediaSuccessfullyRemoved;
    }

    @Override
    public String getName() {
        // Includes Object.toString, whose identity hash tells apart two Peer objects with the same
        // peerId.
        return "Peer(" + peerId + ")(" + toString() + ")";
    }

    /**
     * Listed as entry and welcome, offer, answer, answer acknowledgement, then STABLE and
     * DISPOSING. CREATED, STABLE and DISPOSING are the states that arm no stuck-handshake timeout
     * in setHandshakeState.
     */
    public enum HandshakeState {
        CREATED,

        GOT_ENTER,
        DID_WELCOME,
        GOT_WELCOME,

        DID_OFFER,
        GOT_OFFER,

        DID_ANSWER,
        GOT_ANSWER,

        AWAITING_ANSWER_ACK,
        STABLE,

        DISPOSING
    }
}
