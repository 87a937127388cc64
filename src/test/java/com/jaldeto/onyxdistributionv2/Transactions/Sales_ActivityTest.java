/*
 * Drives sales bills from a customer's visit through play steps and checks the bills, their lines,
 * stock, sequences and visit rows. The line editor (Edit_Activity) must refuse incomplete or
 * underpriced lines and accept valid ones. A bill line can also be deleted or edited from its
 * long-press menu.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import com.jaldeto.onyxdistributionv2.Items.Edit_Activity;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Sales_ActivityTest extends AppTestBase {

    /** Picks the item from the delegate's stock and fills the line's fields (steps of Edit_Activity). */
    private void pickItem(String name, String fields) {
        // fields is appended as further step lines, so it may type, select and save within the
        // line editor.
        play("menu browseItems\nwait 2\nclick " + name + "\nwait 2\n" + fields);
    }

    @Test
    public void cashAndCreditSalesAreNumberedFromTheSequenceAndTakeTheStock() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash");

        // orange juice: a line without quantity, then a price under the lowest allowed, is refused
        pickItem("Orange juice 1L", "menu saveItems\nwait 1");
        assertTrue(app.current() instanceof Edit_Activity);
        // A price of 10 is typed with the quantity of 4 and must still be refused, so the editor
        // stays on top.
        play("type ed_quantity 4\ntype ed_price 10\nmenu saveItems\nwait 1");
        assertTrue(app.current() instanceof Edit_Activity);
        // At price 15 with a 5% discount the line is accepted and the bill's screen returns.
        play("type ed_price 15\ntype ed_disc_Per 5\nmenu saveItems\nwait 1");
        assertTrue(app.current() instanceof Sales_Activity);
        // tea by the piece: twenty with the free quantity of its offer
        pickItem("Tea 100 bags", "select sp_unit PCS\ntype ed_quantity 20\nwait 1\nmenu saveItems\nwait 1");
        assertTrue(app.current() instanceof Sales_Activity);
        play("click fabSave\nwait 2");
        assertTrue(app.current() instanceof Plan_Implement_Activity);

        play("click fabShowMenu\nwait 1\nmenu impl_bsSalesBill\nwait 2\nclick rbtn_credit");
        pickItem("Sugar 2kg", "type ed_quantity 2\nmenu saveItems\nwait 1");
        pickItem("Yoghurt 500g", "type ed_quantity 2\nmenu saveItems\nwait 1");
        play("click fabSave\nwait 2");
        assertTrue(app.current() instanceof Plan_Implement_Activity);

        // The cash bill's 105 is 4 × 15 plus 20 × 2.25. The 3 of line discount is 5% of the 60 for
        // the juice. The credit bill's 68 is 2 × 16 plus 2 × 18, with no discount.
        assertEquals("BILL_DOC_TYPE|BILL_NO|BILL_AMT|DISC_AMT_DTL\n1|1|105|3\n2|1|68|0\n",
                app.sql("SELECT BILL_DOC_TYPE,BILL_NO,BILL_AMT,DISC_AMT_DTL FROM BILLS_MST WHERE BILL_TYPE=1 ORDER BY BILL_DOC_TYPE"));
        // Lines come in bill order, cash first. The tea sold by the piece costs 2.25 and carries 2
        // free on 20, and the yoghurt carries 1 free on 2.
        assertEquals("I_CODE|ITM_UNT|I_QTY|FREE_QTY|I_PRICE\n10004|CTN|4|0|15\n10009|PCS|20|2|2.25\n10007|CTN|2|0|16\n10002|CTN|2|1|18\n",
                app.sql("SELECT I_CODE,ITM_UNT,I_QTY,FREE_QTY,I_PRICE FROM BILLS_DTL ORDER BY BILL_DOC_TYPE,RCRD_NO"));
        // the stock falls by the sold and the free units
        assertEquals("I_CODE|AVL_QTY\n10002|168\n10004|96\n10007|60\n10009|74\n",
                app.sql("SELECT I_CODE,AVL_QTY FROM V_ITEM_MOVEMENT WHERE I_CODE IN ('10002','10004','10007','10009') ORDER BY I_CODE"));
        // Cash and credit sales share document type 4. Each of their two rows reads 2 after its
        // first bill took number 1.
        assertEquals("DOC_NO\n2\n2\n", app.sql("SELECT DOC_NO FROM TRANS_SEQ WHERE DOC_TYP=4 AND TYP_NO=1"));
        assertEquals("PROCESS_NO|DOC_TYPE|DOC_NO\n20|3|1\n20|3|1\n", app.sql("SELECT PROCESS_NO,DOC_TYPE,DOC_NO FROM VIST_DTL"));
        // both bills are listed in the visit's documents
        String screen = app.screen();
        // Counts the label in the screen dump. Splitting with limit -1 gives one part more than
        // the number of occurrences.
        assertEquals(screen, 2, screen.split("text1 AppCompatTextView \"Sales invoice  1\"", -1).length - 1);
    }

    @Test
    public void aLineOfTheOpenBillIsDeletedAndAnotherEditedFromTheLineMenu() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash");
        pickItem("Sugar 2kg", "type ed_quantity 2\nmenu saveItems\nwait 1");
        pickItem("Yoghurt 500g", "type ed_quantity 1\nmenu saveItems\nwait 1");
        // A long press on a line opens its menu. Delete is confirmed with the dialog's positive
        // button1, and Edit reopens the line in the editor.
        play("longclick Sugar 2kg\nwait 1\nclick Delete\nwait 1\nclick button1\nwait 1\n"
                + "longclick Yoghurt 500g\nwait 1\nclick Edit\nwait 2");
        play("type ed_quantity 3\nmenu saveItems\nwait 1\nclick fabSave\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        // Only the yoghurt line remains. Its quantity was raised to 3 and it still carries 1 free.
        assertEquals("I_CODE|I_QTY|FREE_QTY\n10002|3|1\n", app.sql("SELECT I_CODE,I_QTY,FREE_QTY FROM BILLS_DTL"));
    }
}
