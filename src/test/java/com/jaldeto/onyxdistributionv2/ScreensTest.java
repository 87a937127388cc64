package com.jaldeto.onyxdistributionv2;

import android.app.Activity;
import android.content.Intent;

import com.jaldeto.Reports.BillsReport.BillsDetailsReport;
import com.jaldeto.Reports.BillsReport.VoucherDetailActivity;
import com.jaldeto.Reports.VisitReports.VisitDetailsReport;
import com.jaldeto.onyxdistributionv2.Transactions.DocDataFromServerActivity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The screens that no job's path opens: each started as its caller starts it, its layout's main views there. */
public class ScreensTest extends AppTestBase {

    /** Starts the screen from the one on top, as its caller does, and returns what shows. */
    private String open(Intent intent, String... views) {
        app.current().startActivity(intent);
        String screen = play("wait 1\nscreen");
        for (String v : views) assertTrue(v + " in\n" + screen, ("\n" + screen).contains("\n" + v + " "));
        return screen;
    }

    private Intent to(Class<? extends Activity> cls) {
        return new Intent(app.current(), cls);
    }

    @Test
    public void eachScreenShowsItsLayout() {
        loginToHome();
        // the report lists' detail screens, with the extras of a document's row
        open(to(BillsDetailsReport.class).putExtra("bill_serial", "7").putExtra("bill_no", "7").putExtra("bill_ser", "107")
                .putExtra("bill_date", "18/12/2026").putExtra("bill_cur", "JOD").putExtra("bill_total", "12.5")
                .putExtra("custName", "Al Amal Grocery").putExtra("CUST_Code", "1001").putExtra("reqId", "4")
                .putExtra("DocType", "4").putExtra("screenName", "Sales - 7"),
                "tv_bdtl_no", "tv_bdtl_cust", "tv_bdtl_total", "table_bdtl_lines");
        play("back");
        open(to(VoucherDetailActivity.class).putExtra("Doc_No", "3").putExtra("Doc_ser", "103")
                .putExtra("custName", "Al Amal Grocery").putExtra("CUST_Code", "1001"),
                "tv_vdtl_no", "tv_vdtl_cust", "tv_vdtl_amount", "tv_vdtl_posted");
        play("back");
        open(to(VisitDetailsReport.class).putExtra("visit_no", "1").putExtra("visit_date", "18/12/2026")
                .putExtra("custName", "Al Amal Grocery").putExtra("screenName", "Visit report - 1"),
                "tv_visdtl_no", "tv_visdtl_cust", "table_visdtl_docs");
        play("back");
        // the return's "from a document on the server" button
        open(to(DocDataFromServerActivity.class).putExtra("DocNo", "0").putExtra("DocType", 0),
                "radioGroupBillType", "edDocSerial", "btnSearch", "btnSave");
        play("back");
        // declared, started by nothing in the app
        open(to(WelcomeActivity.class), "spinner", "select");
        play("back");
        open(to(Activity_empty.class));
        assertTrue(app.current() instanceof com.jaldeto.main.StartActivity);
    }
}
