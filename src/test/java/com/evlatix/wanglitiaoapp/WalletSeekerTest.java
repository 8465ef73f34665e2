package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlatix.wanglitiaoapp.user.activity.account.UserBalanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletSeekerTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void bindCard() throws Exception {
        Users.seeker("13800000011");
        AppRunner app = Users.signIn("13800000011").click(R.id.tab_my_center);
        System.out.println("showing " + app.describe());
        app.click(R.id.llt_account);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_go_recharge);
        System.out.println("showing " + app.describe());
        app.click(R.id.iv_admin_account);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_create_account);
        System.out.println("showing " + app.describe());
    }
}
