/*
 * Turns the App Server's room answer into a RoomParameters and passes it, or an error text, to the
 * listener given through setRoomParameterListener, which has to be set before
 * processRoomParameters is called. processRoomParameters parses the text, checks the success flag,
 * requires the signaling server and room key, and then fills the remaining fields. Each failure
 * path makes one onErrorAppServer call and returns, so every answer ends in exactly one listener
 * callback. readIceServers is static and can also be used on its own.
 */
package app.signaling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import sg.com.norreto.skylink.sdk.rtc.Utils;

/**
 * Reads the App Server's answer into RoomParameters. The answer is a JSON object:
 * {"success": true, "signalingServer": host, "ports": [port, ...], "path": path,
 * "roomKey": rid, "mcuRoom": bool, "persistentMessage": bool, "userName": name,
 * "iceServers": [{"urls": url or [url, ...], "username": .., "credential": ..}]}.
 * "success": false (with "info") or an unreadable answer is reported as an App Server error.
 */
public class AppServerRequestFactory implements RoomParameterProcessor {

    private static final String TAG = "a.a.a.a.a.a.a";

    public AppServerListener listener;

    @Override
    public void setRoomParameterListener(AppServerListener appServerListener) {
        this.listener = appServerListener;
    }

    @Override
    public void processRoomParameters(String roomParameters) {
        JSONObject json;
        // A null text is caught here through NullPointerException and reported like unreadable
        // text, with error 35.
        try {
            json = new JSONObject(roomParameters);
        } catch (JSONException | NullPointerException e) {
            listener.onErrorAppServer("[ERROR:35] Unable to read room parameters from the App Server: "
                    + roomParameters);
            return;
        }
        // True is passed as the fallback, so an answer without a "success" key counts as a
        // success.
        if (!Utils.jsonGetBoolean(json, "success", true)) {
            // The reason is the "info" text, else the "error" text, else the whole raw answer.
            listener.onErrorAppServer("[ERROR:36] App Server refused to give room parameters: "
                    + Utils.jsonGetString(json, "info", Utils.jsonGetString(json, "error", roomParameters)));
            return;
        }
        RoomParameters parameters = new RoomParameters();
        parameters.signalingServer = Utils.jsonGetString(json, "signalingServer", null);
        parameters.roomKey = Utils.jsonGetString(json, "roomKey", null);
        // Only these two fields are required; every field read after this check falls back to a
        // default.
        if (parameters.signalingServer == null || parameters.roomKey == null) {
            listener.onErrorAppServer("[ERROR:37] Room parameters from the App Server lack the signaling server or room key: "
                    + roomParameters);
            return;
        }
        // When "ports" is missing, the array is empty, which leaves port at -1.
        JSONArray ports = Utils.jsonGetArray(json, "ports", new JSONArray());
        parameters.ports = new int[ports.length()];
        for (int i = 0; i < ports.length(); i++) {
            // optInt turns an entry that is not a number into -1, so [443, "x"] gives ports {443,
            // -1} and port 443.
            parameters.ports[i] = ports.optInt(i, -1);
        }
        parameters.port = parameters.ports.length > 0 ? parameters.ports[0] : -1;
        parameters.path = Utils.jsonGetString(json, "path", null);
        parameters.mcuRoom = Utils.jsonGetBoolean(json, "mcuRoom", false);
        parameters.persistentMessage = Utils.jsonGetBoolean(json, "persistentMessage", false);
        parameters.userName = Utils.jsonGetString(json, "userName", null);
        // A missing "iceServers" key gives null here, not an empty list.
        parameters.iceServers = readIceServers(Utils.jsonGetArray(json, "iceServers", null));
        Logger.debug(TAG, "[AppServer] Room parameters: server " + parameters.signalingServer + " ports "
                + ports + " room " + parameters.roomKey + ".");
        listener.onObtainedRoomParameters(parameters);
    }

    /**
     * ICE servers from a JSON list; an entry may give one url or several ("urls" or "url").
     * A null list gives null; entries without a url are skipped.
     */
    public static List<PeerConnection.IceServer> readIceServers(JSONArray servers) {
        // An empty list gives an empty result, not null.
        if (servers == null) {
            return null;
        }
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            if (server == null) {
                continue;
            }
            String username = Utils.jsonGetString(server, "username", "");
            String credential = Utils.jsonGetString(server, "credential", "");
            List<String> urls = new ArrayList<>();
            // An array under "urls" wins, and "url" is then not read; a single string under "urls"
            // wins over "url".
            JSONArray urlList = Utils.jsonGetArray(server, "urls", null);
            if (urlList != null) {
                for (int j = 0; j < urlList.length(); j++) {
                    urls.add(urlList.optString(j));
                }
            } else {
                String url = Utils.jsonGetString(server, "urls", Utils.jsonGetString(server, "url", null));
                if (url != null) {
                    urls.add(url);
                }
            }
            // Each url becomes its own IceServer sharing the entry's username and credential, so
            // {"urls":["stun:a","turn:b"],"username":"u"} gives two servers, both with username
            // "u" and credential "".
            for (String url : urls) {
                iceServers.add(new PeerConnection.IceServer(url, username, credential,
                        PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE, ""));
            }
        }
        return iceServers;
    }
}
