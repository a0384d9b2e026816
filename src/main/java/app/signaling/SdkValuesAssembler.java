/*
 * Stats assembler limited to the SDK_VALUES type that fills the inherited clientInfo JSON when
 * onSkylinkValues is called. Only the username, SDK name and SDK version receive values; the
 * agent, device, network and language keys are written with null.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SdkValuesAssembler extends SdkStatsAssembler {
    public SdkValuesAssembler(StatsReporter.StatsType config, SdkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembler.SdkContext context) {
        super(config, listener, context);

        // Passes only SDK_VALUES to resetTypes once the superclass constructor has run.
        resetTypes(new AssemblerType[] {AssemblerType.SDK_VALUES});
    }
    @Override
    public void onSkylinkValues(SkylinkValueService entry) {
        // The username is null while the connection service has no room parameters.
        Utils.jsonPut(clientInfo, "username",
                entry.skylinkConnectionService.roomParameters != null ? entry.skylinkConnectionService.roomParameters.userName : null);

        Utils.jsonPut(clientInfo, "sdk_name", "Android");
        Utils.jsonPut(clientInfo, "sdk_version", SkylinkConnection.getSkylinkVersion());

        Utils.jsonPut(clientInfo, "agent_name", null);
        Utils.jsonPut(clientInfo, "agent_version", null);
        Utils.jsonPut(clientInfo, "agent_platform", null);
        Utils.jsonPut(clientInfo, "agent_plugin_version", null);

        Utils.jsonPut(clientInfo, "device_version", null);
        Utils.jsonPut(clientInfo, "enumerated_devices", null);
        Utils.jsonPut(clientInfo, "device_muted", null);
        Utils.jsonPut(clientInfo, "network_type", null);

        Utils.jsonPut(clientInfo, "language", null);
    }
}
