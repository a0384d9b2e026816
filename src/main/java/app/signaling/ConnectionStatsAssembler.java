/*
 * Stats assembler limited to SDK values, which writes room, user, peer, state and policy fields
 * into the inherited clientInfo JSON when onSkylinkValues receives a SkylinkValueService entry.
 */
package app.signaling;

import org.webrtc.PeerConnection;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class ConnectionStatsAssembler extends SdkStatsAssembler {

    public ConnectionStatsAssembler(StatsReporter.StatsType config, StatsCollectedListener callback, SdkContext source) {
        super(config, callback, source);
        // Replaces the assembler types chosen by the superclass constructor, so only SDK_VALUES
        // are assembled.
        resetTypes(new AssemblerType[]{AssemblerType.SDK_VALUES});
    }

    @Override
    public void onSkylinkValues(SkylinkValueService entry) {
        // Nothing is written until event is set, since its action supplies the state field.
        if (null == event)
            return;
        Utils.jsonPut(clientInfo, "room_id", entry.skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", entry.getUserId());
        Utils.jsonPut(clientInfo, "peer_id", entry.getPeerId());
        Utils.jsonPut(clientInfo, "state", event.action);
        Utils.jsonPut(clientInfo, "is_remote", !enabled);
        Utils.jsonPut(clientInfo, "bundlePolicy", PeerConnection.BundlePolicy.BALANCED.toString());
        Utils.jsonPut(clientInfo, "rtcpMuxPolicy", null);
    }
}
