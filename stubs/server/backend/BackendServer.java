// Stand-in for the app's backend: a small working replacement of the REST backend (www.backend.example)
// and the other outside hosts the app calls, served on a loopback port. With -Dhost.target the app sends
// https://HOST/path?q to http://127.0.0.1:PORT/HOST/path?q, so routes are keyed by "HOST/path".
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend: an endpoint table ("host/path" to handler) over named in-memory
 * collections of JSON objects, seeded from the data files in {stubs.dir}/data (one JSON array a file,
 * named after the file). Each reply is {"error":..,"message":..,...}; lists go under "data".
 */
public class BackendServer {

    /** Handles one parsed request and returns the JSON reply. */
    public interface Handler {
        JsonObject handle(Req r);
    }

    /** A parsed request: query, form and multipart fields (file parts hold the URL they are served at). */
    public static class Req {
        public final String host, path;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        void add(String name, String value) {
            if (name.endsWith("[]")) name = name.substring(0, name.length() - 2);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** The first value of a field, "" when absent. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null ? "" : v.get(0);
        }

        /** Every value of a field ("name" and repeated "name[]" alike). */
        public List<String> list(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }
    }

    static final Gson GSON = new Gson();
    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, List<JsonObject>> db = new HashMap<>();
    final HttpServer http;
    final Path files;
    int fileSeq;
    /** Files served as they are at "host/path" (see file()). */
    final Map<String, Path> served = new HashMap<>();

    BackendServer(int port) throws IOException {
        files = Files.createTempDirectory("backend-files");
        Path data = Paths.get(System.getProperty("stubs.dir", "stubs"), "data");
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(data, "*.json")) {
            for (Path f : ds) {
                List<JsonObject> rows = new ArrayList<>();
                try (Reader in = Files.newBufferedReader(f)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) rows.add(e.getAsJsonObject());
                }
                db.put(f.getFileName().toString().replace(".json", ""), rows);
            }
        }
        Endpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Run by stop(), e.g. to stop servers that endpoint files started. */
    public final List<Runnable> onStop = new ArrayList<>();

    public void stop() {
        http.stop(0);
        onStop.forEach(Runnable::run);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + s.url());
    }

    /** Adds an endpoint, keyed "host/path" (e.g. "www.backend.example/api-home/login"). */
    public void on(String hostPath, Handler h) {
        routes.put(hostPath, h);
    }

    /** Serves a file of stubs/data as it is at "host/path" (e.g. a picture on an outside host). */
    public void file(String hostPath, String dataFile) {
        served.put(hostPath, Paths.get(System.getProperty("stubs.dir", "stubs"), "data", dataFile));
    }

    // ---- collections ----

    public List<JsonObject> all(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    public List<JsonObject> filter(String coll, Predicate<JsonObject> p) {
        return all(coll).stream().filter(p).collect(Collectors.toList());
    }

    /** Rows whose field equals value (compared as text). */
    public List<JsonObject> where(String coll, String key, String value) {
        return filter(coll, o -> value.equals(str(o, key)));
    }

    public JsonObject find(String coll, String key, String value) {
        List<JsonObject> l = where(coll, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds o to the collection with the next free number in idKey; returns o. */
    public JsonObject insert(String coll, String idKey, JsonObject o) {
        int max = 0;
        for (JsonObject x : all(coll)) if (x.has(idKey)) max = Math.max(max, x.get(idKey).getAsInt());
        o.addProperty(idKey, max + 1);
        all(coll).add(o);
        return o;
    }

    /** Copies the given fields onto the row whose idKey equals id; returns the row or null. */
    public JsonObject update(String coll, String idKey, String id, JsonObject fields) {
        JsonObject o = find(coll, idKey, id);
        if (o != null) fields.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** The named request fields as a JSON object of strings. */
    public static JsonObject fields(Req r, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.addProperty(n, r.p(n));
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- replies ----

    public static JsonObject reply(boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject err(String message) {
        return reply(true, message);
    }

    public static JsonObject ok(String message) {
        return reply(false, message);
    }

    /** Success with data (any object or list, turned into JSON). */
    public static JsonObject ok(String message, Object data) {
        JsonObject o = ok(message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static final String PAGE = "\u0000page";

    /** A reply that is an HTML page rather than JSON. */
    public static JsonObject page(String html) {
        JsonObject o = new JsonObject();
        o.addProperty(PAGE, html);
        return o;
    }

    /** Success with the object's fields at top level, except the named ones. */
    public static JsonObject flat(String message, JsonObject src, String... except) {
        JsonObject o = ok(message);
        src.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        for (String k : except) o.remove(k);
        return o;
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            String full = ex.getRequestURI().getPath().substring(1);
            if (full.startsWith("files/") || served.containsKey(full)) {
                Path f = served.containsKey(full) ? served.get(full) : files.resolve(full.substring(6));
                if (!Files.isRegularFile(f)) {
                    send(ex, 404, err("Not found"));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(f.toString());
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, Files.size(f));
                Files.copy(f, ex.getResponseBody());
                return;
            }
            int slash = full.indexOf('/');
            Req r = new Req(slash < 0 ? full : full.substring(0, slash), slash < 0 ? "" : full.substring(slash + 1));
            parse(ex, r);
            Handler h = routes.get(full);
            if (h == null) h = routes.get(full.substring(0, full.lastIndexOf('/') + 1) + "*");  // "host/dir/*": any last segment
            if (h == null) send(ex, 404, err("Not found"));
            else if (r.has("userid") && !r.path.endsWith("/login") && find("accounts", "userid", r.p("userid")) == null)
                send(ex, 401, err("Your session has expired. Please log in again."));
            else send(ex, 200, h.handle(r));
        } catch (RuntimeException e) {
            send(ex, 500, err(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        boolean html = body.has(PAGE);  // a page(...) reply goes out as the HTML it holds
        byte[] b = (html ? body.get(PAGE).getAsString() : body.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    void parse(HttpExchange ex, Req r) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        else parseForm(new String(body, StandardCharsets.UTF_8), r);
    }

    static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; file parts are saved and the field holds their URL under /files/. */
    void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                String name = (++fileSeq) + "_" + f.group(1).replaceAll("[^\\w.-]", "_");
                Files.write(files.resolve(name), bytes);
                r.add(n.group(1), url() + "/files/" + name);
            } else {
                r.add(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
