// Stand-in for the app's backend: the survey endpoints (staff assign and remind; the patient takes the
// intake, SF-12 and WOMAC surveys of stubs/data/surveys.json; both see the progress scored from the answers),
// over the collections surveys, patient_surveys, episodes, accounts and notifications.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

/**
 * Survey endpoints. Scores: intake, the sum of the five 0-10 ratings (out of 50); WOMAC, the sum of the
 * 24 answers coded 0-4 (out of 96; pain 20, stiffness 8, physical function 68); SF-12, per scale (pcs
 * physical, mcs mental) the mean over its six questions of how near the answer is to the choice of best
 * health, from 0 (worst choice) to 100 (best choice).
 */
final class SurveyEndpoints {

    static final String A = Endpoints.B + "api-surveys/";
    static final String INTAKE = "1", SF12 = "2";

    static void register(BackendServer s) {
        s.on(A + "surveys-list", r -> list(s, r));
        s.on(A + "assign-survey", r -> assign(s, r));
        s.on(A + "remind-patient", r -> remind(s, r));
        s.on(A + "patient-surveys", r -> patientSurveys(s, r.p("userid")));
        s.on(A + "start-intake", r -> start(s, r.p("patsurid")));
        s.on(A + "surveys-question", r -> questions(s, r.p("patsurid")));
        s.on(A + "select-question", r -> select(s, r));
        s.on(A + "save-answer", r -> save(s, r));
        s.on(A + "view-progress", r -> progress(s, r.p("patsurid")));
    }

    // ---- staff ----

    /** Every survey, each with its latest assignment to the patient in the episode (if any) under "assign". */
    static JsonObject list(BackendServer s, Req r) {
        if (!episodeOf(s, r)) return err("Episode not found");
        JsonArray out = new JsonArray();
        for (JsonObject sv : s.all("surveys")) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"surid", "name", "description"}) row.add(k, sv.get(k));
            row.addProperty("episode_id", r.p("episode_id"));
            JsonObject a = latest(s, r.p("patient_id"), r.p("episode_id"), str(sv, "surid"));
            if (a != null) {
                JsonObject assign = new JsonObject();
                for (String k : new String[]{"patsurid", "status", "assigned", "complete"}) assign.add(k, a.get(k));
                row.add("assign", assign);
            }
            out.add(row);
        }
        return ok("Survey list", out);
    }

    /** surveys is {"0": surid, ...}; a survey still waiting for the patient is not given twice. */
    static JsonObject assign(BackendServer s, Req r) {
        if (!episodeOf(s, r)) return err("Episode not found");
        int given = 0;
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.p("surveys")).getAsJsonObject().entrySet()) {
            String surid = e.getValue().getAsString();
            JsonObject last = latest(s, r.p("patient_id"), r.p("episode_id"), surid);
            if (s.find("surveys", "surid", surid) == null || last != null && "0".equals(str(last, "status"))) continue;
            // patient_surveys: patsurid, surid, patient_id, episode_id, assigned_by, assigned and complete (epoch
            // seconds as text, complete "" while pending), status ("0" pending, "1" completed), selected (the
            // intake's picked activities [{sectionid, quesid}]), answers ([{section, question, answer}])
            JsonObject a = fields(r, "patient_id", "episode_id");
            a.addProperty("surid", surid);
            a.addProperty("assigned_by", r.p("userid"));
            a.addProperty("assigned", String.valueOf(now()));
            a.addProperty("complete", "");
            a.addProperty("status", "0");
            s.insert("patient_surveys", "patsurid", a);
            given++;
        }
        return given == 0 ? err("Please select a survey that is not waiting for the patient.")
                : ok(given == 1 ? "Survey assigned" : given + " surveys assigned");
    }

    /** Notifies the patient of the surveys still waiting. */
    static JsonObject remind(BackendServer s, Req r) {
        long pending = s.filter("patient_surveys", a -> str(a, "patient_id").equals(r.p("patient_id"))
                && "0".equals(str(a, "status"))).size();
        if (pending == 0) return err("The patient has no survey to take.");
        JsonObject from = s.find("accounts", "userid", r.p("userid"));
        JsonObject n = new JsonObject();
        n.addProperty("userid", r.p("patient_id"));
        n.addProperty("name", str(from, "fullname"));
        n.addProperty("image", str(from, "avatar"));
        n.addProperty("message", "Reminder: you have " + pending + (pending == 1 ? " survey" : " surveys") + " to take.");
        n.addProperty("created", now());
        n.addProperty("is_read", "0");
        s.insert("notifications", "id", n);
        return ok("Reminder sent to the patient");
    }

    // ---- the patient ----

    /** The patient's latest assignment of each survey in each episode (status 1 = completed). */
    static JsonObject patientSurveys(BackendServer s, String userid) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject a : s.where("patient_surveys", "patient_id", userid)) latest.put(str(a, "episode_id") + "/" + str(a, "surid"), a);
        JsonArray out = new JsonArray();
        for (JsonObject a : latest.values()) {
            JsonObject sv = survey(s, a), row = new JsonObject();
            row.add("name", sv.get("name"));
            row.add("description", sv.get("description"));
            for (String k : new String[]{"episode_id", "assigned"}) row.add(k, a.get(k));
            row.addProperty("status", Integer.parseInt(str(a, "status")));
            row.add("patsurid", a.get("patsurid"));
            out.add(row);
        }
        return ok(out.size() == 0 ? "No survey has been assigned to you yet." : "Your surveys", out);
    }

    /**
     * Data: for the intake, the activities to rate: those picked for it, else those the patient picked for
     * the last intake of the episode (rated again); empty when they are still to be picked.
     */
    static JsonObject start(BackendServer s, String patsurid) {
        JsonObject a = s.find("patient_surveys", "patsurid", patsurid);
        if (a == null) return err("Survey not found");
        if ("1".equals(str(a, "status"))) return err("This survey is already completed.");
        JsonArray data = new JsonArray();
        if (INTAKE.equals(str(a, "surid"))) {
            if (!a.has("selected"))
                history(s, a).stream().filter(h -> h.has("selected")).reduce((x, y) -> y)
                        .ifPresent(h -> a.add("selected", h.get("selected")));
            if (a.has("selected"))
                for (JsonElement p : a.getAsJsonArray("selected"))
                    data.add(toRate(s, a, str(p.getAsJsonObject(), "sectionid"), str(p.getAsJsonObject(), "quesid")));
        }
        return ok("Survey started", data);
    }

    /** The survey's sections and questions (with their choices). */
    static JsonObject questions(BackendServer s, String patsurid) {
        JsonObject a = s.find("patient_surveys", "patsurid", patsurid);
        return a == null ? err("Survey not found") : ok("Survey questions", survey(s, a).get("sections"));
    }

    /** questions is {"sectionid": ["quesid", ...], ...}: exactly five intake activities. */
    static JsonObject select(BackendServer s, Req r) {
        JsonObject a = s.find("patient_surveys", "patsurid", r.p("patsurid"));
        if (a == null || !INTAKE.equals(str(a, "surid"))) return err("Survey not found");
        JsonArray picked = new JsonArray(), data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.p("questions")).getAsJsonObject().entrySet())
            for (JsonElement q : e.getValue().getAsJsonArray()) {
                if (question(survey(s, a), e.getKey(), q.getAsString()) == null) return err("Activity not found");
                JsonObject p = new JsonObject();
                p.addProperty("sectionid", e.getKey());
                p.addProperty("quesid", q.getAsString());
                picked.add(p);
                data.add(toRate(s, a, e.getKey(), q.getAsString()));
            }
        if (picked.size() != 5) return err("Please select exactly 5 activities.");
        a.add("selected", picked);
        return ok("Activities selected", data);
    }

    /**
     * answers is {"0": {"section", "question", "answer"}, ...}: a rating 0-10 for each picked intake
     * activity, or the 1-based choice for every question of the SF-12 or WOMAC.
     */
    static JsonObject save(BackendServer s, Req r) {
        JsonObject a = s.find("patient_surveys", "patsurid", r.p("patsurid"));
        if (a == null) return err("Survey not found");
        if ("1".equals(str(a, "status"))) return err("This survey is already completed.");
        JsonObject sv = survey(s, a);
        boolean intake = INTAKE.equals(str(a, "surid"));
        JsonArray answers = new JsonArray();
        Set<String> answered = new HashSet<>(), expected = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.p("answers")).getAsJsonObject().entrySet()) {
            JsonObject x = e.getValue().getAsJsonObject();
            JsonObject q = question(sv, str(x, "section"), str(x, "question"));
            if (q == null) return err("Question not found");
            int v = number(str(x, "answer"));
            if (v < (intake ? 0 : 1) || v > (intake ? 10 : q.getAsJsonArray("option").size()))
                return err("Please answer every question.");
            answered.add(str(x, "section") + "/" + str(x, "question"));
            answers.add(x);
        }
        if (intake && a.has("selected"))
            for (JsonElement p : a.getAsJsonArray("selected"))
                expected.add(str(p.getAsJsonObject(), "sectionid") + "/" + str(p.getAsJsonObject(), "quesid"));
        else if (!intake)
            for (JsonElement sec : sv.getAsJsonArray("sections"))
                for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("questions"))
                    expected.add(str(sec.getAsJsonObject(), "sectionid") + "/" + str(q.getAsJsonObject(), "quesid"));
        if (intake ? answered.size() != 5 || !expected.isEmpty() && !answered.equals(expected) : !answered.equals(expected))
            return err("Please answer every question.");
        a.add("answers", answers);
        a.addProperty("status", "1");
        a.addProperty("complete", String.valueOf(now()));
        return ok("Thank you, your answers are saved.");
    }

    // ---- progress ----

    /**
     * The assignment's progress over the patient's completed assignments of the same survey in the episode
     * up to it. SF-12: current and initial pcs/mcs and the history; intake and WOMAC: the first (previous)
     * and this (current) total, graphdata the totals, apigrapdata per completion its rows {ques, answer, date}.
     */
    static JsonObject progress(BackendServer s, String patsurid) {
        JsonObject a = s.find("patient_surveys", "patsurid", patsurid);
        if (a == null) return err("Survey not found");
        if (!"1".equals(str(a, "status"))) return err("This survey is not completed yet.");
        List<JsonObject> done = history(s, a);
        JsonObject sv = survey(s, a), data = new JsonObject();
        if (SF12.equals(str(a, "surid"))) {
            JsonArray pcs = new JsonArray(), mcs = new JsonArray(), date = new JsonArray();
            for (JsonObject h : done) {
                double[] score = sf12(sv, h);
                pcs.add(format(score[0]));
                mcs.add(format(score[1]));
                date.add(Long.parseLong(str(h, "complete")));
            }
            double[] first = sf12(sv, done.get(0)), current = sf12(sv, a);
            JsonObject cur = new JsonObject(), initial = new JsonObject(), details = new JsonObject();
            cur.addProperty("pcs", format(current[0]));
            cur.addProperty("pcsimg", "");
            cur.addProperty("mcs", format(current[1]));
            cur.addProperty("mcsimg", "");
            initial.addProperty("pcs", first[0]);
            initial.addProperty("mcs", first[1]);
            details.add("pcs", pcs);
            details.add("mcs", mcs);
            details.add("date", date);
            data.add("current", cur);
            data.add("initial", initial);
            data.add("details", details);
            return ok("SF-12 progress", data);
        }
        JsonArray totals = new JsonArray(), pages = new JsonArray();
        for (JsonObject h : done) {
            JsonArray rows = rows(sv, h);
            int total = 0;
            for (JsonElement row : rows) total += row.getAsJsonObject().get("answer").getAsInt();
            totals.add(total);
            pages.add(rows);
        }
        data.addProperty("previous", totals.get(0).getAsString());
        data.addProperty("current", totals.get(totals.size() - 1).getAsString());
        data.add("graphdata", totals);
        data.add("apigrapdata", pages);
        return ok("Survey progress", data);
    }

    /**
     * Intake: one row per rated activity. WOMAC: one row per section with its total, in the order the
     * progress screen reads them (physical function /68, stiffness /8, pain /20: the sections last first).
     */
    static JsonArray rows(JsonObject sv, JsonObject h) {
        List<JsonObject> rows = new ArrayList<>();
        String date = str(h, "complete");
        if (INTAKE.equals(str(sv, "surid"))) {
            for (JsonElement x : h.getAsJsonArray("answers")) {
                JsonObject ans = x.getAsJsonObject();
                rows.add(row(str(question(sv, str(ans, "section"), str(ans, "question")), "question"), number(str(ans, "answer")), date));
            }
        } else {
            for (JsonElement sec : sv.getAsJsonArray("sections")) {
                int total = 0;
                for (JsonElement x : h.getAsJsonArray("answers"))
                    if (str(x.getAsJsonObject(), "section").equals(str(sec.getAsJsonObject(), "sectionid")))
                        total += number(str(x.getAsJsonObject(), "answer")) - 1;  // choice 1 is code 0
                rows.add(row(str(sec.getAsJsonObject(), "title"), total, date));
            }
            Collections.reverse(rows);
        }
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static JsonObject row(String ques, int answer, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("ques", ques);
        o.addProperty("answer", String.valueOf(answer));
        o.addProperty("date", date);
        return o;
    }

    /** {pcs, mcs} of a completed SF-12 (see the class comment). */
    static double[] sf12(JsonObject sv, JsonObject h) {
        double[] sum = new double[2];
        int[] count = new int[2];
        for (JsonElement x : h.getAsJsonArray("answers")) {
            JsonObject ans = x.getAsJsonObject(), q = question(sv, str(ans, "section"), str(ans, "question"));
            int choices = q.getAsJsonArray("option").size(), choice = number(str(ans, "answer"));
            int fromWorst = "first".equals(str(q, "best")) ? choices - choice : choice - 1;
            int scale = "pcs".equals(str(q, "scale")) ? 0 : 1;
            sum[scale] += 100.0 * fromWorst / (choices - 1);
            count[scale]++;
        }
        return new double[]{sum[0] / count[0], sum[1] / count[1]};
    }

    // ---- helpers ----

    static boolean episodeOf(BackendServer s, Req r) {
        JsonObject ep = s.find("episodes", "episodeid", r.p("episode_id"));
        return ep != null && str(ep, "patient_id").equals(r.p("patient_id"));
    }

    /** The latest assignment of the survey to the patient in the episode, or null. */
    static JsonObject latest(BackendServer s, String patient, String episode, String surid) {
        List<JsonObject> l = s.filter("patient_surveys", a -> str(a, "patient_id").equals(patient)
                && str(a, "episode_id").equals(episode) && str(a, "surid").equals(surid));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The completed assignments of a's survey to its patient in its episode, up to a, oldest first. */
    static List<JsonObject> history(BackendServer s, JsonObject a) {
        int upTo = a.get("patsurid").getAsInt();
        return s.filter("patient_surveys", h -> "1".equals(str(h, "status")) && h.get("patsurid").getAsInt() <= upTo
                && str(h, "surid").equals(str(a, "surid")) && str(h, "patient_id").equals(str(a, "patient_id"))
                && str(h, "episode_id").equals(str(a, "episode_id")));
    }

    static JsonObject survey(BackendServer s, JsonObject a) {
        return s.find("surveys", "surid", str(a, "surid"));
    }

    /** The question of the survey's section, or null. */
    static JsonObject question(JsonObject sv, String sectionid, String quesid) {
        for (JsonElement sec : sv.getAsJsonArray("sections"))
            if (str(sec.getAsJsonObject(), "sectionid").equals(sectionid))
                for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("questions"))
                    if (str(q.getAsJsonObject(), "quesid").equals(quesid)) return q.getAsJsonObject();
        return null;
    }

    /** An intake activity to rate: {sectionid, section, quesid, ques, answer ""}. */
    static JsonObject toRate(BackendServer s, JsonObject a, String sectionid, String quesid) {
        JsonObject sv = survey(s, a), o = new JsonObject();
        String title = "";
        for (JsonElement sec : sv.getAsJsonArray("sections"))
            if (str(sec.getAsJsonObject(), "sectionid").equals(sectionid)) title = str(sec.getAsJsonObject(), "title");
        o.addProperty("sectionid", sectionid);
        o.addProperty("section", title);
        o.addProperty("quesid", quesid);
        o.addProperty("ques", str(question(sv, sectionid, quesid), "question"));
        o.addProperty("answer", "");
        return o;
    }

    /** A whole number, or -1 for anything else (such as "null"). */
    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String format(double score) {
        return String.format(Locale.US, "%.1f", score);
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }
}
