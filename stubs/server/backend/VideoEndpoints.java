// Stand-in for the video service's app server (api.rtc-platform.example): it checks a room request's
// credential and hands out the room's parameters, with the signaling stand-in as the server to join.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import video.SignalingServer;

import static backend.BackendServer.*;

/** GET api/<appKey>/<room>?rand=..&duration=<hours>&start=<ISO time>&cred=..&t=json, one route per app. */
final class VideoEndpoints {

    static final String A = "api.rtc-platform.example/api/";

    static void register(BackendServer s) {
        SignalingServer signaling = new SignalingServer();
        s.onStop.add(signaling::stop);
        for (JsonObject app : s.all("video-apps"))
            s.on(A + str(app, "appKey") + "/*", r -> roomParameters(s, signaling, app, r));
    }

    /**
     * The credential is the Base64 HMAC-SHA1, keyed with the app's secret, of "room_duration_start",
     * valid from start for duration hours. The room keeps one room key for everyone who joins it.
     */
    static JsonObject roomParameters(BackendServer s, SignalingServer signaling, JsonObject app, Req r) {
        String room = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!hmac(str(app, "secret"), room + "_" + r.p("duration") + "_" + r.p("start")).equals(r.p("cred")))
            return refuse("Invalid credentials");
        Instant start = Instant.parse(r.p("start"));
        if (Instant.now().isAfter(start.plus(Duration.ofHours(Long.parseLong(r.p("duration"))))))
            return refuse("Credentials expired");
        // video-rooms: appKey, room, roomKey
        JsonObject known = s.filter("video-rooms", o -> str(o, "appKey").equals(str(app, "appKey")) && str(o, "room").equals(room))
                .stream().findFirst().orElse(null);
        if (known == null) {
            known = new JsonObject();
            known.addProperty("appKey", str(app, "appKey"));
            known.addProperty("room", room);
            known.addProperty("roomKey", UUID.randomUUID().toString());
            s.all("video-rooms").add(known);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("signalingServer", "127.0.0.1");
        JsonArray ports = new JsonArray();
        ports.add(signaling.port());
        o.add("ports", ports);
        o.addProperty("roomKey", str(known, "roomKey"));
        o.addProperty("mcuRoom", false);
        o.addProperty("persistentMessage", false);
        o.addProperty("userName", UUID.randomUUID().toString());
        o.add("iceServers", new JsonArray());
        return o;
    }

    static JsonObject refuse(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("info", info);
        return o;
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
