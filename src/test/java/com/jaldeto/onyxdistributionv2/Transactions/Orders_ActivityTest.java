/*
 * Drives the order and quotation screens of a customer's visit through play steps, then checks the
 * rows they leave in the database. Each test logs in, loads the data and opens the visit before
 * acting. The helper adds two item lines and saves, which is expected to leave the visit's screen
 * on top again.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Orders_ActivityTest extends AppTestBase {

    /** Two lines picked through the item screens, then the document saved. */
    private void twoLinesAndSave(String first, String second) {
        // Each line runs the same cycle: browse the items, click one by its visible text, type a
        // quantity, then save the line. The first line gets quantity 3 and the second 1, and
        // fabSave stores the whole document.
        play("menu browseItems\nwait 2\nclick " + first + "\nwait 2\ntype ed_quantity 3\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick " + second + "\nwait 2\ntype ed_quantity 1\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2");
    }

    @Test
    public void anOrderAndAQuotationOfTwoLinesAreSavedInTheVisit() {
        loginToHome();
        loadAllData();
        openVisit("Al Salam Mini Market");
        play("menu impl_bsCustomerOrder\nwait 2");
        twoLinesAndSave("Olive oil 1L", "Ground coffee 250g");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        // The visit screen's floating button must open its menu before a second document can be
        // started from it.
        play("click fabShowMenu\nwait 1\nmenu impl_bsQuotation\nwait 2");
        assertTrue(app.current() instanceof Quotation_Activity);
        twoLinesAndSave("White cheese 400g", "Egyptian rice 5kg");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);

        assertEquals("ORDER_NO|N\n1|2\n", app.sql("SELECT M.ORDER_NO ORDER_NO,(SELECT COUNT(*) FROM ORDER_DTL D WHERE D.ORDER_SER=M.ORDER_SER) N FROM ORDER_MST M"));
        assertEquals("Quot_No|N\n1|2\n", app.sql("SELECT M.Quot_No,(SELECT COUNT(*) FROM Quotation_DTL D WHERE D.Quot_Ser=M.Quot_Ser) N FROM Quotation_MST M"));
        // For both document types the sequence row reads 2 once each type's first document has
        // taken number 1.
        assertEquals("DOC_TYP|DOC_NO\n1|2\n2|2\n", app.sql("SELECT DOC_TYP,DOC_NO FROM TRANS_SEQ WHERE DOC_TYP IN (1,2) ORDER BY DOC_TYP"));
        assertEquals("PROCESS_NO|DOC_NO\n15|1\n16|1\n", app.sql("SELECT PROCESS_NO,DOC_NO FROM VIST_DTL ORDER BY PROCESS_NO"));

        // the unposted order edited from the visit's documents: a third line, saved under its number
        play("click Order  1\nwait 1\nclick fabShowMenu\nwait 1\nmenu impl_bsbillsEdit\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Orders_Activity);
        // A third line added while editing must not create a new master row, so the next check
        // still finds order 1, now with 3 lines.
        play("menu browseItems\nwait 2\nclick Egyptian rice 5kg\nwait 2\ntype ed_quantity 2\nmenu saveItems\nwait 1\nclick fabSave\nwait 2");
        assertEquals("ORDER_NO|N\n1|3\n", app.sql("SELECT M.ORDER_NO ORDER_NO,(SELECT COUNT(*) FROM ORDER_DTL D WHERE D.ORDER_SER=M.ORDER_SER) N FROM ORDER_MST M"));
    }

    @Test
    public void whereTheParametersSaySoAQuotationIsSavedOnlyWithItsExpiryDate() {
        // The parameter is set on the server before loginToHome and loadAllData, so the app loads
        // it along with its data.
        play("server param _Quot_Exp_Date_Mandtry 1");
        loginToHome();
        loadAllData();
        openVisit("Al Salam Mini Market");
        play("menu impl_bsQuotation\nwait 2");
        twoLinesAndSave("White cheese 400g", "Egyptian rice 5kg");
        // With the parameter set and no expiry date entered, fabSave leaves the quotation screen
        // open.
        assertTrue(app.screen(), app.current() instanceof Quotation_Activity);
        // the date picked is today's
        play("click ed_Order_Expire_Date\nwait 1\nclick button1\nwait 1\nclick fabSave\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        // The expected text is built from today's calendar: day and month in two digits, year in
        // four, with no separators. Calendar counts months from zero, which is why one is added.
        Calendar today = Calendar.getInstance();
        assertEquals(String.format(Locale.ENGLISH, "Quot_Expire_Date\n%02d%02d%04d\n", today.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)), app.sql("SELECT Quot_Expire_Date FROM Quotation_MST"));
    }
}
