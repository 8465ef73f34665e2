/*
 * Robolectric tests for the community, invitation, club, team-earnings, job-workbench, adviser,
 * job-tag, study and profile screens, run against an in-process stub server. Each test starts from
 * emptied server data. It seeds users and rows through Users, EnterpriseSeed, direct StubServer
 * rows or HTTP posts made with ChatTest.Peer sessions. It then signs in to get an AppRunner,
 * clicks through screens, and checks toasts, view text and the server's stored JsonObjects. The
 * tests edit returned JsonObjects in place to change what the server later serves, and read them
 * again to see what the app wrote. The static helpers shorten this seeding, list reading and QR
 * decoding.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.AdminActivity;
import com.evlatix.wanglitiaoapp.activity.StudyTrainActivity;
import com.evlatix.wanglitiaoapp.activity.admin.AuthorMessActivity;
import com.evlatix.wanglitiaoapp.activity.admin.ClubsListActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.EditJobPostTagsActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.MissionReminderActivity;
import com.evlatix.wanglitiaoapp.activity.user.AdminAssociationActivity;
import com.evlatix.wanglitiaoapp.activity.user.TeamPKAwardListActivity;
import com.evlatix.wanglitiaoapp.activity.admin.CreateClubsActivity;
import com.evlatix.wanglitiaoapp.activity.clubs.AddClubsActivity;
import com.evlatix.wanglitiaoapp.activity.user.InviteMakerActivity;
import com.evlatix.wanglitiaoapp.activity.user.MyInfoMsgActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserInfoActivity;
import com.evlatix.wanglitiaoapp.activity.user.PerformanceQueryActivity;
import com.evlatix.wanglitiaoapp.user.activity.InviteMakerActivity2;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Community, invitations, clubs, team, earnings and the agent's workbench. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Before
    public void server() throws Exception {
        // start comes before reset because reset is called on the instance that StubServer.get()
        // returns after the server is running.
        StubServer.start();
        // Clearing the data before every test keeps users, clubs and profits seeded by one test
        // from showing up in the next.
        StubServer.get().reset();
    }


    static String toast() {
        // Only the most recent toast is returned, so a step that shows no toast leaves the
        // previous text in place for the next assertion.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void joinAndChangeCommunityByInviteCode() throws Exception {
        // The invite code checked below is a six-digit form of this user's number: 000001 finds
        // this seeker, whose mid then shows as the community id.
        JsonObject a = Users.seeker("13800000001");
        // The third seeker is seeded only so that code 000003 exists for the later change request.
        Users.seeker("13800000003");
        JsonObject me = Users.seeker("13800000002");
        AppRunner app = Users.signIn("13800000002").click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.llt_community);
        // Before joining, the join entry is shown.
        assertEquals(View.VISIBLE, app.view(R.id.llt_item).getVisibility());
        // Code 999999 matches no seeded user, so the server rejects it and the dialog stays open
        // for a second try.
        app.click(R.id.llt_item).type(R.id.ct_msg, "999999").click(R.id.tv_ok);
        assertEquals("邀请码不存在", toast());
        // ct_msg is typed again in the same dialog, which a rejected code does not close.
        app.type(R.id.ct_msg, "000001").click(R.id.tv_ok);
        assertEquals("操作成功", toast());
        // back on the community screen: the inviter and the community; a change is locked for 6 months
        assertEquals(View.VISIBLE, app.view(R.id.llt_item2).getVisibility());
        // The inviter is shown by the display name the stub gives seeker number 0001.
        assertEquals("用户0001", app.text(R.id.tv_invitation_id2));
        assertEquals(a.get("mid").getAsString(), app.text(R.id.tv_community_id));
        app.click(R.id.tv_edit_update_community);
        // Passing toast() as the failure message prints the actual text if it does not start with
        // the expected prefix.
        assertTrue(toast(), toast().startsWith("未满6个月，需要到"));
        // seven months later the member asks to change to another community, then withdraws it
        me.addProperty("group_time", "2020-01-01 10:00:00");
        // Going back and reopening the community screen reloads it, so it picks up the new join
        // time.
        app.back().click(R.id.llt_community).click(R.id.tv_edit_update_community).type(R.id.ct_msg, "000003").click(R.id.tv_ok);
        assertEquals("操作成功", toast());
        // The pending-change section appears once the change request is accepted.
        assertEquals(View.VISIBLE, app.view(R.id.llt_item1).getVisibility());
        app.click(R.id.tv_no_edit_update).click(R.id.btn_confirm);
        assertEquals("操作成功", toast());
        // Withdrawing the request shows up as group_status 0 on the same server row that the test
        // edited.
        assertEquals(0, me.get("group_status").getAsInt());
    }

    /** The text a QR code image holds. */
    static String qr(ImageView v) throws Exception {
        // The cast needs the view to hold a BitmapDrawable, as a generated QR image does; any
        // other drawable throws ClassCastException and fails the test.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // There is one int per pixel, row by row; for example, a 300 by 300 image gives 90,000
        // entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The pixels become luminance, then black and white through HybridBinarizer, then text
        // through QRCodeReader. An image with no readable code throws and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void inviteFriendsWithQrCode() throws Exception {
        Users.seeker("13800000002");
        // The download address comes from the stub's settings, so the checks below compare against
        // whatever the server serves.
        String link = StubServer.get().settings.get("download_addr").getAsString();
        AppRunner app = Users.signIn("13800000002").click(R.id.tab_my_center).click(R.id.llt_recommend_user);
        // The recommend entry in the personal center opens InviteMakerActivity2.
        assertTrue(app.describe(), app.top() instanceof InviteMakerActivity2);
        // The code is the user's number as six digits, shown after a label.
        assertEquals("邀请码:000002", app.text(R.id.tv_rq_user_code));
        assertTrue(app.text(R.id.tv_app_msg).endsWith(link));
        assertEquals(link, qr(app.view(R.id.qrCodeImageView)));
        // The clipboard service is fetched once, and each later copy is read from it.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        app.click(R.id.tv_rq_user_code);
        assertEquals("复制推荐码成功", toast());
        // Only the code is copied, without the label shown on screen.
        assertEquals("000002", clip.getText().toString());
        app.click(R.id.tv_app_msg);
        assertEquals("复制下载地址成功", toast());
        assertEquals(link, clip.getText().toString());
        // the older invitation screen, started by intent, shows the same
        app.back().start(new Intent(RuntimeEnvironment.getApplication(), InviteMakerActivity.class));
        // The older screen labels the same code differently but carries the same code and QR link.
        assertEquals("推荐码:000002", app.text(R.id.tv_rq_user_code));
        assertEquals(link, qr(app.view(R.id.qrCodeImageView)));
    }

    /** A club a member asked for over HTTP, approved by the platform. */
    static int club(String leaderPhone, String name) throws Exception {
        // The leader logs in over HTTP and submits the club, and the created club comes back as
        // the first element of the response's data array.
        JsonObject c = ChatTest.Peer.post(ChatTest.Peer.login(leaderPhone), "app/clubcreate_async.wlt", "name", name, "desc", name + "的活动", "icon", "upload/1.png")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // Status 2 on the stored row is the approved state; createClubAndManageItsMembers shows a
        // fresh submission at status 1.
        StubServer.get().first("club", "club_id", c.get("club_id").getAsInt()).addProperty("status", 2);
        return c.get("club_id").getAsInt();
    }

    static String join(String phone, int club) throws Exception {
        // The server's msg text is returned so a caller can check it; the tests here ignore it.
        return ChatTest.Peer.post(ChatTest.Peer.login(phone), "app/clubmemberjoin_async.wlt", "club_id", "" + club).get("msg").getAsString();
    }

    /** One text view of every row of a list. */
    static String column(AppRunner app, int list, int id) {
        // Row texts are joined with "|", so three rows read "a|b|c" and an empty list gives an
        // empty string.
        return String.join("|", SeekerData.column(app.view(list), id));
    }

    @Test
    public void createClubAndManageItsMembers() throws Exception {
        JsonObject leader = Users.seeker("13800000001");
        Users.seeker("13800000002");
        Users.seeker("13800000003");
        // The create screen is started directly by intent rather than through the menus.
        AppRunner app = Users.signIn("13800000001").start(new Intent(RuntimeEnvironment.getApplication(), CreateClubsActivity.class));
        app.type(R.id.ct_title, "篮球社").type(R.id.ct_msg, "每周六下午打球").click(R.id.tv_send_data);
        // Submitting with title and text but no picture is refused before anything reaches the
        // server.
        assertEquals("社团图片不能为空", toast());
        SeekerData.photo(app, R.id.rv_img).click(R.id.tv_send_data);
        assertEquals("提交成功，等待管理员审核", toast());
        // The new club is found by its leader's mid, since the app does not show its id.
        JsonObject c = StubServer.get().first("club", "mid", leader.get("mid").getAsInt());
        assertEquals("篮球社", c.get("club_name").getAsString());
        assertEquals(1, c.get("status").getAsInt());
        // once the platform approves it, two members ask to join
        c.addProperty("status", 2);
        int id = c.get("club_id").getAsInt();
        // Both seekers apply over HTTP so that the leader's list has pending rows to act on.
        join("13800000002", id);
        join("13800000003", id);
        // The member list needs both the club id and the leader's mid as extras.
        app.start(new Intent(RuntimeEnvironment.getApplication(), ClubsListActivity.class).putExtra("club_id", id).putExtra("clubmid", leader.get("mid").getAsInt()));
        // The leader's own row comes first, followed by the two applicants.
        assertEquals("用户0001|用户0002|用户0003", column(app, R.id.rcv_data, R.id.tv_name));
        assertEquals("团长", ((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.tv_identity)).getText().toString());
        // the leader accepts one, refuses the other, then removes the first again
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.tv_status).click(R.id.btn_confirm);
        assertEquals("操作成功", toast());
        // Cancelling on row 2 refuses that applicant, and the refused row drops out of the list.
        SeekerData.tapRow(app, R.id.rcv_data, 2, R.id.tv_status).click(R.id.btn_cancel);
        assertEquals("用户0001|用户0002", column(app, R.id.rcv_data, R.id.tv_name));
        // An accepted member's row now offers removal.
        assertEquals("踢出", ((TextView) app.row(R.id.rcv_data, 1).findViewById(R.id.tv_del)).getText().toString());
        // Removing the accepted member leaves only the leader.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.tv_del).click(R.id.btn_confirm);
        assertEquals("用户0001", column(app, R.id.rcv_data, R.id.tv_name));
    }

    @Test
    public void findAndJoinAClub() throws Exception {
        Users.seeker("13800000001");
        Users.seeker("13800000002");
        Users.seeker("13800000003");
        club("13800000001", "篮球社");
        // Only the second club's id is kept, because that is the one the search should find.
        int books = club("13800000002", "读书会");
        AppRunner app = Users.signIn("13800000003").start(new Intent(RuntimeEnvironment.getApplication(), AddClubsActivity.class));
        // Approved clubs from both leaders are listed in the order they were created.
        assertEquals("篮球社|读书会", column(app, R.id.rcv_data, R.id.tv_title));
        // The search matches on part of the name.
        app.type(R.id.ct_input_msg, "读书").click(R.id.tv_search_info);
        assertEquals("读书会", column(app, R.id.rcv_data, R.id.tv_title));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_add).click(R.id.btn_confirm);
        assertEquals("加入成功", toast());
        // Mid 3 is the third seeded user, the one signed in, and their new membership row points
        // at the reading club.
        assertEquals(books, StubServer.get().first("clubmember", "mid", 3).get("club_id").getAsInt());
        // A second join on the same club is refused with the already-joined message.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_add).click(R.id.btn_confirm);
        assertEquals("您已加入社团", toast());
    }

    /**
     * Builds one profit row for mid on the given day, which must be in yyyy-MM-dd form. It sets
     * created time at 10:00 and status time at 18:00. Only status 3 gets the paid note.
     */
    static void profit(int mid, double money, int level, int status, String day, String msg) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("mid", mid);
        p.addProperty("profit_money", money);
        p.addProperty("profit_level", level);
        p.addProperty("status", status);
        // For example, day "2020-01-05" gives mtime "2020-01-05 10:00:00".
        p.addProperty("mtime", day + " 10:00:00");
        p.addProperty("status_mtime", day + " 18:00:00");
        p.addProperty("detailmsg", msg);
        p.addProperty("status_notes", status == 3 ? "已打款" : "");
        StubServer.get().add("profit", null, p);
    }

    @Test
    public void teamAndEarnings() throws Exception {
        int a = Users.seeker("13800000001").get("mid").getAsInt();
        Users.seeker("13800000002");
        Users.seeker("13800000003");
        // Seeker 0002 joins 0001's community, and 0003 joins 0002's, so 0001 has one direct and
        // one second-level member.
        ChatTest.Peer.post(ChatTest.Peer.login("13800000002"), "mygroupinvitejoin_async.wlt", "invite_code", "000001");
        ChatTest.Peer.post(ChatTest.Peer.login("13800000003"), "mygroupinvitejoin_async.wlt", "invite_code", "000002");
        // The first ten characters of the server time are its date, so these rows fall on the
        // server's today.
        String today = StubServer.now().substring(0, 10);
        // the platform's settlement has credited these
        profit(a, 120.5, 1, 3, today, "用户0002上岗奖励");
        profit(a, 30, 2, 1, today, "用户0003上岗奖励");
        profit(a, 50, 1, 3, "2020-01-05", "往年奖励");
        AppRunner app = Users.signIn("13800000001").start(new Intent(RuntimeEnvironment.getApplication(), PerformanceQueryActivity.class)).click(R.id.llt_team_info);
        // Both levels count toward the total.
        assertEquals("2", app.text(R.id.tv_all_user));
        // Both members joined today, so the today count is also two.
        assertEquals("+2", app.text(R.id.tv_today_number));
        assertEquals("1人", app.text(R.id.tv_invitation1));
        assertEquals("1人", app.text(R.id.tv_invitation2));
        // The default list shows only direct invitees.
        assertEquals("用户0002", column(app, R.id.rcv_data, R.id.tv_name));
        // llt_push_all widens the list to every level.
        app.click(R.id.llt_push_all);
        assertEquals("用户0002|用户0003", column(app, R.id.rcv_data, R.id.tv_name));
        // earnings of a date range, all and then only those arrived
        app.back().click(R.id.llt_investment_performance).click(R.id.tv_search_info);
        assertEquals("请选择开始时间和结束时间", toast());
        // Each picker is confirmed at its initial date. The resulting range keeps today's two rows
        // and drops the 2020 one.
        SeekerData.tap(app.click(R.id.tv_start_time), "确定");
        SeekerData.tap(app.click(R.id.tv_stop_time), "确定").click(R.id.tv_search_info);
        assertEquals("查询成功", toast());
        assertEquals("120.5|30.0", column(app, R.id.rcv_data, R.id.tv_price));
        // Status 3 shows as settled and status 1 as confirmed by accounts.
        assertEquals("已结算|账务已确认", column(app, R.id.rcv_data, R.id.tv_state));
        // Filtering by the cb_account state keeps only the status-3 row, which is 120.5.
        app.click(R.id.tv_state_data).click(R.id.cb_account).click(R.id.btn_confirm).click(R.id.tv_search_info);
        assertEquals("120.5", column(app, R.id.rcv_data, R.id.tv_price));
        app.clickRow(R.id.rcv_data, 0);
        // The detail shows the amount followed by a unit.
        assertEquals("120.5 元", app.text(R.id.tv_ptice));
        assertEquals("用户0002上岗奖励", app.text(R.id.tv_msg));
        assertEquals("已结算", app.text(R.id.tv_state));
    }

    static Intent intent(Class<?> screen) {
        // Builds an Intent in the Robolectric application context, for screens started directly
        // rather than reached by clicks.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void adminWorkbenchListsMyJobs() throws Exception {
        JsonObject ent = Users.enterprise("13900000001", "甲公司");
        // Judging by the checks below, the third argument's value 2 marks a part-time job and the
        // fourth argument's value 3 a paused one.
        EnterpriseSeed.job(ent, "仓库管理员", 1, 2);
        EnterpriseSeed.job(ent, "周末促销员", 2, 2);
        EnterpriseSeed.job(ent, "夜班保安", 1, 3);
        // A job from a second company is seeded so the workbench is shown to list only the
        // signed-in company's jobs.
        EnterpriseSeed.job(Users.enterprise("13900000002", "乙公司"), "司机", 1, 2);
        AppRunner app = Users.signIn("13900000001").start(intent(AdminActivity.class));
        // Jobs are listed newest first.
        assertEquals("夜班保安|周末促销员|仓库管理员", column(app, R.id.rcv_data, R.id.tv_title));
        assertEquals("已暂停|招聘中|招聘中", column(app, R.id.rcv_data, R.id.tv_state));
        app.click(R.id.tv_part_time);
        assertEquals("周末促销员", column(app, R.id.rcv_data, R.id.tv_title));
        // The search has no button here, so settle() lets the typed filter take effect before the
        // list is read.
        app.click(R.id.tv_all).type(R.id.ct_input_msg, "仓库").settle();
        assertEquals("仓库管理员", column(app, R.id.rcv_data, R.id.tv_title));
        app.click(R.id.llt_task_reminder);
        assertTrue(app.describe(), app.top() instanceof MissionReminderActivity);
    }

    @Test
    public void ownerAddsAnAdviserToAJob() throws Exception {
        JsonObject ent = Users.enterprise("13900000001", "甲公司");
        EnterpriseSeed.job(ent, "仓库管理员", 1, 2);
        Users.seeker("13800000002");
        // The empower tab lists the owner's jobs.
        AppRunner app = Users.signIn("13900000001").start(intent(AuthorMessActivity.class)).click(R.id.tv_empower);
        assertEquals("仓库管理员", column(app, R.id.rcv_data, R.id.tv_title));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_resolve).click(R.id.iv_add_data);
        assertEquals("添加解答顾问", app.text(R.id.tv_info_title));
        // Advisers are found by phone number.
        app.type(R.id.ct_input_msg, "13800000002").click(R.id.tv_search_info);
        assertEquals("用户0002", column(app, R.id.rcv_data1, R.id.tv_name));
        // Picking the search result adds that seeker as the job's adviser.
        SeekerData.tapRow(app, R.id.rcv_data1, 0, R.id.tv_select_data);
        assertEquals("添加成功", toast());
        assertEquals("已添加", column(app, R.id.rcv_data, R.id.tv_select_data));
        // the job's advisers now list the seeker
        app.back().back();
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_resolve);
        assertEquals("用户0002", column(app, R.id.rcv_data, R.id.tv_name));
        // two applications for the job, one waiting and one refused: the turned-down tab lists only the refused one
        for (int status = 1; status <= 3; status += 2) {
            JsonObject m = new JsonObject();
            m.addProperty("send_mid", Users.seeker("1380000000" + (2 + status)).get("mid").getAsInt());
            m.addProperty("mid", ent.get("mid").getAsInt());
            // jid is the enterprise's first job, the only one seeded here.
            m.addProperty("jid", StubServer.get().first("job", "mid", ent.get("mid").getAsInt()).get("jid").getAsInt());
            m.addProperty("msg_type", 1);
            m.addProperty("msg_status", status);
            StubServer.get().add("jobmsg", "msg_id", m);
        }
        app.back();
        // The invite entry opens the job's applicants, and both are listed at first.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_invite);
        assertEquals("用户0003|用户0005", column(app, R.id.rcv_data, R.id.tv_name));
        app.click(R.id.tv_turn_down);
        assertEquals("用户0005", column(app, R.id.rcv_data, R.id.tv_name));
    }

    @Test
    public void helperAnswersTheOwnersRequests() throws Exception {
        JsonObject ent = Users.enterprise("13900000001", "甲公司");
        // Two jobs are seeded so the two request types land on different jobs: a gets type 1 and b
        // gets type 2.
        int a = EnterpriseSeed.job(ent, "仓库管理员", 1, 2).get("jid").getAsInt(), b = EnterpriseSeed.job(ent, "夜班保安", 1, 2).get("jid").getAsInt();
        int helper = Users.seeker("13800000002").get("mid").getAsInt();
        String sess = ChatTest.Peer.login("13900000001");
        // Type 1 requests appear under the tv_jieda tab, and type 2 requests appear under
        // tv_supervision.
        ChatTest.Peer.post(sess, "app/jobhelperadd_async.wlt", "helper_type", "1", "helper_mid", "" + helper, "job_id", "" + a);
        ChatTest.Peer.post(sess, "app/jobhelperadd_async.wlt", "helper_type", "2", "helper_mid", "" + helper, "job_id", "" + b);
        AppRunner app = Users.signIn("13800000002").start(intent(AuthorMessActivity.class)).click(R.id.tv_jieda);
        assertEquals("仓库管理员", column(app, R.id.rcv_data, R.id.tv_title));
        // The request waits for the helper's answer.
        assertEquals("待同意", column(app, R.id.rcv_data, R.id.tv_status));
        // Accepting with a note stores the answer and turns the label to agreed.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_status).type(R.id.ct_notes_msg, "可以，周末答疑").click(R.id.btn_confirm);
        assertEquals("修改成功", toast());
        assertEquals("已同意", column(app, R.id.rcv_data, R.id.tv_status));
        // the supervision request is refused, which needs a reason
        app.click(R.id.tv_supervision);
        // Refusing with an empty note is blocked, and the dialog stays open.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_status).type(R.id.ct_notes_msg, "").click(R.id.btn_cancel);
        assertEquals("请您输入备注消息", toast());
        app.type(R.id.ct_notes_msg, "时间不够").click(R.id.btn_cancel);
        assertEquals("已拒", column(app, R.id.rcv_data, R.id.tv_status));
        // msg_status 3 on the stored helper row marks the refusal.
        assertEquals(3, StubServer.get().first("jobhelper", "job_id", b).get("msg_status").getAsInt());
    }

    @Test
    public void tagsForAJobRemark() throws Exception {
        JsonObject job = EnterpriseSeed.job(Users.enterprise("13900000001", "甲公司"), "仓库管理员", 1, 2);
        // The extras give the job's agent id, plus the title and category name the remark should
        // carry.
        AppRunner app = Users.signIn("13900000001").start(intent(EditJobPostTagsActivity.class)
                .putExtra("agent_id", job.get("agent_id").getAsInt()).putExtra("re_title", "仓管(夜班)").putExtra("re_catename", "夜班仓库管理"));
        // Saving before a category is picked is refused.
        app.click(R.id.tv_ok);
        assertEquals("自定义岗位分类ID不能为空", toast());
        app.click(R.id.tv_add_type);
        // Each tag is added through its own dialog.
        for (String s : new String[]{"仓储物流", "安保"}) app.click(R.id.tv_add_data).type(R.id.ct_msg, s).click(R.id.btn_confirm);
        assertEquals("仓储物流|安保", column(app, R.id.rcv_data, R.id.tv_title));
        // manage: rename the second, move it first, delete it
        app.click(R.id.tv_admin_data).click(R.id.tv_admin);
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        // The rename targets the ticked row.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.edit_info).type(R.id.ct_msg, "安保巡逻").click(R.id.btn_confirm);
        assertEquals("修改成功", toast());
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        ((TextView) app.row(R.id.rcv_data, 1).findViewById(R.id.ed_input_number)).setText("0");
        app.click(R.id.tv_save_data);
        assertEquals("已重新排序", toast());
        // Order 0 moves the renamed tag ahead of the other.
        assertEquals("安保巡逻|仓储物流", column(app, R.id.rcv_data, R.id.tv_title));
        // The renamed tag is now row 0, and ticking it selects it for deletion.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.cb_ok);
        app.click(R.id.tv_del).click(R.id.btn_confirm);
        assertEquals("删除成功", toast());
        assertEquals("仓储物流", column(app, R.id.rcv_data, R.id.tv_title));
        // pick the tag and save the remark
        app.back().clickRow(R.id.rcv_data, 0).clickRow(R.id.rcv_data, 0).click(R.id.tv_save_data);
        assertEquals("没有选择分类", toast());
        app.clickRow(R.id.rcv_data, 0).click(R.id.tv_save_data);
        // The chosen tag fills the remark screen's category field.
        assertEquals("仓储物流", app.text(R.id.tv_add_type));
        app.click(R.id.tv_ok);
        assertEquals("修改成功", toast());
        // The job's stored title takes the value passed as the re_title extra.
        assertEquals("仓管(夜班)", job.get("re_title").getAsString());
        // The job's tag_id points at the tag chosen above.
        assertEquals("仓储物流", StubServer.get().first("jobtag", "tag_id", job.get("tag_id").getAsInt()).get("tag_text").getAsString());
    }

    @Test
    public void studyScreens() throws Exception {
        Users.seeker("13800000002");
        AppRunner app = Users.signIn("13800000002").start(intent(StudyTrainActivity.class));
        // The list is stub sample data and is not seeded here, so only one known item is looked
        // for. The screen dump serves as the failure message.
        assertTrue(app.screen(), String.join("|", SeekerData.column(app.view(R.id.rcv_data), R.id.tv_msg)).contains("创业协会荣获8月社团新增业绩冠军"));
        app.click(R.id.llt_admin_association);
        assertTrue(app.describe(), app.top() instanceof AdminAssociationActivity);
        app.click(R.id.llt_team_pk_award);
        assertTrue(app.describe(), app.top() instanceof TeamPKAwardListActivity);
    }

    @Test
    public void myInfo() throws Exception {
        Users.seeker("13800000002");
        AppRunner app = Users.signIn("13800000002").start(intent(MyInfoMsgActivity.class));
        assertEquals("用户0002", app.text(R.id.tv_name));
        // The level label comes from the stub's default seeker data.
        assertEquals("等级：店长", app.text(R.id.tv_com_hr_info));
        app.click(R.id.btn_edit_user_info);
        assertTrue(app.describe(), app.top() instanceof UserInfoActivity);
    }
}
