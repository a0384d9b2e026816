package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SdkValuesAssembler extends SdkStatsAssembler {
    /**
     * Registers itself for the SDK_VALUES type only.
     */
    public SdkValuesAssembler(StatsManager.StatsAssemblerConfig config, SdkStatsAssembler.a_2 listener, SdkStatsAssembler.b context) {
        super(config, listener, context);

        a(new AssemblerType[] {AssemblerType.SDK_VALUES});
    }
    @Override
    public void a(StatsEntry entry) {
        // username is null when there are no room parameters.
        Utils.jsonPut(b, "username",
                entry.skylinkConnectionService.roomParameters != null ? entry.skylinkConnectionService.roomParameters.userName : null);

        Utils.jsonPut(b, "sdk_name", "Android");
        Utils.jsonPut(b, "sdk_version", SkylinkConnection.getSkylinkVersion());

        // Only the SDK name, version and username carry values. The agent, device, network and
        // language fields are all given null.
        Utils.jsonPut(b, "agent_name", null);
        Utils.jsonPut(b, "agent_version", null);
        Utils.jsonPut(b, "agent_platform", null);
        Utils.jsonPut(b, "agent_plugin_version", null);

        Utils.jsonPut(b, "device_version", null);
        Utils.jsonPut(b, "enumerated_devices", null);
        Utils.jsonPut(b, "device_muted", null);
        Utils.jsonPut(b, "network_type", null);

        Utils.jsonPut(b, "language", null);
    }
}
