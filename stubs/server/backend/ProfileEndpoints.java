// Stand-in for the app's backend: the staff's own profile and password (settings screens), over the
// shared collection accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

/** View and edit one's own profile, the profile's choice lists and the password change. */
final class ProfileEndpoints {

    static final String B = Endpoints.B;
    static final String[] LANGUAGES = {"", "English", "Spanish", "French"};
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            SHOWN = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    static void register(BackendServer s) {
        s.on(B + "api-home/view-profile", r -> viewProfile(s, r.p("userid")));
        s.on(B + "api-home/edit-profile", r -> editProfile(s, r));
        s.on(B + "api-home/education-specialisation", r -> choices(s));
        s.on(B + "api-home/change-password", r -> changePassword(s, r));
    }

    /** The account as ProviderViewProfile reads it; names not set yet come from fullname. */
    static JsonObject viewProfile(BackendServer s, String userid) {
        JsonObject a = s.find("accounts", "userid", userid);
        if (a == null) return err("User not found");
        JsonObject d = new JsonObject();
        String[] names = str(a, "fullname").split(" ", 2);
        d.addProperty("proname", str(a, "fullname"));
        d.addProperty("firstname", a.has("firstname") ? str(a, "firstname") : names[0]);
        d.addProperty("middlename", str(a, "middlename"));
        d.addProperty("lastname", a.has("lastname") ? str(a, "lastname") : names.length > 1 ? names[1] : "");
        for (String k : new String[]{"email", "mobile", "gender", "avatar", "suite", "street", "city", "state", "zip_code",
                "npinumber", "pyear", "pabout", "pmedical", "education", "specialiastion", "language", "language_id", "time_zone"})
            d.addProperty(k, str(a, k));
        String dob = str(a, "dob");
        d.addProperty("dob", dob.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(dob, STORED).format(SHOWN) : dob);
        d.add("providerlincense", a.has("providerlincense") ? a.get("providerlincense") : new JsonArray());
        return ok("Profile details", d);
    }

    /**
     * Stores the sent profile on the account (dob arrives yyyy-MM-dd; education and specialisation
     * as ids, kept with their titles; languages as ids "1,3"; licences as a JSON array; the
     * avatar file when one was sent).
     */
    static JsonObject editProfile(BackendServer s, Req r) {
        JsonObject a = s.find("accounts", "userid", r.p("userid"));
        if (a == null) return err("User not found");
        if (r.p("firstname").trim().isEmpty()) return err("The first name is required.");
        String dob = r.p("dob");
        try {
            if (!dob.isEmpty()) LocalDate.parse(dob, STORED);
        } catch (DateTimeParseException e) {
            return err("The date of birth is not a valid date.");
        }
        // staff profile fields on accounts: firstname, middlename, lastname, gender, dob (yyyy-MM-dd), suite, street, city, state, zip_code, npinumber, pyear, pabout, pmedical, education_id, education, specialisation_id, specialiastion, language_id, language, providerlincense [{lincenseno, state, exp_date}]
        for (String k : new String[]{"firstname", "middlename", "lastname", "gender", "suite", "street", "city", "state",
                "zip_code", "npinumber", "pyear", "pabout", "pmedical"})
            a.addProperty(k, r.p(k).trim());
        a.addProperty("language_id", r.p("language"));
        a.addProperty("fullname", (r.p("firstname").trim() + " " + r.p("lastname").trim()).trim());
        if (!r.p("dob").isEmpty()) a.addProperty("dob", dob);
        if (!r.p("p_timezone").isEmpty()) a.addProperty("time_zone", r.p("p_timezone"));
        if (!r.p("avatar").isEmpty()) a.addProperty("avatar", r.p("avatar"));
        a.addProperty("education_id", r.p("peducation"));
        a.addProperty("education", title(s, "profile-education", r.p("peducation")));
        a.addProperty("specialisation_id", r.p("pspecialiastion"));
        a.addProperty("specialiastion", title(s, "profile-specialisations", r.p("pspecialiastion")));
        List<String> languages = new ArrayList<>();
        for (String id : r.p("language").split(","))
            if (id.matches("[1-3]")) languages.add(LANGUAGES[Integer.parseInt(id)]);
        a.addProperty("language", String.join(", ", languages));
        a.add("providerlincense", JsonParser.parseString(r.p("providerlincense").isEmpty() ? "[]" : r.p("providerlincense")));
        return ok("Profile updated successfully");
    }

    static String title(BackendServer s, String coll, String id) {
        JsonObject o = s.find(coll, "id", id);
        return o == null ? "" : str(o, "title");
    }

    static JsonObject choices(BackendServer s) {
        JsonObject d = new JsonObject();
        d.add("education", GSON.toJsonTree(s.all("profile-education")));
        d.add("specialisation", GSON.toJsonTree(s.all("profile-specialisations")));
        return ok("Education and specialisation", d);
    }

    /** The old password must be the account's; the new one is stored and the next login uses it. */
    static JsonObject changePassword(BackendServer s, Req r) {
        JsonObject a = s.find("accounts", "userid", r.p("userid"));
        if (a == null) return err("User not found");
        if (!str(a, "password").equals(r.p("oldpassword"))) return err("The old password is incorrect.");
        if (r.p("password").isEmpty() || !r.p("password").equals(r.p("cpassword")))
            return err("The new password and its confirmation must match.");
        a.addProperty("password", r.p("password"));
        return ok("Password changed successfully");
    }
}
