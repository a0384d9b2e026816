// Stand-in for the app's backend: episodes and their visits as the liaison makes and manages them
// (booking chain with the heat-map slots, episode details, phases, care team, past episodes, visit
// lists, light visits, documents, progress report), over the collections episodes, visits,
// documents and events, with people from accounts and slots from availability.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.*;

/** Episode, booking, visit and document endpoints of the liaison's episode screens. */
final class EpisodeEndpoints {

    static final String B = Endpoints.B;
    static final String[] PHASES = {"", "Pre-op Rehab", "Post-Op Rehab", "Functional Rehab"},
            PHASE_TYPES = {"", "Online", "Hybrid", "Conventional"};
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("hh:mm a", Locale.US),
            SHOWN = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US),
            DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(BackendServer s) {
        s.on(B + "api-liaison/episodecategory", r -> ok("Category list", s.all("episode-categories")));
        s.on(B + "api-liaison/episodesubcategory", r -> ok("Problem list", s.filter("episode-problems",
                p -> List.of(r.p("episodesubcatid").split(",")).contains(str(p, "category_id")))));
        s.on(B + "api-provider/provider-data", r -> providerData(s));
        s.on(B + "api-liaison/signup-physician", r -> addPhysician(s, r));
        s.on(B + "api-home/day-count-provider", r -> days(s, LiaisonEndpoints.zone(r.p("timezone")), who(r)));
        s.on(B + "api-home/combind-slot-provider", r -> daySlots(s, r));
        s.on(B + "api-liaison/create-visit", r -> createVisit(s, r));
        s.on(B + "api-liaison/episode-detail", r -> episodeDetail(s, r.p("episode_id")));
        s.on(B + "api-liaison/update-sugary-date", r -> setSurgeryDate(s, r));
        s.on(B + "api-liaison/change-phase", r -> changePhase(s, r));
        s.on(B + "api-home/episode-status", r -> episodeStatus(s, r));
        s.on(B + "api-assistant/add-more-provider", r -> addProvider(s, r));
        s.on(B + "api-liaison/past-episode-list", r -> pastEpisodes(s, r.p("patient_id")));
        s.on(B + "api-liaison/episode-visits", r -> episodeVisits(s, r));
        s.on(B + "api-home/create-lite-booking", r -> lightVisit(s, r));
        s.on(B + "api-liaison/episode-documents", r -> documents(s, r));
        s.on(B + "api-liaison/upload-documents", r -> upload(s, r));
        s.on(B + "api-liaison/delete-document", r -> deleteDocument(s, r.p("doc_id")));
        s.on(B + "api-assistant/delete-document", r -> deleteDocument(s, r.p("doc_id")));
        s.on(B + "api-home/progress-data", r -> progress(s, r));
    }

    static JsonObject episode(BackendServer s, String id) {
        return s.find("episodes", "episodeid", id);
    }

    static JsonObject account(BackendServer s, String userid) {
        return s.find("accounts", "userid", userid);
    }

    static String name(String[] names, String code) {
        return code.matches("[1-3]") ? names[Integer.parseInt(code)] : "";
    }

    static String shown(long epochSeconds, ZoneId zone) {
        return epochSeconds == 0 ? "TBD" : Instant.ofEpochSecond(epochSeconds).atZone(zone).format(SHOWN);
    }

    /** A visit's time, or 0 for one booked for later (no number). */
    static long seconds(JsonObject visit) {
        return PtaEndpoints.at(visit);
    }

    // ---- reference data, physicians ----

    /** The choices of the physician form: its specialities, from the staff profiles' list. */
    static JsonObject providerData(BackendServer s) {
        JsonObject o = ok("Provider data");
        o.add("pspecialisation", GSON.toJsonTree(s.all("profile-specialisations")));
        return o;
    }

    /** A referring physician becomes a staff account of type "4". */
    static JsonObject addPhysician(BackendServer s, Req r) {
        if (!s.filter("accounts", a -> str(a, "email").equalsIgnoreCase(r.p("email").trim())).isEmpty())
            return err("The email has already been taken.");
        // accounts (physicians): userid, type "4", fullname, firstname, lastname, email, mobile, password, avatar, time_zone, logintype, hospital_id, pspecialiastion
        JsonObject a = fields(r, "firstname", "lastname", "email", "mobile", "hospital_id", "pspecialiastion");
        a.addProperty("type", "4");
        a.addProperty("fullname", (r.p("title") + " " + r.p("firstname") + " " + r.p("lastname")).trim());
        a.addProperty("password", "secret1");
        a.addProperty("avatar", "");
        a.addProperty("time_zone", r.p("p_timezone"));
        a.addProperty("logintype", "Provider");
        s.insert("accounts", "userid", a);
        return ok("Physician added successfully");
    }

    // ---- slots from providers' availability ----

    /** The one provider asked about (ptaid or ptid), or "" for all of them ("0" or nothing). */
    static String who(Req r) {
        return !r.p("ptaid").matches("0?") ? r.p("ptaid") : !r.p("ptid").matches("0?") ? r.p("ptid") : "";
    }

    /** Providers (availability rows; only the one given, unless "") free for the hour that starts at the instant. */
    static List<JsonObject> freeAt(BackendServer s, ZonedDateTime at, String only) {
        List<JsonObject> free = new ArrayList<>();
        if (at.toInstant().isBefore(Instant.now())) return free;
        for (JsonObject a : s.filter("availability", o -> only.isEmpty() || str(o, "userid").equals(only))) {
            boolean day = false;
            for (JsonElement d : a.getAsJsonArray("weekdays")) day |= d.getAsInt() == at.getDayOfWeek().getValue();
            int h = at.getHour();
            String who = str(a, "userid");
            if (day && a.get("from").getAsInt() <= h && h < a.get("to").getAsInt() && at.getMinute() == 0
                    && s.filter("visits", v -> str(v, "proid").equals(who) && seconds(v) == at.toEpochSecond()).isEmpty())
                free.add(a);
        }
        return free;
    }

    /** The hours of the day that some provider works, with how many are free then. */
    static Map<ZonedDateTime, Integer> slots(BackendServer s, LocalDate day, ZoneId zone, String only) {
        int from = 24, to = 0;
        for (JsonObject a : s.all("availability")) {
            from = Math.min(from, a.get("from").getAsInt());
            to = Math.max(to, a.get("to").getAsInt());
        }
        Map<ZonedDateTime, Integer> out = new LinkedHashMap<>();
        for (int h = from; h < to; h++) {
            ZonedDateTime at = day.atTime(h, 0).atZone(zone);
            if (!at.toInstant().isBefore(Instant.now())) out.put(at, freeAt(s, at, only).size());
        }
        return out;
    }

    /** The next two weeks, each with its count of free provider slots (noon of the day as its time stamp). */
    static JsonObject days(BackendServer s, ZoneId zone, String only) {
        JsonArray out = new JsonArray();
        LocalDate today = LocalDate.now(zone);
        for (int i = 0; i < 14; i++) {
            LocalDate day = today.plusDays(i);
            JsonObject d = new JsonObject();
            d.addProperty("datetimestamp", day.atTime(12, 0).atZone(zone).toEpochSecond());
            d.addProperty("total_available", slots(s, day, zone, only).values().stream().mapToInt(Integer::intValue).sum());
            out.add(d);
        }
        return ok("Available days", out);
    }

    /** The day's hourly slots; slots is the hour's start in epoch seconds, the value create-visit takes. */
    static JsonObject daySlots(BackendServer s, Req r) {
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        LocalDate day = Instant.ofEpochSecond(Long.parseLong(r.p("datetimestamp"))).atZone(zone).toLocalDate();
        JsonArray out = new JsonArray();
        slots(s, day, zone, who(r)).forEach((at, free) -> {
            JsonObject o = new JsonObject();
            o.addProperty("slots", String.valueOf(at.toEpochSecond()));
            o.addProperty("name", at.format(HOUR));
            o.addProperty("start_time", at.format(HOUR));
            o.addProperty("end_time_time", at.plusHours(1).format(HOUR));
            o.addProperty("total_available_provider", String.valueOf(free));
            out.add(o);
        });
        return out.size() == 0 ? ok("No slot available", out) : ok("Slot list", out);
    }

    // ---- episodes ----

    /**
     * The booking chain's end: a new episode for the patient and its first visit, with a provider
     * free at the slot ("0": to be decided), and an event on the liaison's calendar for that visit.
     */
    static JsonObject createVisit(BackendServer s, Req r) {
        String patientId = r.p("userid");
        JsonObject patient = LiaisonEndpoints.patient(s, patientId);
        if (patient == null) return err("Patient not found");
        if (LiaisonEndpoints.currentEpisode(s, patientId) != null) return err("The patient already has a current episode.");
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        long at = r.p("slot").matches("\\d+") ? Long.parseLong(r.p("slot")) : 0;
        JsonObject provider = null;
        if (at != 0) {
            List<JsonObject> free = freeAt(s, Instant.ofEpochSecond(at).atZone(zone), "");
            if (free.isEmpty()) return err("This slot is no longer available. Please choose another one.");
            provider = account(s, str(free.get(0), "userid"));
        }
        JsonArray team = new JsonArray();
        if (r.p("refral_physician").matches("[1-9]\\d*")) team.add(r.p("refral_physician"));
        if (provider != null && !team.contains(new JsonPrimitive(str(provider, "userid")))) team.add(str(provider, "userid"));
        long now = Instant.now().getEpochSecond();
        // episodes: episodeid, patient_id, liaison_id, episode, problem, phaseid, phase_name, phase_type, phase_type_name, sugary_date, refral_physician, provider [userids], status, from_date, to_date, plancare [], journey [{title, date, image}]
        JsonObject e = new JsonObject();
        e.addProperty("patient_id", patientId);
        e.addProperty("liaison_id", r.p("liaison_id"));
        e.addProperty("episode", r.p("episode_name"));
        e.addProperty("problem", r.p("problem_name"));
        setPhase(e, r.p("phase"), r.p("phase_type"));
        e.addProperty("sugary_date", surgeryDate(r.p("sugary_date"), zone));
        e.addProperty("refral_physician", r.p("refral_physician"));
        e.add("provider", team);
        e.addProperty("status", "1");
        e.addProperty("from_date", now);
        e.addProperty("to_date", "");
        e.add("plancare", new JsonArray());
        e.add("journey", new JsonArray());
        s.insert("episodes", "episodeid", e);
        journey(e, "Episode created", zone);
        JsonObject v = visit(s, e, provider == null ? "" : str(provider, "userid"), at, "1", "Visit");

        if (at != 0 && !r.p("liaison_id").isEmpty()) {
            JsonObject ev = new JsonObject();  // events: as in LiaisonEndpoints.addEvent, event_type "auto"
            ZonedDateTime start = Instant.ofEpochSecond(at).atZone(zone);
            JsonArray addresses = patient.has("address") ? patient.getAsJsonArray("address") : new JsonArray();
            JsonObject home = addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
            JsonObject who = new JsonObject();
            who.addProperty("name", str(patient, "fullname"));
            who.addProperty("image", str(patient, "avatar"));
            ev.addProperty("userid", r.p("liaison_id"));
            ev.addProperty("title", "Visit: " + str(patient, "fullname"));
            ev.addProperty("location", (str(home, "suite") + " " + str(home, "city")).trim());
            ev.addProperty("notes", str(e, "problem"));
            ev.addProperty("date", start.toLocalDate().toString());
            ev.addProperty("start_date_time", String.valueOf(at * 1000));
            ev.addProperty("end_time", String.valueOf((at + 3600) * 1000));
            ev.addProperty("event_type", "auto");
            ev.add("patient_detail", who);
            s.insert("events", "id", ev);
        }

        JsonObject d = new JsonObject();
        d.addProperty("booking", str(v, "booking_id"));
        d.addProperty("phase_type", str(e, "phase_type"));
        d.addProperty("phase", str(e, "phase_name"));
        d.addProperty("episode", str(e, "episode"));
        d.addProperty("problem", str(e, "problem"));
        d.addProperty("date", at == 0 ? "" : String.valueOf(at * 1000));
        if (provider != null) {
            JsonObject p = new JsonObject();
            p.addProperty("provider_name", str(provider, "fullname"));
            p.addProperty("provider_phone", str(provider, "mobile"));
            p.addProperty("provider_email", str(provider, "email"));
            p.addProperty("provider_image", str(provider, "avatar"));
            d.add("provider", p);
        }
        return ok("Booking created successfully", d);
    }

    static void setPhase(JsonObject e, String phase, String type) {
        e.addProperty("phaseid", phase);
        e.addProperty("phase_name", name(PHASES, phase));
        e.addProperty("phase_type", type);
        e.addProperty("phase_type_name", name(PHASE_TYPES, type));
    }

    /** A visit of the episode in its current phase (at 0: time to be decided). */
    static JsonObject visit(BackendServer s, JsonObject e, String proid, long at, String type, String typeName) {
        // visits: booking_id, episodeid, patientid, proid, datetime, slot, phaseid, phase_name, phase_type, phase_type_name, visit_type, visit_type_name, booking_status, status_name (, checkinid, checkin, checkout)
        JsonObject v = new JsonObject();
        v.addProperty("episodeid", str(e, "episodeid"));
        v.addProperty("patientid", str(e, "patient_id"));
        v.addProperty("proid", proid);
        v.addProperty("datetime", at);
        v.addProperty("slot", at == 0 ? "TBD" : Instant.ofEpochSecond(at).atZone(ZoneId.of("UTC")).format(HOUR));
        for (String k : new String[]{"phaseid", "phase_name", "phase_type", "phase_type_name"}) v.addProperty(k, str(e, k));
        v.addProperty("visit_type", type);
        v.addProperty("visit_type_name", typeName);
        v.addProperty("booking_status", "Scheduled");
        v.addProperty("status_name", "Scheduled");
        return s.insert("visits", "booking_id", v);
    }

    static void journey(JsonObject e, String title, ZoneId zone) {
        JsonObject j = new JsonObject();
        j.addProperty("title", title);
        j.addProperty("date", ZonedDateTime.now(zone).format(SHOWN));
        j.addProperty("image", "");
        e.getAsJsonArray("journey").add(j);
    }

    /** "dd-MM-yyyy" to epoch ms as text (noon of that day); "0" or nothing: "". */
    static String surgeryDate(String dmy, ZoneId zone) {
        return dmy.matches("\\d{2}-\\d{2}-\\d{4}")
                ? String.valueOf(LocalDate.parse(dmy, DMY).atTime(12, 0).atZone(zone).toInstant().toEpochMilli()) : "";
    }

    /** The episode as EpiscodeDetailsResposemodel reads it, with its care team and the patient's contact. */
    static JsonObject episodeDetail(BackendServer s, String id) {
        JsonObject e = episode(s, id);
        if (e == null) return err("Episode not found");
        JsonObject p = account(s, str(e, "patient_id")), d = new JsonObject();
        if (p == null) p = new JsonObject();
        d.addProperty("patient_id", str(e, "patient_id"));
        d.addProperty("patientname", str(p, "fullname"));
        if (!str(p, "avatar").isEmpty()) d.addProperty("image", str(p, "avatar"));
        d.addProperty("email", str(p, "email"));
        d.addProperty("mobile", str(p, "mobile"));
        d.addProperty("token", str(p, "token"));
        for (String k : new String[]{"phaseid", "phase_type", "phase_type_name", "episodeid", "episode", "problem", "sugary_date"})
            d.addProperty(k, str(e, k));
        d.addProperty("phase_name", str(e, "status").equals("2") ? "Hold" : str(e, "status").equals("0") ? "close" : str(e, "phase_name"));
        if (e.has("progress")) d.add("progress", e.get("progress"));
        d.add("plancare", e.has("plancare") ? e.get("plancare") : new JsonArray());
        d.add("journey", e.has("journey") ? e.get("journey") : new JsonArray());
        d.addProperty("is_reted", e.has("rating") ? "1" : "0");
        d.addProperty("logged_at", str(p, "logged_at"));
        for (String k : new String[]{"is_web", "is_andriod", "is_ios"}) d.addProperty(k, str(p, k).isEmpty() ? "0" : str(p, k));
        d.add("provider", team(s, e));
        return ok("Episode details", d);
    }

    static JsonArray team(BackendServer s, JsonObject e) {
        JsonArray out = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("provider")) {
            JsonObject a = account(s, id.getAsString());
            if (a != null) {
                JsonObject p = LiaisonEndpoints.provider(a);
                if (str(a, "avatar").isEmpty()) p.remove("image");
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject setSurgeryDate(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("epesoid_id"));
        if (e == null) return err("Episode not found");
        e.addProperty("sugary_date", surgeryDate(r.p("sugary_date"), LiaisonEndpoints.zone(r.p("timezone"))));
        return ok("Surgery date updated successfully");
    }

    /** Moves the episode to phase 1..3 with the visit type (phase_type 1..3); it is active again. */
    static JsonObject changePhase(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("episode_id"));
        if (e == null) return err("Episode not found");
        if (!r.p("phase").matches("[1-3]")) return err("Please choose a phase.");
        setPhase(e, r.p("phase"), r.p("phase_type").matches("[1-3]") ? r.p("phase_type") : str(e, "phase_type"));
        e.addProperty("status", "1");
        journey(e, "Phase changed to " + str(e, "phase_name") + (r.p("evaluation").equals("1") ? " (evaluation)" : ""),
                LiaisonEndpoints.zone(r.p("timezone")));
        return ok("Phase changed successfully");
    }

    /** status "2" puts the episode on hold, "0" closes it (its end date is now). */
    static JsonObject episodeStatus(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("episode_id"));
        if (e == null) return err("Episode not found");
        if (r.p("status").equals("2")) {
            e.addProperty("status", "2");
            journey(e, "Episode on hold", ZoneId.systemDefault());
            return ok("Episode is on hold");
        }
        if (!r.p("status").equals("0")) return err("Unknown status");
        e.addProperty("status", "0");
        e.addProperty("to_date", Instant.now().getEpochSecond());
        journey(e, "Episode closed", ZoneId.systemDefault());
        return ok("Episode closed successfully");
    }

    static JsonObject addProvider(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("episode_id"));
        if (e == null) return err("Episode not found");
        JsonObject a = account(s, r.p("provider_id"));
        if (a == null || str(a, "type").isEmpty()) return err("Provider not found");
        for (JsonElement id : e.getAsJsonArray("provider"))
            if (id.getAsString().equals(r.p("provider_id"))) return err("The provider is already in this episode.");
        e.getAsJsonArray("provider").add(r.p("provider_id"));
        return ok("Provider added successfully");
    }

    /** The patient's closed episodes, the last closed first. */
    static JsonObject pastEpisodes(BackendServer s, String patientId) {
        JsonArray out = new JsonArray();
        s.filter("episodes", e -> str(e, "patient_id").equals(patientId) && str(e, "status").equals("0")).stream()
                .sorted(Comparator.comparingLong((JsonObject e) -> e.get("to_date").getAsLong()).reversed())
                .forEach(e -> {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"episodeid", "episode", "problem", "phase_name", "phaseid"}) o.addProperty(k, str(e, k));
                    o.add("from_date", e.get("from_date"));
                    o.add("to_date", e.get("to_date"));
                    o.add("provider", team(s, e));
                    out.add(o);
                });
        return out.size() == 0 ? ok("No past episode found", out) : ok("Past episodes", out);
    }

    /** The episode's visits, one group a phase (in the order the phases came), each as VisitModel reads it. */
    static JsonObject episodeVisits(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("episode_id"));
        if (e == null) return err("Episode not found");
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        s.where("visits", "episodeid", str(e, "episodeid")).stream()
                .sorted(Comparator.comparingInt(v -> v.get("booking_id").getAsInt()))
                .forEach(v -> {
                    JsonObject g = groups.computeIfAbsent(str(v, "phaseid"), k -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("phaseid", Integer.parseInt(k.isEmpty() ? "0" : k));
                        o.addProperty("phase", str(v, "phase_name"));
                        o.addProperty("episode", str(e, "episode"));
                        o.add("booking", new JsonArray());
                        return o;
                    });
                    JsonObject pro = account(s, str(v, "proid")), m = new JsonObject();
                    m.addProperty("booking_id", str(v, "booking_id"));
                    m.addProperty("status_name", str(v, "status_name"));
                    m.addProperty("phase_type_name", str(v, "phase_type_name"));
                    m.addProperty("visit_type_name", str(v, "visit_type_name"));
                    m.addProperty("date", shown(seconds(v), zone));
                    m.addProperty("proname", pro == null ? "To be assigned" : str(pro, "fullname"));
                    m.addProperty("protype", pro == null ? "" : str(LiaisonEndpoints.provider(pro), "typename"));
                    if (pro != null && !str(pro, "avatar").isEmpty()) m.addProperty("proimage", str(pro, "avatar"));
                    g.getAsJsonArray("booking").add(m);
                });
        List<JsonObject> out = new ArrayList<>(groups.values());
        return out.isEmpty() ? ok("No visit found", out) : ok("Visit list", out);
    }

    /** A light visit of the episode with the chosen provider at the chosen time (epoch seconds). */
    static JsonObject lightVisit(BackendServer s, Req r) {
        JsonObject e = episode(s, r.p("episode"));
        if (e == null) return err("Episode not found");
        if (!r.p("datetime").matches("\\d+")) return err("Please select date and time");
        long at = Long.parseLong(r.p("datetime"));
        if (!s.filter("visits", v -> str(v, "proid").equals(r.p("provider_id")) && seconds(v) == at).isEmpty())
            return err("The provider already has a visit at that time.");
        JsonObject v = visit(s, e, r.p("provider_id"), at, "2", "Light visit");
        JsonObject d = new JsonObject();
        d.addProperty("booking_id", str(v, "booking_id"));
        return ok("Visit created successfully", d);
    }

    // ---- documents ----

    static JsonObject documents(BackendServer s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject doc : s.where("documents", "episode_id", r.p("episode_id"))) {
            JsonObject o = doc.deepCopy();
            JsonObject by = account(s, str(doc, "userid"));
            if (by != null) o.addProperty(str(by, "type").isEmpty() ? "patientname" : "proname", str(by, "fullname"));
            out.add(o);
        }
        return out.isEmpty() ? ok("No document found", out) : ok("Document list", out);
    }

    static JsonObject upload(BackendServer s, Req r) {
        if (r.list("uploads").isEmpty()) return err("Please choose a file");
        for (String url : r.list("uploads")) {
            String file = url.substring(url.lastIndexOf('/') + 1);
            // documents: id, episode_id, patient_id, userid (who uploaded), upload_file, file_url, extension, created_at
            JsonObject d = fields(r, "episode_id", "patient_id", "userid");
            d.addProperty("upload_file", file);
            d.addProperty("file_url", url);
            d.addProperty("extension", file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "");
            d.addProperty("created_at", ZonedDateTime.now(LiaisonEndpoints.zone(r.p("timezone"))).format(SHOWN));
            s.insert("documents", "id", d);
        }
        return ok("Document uploaded successfully");
    }

    static JsonObject deleteDocument(BackendServer s, String id) {
        return s.all("documents").removeIf(d -> str(d, "id").equals(id)) ? ok("Document deleted successfully") : err("Document not found");
    }

    // ---- progress report ----

    /** An HTML page: the patient's latest episode and its visits in the asked phase, with how many are done. */
    static JsonObject progress(BackendServer s, Req r) {
        JsonObject p = LiaisonEndpoints.patient(s, r.p("patient_id"));
        List<JsonObject> eps = s.where("episodes", "patient_id", r.p("patient_id"));
        if (p == null || eps.isEmpty()) return page("<html><body><p>No progress yet.</p></body></html>");
        JsonObject e = eps.get(eps.size() - 1);
        String phase = r.p("phase").isEmpty() ? str(e, "phaseid") : r.p("phase");
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        List<JsonObject> visits = s.filter("visits", v -> str(v, "episodeid").equals(str(e, "episodeid")) && str(v, "phaseid").equals(phase));
        long done = visits.stream().filter(v -> str(v, "booking_status").equalsIgnoreCase("completed")).count();
        StringBuilder h = new StringBuilder("<html><body><h2>Functional Progress</h2>");
        h.append("<p>").append(esc(str(p, "fullname"))).append("</p><p>").append(esc(str(e, "episode"))).append(": ")
                .append(esc(str(e, "problem"))).append("</p><p>").append(esc(name(PHASES, phase))).append(": ")
                .append(done).append(" of ").append(visits.size()).append(" visits completed</p><ul>");
        for (JsonObject v : visits)
            h.append("<li>").append(shown(seconds(v), zone)).append(" - ").append(esc(str(v, "status_name"))).append("</li>");
        return page(h.append("</ul></body></html>").toString());
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
