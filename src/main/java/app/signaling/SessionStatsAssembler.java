/*
 * Stats assembler, limited to SDK values, that maps session signaling messages to session events
 * and fills in client info. When values arrive and no event is set yet, the type field of the
 * stored stats JSON and the direction flag choose an event. Once an event exists, the room id,
 * user id, event action and the stats JSON are written into client info.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class SessionStatsAssembler extends SdkStatsAssembler {

    public SessionStatsAssembler(StatsReporter.StatsType statsAssemblerConfig, StatsCollectedListener statsListener, SdkContext sdkDataService) {
        super(statsAssemblerConfig, statsListener, sdkDataService);

        this.resetTypes(new SdkStatsAssembler.AssemblerType[]{
                SdkStatsAssembler.AssemblerType.SDK_VALUES
        });
    }

    @Override
    public void onSkylinkValues(SkylinkValueService skylinkValueService) {
        // event, statsJson, enabled and clientInfo are inherited state; enabled is passed as the
        // isSend flag.
        if (event == null) {
            try {
                mapSessionType(statsJson, enabled);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is a second check rather than an else branch, so an event chosen just above is
        // written out in the same call.
        if (event != null) {
            Utils.jsonPut(clientInfo, "room_id", skylinkValueService.skylinkConnection.getRoomId());
            Utils.jsonPut(clientInfo, "user_id", skylinkValueService.getUserId());
            Utils.jsonPut(clientInfo, "state", event.action);
            Utils.jsonPut(clientInfo, "contents", statsJson);
        }
    }

    /**
     * Each type maps to an event in one direction only. For example, "joinRoom" with isSend true
     * sets SESSION_JOIN_ROOM, while a received "joinRoom" leaves event as it was. Unknown types
     * also leave it unchanged.
     */
    public void mapSessionType(JSONObject statsJson, boolean isSend) throws JSONException {
        if (statsJson == null) {
            return;
        }

        // getString throws JSONException when "type" is missing; onSkylinkValues catches the
        // exception and prints it.
        String type = statsJson.getString("type");
        switch (type) {
            case "joinRoom":
                if (isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_JOIN_ROOM;
                }
                break;
            case "inRoom":
                if (!isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_IN_ROOM;
                }
                break;
            case "redirect":
                if (!isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_REDIRECT;
                }
                break;
            case "introduce":
                if (isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_INTRODUCE;
                }
                break;
            case "introduceError":
                if (!isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_INTRODUCE_ERROR;
                }
                break;
            case "enter":
                if (isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_ENTER;
                }
                break;
            case "approach":
                if (!isSend) {
                    event = SdkStatsAssembler.StatsEvent.SESSION_APPROACH;
                }
                break;
        }
    }
}
