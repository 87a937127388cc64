/*
 * Opens the transfer log and the transfer-request report, first with nothing recorded and then
 * after a warehouse transfer request has been saved and sent. The _Auto_mobile_posting server
 * parameter is set to 1 before login. Sending is triggered by firing the next scheduled alarm by
 * hand through ShadowAlarmManager. The request report screen is started directly with an Intent
 * rather than through a menu.
 */
package com.jaldeto.Reports;

import android.content.Intent;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Transfer_Report_ActivityTest extends AppTestBase {

    @Test
    public void theSyncLogAndTheTransferRequestReportOpen() {
        loginToHome();
        play("menu transfer_rpt\nwait 1");
        assertTrue(app.current() instanceof Transfer_Report_Activity);
        // The log's header columns are the document type, then the transferred and not-transferred
        // counts.
        assertTrue(app.screen().contains("- TextView \"Doc type\"\n- TextView \"Transferred\"\n- TextView \"Not transferred\"\n"));
        play("back");

        // The screen is started by an explicit Intent from the current activity, not from a menu
        // entry.
        app.current().startActivity(new Intent(app.current(), RequestTransferReportActivity.class));
        play("wait 1");
        assertTrue(app.current() instanceof RequestTransferReportActivity);
        // nothing chosen: no PDF
        play("click fabShowReport\nwait 1");
        String screen = app.screen();
        assertTrue(screen, screen.contains("toast: Choose record"));
        assertTrue(app.current() instanceof RequestTransferReportActivity);
    }

    @Test
    public void aTransferRequestSentByTheAutomaticPostingIsLoggedAndPrinted() {
        // The parameter is set before login, so the session starts with it at 1.
        play("server param _Auto_mobile_posting 1");
        loginToHome();
        loadAllData();
        // Two cartons of Sugar 2kg are requested from the first warehouse entry of the spinner;
        // the alarm fired below is the next one scheduled after this save.
        play("click button1\nmenu mnu_rq_transfer\nwait 2\nmenu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 2\n"
                + "menu saveItems\nwait 1\nselect sp_RqWarehouse 1\nmenu saveItems\nwait 2");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Firing the next scheduled alarm runs its work at once instead of waiting for its time,
        // and the following wait lets that work finish.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        play("wait 5");

        play("menu transfer_rpt\nwait 1");
        String screen = app.screen();
        // the request's row: one transferred, none left, no error
        assertTrue(screen, screen.contains("gridBody GridView\n- TextView \"Warehouse transfer request\"\n- TextView \"1\"\n- TextView \"0\"\n"
                + "- TextView \"" + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date()) + "\"\n- TextView \"0\"\n"));
        play("back\nwait 1");

        app.current().startActivity(new Intent(app.current(), RequestTransferReportActivity.class));
        // Row 1 is selected before the report is asked for, because the first test shows the
        // report is refused when nothing is selected.
        play("wait 1\nclick 1\nclick fabShowReport\nwait 2");
        String pdf = app.file(Environment.getExternalStorageDirectory() + "/invoicesampleod.pdf");
        // The PDF lists the requested item by its code and name.
        assertTrue(pdf, pdf.contains("10007 Sugar 2kg"));
    }
}
