package app.signaling;

import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class ErrorStatsAssembler extends SdkStatsAssembler {

    public JSONObject statsJson2 = null;

    public ErrorStatsAssembler(StatsReporter.StatsType config, SdkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembler.SdkContext sdkContext) {
        super(config, listener, sdkContext);
        statsJson2 = new JSONObject();
        // Only SDK_VALUES assembly is enabled for this assembler.
        this.resetTypes(new SdkStatsAssembler.AssemblerType[] {SdkStatsAssembler.AssemblerType.SDK_VALUES});
    }

    @Override
    public void onSkylinkValues(SkylinkValueService entry) {
        // The entry argument is unused. this.sessionKey is written both as message and as content of
        // statsJson2, which is nested under object.
        Utils.jsonPut(this.clientInfo, "message", this.sessionKey);
        Utils.jsonPut(this.statsJson2, "content", this.sessionKey);
        Utils.jsonPut(this.statsJson2, "errorCode", this.sessionIndex);
        Utils.jsonPut(this.clientInfo, "object", this.statsJson2);
    }

}
