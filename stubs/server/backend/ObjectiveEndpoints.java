// Stand-in for the app's backend: objective data of an episode's visits (api-surveys/object-*): a note per visit of the
// episode's phase, its chosen questions and follow-ups, its answers (draft or complete) and its CPT charge sheet, over
// the collection objective-notes, with the question bank, codes and charge sheet form of stubs/data/objective-*.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.*;

/**
 * A note's note_status: "0" nothing chosen yet, "1" questions chosen or answers saved as a draft,
 * "2" answers complete.
 */
final class ObjectiveEndpoints {

    static final String S = Endpoints.B + "api-surveys/";

    static void register(BackendServer s) {
        s.on(S + "object-data-list", r -> notes(s, r));
        s.on(S + "object-data-question", r -> questions(s, r.p("note_id")));
        s.on(S + "object-data-child-question", r -> followUps(s, r));
        s.on(S + "object-select-question", r -> choose(s, r));
        s.on(S + "save-object-answer", r -> save(s, r));
        s.on(S + "charge-sheet", r -> ok("Charge sheet", s.all("objective-charge-sheets")));
        s.on(S + "charge-code", r -> ok("Charge codes", s.all("objective-cpt-codes")));
        s.on(S + "view-charge-sheet", r -> viewCodes(s, r.p("note_id")));
    }

    static JsonObject note(BackendServer s, String id) {
        return s.find("objective-notes", "note_id", id);
    }

    /** The notes of the episode's visits in the phase, one a visit (made when first listed), by visit time. */
    static JsonObject notes(BackendServer s, Req r) {
        List<JsonObject> visits = s.filter("visits", v -> str(v, "episodeid").equals(r.p("episode")) && str(v, "phaseid").equals(r.p("phase")))
                .stream().sorted(Comparator.comparingLong(EpisodeEndpoints::seconds)).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject v : visits) {
            JsonObject n = s.find("objective-notes", "booking_id", str(v, "booking_id"));
            if (n == null) {
                // objective-notes: note_id, booking_id, episode_id, patient_id, phaseid, note_status, questions [ids],
                // followups {question id: [answers]}, answers {question id: {select, input}}, codes [{code, desc, time, comment}]
                n = new JsonObject();
                n.addProperty("booking_id", str(v, "booking_id"));
                n.addProperty("episode_id", str(v, "episodeid"));
                n.addProperty("patient_id", str(v, "patientid"));
                n.addProperty("phaseid", str(v, "phaseid"));
                n.addProperty("note_status", "0");
                n.add("questions", new JsonArray());
                n.add("followups", new JsonObject());
                n.add("answers", new JsonObject());
                n.add("codes", new JsonArray());
                s.insert("objective-notes", "note_id", n);
            }
            JsonObject o = new JsonObject(), pro = new JsonObject(), a = EpisodeEndpoints.account(s, str(v, "proid"));
            o.addProperty("note_id", str(n, "note_id"));
            o.addProperty("note_status", str(n, "note_status"));
            o.addProperty("booking_id", str(v, "booking_id"));
            o.addProperty("phaseName", str(v, "phase_name"));
            o.addProperty("date", EpisodeEndpoints.shown(EpisodeEndpoints.seconds(v), LiaisonEndpoints.zone(r.p("timezone"))));
            if (a != null) {
                pro.addProperty("avatar", str(a, "avatar"));
                pro.addProperty("fullname", str(a, "fullname"));
                pro.addProperty("type", str(LiaisonEndpoints.provider(a), "typename"));
                pro.addProperty("mobile", str(a, "mobile"));
            }
            o.add("provider", pro);
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("notedata", out);
        return ok(out.size() == 0 ? "No objective data found" : "Objective data", d);
    }

    /**
     * Before questions are chosen (is_ques "question"): the bank's headers and questions to choose from.
     * After (is_ques "answer"): the chosen questions with their parents and saved answers.
     */
    static JsonObject questions(BackendServer s, String noteId) {
        JsonObject n = note(s, noteId);
        if (n == null) return err("Note not found");
        JsonObject d = new JsonObject();
        JsonArray out = new JsonArray();
        if (n.getAsJsonArray("questions").size() == 0) {
            d.addProperty("is_ques", "question");
            for (JsonObject h : s.all("objective-questions")) {
                JsonObject header = h.deepCopy();
                for (JsonElement q : header.getAsJsonArray("question")) q.getAsJsonObject().remove("children");
                out.add(header);
            }
        } else {
            d.addProperty("is_ques", "answer");
            for (JsonElement id : n.getAsJsonArray("questions")) {
                JsonObject q = chosen(s, id.getAsString());
                if (q == null) continue;
                JsonObject a = n.getAsJsonObject("answers").getAsJsonObject(id.getAsString());
                q.addProperty("answer", a == null ? "" : !str(a, "select").isEmpty() ? str(a, "select") : str(a, "input"));
                out.add(q);
            }
        }
        d.add("questions", out);
        return ok("Objective questions", d);
    }

    /** A question of the bank as step 2 shows it: under its header, or a follow-up under its question and answer. */
    static JsonObject chosen(BackendServer s, String id) {
        for (JsonObject h : s.all("objective-questions"))
            for (JsonElement e : h.getAsJsonArray("question")) {
                JsonObject q = e.getAsJsonObject();
                if (str(q, "id").equals(id)) return shown(q, h.get("id").getAsInt(), str(h, "name"), "");
                if (q.has("children"))
                    for (Map.Entry<String, JsonElement> c : q.getAsJsonObject("children").entrySet())
                        for (JsonElement f : c.getValue().getAsJsonArray())
                            if (str(f.getAsJsonObject(), "id").equals(id))
                                return shown(f.getAsJsonObject(), q.get("id").getAsInt(), str(q, "title"), c.getKey());
            }
        return null;
    }

    static JsonObject shown(JsonObject q, int parentId, String parentName, String parentAnswer) {
        JsonObject o = q.deepCopy();
        o.remove("children");
        o.remove("next");
        o.addProperty("parentid", parentId);
        o.addProperty("parentname", parentName);
        o.addProperty("parent_ans", parentAnswer);
        return o;
    }

    /** The follow-up questions that the chosen answers (a JSON array) of a question bring; the answers are kept on the note. */
    static JsonObject followUps(BackendServer s, Req r) {
        JsonObject n = note(s, r.p("note_id"));
        if (n == null) return err("Note not found");
        JsonArray answers = JsonParser.parseString(r.p("answer")).getAsJsonArray(), out = new JsonArray();
        JsonObject q = null;
        for (JsonObject h : s.all("objective-questions"))
            for (JsonElement e : h.getAsJsonArray("question"))
                if (str(e.getAsJsonObject(), "id").equals(r.p("ques_id"))) q = e.getAsJsonObject();
        if (q == null) return err("Question not found");
        n.getAsJsonObject("followups").add(r.p("ques_id"), answers);
        JsonObject children = q.has("children") ? q.getAsJsonObject("children") : new JsonObject();
        for (JsonElement a : answers)
            if (children.has(a.getAsString())) out.addAll(children.getAsJsonArray(a.getAsString()));
        JsonObject d = new JsonObject();
        d.add("question", out);
        return ok(out.size() == 0 ? "No follow-up questions for this answer" : "Follow-up questions", d);
    }

    /** questions is a JSON object of position to question id: the note's chosen questions, in that order. */
    static JsonObject choose(BackendServer s, Req r) {
        JsonObject n = note(s, r.p("note_id"));
        if (n == null) return err("Note not found");
        JsonArray ids = new JsonArray();
        JsonParser.parseString(r.p("questions")).getAsJsonObject().entrySet().stream()
                .sorted(Comparator.comparingInt(e -> Integer.parseInt(e.getKey())))
                .filter(e -> chosen(s, e.getValue().getAsString()) != null).forEach(e -> ids.add(e.getValue()));
        if (ids.size() == 0) return err("Please select atleast 1 question");
        n.add("questions", ids);
        n.addProperty("note_status", "1");
        return ok("Questions selected successfully");
    }

    /**
     * answers keyed by a charge sheet form's id: the note's charge sheet (at least three codes). Otherwise the
     * answers by question id, status "2" a draft and "1" complete.
     */
    static JsonObject save(BackendServer s, Req r) {
        JsonObject n = note(s, r.p("note_id"));
        if (n == null) return err("Note not found");
        JsonObject answers = JsonParser.parseString(r.p("answers")).getAsJsonObject();
        for (JsonObject sheet : s.all("objective-charge-sheets"))
            if (answers.has(str(sheet, "id"))) {
                JsonArray codes = answers.getAsJsonArray(str(sheet, "id"));
                if (codes.size() < 3) return err("Please select at least 3 CPT codes to proceed.");
                n.add("codes", codes);
                return ok("Charge sheet saved successfully");
            }
        if (answers.size() == 0) return err("Please select answer");
        n.add("answers", answers);
        n.addProperty("note_status", r.p("status").equals("1") ? "2" : "1");
        return ok(r.p("status").equals("1") ? "Objective data completed" : "Objective data saved as draft");
    }

    /** The note's charge sheet as ViewChareSheetResponeModel reads it (codeX, desc, time, comment). */
    static JsonObject viewCodes(BackendServer s, String noteId) {
        JsonObject n = note(s, noteId);
        if (n == null) return err("Note not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("codes")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("codeX", str(c, "code"));
            for (String k : new String[]{"desc", "time", "comment"}) o.addProperty(k, str(c, k));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("answer", out);
        return ok(out.size() == 0 ? "No charge sheet yet" : "Charge sheet", d);
    }
}
