package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitLoginTest {
    @Test
    public void initThenQuickLogin() throws Exception {
        try (Host host = new Host()) {
            host.activity.init("GameRoot");
            assertEquals("1", Host.awaitUnity("OnInitCallBack", 1));
            host.activity.login();
            String login = Host.awaitUnity("OnLoginCallBack", 1);
            assertTrue(login, login.matches("1\\|[0-9a-f]+\\|guest\\d+\\|YOUR_SDK_APP_ID"));
        }
    }
}
