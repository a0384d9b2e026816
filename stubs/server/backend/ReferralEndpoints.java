// Stand-in for the app's backend: referrals. A provider's new referrals ("referrals") and subsequent
// ones ("subsequent-referrals") reach the liaison's inbox; the cash managers' physicians and patients;
// and the ICD-10 code search of the outside host icd10api.com, from stubs/data/referral-icd10.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/** Referral endpoints of the provider and liaison screens. */
final class ReferralEndpoints {

    static final String B = Endpoints.B;
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.US);

    static void register(BackendServer s) {
        s.on(B + "api-home/add-referral", r -> addReferral(s, r));
        s.on(B + "api-home/referral-list", r -> referralList(s, r));
        s.on(B + "api-home/update-referral-status", r -> updateStatus(s, r));
        s.on(B + "api-home/suggested-referral-list", r -> ok("Suggested patients", suggestions(s)));
        s.on(B + "api-home/sub-sequent-patient-list", r -> ok("Patient list", myPatients(s, r.p("userid"))));
        s.on(B + "api-home/add-sub-sequent-patient", r -> addSubsequent(s, r));
        s.on(B + "api-home/sub-sequent-patient-data", r -> subsequentList(s, r));
        s.on(B + "api-home/sub-sequent-patient-status", r -> setSubsequentStatus(s, r.p("id"), r.p("status")));
        s.on(B + "api-home/publish-to-notice-board", r -> publish(s, r));
        s.on(B + "api-home/provder-physician", r -> ok("Provider list", physicians(s, r.p("provder_id")).stream()
                .map(a -> { JsonObject o = new JsonObject(); o.add("id", a.get("userid")); o.addProperty("name", str(a, "fullname")); return o; })
                .collect(Collectors.toList())));
        s.on(B + "api-home/provder-physician-list-data", r -> ok("Provider list", physicians(s, r.p("provder_id")).stream()
                .map(LiaisonEndpoints::provider).collect(Collectors.toList())));
        s.on(B + "api-liaison/physician-patient-data", r -> cashManagerPatients(s, r));
        s.on("icd10api.com/", r -> icd10(s, r.p("s")));
    }

    static JsonArray array(String json) {
        return JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray();
    }

    /** The uploaded files (their URLs) as FileModel reads them. */
    static JsonArray files(Req r) {
        JsonArray out = new JsonArray();
        for (String url : r.list("files")) {
            JsonObject f = new JsonObject();
            String name = url.substring(url.lastIndexOf('/') + 1);
            f.addProperty("id", out.size() + 1);
            f.addProperty("upload_file", name);
            f.addProperty("file_name", name);
            f.addProperty("file_url", url);
            f.addProperty("upload_path", url.substring(0, url.lastIndexOf('/') + 1));
            f.addProperty("extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            out.add(f);
        }
        return out;
    }

    static void addOrder(JsonObject o, Req r) {
        for (String k : new String[]{"order_pt_eval", "order_ytd", "order_no_visit", "order_end_date", "created_by"})
            o.addProperty(k, r.p(k));
        o.add("order_detail", array(r.p("order_detail")));
        o.add("files", files(r));
        o.addProperty("referral_on_date", LocalDate.now().format(SHOWN));
        o.addProperty("status", "0");
    }

    // ---- new referrals ----

    static JsonObject addReferral(BackendServer s, Req r) {
        // referrals: id, referral_id ("RF-<id>"), provider_id, physician_id, created_by, firstname, middlename, lastname, gender, dob (dd-MM-yyyy), ssn, email, mobile, address [], emergency_contact [], insurance_detail [], order_detail [{code, description, onset_date}], order_pt_eval, order_ytd, order_no_visit, order_end_date, files [], referral_on_date, status ("0" pending, "1" declined, "2" accepted, "3" completed), patient_id (once completed)
        JsonObject o = fields(r, "provider_id", "physician_id", "firstname", "middlename", "lastname", "gender", "dob", "ssn", "email", "mobile");
        o.add("address", array(r.p("address")));
        o.add("emergency_contact", array(r.p("emergency_contact")));
        o.add("insurance_detail", array(r.p("insurance_detail")));
        addOrder(o, r);
        s.insert("referrals", "id", o);
        o.addProperty("referral_id", "RF-" + str(o, "id"));
        return ok("Referral sent successfully");
    }

    /** A liaison sees every referral, a provider those for or by them; newest first unless sort is ASC. */
    static JsonObject referralList(BackendServer s, Req r) {
        String me = r.p("userid");
        boolean liaison = "1".equals(r.p("type"));
        List<JsonObject> rows = s.filter("referrals", o -> liaison || me.equals(str(o, "physician_id")) || me.equals(str(o, "created_by")));
        List<JsonObject> list = sorted(rows, r.p("sort")).stream().map(o -> referral(s, o)).collect(Collectors.toList());
        return ok(list.isEmpty() ? "No referrals found" : "Referral list", list);
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String sort) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingInt(o -> o.get("id").getAsInt()));
        if (!"ASC".equalsIgnoreCase(sort)) java.util.Collections.reverse(l);
        return l;
    }

    /** A stored referral as ReferalListResponseModel.DataBean reads it. */
    static JsonObject referral(BackendServer s, JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", str(o, "id"));
        d.addProperty("referral_id", str(o, "referral_id"));
        d.addProperty("fname", str(o, "firstname"));
        d.addProperty("middlename", str(o, "middlename"));
        d.addProperty("lastname", str(o, "lastname"));
        d.addProperty("name", (str(o, "firstname") + " " + str(o, "lastname")).trim());
        for (String k : new String[]{"gender", "ssn", "email", "mobile", "order_pt_eval", "order_ytd", "order_no_visit",
                "order_end_date", "referral_on_date", "status"})
            d.addProperty(k, str(o, k));
        d.addProperty("dob", str(o, "dob").isEmpty() ? "" : LocalDate.parse(str(o, "dob"), LiaisonEndpoints.DOB_IN).format(SHOWN));
        d.addProperty("image", "");
        JsonArray addresses = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("address")) {
            JsonObject a = e.getAsJsonObject(), m = new JsonObject();
            m.addProperty("id", addresses.size() + 1);
            for (String k : new String[]{"suite", "street", "city", "state", "zip", "lat", "long"}) m.addProperty(k, str(a, k));
            m.addProperty("stateName", str(a, "state"));
            addresses.add(m);
        }
        d.add("address_array", addresses);
        d.addProperty("address", addressLine(addresses));
        d.add("insurancsDetails", o.get("insurance_detail"));
        d.add("emergency_contact", o.get("emergency_contact"));
        d.add("order_detail", o.get("order_detail"));
        d.add("files", o.get("files"));
        JsonObject by = s.find("accounts", "userid", str(o, "physician_id"));
        d.addProperty("referral_name", by == null ? "" : str(by, "fullname"));
        return d;
    }

    /** The first address (stored shape: suite, street, city, state, zip) as one line. */
    static String addressLine(JsonArray addresses) {
        if (addresses.size() == 0) return "";
        JsonObject a = addresses.get(0).getAsJsonObject();
        return java.util.stream.Stream.of(str(a, "suite"), str(a, "street"), str(a, "city"), (str(a, "state") + " " + str(a, "zip")).trim())
                .filter(x -> !x.isEmpty()).collect(Collectors.joining(", "));
    }

    /**
     * "2" accepts, "1" declines; "3" completes it: the patient registered from it (or picked for
     * it) is the patient account with the referral's email or mobile.
     */
    static JsonObject updateStatus(BackendServer s, Req r) {
        JsonObject o = s.find("referrals", "id", r.p("referral_id"));
        if (o == null) return err("Referral not found");
        if (r.p("status").equals("3")) {
            JsonObject p = samePerson(s, o);
            if (p == null) return err("No patient registered for this referral yet");
            o.add("patient_id", p.get("userid"));
        }
        o.addProperty("status", r.p("status"));
        o.addProperty("reason", r.p("reason"));
        String[] words = {"Referral pending", "Referral declined", "Referral accepted", "Referral completed"};
        return ok(r.p("status").matches("[0-3]") ? words[Integer.parseInt(r.p("status"))] : "Referral updated");
    }

    static JsonObject samePerson(BackendServer s, JsonObject referral) {
        String email = str(referral, "email").trim(), mobile = str(referral, "mobile").trim();
        return LiaisonEndpoints.patients(s).stream().filter(p -> !email.isEmpty() && email.equalsIgnoreCase(str(p, "email"))
                || !mobile.isEmpty() && mobile.equals(str(p, "mobile"))).findFirst().orElse(null);
    }

    /** Patients already registered who look like an accepted referral's person (same email or mobile). */
    static List<JsonObject> suggestions(BackendServer s) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject o : s.where("referrals", "status", "2")) {
            JsonObject p = samePerson(s, o);
            if (p == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("name", str(p, "fullname"));
            d.addProperty("image", str(p, "avatar"));
            for (String k : new String[]{"dob", "email", "mobile"}) d.addProperty(k, str(p, k));
            JsonObject ep = LiaisonEndpoints.currentEpisode(s, str(p, "userid"));
            if (ep != null) {
                JsonObject e = new JsonObject();
                for (String k : new String[]{"episode", "problem", "phase_name"}) e.addProperty(k, str(ep, k));
                d.add("episode", e);
            }
            found.put(str(p, "userid"), d);
        }
        return new ArrayList<>(found.values());
    }

    // ---- subsequent referrals ----

    /** The provider's patients: those of the provider's completed referrals and of episodes they referred. */
    static List<JsonObject> myPatients(BackendServer s, String provider) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject o : s.where("referrals", "status", "3"))
            if (provider.equals(str(o, "physician_id")) || provider.equals(str(o, "created_by"))) {
                JsonObject p = LiaisonEndpoints.patient(s, str(o, "patient_id"));
                if (p != null) found.put(str(p, "userid"), p);
            }
        for (JsonObject e : s.where("episodes", "refral_physician", provider)) {
            JsonObject p = LiaisonEndpoints.patient(s, str(e, "patient_id"));
            if (p != null) found.put(str(p, "userid"), p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : found.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("patient_id", str(p, "userid"));
            d.addProperty("patientname", str(p, "fullname"));
            for (String k : new String[]{"email", "mobile", "dob", "ssn"}) d.addProperty(k, str(p, k));
            d.addProperty("address", p.has("address") ? addressLine(p.getAsJsonArray("address")) : "");
            list.add(d);
        }
        return list;
    }

    /** userid is the patient's id; created_by the provider. */
    static JsonObject addSubsequent(BackendServer s, Req r) {
        if (LiaisonEndpoints.patient(s, r.p("userid")) == null) return err("Patient not found");
        // subsequent-referrals: id, referral_id (id as text), patient_id, created_by, order_detail [], order_pt_eval, order_ytd, order_no_visit, order_end_date, files [], referral_on_date, status ("0" pending, "1" acknowledged, "2" published)
        JsonObject o = new JsonObject();
        o.addProperty("patient_id", r.p("userid"));
        addOrder(o, r);
        s.insert("subsequent-referrals", "id", o);
        o.addProperty("referral_id", str(o, "id"));
        return ok("Subsequent referral sent successfully");
    }

    /** A liaison sees every subsequent referral, a provider their own; as SubSequentRefralList reads them. */
    static JsonObject subsequentList(BackendServer s, Req r) {
        String me = r.p("userid");
        boolean liaison = "1".equals(r.p("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : sorted(s.filter("subsequent-referrals", o -> liaison || me.equals(str(o, "created_by"))), r.p("sort"))) {
            JsonObject p = LiaisonEndpoints.patient(s, str(o, "patient_id")), d = new JsonObject();
            if (p == null) continue;
            d.addProperty("referral_id", str(o, "referral_id"));
            d.addProperty("name", str(p, "fullname"));
            d.addProperty("fname", str(p, "fname"));
            d.addProperty("middlename", str(p, "mname"));
            d.addProperty("lastname", str(p, "lname"));
            for (String k : new String[]{"gender", "dob", "ssn", "email", "mobile"}) d.addProperty(k, str(p, k));
            JsonArray addresses = p.has("address") ? p.getAsJsonArray("address") : new JsonArray();
            d.add("address_array", addresses);
            d.addProperty("address", addressLine(addresses));
            d.add("insurance_detail", p.has("insurance_detail") ? p.get("insurance_detail") : new JsonArray());
            d.add("emergency_contact", p.has("emergency_contact") ? p.get("emergency_contact") : new JsonArray());
            for (String k : new String[]{"order_pt_eval", "order_ytd", "order_no_visit", "order_end_date", "referral_on_date", "status"})
                d.addProperty(k, str(o, k));
            d.add("order_detail", o.get("order_detail"));
            d.add("files", o.get("files"));
            JsonObject by = s.find("accounts", "userid", str(o, "created_by"));
            d.addProperty("referral_name", by == null ? "" : str(by, "fullname"));
            list.add(d);
        }
        return ok(list.isEmpty() ? "No subsequent referrals found" : "Subsequent referral list", list);
    }

    static JsonObject setSubsequentStatus(BackendServer s, String id, String status) {
        JsonObject o = s.find("subsequent-referrals", "id", id);
        if (o == null) return err("Subsequent referral not found");
        o.addProperty("status", status);
        return ok("1".equals(status) ? "Subsequent referral acknowledged" : "Subsequent referral updated");
    }

    /** Posts the orders on the patient's current episode's notice board and marks the referral published. */
    static JsonObject publish(BackendServer s, Req r) {
        JsonObject o = s.find("subsequent-referrals", "id", r.p("sub_sequent_id"));
        if (o == null) return err("Subsequent referral not found");
        JsonObject ep = LiaisonEndpoints.currentEpisode(s, str(o, "patient_id"));
        JsonObject by = s.find("accounts", "userid", r.p("created_by"));
        List<String> codes = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("order_detail"))
            codes.add(str(e.getAsJsonObject(), "code") + " " + str(e.getAsJsonObject(), "description"));
        // a notice as the notice board stores them (see LoginEndpoints.saveNotice)
        JsonObject n = new JsonObject();
        n.addProperty("episode_id", ep == null ? "" : str(ep, "episodeid"));
        n.addProperty("patient_id", str(o, "patient_id"));
        n.addProperty("post_by", r.p("created_by"));
        n.addProperty("sender_name", by == null ? "" : str(by, "fullname"));
        n.addProperty("sender_image", by == null ? "" : str(by, "avatar"));
        n.addProperty("body", "Subsequent referral: " + str(o, "order_pt_eval") + (codes.isEmpty() ? "" : " (" + String.join("; ", codes) + ")"));
        n.addProperty("file_type", "text");
        n.addProperty("attachment_path", "");
        n.addProperty("status", "1");
        n.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
        s.insert("notices", "notice_id", n);
        o.addProperty("status", "2");
        return ok("Published on the notice board");
    }

    // ---- cash managers ----

    /** The physicians a cash manager works for: the account's "physicians", ids separated by commas. */
    static List<JsonObject> physicians(BackendServer s, String manager) {
        JsonObject m = s.find("accounts", "userid", manager);
        List<JsonObject> l = new ArrayList<>();
        if (m != null) for (String id : str(m, "physicians").split(",")) {
            JsonObject a = s.find("accounts", "userid", id.trim());
            if (a != null) l.add(a);
        }
        return l;
    }

    /** The patients of the chosen physician, or of all the manager's physicians, as patient-data lists them. */
    static JsonObject cashManagerPatients(BackendServer s, Req r) {
        List<String> ids = r.p("physician").isEmpty()
                ? physicians(s, r.p("userid")).stream().map(a -> str(a, "userid")).collect(Collectors.toList())
                : List.of(r.p("physician"));
        Map<String, JsonElement> found = new LinkedHashMap<>();
        for (String id : ids) {
            Req one = new Req(r.host, r.path);
            r.params.forEach((k, v) -> one.params.put(k, v));
            one.params.put("physician", List.of(id));
            JsonElement data = LiaisonEndpoints.patientList(s, one).get("data");
            for (JsonElement p : data.getAsJsonArray()) found.put(str(p.getAsJsonObject(), "id"), p);
        }
        JsonArray list = new JsonArray();
        found.values().forEach(list::add);
        return list.size() == 0 ? ok("No patient found", list) : ok("Patient list", list);
    }

    // ---- ICD-10 search (outside host) ----

    /** Codes that start with the text, or whose description holds every word of it, as MedicalResponseModel reads them. */
    static JsonObject icd10(BackendServer s, String q) {
        String text = q.trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonObject c : s.all("referral-icd10")) {
            String desc = str(c, "description").toLowerCase();
            boolean words = !text.isEmpty();
            for (String w : text.split("\\s+")) words &= desc.contains(w);
            if (!text.isEmpty() && (str(c, "name").toLowerCase().startsWith(text) || words)) found.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("response", found.size() > 0 ? "True" : "False");
        if (found.size() > 0) o.add("search", found);
        return o;
    }
}
