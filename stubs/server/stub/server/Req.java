/*
 * Stands in for the app's server: one request to the stand-in (query, form or multipart fields and
 * uploaded files) and the helpers that build its answer, the envelope the app's HttpRequest reads:
 * {"code":..,"msg":..,"count":..,"data":[..],"ext":{..}}, code AppConfig.SUCCESS on success.
 */
package stub.server;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final StubServer s;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files by field name (e.g. "iconfile"), and their file names. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    Req(StubServer s, HttpExchange ex) throws Exception {
        this.s = s;
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        else form(new String(body, StandardCharsets.UTF_8));
    }

    private void form(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // Parts are cut on the boundary in a Latin-1 view of the bytes, which keeps every byte as one char.
    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            head = new String(head.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(name, file);
            } else params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String a) {
        int i = head.indexOf(" " + a + "=\"");
        if (i < 0) i = head.indexOf(";" + a + "=\"");
        if (i < 0) return null;
        int b = i + a.length() + 3;
        return head.substring(b, head.indexOf('"', b));
    }

    public boolean has(String k) { return params.containsKey(k) && !params.get(k).isEmpty(); }

    /** The field's text, "" when absent. */
    public String str(String k) { return params.getOrDefault(k, "").trim(); }

    /** The field as a number, 0 when absent or not a number. */
    public int num(String k) {
        try { return (int) Double.parseDouble(str(k)); } catch (NumberFormatException e) { return 0; }
    }

    /** A field that must be given, else the answer is msg. */
    public String need(String k, String msg) {
        if (!has(k)) throw new StubServer.Fail(-1, msg);
        return str(k);
    }

    /** The signed-in member (by sess); a session that is not valid answers -2. */
    public JsonObject me() {
        JsonObject m = s.bySess(params.get("sess"));
        if (m == null) throw new StubServer.Fail(-2, "登录已失效，请重新登录");
        return m;
    }

    public int mid() { return me().get("mid").getAsInt(); }

    /** The caller's own fields as a row (without sess, packname, appver); whole numbers that fit an int become numbers. */
    public JsonObject fields() {
        JsonObject o = new JsonObject();
        params.forEach((k, v) -> {
            if (k.equals("sess") || k.equals("packname") || k.equals("appver")) return;
            if (v.matches("-?[1-9]\\d{0,8}|0")) o.addProperty(k, Integer.parseInt(v));
            else o.addProperty(k, v);
        });
        return o;
    }

    // ---- answers
    public static JsonObject answer(int code, String msg, JsonElement data, int count, JsonObject ext) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonArray a = data == null ? new JsonArray() : data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
        if (data != null && !data.isJsonArray()) a.add(data);
        o.addProperty("count", count < 0 ? a.size() : count);
        o.add("data", a);
        o.add("ext", ext == null ? new JsonObject() : ext);
        return o;
    }

    public static JsonObject ok() { return answer(AppConfig.SUCCESS, "操作成功", null, 0, null); }

    /** Success with data: one object becomes a one-element array. */
    public static JsonObject ok(JsonElement data) { return answer(AppConfig.SUCCESS, "操作成功", data, -1, null); }

    public static JsonObject ok(JsonElement data, JsonObject ext) { return answer(AppConfig.SUCCESS, "操作成功", data, -1, ext); }

    public static JsonObject ok(List<JsonObject> rows) { return ok(array(rows)); }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** One page of rows by the fields page (from 1) and limit; count is the total. */
    public JsonObject page(List<JsonObject> rows) {
        int limit = num("limit") > 0 ? num("limit") : 10, from = (Math.max(num("page"), 1) - 1) * limit;
        return answer(AppConfig.SUCCESS, "操作成功", array(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size()))), rows.size(), null);
    }

    public static StubServer.Fail fail(String msg) { return new StubServer.Fail(-1, msg); }
}
