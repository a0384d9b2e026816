// Stand-in for the app's backend: the patient's own screens (home bookings, cancel, documents, the
// provider's video message, current and past episode, notifications, problem reports), over the shared
// collections accounts, episodes, visits, documents and notifications, reusing the liaison's and the PTA's
// rows of them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/** The patient's endpoints. */
final class PatientEndpoints {

    static final String P = Endpoints.B + "api-patient/";
    /** A booking's date as the home card splits it: day, month, year, time, AM/PM. */
    static final DateTimeFormatter CARD = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);

    static void register(BackendServer s) {
        s.on(P + "up-coming-appointment", r -> ok("Upcoming bookings", upcoming(s, r.p("userid"), LiaisonEndpoints.zone(r.p("timezone")))));
        s.on(P + "cancel", r -> cancel(s, r));
        s.on(P + "upload-documents", r -> EpisodeEndpoints.upload(s, r));
        s.on(Endpoints.B + "api-home/patient-current-video", r -> videos(s, r.p("userid")));
        s.on(Endpoints.B + "api-home/update-video-seen-status", r -> s.update("patient-videos", "id", r.p("video_id"), seen()) == null
                ? err("Video not found") : ok("Video marked as seen"));
        s.on(Endpoints.B + "api-home/check-intake-status", r -> LiaisonEndpoints.intakeStatus(s, r.p("userid")));
        s.on(P + "episode", r -> episode(s, r.p("userid")));
        s.on(P + "past-episode-list", r -> EpisodeEndpoints.pastEpisodes(s, r.p("userid")));
        s.on(P + "notification-list", r -> ok("Notifications", PtaEndpoints.notifications(s, r.p("userid"))));
        s.on(P + "report-problem-category", r -> ok("Report categories", s.all("report-categories")));
        s.on(P + "report-problem", r -> report(s, r));
        s.file("files.example/videos/welcome.mp4", "recorder-clip.mp4");
    }

    static JsonObject seen() {
        JsonObject o = new JsonObject();
        o.addProperty("is_seen", "1");
        return o;
    }

    // ---- bookings ----

    /** The patient's visits still scheduled (not cancelled or completed), soonest first, as bookings. */
    static List<JsonObject> upcoming(BackendServer s, String patientId, ZoneId zone) {
        return s.filter("visits", v -> str(v, "patientid").equals(patientId)
                        && str(v, "booking_status").equalsIgnoreCase("Scheduled"))
                .stream().sorted(Comparator.comparingLong(PtaEndpoints::at))
                .map(v -> booking(s, v, zone)).collect(Collectors.toList());
    }

    /**
     * A visit as the home card reads it: the PTA's appointment row, with the date the card splits and
     * visit_type_show the visit's phase type ("Online" or in home), as the card compares it.
     */
    static JsonObject booking(BackendServer s, JsonObject v, ZoneId zone) {
        JsonObject b = PtaEndpoints.appointment(s, v, zone);
        b.addProperty("date", Instant.ofEpochSecond(PtaEndpoints.at(v)).atZone(zone).format(CARD));
        b.addProperty("visit_type_show", str(v, "phase_type_name"));
        return b;
    }

    /** Only the patient's own visit that is still scheduled can be cancelled; its provider is told. */
    static JsonObject cancel(BackendServer s, Req r) {
        JsonObject v = s.find("visits", "booking_id", r.p("booking_id"));
        if (v == null || !str(v, "patientid").equals(r.p("userid"))) return err("Booking not found");
        if (!str(v, "booking_status").equalsIgnoreCase("Scheduled")) return err("This booking can no longer be cancelled");
        v.addProperty("booking_status", "Cancelled");
        v.addProperty("status_name", "Cancelled");
        JsonObject patient = s.find("accounts", "userid", r.p("userid"));
        notify(s, str(v, "proid"), str(patient, "fullname"), "Booking " + str(v, "booking_id") + " was cancelled by the patient.", str(patient, "avatar"));
        return ok("Booking cancelled successfully");
    }

    /** Adds a notification for userid (any area may call this). */
    static void notify(BackendServer s, String userid, String name, String message, String image) {
        // notifications: id, userid (who it is for), name, message, image, created (epoch seconds), is_read ("1" once read)
        JsonObject n = new JsonObject();
        n.addProperty("userid", userid);
        n.addProperty("name", name);
        n.addProperty("message", message);
        n.addProperty("image", image);
        n.addProperty("created", Instant.now().getEpochSecond());
        n.addProperty("is_read", "0");
        s.insert("notifications", "id", n);
    }

    // ---- video message ----

    /** The provider's video messages to the patient, newest first. */
    static JsonObject videos(BackendServer s, String patientId) {
        JsonArray list = new JsonArray();
        s.where("patient-videos", "patientid", patientId).stream()
                .sorted(Comparator.comparingInt((JsonObject v) -> v.get("id").getAsInt()).reversed()).forEach(v -> {
                    JsonObject o = new JsonObject(), by = new JsonObject(), pro = s.find("accounts", "userid", str(v, "proid"));
                    o.addProperty("id", str(v, "id"));
                    o.addProperty("url", str(v, "url"));
                    o.addProperty("is_seen", str(v, "is_seen"));
                    by.addProperty("fullname", pro == null ? "" : str(pro, "fullname"));
                    by.addProperty("avatar", pro == null ? "" : str(pro, "avatar"));
                    o.add("providerData", by);
                    list.add(o);
                });
        return list.size() == 0 ? err("No video message yet") : ok("Video messages", list);
    }

    // ---- episodes ----

    /**
     * The patient's current episode as both PatientCurrentEpiscodeResponseModel and
     * EpiscodeDetailsResposemodel read it: the liaison's episode details, with the progress of the
     * patient's completed intake and SF-12 surveys when the episode carries none.
     */
    static JsonObject episode(BackendServer s, String patientId) {
        JsonObject ep = LiaisonEndpoints.currentEpisode(s, patientId);
        if (ep == null) return err("No current episode");
        JsonObject reply = EpisodeEndpoints.episodeDetail(s, str(ep, "episodeid")), d = reply.getAsJsonObject("data");
        if (d != null && !d.has("progress")) {
            JsonObject progress = new JsonObject(), intake = done(s, ep, "1"), sf12 = done(s, ep, "2");
            if (intake != null) progress.add("intake", SurveyEndpoints.progress(s, str(intake, "patsurid")).get("data"));
            if (sf12 != null) progress.add("sf_12", SurveyEndpoints.progress(s, str(sf12, "patsurid")).get("data"));
            d.add("progress", progress);
        }
        return reply;
    }

    /** The patient's latest completed assignment of the survey in the episode, or null. */
    static JsonObject done(BackendServer s, JsonObject ep, String surid) {
        return s.filter("patient_surveys", a -> "1".equals(str(a, "status")) && str(a, "surid").equals(surid)
                && str(a, "episode_id").equals(str(ep, "episodeid")) && str(a, "patient_id").equals(str(ep, "patient_id")))
                .stream().reduce((x, y) -> y).orElse(null);
    }

    // ---- problem reports ----

    /** A known reason and a message of at least 10 characters. */
    static JsonObject report(BackendServer s, Req r) {
        JsonObject reason = s.find("report-categories", "id", r.p("reason_id"));
        if (reason == null) return err("Please select a reason");
        if (r.p("message").trim().length() < 10) return err("Please enter minimum 10 characters");
        // reports: id, userid, reason_id, reason, message, created (epoch seconds)
        JsonObject o = fields(r, "userid", "reason_id", "message");
        o.addProperty("reason", str(reason, "name"));
        o.addProperty("created", Instant.now().getEpochSecond());
        s.insert("reports", "id", o);
        return ok("Your report has been submitted");
    }
}
