// Stand-in for the app's backend: the login screen's other jobs (forgot password, the device check's
// test picture on files.example) and the episode notice board, over "accounts" and "notices".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.BackendServer.*;

final class LoginEndpoints {

    static void register(BackendServer s) {
        s.on(Endpoints.B + "api-home/forgot-password", r -> forgotPassword(s, r));
        s.on(Endpoints.B + "api-home/notice-board", r -> notices(s, r));
        s.on(Endpoints.B + "api-home/save-notice", r -> saveNotice(s, r));
        s.file("files.example/images/test_photo.png", "test_photo.png");
    }

    /** A known email gets the reset message; nothing is sent anywhere. */
    static JsonObject forgotPassword(BackendServer s, Req r) {
        String email = r.p("email").trim();
        if (s.filter("accounts", a -> email.equalsIgnoreCase(str(a, "email"))).isEmpty())
            return err("No account found with this email address.");
        return ok("A link to reset your password has been sent to " + email + ".");
    }

    /** The episode's notices, oldest first. */
    static JsonObject notices(BackendServer s, Req r) {
        List<JsonObject> l = s.filter("notices", n -> r.p("episode").equals(str(n, "episode_id"))
                && r.p("patient_id").equals(str(n, "patient_id")));
        return l.isEmpty() ? err("No notices yet") : ok("Notice board", l);
    }

    /** Text in body, or one file in my_file (body "file"); replies the new notice as a one-row list. */
    static JsonObject saveNotice(BackendServer s, Req r) {
        String file = r.p("my_file");
        if (file.isEmpty() && r.p("body").trim().isEmpty()) return err("Please enter message");
        JsonObject by = s.find("accounts", "userid", r.p("post_by"));
        // notices: notice_id, episode_id, patient_id, post_by, sender_name, sender_image, body,
        // file_type ("text" or the file's extension), attachment_path, status, created_at (ms)
        JsonObject n = fields(r, "episode_id", "patient_id", "post_by", "body");
        n.addProperty("sender_name", by == null ? "" : str(by, "fullname"));
        n.addProperty("sender_image", by == null ? "" : str(by, "avatar"));
        n.addProperty("file_type", file.isEmpty() ? "text" : file.substring(file.lastIndexOf('.') + 1).toLowerCase());
        n.addProperty("attachment_path", file);
        n.addProperty("status", "1");
        n.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
        JsonArray data = new JsonArray();
        data.add(s.insert("notices", "notice_id", n));
        return ok("Notice posted", data);
    }
}
