/*
 * Drives the app as one chat member while a Peer, a second OkHttp client signed in over HTTP,
 * plays the other side on the chat WebSocket. Before each test the stub server is reset and seeded
 * with an enterprise, a seeker and a job that names the enterprise. Each test then checks what the
 * app's screens show and which JSON commands the Peer receives. Peer commands block until the
 * reply with the same cmd arrives. Screen checks go through see, which waits because chat traffic
 * lands asynchronously. talk and window fix the usual order: the app signs in before the seeker
 * writes, then both sides open the conversation.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.user.activity.ResumeBaseActivity;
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
import java.util.function.Supplier;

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
    /**
     * Seeded before each test. Later commands read their mid values, and the job's jid after
     * StubServer.add, to refer to the same records.
     */
    JsonObject ent, seeker, job;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        // Polls Chat.listening every 100 ms for at most 600 rounds, about 60 seconds, so Peers do
        // not connect too early. The loop ends quietly if the flag never turns true.
        for (int i = 0; i < 600 && !Chat.listening; i++) Thread.sleep(100);
        ent = Users.enterprise("13900000001", "甲公司");
        seeker = Users.seeker("13800000002");
        job = new JsonObject();
        job.addProperty("title", "仓库管理员");
        job.addProperty("type", 1);
        job.addProperty("company_name", "甲公司");
        job.addProperty("status", 2);
        // The job names the enterprise in all three member fields; seekerTurnsToTheJobsRecruiter
        // later replaces send_mid.
        for (String k : new String[]{"mid", "send_mid", "src_mid"}) job.add(k, ent.get("mid"));
        StubServer.get().add("job", "jid", job);
    }

    /** The other side of a chat: signs in over HTTP, then speaks the app's commands on the chat WebSocket. */
    static class Peer extends WebSocketListener {
        /**
         * onMessage fills this on OkHttp's listener thread and expect drains it on the test
         * thread; the blocking queue hands objects across the two threads.
         */
        final BlockingQueue<JsonObject> got = new LinkedBlockingQueue<>();
        final WebSocket ws;

        Peer(String phone) throws Exception {
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://chat.example:21111").build(), this);
            // Sends command 1000 with the HTTP session and waits for a zero code, so a constructed
            // Peer has its session accepted on the socket.
            send("{\"cmd\":1000,\"sess\":\"" + login(phone) + "\"}", 1000);
        }

        /** Signs a member in over HTTP, as the app's login screen does; answers the session. */
        static String login(String phone) throws Exception {
            // Posts with an empty sess and takes the sess field of the first element of data in
            // the reply.
            return post("", "app/mylogin2_async.wlt", "phone", phone, "password", Users.PASSWORD).getAsJsonArray("data").get(0).getAsJsonObject().get("sess").getAsString();
        }

        /** A request of the app's server, as a member's app sends it. */
        static JsonObject post(String sess, String path, String... kv) throws Exception {
            FormBody.Builder form = new FormBody.Builder().add("sess", sess);
            // kv holds name, value pairs in turn; an odd count throws
            // ArrayIndexOutOfBoundsException on the last name.
            for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
            // The result of StubServer.start() is the base of the URL. try-with-resources closes
            // the response once its body is read.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(StubServer.start() + "/" + path).post(form.build()).build()).execute()) {
                return JsonParser.parseString(r.body().string()).getAsJsonObject();
            }
        }

        @Override
        public void onMessage(WebSocket w, ByteString bytes) {
            // Only binary frames are overridden; each is decoded as UTF-8 JSON and queued.
            got.add(JsonParser.parseString(bytes.utf8()).getAsJsonObject());
        }

        /** Sends a command and waits for the answer with the given cmd. */
        JsonObject send(String json, int cmd) throws Exception {
            ws.send(json);
            JsonObject o = expect(cmd);
            // A non-zero code fails the test, with the whole answer as the message.
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o;
        }

        JsonObject expect(int cmd) throws Exception {
            // Waits up to 5 seconds for each message. Messages with another cmd are taken off the
            // queue and dropped, so a later expect cannot see them. The test fails once 5 seconds
            // pass with nothing new.
            for (JsonObject o; (o = got.poll(5, TimeUnit.SECONDS)) != null; ) if (o.get("cmd").getAsInt() == cmd) return o;
            throw new AssertionError("no answer " + cmd);
        }
    }


    /** Waits until what shows is as expected (chat answers arrive on their own). */
    static void see(AppRunner app, String expected, Supplier<String> shows) {
        try {
            // If waitFor gives up with an AssertionError, assertEquals repeats the check, so the
            // failure shows both the expected and the shown text.
            app.waitFor(() -> expected.equals(shows.get()));
        } catch (AssertionError e) {
            assertEquals(expected, shows.get());
        }
    }

    /** The texts of the chat window's message rows. */
    static String lines(AppRunner app) {
        StringBuilder b = new StringBuilder();
        int n = ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            TextView t = app.row(R.id.rcv_data, i).findViewById(R.id.tv_content2);
            // Rows without a tv_content2 view add nothing. Each text ends with '|', so two
            // messages read as "a|b|" and an empty list reads as "".
            if (t != null) b.append(t.getText()).append('|');
        }
        return b.toString();
    }

    int entMid() {
        return ent.get("mid").getAsInt();
    }

    /** The seeker asks about the job and writes the first message. */
    Peer talk(String phone, String text) throws Exception {
        Peer peer = new Peer(phone);
        // 1206 names the enterprise's mid and the job's jid before 1201 carries the text; each
        // waits for its own answer.
        peer.send("{\"cmd\":1206,\"userid\":" + entMid() + ",\"ref_jid\":" + job.get("jid").getAsInt() + "}", 1206);
        peer.send("{\"cmd\":1201,\"recemid\":" + entMid() + ",\"content\":\"" + text + "\"}", 1201);
        return peer;
    }

    /** The enterprise signs in and opens the conversation the seeker started; the seeker has it open too. */
    AppRunner window(Peer[] peer) throws Exception {
        // The app signs in before the seeker writes. The list and the header are awaited before
        // the row is opened and before the Peer sends 1200 with the enterprise's mid. The Peer
        // comes back in peer[0] because the return value is the app.
        AppRunner app = Users.signIn("13900000001");
        peer[0] = talk("13800000002", "您好");
        app.click(R.id.tab_msg);
        see(app, "用户0002|", () -> names(app));
        app.clickRow(R.id.rcv_data, 0);
        see(app, "求职者·用户0002", () -> app.text(R.id.tv_opp_fullname));
        peer[0].send("{\"cmd\":1200,\"withmid\":" + entMid() + "}", 1200);
        return app;
    }

    @Test
    public void seekerAndEnterpriseChat() throws Exception {
        AppRunner app = Users.signIn("13900000001");
        Peer peer = talk("13800000002", "您好，岗位还招人吗");
        // the seeker wrote two minutes ago, so the reply below gets a time label of its own
        for (JsonObject m : StubServer.get().rows("chatmsg")) m.addProperty("sendtime", m.get("sendtime").getAsLong() - 120);
        int entMid = entMid();
        // the home badge counts the unread message
        app.waitFor(() -> app.topLevel().findViewById(R.id.tv_all_unread).getVisibility() == View.VISIBLE);
        // The badge reads 1 for the single message talk sent.
        assertEquals("1", ((TextView) app.topLevel().findViewById(R.id.tv_all_unread)).getText().toString());
        // the conversation list shows the seeker with one unread message
        app.click(R.id.tab_msg);
        see(app, "用户0002|", () -> names(app));
        View row = app.row(R.id.rcv_data, 0);
        assertEquals("用户0002", ((TextView) row.findViewById(R.id.tv_chatname)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_user_unread)).getText().toString());
        app.clickRow(R.id.rcv_data, 0);
        // describe() supplies the failure message if the chat screen is not on top.
        assertTrue(app.describe(), app.top() instanceof ChatActivity);
        see(app, "您好，岗位还招人吗|", () -> lines(app));
        assertEquals("求职者·用户0002", app.text(R.id.tv_opp_fullname));
        // a reply reaches the seeker's open window; a phone number is refused
        peer.send("{\"cmd\":1200,\"withmid\":" + entMid + "}", 1200);
        app.type(R.id.ct_input_msg, "还招，欢迎来面试").click(R.id.tv_send_data);
        // The reply reaches the Peer as a 1201 whose data[0].content is the typed text.
        assertEquals("还招，欢迎来面试", peer.expect(1201).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        see(app, "您好，岗位还招人吗|还招，欢迎来面试|", () -> lines(app));
        // Row 1 is the reply; its own time label must not be empty.
        assertFalse(app.row(R.id.rcv_data, 1).<TextView>findViewById(R.id.tv_msg_time).getText().toString().isEmpty());
        app.type(R.id.ct_input_msg, "打我电话13912345678").click(R.id.tv_send_data);
        // The text holds a phone number, so the app shows this toast and the message is not sent.
        assertEquals("发送失败[不能私发联系方式]", ShadowToast.getTextOfLatestToast());
        // while the window is open, the seeker's messages show at once
        peer.send("{\"cmd\":1201,\"recemid\":" + entMid + ",\"content\":\"好的，明天上午到\"}", 1201);
        see(app, "您好，岗位还招人吗|还招，欢迎来面试|好的，明天上午到|", () -> lines(app));
    }

    @Test
    public void phoneExchangeAndResumeRequest() throws Exception {
        Peer[] peer = new Peer[1];
        AppRunner app = window(peer);
        assertEquals("换电话", app.text(R.id.tv_change_phone));
        // The seeker's 1213 carries the job id and the enterprise's mid; the app's button and
        // toast change with no action in the app.
        peer[0].send("{\"cmd\":1213,\"ref_jid\":" + job.get("jid").getAsInt() + ",\"dst_mid\":" + entMid() + "}", 1213);
        see(app, "换电话(对方请求)", () -> app.text(R.id.tv_change_phone));
        assertEquals("对方发交换电话请求，请等待对方同意", ShadowToast.getTextOfLatestToast());
        // the enterprise agrees: both see the numbers, and the seeker is told
        app.click(R.id.tv_change_phone).click(R.id.btn_confirm);
        see(app, "打电话(双方已同意)", () -> app.text(R.id.tv_change_phone));
        // The Peer then receives a 1213 whose ext.opp_phone is the enterprise's phone, followed by
        // a 1201 text; they are expected in that order.
        assertEquals("13900000001", peer[0].expect(1213).getAsJsonObject("ext").get("opp_phone").getAsString());
        assertEquals("同意换电话成功，我们可通过电话联系对方", peer[0].expect(1201).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        app.click(R.id.tv_change_phone);
        // Once both agree, tapping the button shows the seeker's number in a dialog, which is
        // dismissed before the next step.
        assertTrue(app.screen(), app.screen().contains("13800000002"));
        app.dialog().dismiss();
        // the enterprise asks for the resume
        assertEquals("邀投简历", app.text(R.id.tv_throw_resume));
        app.click(R.id.tv_throw_resume);
        see(app, "邀投简历(已邀请)", () -> app.text(R.id.tv_throw_resume));
        assertEquals("我已发投简历请求，请等待对方同意", ShadowToast.getTextOfLatestToast());
        // The Peer gets a 1214 whose ext.set_value is 1 for the invitation.
        assertEquals(1, peer[0].expect(1214).getAsJsonObject("ext").get("set_value").getAsInt());
    }

    @Test
    public void interviewNotice() throws Exception {
        JsonObject order = new JsonObject();
        order.add("jid", job.get("jid"));
        order.add("com_mid", ent.get("mid"));
        order.add("mid", seeker.get("mid"));
        order.add("user_mid", seeker.get("mid"));
        order.addProperty("user_want_log_id", 0);
        order.addProperty("order_status", 10);
        // An order with order_status 10 linking this seeker, the enterprise and the job. It is
        // added before the chat opens, so the resume button reads 查看简历(基) rather than 邀投简历.
        StubServer.get().add("joborder", "order_id", order);
        Peer[] peer = new Peer[1];
        AppRunner app = window(peer);
        see(app, "查看简历(基)", () -> app.text(R.id.tv_throw_resume));
        // The notice typed in the dialog reaches the seeker as an ordinary 1201 message.
        app.click(R.id.tv_interview_notify).type(R.id.ct_input_job_msg, "请于周一上午9点到公司面试").click(R.id.btn_confirm);
        assertEquals("请于周一上午9点到公司面试", peer[0].expect(1201).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        // the notice is kept for the job and offered again next time
        app.click(R.id.tv_interview_notify);
        assertEquals("请于周一上午9点到公司面试", app.text(R.id.ct_input_job_msg));
    }

    @Test
    public void quickPhrases() throws Exception {
        Peer[] peer = new Peer[1];
        AppRunner app = window(peer);
        // Opens the phrase list; rows 0 and 1 below are the two phrases in the order they were
        // added.
        app.click(R.id.tv_quickword_list);
        for (String s : new String[]{"您好，请问您什么时候方便面试？", "岗位已招满，谢谢关注"}) {
            app.click(R.id.tv_add).type(R.id.ct_msg, s).click(R.id.btn_confirm);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        }
        // edit the first, delete the second
        app.row(R.id.rcv_data, 0).findViewById(R.id.edit_info).performClick();
        // settle() lets the edit dialog open before typing into it.
        app.settle().type(R.id.ct_msg, "您好，请问您明天什么时候方便面试？").click(R.id.btn_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Ticking cb_ok on row 1 selects the second phrase; tv_del then asks for confirmation.
        app.row(R.id.rcv_data, 1).findViewById(R.id.cb_ok).performClick();
        app.click(R.id.tv_del).click(R.id.btn_confirm);
        assertEquals(1, ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount());
        // With nothing selected, tv_del only shows a toast.
        app.click(R.id.tv_del);
        assertEquals("请选择修改的数据", ShadowToast.getTextOfLatestToast());
        assertEquals("您好，请问您明天什么时候方便面试？", ((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.tv_title)).getText().toString());
        // back in the chat the phrase is offered and sent with one tap
        app.click(R.id.iv_hide).click(R.id.tv_show_quick_list).clickRow(R.id.rcv_data2, 0);
        assertEquals("您好，请问您明天什么时候方便面试？", peer[0].expect(1201).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The names in the conversation list. */
    static String names(AppRunner app) {
        StringBuilder b = new StringBuilder();
        int n = ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
        // Every row must have a tv_chatname view; names are joined with '|' like lines.
        for (int i = 0; i < n; i++) b.append(((TextView) app.row(R.id.rcv_data, i).findViewById(R.id.tv_chatname)).getText()).append('|');
        return b.toString();
    }

    @Test
    public void conversationList() throws Exception {
        Users.seeker("13800000003");
        AppRunner app = Users.signIn("13900000001");
        talk("13800000002", "还招人吗");
        Peer b = talk("13800000003", "周末可以上班吗");
        app.click(R.id.tab_msg);
        // The second seeker wrote last and is listed first.
        see(app, "用户0003|用户0002|", () -> names(app));
        // Typing 0002 in the title filter keeps only the matching name; clearing the filter
        // restores both.
        app.type(R.id.ct_msg_title, "0002");
        assertEquals("用户0002|", names(app));
        app.type(R.id.ct_msg_title, "");
        // hide a chat, then show the hidden ones again
        app.row(R.id.rcv_data, 0).performLongClick();
        app.settle().click(R.id.tv_hide);
        see(app, "用户0002|", () -> names(app));
        assertEquals("已隐藏和他的聊天", ShadowToast.getTextOfLatestToast());
        TextView tips = app.view(R.id.tv_bottom_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        see(app, "用户0003|用户0002|", () -> names(app));
        assertEquals("已显示所有聊天", ShadowToast.getTextOfLatestToast());
        // the interview tab lists only seekers who applied to the job
        JsonObject order = new JsonObject();
        order.add("jid", job.get("jid"));
        order.add("mid", seeker.get("mid"));
        order.add("user_mid", seeker.get("mid"));
        order.addProperty("order_status", 10);
        // The order covers only the first seeker, so the interview tab should list just that
        // seeker.
        StubServer.get().add("joborder", "order_id", order);
        app.click(R.id.tv_interview);
        see(app, "用户0002|", () -> names(app));
        // Waited for separately, since see only compares the names.
        app.waitFor(() -> "已报名".equals(((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.tv_chatstate)).getText().toString()));
        app.click(R.id.tv_talking);
        see(app, "用户0003|用户0002|", () -> names(app));
        // deleting a chat removes it for the enterprise only
        app.row(R.id.rcv_data, 0).performLongClick();
        app.settle().click(R.id.tv_del);
        see(app, "用户0002|", () -> names(app));
        // The second seeker still gets one entry back from 1200, so the delete only removed the
        // chat from the app's list.
        assertEquals(1, b.send("{\"cmd\":1200,\"withmid\":" + entMid() + "}", 1200).getAsJsonArray("data").size());
    }

    @Test
    public void seekerTurnsToTheJobsRecruiter() throws Exception {
        JsonObject adviser = Users.seeker("13800000005");
        // The adviser gets account_type 1, and the job's send_mid points at the adviser.
        adviser.addProperty("account_type", 1);
        job.add("send_mid", adviser.get("mid"));
        AppRunner app = Users.signIn("13800000002");
        // Here the app is the seeker and the Peer signs in as the enterprise.
        Peer company = new Peer("13900000001");
        company.send("{\"cmd\":1206,\"userid\":" + seeker.get("mid") + ",\"ref_jid\":" + job.get("jid").getAsInt() + "}", 1206);
        company.send("{\"cmd\":1201,\"recemid\":" + seeker.get("mid") + ",\"content\":\"岗位由顾问负责\"}", 1201);
        app.click(R.id.tab_msg);
        see(app, "用户0001|", () -> names(app));
        app.clickRow(R.id.rcv_data, 0);
        see(app, "甲公司·用户0001", () -> app.text(R.id.tv_opp_fullname));
        // Tapping llt_chat_to_recruitor switches the header to the adviser named in send_mid.
        app.click(R.id.llt_chat_to_recruitor);
        see(app, "招聘顾问·用户0005", () -> app.text(R.id.tv_opp_fullname));
    }

    @Test
    public void seekerWithoutBaseInfoIsSentToFillItIn() throws Exception {
        AppRunner app = Users.signIn("13800000002");
        Peer company = new Peer("13900000001");
        int me = seeker.get("mid").getAsInt();
        company.send("{\"cmd\":1206,\"userid\":" + me + ",\"ref_jid\":" + job.get("jid").getAsInt() + "}", 1206);
        company.send("{\"cmd\":1201,\"recemid\":" + me + ",\"content\":\"看了您的简历，方便聊聊吗\"}", 1201);
        app.click(R.id.tab_msg);
        see(app, "用户0001|", () -> names(app));
        app.clickRow(R.id.rcv_data, 0);
        see(app, "看了您的简历，方便聊聊吗|", () -> lines(app));
        assertEquals("甲公司·用户0001", app.text(R.id.tv_opp_fullname));
        assertEquals("投简历", app.text(R.id.tv_throw_resume));
        // This seeker has no base info, so confirming a phone exchange shows a toast and leads to
        // ResumeBaseActivity.
        app.click(R.id.tv_change_phone).click(R.id.btn_confirm);
        assertEquals("去完善基本信息", ShadowToast.getTextOfLatestToast());
        app.waitFor(() -> app.top() instanceof ResumeBaseActivity);
        // No chatwin row with change_phone 1 exists, so no exchange request was stored.
        assertEquals(0, StubServer.get().find("chatwin", "change_phone", 1).size());
    }
}
