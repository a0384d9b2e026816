// Stand-in for the app's backend: what the dashboards call on their own (the toolbar badges); the homes'
// own calls are their areas' (LiaisonEndpoints, PatientEndpoints, PtaEndpoints).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.BackendServer.*;

/** The dashboards' endpoints. */
final class DashboardEndpoints {

    static final String B = Endpoints.B;

    static void register(BackendServer s) {
        s.on(B + "api-patient/unread-notifications", r -> unreadCounts(s, r.p("userid")));
    }

    /** Registers an endpoint another area owns only while that area has not registered it. */
    static void fallback(BackendServer s, String hostPath, Handler h) {
        s.routes.putIfAbsent(hostPath, h);
    }

    /**
     * countnoti: the user's notifications not read yet; countmsg: messages to the user (one-to-one,
     * or in a group the user belongs to) from someone else that the user has not read.
     */
    static JsonObject unreadCounts(BackendServer s, String userid) {
        // notifications as PatientEndpoints.notify stores them (userid: who it is for; is_read "1" once listed)
        long notes = s.filter("notifications", n -> userid.equals(str(n, "userid")) && !"1".equals(str(n, "is_read"))).size();
        // messages and groups as the messaging area stores them (receiver_id or group_id, read_by; members)
        JsonPrimitive me = new JsonPrimitive(userid);
        long msgs = s.filter("messages", m -> !userid.equals(str(m, "sender_id"))
                && (str(m, "group_id").isEmpty() ? userid.equals(str(m, "receiver_id")) : inGroup(s, str(m, "group_id"), me))
                && !m.getAsJsonArray("read_by").contains(me)).size();
        JsonObject o = ok("Unread counts");
        o.addProperty("countnoti", String.valueOf(notes));
        o.addProperty("countmsg", String.valueOf(msgs));
        return o;
    }

    static boolean inGroup(BackendServer s, String groupId, JsonElement user) {
        JsonObject g = s.find("groups", "group_id", groupId);
        return g != null && g.getAsJsonArray("members").contains(user);
    }
}
