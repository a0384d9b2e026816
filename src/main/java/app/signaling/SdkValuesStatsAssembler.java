/*
 * Assembles an SDK-values stats entry. When the inherited event is set, onSkylinkValues writes
 * room, user and peer ids from the given value service into clientInfo, along with the event
 * action and inherited channel fields, and fixes the channel type and binary type to persistent
 * and arraybuffer.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SdkValuesStatsAssembler extends SdkStatsAssembler {

    public SdkValuesStatsAssembler(StatsReporter.StatsType statsAssemblerConfig, StatsCollectedListener statsCollectedListener,
                                   SdkContext sdkContext) {
        super(statsAssemblerConfig, statsCollectedListener, sdkContext);

        // The type list handed to resetTypes holds only SDK_VALUES.
        resetTypes(new AssemblerType[]{AssemblerType.SDK_VALUES});
    }

    @Override
    public void onSkylinkValues(SkylinkValueService statsEntry) {
        // With no event nothing is written, so clientInfo keeps whatever it already held.
        if (event != null) {
            Utils.jsonPut(clientInfo, "room_id", statsEntry.skylinkConnection.getRoomId());
            Utils.jsonPut(clientInfo, "user_id", statsEntry.getUserId());
            Utils.jsonPut(clientInfo, "peer_id", statsEntry.getPeerId());
            Utils.jsonPut(clientInfo, "state", event.action);
            Utils.jsonPut(clientInfo, "channel_id", trackId);
            Utils.jsonPut(clientInfo, "channel_label", label);
            Utils.jsonPut(clientInfo, "channel_type", "persistent");
            Utils.jsonPut(clientInfo, "channel_binary_type", "arraybuffer");
            Utils.jsonPut(clientInfo, "error", remoteId);
        }
    }
}
