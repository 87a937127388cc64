package com.jaldeto.Reports.VisitReports;

import com.jaldeto.Utils.UltimateSpinner;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With no closed visit the filter's query (visit numbers and posted state) must still run against VIST_MST; a visit
 * saved with a receipt voucher is listed, kept by the filter and opened with its documents.
 */
public class VisitReportActivityTest extends AppTestBase {

    private void filterByNumbersAndPosted() {
        play("menu menu_filter\nwait 1");
        String dialog = app.screen();
        assertTrue(dialog, dialog.contains("tvDocVistNo AppCompatTextView \"Visit no.\"") && !dialog.contains("cvDocType"));
        ((UltimateSpinner) app.find("sp_postedStuts")).getSpinner().setSelection(1);
        play("type edFromDocNo 1\ntype edToDocNo 9\nclick btn_filter\nwait 1");
        String screen = app.screen();
        // the filter dialog closed and no error message came after it
        assertFalse(screen, ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen, screen.contains("toast: " + app.current().getString(R.string.msg_err_no_data_to_show)));
    }

    @Test
    public void theFilterRunsOnTheVisitsFromTheDrawerAndTheReportsTab() {
        loginToHome();
        play("menu vist_rpt\nwait 1");
        assertTrue(app.current() instanceof VisitReportActivity);
        filterByNumbersAndPosted();
        play("back\nmenu Reports\nwait 1\nclick fabShowVisitsReport\nwait 1");
        filterByNumbersAndPosted();
    }

    @Test
    public void aSavedVisitIsFilteredAndOpenedWithItsDocuments() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsRecitVoucher\nwait 2\ntype ed_amount 100\nmenu saveItems\nwait 2\nback\nwait 1\nclick confirm_button\nwait 2\n"
                + "menu vist_rpt\nwait 1\nmenu menu_filter\nwait 1");
        ((UltimateSpinner) app.find("sp_postedStuts")).getSpinner().setSelection(2);
        play("type edFromDocNo 1\ntype edToDocNo 1\nclick btn_filter\nwait 1");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"1\"\n- TableTextView \"1001\"\n- TableTextView \"Al Amal Grocery\"") && screen.contains("\"Successful visit\""));

        play("click Al Amal Grocery\nwait 1");
        assertTrue(app.current() instanceof VisitDetailsReport);
        screen = app.screen();
        assertTrue(screen, screen.contains("- TableTextView \"Receipt voucher\"\n- TableTextView \"1\""));

        play("back\nwait 1\nback\nwait 1\nmenu Reports\nwait 1\nclick fabShowVisitsReport\nwait 1");
        // the Reports tab lists the visits in the app's language, as the drawer's report does
        screen = app.screen();
        assertTrue(screen, screen.contains("- TableTextView \"Al Amal Grocery\""));
        play("click Successful visit\nwait 1");
        assertTrue(app.screen(), app.current() instanceof VisitDetailsReport);
    }
}
