/*
 * Drives a visit in the app, a cash sales invoice of four Orange juice 1L at 15 and a receipt
 * voucher of 100, then prints each on the normal printer and checks the text read back from the
 * PDF the viewer opens. The printer choice is saved in the settings before the visit starts.
 */
package com.jaldeto.Reports.Pdf;

import android.os.Environment;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ViewBill_ActivityTest extends AppTestBase {

    /** Selects the visit's document and prints it on the normal printer: the PDF opens in the viewer. */
    private String print(String document) {
        play("click " + document + "\nclick fabShowMenu\nwait 1\nmenu impl_bsPrint\nwait 2");
        assertTrue(app.screen(), app.current() instanceof ViewBill_Activity);
        // Both documents are read from this same path, so the PDF text is taken while its viewer
        // is open and before the next print.
        String pdf = app.file(Environment.getExternalStorageDirectory() + "/invoicesampleod.pdf");
        play("back\nwait 1");
        return pdf;
    }

    @Test
    public void anInvoiceAndAVoucherPrintAsPdfWithTheirLinesTotalsAndAmountInWords() {
        loginToHome();
        loadAllData();
        play("menu mnu_AppSetting\nwait 1\nclick rdbtnNormalPrinter\nclick btn_dialog_saveSetting\nwait 1");
        openVisit("Al Amal Grocery");
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash\nmenu browseItems\nwait 2\nclick Orange juice 1L\nwait 2\n"
                + "type ed_quantity 4\ntype ed_price 15\nmenu saveItems\nwait 1\nclick fabSave\nwait 2\n"
                + "click fabShowMenu\nwait 1\nmenu impl_bsRecitVoucher\nwait 2\ntype ed_amount 100\nmenu saveItems\nwait 2");

        // The dd/MM/yyyy pattern uses an English locale so its digits can be matched against the
        // date printed in both headers.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(new java.util.Date());
        // Total 60 is 4 × 15, and the net amount of 57 is that total less the discount of 3. In
        // the pattern, (?s) lets .* cross the PDF's line breaks, and each " ?" accepts a label and
        // value with or without a space between them.
        String invoice = print("Sales invoice  1");
        // the header, the line (code, name, unit, quantity, free, price, VAT, discount, amount) and the totals
        assertTrue(invoice, invoice.contains("Invoice Cash\n Customer name : Al Amal GroceryDoc no. : 1\n Date : " + today)
                && invoice.contains("10004 Orange juice 1LCTN401500.7560")
                && invoice.matches("(?s).*Total ?60\n Discount ?3\n Bill discount ?0\n VAT ?0\n Other charges ?0.0\n Net amount ?57\n.*"));
        // The voucher's amount of 100 is also checked spelled out with its currency name, in the
        // same PDF.
        String voucher = print("Receipt voucher  1");
        assertTrue(voucher, voucher.contains("Receipt voucher Cash\n Doc no. : 1Date : " + today + "\n Customer name : Al Amal Grocery\n"
                + " Amount : 100.0Currency : JOD\n One Hundred Jordanian Dinar\n"));
    }
}
