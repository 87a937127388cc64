package com.jaldeto.bluetooth;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HoneywellLinePrinterActivityTest extends PrintJobTestBase {

    @Test
    public void aVisitsReceiptVoucherIsPrintedOnTheHoneywellPrinter() throws Exception {
        bluetooth(true);
        loginWithPrinter("rdbtnHonywellBPinter");
        visitWithVoucher();
        printDocument("Receipt voucher  1");
        String printout = play("click " + PRINTER_ADDRESS + "\nwait 3\nscreen");
        assertTrue(printout, printout.contains("activity: " + HoneywellLinePrinterActivity.class.getName()));
        assertTrue(printout, printout.contains("\"Receipt voucher Cash\""));
        assertTrue(printout, printout.contains("\"50.00\""));
        String status = play("click btnPrint\nwait 5\nscreen");
        assertTrue(status, status.contains("Number of bytes sent to printer: "));
        String sent = app.file("printer-honeywell.txt");
        assertTrue(sent, sent.startsWith("[image "));
    }
}
