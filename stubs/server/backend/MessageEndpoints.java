// Stand-in for the app's backend: messaging (inbox, conversations, groups, mute and history settings)
// over the collections "messages", "groups" and "message-settings", with people from "accounts".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

/**
 * One-to-one conversations are the messages between a sender and a receiver (msg_type "provider" or
 * "patient"), so each side reads what the other sent; a group's messages carry its group_id.
 */
final class MessageEndpoints {

    static final String M = Endpoints.B + "api-message/";

    static void register(BackendServer s) {
        // api-home/list-provider is LiaisonEndpoints' (registered before this one); with patient=y it
        // lists the patients to write to
        Handler providers = s.routes.get(Endpoints.B + "api-home/list-provider");
        s.on(Endpoints.B + "api-home/list-provider", r -> "y".equals(r.p("patient")) ? patients(s) : providers.handle(r));
        s.on(M + "message-list", r -> inbox(s, r));
        s.on(M + "sent-message", r -> send(s, r));
        s.on(M + "message-detail", r -> history(s, r, false));
        s.on(M + "lode-un-read-msg", r -> history(s, r, true));
        s.on(M + "create-group", r -> createGroup(s, r));
        s.on(M + "group-member", r -> groupMembers(s, r));
        s.on(M + "update-group", r -> addMembers(s, r));
        s.on(M + "remove-member", r -> removeMember(s, r, r.p("provider"), "Member removed from the group"));
        s.on(M + "leave-group", r -> removeMember(s, r, r.p("user_id"), "You left the group"));
        s.on(M + "delete-group", r -> deleteGroup(s, r));
        s.on(M + "mute-notification", r -> setting(s, r, "is_mute", r.p("is_mute"),
                "1".equals(r.p("is_mute")) ? "Notifications muted" : "Notifications unmuted"));
        s.on(M + "get-message-setting", r -> ok("Message setting", setting(s, r.p("user_id"), r.p("group_id"))));
        s.on(M + "change-history-days", r -> setting(s, r, "no_of_day", r.p("no_of_day"),
                "0".equals(r.p("no_of_day")) ? "All messages are shown" : "Messages of the last " + r.p("no_of_day") + " days are shown"));
    }

    // ---- people ----

    static JsonObject account(BackendServer s, String id) {
        return s.find("accounts", "userid", id);
    }

    static boolean isPatient(JsonObject a) {
        return a != null && str(a, "type").isEmpty();
    }

    static String name(JsonObject a) {
        if (a == null) return "";
        String full = str(a, "fullname");
        return !full.isEmpty() ? full : (str(a, "firstname") + " " + str(a, "lastname")).trim();
    }

    /** Patients to write to or to form a group about, with their latest episode when they have one. */
    static JsonObject patients(BackendServer s) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.filter("accounts", MessageEndpoints::isPatient)) {
            JsonObject p = new JsonObject(), e = episode(s, str(a, "userid"));
            p.addProperty("patient_id", str(a, "userid"));
            p.addProperty("patientname", name(a));
            p.addProperty("image", str(a, "avatar"));
            p.addProperty("episode_id", e == null ? "0" : str(e, "episodeid"));
            p.addProperty("episode_name", e == null ? "" : str(e, "episode"));
            p.addProperty("problem", e == null ? "" : str(e, "problem"));
            p.addProperty("phase", e == null ? "" : str(e, "phase_name"));
            out.add(p);
        }
        return out.size() == 0 ? err("No patient found") : ok("Patient list", out);
    }

    /** The patient's latest active episode ("episodes": episodeid, patient_id, episode, problem, phase_name, status). */
    static JsonObject episode(BackendServer s, String patientId) {
        List<JsonObject> l = s.filter("episodes", e -> patientId.equals(str(e, "patient_id")) && "1".equals(str(e, "status")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ---- conversations ----

    /** The messages between the two users (type "provider"/"patient"), or of the group with that id. */
    static List<JsonObject> conversation(BackendServer s, String msgType, String me, String other) {
        return "group".equals(msgType)
                ? s.where("messages", "group_id", other)
                : s.filter("messages", m -> str(m, "group_id").isEmpty()
                && (me.equals(str(m, "sender_id")) && other.equals(str(m, "receiver_id"))
                || other.equals(str(m, "sender_id")) && me.equals(str(m, "receiver_id"))));
    }

    static boolean readBy(JsonObject m, String user) {
        return user.equals(str(m, "sender_id")) || m.getAsJsonArray("read_by").contains(new JsonPrimitive(user));
    }

    static JsonArray members(JsonObject g) {
        return g.getAsJsonArray("members");
    }

    static boolean isMember(JsonObject g, String user) {
        return members(g).contains(new JsonPrimitive(user));
    }

    /** One inbox row: the other party (or the group's patient), the last message and its read state. */
    static JsonObject row(String lastid, String name, String image, List<JsonObject> msgs, String me) {
        JsonObject last = msgs.get(msgs.size() - 1), o = new JsonObject();
        o.addProperty("lastid", lastid);
        o.addProperty("name", name);
        o.addProperty("image", image);
        o.addProperty("body", str(last, "body"));
        o.addProperty("senddate", str(last, "created_at"));
        o.addProperty("isread", msgs.stream().allMatch(m -> readBy(m, me)) ? "1" : "0");
        return o;
    }

    /**
     * user_id's conversations of one tab: "group" (groups they are or were in; group.provider lists the
     * members now), "provider" (staff) or "patient" (for staff: patients).
     */
    static JsonObject inbox(BackendServer s, Req r) {
        String me = r.p("user_id"), type = r.p("msg_type");
        boolean patientLogin = "patient".equals(r.p("login_type"));
        List<JsonObject> rows = new ArrayList<>();
        if ("group".equals(type)) {
            for (JsonObject g : s.filter("groups", g -> g.getAsJsonArray("ever").contains(new JsonPrimitive(me)))) {
                List<JsonObject> msgs = s.where("messages", "group_id", str(g, "group_id"));
                JsonObject p = account(s, str(g, "patient_id")), o = row(str(g, "group_id"), name(p), p == null ? "" : str(p, "avatar"), msgs, me);
                JsonArray provider = new JsonArray();
                for (JsonElement e : members(g)) {
                    JsonObject u = new JsonObject();
                    u.addProperty("user_id", e.getAsString());
                    provider.add(u);
                }
                JsonObject group = new JsonObject();
                group.add("provider", provider);
                o.add("group", group);
                rows.add(o);
            }
        } else {
            Map<String, List<JsonObject>> byOther = new LinkedHashMap<>();
            for (JsonObject m : s.filter("messages", m -> str(m, "group_id").isEmpty()
                    && (me.equals(str(m, "sender_id")) || me.equals(str(m, "receiver_id"))))) {
                String other = me.equals(str(m, "sender_id")) ? str(m, "receiver_id") : str(m, "sender_id");
                byOther.computeIfAbsent(other, k -> new ArrayList<>()).add(m);
            }
            byOther.forEach((other, msgs) -> {
                JsonObject a = account(s, other);
                if (a != null && (patientLogin || isPatient(a) == "patient".equals(type)))
                    rows.add(row(other, name(a), str(a, "avatar"), msgs, me));
            });
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "senddate"))).reversed());
        return rows.isEmpty() ? ok("No conversations yet", new JsonArray()) : ok("Message list", rows);
    }

    /** A stored message as the ViewChatHistory the app reads. */
    static JsonObject view(JsonObject m, String inactive) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"sender_id", "sender_name", "body", "file_type", "attachment_path", "created_at"})
            v.addProperty(k, str(m, k));
        v.addProperty("is_inactive", inactive);
        return v;
    }

    /**
     * sender_id reads the conversation with reciever_id (a group id for groups): all of it, or with
     * unread only the messages not read yet; what is returned is marked read. A group reads as
     * inactive to someone who is no longer a member; its history days setting limits what is shown.
     */
    static JsonObject history(BackendServer s, Req r, boolean unread) {
        String me = r.p("sender_id"), other = r.p("reciever_id"), type = r.p("msg_type");
        String inactive = "0";
        long since = 0;
        if ("group".equals(type)) {
            JsonObject g = s.find("groups", "group_id", other);
            if (g == null) return err("This group no longer exists");
            if (!isMember(g, me)) inactive = "1";
            long days = Long.parseLong(setting(s, me, other).get("no_of_day").getAsString());
            if (days > 0) since = System.currentTimeMillis() - days * 24 * 3600 * 1000;
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : conversation(s, type, me, other)) {
            if (Long.parseLong(str(m, "created_at")) < since || unread && readBy(m, me)) continue;
            if (!readBy(m, me)) m.getAsJsonArray("read_by").add(me);
            out.add(view(m, inactive));
        }
        return out.size() == 0 ? ok(unread ? "No new messages" : "No messages yet", out) : ok("Messages", out);
    }

    /** Stores a text or file message (the attachment's extension is its file_type) and replies it. */
    static JsonObject send(BackendServer s, Req r) {
        String me = r.p("sender_id"), to = r.p("reciver_id"), file = r.p("attachment");
        if (r.p("msg").trim().isEmpty() && file.isEmpty()) return err("Please enter message");
        boolean group = "group".equals(r.p("msg_type"));
        if (group) {
            JsonObject g = s.find("groups", "group_id", to);
            if (g == null || !isMember(g, me)) return err("You are no longer a participant of this group");
        } else if (account(s, to) == null) {
            return err("Receiver not found");
        }
        JsonObject m = message(s, me, group ? "" : to, group ? to : "", r.p("msg"), file);
        JsonArray data = new JsonArray();
        data.add(view(m, "0"));
        return ok("Message sent", data);
    }

    // messages: msgid, sender_id, sender_name, receiver_id (one-to-one) or group_id (group), body,
    // file_type ("text" or the attachment's extension), attachment_path, created_at (ms), read_by (user ids)
    static JsonObject message(BackendServer s, String from, String to, String groupId, String body, String file) {
        JsonObject m = new JsonObject();
        m.addProperty("sender_id", from);
        m.addProperty("sender_name", name(account(s, from)));
        m.addProperty("receiver_id", to);
        m.addProperty("group_id", groupId);
        m.addProperty("body", body);
        m.addProperty("file_type", file.isEmpty() ? "text" : file.substring(file.lastIndexOf('.') + 1).toLowerCase());
        m.addProperty("attachment_path", file);
        m.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
        m.add("read_by", new JsonArray());
        return s.insert("messages", "msgid", m);
    }

    // ---- groups ----

    static List<String> ids(String json) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) l.add(str(e.getAsJsonObject(), "id"));
        return l;
    }

    /** The creator, at least one other provider and a patient; the creator is the admin. */
    static JsonObject createGroup(BackendServer s, Req r) {
        String creator = r.p("created_by");
        JsonArray members = new JsonArray();
        members.add(creator);
        for (String id : ids(r.p("provider")))
            if (!members.contains(new JsonPrimitive(id)) && account(s, id) != null && !isPatient(account(s, id))) members.add(id);
        if (members.size() < 2) return err("Please select at least one provider");
        if (!isPatient(account(s, r.p("patient")))) return err("Please select a patient");
        // groups: group_id, created_by (the admin), patient_id, episode_id, members (user ids), ever (members
        // past and present: the group stays in their inbox)
        JsonObject g = new JsonObject();
        g.addProperty("created_by", creator);
        g.addProperty("patient_id", r.p("patient"));
        g.addProperty("episode_id", r.p("episcode_id"));
        g.add("members", members);
        g.add("ever", members.deepCopy());
        s.insert("groups", "group_id", g);
        message(s, creator, "", str(g, "group_id"), name(account(s, creator)) + " created group", "");
        return ok("Group created successfully");
    }

    static JsonObject groupMembers(BackendServer s, Req r) {
        JsonObject g = s.find("groups", "group_id", r.p("group_id"));
        if (g == null) return err("This group no longer exists");
        JsonArray provider = new JsonArray();
        for (JsonElement e : members(g)) {
            JsonObject a = account(s, e.getAsString());
            if (a == null) continue;
            JsonObject p = LiaisonEndpoints.provider(a);
            p.addProperty("imageFullPath", str(a, "avatar"));
            p.addProperty("term", e.getAsString().equals(str(g, "created_by")) ? "admin" : "member");
            provider.add(p);
        }
        JsonObject pa = account(s, str(g, "patient_id")), ep = s.find("episodes", "episodeid", str(g, "episode_id")), patient = new JsonObject();
        patient.addProperty("patientname", name(pa));
        patient.addProperty("episode_name", ep == null ? "" : str(ep, "episode"));
        patient.addProperty("problem", ep == null ? "" : str(ep, "problem"));
        patient.addProperty("phase", ep == null ? "" : str(ep, "phase_name"));
        JsonObject d = new JsonObject();
        d.add("provider", provider);
        d.add("patient", patient);
        JsonArray data = new JsonArray();
        data.add(d);
        return ok("Group members", data);
    }

    static JsonObject addMembers(BackendServer s, Req r) {
        JsonObject g = s.find("groups", "group_id", r.p("group_id"));
        if (g == null) return err("This group no longer exists");
        for (String id : ids(r.p("provider"))) {
            if (isMember(g, id)) return err("Provider already in this group");
            if (account(s, id) == null) return err("Provider not found");
            members(g).add(id);
            if (!g.getAsJsonArray("ever").contains(new JsonPrimitive(id))) g.getAsJsonArray("ever").add(id);
        }
        return ok("Member added to the group");
    }

    static JsonObject removeMember(BackendServer s, Req r, String user, String done) {
        JsonObject g = s.find("groups", "group_id", r.p("group_id"));
        if (g == null) return err("This group no longer exists");
        return members(g).remove(new JsonPrimitive(user)) ? ok(done) : err("Not a member of this group");
    }

    /** Only the admin deletes a group; its messages go with it. */
    static JsonObject deleteGroup(BackendServer s, Req r) {
        JsonObject g = s.find("groups", "group_id", r.p("group_id"));
        if (g == null) return err("This group no longer exists");
        if (!str(g, "created_by").equals(r.p("user_id"))) return err("Only the group admin can delete the group");
        s.all("groups").remove(g);
        s.all("messages").removeIf(m -> str(m, "group_id").equals(r.p("group_id")));
        return ok("Group deleted");
    }

    // ---- settings ----

    /** user's settings of a group ("" for all messages): is_mute "0"/"1", no_of_day ("0" = all). */
    static JsonObject setting(BackendServer s, String user, String group) {
        List<JsonObject> l = s.filter("message-settings", o -> user.equals(str(o, "user_id")) && group.equals(str(o, "group_id")));
        if (!l.isEmpty()) return l.get(0);
        // message-settings: user_id, group_id ("" = every conversation), is_mute, no_of_day
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user);
        o.addProperty("group_id", group);
        o.addProperty("is_mute", "0");
        o.addProperty("no_of_day", "0");
        s.all("message-settings").add(o);
        return o;
    }

    static JsonObject setting(BackendServer s, Req r, String key, String value, String done) {
        setting(s, r.p("user_id"), r.p("group_id")).addProperty(key, value);
        return ok(done);
    }
}
