/*
 * Drives the seeker's profile screens through the app and checks the result twice: on the screens,
 * and in the seeded user row that the stub server holds. The test starts the shared stub server
 * and resets it, so only rows created in the test are present. The change helper clicks a profile
 * row, types into the one-field editor and saves. The steps are chained on one AppRunner, so each
 * assertion reads whatever screen the previous step left on top.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.SeekerData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The seeker's personal profile, from the "my" tab: avatar, nickname, real name, ID number, sex, birth month. */
@RunWith(RobolectricTestRunner.class)
public class SeekerProfileTest {
    @Before
    public void server() throws Exception {
        // start is called before every test and reset right after, so each test begins from reset
        // state rather than from rows an earlier test left behind.
        StubServer.start();
        StubServer.get().reset();
    }


    /** Opens the one-field editor from a row of the profile, types and saves. */
    static AppRunner change(AppRunner app, int row, String value) {
        return app.click(row).type(R.id.ct_msg, value).click(R.id.tv_saveData);
    }

    @Test
    public void editMyProfile() throws Exception {
        // The returned object is checked again after the app saves, so the final assertions expect
        // the stub server to update this same object.
        JsonObject me = Users.seeker("13800000001");
        me.addProperty("name", "求职者0001");
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_my_center);
        assertEquals("求职者0001", app.text(R.id.tv_name));
        app.click(R.id.rv_myPhoto);
        photo(app, R.id.llt_photo);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        change(app, R.id.llt_name, "小张");
        change(app, R.id.llt_setName, "张三");
        change(app, R.id.llt_set_card_id, "12345");
        // The malformed ID number is refused and the editor stays open, which is why the next line
        // types into ct_msg again without clicking the row.
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        app.type(R.id.ct_msg, "11010519491231002X").click(R.id.tv_saveData);
        tap(app.click(R.id.llt_gender), "女");
        pick(app.click(R.id.llt_date_of_birth), 1990, 1);
        // All five edited values are read back from the profile screen before the save on the next
        // step sends them.
        assertEquals("小张|张三|11010519491231002X|女|1990-01", app.text(R.id.tv_nick) + "|" + app.text(R.id.tv_myname) + "|"
                + app.text(R.id.tv_card_id) + "|" + app.text(R.id.tv_gender) + "|" + app.text(R.id.tv_date_of_birth));
        app.click(R.id.tv_saveData);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", app.click(R.id.iv_hide).text(R.id.tv_name));
        assertTrue(app.describe(), app.click(R.id.iv_resume_edit).top() instanceof com.evlatix.wanglitiaoapp.user.activity.ResumeListActivity);
        app.back();
        // The screen showed 女, and the stored row is expected to hold sex 2 and the birth month as
        // 1990-01.
        assertEquals("小张|2|1990-01|11010519491231002X", me.get("nick").getAsString() + "|" + me.get("sex").getAsInt() + "|"
                + me.get("birthday").getAsString() + "|" + me.get("idcode").getAsString());
        assertTrue(me.get("icon").getAsString().startsWith("upload/"));

        // Once a real name has been saved, the real-name row no longer opens the editor and shows
        // this toast instead.
        app.click(R.id.rv_myPhoto).click(R.id.llt_setName);
        assertEquals("真实姓名无权限修改，请联系管理员修改", ShadowToast.getTextOfLatestToast());
    }
}
