package com.jaldeto.Reports.Report80mm;

import android.webkit.WebView;

import com.jaldeto.bluetooth.PrintJobTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillReportActivityTest extends PrintJobTestBase {

    @Test
    public void aVisitsReceiptVoucherOpensInThe80mmReportForTheBixolonPrinter() throws Exception {
        bluetooth(true);
        loginToHome();
        loadData();
        play("menu mnu_AppSetting\nclick rdbtnBixilonPinter\nclick btn_SearchPairPrinter\nclick Printer (" + PRINTER_ADDRESS + ")\n"
                + "click btn_dialog_saveSetting\nwait 1");
        assertTrue(app.sql("SELECT PRINTER_NAME,PRINTER_ADDRESS FROM APP_SETTINGS"),
                app.sql("SELECT PRINTER_NAME,PRINTER_ADDRESS FROM APP_SETTINGS").contains("Printer|" + PRINTER_ADDRESS));
        openAppAgain();
        visitWithVoucher();
        String report = printDocument("Receipt voucher  1");
        assertTrue(report, report.contains("activity: " + BillReportActivity.class.getName()));
        // the page is filled through the voucher bridge: the web view runs no script here, so its data is read as the page would
        Object bridge = shadowOf((WebView) app.find("webView1")).getJavascriptInterface("printer");
        assertTrue(String.valueOf(bridge), bridge instanceof VoucherHtmlInterFace);
        String lines = ((VoucherHtmlInterFace) bridge).printReportDTL();
        assertTrue(lines, lines.contains("Al Amal Grocery") && lines.contains("50") && lines.contains("Payment on account"));
        String header = ((VoucherHtmlInterFace) bridge).printReportHeader();
        assertTrue(header, header.contains("Stand-in Distribution Co."));
    }
}
