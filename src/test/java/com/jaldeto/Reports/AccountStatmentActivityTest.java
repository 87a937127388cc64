package com.jaldeto.Reports;

import android.os.Environment;

import com.jaldeto.Reports.Pdf.ViewBill_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AccountStatmentActivityTest extends AppTestBase {

    @Test
    public void theStatementIsMadeIntoAPdfShownAndShared() {
        loginToHome();
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 15\nback\nwait 1\nmenu customerData\nwait 2\nlongclick Al Noor Supermarket\nwait 1\nmenu bsStatementAccount\nwait 2");
        assertTrue(app.current() instanceof AccountStatmentActivity);
        String screen = app.screen();
        assertTrue(screen, screen.contains("tv_c_name AppCompatTextView \"Al Noor Supermarket\""));

        play("click Fb_acc_brows\nwait 3");
        // the PDF is written on a plain thread, which a loaded machine may not finish within the wait
        for (int i = 0; i < 20 && !(app.current() instanceof ViewBill_Activity); i++) play("wait 1");
        assertTrue(app.current() instanceof ViewBill_Activity);
        String dir = Environment.getExternalStorageDirectory().getPath();
        String pdf = app.file(dir + "/invoicesampleod.pdf");
        assertTrue(pdf, pdf.startsWith("PDF, 1 page(s)\nAccount statement-Al Noor Supermarket\n"));
        // the page rendered for the screen, by a background task that a loaded machine may run late
        for (int i = 0; i < 20 && !app.file(dir).contains("0Bill.jpg"); i++) play("wait 1");
        assertTrue(app.file(dir), app.file(dir).contains("0Bill.jpg"));

        String shared = app.step("menu action_print");
        assertTrue(shared, shared.contains("intent outside the app: android.intent.action.CHOOSER"));
    }
}
