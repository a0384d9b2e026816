/*
 * Turns a negotiation signaling message into a stats record for the enter, welcome, offer and
 * answer steps. readMessage maps the message type to a StatsEvent and copies target, weight and
 * sdp into inherited fields. onSkylinkValues calls readMessage on statsJson when no event is set
 * yet, then writes room, user, peer, state, remote flag, weight and SDP details into clientInfo.
 * The inherited enabled flag is passed as isLocal, so is_remote is its negation.
 */
package app.signaling;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.rtc.SdkStatsAssembler;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class NegotiationStatsAssembler extends SdkStatsAssembler
{
    public NegotiationStatsAssembler(StatsReporter.StatsType config, SdkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembler.SdkContext context)
    {
        super(config, listener, context);

        resetTypes(new AssemblerType[] {
            AssemblerType.SDK_VALUES,
        });
    }

    public void readMessage(JSONObject message, boolean isLocal)
    throws JSONException
    {
        if (message == null) {
            return;
        }

        // getString throws JSONException when type is missing, which ends the read before any
        // field changes.
        String type = message.getString("type");
        // These fields are set before the type is checked, so an unknown type or a local enter
        // still overwrites them while leaving event unchanged.
        bridgeId = Utils.jsonGetString(message, "target", null);
        timestamp = Utils.jsonGetLong(message, "weight", null);
        mediaId = Utils.jsonGetString(message, "sdp", null);
        StatsEvent statsEvent;

        switch (type) {
            case "enter":
                // Enter is only tracked for remote peers
                if (isLocal) {
                    return;
                }

                statsEvent = StatsEvent.NEGOTIATION_ENTER;

                break;

            case "welcome":
                statsEvent = StatsEvent.NEGOTIATION_WELCOME;

                break;

            case "offer":
                statsEvent = StatsEvent.NEGOTIATION_OFFER;

                break;

            case "answer":
                statsEvent = StatsEvent.NEGOTIATION_ANSWER;

                break;

            default:
                return;
        }

        event = statsEvent;
    }

    @Override
    public void onSkylinkValues(SkylinkValueService service)
    {
        if (event == null) {
            try {
                readMessage(statsJson, enabled);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null statsJson, an unknown type, a local enter or a missing type leaves event null, so
        // nothing is written.
        if (event == null) {
            return;
        }

        Utils.jsonPut(clientInfo, "room_id", service.skylinkConnection.getRoomId());
        Utils.jsonPut(clientInfo, "user_id", service.getUserId());
        Utils.jsonPut(clientInfo, "peer_id", service.getPeerId());
        Utils.jsonPut(clientInfo, "state", event.action);
        Utils.jsonPut(clientInfo, "is_remote", !enabled);

        // Only a local message without a weight falls back to the local weight; a remote one keeps
        // null.
        if (timestamp == null && enabled) {
            timestamp = service.getLocalWeight();
        }

        Utils.jsonPut(clientInfo, "weight", timestamp);

        String sdpType = null;

        // sdp_type is filled only when the event's action is offer or answer; any other action
        // stores null.
        if (event.action.equals("offer")) {
            sdpType = "offer";
        } else if (event.action.equals("answer")) {
            sdpType = "answer";
        }

        Utils.jsonPut(clientInfo, "sdp_type", sdpType);
        Utils.jsonPut(clientInfo, "sdp_sdp", mediaId);
        Utils.jsonPut(clientInfo, "error", channelId);
    }
}
