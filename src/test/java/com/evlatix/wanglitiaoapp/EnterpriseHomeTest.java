package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertTrue;

import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void tabs() throws Exception {
        Users.enterprise("13900000001", "甲公司");
        AppRunner app = Users.signIn("13900000001");
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity);
        for (int id : new int[]{R.id.tab_position, R.id.tab_msg, R.id.tab_my_center}) {
            app.click(id);
            System.out.println("showing " + app.describe());
        }
    }
}
