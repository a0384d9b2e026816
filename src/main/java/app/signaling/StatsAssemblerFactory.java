/*
 * Creates the stats assembler for a given stats type, giving every assembler the listener and SDK
 * context captured at construction. The type's ordinal chooses the class: positions 0 to 11 each
 * map to one assembler, and any other position returns null, so callers must handle a null result.
 * The stats service passed to the constructor is not stored.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.SkylinkStatsService;

public class StatsAssemblerFactory {
    public SdkStatsAssembler.StatsCollectedListener mStatsListener;
    public SdkStatsAssembler.SdkContext sdkContext;

    public StatsAssemblerFactory(SdkStatsAssembler.StatsCollectedListener statsListener, SdkStatsAssembler.SdkContext sdkContext, SkylinkStatsService skylinkStatsService) {
        this.mStatsListener = statsListener;
        this.sdkContext = sdkContext;
    }

    public SdkStatsAssembler getSdkStatsAssembler(StatsReporter.StatsType statsAssemblerConfig) {
        // Dispatch is by enum position, so reordering or inserting StatsType constants
        // silently changes which assembler each value gets.
        switch (statsAssemblerConfig.ordinal()) {
            case 0:
                return new SdkValuesAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            // Position 1 gives the session assembler, which limits itself to SDK values and maps
            // session message types to events.
            case 1:
                return new SessionStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 2:
                return new RoomParamsStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 3:
                return new SignalingStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 4:
                return new WebRtcCandidateStats(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 5:
                return new IceCandidateStats(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 6:
                return new ConnectionStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 7:
                return new NegotiationStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 8:
                return new WebRtcStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 9:
                return new RecordingStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 10:
                return new SdkValuesStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            case 11:
                return new ErrorStatsAssembler(statsAssemblerConfig, this.mStatsListener, this.sdkContext);
            // Reached for a StatsType constant at position 12 or later.
            default:
                return null;
        }
    }
}
