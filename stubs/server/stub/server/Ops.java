/*
 * Stands in for the app's server: the generic operations most endpoints are made of, over a table
 * of rows that belong to the signed-in member (field "mid"). Area files map paths to them, e.g.
 * s.on("app/myresumeworkexpadd_async.wlt", Ops.add("workexp", "workexp_id")).
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ops {
    /** Stores the caller's fields as a new row of the caller; answers [row]. */
    public static StubServer.Handler add(String table, String key) {
        return q -> {
            JsonObject row = q.fields();
            row.addProperty("mid", q.mid());
            return Req.ok(q.s.add(table, key, row));
        };
    }

    /** Copies the caller's fields onto the caller's row named by field key; answers [row]. */
    public static StubServer.Handler edit(String table, String key) {
        return q -> {
            return Req.ok(copy(q, own(q, table, key), key));
        };
    }

    public static StubServer.Handler del(String table, String key) {
        return q -> {
            q.s.remove(table, own(q, table, key));
            return Req.ok();
        };
    }

    public static StubServer.Handler get(String table, String key) {
        return q -> Req.ok(own(q, table, key));
    }

    /** The caller's rows, newest first, one page (page, limit). */
    public static StubServer.Handler list(String table) {
        return q -> {
            List<JsonObject> l = new ArrayList<>(q.s.find(table, "mid", q.mid()));
            Collections.reverse(l);
            return q.page(l);
        };
    }

    /** The caller's one row of a table (e.g. a resume base), made on first use. */
    public static StubServer.Handler getMine(String table) {
        return q -> Req.ok(q.s.mine(table, q.mid()));
    }

    public static StubServer.Handler setMine(String table) {
        return q -> {
            return Req.ok(copy(q, q.s.mine(table, q.mid()), null));
        };
    }

    /** Copies the caller's fields onto row, all but id, mid and key. */
    public static JsonObject copy(Req q, JsonObject row, String key) {
        q.fields().entrySet().forEach(e -> { if (!e.getKey().equals(key) && !e.getKey().equals("id") && !e.getKey().equals("mid")) row.add(e.getKey(), e.getValue()); });
        return row;
    }

    /** The caller's row whose key is the request's field key, else a failure. */
    public static JsonObject own(Req q, String table, String key) {
        JsonObject row = q.s.first(table, key == null ? "id" : key, q.num(key == null ? "id" : key));
        if (row == null || row.get("mid").getAsInt() != q.mid()) throw Req.fail("记录不存在");
        return row;
    }
}
