/*
 * Checks sales returns and return requests made from a visit. A return against a bill already sent
 * to the server is searched for by number on DocDataFromServerActivity. Its lines are ticked and
 * filled in the returned table. The search must refuse a quantity above what the bill sold, offer
 * only what remains on the next search, and report a failed connection.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Sales_Rt_ActivityTest extends AppTestBase {

    /** Sugar and tea picked into the open document, which is then saved. */
    private void twoLinesAndSave() {
        // Sugar gets quantity 2 and tea 1, the same for both document types, so their rows can be
        // compared directly.
        play("menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 2\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick Tea 100 bags\nwait 2\ntype ed_quantity 1\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2");
        // A saved document hands control back to the visit's screen, which the callers rely on
        // before opening the next menu.
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
    }

    @Test
    public void aFreeReturnComesBackIntoStockAndAReturnRequestIsSaved() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsSalesReturn\nwait 2");
        twoLinesAndSave();
        play("click fabShowMenu\nwait 1\nmenu impl_bsSalesReturnRq\nwait 2");
        twoLinesAndSave();

        // The return and the return request each take number 1 in their own bill type and hold two
        // lines each.
        assertEquals("BILL_TYPE|BILL_NO|N\n2|1|2\n3|1|2\n", app.sql("SELECT M.BILL_TYPE,M.BILL_NO,"
                + "(SELECT COUNT(*) FROM BILLS_DTL D WHERE D.BILL_SER=M.BILL_SER) N FROM BILLS_MST M ORDER BY M.BILL_TYPE"));
        // only the return moves the stock
        assertEquals("DOC_TYPE|I_CODE|P_QTY\n2|10007|20\n2|10009|24\n",
                app.sql("SELECT DOC_TYPE,I_CODE,P_QTY FROM ITEM_MOVEMENT WHERE DOC_TYPE<>0 ORDER BY RCRD_NO"));
        // Types 4 and 9 are the only sequence rows past their first number.
        assertEquals("DOC_TYP|DOC_NO\n4|2\n9|2\n", app.sql("SELECT DOC_TYP,DOC_NO FROM TRANS_SEQ WHERE DOC_NO>1 ORDER BY DOC_TYP"));
        assertEquals("PROCESS_NO|DOC_NO\n21|1\n28|1\n", app.sql("SELECT PROCESS_NO,DOC_NO FROM VIST_DTL ORDER BY PROCESS_NO"));
    }

    /** The server's lines of the cash bill typed by number, on the screen the return opens. */
    private TableLayout billFromServer(String billNo) {
        // fabFrom opens the search screen for a sent bill. rdCash limits the search to cash bills
        // and btnSearch queries the server. The 3-second wait gives the request time to fill the
        // table, which is then read by id from the current activity.
        play("click fabShowMenu\nwait 1\nmenu impl_bsSalesReturn\nwait 2\nclick fabFrom\nwait 2\n"
                + "click rdCash\ntype edDocSerial " + billNo + "\nclick btnSearch\nwait 3");
        return app.current().findViewById(R.id.table_layout);
    }

    /** The user ticks the bill's line (row 1 is the first line) and types the quantity to return. */
    private void returnLine(TableLayout table, int row, String qty) {
        // Rows are read by position in the TableLayout. Cell 0 is a CheckBox, and performClick
        // runs its listener as a tap would.
        TableRow line = (TableRow) table.getChildAt(row);
        ((CheckBox) line.getChildAt(0)).performClick();
        setQuantity(table, row, qty);
    }

    /**
     * Cell 4 of a row holds the quantity to return. The text is written straight into it, not
     * through a type step.
     */
    private static void setQuantity(TableLayout table, int row, String qty) {
        ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(4)).setText(qty);
    }

    /**
     * Reads the same cell 4 that setQuantity writes. The shown value is formatted as a decimal,
     * such as "1.0".
     */
    private static String quantity(TableLayout table, int row) {
        return String.valueOf(((TextView) ((TableRow) table.getChildAt(row)).getChildAt(4)).getText());
    }

    @Test
    public void aReturnAgainstASentBillTakesOffWhatWasReturnedBefore() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        // A cash bill of 4 sugar cartons and 3 tea cartons is saved, and the visit is left and
        // confirmed. The two transfer menus then send the bill to the server, and the 8-second
        // wait covers that exchange.
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash\n"
                + "menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 4\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick Tea 100 bags\nwait 2\ntype ed_quantity 3\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2\nback\nwait 1\nclick confirm_button\nwait 2\n"
                + "menu transferData\nwait 2\nmenu transferItems\nwait 8\nback\nwait 1");
        openVisit("Al Amal Grocery");
        play("back\nwait 1");

        // more than the bill sold is refused; three of the four cartons of sugar come back
        TableLayout table = billFromServer("1");
        // 5 is one more than the 4 cartons the bill sold.
        returnLine(table, 1, "5");
        play("click btnSave\nwait 1");
        String screen = app.screen();
        // The refusal is seen in the screen dump's toast line, while the search screen stays on
        // top.
        assertTrue(screen, app.current() instanceof DocDataFromServerActivity && screen.contains("toast: Invalid quantity"));
        setQuantity(table, 1, "3");
        play("click btnSave\nwait 2\nclick fabSave\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        assertEquals("I_CODE|I_QTY|FROM_DOC_NO|FROM_RCRD_NO\n10007|3|1|1\n",
                app.sql("SELECT I_CODE,I_QTY,FROM_DOC_NO,FROM_RCRD_NO FROM BILLS_DTL WHERE BILL_TYPE=2"));
        // 30 pieces for 3 cartons matches the other test's 20 for 2: ten pieces to a sugar carton.
        assertEquals("P_QTY\n30\n", app.sql("SELECT P_QTY FROM ITEM_MOVEMENT WHERE DOC_TYPE=2"));

        // the bill asked for again offers what is left of it
        table = billFromServer("1");
        // Sugar offers 4 sold minus 3 returned, which is 1. Tea, not returned, still offers all 3.
        assertEquals("1.0", quantity(table, 1));
        assertEquals("3.0", quantity(table, 2));

        // with the server out of reach, the search says so
        server.stop();
        // The search is run again on the open screen after the server is stopped, and the screen
        // step returns the dump to search.
        screen = play("click btnSearch\nwait 1\nscreen");
        assertTrue(screen, screen.contains(app.current().getString(R.string.msg_Error_Connection)));
    }
}
