package com.jaldeto.run;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: each test starts the server stand-in on 127.0.0.1 and the app from its launcher, and plays
 * the user's steps through AppDriver, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected AppDriver app;

    @Before
    public void startApp() {
        server = StandInServer.start(0);
        app = new AppDriver(server);
        app.launch();
    }

    @After
    public void stopServer() {
        // the run ends with the test: its screens, services and threads
        app.kill();
        server.stop();
    }

    /** Plays the steps (one a line) and returns what they printed. */
    protected String play(String steps) {
        StringBuilder out = new StringBuilder();
        for (String line : steps.split("\n")) out.append(app.step(line));
        return out.toString();
    }

    /** First start: the server address typed into the settings dialog, then the first-run set-up from the login. */
    protected void firstRun() {
        play("type edSettingsServerURL ${SERVER}\n"
                + "click btn_dialogSettings_Save\n"
                + "type edYear 2026\ntype edActiveNo 1\ntype edBranchNo 1\ntype edUserId 1\ntype edUserPass 123\n"
                + "click btOk\nwait 1\nclick btnUpdate\nwait 5");
        // on a busy machine the download takes longer: the app restarts once it is done
        for (int i = 0; i < 30 && app.current() instanceof com.jaldeto.update.UpdateLocalDatabaseActivity; i++) play("wait 1");
    }

    /** First run, then the delegate's login: the home screen is up. */
    protected void loginToHome() {
        firstRun();
        play("type edUserPass 123\nclick btOk\nwait 3");
        assertTrue(app.current().getClass().getName(), app.current() instanceof com.jaldeto.main.StartActivity);
    }

    /** The delegate's full data update from the drawer (customers, items, stock, prices, plan), back on the home screen. */
    protected void loadAllData() {
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 20");
        // back (a message of the home screen may stand over the update screen first)
        for (int i = 0; i < 3 && !(app.current() instanceof com.jaldeto.main.StartActivity); i++) play("back\nwait 1");
        // the app opened again: the home screen shows the customers that came down
        app.launch();
        play("type edUserPass 123\nclick btOk\nwait 3");
        assertTrue(app.current().getClass().getName(), app.current() instanceof com.jaldeto.main.StartActivity);
    }

    /** From the home screen: the customer's menu, its visit opened, and the visit's document menu up. */
    protected void openVisit(String customerName) {
        // button1: the device's "no Google Play services" message, where it shows
        play("click button1\nclick " + customerName + "\nwait 1\nmenu bsOpenVisit\nwait 2\nclick button1\n"
                + "menu menu_open_visit\nwait 2\nclick confirm_button\nwait 2");
    }
}
