/*
 * Covers the login screen. It checks the first-start server dialog, field checks in a fixed order,
 * the device serial, refusal of a newer database, the language restart, an unknown device, a
 * stopped server and the maintenance codes typed as passwords. Several tests change
 * SQLiteTools.database directly, then relaunch or log in and read tables back through app.sql.
 * LOGIN_FIELDS fills the four fields before the password so that only the field under test is
 * wrong.
 */
package com.jaldeto.onyxdistributionv2;

import android.widget.TextView;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.run.AppTestBase;
import com.jaldeto.update.UpdateLocalDatabaseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private static final String LOGIN_FIELDS = "type edYear 2026\ntype edActiveNo 1\ntype edBranchNo 1\ntype edUserId 1\n";

    private String text(int id) {
        return app.current().getString(id);
    }

    /**
     * String.valueOf turns a null error into the text null, so a missing error fails assertEquals
     * with a readable message.
     */
    private String error(String field) {
        return String.valueOf(((TextView) app.find(field)).getError());
    }

    @Test
    public void firstStartAsksForTheServerAndKeepsWhatIsTyped() {
        String screen = app.screen();
        assertTrue(screen, screen.contains("activity: " + LoginActivity.class.getName()));
        assertTrue(screen, screen.contains("dialog: DialogSettings"));
        // The server placeholder is filled in by the play step; the stored URL must equal
        // app.server().
        play("type edSettingsServerURL ${SERVER}\nclick btn_dialogSettings_Save");
        assertEquals("SERVER_URL\n" + app.server() + "\n", app.sql("SELECT SERVER_URL FROM APP_SETTINGS"));
    }

    @Test
    public void firstRunLoadsTheUsersThenTheDelegateReachesHome() {
        loginToHome();
        assertTrue(app.sql("SELECT U_ID FROM USERS WHERE WCODE_KEEPER=0").contains("\n1\n"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAWrongUserAndAWrongPassword() {
        firstRun();
        // The steps fix one field at a time. An empty year is caught first, then an empty
        // password, then unknown user 9, then wrong password 999.
        play("type edYear \ntype edUserPass 123\nclick btOk");
        assertEquals(text(R.string.msg_enter_year), error("edYear"));
        play(LOGIN_FIELDS + "type edUserPass \nclick btOk");
        assertEquals(text(R.string.msg_enter_user_pass), error("edUserPass"));
        play(LOGIN_FIELDS + "type edUserId 9\ntype edUserPass 123\nclick btOk");
        assertEquals(text(R.string.msg_user_validation), error("edUserId"));
        play(LOGIN_FIELDS + "type edUserPass 999\nclick btOk");
        assertEquals(text(R.string.msg_valid_password), error("edUserPass"));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void theSerialButtonShowsTheDeviceSerial() {
        // Cancelling the server dialog first uncovers the serial button.
        play("click btn_dialogSettings_Cancel\nclick ivIMEcode");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Device Serial\"") && screen.contains("\"" + com.jaldeto.run.AppDriver.DEVICE_SERIAL + "\""));
    }

    @Test
    public void aDatabaseOfANewerAppIsRefused() {
        firstRun();
        // the database as a newer app version leaves it: its version is the column name of TbUpdateDb
        SQLiteTools.database.execSQL("DROP TABLE TbUpdateDb");
        // The version sits in the column name. V3300 is higher than what this app writes, and the
        // alert names it with ( 1 ).
        SQLiteTools.database.execSQL("CREATE TABLE TbUpdateDb (V3300 INTEGER)");
        app.launch();
        String screen = app.screen();
        assertTrue(screen, screen.contains(text(R.string.msg_VerNoLessThanCurntVerApp_Alert) + " ( 1 )"));
        android.app.Activity refused = app.current();
        play("click confirm_button");
        // Confirming finishes the refused activity and leaves the newer table as it was.
        assertTrue(refused.isFinishing());
        assertTrue(app.sql("SELECT * FROM TbUpdateDb").startsWith("V3300"));
    }

    @Test
    public void theLanguageChangeRestartsTheAppInTheChosenLanguage() {
        loginToHome();
        // Saving the language ends the process. The driver restarts the splash screen, which leads
        // to login in Arabic.
        String out = play("menu mnu_change_language\nclick rdArabic\nclick btn_dialog_saveLang\nwait 2");
        assertTrue(out, out.contains("process ended; restarted " + Splash_Activity.class.getName()));
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("ar", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void anUnknownDeviceIsNotAuthorized() {
        // A Robolectric shadow changes the device id before the relaunch. The first run then finds
        // the device unauthorized and loads no users.
        shadowOf((android.telephony.TelephonyManager) app.current().getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("STRANGER-42");
        app.launch();
        firstRun();
        String screen = app.screen();
        assertTrue(screen, screen.contains(text(R.string.ms_device_not_authorized)));
        assertEquals("n\n0\n", app.sql("SELECT COUNT(*) n FROM USERS"));
    }

    @Test
    public void withTheServerStoppedTheFirstRunSaysSoAndChangesNothing() {
        // With the server stopped, the first run shows a connection error and writes neither users
        // nor parameters.
        server.stop();
        firstRun();
        String screen = app.screen();
        assertTrue(screen, screen.contains(text(R.string.msg_Error_Connection)));
        assertEquals("n\n0\n", app.sql("SELECT COUNT(*) n FROM USERS"));
        assertEquals("n\n0\n", app.sql("SELECT COUNT(*) n FROM PARAMETERS"));
    }

    @Test
    public void theMaintenanceCodesDoWhatTheLoginSays() {
        firstRun();
        // urlconfig3242 reopens the server dialog instead of logging in.
        play("type edUserPass urlconfig3242\nclick btOk");
        assertTrue(app.screen().contains("dialog: DialogSettings"));
        play("click btn_dialogSettings_Cancel");
        // upviews rebuilds the views
        SQLiteTools.database.execSQL("DROP VIEW IF EXISTS V_ALL_ITEMS");
        // V_ALL_ITEMS is dropped above, so all nine views being present shows that upviews rebuilt
        // it.
        String out = play(LOGIN_FIELDS + "type edUserPass upviews\nclick btOk");
        assertEquals(out, "n\n9\n", app.sql("SELECT COUNT(*) n FROM sqlite_master WHERE type='view' AND name IN ('V_ITEM_MOVEMENT', "
                + "'V_ITEM_MOVEMENT_WITHOUT_UNIT', 'V_ITEM_MOVEMENT_WITH_UNIT', 'V_ITEMS_DTLS_WITH_QTY_ONLY', 'V_ITEMS_DTLS_ONLY', "
                + "'REPORT_ANALATYICAL', 'REPORT_ANALATYICAL_DTL', 'V_ALL_ITEMS', 'V_CUSTOMERS_IN_PLAN')"));
        // upt123 brings the tables up to date
        SQLiteTools.database.execSQL("DROP TABLE TbUpdateDb");
        // TbUpdateDb is dropped above; upt123 recreates it with the V3242 column.
        play(LOGIN_FIELDS + "type edUserPass upt123\nclick btOk");
        assertTrue(app.sql("SELECT * FROM TbUpdateDb").startsWith("V3242"));
        // init3242 opens the first-run set-up
        play(LOGIN_FIELDS + "type edUserPass init3242\nclick btOk");
        // init3242 opens the update screen with Type_of_update 1, and login is no longer in the
        // dump.
        assertTrue(app.current() instanceof UpdateLocalDatabaseActivity);
        assertEquals(1, app.current().getIntent().getIntExtra("Type_of_update", 0));
        assertFalse(app.screen().contains("activity: " + LoginActivity.class.getName()));
    }
}
