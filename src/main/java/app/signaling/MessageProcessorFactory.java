package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;

/**
 * Builds a new BridgeProcessor for each signaling message type on every call, and all of them
 * share one connection.
 */
public class MessageProcessorFactory {

    public SkylinkConnection connection;

    public MessageProcessorFactory(SkylinkConnection connection)
    {
        this.connection = connection;
    }

    /**
     * The type is matched without regard to case, and the first match wins. Returns null for an
     * unknown type, so callers must handle null.
     */
    public BridgeProcessor getMessageProcessor(String messageType)
    {
        BridgeProcessor processor = null;
        if(SignalingMessageReceiver.MessageType.IN_ROOM.str.equalsIgnoreCase(messageType))
        {
            ConnectionHolder2 holder = new ConnectionHolder2(connection);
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
            ConnectionRef2 holder = new ConnectionRef2(connection);
            processor =  new DefaultBridgeProcessor(holder);
            SkylinkBridge.PayloadListener createApproachListener = holder.connection.peerService.createApproachListener();
            processor.setBridge(new SkylinkBridge(createApproachListener, holder.connection));
        }
        else if(SignalingMessageReceiver.MessageType.ENTER.str.equalsIgnoreCase(messageType))
        {
            ConnectionHolder10 connectionHolder10 = new ConnectionHolder10(connection);
            processor = new JoinProcessor(connectionHolder10);
            SkylinkBridge.PayloadListener createEnterListener = connectionHolder10.connection.peerService.createEnterListener();
            processor.setBridge(new SkylinkBridge(createEnterListener, connectionHolder10.connection));
        }
        else if(SignalingMessageReceiver.MessageType.WELCOME.str.equalsIgnoreCase(messageType))
        {
            ConnectionCarrier connectionCarrier = new ConnectionCarrier(connection);
            ConnectionHolder10 connectionHolder10 = new ConnectionHolder10(connectionCarrier.connection);
            BridgeProcessor joinProcessor = new JoinProcessor(connectionHolder10);
            SkylinkBridge.PayloadListener createEnterListener = connectionHolder10.connection.peerService.createEnterListener();
            // Only the inner JoinProcessor gets a bridge. WelcomeProcessor wraps it and has no
            // bridge of its own.
            joinProcessor.setBridge(new SkylinkBridge(createEnterListener, connectionHolder10.connection));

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
            OfferHandler ch3 = new OfferHandler(connection);
            processor = new OfferProcessor(ch3);
            SkylinkBridge.PayloadListener bridgeListener = ch3.connection.peerService.createOfferAnswerListener();
            processor.setBridge(new SkylinkBridge(bridgeListener, ch3.connection));
            // The bridge was set on the inner processor before this wrap, so
            // OfferAnswerMcuProcessor gets none of its own.
            if(ch3.connection.mcuRoom)
            {
                processor = new OfferAnswerMcuProcessor(processor, ch3.connection);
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
            ConnectionHolder5 wrapper = new ConnectionHolder5(connection);
            processor = new IceCandidateBridgeProcessor(wrapper);
            SkylinkBridge.PayloadListener createCandidateListener = wrapper.connection.peerService.createCandidateListener();
            processor.setBridge(new SkylinkBridge(createCandidateListener, wrapper.connection));
        }
        else if(SignalingMessageReceiver.MessageType.REDIRECT.str.equalsIgnoreCase(messageType))
        {
            ConnectionHolder8 wrapper = new ConnectionHolder8(connection);
            processor = new BridgeJsonHandler(wrapper);
            SkylinkBridge.PayloadListener createRedirectListener = wrapper.connection.connectionService.createRedirectListener();
            processor.setBridge(new SkylinkBridge(createRedirectListener, wrapper.connection));
        }
        else if (SignalingMessageReceiver.MessageType.ANSWER_ACK.str.equalsIgnoreCase(messageType)) {
            ConnectionHolder7 wrapper = new ConnectionHolder7(connection);
            processor = new ResultMessageHandler(wrapper);
            // Each branch builds its processor from a fresh holder. It then attaches a
            // SkylinkBridge whose listener comes from a component of that connection (e, g, i or
            // p).
            SkylinkBridge.PayloadListener bl = wrapper.connection.peerService.createAnswerAckListener();
            processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
        }


        // The second chain runs only when nothing above produced a processor, including the
        // IN_ROOM case with no service.
        if(processor == null) {
            if (SignalingMessageReceiver.MessageType.UPDATE_USER_EVENT.str.equalsIgnoreCase(messageType)) {
                SkylinkConnectionHolder wrapper = new SkylinkConnectionHolder(connection);
                processor = new BridgeProcessor2(wrapper);
                SkylinkBridge.PayloadListener bl = wrapper.connection.peerService.createUpdateUserEventListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessageReceiver.MessageType.GROUP.str.equalsIgnoreCase(messageType)) {
                ConnectionHolder wrapper = new ConnectionHolder(connection);
                processor = new ListMessageProcessor(wrapper);
                SkylinkBridge.PayloadListener bl = wrapper.connection.connectionService.createGroupListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessageReceiver.MessageType.MESSAGE.str.equalsIgnoreCase(messageType)) {
                ConnectionWrapper2 cw2 = new ConnectionWrapper2(connection);
                processor = new DataMessageHandler(cw2);
                SkylinkBridge.PayloadListener bl = cw2.connection.messageService.serverMessageCallback();
                processor.setBridge(new SkylinkBridge(bl, cw2.connection));
            } else if (SignalingMessageReceiver.MessageType.ROOM_LOCK_EVENT.str.equalsIgnoreCase(messageType)) {
                LockConnectionHolder cw6 = new LockConnectionHolder(connection);
                processor = new LockMessageHandler(cw6);
                SkylinkBridge.PayloadListener bl = cw6.connection.connectionService.createRoomLockListener();
                processor.setBridge(new SkylinkBridge(bl, cw6.connection));
            } else if (SignalingMessageReceiver.MessageType.RECORDING_EVENT.str.equalsIgnoreCase(messageType)) {
                ConnectionHolder4 ch4 = new ConnectionHolder4(connection);
                processor = (new RecordingBridgeProcessor(ch4));
                SkylinkBridge.PayloadListener bl = ch4.connection.mediaManager.getRecordingEventListener();
                processor.setBridge(new SkylinkBridge(bl, ch4.connection));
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

        return processor;
    }
}
