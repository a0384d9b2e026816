// Stand-in for the app's backend: the provider's exercise builder (catalogue search, favourite marks, programs,
// saved sets, sending a set to a patient's visit) and the library (search and sending items to a visit), over the
// seeded collections exercise-categories, exercise-subcategories, exercises, exercise-sets, library-categories,
// library-subcategories and library, the shared accounts, episodes and visits, and the collections
// exercise-favorites, patient_exercises and patient_library that these endpoints fill.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/** The exercise builder's and the library's endpoints (api-assistant). */
final class ExerciseEndpoints {

    static final String A = Endpoints.B + "api-assistant/";
    /** Exercises a search page holds. */
    static final int PAGE = 10;

    static void register(BackendServer s) {
        s.file("files.example/exercises/exercise.png", "test_photo.png");
        s.file("files.example/exercises/exercise.mp4", "recorder-clip.mp4");
        s.on(A + "exercise-category", r -> ok("Category list", s.all("exercise-categories")));
        s.on(A + "exercise-subcategory", r -> ok("Sub category list", s.where("exercise-subcategories", "catid", r.p("catid"))));
        s.on(A + "search-exercise", r -> searchExercises(s, r));
        s.on(A + "add-remove-favorite", r -> toggleFavorite(s, r));
        s.on(A + "add-favorite-exercise", r -> saveSet(s, r));
        s.on(A + "program-sets", r -> ok("Program list", sets(s, r.p("userid"), x -> str(x, "status").equals("program"))));
        s.on(A + "favorite-sets", r -> favoriteSets(s, r.p("userid")));
        s.on(A + "copy-rename-set", r -> copyOrRename(s, r));
        s.on(A + "delete-exercise", r -> s.all("exercise-sets").removeIf(x -> own(x, r.p("userid"), r.p("setid")))
                ? ok("Set deleted successfully") : err("Set not found"));
        s.on(A + "exercise-programe", r -> setExercises(s, r.p("setid")));
        s.on(A + "send-exercise", r -> sendExercises(s, r));
        s.on(A + "my-patient", r -> myPatients(s, r));
        s.on(A + "patient-episode", r -> patientEpisode(s, r.p("patientid")));
        s.on(A + "patient-episode-visit", r -> ok("Visit list", visits(s, r)));
        s.on(A + "library-category", r -> ok("Category list", s.all("library-categories")));
        s.on(A + "library-subcategory", r -> ok("Sub category list", s.where("library-subcategories", "catid", r.p("catid"))));
        s.on(A + "search-library", r -> searchLibrary(s, r));
        s.on(A + "send-library", r -> sendLibrary(s, r));
        // a library item's details, unless the patient's area (which owns them) answers them
        DashboardEndpoints.fallback(s, Endpoints.B + "api-patient/material-detail", r -> libraryDetails(s, r.p("libraryid")));
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    /** "" and "0" (a spinner's placeholder) mean "any". */
    static boolean any(String v) {
        return v.isEmpty() || v.equals("0");
    }

    // ---- exercise catalogue ----

    /** Whether the user marked the exercise ("exercise") or set ("program") as a favourite. */
    static boolean marked(BackendServer s, String userid, String type, String id) {
        return !s.filter("exercise-favorites", m -> str(m, "userid").equals(userid) && str(m, "type").equals(type)
                && str(m, "exeid").equals(id)).isEmpty();
    }

    /** Exercises by category, subcategory and words of the title, PAGE a page (page 1 first). */
    static JsonObject searchExercises(BackendServer s, Req r) {
        String words = r.p("keywords").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = s.filter("exercises", e -> (any(r.p("catid")) || str(e, "catid").equals(r.p("catid")))
                && (any(r.p("subcatid")) || str(e, "subcatid").equals(r.p("subcatid")))
                && str(e, "title").toLowerCase(Locale.ROOT).contains(words));
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        if (found.isEmpty()) return err("No exercise found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "image"}) o.add(k, e.get(k));
            o.addProperty("favourite", marked(s, r.p("userid"), "exercise", str(e, "id")) ? "yes" : "no");
            rows.add(o);
        }
        return ok("Exercise list", rows);
    }

    /** Marks the exercise or set (type "exercise" or "program") as a favourite, or unmarks it. */
    static JsonObject toggleFavorite(BackendServer s, Req r) {
        String userid = r.p("userid"), type = r.p("type"), id = r.p("exeid");
        if (s.all("exercise-favorites").removeIf(m -> str(m, "userid").equals(userid) && str(m, "type").equals(type)
                && str(m, "exeid").equals(id)))
            return ok("Removed from favorites");
        // exercise-favorites: userid, type ("exercise" or "program"), exeid (the exercise's id or the set's setid)
        s.all("exercise-favorites").add(fields(r, "userid", "type", "exeid"));
        return ok("Added to favorites");
    }

    // ---- sets ----

    static boolean own(JsonObject set, String userid, String setid) {
        return str(set, "setid").equals(setid) && str(set, "userid").equals(userid);
    }

    /** Sets as ProgramSetExerciseModel.DataBean reads them: setid, setname, favset, exercise [{exerciseid, image}]. */
    static List<JsonObject> sets(BackendServer s, String userid, java.util.function.Predicate<JsonObject> which) {
        return s.filter("exercise-sets", which).stream().map(x -> {
            JsonObject o = new JsonObject();
            o.addProperty("setid", str(x, "setid"));
            o.addProperty("setname", str(x, "setname"));
            o.addProperty("favset", marked(s, userid, "program", str(x, "setid")) ? "yes" : "");
            JsonArray list = new JsonArray();
            for (JsonElement e : x.getAsJsonArray("exercises")) {
                JsonObject item = new JsonObject(), ex = s.find("exercises", "id", str(e.getAsJsonObject(), "exerciseid"));
                item.addProperty("exerciseid", str(e.getAsJsonObject(), "exerciseid"));
                item.addProperty("image", ex == null ? "" : str(ex, "image"));
                list.add(item);
            }
            o.add("exercise", list);
            return o;
        }).collect(Collectors.toList());
    }

    static JsonObject favoriteSets(BackendServer s, String userid) {
        List<JsonObject> list = sets(s, userid, x -> str(x, "userid").equals(userid) && str(x, "status").equals("1"));
        return ok(list.isEmpty() ? "No favorite set found" : "Favorite sets", list);
    }

    /** Saves the picked exercises as the user's set: status "1" a favourite set, "0" a set made to send. */
    static JsonObject saveSet(BackendServer s, Req r) {
        JsonArray items = JsonParser.parseString(r.p("exercisedata").isEmpty() ? "[]" : r.p("exercisedata")).getAsJsonArray();
        if (r.p("setname").trim().isEmpty()) return err("Please enter set name");
        if (items.size() == 0) return err("Please, Select a exercise to send.");
        JsonObject set = new JsonObject();
        set.addProperty("userid", r.p("userid"));
        set.addProperty("setname", r.p("setname").trim());
        set.addProperty("status", r.p("status").equals("1") ? "1" : "0");
        set.addProperty("created", now());
        set.add("exercises", items);
        s.insert("exercise-sets", "setid", set);
        JsonObject data = new JsonObject();
        data.addProperty("setid", str(set, "setid"));
        data.addProperty("setname", str(set, "setname"));
        return ok(str(set, "status").equals("1") ? "Set added to favorites" : "Set saved", data);
    }

    /** rename: the user's set gets the name; copy: a new favourite set of the user with its exercises. */
    static JsonObject copyOrRename(BackendServer s, Req r) {
        String userid = r.p("userid"), name = r.p("setname").trim();
        JsonObject set = s.filter("exercise-sets", x -> own(x, userid, r.p("setnameid"))).stream().findFirst().orElse(null);
        if (set == null) return err("Set not found");
        if (name.isEmpty()) return err("Please enter set name");
        if (r.p("type").equals("copy")) {
            JsonObject copy = set.deepCopy();
            copy.addProperty("setname", name);
            copy.addProperty("created", now());
            s.insert("exercise-sets", "setid", copy);
            return ok("Set copied successfully");
        }
        set.addProperty("setname", name);
        return ok("Set renamed successfully");
    }

    /** The set's exercises as ExerciseSendListDataModel.DataBean reads them, with the set's reps, hold and the rest. */
    static JsonObject setExercises(BackendServer s, String setid) {
        JsonObject set = s.find("exercise-sets", "setid", setid);
        if (set == null) return err("Set not found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("exercises")) rows.add(exercise(s, e.getAsJsonObject()));
        return ok("Exercise list", rows);
    }

    /** An exercise of a set or of a send (exerciseid, hold, rips, ...) with the catalogue's title, text and pictures. */
    static JsonObject exercise(BackendServer s, JsonObject item) {
        JsonObject ex = s.find("exercises", "id", str(item, "exerciseid")), o = new JsonObject();
        o.addProperty("id", str(item, "exerciseid"));
        o.addProperty("title", ex == null ? "" : str(ex, "title"));
        String text = str(item, "description");
        o.addProperty("description", text.isEmpty() || text.equals("null") ? ex == null ? "" : str(ex, "description") : text);
        o.addProperty("reps", str(item, "rips"));
        for (String k : new String[]{"hold", "complete", "perform", "times"}) o.addProperty(k, str(item, k));
        JsonArray images = new JsonArray();
        if (ex != null) images.add(str(ex, "image"));
        o.add("image", images);
        o.addProperty("videourl", ex == null ? "" : str(ex, "videourl"));
        return o;
    }

    // ---- a patient's visit ----

    /** The user's patients: those whose current episode has the user in its care team. */
    static JsonObject myPatients(BackendServer s, Req r) {
        JsonPrimitive me = new JsonPrimitive(r.p("userid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : LiaisonEndpoints.patients(s)) {
            JsonObject ep = LiaisonEndpoints.currentEpisode(s, str(a, "userid"));
            if (ep == null || !ep.has("provider") || !ep.getAsJsonArray("provider").contains(me)) continue;
            JsonObject p = new JsonObject();
            p.add("id", a.get("userid"));
            p.addProperty("name", str(a, "fullname"));
            p.addProperty("email", str(a, "email"));
            p.addProperty("mobile", str(a, "mobile"));
            p.addProperty("image", str(a, "avatar"));
            list.add(p);
        }
        list.sort(Comparator.comparing(p -> p.get("name").getAsString()));
        if (r.p("sort").equals("desc")) java.util.Collections.reverse(list);
        return ok(list.isEmpty() ? "No patient found" : "Patient list", list);
    }

    /** The patient's current episode as {id, episode}. */
    static JsonObject patientEpisode(BackendServer s, String patientId) {
        JsonObject ep = LiaisonEndpoints.currentEpisode(s, patientId);
        if (ep == null) return err("No episode found");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(ep, "episodeid"));
        o.addProperty("episode", str(ep, "episode") + " - " + str(ep, "problem"));
        return ok("Episode", o);
    }

    /** The episode's visits with the user, by time, as {id (booking_id), title ("date time - visit type")}. */
    static List<JsonObject> visits(BackendServer s, Req r) {
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        return s.filter("visits", v -> str(v, "episodeid").equals(r.p("episode_id")) && str(v, "patientid").equals(r.p("patientid"))
                        && str(v, "proid").equals(r.p("userid")))
                .stream().sorted(Comparator.comparingLong(PtaEndpoints::at)).map(v -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(v, "booking_id"));
                    String when = PtaEndpoints.at(v) == 0 ? "TBD" : Instant.ofEpochSecond(PtaEndpoints.at(v)).atZone(zone)
                            .format(java.time.format.DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy hh:mm a", Locale.US));
                    o.addProperty("title", when + " - " + str(v, "visit_type_name"));
                    return o;
                }).collect(Collectors.toList());
    }

    /** The visit the request names (visitid or appointmentid) when it is the patient's, in that episode; else null. */
    static JsonObject visitOf(BackendServer s, String visitId, String patientId, String episodeId) {
        JsonObject v = s.find("visits", "booking_id", visitId);
        return v != null && str(v, "patientid").equals(patientId) && str(v, "episodeid").equals(episodeId) ? v : null;
    }

    /** Sends the exercises (exercisedata, with their reps, hold and the rest) to the patient's visit. */
    static JsonObject sendExercises(BackendServer s, Req r) {
        if (s.find("accounts", "userid", r.p("patientid")) == null) return err("Please select patient");
        if (visitOf(s, r.p("visitid"), r.p("patientid"), r.p("episodeid")) == null) return err("Please select visit");
        JsonArray items = JsonParser.parseString(r.p("exercisedata").isEmpty() ? "[]" : r.p("exercisedata")).getAsJsonArray();
        if (items.size() == 0) return err("Please, Select a exercise to send.");
        JsonObject set = s.find("exercise-sets", "setid", r.p("setnameid"));
        JsonArray exercises = new JsonArray();
        for (JsonElement e : items) exercises.add(exercise(s, e.getAsJsonObject()));
        // patient_exercises: id, patientid, episode_id, visit_id (booking_id), proid (who sent it), setnameid (the set's
        // setid), setname, settype ("normal", "program" or "favorite"), date (epoch seconds), exercises [{id, title,
        // description, reps, hold, complete, perform, times, image [urls], videourl}]
        JsonObject sent = new JsonObject();
        sent.addProperty("patientid", r.p("patientid"));
        sent.addProperty("episode_id", r.p("episodeid"));
        sent.addProperty("visit_id", r.p("visitid"));
        sent.addProperty("proid", r.p("userid"));
        sent.addProperty("setnameid", r.p("setnameid"));
        sent.addProperty("setname", set == null ? "" : str(set, "setname"));
        sent.addProperty("settype", r.p("settype"));
        sent.addProperty("date", now());
        sent.add("exercises", exercises);
        s.insert("patient_exercises", "id", sent);
        return ok("Exercise sent successfully");
    }

    // ---- library ----

    static String titleOf(BackendServer s, String coll, String id) {
        JsonObject o = s.find(coll, "id", id);
        return o == null ? "" : str(o, "title");
    }

    /** Items by category, subcategory, words of the title and kinds (type "video,image,..." or "[]" for any). */
    static JsonObject searchLibrary(BackendServer s, Req r) {
        String words = r.p("keywords").trim().toLowerCase(Locale.ROOT), kinds = r.p("type");
        List<JsonObject> rows = s.filter("library", l -> (any(r.p("catid")) || str(l, "catid").equals(r.p("catid")))
                && (any(r.p("subcatid")) || str(l, "subcatid").equals(r.p("subcatid")))
                && str(l, "title").toLowerCase(Locale.ROOT).contains(words)
                && (kinds.isEmpty() || kinds.equals("[]") || kinds.contains(str(l, "type")))).stream().map(l -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "provider", "image", "video"}) o.addProperty(k, str(l, k));
            o.addProperty("category", titleOf(s, "library-categories", str(l, "catid")));
            o.addProperty("subcategory", titleOf(s, "library-subcategories", str(l, "subcatid")));
            return o;
        }).collect(Collectors.toList());
        return rows.isEmpty() ? err("No library found") : ok("Library list", rows);
    }

    /** Sends the items (libraryid, a JSON array of ids) to the patient's visit (appointmentid). */
    static JsonObject sendLibrary(BackendServer s, Req r) {
        if (s.find("accounts", "userid", r.p("patientid")) == null) return err("Please select patient");
        if (visitOf(s, r.p("appointmentid"), r.p("patientid"), r.p("episodeid")) == null) return err("Please select visit");
        JsonArray ids = JsonParser.parseString(r.p("libraryid").isEmpty() ? "[]" : r.p("libraryid")).getAsJsonArray();
        if (ids.size() == 0) return err("Please select alleast one library .");
        for (JsonElement id : ids) {
            if (s.find("library", "id", id.getAsString()) == null) return err("Library not found");
            // patient_library: id, patientid, libraryid, booking_id (the visit), episode_id, proid (who sent it),
            // date (epoch seconds)
            JsonObject sent = new JsonObject();
            sent.addProperty("patientid", r.p("patientid"));
            sent.addProperty("libraryid", id.getAsString());
            sent.addProperty("booking_id", r.p("appointmentid"));
            sent.addProperty("episode_id", r.p("episodeid"));
            sent.addProperty("proid", r.p("userid"));
            sent.addProperty("date", now());
            s.insert("patient_library", "id", sent);
        }
        return ok("Library sent successfully");
    }

    /** An item as LibararyDetailsResponseModelnew reads it: details {youtube, video, description}, images, docs. */
    static JsonObject libraryDetails(BackendServer s, String id) {
        JsonObject l = s.find("library", "id", id);
        if (l == null) return err("Library not found");
        JsonObject details = new JsonObject(), data = new JsonObject();
        for (String k : new String[]{"youtube", "video", "description"}) details.addProperty(k, str(l, k));
        data.add("details", details);
        data.add("images", l.get("images"));
        data.add("docs", l.get("docs"));
        return ok("Library detail", data);
    }
}
