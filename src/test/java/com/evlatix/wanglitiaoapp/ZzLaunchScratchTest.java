package com.evlatix.wanglitiaoapp;

import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** TEMPORARY scratch (launch helper): hunts a flaky stall; to be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ZzLaunchScratchTest {
    @Test
    public void loop() throws Exception {
        for (int i = 0; i < 150; i++) {
            StubServer.start();
            StubServer.get().reset();
            com.evlatix.wanglitiaoapp.util.InstallUtils.removeInstallTime(org.robolectric.RuntimeEnvironment.getApplication());
            AppRunner app = AppRunner.launch().click(R.id.tv_agree);
            if (!(app.top() instanceof UserLoginActivity)) {
                System.out.println("SCR STALL iter " + i + " " + app.describe());
                app.settle();
                System.out.println("SCR after " + app.describe());
            }
        }
    }
}
