package com.jaldeto.Reports;

import android.content.Intent;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Transfer_Report_ActivityTest extends AppTestBase {

    @Test
    public void theSyncLogAndTheTransferRequestReportOpen() {
        loginToHome();
        play("menu transfer_rpt\nwait 1");
        assertTrue(app.current() instanceof Transfer_Report_Activity);
        assertTrue(app.screen().contains("- TextView \"Doc type\"\n- TextView \"Transferred\"\n- TextView \"Not transferred\"\n"));
        play("back");

        app.current().startActivity(new Intent(app.current(), RequestTransferReportActivity.class));
        play("wait 1");
        assertTrue(app.current() instanceof RequestTransferReportActivity);
        // nothing chosen: no PDF
        play("click fabShowReport\nwait 1");
        String screen = app.screen();
        assertTrue(screen, screen.contains("toast: Choose record"));
        assertTrue(app.current() instanceof RequestTransferReportActivity);
    }
}
