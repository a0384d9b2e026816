/*
 * Maps a signaling message type to a processor wired to the matching listener on the shared
 * SkylinkConnection. getMessageProcessor compares the type, ignoring case, against MessageType
 * strings in two chains. The first chain covers room, peer-negotiation, redirect and answer-ack
 * types. The second runs only when the first produced nothing and covers user, group, message,
 * lock, recording, media-info and history types. Each match wraps the connection in a holder,
 * builds a processor on it and attaches a SkylinkBridge pairing a service-created PayloadListener
 * with the connection. Every call builds new objects.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;

public class MessageProcessorFactory {

    /**
     * Read on every call, so replacing it affects only processors built afterwards; every holder
     * and bridge built in one call points at this same instance.
     */
    public SkylinkConnection connection;

    public MessageProcessorFactory(SkylinkConnection connection)
    {
        this.connection = connection;
    }

    /**
     * A null messageType matches nothing, because equalsIgnoreCase(null) is false, so the result
     * is null; null is also returned for any unknown type.
     */
    public BridgeProcessor getMessageProcessor(String messageType)
    {
        BridgeProcessor processor = null;
        // Every branch compares with equalsIgnoreCase against MessageType.str, so letter case in
        // the incoming type does not matter and the first matching branch wins.
        if(SignalingMessageReceiver.MessageType.IN_ROOM.str.equalsIgnoreCase(messageType))
        {
            RoomConnectionHolder holder = new RoomConnectionHolder(connection);
            processor = new RoomProcessor(holder);
            SkylinkConnectionService connectionService = holder.connection.connectionService;
            // Without the service on connection.connectionService, IN_ROOM yields null, and the second chain below
            // then also gets a chance to match.
            if(connectionService != null) {
                SkylinkBridge.PayloadListener listener = connectionService.createInRoomListener();
                processor.setBridge(new SkylinkBridge(listener, holder.connection));
            }
            else {
                processor = null;
            }
        }
        else if(SignalingMessageReceiver.MessageType.APPROACH.str.equalsIgnoreCase(messageType))
        {
            // APPROACH, ENTER, BYE, CANDIDATE and ANSWER_ACK follow one pattern: a holder, a
            // processor built on it, and a bridge around a listener from connection.peerService.
            ApproachConnectionRef holder = new ApproachConnectionRef(connection);
            processor =  new DefaultBridgeProcessor(holder);
            SkylinkBridge.PayloadListener createApproachListener = holder.connection.peerService.createApproachListener();
            processor.setBridge(new SkylinkBridge(createApproachListener, holder.connection));
        }
        else if(SignalingMessageReceiver.MessageType.ENTER.str.equalsIgnoreCase(messageType))
        {
            JoinConnectionHolder joinHolder = new JoinConnectionHolder(connection);
            processor = new JoinProcessor(joinHolder);
            SkylinkBridge.PayloadListener createEnterListener = joinHolder.connection.peerService.createEnterListener();
            processor.setBridge(new SkylinkBridge(createEnterListener, joinHolder.connection));
        }
        else if(SignalingMessageReceiver.MessageType.WELCOME.str.equalsIgnoreCase(messageType))
        {
            // WELCOME repeats the ENTER wiring to build an inner JoinProcessor bridged to the
            // enter listener. WelcomeProcessor wraps it with the connection and gets no bridge of
            // its own here.
            ConnectionCarrier connectionCarrier = new ConnectionCarrier(connection);
            JoinConnectionHolder joinHolder = new JoinConnectionHolder(connectionCarrier.connection);
            BridgeProcessor joinProcessor = new JoinProcessor(joinHolder);
            SkylinkBridge.PayloadListener createEnterListener = joinHolder.connection.peerService.createEnterListener();
            joinProcessor.setBridge(new SkylinkBridge(createEnterListener, joinHolder.connection));

            // Trace: in an MCU room the returned chain is WelcomeMcuProcessor, around
            // WelcomeProcessor, around the bridged JoinProcessor. Otherwise WelcomeProcessor is
            // returned directly.
            BridgeProcessor selectedProcessor = new WelcomeProcessor(joinProcessor, connectionCarrier.connection);
            // When connection.mcuRoom is set, WelcomeProcessor is wrapped once more in
            // WelcomeMcuProcessor.
            if(connectionCarrier.connection.mcuRoom) {
                selectedProcessor = new WelcomeMcuProcessor(selectedProcessor, connectionCarrier.connection);
            }
            processor = selectedProcessor;
        }
        else if(SignalingMessageReceiver.MessageType.ANSWER.str.equalsIgnoreCase(messageType) || SignalingMessageReceiver.MessageType.OFFER.str.equalsIgnoreCase(messageType))
        {
            OfferHandler offerHolder = new OfferHandler(connection);
            processor = new OfferProcessor(offerHolder);
            SkylinkBridge.PayloadListener bridgeListener = offerHolder.connection.peerService.createOfferAnswerListener();
            // The bridge is set before the MCU check, because the reassignment below makes
            // processor refer to the wrapper, which receives no bridge here.
            processor.setBridge(new SkylinkBridge(bridgeListener, offerHolder.connection));
            if(offerHolder.connection.mcuRoom)
            {
                processor = new OfferAnswerMcuProcessor(processor, offerHolder.connection);
            }
        }
        else if(SignalingMessageReceiver.MessageType.BYE.str.equalsIgnoreCase(messageType))
        {
            ConnectionBox cb = new ConnectionBox(connection);
            processor = new PrimedBridgeProcessor(cb);
            SkylinkBridge.PayloadListener createByeListener = cb.connection.peerService.createByeListener();
            processor.setBridge(new SkylinkBridge(createByeListener, cb.connection));
        }
        else if(SignalingMessageReceiver.MessageType.CANDIDATE.str.equalsIgnoreCase(messageType))
        {
            CandidateConnectionHolder wrapper = new CandidateConnectionHolder(connection);
            processor = new IceCandidateBridgeProcessor(wrapper);
            SkylinkBridge.PayloadListener createCandidateListener = wrapper.connection.peerService.createCandidateListener();
            processor.setBridge(new SkylinkBridge(createCandidateListener, wrapper.connection));
        }
        else if(SignalingMessageReceiver.MessageType.REDIRECT.str.equalsIgnoreCase(messageType))
        {
            RedirectConnectionHolder wrapper = new RedirectConnectionHolder(connection);
            processor = new BridgeJsonHandler(wrapper);
            // REDIRECT, like IN_ROOM, takes its listener from connectionService rather than
            // peerService.
            SkylinkBridge.PayloadListener createRedirectListener = wrapper.connection.connectionService.createRedirectListener();
            processor.setBridge(new SkylinkBridge(createRedirectListener, wrapper.connection));
        }
        else if (SignalingMessageReceiver.MessageType.ANSWER_ACK.str.equalsIgnoreCase(messageType)) {
            AnswerAckConnectionHolder wrapper = new AnswerAckConnectionHolder(connection);
            processor = new ResultMessageHandler(wrapper);
            SkylinkBridge.PayloadListener bl = wrapper.connection.peerService.createAnswerAckListener();
            processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
        }


        // Reached with a null processor for unmatched types and for IN_ROOM without a connection
        // service; a match in the first chain skips this block entirely.
        if(processor == null) {
            // Listener sources differ here: GROUP and ROOM_LOCK_EVENT use connectionService,
            // MESSAGE and STORED_MESSAGE_HISTORY use messageService, and RECORDING_EVENT and
            // MEDIA_INFO_EVENT use mediaManager.
            if (SignalingMessageReceiver.MessageType.UPDATE_USER_EVENT.str.equalsIgnoreCase(messageType)) {
                SkylinkConnectionHolder wrapper = new SkylinkConnectionHolder(connection);
                processor = new UserEventBridgeProcessor(wrapper);
                SkylinkBridge.PayloadListener bl = wrapper.connection.peerService.createUpdateUserEventListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessageReceiver.MessageType.GROUP.str.equalsIgnoreCase(messageType)) {
                ConnectionHolder wrapper = new ConnectionHolder(connection);
                processor = new ListMessageProcessor(wrapper);
                SkylinkBridge.PayloadListener bl = wrapper.connection.connectionService.createGroupListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessageReceiver.MessageType.MESSAGE.str.equalsIgnoreCase(messageType)) {
                MessageConnectionWrapper messageHolder = new MessageConnectionWrapper(connection);
                processor = new DataMessageHandler(messageHolder);
                SkylinkBridge.PayloadListener bl = messageHolder.connection.messageService.serverMessageCallback();
                processor.setBridge(new SkylinkBridge(bl, messageHolder.connection));
            } else if (SignalingMessageReceiver.MessageType.ROOM_LOCK_EVENT.str.equalsIgnoreCase(messageType)) {
                LockConnectionHolder lockHolder = new LockConnectionHolder(connection);
                processor = new LockMessageHandler(lockHolder);
                SkylinkBridge.PayloadListener bl = lockHolder.connection.connectionService.createRoomLockListener();
                processor.setBridge(new SkylinkBridge(bl, lockHolder.connection));
            } else if (SignalingMessageReceiver.MessageType.RECORDING_EVENT.str.equalsIgnoreCase(messageType)) {
                RecordingConnectionHolder recordingHolder = new RecordingConnectionHolder(connection);
                processor = (new RecordingBridgeProcessor(recordingHolder));
                SkylinkBridge.PayloadListener bl = recordingHolder.connection.mediaManager.getRecordingEventListener();
                processor.setBridge(new SkylinkBridge(bl, recordingHolder.connection));
            } else if (SignalingMessageReceiver.MessageType.MEDIA_INFO_EVENT.str.equalsIgnoreCase(messageType)) {
                ConnectionRef ch = new ConnectionRef(connection);
                processor = (new MediaInfoProcessor(ch));
                SkylinkBridge.PayloadListener bl = ch.connection.mediaManager.getMediaInfoEventListener();
                processor.setBridge(new SkylinkBridge(bl, ch.connection));
            } else if (SignalingMessageReceiver.MessageType.STORED_MESSAGE_HISTORY.str.equalsIgnoreCase(messageType)) {
                ConnectionWrapper historyHolder = new ConnectionWrapper(connection);
                processor = (new RoomBridgeHandler(historyHolder));
                SkylinkBridge.PayloadListener bl = historyHolder.connection.messageService.historyCallback();
                processor.setBridge(new SkylinkBridge(bl, historyHolder.connection));
            }
        }

        // Null here means neither chain produced a processor for messageType.
        return processor;
    }
}
