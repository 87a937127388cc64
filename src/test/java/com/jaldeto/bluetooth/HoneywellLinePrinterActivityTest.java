/*
 * Prints a visit's receipt voucher and sales invoice on the Honeywell printer. Choosing it in
 * settings offers the line print service's installer, the printer is picked from the list once,
 * and each btnPrint adds an image to the capture file printer-honeywell.txt. The second print
 * reuses the printer kept from the first.
 */
package com.jaldeto.bluetooth;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HoneywellLinePrinterActivityTest extends PrintJobTestBase {

    @Test
    public void aVisitsReceiptVoucherAndSalesInvoiceArePrintedOnTheHoneywellPrinter() throws Exception {
        bluetooth(true);
        // loginWithPrinter returns the screen text after the setting is saved, and that text holds
        // the intent that leaves the app.
        String saved = loginWithPrinter("rdbtnHonywellBPinter");
        // the print service's installer is offered from the app's own cache, through its file provider
        assertTrue(saved, saved.contains("intent outside the app: android.intent.action.VIEW "
                + "content://com.jaldeto.onyxdistributionv2.provider/cache_files/LinePrintService.apk"));
        visitWithVoucher();
        salesInvoice();
        printDocument("Receipt voucher  1");
        String printout = play("click " + PRINTER_ADDRESS + "\nwait 3\nscreen");
        assertTrue(printout, printout.contains("activity: " + HoneywellLinePrinterActivity.class.getName()));
        assertTrue(printout, printout.contains("\"Receipt voucher Cash\""));
        assertTrue(printout, printout.contains("\"50.00\""));
        String status = play("click btnPrint\nwait 5\nscreen");
        // The status line shows that bytes reached the printer; the capture must then start with
        // an image marker.
        assertTrue(status, status.contains("Number of bytes sent to printer: "));
        String sent = app.file("printer-honeywell.txt");
        assertTrue(sent, sent.startsWith("[image "));

        // the invoice goes to the printer kept from the first print: its line and totals, then a second image
        String invoice = play("back\nwait 1") + printDocument("Sales invoice  1") + play("wait 3\nscreen");
        assertTrue(invoice, invoice.contains("\"Sales invoice Cash\""));
        assertTrue(invoice, invoice.contains("TableTextView \"Sugar 2kg\"\n- TableTextView \"CTN\"\n- TableTextView \"2\"\n- TableTextView \"16\""));
        assertTrue(invoice, invoice.contains("tvNetTotal AppCompatTextView \"32.00\""));
        status = play("click btnPrint\nwait 5\nscreen");
        assertTrue(status, status.contains("Number of bytes sent to printer: "));
        sent = app.file("printer-honeywell.txt");
        // The capture is not cleared between prints, so splitting on "[image " with limit -1 gives
        // three pieces only when exactly two images were sent: the voucher's, then the invoice's.
        assertTrue(sent, sent.split("\\[image ", -1).length == 3);
    }
}
