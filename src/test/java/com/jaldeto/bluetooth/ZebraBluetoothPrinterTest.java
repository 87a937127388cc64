package com.jaldeto.bluetooth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zebra.sdk.printer.PrinterStatus;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class ZebraBluetoothPrinterTest extends PrintJobTestBase {

    @After
    public void paperBack() {
        PrinterStatus.paperOut = false;
    }

    /** Prints the visit's voucher on the Zebra printer; returns each status line the screen showed. */
    private List<String> printOnZebra() throws Exception {
        bluetooth(true);
        loginWithPrinter("rdbtnZebraPinter");
        visitWithVoucher();
        printDocument("Receipt voucher  1");
        String printout = play("click " + PRINTER_ADDRESS + "\nwait 3\nscreen");
        assertTrue(printout, printout.contains("activity: " + ZebraBluetoothPrinter.class.getName()));
        assertTrue(printout, printout.contains("\"Receipt voucher Cash\""));
        return printShown();
    }

    /** Presses Print on the open printer screen; returns each status line the screen showed. */
    private List<String> printShown() throws Exception {
        final List<String> shown = new ArrayList<>();
        ((TextView) app.find("mTextMessageTV")).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        play("click btnPrint");
        // the print task talks to the printer on its own thread, pausing between status lines
        for (int i = 0; i < 60 && !shown.contains("Not connected"); i++) {
            Thread.sleep(500);
            play("wait 1");
        }
        return shown;
    }

    @Test
    public void aVisitsReceiptVoucherAndSalesInvoiceArePrintedOnTheZebraPrinter() throws Exception {
        List<String> shown = printOnZebra();
        String sent = app.file("printer-zebra.txt");
        assertTrue(shown + sent, sent.startsWith("[image "));

        // a sales invoice made in the same visit: its line and totals, then a second image
        play("back\nwait 1");
        salesInvoice();
        String invoice = printDocument("Sales invoice  1") + play("wait 3\nscreen");
        assertTrue(invoice, invoice.contains("\"Sales invoice Cash\""));
        assertTrue(invoice, invoice.contains("TableTextView \"Sugar 2kg\"\n- TableTextView \"CTN\"\n- TableTextView \"2\"\n- TableTextView \"16\""));
        assertTrue(invoice, invoice.contains("tvNetTotal AppCompatTextView \"32.00\""));
        shown = printShown();
        sent = app.file("printer-zebra.txt");
        assertTrue(shown + sent, sent.split("\\[image ", -1).length == 3);
    }

    @Test
    public void aPrinterOutOfPaperIsToldAndPrintsNothing() throws Exception {
        PrinterStatus.paperOut = true;
        List<String> shown = printOnZebra();
        assertTrue(shown.toString(), shown.contains("Printer out of paper"));
        assertTrue(app.file("printer-zebra.txt").startsWith("no file"));
    }
}
