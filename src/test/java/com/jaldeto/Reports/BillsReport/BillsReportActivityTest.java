package com.jaldeto.Reports.BillsReport;

import com.jaldeto.Utils.UltimateSpinner;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * No document can be made through the screens yet, so the list is empty: the filter's query (type and posted state)
 * must still run against REPORT_ANALATYICAL, from the drawer's screen and from the reports tab.
 */
public class BillsReportActivityTest extends AppTestBase {

    private void filterByTypeAndPosted() {
        play("menu menu_filter\nwait 1");
        String dialog = app.screen();
        assertTrue(dialog, dialog.contains("dialog: DialogHelper") && dialog.contains("tvDocVistNo AppCompatTextView \"Doc no.\""));
        ((UltimateSpinner) app.find("sp_docType")).getSpinner().setSelection(6);
        ((UltimateSpinner) app.find("sp_postedStuts")).getSpinner().setSelection(2);
        play("click btn_filter\nwait 1");
        String screen = app.screen();
        // the filter dialog closed and no error message came after it
        assertFalse(screen, ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen, screen.contains("toast: " + app.current().getString(R.string.msg_err_no_data_to_show)));
    }

    @Test
    public void theFilterRunsOnTheDocumentsFromTheDrawerAndTheReportsTab() {
        loginToHome();
        play("menu trnsctn_anltic_rep\nwait 1");
        assertTrue(app.current() instanceof BillsReportActivity);
        filterByTypeAndPosted();
        play("back\nmenu Reports\nwait 1");
        filterByTypeAndPosted();
    }
}
