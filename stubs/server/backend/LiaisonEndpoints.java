// Stand-in for the app's backend: the liaison's endpoints (events, patients and their records,
// provider lists), over the shared collections accounts, events, episodes and visits.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/** Events, patient list, registration, profile and address endpoints of the liaison screens. */
final class LiaisonEndpoints {

    static final String B = Endpoints.B;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US),
            TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US),
            DOB_IN = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DOB_OUT = DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.US);

    static void register(BackendServer s) {
        // a seed visit gives in_days: it is that many days after the start, at 10:00 UTC
        for (JsonObject v : s.all("visits"))
            if (v.has("in_days")) v.addProperty("datetime", LocalDate.now(ZoneOffset.UTC)
                    .plusDays(v.remove("in_days").getAsInt()).atTime(10, 0).toEpochSecond(ZoneOffset.UTC));
        s.on(B + "api-liaison/add-event", r -> addEvent(s, r));
        s.on(B + "api-liaison/list-event-data", r -> eventList(s, r.p("user_id")));
        s.on(B + "api-liaison/delete-event", r -> s.all("events").removeIf(e -> str(e, "id").equals(r.p("event_id")))
                ? ok("Event deleted successfully") : err("Event not found"));
        s.on(B + "api-liaison/patient-data", r -> patientList(s, r));
        s.on(B + "api-liaison/add-patient", r -> addPatient(s, r));
        s.on(B + "api-liaison/view-profile", r -> viewProfile(s, r.p("patientid")));
        s.on(B + "api-patient/view-profile", r -> viewProfile(s, r.p("patientid")));
        s.on(B + "api-assistant/my-patient-update", r -> updatePatient(s, r));
        s.on(B + "api-patient/edit-profile", r -> updatePatient(s, r));
        s.on(B + "api-home/add-edit-address", r -> editAddress(s, r));
        s.on(B + "api-home/make-primary-address", r -> makePrimary(s, r));
        s.on(B + "api-home/list-provider", r -> ok("Provider list", providers(s, r.p("ptype"), r.p("userid"))));
        s.on(B + "api-home/provider-intake-status", r -> intakeStatus(s, r.p("userid")));
    }

    // ---- events ----

    /** start_date_time is "yyyy-MM-dd hh:mm a" and end_time "hh:mm a" (same day), in the sent time zone. */
    static JsonObject addEvent(BackendServer s, Req r) {
        ZoneId zone = zone(r.p("timezone"));
        LocalDateTime start = LocalDateTime.parse(r.p("start_date_time"), DAY_TIME);
        LocalDateTime end = start.toLocalDate().atTime(LocalTime.parse(r.p("end_time"), TIME));
        // events: id, userid, title, location, notes, date (yyyy-MM-dd), start_date_time and end_time (epoch ms), event_type ("manual", or "auto" with patient_detail {name, image})
        JsonObject e = fields(r, "userid", "title", "location", "notes");
        e.addProperty("date", start.format(DAY));
        e.addProperty("start_date_time", String.valueOf(start.atZone(zone).toInstant().toEpochMilli()));
        e.addProperty("end_time", String.valueOf(end.atZone(zone).toInstant().toEpochMilli()));
        e.addProperty("event_type", "manual");
        s.insert("events", "id", e);
        return ok("Event added successfully");
    }

    static JsonObject eventList(BackendServer s, String userid) {
        JsonArray list = new JsonArray();
        s.where("events", "userid", userid).stream()
                .sorted(Comparator.comparingLong(e -> Long.parseLong(str(e, "start_date_time"))))
                .forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("event_list", list);
        return ok(list.size() == 0 ? "No event found" : "Event list", data);
    }

    static ZoneId zone(String id) {
        try {
            return ZoneId.of(id);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    // ---- patients ----

    static List<JsonObject> patients(BackendServer s) {
        return s.filter("accounts", a -> str(a, "type").isEmpty());
    }

    /** The patient's episode that is not closed (status "1" active or "2" on hold), or null. */
    static JsonObject currentEpisode(BackendServer s, String patientId) {
        return s.filter("episodes", e -> str(e, "patient_id").equals(patientId) && !str(e, "status").equals("0"))
                .stream().findFirst().orElse(null);
    }

    /**
     * Patients, newest first ("desc") or oldest first ("asc"); status "1" keeps those with a current
     * episode and "0" those without; phase "1".."3" keeps the current episode's phase, "4" the
     * episodes on hold; physician keeps the episodes with that referring physician.
     */
    static JsonObject patientList(BackendServer s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : patients(s)) {
            JsonObject ep = currentEpisode(s, str(a, "userid"));
            if (r.p("status").equals("1") && ep == null || r.p("status").equals("0") && ep != null) continue;
            if (!r.p("phase").isEmpty() && (ep == null || !(r.p("phase").equals("4")
                    ? str(ep, "status").equals("2") : str(ep, "phaseid").equals(r.p("phase"))))) continue;
            if (!r.p("physician").isEmpty() && (ep == null || !str(ep, "refral_physician").equals(r.p("physician")))) continue;
            JsonObject p = new JsonObject();
            p.add("id", a.get("userid"));
            p.addProperty("name", str(a, "fullname"));
            p.addProperty("email", str(a, "email"));
            p.addProperty("mobile", str(a, "mobile"));
            p.addProperty("image", str(a, "avatar"));
            list.add(p);
        }
        list.sort(Comparator.comparingInt(p -> p.get("id").getAsInt()));
        if (!r.p("sort").equals("asc")) java.util.Collections.reverse(list);
        return list.isEmpty() ? ok("No patient found", list) : ok("Patient list", list);
    }

    /** Registers a patient as an account that can log in (password "secret1" when none is sent). */
    static JsonObject addPatient(BackendServer s, Req r) {
        if (s.filter("accounts", a -> str(a, "email").equalsIgnoreCase(r.p("email").trim())).size() > 0)
            return err("The email has already been taken.");
        // accounts (patients): userid, type "", fullname, email, mobile, password, avatar, time_zone, logintype, fname, mname, lname, dob ("MMM dd yyyy"), gender, ssn, hospital_id, liaison_id, id_proof, token, address [], insurance_detail [], emergency_contact []
        JsonObject a = new JsonObject();
        a.addProperty("type", "");
        a.addProperty("password", r.has("password") ? r.p("password") : "secret1");
        a.addProperty("logintype", "Patient");
        a.addProperty("liaison_id", r.p("userid"));
        a.addProperty("avatar", r.p("avatar"));
        a.addProperty("token", r.p("token"));
        a.add("address", new JsonArray());
        a.add("insurance_detail", new JsonArray());
        s.insert("accounts", "userid", a);
        setProfile(s, a, r);
        return ok("Patient registered successfully");
    }

    /** Copies the sent profile fields (registration or update) onto the patient's account. */
    static void setProfile(BackendServer s, JsonObject a, Req r) {
        a.addProperty("fname", r.p("firstname"));
        a.addProperty("mname", r.p("middlename"));
        a.addProperty("lname", r.p("lastname"));
        a.addProperty("fullname", (r.p("firstname") + " " + r.p("lastname")).trim());
        a.addProperty("email", r.p("email"));
        a.addProperty("mobile", r.p("mobile"));
        a.addProperty("gender", r.p("gender"));
        a.addProperty("ssn", r.p("ssn"));
        a.addProperty("time_zone", r.p("p_timezone"));
        a.addProperty("hospital_id", r.p("hospital_id"));
        if (!r.p("dob").isEmpty()) a.addProperty("dob", LocalDate.parse(r.p("dob"), DOB_IN).format(DOB_OUT));
        if (!r.p("avatar").isEmpty()) a.addProperty("avatar", r.p("avatar"));
        if (!r.p("id_proof").isEmpty()) a.addProperty("id_proof", r.p("id_proof"));
        a.add("emergency_contact", JsonParser.parseString(r.p("emergency_contact").isEmpty() ? "[]" : r.p("emergency_contact")));
        JsonArray addresses = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.p("address").isEmpty() ? "[]" : r.p("address")).getAsJsonArray())
            addresses.add(address(s, a, e.getAsJsonObject()));
        a.add("address", addresses);
        // insurance: the card files come in order; a policy with is_front/is_back "y" takes the next one
        JsonArray old = a.getAsJsonArray("insurance_detail"), policies = new JsonArray();
        List<String> fronts = r.list("insurefront"), backs = r.list("insureback");
        int f = 0, b = 0, i = 0;
        for (JsonElement e : JsonParser.parseString(r.p("insurance_detail").isEmpty() ? "[]" : r.p("insurance_detail")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject(), before = i < old.size() ? old.get(i).getAsJsonObject() : new JsonObject();
            // insurance_detail items: id, primary, subsciber_name, subsciber_number, relation_partient, group_number, payer_name, front_url, backurl
            JsonObject ins = new JsonObject();
            for (String k : new String[]{"primary", "subsciber_name", "subsciber_number", "relation_partient", "group_number", "payer_name"})
                ins.addProperty(k, str(p, k));
            ins.addProperty("id", i + 1);
            ins.addProperty("front_url", str(p, "is_front").equals("y") && f < fronts.size() ? fronts.get(f++) : str(before, "front_url"));
            ins.addProperty("backurl", str(p, "is_back").equals("y") && b < backs.size() ? backs.get(b++) : str(before, "backurl"));
            policies.add(ins);
            i++;
        }
        a.add("insurance_detail", policies);
    }

    /**
     * An address as the app sends it (suite, street, city, state, zip, lat, long, status, maybe id)
     * made into a stored one; an id of an address the patient has keeps it, else a new id is given.
     */
    static JsonObject address(BackendServer s, JsonObject patient, JsonObject in) {
        // address items: id, suite, street, city, state, stateName, zip, lat, long, status ("1" primary)
        JsonObject o = new JsonObject();
        String id = str(in, "id");
        boolean known = false;
        for (JsonElement e : patient.getAsJsonArray("address")) known |= str(e.getAsJsonObject(), "id").equals(id);
        if (!known) {
            int max = 0;
            for (JsonObject a : patients(s))
                if (a.has("address")) for (JsonElement e : a.getAsJsonArray("address"))
                    max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            for (JsonElement e : patient.getAsJsonArray("address")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            id = String.valueOf(max + 1);
        }
        o.addProperty("id", id);
        for (String k : new String[]{"suite", "street", "city", "state", "zip", "lat", "long", "status"}) o.addProperty(k, str(in, k));
        o.addProperty("stateName", str(in, "state"));
        return o;
    }

    static JsonObject patient(BackendServer s, String id) {
        JsonObject a = s.find("accounts", "userid", id);
        return a != null && str(a, "type").isEmpty() ? a : null;
    }

    /** The patient's full record as PatientDetailsResposemodel reads it. */
    static JsonObject viewProfile(BackendServer s, String patientId) {
        JsonObject a = patient(s, patientId);
        if (a == null) return err("Patient not found");
        JsonObject d = new JsonObject();
        d.addProperty("id", str(a, "userid"));
        d.addProperty("name", str(a, "fullname"));
        for (String k : new String[]{"fname", "mname", "lname", "email", "mobile", "id_proof", "dob", "ssn", "gender", "hospital_id", "time_zone", "token"})
            d.addProperty(k, str(a, k));
        if (!str(a, "avatar").isEmpty()) {  // no picture: no field (the screens load a missing one as nothing)
            d.addProperty("image", str(a, "avatar"));
            d.addProperty("id_image", str(a, "avatar"));
        }
        JsonObject hospital = s.find("hospitals", "id", str(a, "hospital_id"));
        d.addProperty("hospital_name", hospital == null ? "" : str(hospital, "fullname"));
        JsonArray insurance = a.has("insurance_detail") ? a.getAsJsonArray("insurance_detail") : new JsonArray();
        d.addProperty("insurance_card", insurance.size() > 0 ? str(insurance.get(0).getAsJsonObject(), "front_url") : "");
        JsonObject ep = currentEpisode(s, patientId);
        d.addProperty("episode_id", ep == null ? "" : str(ep, "episodeid"));
        d.addProperty("is_last_visit", ep == null ? "0" : "1");
        d.add("address", a.has("address") ? a.get("address") : new JsonArray());
        d.add("insurance_detail", insurance);
        d.add("emergency_contact", a.has("emergency_contact") ? a.get("emergency_contact") : new JsonArray());
        return ok("Patient details", d);
    }

    static JsonObject updatePatient(BackendServer s, Req r) {
        JsonObject a = patient(s, r.has("patientid") ? r.p("patientid") : r.p("userid"));
        if (a == null) return err("Patient not found");
        String email = r.p("email").trim();
        if (s.filter("accounts", o -> o != a && str(o, "email").equalsIgnoreCase(email)).size() > 0)
            return err("The email has already been taken.");
        setProfile(s, a, r);
        return ok("Profile updated successfully");
    }

    /** One address (JSON object): an id the patient has updates it, else it is added (a primary one first). */
    static JsonObject editAddress(BackendServer s, Req r) {
        JsonObject a = patient(s, r.p("patient_id"));
        if (a == null) return err("Patient not found");
        JsonObject in = JsonParser.parseString(r.p("address")).getAsJsonObject(), addr = address(s, a, in);
        JsonArray list = a.getAsJsonArray("address"), out = new JsonArray();
        boolean replaced = false;
        for (JsonElement e : list) {
            boolean same = str(e.getAsJsonObject(), "id").equals(str(addr, "id"));
            out.add(same ? addr : e);
            replaced |= same;
        }
        if (!replaced) {
            if (str(addr, "status").equals("1")) {
                JsonArray front = new JsonArray();
                front.add(addr);
                front.addAll(out);
                out = front;
            } else out.add(addr);
        }
        a.add("address", out);
        return ok("Address saved successfully");
    }

    /** Moves the address to the front: the first address is the primary one. */
    static JsonObject makePrimary(BackendServer s, Req r) {
        JsonObject a = patient(s, r.p("patient_id"));
        if (a == null) return err("Patient not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("address")) list.add(e.getAsJsonObject());
        JsonObject primary = list.stream().filter(o -> str(o, "id").equals(r.p("addressid"))).findFirst().orElse(null);
        if (primary == null) return err("Address not found");
        list.remove(primary);
        list.add(0, primary);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            o.addProperty("status", o == primary ? "1" : "0");
            out.add(o);
        }
        a.add("address", out);
        return ok("Primary address changed successfully");
    }

    // ---- providers ----

    static final String[] TYPE_NAMES = {"", "Liaison", "", "PTA", "Provider", "Cash Manager", "Cash Manager"};

    /** A staff account as ProviderModel reads it. */
    static JsonObject provider(JsonObject a) {
        // ProviderModel: id, user_id, name, firstname, lastname, image, email, mobile, type, typename
        JsonObject p = new JsonObject();
        p.add("id", a.get("userid"));
        p.add("user_id", a.get("userid"));
        p.addProperty("name", str(a, "fullname"));
        String[] names = str(a, "fullname").split(" ", 2);
        p.addProperty("firstname", str(a, "firstname").isEmpty() ? names[0] : str(a, "firstname"));
        p.addProperty("lastname", str(a, "lastname").isEmpty() ? (names.length > 1 ? names[1] : "") : str(a, "lastname"));
        p.addProperty("image", str(a, "avatar"));
        p.addProperty("email", str(a, "email"));
        p.addProperty("mobile", str(a, "mobile"));
        p.addProperty("type", str(a, "type"));
        int t = str(a, "type").matches("\\d") ? Integer.parseInt(str(a, "type")) : 0;
        p.addProperty("typename", t < TYPE_NAMES.length && !TYPE_NAMES[t].isEmpty() ? TYPE_NAMES[t] : str(a, "logintype"));
        return p;
    }

    /** Staff accounts of the given type ("0" or empty: every staff account), but the asking user. */
    static List<JsonObject> providers(BackendServer s, String ptype, String self) {
        return s.filter("accounts", a -> !str(a, "type").isEmpty() && !str(a, "userid").equals(self)
                && (ptype.isEmpty() || ptype.equals("0") || str(a, "type").equals(ptype)))
                .stream().map(LiaisonEndpoints::provider).collect(Collectors.toList());
    }

    /**
     * The account's intake record: is_intake_submit is the account's ("1" when it has none); the id
     * is the user's once submitted, "0" (no intake yet) before.
     */
    static JsonObject intakeStatus(BackendServer s, String userid) {
        JsonObject a = s.find("accounts", "userid", userid);
        if (a == null) return err("User not found");
        String submitted = a.has("is_intake_submit") ? str(a, "is_intake_submit") : "1";
        JsonObject d = new JsonObject();
        d.addProperty("id", submitted.equals("1") ? userid : "0");
        d.addProperty("is_intake_submit", submitted);
        return ok("Intake status", d);
    }
}
