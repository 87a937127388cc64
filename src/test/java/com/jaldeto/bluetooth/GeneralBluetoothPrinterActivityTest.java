/*
 * Prints through the generic Bluetooth printer path: printing a document opens DeviceListActivity,
 * picking the paired printer shows the printout screen, and btnPrint sends ESC/POS bytes that
 * sent() returns. The chosen address is kept in shared preferences, so later prints go straight to
 * the printout. A second test turns on the line-total column in settings and checks a quotation's
 * total. A third checks the list's message when nothing is paired.
 */
package com.jaldeto.bluetooth;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeneralBluetoothPrinterActivityTest extends PrintJobTestBase {

    @Test
    public void aVisitsReceiptVoucherAndSalesInvoiceArePrintedOnThePairedPrinterChosenInTheList() throws Exception {
        bluetooth(true);
        loginWithPrinter("rdbtnBluetoothPinter");
        visitWithVoucher();
        salesInvoice();
        String list = printDocument("Receipt voucher  1");
        assertTrue(list, list.contains("activity: " + DeviceListActivity.class.getName()));
        // Picking the printer by its address opens the printout screen, and the dump is taken
        // three seconds later.
        String printout = play("click " + PRINTER_ADDRESS + "\nwait 3\nscreen");
        assertTrue(printout, printout.contains("tvReportTitle AppCompatTextView \"Receipt voucher Cash\""));
        assertTrue(printout, printout.contains("TableTextView \"Baqalat Al Amal\""));
        assertTrue(printout, printout.contains("tvNetTotal AppCompatTextView \"50.00\""));
        play("click btnPrint\nwait 3");
        byte[] sent = sent();
        // ESC @ starts the printout, then the receipt goes as a raster image (GS v 0) of 576 dots a line
        assertArrayEquals(new byte[]{27, 64}, java.util.Arrays.copyOf(sent, 2));
        int raster = new String(sent, "ISO-8859-1").indexOf("\u001dv0");
        // The raster command starts at GS, followed by "v", "0", the mode byte and, at offset 4,
        // the low width byte: 72 bytes times 8 dots gives the 576 dots noted above. A total above
        // 10000 bytes shows that image data followed.
        assertTrue(sent.length + " bytes", raster > 0 && sent[raster + 4] == 72 && sent.length > 10000);
        // The address picked in the list is stored under PrinterAddress in OnysDistSharedPrefv2.
        assertEquals(PRINTER_ADDRESS, app.current().getSharedPreferences("OnysDistSharedPrefv2", Context.MODE_PRIVATE).getString("PrinterAddress", ""));

        // the invoice goes to the printer kept from the first print: its line and totals, then its raster
        clearPrinter();
        play("back\nwait 1");
        // No address is clicked here: the print goes on from the stored address, and the screen
        // dump is appended to the report's text.
        String invoice = printDocument("Sales invoice  1") + play("wait 3\nscreen");
        assertTrue(invoice, invoice.contains("tvReportTitle AppCompatTextView \"Sales invoice Cash\""));
        assertTrue(invoice, invoice.contains("TableTextView \"Sugar 2kg\"\n- TableTextView \"CTN\"\n- TableTextView \"2\"\n- TableTextView \"16\""));
        assertTrue(invoice, invoice.contains("tvNetTotal AppCompatTextView \"32.00\""));
        play("click btnPrint\nwait 3");
        sent = sent();
        raster = new String(sent, "ISO-8859-1").indexOf("\u001dv0");
        // For the invoice, only the presence of the raster command and the total size are checked.
        assertTrue(sent.length + " bytes", raster >= 0 && sent.length > 10000);
    }

    @Test
    public void aQuotationsLineTotalIsPrintedRounded() {
        bluetooth(true);
        loginToHome();
        loadData();
        // the line total's column shown: the check box of the settings' last column row
        play("menu mnu_AppSetting\nclick rdbtnBluetoothPinter\nwait 1");
        // The settings' column table is found by its resource id in the current activity.
        TableLayout columns = app.current().findViewById(com.jaldeto.onyxdistributionv2.R.id.table_layout);
        ((CheckBox) ((TableRow) columns.getChildAt(columns.getChildCount() - 1)).getChildAt(2)).performClick();
        play("click btn_dialog_saveSetting\nwait 1");
        openAppAgain();
        startVisit();
        // three bags of rice at 4.80
        play("click fabShowMenu\nwait 1\nmenu impl_bsQuotation\nwait 2\n"
                + "menu browseItems\nwait 2\nclick Egyptian rice 5kg\nwait 2\ntype ed_quantity 3\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2");
        // The device list is answered with the printer's address, then the printout screen is
        // read.
        String quotation = printDocument("Quotation  1") + play("click " + PRINTER_ADDRESS + "\nwait 3\nscreen");
        // Three bags at 4.8 must show a line total of exactly 14.4, not a longer floating-point
        // tail.
        assertTrue(quotation, quotation.contains("TableTextView \"4.8\"\n- TableTextView \"14.4\"\n"));
    }

    @Test
    public void withNoPairedPrinterTheListSaysSo() throws Exception {
        // With Bluetooth reporting no paired device, the list shows print_none_paired in place of
        // printers.
        bluetooth(false);
        loginWithPrinter("rdbtnBluetoothPinter");
        visitWithVoucher();
        String list = printDocument("Receipt voucher  1");
        assertTrue(list, list.contains("activity: " + DeviceListActivity.class.getName()));
        assertTrue(list, list.contains("\"" + app.current().getString(com.jaldeto.onyxdistributionv2.R.string.print_none_paired) + "\""));
    }
}
