package app.signaling;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkException;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Observes the creation and setting of SDPs for a single Peer.
 */
public class PeerSdpObserver implements SdpObserver {

    public static final String TAG = PeerSdpObserver.class.getName();

    public String peerId;

    public Peer peer;

    public SkylinkConnection skylinkConnection;

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    /**
     * Set SDP tasks queue.
     */
    public SdpTaskQueue setSdpQueue;

    /**
     * Constructor to initialize an Observer for SDP messages.
     *
     * @param peerId            The ID of the Peer that callbacks are related to.
     * @param peer              The latest Peer object that the SdpOberver is related to.
     * @param skylinkConnection The {@link sg.com.norreto.skylink.sdk.rtc.SkylinkConnection}
     *                          object that the SdpOberver will be going through.
     */
    public PeerSdpObserver(String peerId, Peer peer,
                           SkylinkConnection skylinkConnection) {

        // Each observer owns its own set-SDP queue. processSetSdpResult releases it with true and
        // onSetFailure releases it with false.
        this.peerId = peerId;
        this.peer = peer;
        this.skylinkConnection = skylinkConnection;

        // Create Set SDP queue.
        setSdpQueue = new SdpTaskQueue(this.skylinkConnection, "Set SDP");

        // Set max retries
        setSdpQueue.setMaxRetries(3);
    }


    /**
     * Modifies the created SDP as configured.
     *
     * @return the modified SDP string, whether it is an offer, and the local track id and
     * stream id to transceiver mid maps; null if the connection is unusable.
     */
    public final Object[] prepareSdpResult(SessionDescription sdp) {

        // Get PeerId in a shorter variable
        String peerId = this.peerId;

        // Nothing is modified when skylinkConnection.isUnavailable() is true. Callers must treat the null
        // result as a signal to stop, as onCreateSuccess does.
        if (skylinkConnection.isUnavailable()) {
            return null;
        }

        // Override preferred codec if required
        String sdpString = Utils.preferCodec(sdp.description,
                skylinkConnection.getConfig(peerId).getPreferredAudioCodec().toString(), true);

        // offer starts true and is cleared below for any type other than OFFER, so both ANSWER and
        // PRANSWER report false.
        boolean
                offer = true,
                peerIsRemoteType = !skylinkConnection.peerService.isLocalPeer(peerId);

        // Override stereo if required
        sdpString = Utils.modifyStereoAudio(sdpString,
                skylinkConnection.getConfig(peerId));

        // The maps stay empty for local peers. For remote peers they are read from the original
        // sdp.description, not from the adjusted sdpString, so the codec and stereo edits never
        // affect the mids.
        Map<String, String> localTrackIdTransceiverMidMap = new HashMap<>();
        Map<String, String> streamIdTransceiverMidMap = new HashMap<>();
        if (peerIsRemoteType) {
            localTrackIdTransceiverMidMap = Utils.extractLocalTrackIdTransceiverMidMapFromSdp(sdp.description);
            streamIdTransceiverMidMap = Utils.extractStreamIdTransceiverMidMapFromSdp(sdp.description);
        }

        // Set if it's an offer or an answer
        if (sdp.type != SessionDescription.Type.OFFER) {
            offer = false;
        }

        // Callers read these slots by index and cast them: 0 is a String, 1 a Boolean, 2 and 3
        // Maps. Keep this order in step with onCreateSuccess.
        return new Object[]{sdpString, offer, localTrackIdTransceiverMidMap, streamIdTransceiverMidMap};
    }

    @Override
    public void onCreateFailure(final String description) {

        String errorDetail = "[SSO][onCreateFailure]<" + SkylinkConnection.getThreadName() + "> ";

        // Abort if connection is no longer usable
        if (Utils.shouldAbortnLog(errorDetail, peerId, PeerSdpObserver.class)) {
            return;
        }

        // Determine it's an offer or an answer
        boolean offer = peer.offerer;
        String type = offer ? "offer" : "answer";
        SkylinkError errorCode = offer ? SkylinkError.PEER_CONNECT_FAILED_OFFER_LOCAL
                : SkylinkError.PEER_CONNECT_FAILED_ANSWER_LOCAL;
        errorDetail += "Failed to create local " + type + " ,Error: " + description;
        String remotePeerId = peerId;

        // Create errorCode data
        HashMap<String, Object> errorObj = new HashMap<>();
        errorObj.put("contextDescription", errorDetail);
        errorObj.put("remotePeerId", remotePeerId);

        // Notify application of error and exit
        skylinkConnection.peerService.notifyPeerConnectionFail(errorCode, errorObj);

        // Get self peer weight and report error
        long weight = skylinkConnection.peerService.selfPeer.getWeight();
        // The null SDP together with the error text is what separates this failure report from the
        // success report in onCreateSuccess.
        skylinkConnection.skylinkContext.onCreateLocalOfferAnswer(peerId, null, offer, weight, errorDetail);
    }

    /**
     * This is the event where the creation of a local offer or answer is successful for
     * {@link org.webrtc.SdpObserver}.
     *
     * @param sessionDescription the SessionDescription object of the session.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Cancel processing if required
        String errorMsgStart = "[SSO][onCreateSuccess](" +  peerId + ")<" + SkylinkConnection.getThreadName() + "> ";
        if (Utils.shouldAbortnLog(errorMsgStart, peerId, PeerSdpObserver.class)) {
            return;
        }

        // Log the SDP
        Utils.printFullLogSdp(sessionDescription.description, true);
        Boolean
                offer;
        String
                tempSdp;

        Object[] result;
        // prepareSdpResult is called while holding SkylinkConnection.disconnectSdpCreateLock. The lockWaiting,
        // lockAcquired and lockReleased calls pair with that block.
        Utils.lockWaiting(SkylinkConnection.disconnectSdpCreateLock);
        synchronized (SkylinkConnection.disconnectSdpCreateLock) {
            Utils.lockAcquired(SkylinkConnection.disconnectSdpCreateLock);
            // Modify SDP as configured
            result = prepareSdpResult(sessionDescription);
        }
        Utils.lockReleased(SkylinkConnection.disconnectSdpCreateLock);

        // A null result means skylinkConnection.isUnavailable() was true, so nothing is scheduled or reported.
        if (result == null) {
            return;
        }

        tempSdp = (String) result[0];
        offer = (Boolean) result[1];
        Map<String, String> trackIdTransceiverMidMap = (Map) result[2];
        Map<String, String> streamIdTransceiverMidMap = (Map) result[3];

        // This runs only for remote peers, matching the maps filled in prepareSdpResult.
        if (!skylinkConnection.peerService.isLocalPeer(peerId)) {
            // Update the transceiver mids of the local media by their stream ids
            Peer remotePeer = this.peer;
            if (remotePeer == null) {
                String errorMsg = "[Peer][updateLocalSkylinkMediaByStreamId]" +
                        "FAILED! Remote Peer was not available!";
                Logger.error(MediaManager.logTag, errorMsg);
            } else {
                String logPrefix = "[Peer][updateLocalSkylinkMediaByStreamId](" + remotePeer.peerId + ") ";
                ConcurrentHashMap<String, SkylinkMedia> mediaMap = remotePeer.localMediaMap;
                if (mediaMap != null && mediaMap.size() != 0) {
                    if (streamIdTransceiverMidMap != null && streamIdTransceiverMidMap.size() != 0) {
                        boolean found = false;
                        // Media that already have both media.mid and media.transceiver are left alone. The
                        // rest take media.mid from the mid mapped to their stream id media.streamId. A
                        // stream id missing from the map leaves media.mid unchanged.
                        for (String mediaId : mediaMap.keySet()) {
                            SkylinkMedia media = mediaMap.get(mediaId);
                            if (media.mid != null && media.transceiver != null) {
                                continue;
                            }
                            String streamId = media.streamId;
                            if (streamIdTransceiverMidMap.containsKey(streamId)) {
                                media.mid = streamIdTransceiverMidMap.get(streamId);
                                String foundMsg = "Found a transceiverMid for the local media " + mediaId +
                                        ", trans_mid = " + media.mid + ", streamId = " + media.streamId;
                                found = true;
                            }
                        }
                        if (!found) {
                            for (String mediaId : mediaMap.keySet()) {
                                SkylinkMedia media = mediaMap.get(mediaId);
                                if (media.mid != null && media.transceiver != null) {
                                    continue;
                                }
                                String notFoundMsg = "CAN NOT FIND ANY transceiverMid for the local media " +
                                        mediaId + ", streamId = " + media.streamId;
                            }
                        }
                    } else {
                        Logger.debug(MediaManager.logTag, logPrefix +
                                "Can not updateLocalSkylinkMedia cause trackIdTransceiverMidMap has no transceiver mid");
                    }
                } else {
                    Logger.debug(MediaManager.logTag, logPrefix +
                            "Can not updateLocalSkylinkMedia cause the peer does not have any remote media");
                }
            }
        }

        /**
         * Create a final reference of sdp to be used in callback
         */
        final String sdp = tempSdp;

        final PeerManager peerManager = skylinkConnection.peerService;
        final Boolean finalOffer = offer;

        // An offer is stored in peer.sessionDescription first. The self peer then applies it through
        // setOfferAnswer, while any other peer has it sent while holding SkylinkConnection.disconnectSdpSendLock.
        if (offer) {
            // Save the local offer and set or send it on the PC thread
            Logger.debug(TAG, "[onCreateSuccess] Saving local offer to be set later.");
            skylinkConnection.runOnPcThread(new Runnable() {
                @Override
                public void run() {
                    peer.sessionDescription = sdp;

                    if (peerManager.isSelfPeerId(peerId)) {
                        String errorDetail = "[SSO][onCreateSuccess](" +  peerId + ")<" + SkylinkConnection.getThreadName() + "> ";
                        String errorMsg = errorDetail + "Queueing local offer in qSdp to be set in PeerConnection.";
                        Logger.debug(TAG, errorMsg);
                        peerManager.setOfferAnswer(peer, sdp, finalOffer, false);
                    } else {
                        Utils.lockWaiting(SkylinkConnection.disconnectSdpSendLock);
                        synchronized (SkylinkConnection.disconnectSdpSendLock) {
                            Utils.lockAcquired(SkylinkConnection.disconnectSdpSendLock);
                            // Send local SDP offer to the remote peer
                            peerManager.sendSdp(peer, sdp, finalOffer);
                        }
                        Utils.lockReleased(SkylinkConnection.disconnectSdpSendLock);
                    }
                }
            });
        } else {
            // Save the local answer and queue it to be set on the PC thread
            skylinkConnection.runOnPcThread(new Runnable() {
                @Override
                public void run() {
                    String errorDetail = "[SSO][onCreateSuccess](" +  peerId + ")<" + SkylinkConnection.getThreadName() + "> ";
                    String errorMsg = errorDetail + "Queueing local answer in qSdp to be set in PeerConnection.";
                    Logger.debug(TAG, errorMsg);
                    peer.localAnswer = sdp;
                    peerManager.setOfferAnswer(peer, sdp, finalOffer, false);
                }
            });

            // Local peers get no onCreateLocalOfferAnswer callback for an answer. Offers from
            // every peer, and answers from remote peers, fall through to it.
            if (peerManager.isLocalPeer(peerId)) {
                return;
            }
        }
        // get self peer weight
        long weight = peerManager.selfPeer.getWeight();

        // send callback
        skylinkConnection.skylinkContext.onCreateLocalOfferAnswer(peerId, sdp, finalOffer, weight, null);
    }

    /**
     * This is the event where the "setSDP using Local or Remote SDP Offer/Answer" has failed
     * for {@link org.webrtc.SdpObserver}
     *
     * @param description the error details.
     */
    @Override
    public void onSetFailure(final String description) {
        // All handling runs inside the Runnable passed to skylinkConnection.a, which is why
        // description is final.
        skylinkConnection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                String errorDetail = "[SSO][onSetFailure]<" + SkylinkConnection.getThreadName() + "> ";

                if (Utils.shouldAbortnLog(errorDetail, peerId, getClass())) {
                    return;
                }

                PeerConnection peerConnection;
                Boolean wasLocal;
                Boolean wasOfferSet;

                Utils.lockWaiting(SkylinkConnection.disconnectSdpSetLock);
                synchronized (SkylinkConnection.disconnectSdpSetLock) {
                    Utils.lockAcquired(SkylinkConnection.disconnectSdpSetLock);
                    peerConnection = getPeerConnection();

                    // The signaling state decides what failed. HAVE_REMOTE_OFFER means a remote
                    // offer and HAVE_LOCAL_OFFER a local offer. Anything else, or no PeerConnection,
                    // is an answer, whose side comes from peer.offerer.
                    if (peerConnection != null && peerConnection.signalingState() == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                        wasLocal = false;
                        wasOfferSet = true;
                    } else if (peerConnection != null && peerConnection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                        wasLocal = true;
                        wasOfferSet = true;
                    } else {
                        // An answer was set: the remote one if we are the offerer, else the local one
                        wasLocal = !peer.offerer;
                        wasOfferSet = false;
                    }
                    Utils.lockReleased(SkylinkConnection.disconnectSdpSetLock);
                }

                // Error codes by (wasLocal, wasOfferSet): (true, true) gives OFFER_LOCAL, (true,
                // false) ANSWER_LOCAL, (false, true) OFFER_REMOTE and (false, false)
                // ANSWER_REMOTE.
                SkylinkError errorCode;
                if (wasLocal) {
                    if (wasOfferSet) {
                        errorCode = SkylinkError.PEER_CONNECT_FAILED_OFFER_LOCAL;
                    } else {
                        errorCode = SkylinkError.PEER_CONNECT_FAILED_ANSWER_LOCAL;
                    }
                } else {
                    if (wasOfferSet) {
                        errorCode = SkylinkError.PEER_CONNECT_FAILED_OFFER_REMOTE;
                    } else {
                        errorCode = SkylinkError.PEER_CONNECT_FAILED_ANSWER_REMOTE;
                    }
                }
                errorDetail += "Failed to set wasLocal (" + wasLocal + ") wasOfferSet(" + wasOfferSet + "), " +
                        "Error: " + description;
                String remotePeerId = peerId;

                // Create errorCode data
                HashMap<String, Object> errorObj = new HashMap<>();
                errorObj.put("contextDescription", errorDetail);
                errorObj.put("remotePeerId", remotePeerId);

                // Notify application of error and exit
                skylinkConnection.peerService.notifyPeerConnectionFail(errorCode, errorObj);

                // Get self peer weight and report error
                long weight = skylinkConnection.peerService.selfPeer.getWeight();
                // Local failures report the self peer weight, remote ones report peer.getWeight().
                if (wasLocal) {
                    skylinkConnection.skylinkContext.onSetLocalOfferAnswer(peerId, null, wasOfferSet, weight, errorDetail);
                } else {
                    skylinkConnection.skylinkContext.onSetRemoteOfferAnswer(peerId, null, wasOfferSet, peer.getWeight(), errorDetail);
                }

                // The same id is passed to every lock helper call for this SkylinkConnection.disconnectLock
                // block.
                String callingTaskId = Utils.getLockTag();
                Utils.lockWaiting(SkylinkConnection.disconnectLock, callingTaskId);
                synchronized (SkylinkConnection.disconnectLock) {
                    Utils.lockAcquired(SkylinkConnection.disconnectLock, callingTaskId);
                    // Abort process if connection unusable
                    if (!skylinkConnection.isUnavailable()) {
                        // Mark the qSdp task done
                        // previousTaskSuccess = false
                        setSdpQueue.onTaskDoneSync(false, null);
                        // The queue is told of the failure only when skylinkConnection.isUnavailable() is
                        // false.
                        String tempError = "[onSetFailure] Peer " + peerId + " is able to set SDP again.\n" +
                                "However, there is a setSDP error: " + description;
                        Logger.debug(TAG, tempError);

                        // Queued candidates for a peer whose remote description failed are
                        // removed, not drained.
                        if (!wasLocal) {
                            Logger.debug(TAG, "Set remote sdp failure for Peer " + peerId +
                                    " - time to remove remote candidates (if any).");
                            skylinkConnection.peerService.candidateQueues.remove(peerId);
                        }

                        // Failed to set the remote answer
                        if (!wasOfferSet && !wasLocal) {
                            // A failed remote answer is still acknowledged, with a null SDP and
                            // the error text. The handshake then leaves GOT_ANSWER for STABLE just
                            // as it does on success.
                            try {
                                CandidateUtils.updateCandidateState(peerId, false, skylinkConnection.connectionService);
                            } catch (SkylinkException e) {
                                e.printStackTrace();
                            }
                            skylinkConnection.skylinkContext.onAnswerAck(peerId, null, peer.getWeight(), errorDetail);
                            Utils.lockWaiting(peer.handshakeLock);
                            synchronized (peer.handshakeLock) {
                                Utils.lockAcquired(peer.handshakeLock);
                                // Move to stable if previous state is "GOT_ANSWER".
                                if (peer.handshakeState == Peer.HandshakeState.GOT_ANSWER) {
                                    peer.setHandshakeState(Peer.HandshakeState.STABLE);
                                }
                                String temp = "[onSetSuccess] Our ConnectionState with Peer " + peerId + " is " + peer.handshakeState;
                                Logger.info(TAG, temp);
                            }
                            Utils.lockReleased(peer.handshakeLock);
                        }
                    }
                }

                Utils.lockReleased(SkylinkConnection.disconnectLock, callingTaskId);
            }
        });
    }

    /**
     * This is the event where the "setSDP using Local or Remote SDP Offer/Answer" is successful for
     * {@link org.webrtc.SdpObserver}.
     */
    @Override
    public void onSetSuccess() {
        // The task id is taken before the Runnable is built and is reused by the lock helpers on
        // SkylinkConnection.disconnectSdpLock inside it.
        String taskId = Utils.getLockTag();
        // Handle the result on the PC thread.
        skylinkConnection.runOnPcThread(new Runnable() {
            @Override
            public void run() {
                String errorDetail = "[SSO][onSetSuccess]<" + SkylinkConnection.getThreadName() + "> ";

                // Abort if connection is no longer usable
                if (Utils.shouldAbortnLog(errorDetail, peerId, getClass())) {
                    return;
                }

                PeerConnection peerConnection = null;
                Object[] result = null;
                // SkylinkConnection.disconnectSdpSetLock is held throughout and SkylinkConnection.disconnectSdpLock is taken inside
                // it. peer.handshakeLock is taken inside both, in getPeerConnection and processSetSdpResult.
                // Taking these locks in another order elsewhere risks deadlock.
                Utils.lockWaiting(SkylinkConnection.disconnectSdpSetLock);
                synchronized (SkylinkConnection.disconnectSdpSetLock) {
                    Utils.lockAcquired(SkylinkConnection.disconnectSdpSetLock);
                    peerConnection = getPeerConnection();
                    Utils.lockWaiting(SkylinkConnection.disconnectSdpLock, taskId);
                    synchronized (SkylinkConnection.disconnectSdpLock) {
                        Utils.lockAcquired(SkylinkConnection.disconnectSdpLock, taskId);
                        result = processSetSdpResult(peerConnection);
                    }
                    Utils.lockReleased(SkylinkConnection.disconnectSdpLock, taskId);
                }
                Utils.lockReleased(SkylinkConnection.disconnectSdpSetLock);

                // Check if peer and result is not null
                String setSdp;
                boolean setLocal;
                boolean setOffer;
                String errorMsg = null;
                // A missing peer or result is reported as a set remote answer with a null SDP and
                // errorMsg, because setLocal and setOffer both fall back to false.
                if (peer == null || result == null || result.length < 3) {
                    setSdp = null;
                    setLocal = false;
                    setOffer = false;
                    errorMsg = errorDetail + "Failed! Unable to get sdpString set! Not sure if it was local or remote, offer or answer.";
                } else {
                    setSdp = (String) result[0];
                    setLocal = (boolean) result[1];
                    setOffer = (boolean) result[2];
                }
                long weight = peer != null ? peer.getWeight() : skylinkConnection.peerService.selfPeer.getWeight();
                if (setLocal) {
                    skylinkConnection.skylinkContext.onSetLocalOfferAnswer(peerId, setSdp, setOffer, weight, errorMsg);
                } else {
                    skylinkConnection.skylinkContext.onSetRemoteOfferAnswer(peerId, setSdp, setOffer, weight, errorMsg);
                }
                // Local media are refreshed after every set, whether or not the result was usable.
                skylinkConnection.mediaManager.updateLocalSkylinkMedia(peer);
            }
        });
    }

    /**
     * This is the get the peer's PeerConnection
     *
     * @return {@link org.webrtc.PeerConnection}
     */
    public final PeerConnection getPeerConnection() {
        // Returns null when skylinkConnection.isUnavailable() is true, when peer is null, or when the
        // handshake is DISPOSING. Otherwise it returns peer.peerConnection as it stands.
        if (skylinkConnection.isUnavailable()) {
            return null;
        }
        String errorDetail = "[sdpObs][onSetSuccess][onSS1]<" + SkylinkConnection.getThreadName() + "> ";
        SkylinkConnection.checkThread(errorDetail, "PC");
        String peerId = this.peerId;

        if (peer == null) {
            String errorMsg = errorDetail +
                    "Ignoring SDP with Peer  (" + peerId + ") as the Peer object is not present.";
            Logger.debug(TAG, errorMsg);
            return null;
        }
        boolean exit = false;
        // The handshake state is read under peer.handshakeLock, and the early return happens only after the
        // lock is released.
        Utils.lockWaiting(peer.handshakeLock);
        synchronized (peer.handshakeLock) {
            Utils.lockAcquired(peer.handshakeLock);
            // No use to process further if peer is removed
            Peer.HandshakeState handshakeState = peer.handshakeState;
            if (handshakeState == Peer.HandshakeState.DISPOSING) {
                String errorMsg = errorDetail + "Ignoring SDP as ConnectionState " +
                        handshakeState + " with Peer  (" + peerId + ") is not suitable for that!";
                Logger.debug(TAG, errorMsg);
                exit = true;
            }
        }
        Utils.lockReleased(peer.handshakeLock);

        if (exit) {
            return null;
        }
        PeerConnection peerConnection = peer.peerConnection;
        return peerConnection;
    }

    /**
     * This is to get the set SDP result.
     *
     * @return the SDP string that was set, whether it was local and whether it was an offer;
     * null if it could not be processed.
     */
    public final Object[] processSetSdpResult(PeerConnection peerConnection) {
        // Both flags start false, and each signaling-state branch below sets them.
        boolean
                setLocal = false,
                setOffer = false;

        if (skylinkConnection.isUnavailable()) {
            return null;
        }
        String errorDetail = "[sdpObs][onSetSuccess][onSS2]<" + SkylinkConnection.getThreadName() + ">";
        SkylinkConnection.checkThread(errorDetail, "PC");
        if (peer == null || peerConnection == null) {
            errorDetail += "Failed! Peer (" + peer + ") of PeerId (" + peerId + ")," +
                    " or its PC " + peerConnection + " is not available!";
            Logger.debug(TAG, errorDetail);
            return null;
        }

        String peerId = this.peerId;
        errorDetail += "(" + peerId + ") ";
        PeerManager peerManager = skylinkConnection.peerService;

        // Call back to the queue to allow the next task to be executed
        // Previous task success = true
        setSdpQueue.onTaskDoneSync(true, null);
        // The queue was released with true before the signaling state is checked. The next set-SDP
        // task may therefore start even if this method returns null further down.
        String errorMsg = errorDetail + "qSdp is able to set SDP again.";
        Logger.debug(TAG, errorMsg);

        String sdpString = null;

        // HAVE_REMOTE_OFFER means a remote offer was set. Candidates are drained before the answer
        // is created, because remote ICE candidates can only be added once a remote description
        // exists.
        if (peerConnection.signalingState() == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
            // is 1st setRemoteSDP "offer"
            setOffer = true;
            setLocal = false;
            // A remote-offer state with no remote description yields null, and no answer is
            // created.
            if (peerConnection.getRemoteDescription() == null) {
                errorMsg = errorDetail + "Invalid state for Peer " + peerId + "!!!";
                Logger.debug(TAG, errorMsg);
                return null;
            }

            errorMsg = errorDetail + "set Remote \"offer\" succeeded for Peer " + peerId + ", time to remove remote candidateQ (if any).";
            Logger.debug(TAG, errorMsg);

            // set updated SDP string
            sdpString = peerConnection.getRemoteDescription().description;

            // Drain remote candidates
            peerManager.drainRemoteCandidates(peerId);

            // LoopPeer: After remote offer will send back and answer!
            if (peerManager.isLoopbackPeerId(peerId)) {
                String debugMsg = errorDetail + "loopPeer now has remote offer, will create & send answer to selfPeer.";
                Logger.debug(TAG, debugMsg);
            }
            errorMsg = errorDetail + "Creating \"answer\" for Peer " + peerId + ".";
            Logger.debug(TAG, errorMsg);
            peerManager.createOfferOrAnswer(peer, false);
        } else if (peerConnection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            // HAVE_LOCAL_OFFER: the self peer passes its offer from selfPeer.sessionDescription to the loopback
            // peer. Any other peer gets setOfferAnswer with peer.sdp and a final flag of true.
            setOffer = true;
            setLocal = true;
            sdpString = peer.sessionDescription;
            errorMsg = errorDetail + "set Local \"offer\" succeeded for Peer " + peerId + ".";
            Logger.debug(TAG, errorMsg);
            if (peerManager.isSelfPeerId(peerId)) {
                String debugMsg = errorDetail + "selfPeer now has local offer, will send offer to loopPeer.";
                Logger.debug(TAG, debugMsg);
                Peer selfPeer = peerManager.selfPeer;
                Peer loopbackPeer = peerManager.loopbackPeer;
                // If either local peer is missing, the loopback exchange cannot continue and null
                // is returned.
                if (loopbackPeer != null && selfPeer != null) {
                    peerManager.handleRemoteOfferAnswer("LoopbackPeer", selfPeer.sessionDescription,
                            true, loopbackPeer.peerInfo, false);
                } else {
                    debugMsg += " However, loopPeer or selfPeer is null, hence unable to complete OA!" +
                            "OA for Local Peers fail!";
                    Logger.debug(TAG, debugMsg);
                    return null;
                }
            } else {
                peerManager.setOfferAnswer(peer, peer.sdp, false, true);
            }
        } else {
            // An answer was set: the remote one if we are the offerer, else the local one
            setOffer = false;
            // Any other state counts as an answer. If peer.offerer is true, the remote answer was set
            // and is reported with peer.sdp. Otherwise the local answer in peer.localAnswer was set.
            setLocal = true;
            sdpString = peer.localAnswer;

            if (peer.offerer) {
                // Remote answer was set
                setLocal = false;
                sdpString = peer.sdp;
                if (peerManager.isSelfPeerId(peerId)) {
                    errorMsg = errorDetail +
                            "selfPeer now has remote Answer. Local Peer OA exchange is complete.";
                    Logger.debug(TAG, errorMsg);
                }

                // Skip if local Peer
                if (!peerManager.isLocalPeer(peerId)) {
                    // Candidate state is updated only for remote peers. A failure is printed and
                    // does not stop the handshake.
                    try {
                        CandidateUtils.updateCandidateState(peerId, true, skylinkConnection.connectionService);
                    } catch (SkylinkException e) {
                        e.printStackTrace();
                    }
                }
                skylinkConnection.skylinkContext.onAnswerAck(peerId, sdpString, peer.getWeight(), null);
                // Only GOT_ANSWER moves to STABLE; any other state is logged unchanged.
                Utils.lockWaiting(peer.handshakeLock);
                synchronized (peer.handshakeLock) {
                    Utils.lockAcquired(peer.handshakeLock);
                    // Move to stable if previous state is "GOT_ANSWER".
                    if (peer.handshakeState == Peer.HandshakeState.GOT_ANSWER) {
                        peer.setHandshakeState(Peer.HandshakeState.STABLE);
                    }
                    String temp = "[onSetSuccess] Our ConnectionState with Peer " + peerId + " is " + peer.handshakeState;
                    Logger.info(TAG, temp);
                }
                Utils.lockReleased(peer.handshakeLock);

                // Drain the candidates after setRemote "answer"
                errorMsg += errorDetail +
                        "Set remote \"answer\" succeeded for Peer " + peerId +
                        " - time to drain remote candidates (if any).";
                Logger.debug(TAG, errorMsg);
                // Candidates are drained after the remote answer is set, for the same reason as
                // after a remote offer.
                peerManager.drainRemoteCandidates(peerId);
            } else {
                // Local answer was set, send it to the other Peer.
                Peer.HandshakeState nextState = Peer.HandshakeState.AWAITING_ANSWER_ACK;
                // LoopPeer: After remote offer will send back and answer!
                if (peerManager.isLoopbackPeerId(peerId)) {
                    // Loopback Peer - got local answer
                    nextState = Peer.HandshakeState.STABLE;
                    // For the loopback peer the next state is STABLE, and the answer goes to the
                    // self peer through createLocalOfferAnswer. Remote peers are sent the answer
                    // and move to AWAITING_ANSWER_ACK.
                    String debugMsg = errorDetail + "loopPeer now has local answer, will send answer to selfPeer.";
                    Logger.debug(TAG, debugMsg);
                    Peer loopbackPeer = peerManager.loopbackPeer;
                    peerManager.handleRemoteOfferAnswer(peerManager.getSelfPeerId(), sdpString, false,
                            loopbackPeer.peerInfo, false);
                } else {
                    peerManager.sendSdp(peer, sdpString, false);
                }
                // Move to was answered state
                Utils.lockWaiting(peer.handshakeLock);
                // The state moves only from DID_ANSWER; other states are left as they are.
                synchronized (peer.handshakeLock) {
                    Utils.lockAcquired(peer.handshakeLock);
                    // Move to new state if previous state is "DID_ANSWER".
                    if (peer.handshakeState == Peer.HandshakeState.DID_ANSWER) {
                        peer.setHandshakeState(nextState);
                    }
                    String temp = "[onSetSuccess] Our ConnectionState with Peer " + peerId + " is " + peer.handshakeState;
                    Logger.info(TAG, temp);
                }
                Utils.lockReleased(peer.handshakeLock);
            }
        }
        // onSetSuccess reads these slots by index: 0 is a String, 1 and 2 are Booleans.
        return new Object[]{sdpString, setLocal, setOffer};
    }
}
