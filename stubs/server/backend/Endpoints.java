// Stand-in for the app's backend: the endpoint table, one entry an endpoint, over the collections of
// BackendServer (seeded from stubs/data/*.json).
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.*;

/** The endpoints of the backend stand-in, keyed "host/path". */
final class Endpoints {

    static final String B = "www.backend.example/";

    static void register(BackendServer s) {
        s.on(B + "api-home/login", r -> login(s, r));
        s.on(B + "api-liaison/time-zone-list", r -> ok("Time zone list", s.all("timezones")));
        s.on(B + "api-liaison/hospital-list", r -> ok("Hospital list", s.all("hospitals")));
        s.on(B + "api-home/state-list", r -> ok("State list", s.all("states")));
        LoginEndpoints.register(s);
        LiaisonEndpoints.register(s);
        EpisodeEndpoints.register(s);
        MessageEndpoints.register(s);
        VideoEndpoints.register(s);
        DashboardEndpoints.register(s);
        ProfileEndpoints.register(s);
        ReferralEndpoints.register(s);
        PatientEndpoints.register(s);
        SurveyEndpoints.register(s);
        PtaEndpoints.register(s);
        ObjectiveEndpoints.register(s);
        ExerciseEndpoints.register(s);
        PatientExerciseEndpoints.register(s);
    }

    /**
     * identity is an account's email or mobile; a posted device token is kept on the account (video
     * calls ring it); replies the account as a flat user, without the password.
     */
    static JsonObject login(BackendServer s, Req r) {
        String id = r.p("identity").trim();
        JsonObject a = s.filter("accounts", o -> id.equalsIgnoreCase(str(o, "email")) || id.equals(str(o, "mobile")))
                .stream().findFirst().orElse(null);
        if (a == null || !str(a, "password").equals(r.p("password")))
            return err("Invalid email/mobile or password.");
        if (!r.p("token").isEmpty()) a.addProperty("token", r.p("token"));
        return flat("Login successful", a, "password");
    }
}
