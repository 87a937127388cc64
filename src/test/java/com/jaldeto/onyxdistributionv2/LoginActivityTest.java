package com.jaldeto.onyxdistributionv2;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void firstStartAsksForTheServerAndKeepsWhatIsTyped() {
        String screen = app.screen();
        assertTrue(screen, screen.contains("activity: " + LoginActivity.class.getName()));
        assertTrue(screen, screen.contains("dialog: DialogSettings"));
        play("type edSettingsServerURL ${SERVER}\nclick btn_dialogSettings_Save");
        assertEquals("SERVER_URL\n" + app.server() + "\n", app.sql("SELECT SERVER_URL FROM APP_SETTINGS"));
    }

    @Test
    public void firstRunLoadsTheUsersThenTheDelegateReachesHome() {
        loginToHome();
        assertTrue(app.sql("SELECT U_ID FROM USERS WHERE WCODE_KEEPER=0").contains("\n1\n"));
    }
}
