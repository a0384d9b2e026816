/*
 * Stats assembler for the room parameter result, limited to SDK values. When values arrive and no
 * event is set yet, it classifies the stored statsJson through parseRoomParams as AUTH_ERROR or
 * AUTH_SUCCESS. It then writes the room id, state, HTTP status, error text, app server URL and raw
 * result into clientInfo.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Class to report room parameter event from App Server at beginning of session.
 */
public class RoomParamsStatsAssembler extends SdkStatsAssembler {

    /**
     * Both stay null until parseRoomParams runs on non-null params.
     */
    public Integer httpStatus = null;
    public String errorMessage = null;

    @Override
    public void onSkylinkValues(SkylinkValueService service) {
        // Fill the Skylink values into the JSON report
        if (event == null) {
            // Parsing only happens while event is unset, so an event set earlier is kept. If
            // getString throws, event stays null and nothing is written below.
            try {
                parseRoomParams(statsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null statsJson leaves event null, so no fields are written.
        if (event != null) {
            Utils.jsonPut(clientInfo, "room_id", service.skylinkConnection.getRoomId());
            Utils.jsonPut(clientInfo, "state", event.action);
            Utils.jsonPut(clientInfo, "httpStatus", httpStatus);
            Utils.jsonPut(clientInfo, "http_error", errorMessage);
            Utils.jsonPut(clientInfo, "api_url", service.skylinkConnectionService.appServerUrl);
            Utils.jsonPut(clientInfo, "api_result", statsJson);
        }
    }

    public RoomParamsStatsAssembler(StatsReporter.StatsType type, SdkStatsAssembler.StatsCollectedListener listener,
                                    SdkStatsAssembler.SdkContext context) {
        super(type, listener, context);
        // Limits this assembler to SDK values.
        resetTypes(new AssemblerType[] {AssemblerType.SDK_VALUES});
    }

    /**
     * Parses received room parameters and sets the auth state and HTTP status.
     */
    public void parseRoomParams(JSONObject params) throws JSONException {
        if (params == null) return;

        // An error needs both an "error" key and success that is not true; a missing success
        // counts as false. For {"error":"x","success":true} the result is AUTH_SUCCESS with status
        // 200. For {"error":"x"} without an "info" key, getString throws before event is set.
        if (params.has("error") &&
                !Utils.jsonGetBoolean(params, "success", false)) {
            errorMessage = "[ERROR:36] " +
                    "Unable to connect to room!" +
                    "\nDetails: Room params from App Server has error!" +
                    "\nServer Error: " + params.getString("error") +
                    "\nServer Info: " + params.getString("info") +
                    "\nAborting connect to room...";

            event = SdkStatsAssembler.StatsEvent.AUTH_ERROR;
            httpStatus = -1;

        } else {
            // Every other object, including an empty {}, counts as success.
            event = SdkStatsAssembler.StatsEvent.AUTH_SUCCESS;
            httpStatus = 200;
        }
    }
}
