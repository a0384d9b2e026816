// Stand-in for the app's backend: the PTA's endpoints (appointments, home-visit drives and their location
// fixes, new and pending bookings, booking a slot, notifications, daily activity notes), over the shared
// collections accounts, episodes, visits, notifications and objective-cpt-codes and the collections tracks and
// daily-notes; and Google's Distance Matrix API (maps.googleapis.com), answered from the straight-line distance.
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
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/**
 * A visit's booking_status: "New" while no PTA has it (proid ""), "Pending" once a PTA accepted it and
 * until a slot is confirmed, then "Scheduled" and "completed"; a Scheduled visit a day past its time
 * reads "Missed Visit" without a check-in and "Incomplete" with one. pta_mode_status is what the PTA
 * does next: "0" drive, "1" check in, "2" check out.
 */
final class PtaEndpoints {

    static final String A = Endpoints.B + "api-assistant/", H = Endpoints.B + "api-home/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US),
            DATE = DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy", Locale.US),
            NOTE_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** Driving speed of the ETA, km/h. */
    static final double SPEED = 40;

    static void register(BackendServer s) {
        s.on(A + "upcoming-booking", r -> list("No appointment found", "Appointment list", appointments(s, r)));
        s.on(A + "add-missed-reason", r -> setOnVisit(s, r.p("booking_id"), "missed_reasion", r.p("reason"), "Reason added successfully"));
        s.on(A + "check-lite-booking", r -> ok("Booking", lite(openVisit(s, r, true))));
        s.on(A + "create-lite-booking", r -> ok("Booking created", lite(startVisit(s, r))));
        s.on(A + "booking-drive", r -> drive(s, r));
        s.on(H + "track-pta", r -> notifyPatient(s, r));
        s.on(A + "booking-track", r -> addFix(s, r));
        s.on(A + "get-booking-track", r -> track(s, r.p("trackid")));
        s.on(A + "booking-check", r -> check(s, r));
        s.on("maps.googleapis.com/maps/api/distancematrix/json", r -> distance(r.p("origins"), r.p("destinations")));
        s.on(A + "booking", r -> ok("Booking list", bookings(s, r.p("userid"))));
        s.on(A + "new-booking-status", r -> acceptOrDecline(s, r));
        s.on(A + "review-followup", r -> episodeReview(s, r.p("episodeid")));
        s.on(A + "pending-booking", r -> phaseBookings(s, r));
        s.on(A + "review-booking", r -> reviewBooking(s, r));
        s.on(A + "confirm-booking", r -> confirmBooking(s, r));
        s.on(A + "notification-list", r -> ok("Notification list", notifications(s, r.p("userid"))));
        s.on(H + "daily-activity", r -> ok("Daily activity", dailyActivity(s, r)));
        s.on(H + "create-daily-note", r -> createNote(s, r));
        s.on(H + "daily-note-charge", r -> charges(s, r.p("noteid")));
        s.on(H + "daily-note-form", r -> note(s, r.p("noteid")) == null ? err("Note not found") : ok("Note form", s.all("pta-note-form")));
        // the heat-map calendar's slots (EpisodeEndpoints), with the asking PTA's own visits in them
        Handler slots = s.routes.get(H + "combind-slot-provider");
        s.on(H + "combind-slot-provider", r -> withPtaVisits(s, r, slots.handle(r)));
    }

    static JsonObject list(String none, String some, List<JsonObject> rows) {
        return ok(rows.isEmpty() ? none : some, rows);
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static JsonObject visit(BackendServer s, String bookingId) {
        return s.find("visits", "booking_id", bookingId);
    }

    static JsonObject setOnVisit(BackendServer s, String bookingId, String key, String value, String message) {
        JsonObject v = visit(s, bookingId);
        if (v == null) return err("Booking not found");
        v.addProperty(key, value);
        return ok(message);
    }

    /** The visit's time, epoch seconds (0 while it has none). */
    static long at(JsonObject v) {
        String t = str(v, "datetime");
        return t.matches("\\d+") ? Long.parseLong(t) : 0;
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    /** The visit's status as the screens show it (see the class comment). */
    static String status(JsonObject v) {
        String st = str(v, "booking_status");
        if (!st.equalsIgnoreCase("Scheduled") || at(v) + 86400 > now())
            return st;
        return str(v, "checkin").isEmpty() ? "Missed Visit" : "Incomplete";
    }

    // ---- appointments ----

    /** The PTA's dated visits in the range: from..to (yyyy-MM-dd) when given, else today or the coming week. */
    static List<JsonObject> appointments(BackendServer s, Req r) {
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        LocalDate from = LocalDate.now(zone), to = from;
        if (!r.p("from").isEmpty() && !r.p("to").isEmpty()) {
            from = LocalDate.parse(r.p("from"));
            to = LocalDate.parse(r.p("to"));
        } else if (r.p("stype").equals("week")) {
            to = from.plusDays(6);
        }
        long start = from.atStartOfDay(zone).toEpochSecond(), end = to.plusDays(1).atStartOfDay(zone).toEpochSecond();
        return s.filter("visits", v -> str(v, "proid").equals(r.p("userid")) && at(v) >= start && at(v) < end)
                .stream().sorted(Comparator.comparingLong(v -> at(v)))
                .map(v -> appointment(s, v, zone)).collect(Collectors.toList());
    }

    /** A visit as PtaMyAppointmentResposemodel.DataBean reads it: the visit's own fields and its people's. */
    static JsonObject appointment(BackendServer s, JsonObject v, ZoneId zone) {
        JsonObject o = v.deepCopy();
        o.add("id", v.get("booking_id"));
        o.addProperty("booking_id", str(v, "booking_id"));
        o.addProperty("booking_status", status(v));
        if (!o.has("status_name")) o.addProperty("status_name", status(v));
        JsonObject pro = s.find("accounts", "userid", str(v, "proid"));
        o.addProperty("proname", pro == null ? "" : str(pro, "fullname"));
        o.addProperty("proimage", pro == null ? "" : str(pro, "avatar"));
        o.addProperty("protype", pro == null ? "" : str(pro, "type").equals("3") ? "PTA" : "PT");
        patient(s, o, str(v, "patientid"));
        JsonObject ep = s.find("episodes", "episodeid", str(v, "episodeid"));
        o.addProperty("episode", ep == null ? "" : str(ep, "episode"));
        o.addProperty("problem", ep == null ? "" : str(ep, "problem"));
        o.addProperty("phase", str(v, "phase_name"));
        o.addProperty("visit_type_show", str(v, "visit_type_name"));
        o.addProperty("date", Instant.ofEpochSecond(at(v)).atZone(zone).toLocalDate().toString());
        for (String k : new String[]{"missed_reasion", "checkin", "checkinid", "checkout", "trackid"})
            if (!o.has(k)) o.addProperty(k, "");
        if (!o.has("pta_mode_status")) o.addProperty("pta_mode_status", "0");
        return o;
    }

    /** Adds the patient's name, picture and (primary address) coordinates to o. */
    static void patient(BackendServer s, JsonObject o, String patientId) {
        JsonObject p = s.find("accounts", "userid", patientId);
        o.addProperty("patientname", p == null ? "" : str(p, "fullname"));
        o.addProperty("patientimage", p == null ? "" : str(p, "avatar"));
        JsonObject address = p != null && p.has("address") && p.getAsJsonArray("address").size() > 0
                ? p.getAsJsonArray("address").get(0).getAsJsonObject() : new JsonObject();
        o.addProperty("patient_lat", str(address, "lat"));
        o.addProperty("patient_long", str(address, "long"));
    }

    // ---- a home visit: the drive, its fixes, check in and out ----

    /** The PTA's Scheduled visit with the patient in the episode that is not checked out; with drive, only one whose drive started. */
    static JsonObject openVisit(BackendServer s, Req r, boolean drive) {
        return s.filter("visits", v -> str(v, "proid").equals(r.p("userid")) && str(v, "patientid").equals(r.p("patient_id"))
                && str(v, "episodeid").equals(r.p("episode")) && str(v, "booking_status").equals("Scheduled")
                && str(v, "checkout").isEmpty() && (!drive || !str(v, "trackid").isEmpty()))
                .stream().min(Comparator.comparingLong(v -> at(v))).orElse(null);
    }

    /** The open visit to drive to, or a light visit made now for the patient's episode. */
    static JsonObject startVisit(BackendServer s, Req r) {
        JsonObject v = openVisit(s, r, false);
        if (v != null) return v;
        JsonObject ep = s.find("episodes", "episodeid", r.p("episode"));
        if (ep == null) return null;
        // visits (light): booking_id, episodeid, patientid, proid, datetime, slot, phaseid, phase_name, phase_type, phase_type_name, visit_type "2", visit_type_name, booking_status, status_name
        v = new JsonObject();
        v.addProperty("episodeid", r.p("episode"));
        v.addProperty("patientid", r.p("patient_id"));
        v.addProperty("proid", r.p("userid"));
        v.addProperty("datetime", now());
        v.addProperty("slot", ZonedDateTime.now(LiaisonEndpoints.zone(r.p("timezone"))).format(TIME));
        for (String k : new String[]{"phaseid", "phase_name", "phase_type", "phase_type_name"}) v.addProperty(k, str(ep, k));
        v.addProperty("visit_type", "2");
        v.addProperty("visit_type_name", "Light Visit");
        v.addProperty("booking_status", "Scheduled");
        v.addProperty("status_name", "Scheduled");
        return s.insert("visits", "booking_id", v);
    }

    /** JrsLightsBookingModel's data: the visit and its drive ("0" before the drive, "" without a visit). */
    static JsonObject lite(JsonObject v) {
        JsonObject d = new JsonObject();
        d.addProperty("booking_id", v == null ? "" : str(v, "booking_id"));
        d.addProperty("trackid", v == null ? "" : str(v, "trackid").isEmpty() ? "0" : str(v, "trackid"));
        return d;
    }

    /** Starts the drive to the visit: a track that the PTA's location fixes are added to. */
    static JsonObject drive(BackendServer s, Req r) {
        JsonObject v = visit(s, r.p("booking_id"));
        if (v == null) return err("Booking not found");
        // tracks: trackid, booking_id, userid (the PTA), patient_id, start_time (epoch seconds), pta_lat, pta_long (the latest fix), fixes [{lat, long, time}]
        JsonObject t = fields(r, "booking_id", "userid", "patient_id", "pta_lat", "pta_long");
        t.addProperty("start_time", now());
        t.add("fixes", new JsonArray());
        s.insert("tracks", "trackid", t);
        v.addProperty("trackid", str(t, "trackid"));
        v.addProperty("pta_mode_status", "1");
        return ok("Drive started", lite(v));
    }

    /** Keeps the notice for the patient (their notification list; the push itself is the host's). */
    static JsonObject notifyPatient(BackendServer s, Req r) {
        JsonObject from = s.find("accounts", "userid", r.p("provider_id"));
        PatientEndpoints.notify(s, r.p("patientid"), r.p("provider_name"), r.p("message"), from == null ? "" : str(from, "avatar"));
        // with the push's type and data, as the host delivers them
        JsonObject n = s.all("notifications").get(s.all("notifications").size() - 1);
        n.addProperty("notifiction_type", r.p("notifiction_type"));
        n.addProperty("data", r.p("data"));
        return ok("Notification sent");
    }

    static JsonObject addFix(BackendServer s, Req r) {
        JsonObject t = s.find("tracks", "trackid", r.p("trackid"));
        if (t == null) return err("Tracking not found");
        JsonObject fix = new JsonObject();
        fix.addProperty("lat", r.p("track_lat"));
        fix.addProperty("long", r.p("track_long"));
        fix.addProperty("time", now());
        t.getAsJsonArray("fixes").add(fix);
        t.addProperty("pta_lat", r.p("track_lat"));
        t.addProperty("pta_long", r.p("track_long"));
        return ok("Location updated");
    }

    /** TrackingDetailsResponseModel's data: where the PTA was last, and the patient's home. */
    static JsonObject track(BackendServer s, String trackid) {
        JsonObject t = s.find("tracks", "trackid", trackid);
        if (t == null) return err("Tracking not found");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"trackid", "patient_id", "pta_lat", "pta_long", "booking_id", "start_time"}) d.add(k, t.get(k));
        patient(s, d, str(t, "patient_id"));
        d.remove("patientname");
        d.remove("patientimage");
        return ok("Tracking details", d);
    }

    /** mode_status "1" checks in (replies the checkinid), "2" checks out and completes the visit. */
    static JsonObject check(BackendServer s, Req r) {
        JsonObject v = visit(s, r.p("booking_id"));
        if (v == null) return err("Booking not found");
        Instant time = r.p("add_custom_time").matches("\\d+") ? Instant.ofEpochMilli(Long.parseLong(r.p("add_custom_time"))) : Instant.now();
        String at = time.atZone(LiaisonEndpoints.zone(r.p("timezone"))).format(TIME);
        if (r.p("mode_status").equals("1")) {
            v.addProperty("checkin", at);
            v.addProperty("checkinid", str(v, "booking_id"));
            v.addProperty("pta_mode_status", "2");
            JsonObject d = new JsonObject();
            d.addProperty("checkinid", str(v, "checkinid"));
            return ok("Checked in", d);
        }
        if (!r.p("mode_status").equals("2") || !r.p("checkinid").equals(str(v, "checkinid"))) return err("Please check in first");
        v.addProperty("checkout", at);
        v.addProperty("booking_status", "completed");
        v.addProperty("status_name", "completed");
        return ok("Booking completed");
    }

    /** Distance Matrix reply for one origin and destination ("lat,long"): straight-line metres, at SPEED. */
    static JsonObject distance(String origin, String destination) {
        String[] a = origin.split(","), b = destination.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[0])), lat2 = Math.toRadians(Double.parseDouble(b[0]));
        double dLat = lat2 - lat1, dLong = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLong / 2), 2);
        long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        long seconds = Math.round(metres / (SPEED * 1000 / 3600));
        JsonObject distance = new JsonObject(), duration = new JsonObject(), element = new JsonObject(), row = new JsonObject(), o = new JsonObject();
        distance.addProperty("value", metres);
        distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000.0));
        duration.addProperty("value", seconds);
        duration.addProperty("text", Math.max(1, Math.round(seconds / 60.0)) + " mins");
        element.add("distance", distance);
        element.add("duration", duration);
        element.addProperty("status", "OK");
        JsonArray elements = new JsonArray(), rows = new JsonArray();
        elements.add(element);
        row.add("elements", elements);
        rows.add(row);
        o.addProperty("status", "OK");
        o.add("rows", rows);
        return o;
    }

    // ---- new and pending bookings ----

    /** Available: visits no PTA has (that this PTA did not decline); pendings: this PTA's episode phases with visits to book. */
    static JsonObject bookings(BackendServer s, String userid) {
        JsonArray available = new JsonArray();
        Map<String, JsonObject> pendings = new LinkedHashMap<>();
        for (JsonObject v : s.all("visits")) {
            if (str(v, "booking_status").equals("New") && str(v, "proid").isEmpty()
                    && !(v.get("declined_by") instanceof JsonArray && v.getAsJsonArray("declined_by").contains(new JsonPrimitive(userid)))) {
                JsonObject o = bookingRow(s, v);
                o.add("id", v.get("booking_id"));
                o.add("broad_id", v.get("booking_id"));
                o.addProperty("booking_id", str(v, "booking_id"));
                o.addProperty("visit_type", num(v, "visit_type"));
                o.addProperty("visit_type_name", str(v, "visit_type_name"));
                o.addProperty("status", 0);
                o.addProperty("statustype", "New");
                available.add(o);
            } else if (str(v, "booking_status").equals("Pending") && str(v, "proid").equals(userid)) {
                String key = str(v, "episodeid") + "/" + str(v, "phaseid");
                JsonObject o = pendings.computeIfAbsent(key, k -> bookingRow(s, v));
                int count = num(o, "visits") + 1;
                o.addProperty("visits", String.valueOf(count));
                o.addProperty("booktext", count + (count == 1 ? " visit" : " visits"));
                o.addProperty("nextbook", str(v, "visit_type_name"));
                o.addProperty("status", 0);
            }
        }
        JsonObject d = new JsonObject();
        d.add("available", available);
        d.add("pendings", GSON.toJsonTree(new ArrayList<>(pendings.values())));
        return d;
    }

    /** The patient, episode and phase fields the booking rows share. */
    static JsonObject bookingRow(BackendServer s, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("patient_id", num(v, "patientid"));
        patient(s, o, str(v, "patientid"));
        JsonObject ep = s.find("episodes", "episodeid", str(v, "episodeid"));
        o.addProperty("episodeid", num(v, "episodeid"));
        o.addProperty("episode", ep == null ? "" : str(ep, "episode"));
        o.addProperty("problem", ep == null ? "" : str(ep, "problem"));
        o.addProperty("phaseid", num(v, "phaseid"));
        o.addProperty("phase", str(v, "phase_name"));
        o.addProperty("phase_type", num(v, "phase_type"));
        o.addProperty("phase_type_name", str(v, "phase_type_name"));
        return o;
    }

    /** status "accept" gives the new visit to the PTA (to be booked), "reject" hides it from them. */
    static JsonObject acceptOrDecline(BackendServer s, Req r) {
        JsonObject v = visit(s, r.p("booking_id"));
        if (v == null || !str(v, "booking_status").equals("New")) return err("This booking is no longer available");
        if (r.p("status").equals("accept")) {
            v.addProperty("proid", r.p("userid"));
            v.addProperty("booking_status", "Pending");
            v.addProperty("status_name", "Pending");
            return ok("Booking accepted, please pick its slot");
        }
        if (!(v.get("declined_by") instanceof JsonArray)) v.add("declined_by", new JsonArray());
        v.getAsJsonArray("declined_by").add(r.p("userid"));
        return ok("Booking declined");
    }

    static String name(BackendServer s, String userid) {
        JsonObject a = s.find("accounts", "userid", userid);
        return a == null ? "" : str(a, "fullname");
    }

    /** BookingReviewResposemodel's data: the episode, its phase and how many visits are completed. */
    static JsonObject episodeReview(BackendServer s, String episodeId) {
        JsonObject ep = s.find("episodes", "episodeid", episodeId);
        if (ep == null) return err("Episode not found");
        List<JsonObject> visits = s.where("visits", "episodeid", episodeId);
        JsonObject d = new JsonObject();
        d.addProperty("id", episodeId);
        d.addProperty("patient_id", str(ep, "patient_id"));
        d.addProperty("patinetname", name(s, str(ep, "patient_id")));
        d.addProperty("episode", str(ep, "episode"));
        d.addProperty("problem", str(ep, "problem"));
        d.addProperty("phase", str(ep, "phase_name"));
        d.addProperty("completed", visits.stream().filter(v -> status(v).equals("completed")).count() + "/" + visits.size());
        d.addProperty("physician", name(s, str(ep, "refral_physician")));
        JsonElement team = ep.get("provider");
        String pt = "";
        if (team instanceof JsonArray) for (JsonElement e : team.getAsJsonArray()) {
            JsonObject a = s.find("accounts", "userid", e.getAsString());
            if (pt.isEmpty() && a != null && str(a, "type").equals("4")) pt = str(a, "fullname");
        }
        d.addProperty("ptname", pt);
        return ok("Episode review", d);
    }

    /** PtaPendingEvelBookingModel's data: the visits of the episode's phase, those still to book as "Book". */
    static JsonObject phaseBookings(BackendServer s, Req r) {
        JsonObject ep = s.find("episodes", "episodeid", r.p("episode_id"));
        if (ep == null) return err("Episode not found");
        List<JsonObject> visits = s.filter("visits", v -> str(v, "episodeid").equals(r.p("episode_id")) && str(v, "phaseid").equals(r.p("phaseid")));
        if (visits.isEmpty()) return err("No booking found");
        JsonObject d = bookingRow(s, visits.get(0));
        d.addProperty("patientname", name(s, str(ep, "patient_id")));
        d.addProperty("episode_id", num(ep, "episodeid"));
        d.addProperty("physician", name(s, str(ep, "refral_physician")));
        JsonArray rows = new JsonArray();
        int i = 0;
        for (JsonObject v : visits) {
            JsonObject b = new JsonObject();
            b.addProperty("booking_id", str(v, "booking_id"));
            b.addProperty("pt_id", str(v, "proid"));
            b.addProperty("physician", d.get("physician").getAsString());
            b.addProperty("visit_type", num(v, "visit_type"));
            b.addProperty("visit_type_name", str(v, "visit_type_name"));
            b.addProperty("date", at(v));
            b.addProperty("title", "Visit " + (++i));
            String st = status(v);
            b.addProperty("status", st);
            b.addProperty("statusname", st.equals("Pending") ? "Book" : st.equals("Missed Visit") ? "Missed" : st);
            rows.add(b);
        }
        d.add("bookings", rows);
        return ok("Bookings", d);
    }

    // ---- booking a slot ----

    /** BookingReviewResponseModel's data: the visit's episode and phase, and the picked slot (epoch seconds). */
    static JsonObject reviewBooking(BackendServer s, Req r) {
        JsonObject v = visit(s, r.p("booking_id"));
        if (v == null) return err("Booking not found");
        if (!r.p("slot").matches("\\d+")) return err("Please select a slot");
        ZonedDateTime at = Instant.ofEpochSecond(Long.parseLong(r.p("slot"))).atZone(LiaisonEndpoints.zone(r.p("timezone")));
        JsonObject ep = s.find("episodes", "episodeid", str(v, "episodeid"));
        JsonObject d = new JsonObject(), details = new JsonObject();
        d.addProperty("region", ep == null ? "" : str(ep, "episode"));
        d.addProperty("problem", ep == null ? "" : str(ep, "problem"));
        d.addProperty("phase", str(v, "phase_name"));
        d.addProperty("type", str(v, "phase_type_name"));
        details.addProperty("date", at.format(DATE));
        details.addProperty("time", at.format(TIME));
        d.add("details", details);
        return ok("Booking review", d);
    }

    /** Books the visit in the slot (epoch seconds) for the PTA, unless the PTA has another visit then. */
    static JsonObject confirmBooking(BackendServer s, Req r) {
        JsonObject v = visit(s, r.p("booking_id"));
        if (v == null) return err("Booking not found");
        if (!r.p("slot").matches("\\d+")) return err("Please select a slot");
        long at = Long.parseLong(r.p("slot"));
        if (!s.filter("visits", o -> o != v && str(o, "proid").equals(r.p("userid")) && at(o) == at).isEmpty())
            return err("You already have a visit in this slot");
        v.addProperty("proid", r.p("userid"));
        v.addProperty("datetime", at);
        v.addProperty("slot", Instant.ofEpochSecond(at).atZone(LiaisonEndpoints.zone(r.p("timezone"))).format(TIME));
        v.addProperty("booking_status", "Scheduled");
        v.addProperty("status_name", "Scheduled");
        v.addProperty("pta_mode_status", "0");
        return ok(r.p("resch").equals("rs") ? "Booking rescheduled successfully" : "Booking confirmed successfully");
    }

    /** Adds pta_slot_info to each slot in which the asking PTA (ptaid) has a visit: its patient and address. */
    static JsonObject withPtaVisits(BackendServer s, Req r, JsonObject reply) {
        if (!(reply.get("data") instanceof JsonArray)) return reply;
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            s.filter("visits", v -> str(v, "proid").equals(r.p("ptaid")) && String.valueOf(at(v)).equals(str(o, "slots")))
                    .stream().findFirst().ifPresent(v -> {
                        JsonObject info = new JsonObject();
                        info.addProperty("patientid", str(v, "patientid"));
                        patient(s, info, str(v, "patientid"));
                        JsonObject p = s.find("accounts", "userid", str(v, "patientid"));
                        JsonArray address = p == null || !p.has("address") ? new JsonArray() : p.getAsJsonArray("address");
                        JsonObject a = address.size() > 0 ? address.get(0).getAsJsonObject() : new JsonObject();
                        info.addProperty("address", String.join(", ", str(a, "suite"), str(a, "city"), str(a, "state") + " " + str(a, "zip")));
                        info.addProperty("visit_type", str(v, "visit_type"));
                        info.addProperty("visit_type_name", str(v, "visit_type_name"));
                        o.add("pta_slot_info", info);
                    });
        }
        return reply;
    }

    // ---- notifications ----

    /** The user's notifications, newest first; listing them marks them read. */
    static List<JsonObject> notifications(BackendServer s, String userid) {
        List<JsonObject> list = s.where("notifications", "userid", userid);
        list.sort(Comparator.comparingLong(n -> -num(n, "created")));
        list.forEach(n -> n.addProperty("is_read", "1"));
        return list;
    }

    // ---- daily activity notes ----

    /** The PTA's visits on the day (MM/dd/yyyy): status 0 until a note is started for the visit, then 1. */
    static JsonObject dailyActivity(BackendServer s, Req r) {
        ZoneId zone = LiaisonEndpoints.zone(r.p("timezone"));
        LocalDate day = LocalDate.parse(r.p("date"), NOTE_DAY);
        long start = day.atStartOfDay(zone).toEpochSecond(), end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        JsonObject me = s.find("accounts", "userid", r.p("userid"));
        JsonArray daily = new JsonArray();
        s.filter("visits", v -> str(v, "proid").equals(r.p("userid")) && at(v) >= start && at(v) < end)
                .stream().sorted(Comparator.comparingLong(v -> at(v))).forEach(v -> {
                    JsonObject a = appointment(s, v, zone), detail = new JsonObject(), row = new JsonObject();
                    for (String k : new String[]{"booking_id", "patientname", "visit_type_show", "problem", "datetime", "patientimage"}) detail.add(k, a.get(k));
                    detail.addProperty("protype", me == null ? "" : str(me, "type"));
                    row.addProperty("status", s.find("daily-notes", "booking_id", str(v, "booking_id")) == null ? 0 : 1);
                    row.add("detail", detail);
                    daily.add(row);
                });
        JsonObject d = new JsonObject();
        d.add("daily", daily);
        return d;
    }

    static JsonObject note(BackendServer s, String noteid) {
        return s.find("daily-notes", "noteid", noteid);
    }

    /** The visit's note (made on first use); data is its noteid. */
    static JsonObject createNote(BackendServer s, Req r) {
        if (visit(s, r.p("booking_id")) == null) return err("Booking not found");
        JsonObject n = s.find("daily-notes", "booking_id", r.p("booking_id"));
        // daily-notes: noteid, booking_id, userid, protype
        if (n == null) n = s.insert("daily-notes", "noteid", fields(r, "booking_id", "userid", "protype"));
        JsonObject o = ok("Note created");
        o.addProperty("data", str(n, "noteid"));
        return o;
    }

    /** DailyActivityCharegsListResponseModel's data: the charge codes (the CPT codes of the charge sheet). */
    static JsonObject charges(BackendServer s, String noteid) {
        if (note(s, noteid) == null) return err("Note not found");
        JsonArray codes = new JsonArray();
        for (JsonObject c : s.all("objective-cpt-codes")) {
            JsonObject o = new JsonObject();
            o.addProperty("codeX", str(c, "code"));
            o.addProperty("desc", str(c, "title"));
            codes.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("codes", codes);
        return ok("Charges", d);
    }
}
