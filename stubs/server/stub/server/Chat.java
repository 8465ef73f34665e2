/*
 * Stands in for the app's chat server: a small WebSocket server over TLS on 127.0.0.1:21111 (the
 * hosts file points wss://chat.example:21111 there; its key is stubs/chat-key.p12, whose
 * certificate the tests trust through stubs/chat-trust.p12; OkHttp's MockWebServer does the
 * WebSocket part) speaking the commands of ChatMsgService, UserMsgActivity and ChatActivity.
 * Requests come as JSON text frames; answers and pushes go out as binary frames (the only ones the service parses):
 * {"cmd","code","msg","count","data":[..],"ext":{..}}, code 0 = done.
 * It relays between the two members of a conversation and stores, in the StubServer's tables,
 * conversations ("chatwin": one row per member and partner, with the job, hidden/cleared state and
 * each side's phone-exchange and resume requests) and messages ("chatmsg"). Also the HTTP endpoints
 * of chat: quick phrases, interview notices.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class Chat {
    static final int PORT = 21111, PAGE = 10;
    static StubServer s;
    static Thread acceptor;
    /** True while this JVM holds the port (a test run elsewhere may hold it for a while). */
    public static volatile boolean listening;
    static final List<Conn> conns = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        s = server;
        if (acceptor == null) {
            // another JVM may hold the port for a while: keep trying
            acceptor = new Thread(() -> {
                while (!listening) {
                    // a MockWebServer starts once only: a new one each try
                    MockWebServer ws = new MockWebServer();
                    ws.useHttps(tls(), false);
                    ws.setDispatcher(new Dispatcher() {
                        @Override
                        public MockResponse dispatch(RecordedRequest request) {
                            return new MockResponse().withWebSocketUpgrade(new Conn());
                        }
                    });
                    try {
                        ws.start(InetAddress.getByName("127.0.0.1"), PORT);
                        listening = true;
                    } catch (IOException e) {
                        try { Thread.sleep(500); } catch (InterruptedException x) { return; }
                    }
                }
            }, "chat-accept");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        s.on("app/chatquickminelist", q -> {
            List<JsonObject> l = new ArrayList<>(s.find("chatquick", "mid", q.mid()));
            l.sort(Comparator.comparingInt((JsonObject r) -> r.get("sort").getAsInt()).thenComparingInt(r -> r.get("id").getAsInt()));
            return q.has("limit") ? q.page(l) : Req.ok(l);
        });
        s.on("app/chatquickmineadd", q -> {
            JsonObject r = new JsonObject();
            r.addProperty("mid", q.mid());
            r.addProperty("text", q.need("text", "请输入内容"));
            r.addProperty("sort", s.find("chatquick", "mid", q.mid()).size() + 1);
            return Req.ok(s.add("chatquick", null, r));
        });
        s.on("app/chatquickmineupdate", Ops.edit("chatquick", null));
        s.on("app/chatquickminemove", Ops.edit("chatquick", null));
        s.on("app/chatquickminedel", Ops.del("chatquick", null));
        s.on("app/joborderuser", q -> {
            int user = q.has("user_mid") ? q.num("user_mid") : q.mid();
            for (JsonObject o : s.find("joborder", "jid", q.num("job_id"))) if (num(o, "user_mid") == user) return Req.ok(o);
            return Req.ok(obj("order_id", 0, "user_want_log_id", 0, "order_status", 0));
        });
        s.on("app/interviewinfo", q -> Req.ok(interview(q.mid(), q.num("job_id"))));
        s.on("app/interviewsave", q -> {
            JsonObject r = interview(q.mid(), q.num("job_id"));
            if (r.get("id").getAsInt() == 0) r = s.add("interview", null, r);
            r.addProperty("msg", q.str("msg"));
            return Req.ok(r);
        });
    }

    /** The server side of the TLS connections, with the key and certificate of stubs/chat-key.p12. */
    static SSLSocketFactory tls() {
        try (InputStream in = Files.newInputStream(Paths.get("stubs/chat-key.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubpass".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member's notice for a job; a new one (id 0, not stored) when there is none. */
    static JsonObject interview(int mid, int jid) {
        for (JsonObject r : s.find("interview", "mid", mid)) if (r.get("job_id").getAsInt() == jid) return r;
        JsonObject r = new JsonObject();
        r.addProperty("id", 0);
        r.addProperty("mid", mid);
        r.addProperty("job_id", jid);
        r.addProperty("msg", "");
        return r;
    }

    // ---- one WebSocket connection (handshake and frames by MockWebServer)
    static class Conn extends WebSocketListener {
        WebSocket ws;
        /** The signed-in member (the row itself, so a reset of the tables logs every old connection out). */
        JsonObject me;
        /** The partner whose chat window is open here, and the list command last asked for. */
        int openWith, listCmd = 1101;

        @Override
        public void onOpen(WebSocket ws, Response response) {
            this.ws = ws;
            conns.add(this);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                handle(this, JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(msg(0, -500, String.valueOf(e), null, null));
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            onMessage(ws, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            conns.remove(this);
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            // closed by the client
            conns.remove(this);
        }

        void send(JsonObject o) {
            ws.send(ByteString.encodeUtf8(StubServer.GSON.toJson(o)));
        }

        int mid() { return me.get("mid").getAsInt(); }
    }

    static JsonObject msg(int cmd, int code, String text, JsonArray data, JsonObject ext) {
        JsonObject o = Req.answer(code, text, data, -1, ext);
        o.addProperty("cmd", cmd);
        return o;
    }

    static JsonObject msg(int cmd, JsonArray data, JsonObject ext) { return msg(cmd, 0, "ok", data, ext); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else if (kv[i + 1] instanceof JsonObject) o.add((String) kv[i], (JsonObject) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    static int num(JsonObject q, String k) {
        try { return q.get(k).getAsInt(); } catch (Exception e) { return 0; }
    }

    /** The signed-in connection of a member (the latest, if the app connected again). */
    static Conn conn(int mid) {
        JsonObject m = s.first("member", "mid", mid);
        for (int i = conns.size() - 1; i >= 0; i--) if (m != null && conns.get(i).me == m) return conns.get(i);
        return null;
    }

    /** Member mid's conversation with partner withmid, made when first needed. */
    static JsonObject win(int mid, int withmid) {
        for (JsonObject w : s.find("chatwin", "mid", mid)) if (w.get("withmid").getAsInt() == withmid) return w;
        return s.add("chatwin", null, obj("mid", mid, "withmid", withmid, "ref_jid", 0, "hidden", 0, "sendtime", 0, "cleared", 0, "change_phone", 0, "throws_resume", 0));
    }

    /** The messages between two members that mid has not deleted, oldest first. */
    static List<JsonObject> history(int mid, int withmid) {
        List<JsonObject> out = new ArrayList<>();
        int cleared = win(mid, withmid).get("cleared").getAsInt();
        for (JsonObject m : s.rows("chatmsg")) {
            int a = m.get("sendmid").getAsInt(), b = m.get("recemid").getAsInt();
            if ((a == mid && b == withmid || a == withmid && b == mid) && m.get("messid").getAsInt() > cleared) out.add(m);
        }
        return out;
    }

    static int unread(int mid, int withmid) {
        int n = 0;
        for (JsonObject m : history(mid, withmid)) if (m.get("recemid").getAsInt() == mid && m.get("receiverreadstate").getAsInt() == 0) n++;
        return n;
    }

    /** The member as the other side sees it: no phone. */
    static JsonObject person(int mid) {
        JsonObject m = s.first("member", "mid", mid);
        if (m == null) return new JsonObject();
        JsonObject o = Accounts.view(s, m);
        o.remove("phone");
        return o;
    }

    static String phone(int mid) {
        JsonObject m = s.first("member", "mid", mid);
        return m == null ? "" : m.get("phone").getAsString();
    }

    /** A conversation is an interview once the job seeker of the two has an order for its job. */
    static boolean interviewing(JsonObject w) {
        int jid = w.get("ref_jid").getAsInt(), a = w.get("mid").getAsInt(), b = w.get("withmid").getAsInt();
        for (JsonObject o : s.find("joborder", "jid", jid)) {
            int u = num(o, "user_mid");
            if (u == a || u == b) return true;
        }
        return false;
    }

    static JsonObject unreadMsg(int mid) {
        int n = 0;
        String last = "";
        for (JsonObject w : s.find("chatwin", "mid", mid)) {
            for (JsonObject m : history(mid, w.get("withmid").getAsInt())) {
                if (m.get("recemid").getAsInt() == mid && m.get("receiverreadstate").getAsInt() == 0) {
                    n++;
                    last = m.get("content").getAsString();
                }
            }
        }
        return msg(1210, arr(obj("unread_num", n, "unread_content", last)), null);
    }

    /** Sends the conversation list (1101 talking, 1102 interview) in pages, as a reload (ext.type 0). */
    static void list(Conn c, int cmd) {
        c.listCmd = cmd;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.find("chatwin", "mid", c.mid())) {
            if (w.get("sendtime").getAsInt() == 0 || w.get("hidden").getAsInt() == 1 || cmd == 1102 && !interviewing(w)) continue;
            int other = w.get("withmid").getAsInt();
            List<JsonObject> h = history(c.mid(), other);
            JsonObject r = person(other);
            r.addProperty("mid", other);
            r.add("ref_jid", w.get("ref_jid"));
            r.add("sendtime", w.get("sendtime"));
            r.addProperty("unread", unread(c.mid(), other));
            r.addProperty("content", h.isEmpty() ? "" : h.get(h.size() - 1).get("content").getAsString());
            r.addProperty("messid", h.isEmpty() ? 0 : h.get(h.size() - 1).get("messid").getAsInt());
            rows.add(r);
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("messid").getAsInt()));
        int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        for (int p = 1; p <= pages; p++) {
            JsonArray a = new JsonArray();
            rows.subList((p - 1) * PAGE, Math.min(p * PAGE, rows.size())).forEach(a::add);
            c.send(msg(cmd, a, obj("type", 0, "curr_page", p, "total_page", pages)));
        }
    }

    static void handle(Conn c, JsonObject q) {
        int cmd = num(q, "cmd");
        synchronized (s) {
            if (cmd == 1000) {
                c.me = s.bySess(q.has("sess") ? q.get("sess").getAsString() : null);
                if (c.me == null) c.send(msg(1000, -2, "登录已失效，请重新登录", null, null));
                else c.send(msg(1000, null, obj("mid", c.mid(), "type", c.me.get("account_type").getAsInt())));
                return;
            }
            if (c.me == null || s.first("member", "mid", c.mid()) != c.me) {
                c.send(msg(cmd, -2, "登录已失效，请重新登录", null, null));
                return;
            }
            int me = c.mid(), dst = num(q, cmd == 1201 ? "recemid" : cmd == 1200 ? "withmid" : cmd == 1206 ? "userid" : "dst_mid");
            boolean known = dst != me && s.first("member", "mid", dst) != null;
            if (!known && (cmd == 1200 || cmd == 1201 || cmd == 1206 || cmd == 1211 || cmd >= 1213)) {
                c.send(msg(cmd, -1, dst == me ? "不能跟自己聊天" : "用户不存在", null, null));
                return;
            }
            JsonObject w = known ? win(me, dst) : null, back = known ? win(dst, me) : null;
            Conn other = dst > 0 ? conn(dst) : null;
            boolean looking = other != null && other.openWith == me;
            switch (cmd) {
                case 1006:
                    c.send(msg(1006, null, null));
                    break;
                case 1210:
                    c.send(unreadMsg(me));
                    break;
                case 1101:
                case 1102:
                    c.openWith = 0;
                    list(c, cmd);
                    break;
                case 1200: {
                    c.openWith = dst;
                    boolean both = w.get("change_phone").getAsInt() == 1 && back.get("change_phone").getAsInt() == 1;
                    JsonObject job = s.first("job", "jid", w.get("ref_jid").getAsInt());
                    JsonObject ext = obj("userinfo", person(dst), "mineinfo", person(me), "ref_jobinfo", job == null ? obj("jid", 0) : job,
                            "my_throws_resume", w.get("throws_resume").getAsInt(), "opp_throws_resume", back.get("throws_resume").getAsInt(),
                            "my_change_phone", w.get("change_phone").getAsInt(), "opp_change_phone", back.get("change_phone").getAsInt(),
                            "my_phone", both ? phone(me) : "", "opp_phone", both ? phone(dst) : "");
                    c.send(msg(1200, Req.array(history(me, dst)), ext));
                    break;
                }
                case 1201: {
                    String text = q.has("content") ? q.get("content").getAsString() : "";
                    if (text.isEmpty()) {
                        c.send(msg(1201, -1, "发送失败", null, null));
                        break;
                    }
                    boolean listed = back.get("sendtime").getAsInt() > 0 && back.get("hidden").getAsInt() == 0;
                    if (back.get("ref_jid").getAsInt() == 0) back.add("ref_jid", w.get("ref_jid"));
                    long now = System.currentTimeMillis() / 1000;
                    JsonObject m = s.add("chatmsg", "messid", obj("sendmid", me, "recemid", dst, "content", text, "sendtime", now, "receiverreadstate", looking ? 1 : 0));
                    for (JsonObject x : new JsonObject[]{w, back}) {
                        x.addProperty("sendtime", now);
                        x.addProperty("hidden", 0);
                    }
                    c.send(msg(1201, arr(m), null));
                    if (other == null) break;
                    if (looking) other.send(msg(1201, arr(m), null));
                    if (listed) other.send(msg(1204, arr(obj("userid", me, "unread", unread(dst, me))), null));
                    else list(other, other.listCmd);
                    other.send(unreadMsg(dst));
                    break;
                }
                case 1202: {
                    JsonObject m = s.first("chatmsg", "messid", num(q, "messid"));
                    if (m != null && m.get("recemid").getAsInt() == me) m.addProperty("receiverreadstate", 1);
                    c.send(msg(1202, arr(obj("pos", num(q, "pos"), "messid", num(q, "messid"))), null));
                    c.send(unreadMsg(me));
                    break;
                }
                case 1206:
                    w.add("ref_jid", q.get("ref_jid"));
                    back.add("ref_jid", q.get("ref_jid"));
                    w.addProperty("hidden", 0);
                    c.send(msg(1206, arr(obj("userid", dst, "ref_jid", num(q, "ref_jid"))), null));
                    break;
                case 1211:
                case 1215:
                    if (cmd == 1211) w.addProperty("hidden", 1);
                    else {
                        s.rows("chatmsg").forEach(m -> w.addProperty("cleared", Math.max(w.get("cleared").getAsInt(), m.get("messid").getAsInt())));
                        w.addProperty("sendtime", 0);
                    }
                    c.send(msg(cmd, null, null));
                    list(c, c.listCmd);
                    c.send(unreadMsg(me));
                    break;
                case 1212:
                    for (JsonObject x : s.find("chatwin", "mid", me)) x.addProperty("hidden", 0);
                    c.send(msg(1212, null, null));
                    list(c, num(q, "type") == 2 ? 1102 : 1101);
                    break;
                case 1213:
                case 1214: {
                    String flag = cmd == 1213 ? "change_phone" : "throws_resume";
                    w.addProperty(flag, cmd == 1213 ? 1 : num(q, "set_value"));
                    boolean both = w.get("change_phone").getAsInt() == 1 && back.get("change_phone").getAsInt() == 1;
                    c.send(msg(cmd, null, obj("from", 1, "set_value", w.get(flag).getAsInt(), "my_phone", both ? phone(me) : "", "opp_phone", both ? phone(dst) : "")));
                    if (looking) other.send(msg(cmd, null, obj("from", 2, "set_value", w.get(flag).getAsInt(), "my_phone", both ? phone(dst) : "", "opp_phone", both ? phone(me) : "")));
                    break;
                }
                default:
                    c.send(msg(cmd, -1, "未知命令", null, null));
            }
        }
    }
}
