/*
 * Prints a visit's receipt voucher and sales invoice through BillReportActivity, once on a paired
 * Bixolon printer over Bluetooth and once on the built-in printer. page() pulls the laid-out text
 * of the report's web view through ShadowPageWebView, which @Config registers. printReport()
 * empties the printer capture before sending, so the file it reads holds only the new job. After
 * each Bixolon print, the document's PR_CNT column shows the print was counted once.
 */
package com.jaldeto.Reports.Report80mm;

import android.webkit.WebView;

import com.jaldeto.bluetooth.PrintJobTestBase;
import com.jaldeto.run.ShadowPageWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = ShadowPageWebView.class)
public class BillReportActivityTest extends PrintJobTestBase {

    /** The report screen's page, as its web view laid it out. */
    private String page() {
        // Shadow.extract reaches the shadow behind webView1, and its text() lines are joined with
        // newlines so that assertions can match whole lines.
        return String.join("\n", ((ShadowPageWebView) Shadow.extract((WebView) app.find("webView1"))).text());
    }

    /** Chooses Print on the report screen; returns the text of the PDF that reached the printer's socket. */
    private String printReport() {
        clearPrinter();
        // The screen dump only explains a failure; the printer file must begin with "PDF, ",
        // showing that a PDF reached the socket.
        String shown = play("menu mPrint\nwait 5\nscreen");
        String printed = app.file(com.jaldeto.run.AppDriver.PRINTER_FILE);
        assertTrue(printed + shown, printed.startsWith("PDF, "));
        return printed;
    }

    @Test
    public void aVisitsReceiptVoucherAndSalesInvoiceArePrintedFromThe80mmReportOnTheBixolonPrinter() throws Exception {
        bluetooth(true);
        loginToHome();
        loadData();
        // Bixolon is chosen and the paired printer is picked by its address from the search; the
        // next assertion confirms that the name and address reached APP_SETTINGS.
        play("menu mnu_AppSetting\nclick rdbtnBixilonPinter\nclick btn_SearchPairPrinter\nclick Printer (" + PRINTER_ADDRESS + ")\n"
                + "click btn_dialog_saveSetting\nwait 1");
        assertTrue(app.sql("SELECT PRINTER_NAME,PRINTER_ADDRESS FROM APP_SETTINGS"),
                app.sql("SELECT PRINTER_NAME,PRINTER_ADDRESS FROM APP_SETTINGS").contains("Printer|" + PRINTER_ADDRESS));
        openAppAgain();
        visitWithVoucher();
        salesInvoice();

        String report = printDocument("Receipt voucher  1");
        assertTrue(report, report.contains("activity: " + BillReportActivity.class.getName()));
        String page = page();
        assertTrue(page, page.contains("Stand-in Distribution Co.") && page.contains("Al Amal Grocery") && page.contains("Payment on account"));
        String printed = printReport();
        assertTrue(printed, printed.contains("Al Amal Grocery") && printed.contains("50") && printed.contains("Payment on account"));
        // One print of the voucher leaves PR_CNT at 1 in VOUCHER.
        assertEquals("PR_CNT\n1\n", app.sql("SELECT PR_CNT FROM VOUCHER"));

        report = printDocument("Sales invoice  1");
        assertTrue(report, report.contains("activity: " + BillReportActivity.class.getName()));
        printed = printReport();
        // Two cartons at 16 give the total of 32.
        assertTrue(printed, printed.contains("Sugar 2kg CTN 2 16") && printed.contains("Total 32"));
        assertEquals("PR_CNT\n1\n", app.sql("SELECT PR_CNT FROM BILLS_MST"));
    }

    @Test
    public void aSalesInvoiceIsPrintedFromThe48mmReportOnTheBuiltInPrinter() throws Exception {
        loginWithPrinter("rdbtnBuiltOnPinter");
        startVisit();
        salesInvoice();
        String report = printDocument("Sales invoice  1");
        assertTrue(report, report.contains("activity: " + BillReportActivity.class.getName()));
        String page = page();
        assertTrue(page, page.contains("\nMadina St., Amman\n") && page.contains("\nSugar 2kg CTN 2 16\n") && page.contains("\nTotal 32\n"));
        // the page is printed as a picture once it has settled (the screen's timer looks every second, on its own thread)
        play("menu mPrint\nwait 1");
        // Up to 20 tries, 500 ms apart (about 10 seconds), wait for the built-in printer's capture
        // to begin with an image marker; the asserted width is 384.
        String sent = app.file("printer-weipos.txt");
        for (int i = 0; i < 20 && !sent.startsWith("[image"); i++) {
            Thread.sleep(500);
            sent = app.file("printer-weipos.txt");
        }
        assertTrue(sent, sent.startsWith("[image 384x"));
    }
}
