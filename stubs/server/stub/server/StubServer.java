/*
 * Stands in for the app's server (which can't be had here): a small HTTP server on a loopback port,
 * run inside the test JVM. Every app request is a POST to some "*.wlt" path; the route table maps the
 * path's last segment (so "/app/x_async.wlt" and "/x_async.wlt" are one route) to a handler. Each
 * feature area is one file with `static void register(StubServer s)` that adds its routes with on().
 * State lives in memory: tables of JSON rows (members, SMS codes, and whatever the areas store) and
 * the server configuration read from serverconf.json beside this file.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public interface Handler { JsonObject handle(Req q) throws Exception; }

    /** An answer other than success: thrown anywhere in a handler, it becomes {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubServer current;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    /** The configuration array M.deServerConf reads: keywords, category trees 1-3, flat list, tree 4. */
    public final JsonArray conf = new JsonArray();
    /** The settings part of serverconf.json (app version, push messages). */
    public JsonObject settings;
    private HttpServer http;
    private String base;

    StubServer() throws Exception {
        loadConf();
        // one line per area file
        Accounts.register(this);
        Chat.register(this);
        Community.register(this);
        Wallet.register(this);
        Settings.register(this);
        Enterprise.register(this);
        Bills.register(this);
        Seeker.register(this);
    }

    /** Starts the stand-in once on a free loopback port, points the app at it (app.server) and returns its base URL. */
    public static synchronized String start() throws Exception {
        if (current == null) {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(Executors.newSingleThreadExecutor());
            s.http.start();
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            current = s;
        }
        System.setProperty("app.server", current.base);
        return current.base;
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    /** The running stand-in (started if needed). */
    public static StubServer get() throws Exception {
        start();
        return current;
    }

    /** Forgets every stored row and code; routes and configuration stay. */
    public synchronized void reset() {
        tables.clear();
        ids.clear();
    }

    /** The last SMS code the stand-in "sent" to a phone, or null. */
    public synchronized String lastCode(String phone) {
        JsonObject r = first("smscode", "phone", phone);
        return r == null ? null : r.get("code").getAsString();
    }

    /** A route that answers a file's bytes (null: no such file) for "/dir/name", by dir. */
    public interface FileHandler { byte[] handle(String name) throws Exception; }
    private final Map<String, FileHandler> files = new HashMap<>();

    public void onFile(String dir, FileHandler h) {
        files.put(dir, h);
    }

    /** Adds a route; path may be "app/x_async.wlt", "x_async.wlt" or "x". */
    public void on(String path, Handler h) {
        String n = path.substring(path.lastIndexOf('/') + 1);
        routes.put(n.endsWith(".wlt") ? n : n + "_async.wlt", h);
    }

    // ---- store: tables of JSON rows, each row has "id" and, when given, the same value under its key name
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public synchronized JsonObject add(String table, String key, JsonObject row) {
        int id = ids.merge(table, 1, Integer::sum);
        row.addProperty("id", id);
        if (key != null) row.addProperty(key, id);
        if (!row.has("create_time")) row.addProperty("create_time", now());
        rows(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> find(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) if (r.has(field) && r.get(field).isJsonPrimitive() && r.get(field).getAsString().equals(String.valueOf(value))) out.add(r);
        return out;
    }

    public synchronized JsonObject first(String table, String field, Object value) {
        List<JsonObject> l = find(table, field, value);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The row of a table that belongs to member mid (one per member), made empty on first use. */
    public synchronized JsonObject mine(String table, int mid) {
        JsonObject r = first(table, "mid", mid);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("mid", mid);
            add(table, null, r);
        }
        return r;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return rows(table).remove(row);
    }

    /** Removes every row that belongs to member mid, in every table. */
    public synchronized void removeAllOf(int mid) {
        for (List<JsonObject> l : tables.values()) l.removeIf(r -> r.has("mid") && r.get("mid").getAsInt() == mid);
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The member whose session is sess, or null. */
    public JsonObject bySess(String sess) {
        return sess == null || sess.isEmpty() ? null : first("member", "sess", sess);
    }

    // ---- HTTP
    private void serve(HttpExchange ex) {
        String[] seg = ex.getRequestURI().getPath().split("/", 3);
        if (seg.length == 3 && files.containsKey(seg[1])) {
            try (OutputStream os = ex.getResponseBody()) {
                byte[] b;
                synchronized (this) {
                    b = files.get(seg[1]).handle(seg[2]);
                }
                ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
                if (b != null) os.write(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JsonObject out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path.substring(path.lastIndexOf('/') + 1));
            if (h == null) {
                status = 404;
                out = Req.answer(-404, "no such path: " + path, null, 0, null);
                System.out.println("[stub server] unknown path " + path);
            } else {
                Req q = new Req(this, ex);
                synchronized (this) {
                    out = h.handle(q);
                }
            }
        } catch (Fail f) {
            out = Req.answer(f.code, f.getMessage(), null, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Req.answer(-500, String.valueOf(e), null, 0, null);
        }
        try (OutputStream os = ex.getResponseBody()) {
            byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, b.length);
            os.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- configuration: serverconf.json holds keywords by type and the four category trees;
    // ids, kids, type and team_ids (own id, then parent ids up to the root) are given here.
    private void loadConf() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("serverconf.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/stub/server/serverconf.json"));
        JsonObject file;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(r).getAsJsonObject();
        }
        settings = file.getAsJsonObject("settings");
        JsonArray keywords = new JsonArray();
        int kid = 0;
        for (Map.Entry<String, JsonElement> t : file.getAsJsonObject("keywords").entrySet()) {
            for (JsonElement w : t.getValue().getAsJsonArray()) {
                JsonObject k = new JsonObject();
                k.addProperty("kid", ++kid);
                k.addProperty("type", Integer.parseInt(t.getKey()));
                k.addProperty("keyword", w.getAsString());
                keywords.add(k);
            }
        }
        JsonArray flat = new JsonArray();
        JsonArray[] trees = new JsonArray[5];
        int[] next = {0};
        // ids follow the file's order of the trees (the area sheet opens on ids 23/24: 广西·南宁)
        for (Map.Entry<String, JsonElement> t : file.getAsJsonObject("categories").entrySet()) {
            int type = Integer.parseInt(t.getKey());
            trees[type] = tree(t.getValue().getAsJsonObject(), type, "", flat, next);
        }
        conf.add(keywords);
        conf.add(trees[1]);
        conf.add(trees[2]);
        conf.add(trees[3]);
        conf.add(flat);
        conf.add(trees[4]);
    }

    private static JsonArray tree(JsonObject names, int type, String parents, JsonArray flat, int[] next) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : names.entrySet()) {
            JsonObject c = new JsonObject();
            int id = ++next[0];
            c.addProperty("id", id);
            c.addProperty("type", type);
            c.addProperty("category", e.getKey());
            c.addProperty("team_ids", id + parents);
            flat.add(c.deepCopy());
            JsonObject kids = e.getValue().getAsJsonObject();
            if (kids.size() > 0) c.add("child_category", tree(kids, type, "_" + id + parents, flat, next));
            out.add(c);
        }
        return out;
    }
}
