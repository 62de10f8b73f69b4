// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that serves the URLs that
// ApiConstants and the push SDK's ApiEndpoints build, from the world in stubs/server/world.json.
// Replies are the app's own model classes written by Gson; see Routes for what each URL does.
package host.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.StringCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    /** Stands for a path argument when the route paths are taken from the app's URL getters. */
    static final String ID = "XidX";

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** How a route checks its caller. */
    enum Access { OPEN, BASIC, USER, PUSH, CAREEM }

    record Route(Pattern pattern, String name, Access access, Handler handler) {
    }

    record Reply(int status, String type, byte[] body) {
    }

    /** A request as the app sends it: query, form or multipart body, and the decrypted "params". */
    static class Req {
        String method, path;
        final List<String> args = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();
        /** Query, form fields and the decrypted params, later ones winning. */
        final JsonObject p = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        World.User user;
        String base;

        String s(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            Double v = d(key);
            return v == null ? def : v.intValue();
        }

        long l(String key, long def) {
            Double v = d(key);
            return v == null ? def : v.longValue();
        }

        Double d(String key) {
            try {
                return Double.valueOf(s(key).trim());
            } catch (Exception e) {
                return null;
            }
        }

        /** A JSON array value, "key[]" query values, or "key[0]", "key[1]"... in index order. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(key);
            if (e == null) e = p.get(key + "[]");
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            } else if (e != null && !e.isJsonNull()) {
                out.add(e.getAsString());
            }
            TreeMap<Integer, String> indexed = new TreeMap<>();
            for (Map.Entry<String, JsonElement> x : p.entrySet()) {
                Matcher m = Pattern.compile(Pattern.quote(key) + "\\[(\\d+)]").matcher(x.getKey());
                if (m.matches()) indexed.put(Integer.valueOf(m.group(1)), x.getValue().getAsString());
            }
            out.addAll(indexed.values());
            return out;
        }
    }

    final Gson gson = new Gson();
    final World world;
    final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private int port;
    private String backupPath = null, mainPath = "/";

    public AppServer() throws IOException {
        this(World.load());
    }

    public AppServer(World world) {
        this.world = world;
    }

    /** Starts on a free port. */
    public int start() throws IOException {
        return start(Integer.getInteger("host.server.port", 0));
    }

    /**
     * Starts on the port (0: a free one), points the JNI stand-in's settings at it and returns the
     * port. The routes are taken from the app's own URL getters once the settings are in place.
     */
    public int start(int wanted) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        port = http.getAddress().getPort();
        String base = "http://127.0.0.1:" + port + "/";
        System.setProperty("stub.server.port", String.valueOf(port));
        System.setProperty("clib.baseUrlOnline", base);
        System.setProperty("clib.baseUrlOffline", base + "backup/");
        System.setProperty("clib.messagingUrl", base + "push/");
        System.setProperty("clib.redemptionHistoryUrl", base);
        new Routes(this).register();
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "app-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
        System.out.println("[server] listening on " + base + " with " + routes.size() + " routes");
        return port;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
    }

    public int getPort() {
        return port;
    }

    String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Sets the path prefixes of the main and backup base URLs, so both serve the same routes. */
    void bases(String mainUrl, String backupUrl) {
        mainPath = URI.create(mainUrl).getPath();
        String b = URI.create(backupUrl).getPath();
        backupPath = b.equals(mainPath) ? null : b;
    }

    /** Adds a route whose path is the path of the URL that the app's getter built. */
    void route(String url, String name, Access access, Handler handler) {
        String path = URI.create(url.replace(" ", "%20").replace("|", "%7C")).getPath();
        StringBuilder regex = new StringBuilder();
        int at = 0;
        for (int k; (k = path.indexOf(ID, at)) >= 0; at = k + ID.length()) {
            regex.append(Pattern.quote(path.substring(at, k))).append("([^/]*)");
        }
        regex.append(Pattern.quote(path.substring(at))).append("/?");
        for (Route r : routes) {
            if (r.pattern().pattern().equals(regex.toString())) {
                System.out.println("[server] " + name + " has the same path as " + r.name() + ": " + path);
            }
        }
        routes.add(new Route(Pattern.compile(regex.toString()), name, access, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.base = base();
            if (backupPath != null && req.path.startsWith(backupPath)) {
                req.path = mainPath + req.path.substring(backupPath.length());
            }
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            readQuery(ex.getRequestURI().getRawQuery(), req.p);
            byte[] body = readAll(ex.getRequestBody());
            readBody(req, body);
            reply = dispatch(req);
            Thread.sleep(Long.getLong("host.server.slow", 0));  // a slow network (the phone's "network slow <ms>")
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        System.out.println("[server] " + req.method + " " + req.path + " -> " + reply.status());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply dispatch(Req req) throws Exception {
        for (Route r : routes) {
            Matcher m = r.pattern().matcher(req.path);
            if (!m.matches()) continue;
            for (int g = 1; g <= m.groupCount(); g++) {
                req.args.add(URLDecoder.decode(m.group(g), "UTF-8"));
            }
            // One request at a time changes the world.
            synchronized (world) {
                Reply denied = check(r.access(), req);
                return denied != null ? denied : r.handler().handle(req);
            }
        }
        return error(404, "No such endpoint: " + req.path);
    }

    /**
     * Basic auth with the JNI stand-in's credentials, read as ApiRequests.getAuthCredentials reads
     * them, then the session that ApiRequests adds.
     */
    private Reply check(Access access, Req req) {
        if (access == Access.OPEN || access == Access.PUSH) return null;
        if (access == Access.CAREEM) {
            String expected = StringCodec.decode(System.getProperty("clib.careemAuth", "careem-token"));
            return expected.equals(req.headers.get("authorization")) ? null : error(401, "Unauthorized");
        }
        String auth = req.headers.get("authorization");
        String expected = StringCodec.decode(System.getProperty("clib.user", "app")) + ":"
                + StringCodec.decode(System.getProperty("clib.password", "secret"));
        if (auth == null || !auth.startsWith("Basic ")
                || !expected.equals(new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8))) {
            return error(401, "Unauthorized");
        }
        String token = req.s("session_token");
        if (token != null && !token.isEmpty()) {
            req.user = world.userBySession(token);
            // A session that was replaced by a sign-in elsewhere is gone.
            if (req.user == null) return error(403, "Your session has expired, please sign in again.");
        }
        if (access == Access.USER && req.user == null) return error(403, "Please sign in.");
        return null;
    }

    private void readBody(Req req, byte[] body) throws Exception {
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            readMultipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> req.p.add(e.getKey(), e.getValue()));
        } else if (body.length > 0) {
            readQuery(new String(body, StandardCharsets.UTF_8), req.p);
        }
        // NetworkRequests.buildUrl: query and body merged into one JSON, encrypted into "params".
        String params = req.s("params");
        if (params != null) {
            req.p.remove("params");
            JsonObject plain = JsonParser.parseString(Crypto.decrypt(params)).getAsJsonObject();
            plain.entrySet().forEach(e -> req.p.add(e.getKey(), e.getValue()));
        }
    }

    private static void readQuery(String raw, JsonObject into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (k.endsWith("[]")) {
                JsonArray a = into.has(k) && into.get(k).isJsonArray() ? into.getAsJsonArray(k) : new JsonArray();
                a.add(v);
                into.add(k, a);
            } else if (!into.has(k)) {
                // As Uri.getQueryParameter reads it: the first value of a repeated key.
                into.addProperty(k, v);
            }
        }
    }

    private static void readMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                req.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (!req.p.has(name.group(1))) {
                req.p.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * The reply as the app reads it: the tree is read into the model class and written back, so
     * only what the model holds is sent. A field the model lacks is reported.
     */
    Reply ok(Class<?> model, JsonElement tree) {
        Object parsed = gson.fromJson(tree, model);
        JsonElement back = gson.toJsonTree(parsed);
        drift(model.getSimpleName(), tree, back);
        return json(200, back);
    }

    Reply json(int status, JsonElement tree) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(tree).getBytes(StandardCharsets.UTF_8));
    }

    Reply error(int status, String message) {
        return ok(status, ModelErrorResponce.class, Json.obj("success", false, "message", message,
                "code", status, "http_response", status, "status_code", status));
    }

    Reply ok(int status, Class<?> model, JsonElement tree) {
        Reply r = ok(model, tree);
        return new Reply(status, r.type(), r.body());
    }

    private static void drift(String where, JsonElement sent, JsonElement kept) {
        if (sent.isJsonObject() && kept != null && kept.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                JsonElement k = kept.getAsJsonObject().get(e.getKey());
                if (k == null && !e.getValue().isJsonNull()) {
                    System.out.println("[server] " + where + " has no field " + e.getKey());
                } else if (k != null) {
                    drift(where + "." + e.getKey(), e.getValue(), k);
                }
            }
        } else if (sent.isJsonArray() && kept != null && kept.isJsonArray() && kept.getAsJsonArray().size() > 0) {
            drift(where + "[]", sent.getAsJsonArray().get(0), kept.getAsJsonArray().get(0));
        }
    }

    /** Runs the server until the process ends: java host.server.AppServer [port]. */
    public static void main(String[] args) throws Exception {
        new AppServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
