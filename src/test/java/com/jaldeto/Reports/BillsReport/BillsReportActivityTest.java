package com.jaldeto.Reports.BillsReport;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaldeto.Utils.UltimateSpinner;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With no documents the filter's query (type and posted state) must still run against REPORT_ANALATYICAL; with a
 * visit's sales invoice and receipt voucher the list shows both, the filter narrows it and a tapped row opens its
 * details.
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

    /** The date picker of the filter dialog answered with the document's day, or as many days from it. */
    private void pickDate(String layout, int days) {
        play("click " + layout + "\nwait 1");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.add(java.util.Calendar.DAY_OF_MONTH, days);
        picker.updateDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play("wait 1");
    }

    @Test
    public void aVisitsDocumentsAreListedNarrowedByTheFilterAndOpened() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash\nmenu browseItems\nwait 2\nclick Orange juice 1L\nwait 2\n"
                + "type ed_quantity 4\ntype ed_price 15\nmenu saveItems\nwait 1\nclick fabSave\nwait 2\n"
                + "click fabShowMenu\nwait 1\nmenu impl_bsRecitVoucher\nwait 2\ntype ed_amount 100\nmenu saveItems\nwait 2\n"
                + "back\nwait 1\nclick confirm_button\nwait 2\nmenu trnsctn_anltic_rep\nwait 1");
        String screen = app.screen();
        // the invoice's net amount after its offer's discount, then the voucher
        assertTrue(screen, screen.contains("\"Sales invoice\"\n- TableTextView \"57\"\n- TableTextView \"JOD\"\n")
                && screen.contains("\"Receipt voucher\"\n- TableTextView \"100.0\"\n"));

        play("click Receipt voucher\nwait 1");
        assertTrue(app.current() instanceof VoucherDetailActivity);
        assertTrue(app.screen().contains("tv_vdtl_amount AppCompatTextView \"Amount : 100.0\""));
        play("back\nwait 1\nclick Sales invoice\nwait 1");
        screen = app.screen();
        assertTrue(app.current() instanceof BillsDetailsReport);
        assertTrue(screen, screen.contains("\"Total : 57\"") && screen.contains("\"Orange juice 1L\"\n- TableTextView \"CTN\"\n- TableTextView \"4\""));

        // the day before alone: nothing was made then
        play("back\nwait 1\nmenu menu_filter\nwait 1");
        pickDate("from_date_layout", -1);
        pickDate("to_date_layout", -1);
        play("click btn_filter\nwait 1");
        screen = app.screen();
        assertTrue(screen, !screen.contains("\"Sales invoice\"") && !screen.contains("\"Receipt voucher\""));

        // sales invoices, unposted, numbers 1 to 1, of the day: the voucher goes
        play("menu menu_filter\nwait 1");
        ((UltimateSpinner) app.find("sp_docType")).getSpinner().setSelection(1);
        ((UltimateSpinner) app.find("sp_postedStuts")).getSpinner().setSelection(2);
        pickDate("from_date_layout", 0);
        pickDate("to_date_layout", 0);
        play("type edFromDocNo 1\ntype edToDocNo 1\nclick btn_filter\nwait 1");
        screen = app.screen();
        assertTrue(screen, screen.contains("\"Sales invoice\"") && !screen.contains("Receipt voucher"));

        play("back\nwait 1\nmenu Reports\nwait 1");
        // the title row that floats over the scrolled table names the columns in the table's order
        TableRow titles = (TableRow) ((TableLayout) app.find("table_layout")).getChildAt(0), floating = (TableRow) app.find("header_row");
        for (int i = 0; i < titles.getChildCount(); i++)
            assertEquals(((TextView) titles.getChildAt(i)).getText(), ((TextView) floating.getChildAt(i)).getText());
        play("click Receipt voucher\nwait 1");
        assertTrue(app.current() instanceof VoucherDetailActivity);
    }
}
