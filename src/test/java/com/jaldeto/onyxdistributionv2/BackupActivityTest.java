/*
 * Checks backups of the app database. A manual backup shows in the backup list, restoring it
 * brings back an earlier settings value, the backup login code opens the list directly, and
 * automatic posting writes a backup on each login. The top margin in APP_SETTINGS is the marker: 5
 * before the backup, 9 after it, and 5 again once the backup is restored.
 */
package com.jaldeto.onyxdistributionv2;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackupActivityTest extends AppTestBase {

    private static final String MARGIN = "SELECT MRGN_TOP FROM APP_SETTINGS";

    private void setTopMargin(String value) {
        play("menu mnu_AppSetting\nwait 1\ntype edMrgnTop " + value + "\nclick btn_dialog_saveSetting\nwait 1");
    }

    @Test
    public void aBackupIsListedAndRestoringItBringsTheDatabaseBack() {
        loginToHome();
        setTopMargin("5");
        play("menu backUp\nwait 1\nmenu mnu_backupdata\nwait 1");
        assertTrue(app.current() instanceof BackupActivity);
        String screen = app.screen();
        // The file name is manual, then 17 digits, then .db. The (?s) flag lets the dots span the
        // dump's many lines.
        assertTrue(screen, screen.matches("(?s).*tv_filenamebackupitm TextView \"manual\\d{17}\\.db\".*"));
        play("back");

        setTopMargin("9");
        assertEquals("MRGN_TOP\n9\n", app.sql(MARGIN));
        // button1 is the positive button of the confirm dialog that restoring asks for.
        play("menu backUp\nwait 1\nclick tv_filenamebackupitm\nclick btn_restore\nclick button1\nwait 1");
        assertTrue(app.screen().contains("toast: " + app.current().getString(R.string.msg_restoresuccess)));
        assertEquals("MRGN_TOP\n5\n", app.sql(MARGIN));
    }

    @Test
    public void theBackupLoginCodeOpensTheBackupsAndRestoreWantsOneChosen() {
        firstRun();
        // backup is typed as the password on the first-run login to open the backup screen.
        play("type edUserPass backup\nclick btOk\nwait 1");
        assertTrue(app.current() instanceof BackupActivity);
        // Restoring with no file chosen gives only the select-a-backup toast.
        play("click btn_restore");
        assertTrue(app.screen().contains("toast: " + app.current().getString(R.string.msg_restoreselect)));
        play("menu mnu_backupdata\nwait 1");
        assertTrue(app.screen().contains("tv_filenamebackupitm"));
    }

    @Test
    public void withAutomaticPostingEachLoginWritesABackup() {
        // Turning on _Auto_mobile_posting makes the login alone write a backup whose name starts
        // with login.
        play("server param _Auto_mobile_posting 1");
        loginToHome();
        play("menu backUp\nwait 1");
        String screen = app.screen();
        assertTrue(screen, screen.matches("(?s).*tv_filenamebackupitm TextView \"login\\d{17}\\.db\".*"));
    }
}
