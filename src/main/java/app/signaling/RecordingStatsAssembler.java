/*
 * Records room recording requests. When SDK values arrive and no event is set yet, it derives a
 * start or stop event from the type in statsJson, then writes room, user, state and inherited
 * fields into clientInfo.
 */
package app.signaling;

import org.json.JSONException;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class RecordingStatsAssembler extends SdkStatsAssembler
{
    public RecordingStatsAssembler(StatsReporter.StatsType config, SdkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembler.SdkContext context)
    {
        super(config, listener, context);

        resetTypes(new AssemblerType[] {
            AssemblerType.SDK_VALUES,
        });
    }

    @Override
    public void onSkylinkValues(SkylinkValueService service)
    {
        if (event == null) {
            try {
                // A null statsJson returns at once, leaving clientInfo untouched.
                if (statsJson == null) {
                    return;
                }

                String type = statsJson.getString("type");
                StatsEvent statsEvent;

                switch (type) {
                    case "startRecordingRoom":
                        statsEvent = StatsEvent.RECORDING_REQUEST_START;

                        break;

                    case "stopRecordingRoom":
                        statsEvent = StatsEvent.RECORDING_REQUEST_STOP;

                        break;

                    // Any other type returns without writing stats.
                    default:
                        return;
                }

                event = statsEvent;
            } catch (JSONException e) {
                // A missing type is printed here and leaves event null, so the following check
                // returns.
                e.printStackTrace();
            }
        }

        if (event == null) {
            return;
        }

        Utils.jsonPut(clientInfo, "room_id", service.skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", service.getUserId());
        Utils.jsonPut(clientInfo, "recording_id", peerId);
        Utils.jsonPut(clientInfo, "state", event.action);
        Utils.jsonPut(clientInfo, "recordings", connectionStats);
        Utils.jsonPut(clientInfo, "error", roomId);
    }
}
