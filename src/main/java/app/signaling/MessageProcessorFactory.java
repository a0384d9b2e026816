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
        if(SignalingMessage.MessageType.IN_ROOM.value.equalsIgnoreCase(messageType))
        {
            ConnectionHolder2 holder = new ConnectionHolder2(connection);
            processor = new RoomProcessor(holder);
            SkylinkConnectionService connectionService = holder.connection.e;
            // Without the service on connection.e, IN_ROOM yields null, and the second chain below
            // then also gets a chance to match.
            if(connectionService != null) {
                SkylinkBridge.BridgeListener listener = connectionService.b();
                processor.setBridge(new SkylinkBridge(listener, holder.connection));
            }
            else {
                processor = null;
            }
        }
        else if(SignalingMessage.MessageType.APPROACH.value.equalsIgnoreCase(messageType))
        {
            BridgeConfig holder = new BridgeConfig(connection);
            processor =  new DefaultBridgeProcessor(holder);
            SkylinkBridge.BridgeListener createApproachListener = holder.connection.g.createApproachListener();
            processor.setBridge(new SkylinkBridge(createApproachListener, holder.connection));
        }
        else if(SignalingMessage.MessageType.ENTER.value.equalsIgnoreCase(messageType))
        {
            ConnectionHolder10 connectionHolder10 = new ConnectionHolder10(connection);
            processor = new JoinProcessor(connectionHolder10);
            SkylinkBridge.BridgeListener createEnterListener = connectionHolder10.connection.g.b();
            processor.setBridge(new SkylinkBridge(createEnterListener, connectionHolder10.connection));
        }
        else if(SignalingMessage.MessageType.WELCOME.value.equalsIgnoreCase(messageType))
        {
            ConnectionCarrier connectionCarrier = new ConnectionCarrier(connection);
            ConnectionHolder10 connectionHolder10 = new ConnectionHolder10(connectionCarrier.connection);
            BridgeProcessor joinProcessor = new JoinProcessor(connectionHolder10);
            SkylinkBridge.BridgeListener createEnterListener = connectionHolder10.connection.g.b();
            // Only the inner JoinProcessor gets a bridge. WelcomeProcessor wraps it and has no
            // bridge of its own.
            joinProcessor.setBridge(new SkylinkBridge(createEnterListener, connectionHolder10.connection));

            BridgeProcessor selectedProcessor = new WelcomeProcessor(joinProcessor, connectionCarrier.connection);
            // When connection.y is set, WelcomeProcessor is wrapped once more in
            // WelcomeMcuProcessor.
            if(connectionCarrier.connection.y) {
                selectedProcessor = new WelcomeMcuProcessor(selectedProcessor, connectionCarrier.connection);
            }
            processor = selectedProcessor;
        }
        else if(SignalingMessage.MessageType.ANSWER.value.equalsIgnoreCase(messageType) || SignalingMessage.MessageType.OFFER.value.equalsIgnoreCase(messageType))
        {
            ConnectionHolder3 ch3 = new ConnectionHolder3(connection);
            processor = new OfferProcessor(ch3);
            SkylinkBridge.BridgeListener bridgeListener = ch3.connection.g.c();
            processor.setBridge(new SkylinkBridge(bridgeListener, ch3.connection));
            // The bridge was set on the inner processor before this wrap, so
            // OfferAnswerMcuProcessor gets none of its own.
            if(ch3.connection.y)
            {
                processor = new OfferAnswerMcuProcessor(processor, ch3.connection);
            }
        }
        else if(SignalingMessage.MessageType.BYE.value.equalsIgnoreCase(messageType))
        {
            ConnectionBox cb = new ConnectionBox(connection);
            processor = new PrimedBridgeProcessor(cb);
            SkylinkBridge.BridgeListener createByeListener = cb.connection.g.createByeListener();
            processor.setBridge(new SkylinkBridge(createByeListener, cb.connection));
        }
        else if(SignalingMessage.MessageType.CANDIDATE.value.equalsIgnoreCase(messageType))
        {
            ConnectionHolder9 wrapper = new ConnectionHolder9(connection);
            processor = new IceCandidateBridgeProcessor(wrapper);
            SkylinkBridge.BridgeListener createCandidateListener = wrapper.connection.g.createCandidateListener();
            processor.setBridge(new SkylinkBridge(createCandidateListener, wrapper.connection));
        }
        else if(SignalingMessage.MessageType.REDIRECT.value.equalsIgnoreCase(messageType))
        {
            RedirectHolder wrapper = new RedirectHolder(connection);
            processor = new BridgeJsonHandler(wrapper);
            SkylinkBridge.BridgeListener createRedirectListener = wrapper.connection.e.c();
            processor.setBridge(new SkylinkBridge(createRedirectListener, wrapper.connection));
        }
        else if (SignalingMessage.MessageType.ANSWER_ACK.value.equalsIgnoreCase(messageType)) {
            ConnectionHolder7 wrapper = new ConnectionHolder7(connection);
            processor = new ResultMessageHandler(wrapper);
            // Each branch builds its processor from a fresh holder. It then attaches a
            // SkylinkBridge whose listener comes from a component of that connection (e, g, i or
            // p).
            SkylinkBridge.BridgeListener bl = wrapper.connection.g.a();
            processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
        }


        // The second chain runs only when nothing above produced a processor, including the
        // IN_ROOM case with no service.
        if(processor == null) {
            if (SignalingMessage.MessageType.UPDATE_USER_EVENT.value.equalsIgnoreCase(messageType)) {
                BridgeConfig2 wrapper = new BridgeConfig2(connection);
                processor = new BridgeProcessor2(wrapper);
                SkylinkBridge.BridgeListener bl = wrapper.connection.g.createUpdateUserEventListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessage.MessageType.GROUP.value.equalsIgnoreCase(messageType)) {
                GroupHolder wrapper = new GroupHolder(connection);
                processor = new GroupProcessor(wrapper);
                SkylinkBridge.BridgeListener bl = wrapper.connection.e.createGroupListener();
                processor.setBridge(new SkylinkBridge(bl, wrapper.connection));
            } else if (SignalingMessage.MessageType.MESSAGE.value.equalsIgnoreCase(messageType)) {
                ConnectionWrapper2 cw2 = new ConnectionWrapper2(connection);
                processor = new DataMessageHandler(cw2);
                SkylinkBridge.BridgeListener bl = cw2.connection.p.a();
                processor.setBridge(new SkylinkBridge(bl, cw2.connection));
            } else if (SignalingMessage.MessageType.ROOM_LOCK_EVENT.value.equalsIgnoreCase(messageType)) {
                ConnectionHolder6 cw6 = new ConnectionHolder6(connection);
                processor = new LockMessageHandler(cw6);
                SkylinkBridge.BridgeListener bl = cw6.connection.e.d();
                processor.setBridge(new SkylinkBridge(bl, cw6.connection));
            } else if (SignalingMessage.MessageType.RECORDING_EVENT.value.equalsIgnoreCase(messageType)) {
                ConnectionHolder4 ch4 = new ConnectionHolder4(connection);
                processor = (new RecordingBridgeProcessor(ch4));
                SkylinkBridge.BridgeListener bl = ch4.connection.i.b();
                processor.setBridge(new SkylinkBridge(bl, ch4.connection));
            } else if (SignalingMessage.MessageType.MEDIA_INFO_EVENT.value.equalsIgnoreCase(messageType)) {
                MediaInfoHolder ch = new MediaInfoHolder(connection);
                processor = (new MediaInfoProcessor(ch));
                SkylinkBridge.BridgeListener bl = ch.connection.i.a();
                processor.setBridge(new SkylinkBridge(bl, ch.connection));
            } else if (SignalingMessage.MessageType.STORED_MESSAGE_HISTORY.value.equalsIgnoreCase(messageType)) {
                HistoryHolder historyHolder = new HistoryHolder(connection);
                processor = (new StoredMessageHistoryProcessor(historyHolder));
                SkylinkBridge.BridgeListener bl = historyHolder.connection.p.b();
                processor.setBridge(new SkylinkBridge(bl, historyHolder.connection));
            }
        }

        return processor;
    }
}
