/*
 * Fills clientInfo with the room, user and current event state, plus the signaling client's URL,
 * transport list and manual connect tries, whenever SDK values arrive.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SignalingStatsAssembler extends SdkStatsAssembler
{
    public SignalingStatsAssembler(StatsReporter.StatsType config, SdkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembler.SdkContext context)
    {
        super(config, listener, context);

        resetTypes(new AssemblerType[] {
            AssemblerType.SDK_VALUES,
        });
    }

    @Override
    public void onSkylinkValues(SkylinkValueService service)
    {
        // Unlike the negotiation and recording assemblers, event is not checked here, so it must
        // be set before this runs or event.action fails.
        Utils.jsonPut(clientInfo, "room_id", service.skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", service.getUserId());
        Utils.jsonPut(clientInfo, "state", event.action);
        Utils.jsonPut(clientInfo, "signaling_url", service.skylinkConnectionService.signalingClient.connectionUrl);
        // Arrays.toString renders the transport array as one bracketed, comma-separated string, or
        // "null" for a null array.
        Utils.jsonPut(clientInfo, "signaling_transport", java.util.Arrays.toString(service.skylinkConnectionService.signalingClient.transports));
        Utils.jsonPut(clientInfo, "attempts", service.skylinkConnectionService.signalingClient.manualConnectTries);
    }
}
