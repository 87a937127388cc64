package com.jaldeto.Reports.VisitReports;

import com.jaldeto.Utils.UltimateSpinner;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * No visit can be closed through the screens yet, so the list is empty: the filter's query (visit numbers and posted
 * state) must still run against VIST_MST, from the drawer's screen and from the reports tab.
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
}
