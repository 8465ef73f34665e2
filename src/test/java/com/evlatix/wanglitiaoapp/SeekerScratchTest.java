package com.evlatix.wanglitiaoapp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeekerScratchTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void look() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        System.out.println("showing " + app.describe());
        app.click(R.id.tab_part_time);
        System.out.println("showing " + app.describe());
        app.click(R.id.tab_my_center);
        System.out.println("showing " + app.describe());
    }
}
