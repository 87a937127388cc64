/*
 * Exports the delegate's movement totals as a PDF from two places: the movement screen opened from
 * the drawer and the home Transactions tab. Both exports must open the PDF viewer on a one-page
 * report where every movement amount is 0.0.
 */
package com.jaldeto.onyxdistributionv2.Delegate;

import android.os.Environment;

import com.jaldeto.Reports.Pdf.ViewBill_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class DelegateMovement_ActivityTest extends AppTestBase {

    /**
     * The export writes here under external storage, and both exports read the same path.
     */
    private static final String PDF = "/invoicesampleod.pdf";

    private void exportShowsThePdf() {
        play("click fabShowReport\nwait 3");
        assertTrue(app.current().getClass().getName(), app.current() instanceof ViewBill_Activity);
        // The driver's file step turns the PDF into its page count followed by its text.
        String pdf = app.file(Environment.getExternalStorageDirectory() + PDF);
        assertTrue(pdf, pdf.startsWith("PDF, 1 page(s)\nDelegate movement\n Delegate : Ahmad Saleh\n"));
        // With no documents made, each movement type is listed with 0.0.
        assertTrue(pdf, pdf.contains(" Movement typeAmount\n Cash sales0.0\n Credit sales0.0\n Cash sales return0.0\n"
                + " Credit sales return0.0\n Cash receipt voucher0.0\n Bank receipt voucher0.0\n"));
    }

    @Test
    public void theTotalsFromTheDrawerAndTheTransactionsTabAreExportedAsAPdf() {
        loginToHome();
        play("menu movement\nwait 1");
        assertTrue(app.current() instanceof DelegateMovement_Activity);
        // The screen already lists the cash receipt voucher at 0.0 before any export.
        assertTrue(app.screen().contains("- TextView \"Cash receipt voucher\"\n- TextView \"0.0\"\n"));
        exportShowsThePdf();

        // The two backs leave the viewer and the movement screen so the Transactions tab is
        // reached from home.
        play("back\nback\nmenu Transactions\nwait 1");
        // Deleting the first export makes the second check read a file the second export wrote,
        // not the old one.
        new java.io.File(Environment.getExternalStorageDirectory() + PDF).delete();
        exportShowsThePdf();
    }
}
