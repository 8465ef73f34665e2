package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import stub.server.Chat;
import stub.server.StubServer;

/** Chat between an enterprise (the app) and a job seeker (a second client on the chat server). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    JsonObject ent, seeker, job;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        for (int i = 0; i < 600 && !Chat.listening; i++) Thread.sleep(100);
        ent = Users.enterprise("13900000001", "甲公司");
        seeker = Users.seeker("13800000002");
        job = new JsonObject();
        job.addProperty("title", "仓库管理员");
        job.addProperty("type", 1);
        job.addProperty("company_name", "甲公司");
        job.addProperty("send_mid", ent.get("mid").getAsInt());
        job.addProperty("src_mid", ent.get("mid").getAsInt());
        StubServer.get().add("job", "jid", job);
    }

    /** The other side of a chat: signs in over HTTP, then speaks the app's commands on the chat WebSocket. */
    static class Peer extends WebSocketListener {
        final BlockingQueue<JsonObject> got = new LinkedBlockingQueue<>();
        final WebSocket ws;

        Peer(String phone) throws Exception {
            OkHttpClient http = new OkHttpClient();
            Request login = new Request.Builder().url(StubServer.start() + "/app/mylogin2_async.wlt")
                    .post(new FormBody.Builder().add("phone", phone).add("password", Users.PASSWORD).build()).build();
            String sess;
            try (Response r = http.newCall(login).execute()) {
                sess = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("sess").getAsString();
            }
            ws = http.newWebSocket(new Request.Builder().url("ws://chat.example:21111").build(), this);
            send("{\"cmd\":1000,\"sess\":\"" + sess + "\"}", 1000);
        }

        @Override
        public void onMessage(WebSocket w, ByteString bytes) {
            got.add(JsonParser.parseString(bytes.utf8()).getAsJsonObject());
        }

        /** Sends a command and waits for the answer with the given cmd. */
        JsonObject send(String json, int cmd) throws Exception {
            ws.send(json);
            JsonObject o = expect(cmd);
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o;
        }

        JsonObject expect(int cmd) throws Exception {
            for (JsonObject o; (o = got.poll(5, TimeUnit.SECONDS)) != null; ) if (o.get("cmd").getAsInt() == cmd) return o;
            throw new AssertionError("no answer " + cmd);
        }
    }

    /** The texts of the chat window's message rows. */
    static String lines(AppRunner app) {
        StringBuilder b = new StringBuilder();
        int n = ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            TextView t = app.row(R.id.rcv_data, i).findViewById(R.id.tv_content2);
            if (t != null) b.append(t.getText()).append('|');
        }
        return b.toString();
    }

    @Test
    public void seekerAndEnterpriseChat() throws Exception {
        AppRunner app = Users.signIn("13900000001");
        Peer peer = new Peer("13800000002");
        int entMid = ent.get("mid").getAsInt(), jid = job.get("jid").getAsInt();
        peer.send("{\"cmd\":1206,\"userid\":" + entMid + ",\"ref_jid\":" + jid + "}", 1206);
        peer.send("{\"cmd\":1201,\"recemid\":" + entMid + ",\"content\":\"您好，岗位还招人吗\"}", 1201);
        // the home badge counts the unread message
        app.waitFor(() -> app.topLevel().findViewById(R.id.tv_all_unread).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) app.topLevel().findViewById(R.id.tv_all_unread)).getText().toString());
        // the conversation list shows the seeker with one unread message
        app.click(R.id.tab_msg);
        View row = app.row(R.id.rcv_data, 0);
        assertEquals("用户0002", ((TextView) row.findViewById(R.id.tv_chatname)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_user_unread)).getText().toString());
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof ChatActivity);
        assertTrue(app.describe(), lines(app).equals("您好，岗位还招人吗|") && app.screen().contains("求职者·用户0002"));
        // a reply reaches the seeker's open window; a phone number is refused
        peer.send("{\"cmd\":1200,\"withmid\":" + entMid + "}", 1200);
        app.type(R.id.ct_input_msg, "还招，欢迎来面试").click(R.id.tv_send_data);
        assertEquals("还招，欢迎来面试", peer.expect(1201).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        app.type(R.id.ct_input_msg, "打我电话13912345678").click(R.id.tv_send_data);
        assertEquals("发送失败[不能私发联系方式]", ShadowToast.getTextOfLatestToast());
        // while the window is open, the seeker's messages show at once
        peer.send("{\"cmd\":1201,\"recemid\":" + entMid + ",\"content\":\"好的，明天上午到\"}", 1201);
        app.waitFor(() -> lines(app).endsWith("还招，欢迎来面试|好的，明天上午到|"));
    }
}
