package app.signaling;

import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class ErrorStatsAssembler extends SdkStatsAssembler {

    public JSONObject statsJson2 = null;

    public ErrorStatsAssembler(StatsReporter.StatsAssemblerConfig config, SdkStatsAssembler.a_2 listener, SdkStatsAssembler.b sdkContext) {
        super(config, listener, sdkContext);
        statsJson2 = new JSONObject();
        // Only SDK_VALUES assembly is enabled for this assembler.
        this.a(new SdkStatsAssembler.AssemblerType[] {SdkStatsAssembler.AssemblerType.SDK_VALUES});
    }

    @Override
    public void a(StatsEntry entry) {
        // The entry argument is unused. this.v is written both as message and as content of
        // statsJson2, which is nested under object.
        Utils.jsonPut(this.b, "message", this.v);
        Utils.jsonPut(this.statsJson2, "content", this.v);
        Utils.jsonPut(this.statsJson2, "errorCode", this.w);
        Utils.jsonPut(this.b, "object", this.statsJson2);
    }

}
