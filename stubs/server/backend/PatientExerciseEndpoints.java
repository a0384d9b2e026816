// Stand-in for the app's backend: the patient's exercise programs (the sets a provider sent, in the shared collection
// patient_exercises), the sessions the patient runs and their feedback, the history graph, exercise reminders, the
// library items sent to the patient (patient_library) and the episode reviews, over the shared accounts, episodes,
// hospitals and library, and this area's collections patient-exercise-executions, patient-exercise-reminders and
// patient-reviews.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/** The patient's exercise, library and review endpoints (api-patient). */
final class PatientExerciseEndpoints {

    static final String P = Endpoints.B + "api-patient/";
    static final String SESSIONS = "patient-exercise-executions", REMINDERS = "patient-exercise-reminders", REVIEWS = "patient-reviews";
    /** The reminder form's date (MM/dd/yyyy) and the date-time the edit form reads back. */
    static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US),
            FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    static void register(BackendServer s) {
        s.on(P + "patient-exercise-list", r -> programs(s, r.p("userid")));
        s.on(P + "patient-exercise-set", r -> programExercises(s, r.p("userid"), r.p("exeid")));
        s.on(P + "exercise-execution", r -> saveSession(s, r));
        s.on(P + "exercise-question", r -> saveFeedback(s, r));
        s.on(P + "get-exercise-execution", r -> history(s, r));
        s.on(P + "reminder-edit-detail", r -> reminderDetail(s, r.p("userid"), r.p("reminder_id")));
        s.on(P + "add-reminder", r -> saveReminder(s, r, null));
        s.on(P + "reminder-edit-save", r -> saveReminder(s, r, r.p("reminder_id")));
        s.on(P + "reminder-delete", r -> s.all(REMINDERS).removeIf(m -> own(m, r.p("userid"), "reminder_id", r.p("reminder_id")))
                ? ok("Reminder deleted successfully") : err("Reminder not found"));
        s.on(P + "material-list", r -> library(s, r.p("userid")));
        s.on(P + "material-detail", r -> ExerciseEndpoints.libraryDetails(s, r.p("libraryid")));
        s.on(P + "review-episode-list", r -> reviewEpisodes(s, r.p("userid")));
        s.on(P + "rating-page", r -> ratingPage(s, r.p("type"), r.p("episode_id")));
        s.on(P + "visit-give-reviews", r -> giveReview(s, r));
        s.on(P + "episode-visit-reviews", r -> reviews(s, r.p("episode_id")));
    }

    static boolean own(JsonObject o, String userid, String idKey, String id) {
        return str(o, idKey).equals(id) && str(o, "userid").equals(userid);
    }

    static String name(BackendServer s, String userid) {
        JsonObject a = s.find("accounts", "userid", userid);
        return a == null ? "" : str(a, "fullname");
    }

    static String episodeTitle(BackendServer s, String episodeId) {
        JsonObject ep = s.find("episodes", "episodeid", episodeId);
        return ep == null ? "" : str(ep, "episode") + " - " + str(ep, "problem");
    }

    static ZoneId zoneOf(BackendServer s, String userid) {
        JsonObject a = s.find("accounts", "userid", userid);
        return LiaisonEndpoints.zone(a == null ? "" : str(a, "time_zone"));
    }

    // ---- programs ----

    /** The sets sent to the patient, newest first, as ExerciseListnewModel.DataBean reads them. */
    static JsonObject programs(BackendServer s, String userid) {
        List<JsonObject> rows = s.where("patient_exercises", "patientid", userid).stream()
                .sorted(Comparator.comparingLong((JsonObject x) -> x.get("date").getAsLong()).reversed()).map(x -> {
                    String id = str(x, "id");
                    JsonObject o = new JsonObject();
                    o.addProperty("setid", id);
                    o.addProperty("setnameid", id);
                    o.addProperty("setname", str(x, "setname"));
                    o.addProperty("date", str(x, "date"));
                    o.addProperty("visit_id", str(x, "visit_id"));
                    o.addProperty("episode_id", str(x, "episode_id"));
                    o.addProperty("episode", episodeTitle(s, str(x, "episode_id")));
                    o.addProperty("pname", name(s, str(x, "proid")));
                    o.addProperty("execution", String.valueOf(s.where(SESSIONS, "set_id", id).size()));
                    JsonObject reminder = s.filter(REMINDERS, m -> str(m, "exeset_id").equals(id)).stream().findFirst().orElse(null);
                    o.addProperty("reminder", reminder == null ? "0" : str(reminder, "reminder_id"));
                    JsonArray setdata = new JsonArray();
                    for (JsonElement e : x.getAsJsonArray("exercises")) {
                        JsonObject d = new JsonObject(), ex = e.getAsJsonObject();
                        JsonArray images = ex.getAsJsonArray("image");
                        d.addProperty("images", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
                        d.addProperty("videourl", str(ex, "videourl"));
                        setdata.add(d);
                    }
                    o.add("setdata", setdata);
                    return o;
                }).collect(Collectors.toList());
        return rows.isEmpty() ? err("No exercise found") : ok("Exercise list", rows);
    }

    /** The exercises of a set sent to the patient, with their dose, as ExerciseListModel.DataBean.ExercisesBean. */
    static JsonObject programExercises(BackendServer s, String userid, String setId) {
        JsonObject sent = s.find("patient_exercises", "id", setId);
        if (sent == null || !str(sent, "patientid").equals(userid)) return err("No exercise found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : sent.getAsJsonArray("exercises")) {
            JsonObject ex = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"title", "description", "reps", "hold", "complete", "perform", "times", "videourl"})
                o.addProperty(k, str(ex, k));
            o.addProperty("completes", str(ex, "complete"));
            o.addProperty("video", str(ex, "videourl"));
            o.add("images", ex.has("image") ? ex.get("image") : new JsonArray());
            rows.add(o);
        }
        return ok("Exercise list", rows);
    }

    // ---- sessions ----

    /**
     * Starts a session (exesetid "0": a new session, in the set's execution of the day, exeid) or records the progress
     * of the user's session exesetid; replies {exeid, exesetid}.
     */
    static JsonObject saveSession(BackendServer s, Req r) {
        String userid = r.p("userid");
        if (s.filter("patient_exercises", x -> str(x, "id").equals(r.p("set_id")) && str(x, "patientid").equals(userid)).isEmpty())
            return err("Exercise set not found");
        long now = Instant.now().getEpochSecond();
        JsonObject session = s.filter(SESSIONS, x -> own(x, userid, "exesetid", r.p("exesetid"))).stream().findFirst().orElse(null);
        if (session == null) {
            // patient-exercise-executions: exesetid (the session), exeid (the set's execution of that day: its sessions
            // share it), userid, set_id, visitid, date, set_start_time and set_end_time (epoch seconds), total_exercise,
            // total_repetion (planned), completed_repetation, complete_exercise, questions [{question, answer}]
            LocalDate today = LocalDate.now(zoneOf(s, userid));
            String exeid = s.filter(SESSIONS, x -> str(x, "userid").equals(userid) && str(x, "set_id").equals(r.p("set_id"))
                    && day(x.get("date").getAsLong(), zoneOf(s, userid)).equals(today)).stream()
                    .map(x -> str(x, "exeid")).findFirst().orElse(String.valueOf(s.all(SESSIONS).stream()
                            .mapToInt(x -> x.get("exeid").getAsInt()).max().orElse(0) + 1));
            session = fields(r, "userid", "set_id", "visitid");
            session.addProperty("exeid", exeid);
            session.addProperty("date", now);
            session.addProperty("set_start_time", String.valueOf(now));
            session.add("questions", new JsonArray());
            s.insert(SESSIONS, "exesetid", session);
        }
        session.addProperty("set_end_time", String.valueOf(now));
        for (String k : new String[]{"total_exercise", "total_repetion", "completed_repetation", "complete_exercise"})
            session.addProperty(k, r.p(k));
        JsonObject data = new JsonObject();
        data.addProperty("exeid", str(session, "exeid"));
        data.addProperty("exesetid", str(session, "exesetid"));
        return ok("Exercise execution saved", data);
    }

    static LocalDate day(long epochSeconds, ZoneId zone) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate();
    }

    /** The feedback answers (a JSON list of {question, answer}) of the user's session exesetid. */
    static JsonObject saveFeedback(BackendServer s, Req r) {
        JsonObject session = s.filter(SESSIONS, x -> own(x, r.p("userid"), "exesetid", r.p("exesetid"))
                && str(x, "exeid").equals(r.p("exeid"))).stream().findFirst().orElse(null);
        if (session == null) return err("Exercise execution not found");
        JsonArray questions = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.p("questions").isEmpty() ? "[]" : r.p("questions")).getAsJsonArray()) {
            JsonObject q = new JsonObject(), in = e.getAsJsonObject();
            q.addProperty("question", str(in, "question"));
            // the difficulty answer is a list: kept as its JSON text, as the app reads it back
            JsonElement a = in.get("answer");
            q.addProperty("answer", a == null || a.isJsonNull() ? "" : a.isJsonPrimitive() ? a.getAsString() : a.toString());
            questions.add(q);
        }
        session.add("questions", questions);
        return ok("Feedback saved successfully");
    }

    static String answer(JsonObject session, String question) {
        for (JsonElement e : session.getAsJsonArray("questions"))
            if (str(e.getAsJsonObject(), "question").equalsIgnoreCase(question)) return str(e.getAsJsonObject(), "answer");
        return "";
    }

    /**
     * The set's sessions as ExerciesDetailsApiModel reads them: the days, newest first, each with its sessions in the
     * order they ran; repetation (all repetitions done) and streak (days in a row with a session, up to today, or up
     * to yesterday while today has none).
     */
    static JsonObject history(BackendServer s, Req r) {
        JsonObject sent = s.find("patient_exercises", "id", r.p("set_id"));
        if (sent == null) return err("Exercise set not found");
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        List<JsonObject> sessions = s.where(SESSIONS, "set_id", r.p("set_id")).stream()
                .filter(x -> str(x, "userid").equals(str(sent, "patientid")))
                .sorted(Comparator.comparingLong(x -> x.get("date").getAsLong())).collect(Collectors.toList());
        if (sessions.isEmpty()) return err("No exercise execution found");
        Map<LocalDate, JsonArray> days = new LinkedHashMap<>();
        int reps = 0;
        for (JsonObject x : sessions) {
            JsonObject d = new JsonObject();
            d.add("date", x.get("date"));
            for (String k : new String[]{"set_start_time", "set_end_time", "total_exercise", "total_repetion"}) d.addProperty(k, str(x, k));
            d.addProperty("exercise", str(x, "complete_exercise"));
            d.addProperty("prePain", answer(x, "pre_pain"));
            d.addProperty("pain", answer(x, "Pain"));
            d.add("questiondata", x.get("questions"));
            days.computeIfAbsent(day(x.get("date").getAsLong(), zone), k -> new JsonArray()).add(d);
            reps += str(x, "completed_repetation").matches("\\d+") ? Integer.parseInt(str(x, "completed_repetation")) : 0;
        }
        JsonArray execution = new JsonArray();
        List<LocalDate> order = new ArrayList<>(days.keySet());
        for (int i = order.size() - 1; i >= 0; i--) {
            JsonObject e = new JsonObject();
            e.add("date", days.get(order.get(i)).get(0).getAsJsonObject().get("date"));
            e.add("details", days.get(order.get(i)));
            execution.add(e);
        }
        Set<LocalDate> done = new TreeSet<>(days.keySet());
        LocalDate d = LocalDate.now(zone);
        if (!done.contains(d)) d = d.minusDays(1);
        int streak = 0;
        for (; done.contains(d); d = d.minusDays(1)) streak++;
        JsonObject data = new JsonObject();
        data.addProperty("repetation", String.valueOf(reps));
        data.addProperty("streak", String.valueOf(streak));
        data.add("execution", execution);
        return ok("Exercise execution", data);
    }

    // ---- reminders ----

    /** The user's reminder as ReminderDetailsResponseModel reads it (dates as yyyy-MM-dd HH:mm:ss). */
    static JsonObject reminderDetail(BackendServer s, String userid, String id) {
        JsonObject m = s.filter(REMINDERS, x -> own(x, userid, "reminder_id", id)).stream().findFirst().orElse(null);
        if (m == null) return err("Reminder not found");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"notes", "hour", "minute", "daySlot"}) d.addProperty(k, str(m, k));
        d.addProperty("start_datetime", dateTime(str(m, "start_datetime"), m));
        d.addProperty("end_datetime", dateTime(str(m, "end_datetime"), m));
        return ok("Reminder detail", d);
    }

    static String dateTime(String formDate, JsonObject m) {
        int hour = Integer.parseInt(str(m, "hour")) % 12 + (str(m, "daySlot").equalsIgnoreCase("PM") ? 12 : 0);
        return LocalDate.parse(formDate, FORM).atTime(LocalTime.of(hour, Integer.parseInt(str(m, "minute")))).format(FULL);
    }

    /** Adds a reminder of the set exeset_id (id null) or changes the user's reminder id; both dates are required. */
    static JsonObject saveReminder(BackendServer s, Req r, String id) {
        if (!r.p("start_datetime").matches("\\d{2}/\\d{2}/\\d{4}")) return err("please select start date");
        if (!r.p("end_datetime").matches("\\d{2}/\\d{2}/\\d{4}")) return err("please select end date");
        // patient-exercise-reminders: reminder_id, userid, exeset_id (the sent set's id), episode_id, visit_id, booking_id,
        // hour ("01"-"12"), minute ("00"-"59"), daySlot (AM/PM), start_datetime and end_datetime (MM/dd/yyyy), notes
        JsonObject m = fields(r, "userid", "exeset_id", "episode_id", "visit_id", "booking_id", "hour", "minute", "daySlot",
                "start_datetime", "end_datetime", "notes");
        if (id == null) {
            s.insert(REMINDERS, "reminder_id", m);
            return ok("Reminder added successfully");
        }
        JsonObject old = s.filter(REMINDERS, x -> own(x, r.p("userid"), "reminder_id", id)).stream().findFirst().orElse(null);
        if (old == null) return err("Reminder not found");
        m.entrySet().forEach(e -> old.add(e.getKey(), e.getValue()));
        return ok("Reminder updated successfully");
    }

    // ---- library ----

    /** The items sent to the user, newest first, as LibraryResponseModel.DataBean reads them. */
    static JsonObject library(BackendServer s, String userid) {
        List<JsonObject> rows = s.where("patient_library", "patientid", userid).stream()
                .sorted(Comparator.comparingLong((JsonObject x) -> x.get("date").getAsLong()).reversed()).map(x -> {
                    JsonObject l = s.find("library", "id", str(x, "libraryid")), o = new JsonObject();
                    if (l == null) l = new JsonObject();
                    o.addProperty("libraryid", str(x, "libraryid"));
                    o.addProperty("booking_id", str(x, "booking_id"));
                    o.addProperty("pname", name(s, str(x, "proid")));
                    o.addProperty("title", str(l, "title"));
                    o.addProperty("episode", episodeTitle(s, str(x, "episode_id")));
                    String pdf = "";
                    if (l.has("docs")) for (JsonElement d : l.getAsJsonArray("docs"))
                        if (pdf.isEmpty() && str(d.getAsJsonObject(), "ext").equalsIgnoreCase("pdf")) pdf = str(d.getAsJsonObject(), "url");
                    o.addProperty("pdf_url", pdf);
                    o.addProperty("video", str(l, "video"));
                    o.addProperty("date", str(x, "date"));
                    return o;
                }).collect(Collectors.toList());
        return ok(rows.isEmpty() ? "No library found" : "Library list", rows);
    }

    // ---- reviews ----

    /** Type 4 provider (the referring provider), 2 the patient's hospital, 1 the therapist (the PTA of the care team), 3 overall. */
    static JsonObject party(BackendServer s, String type, JsonObject ep) {
        JsonObject o = new JsonObject(), a = null;
        String id = "", title = "";
        if (type.equals("4")) a = s.find("accounts", "userid", str(ep, "refral_physician"));
        if (type.equals("1")) for (JsonElement e : ep.getAsJsonArray("provider")) {
            JsonObject x = s.find("accounts", "userid", e.getAsString());
            if (a == null && x != null && str(x, "type").equals("3")) a = x;
        }
        if (a != null) {
            id = str(a, "userid");
            title = str(a, "fullname");
        }
        if (type.equals("2")) {
            JsonObject h = s.find("hospitals", "id", str(s.find("accounts", "userid", str(ep, "patient_id")), "hospital_id"));
            if (h != null) {
                id = str(h, "id");
                title = str(h, "fullname");
            }
        }
        if (type.equals("3")) {
            id = str(ep, "episodeid");
            title = "Overall experience";
        }
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("image_path", a == null ? "" : str(a, "avatar"));
        return o;
    }

    static JsonObject ratingPage(BackendServer s, String type, String episodeId) {
        JsonObject ep = s.find("episodes", "episodeid", episodeId);
        if (ep == null) return err("Episode not found");
        if (!type.matches("[1-4]")) return err("Invalid review type");
        return ok("Review", party(s, type, ep));
    }

    /** The patient's review of one party of the episode (booking_id), rate 0.5-5, with an optional video; replaces an earlier one. */
    static JsonObject giveReview(BackendServer s, Req r) {
        JsonObject ep = s.find("episodes", "episodeid", r.p("booking_id"));
        if (ep == null || !str(ep, "patient_id").equals(r.p("userid"))) return err("Episode not found");
        double rate = r.p("rate").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("rate")) : 0;
        if (rate <= 0 || rate > 5) return err("Please provide star rating.");
        if (!r.p("type").matches("[1-4]")) return err("Invalid review type");
        s.all(REVIEWS).removeIf(x -> str(x, "episode_id").equals(r.p("booking_id")) && str(x, "type").equals(r.p("type")));
        // patient-reviews: id, userid, episode_id, type (4 provider, 2 hospital, 1 therapist, 3 overall), provider_id, rate,
        // description, video_path and video_image (file URLs, "" without a video), created (epoch seconds)
        JsonObject o = fields(r, "userid", "type", "provider_id", "rate", "description");
        o.addProperty("episode_id", r.p("booking_id"));
        o.addProperty("video_path", r.p("video"));
        o.addProperty("video_image", r.p("video_thumbnail"));
        o.addProperty("created", Instant.now().getEpochSecond());
        s.insert(REVIEWS, "id", o);
        // the overall review completes the episode's rating (EpisodeEndpoints shows it as is_reted)
        if (r.p("type").equals("3")) ep.addProperty("rating", r.p("rate"));
        return ok("Thank you for your review");
    }

    /** The patient's episodes, current (open or on hold) and past (closed), with the review types given so far. */
    static JsonObject reviewEpisodes(BackendServer s, String userid) {
        JsonArray current = new JsonArray(), past = new JsonArray();
        for (JsonObject ep : s.where("episodes", "patient_id", userid)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"patient_id", "phaseid", "phase_name", "phase_type", "phase_type_name", "episodeid", "episode", "problem", "sugary_date"})
                o.addProperty(k, str(ep, k));
            o.addProperty("patientname", name(s, userid));
            JsonArray types = new JsonArray();
            for (JsonObject x : s.where(REVIEWS, "episode_id", str(ep, "episodeid"))) {
                JsonObject t = new JsonObject();
                t.addProperty("type_id", str(x, "type"));
                types.add(t);
            }
            o.add("rate_user_type", types);
            o.addProperty("is_reted", ep.has("rating") ? "1" : "0");
            (str(ep, "status").equals("0") ? past : current).add(o);
        }
        JsonObject data = new JsonObject();
        data.add("current_episode", current);
        data.add("past_episode", past);
        return ok("Episode list", data);
    }

    /** The episode's reviews as ReviewDetailsResponseModel.DataBean reads them. */
    static JsonObject reviews(BackendServer s, String episodeId) {
        JsonObject ep = s.find("episodes", "episodeid", episodeId);
        if (ep == null) return err("Episode not found");
        List<JsonObject> rows = s.where(REVIEWS, "episode_id", episodeId).stream().map(x -> {
            JsonObject o = new JsonObject(), who = party(s, str(x, "type"), ep);
            who.remove("id");
            JsonArray providerData = new JsonArray();
            providerData.add(who);
            o.add("providerData", providerData);
            o.addProperty("ave_rateing", str(x, "rate"));
            for (String k : new String[]{"description", "video_path", "video_image"}) o.addProperty(k, str(x, k));
            return o;
        }).collect(Collectors.toList());
        return rows.isEmpty() ? err("No review found") : ok("Reviews", rows);
    }
}
