package com.jaldeto.onyxdistributionv2.Transactions;

import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Sales_Rt_ActivityTest extends AppTestBase {

    /** Sugar and tea picked into the open document, which is then saved. */
    private void twoLinesAndSave() {
        play("menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 2\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick Tea 100 bags\nwait 2\ntype ed_quantity 1\nmenu saveItems\nwait 1\n"
                + "click fabSave\nwait 2");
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

        assertEquals("BILL_TYPE|BILL_NO|N\n2|1|2\n3|1|2\n", app.sql("SELECT M.BILL_TYPE,M.BILL_NO,"
                + "(SELECT COUNT(*) FROM BILLS_DTL D WHERE D.BILL_SER=M.BILL_SER) N FROM BILLS_MST M ORDER BY M.BILL_TYPE"));
        // only the return moves the stock
        assertEquals("DOC_TYPE|I_CODE|P_QTY\n2|10007|20\n2|10009|24\n",
                app.sql("SELECT DOC_TYPE,I_CODE,P_QTY FROM ITEM_MOVEMENT WHERE DOC_TYPE<>0 ORDER BY RCRD_NO"));
        assertEquals("DOC_TYP|DOC_NO\n4|2\n9|2\n", app.sql("SELECT DOC_TYP,DOC_NO FROM TRANS_SEQ WHERE DOC_NO>1 ORDER BY DOC_TYP"));
        assertEquals("PROCESS_NO|DOC_NO\n21|1\n28|1\n", app.sql("SELECT PROCESS_NO,DOC_NO FROM VIST_DTL ORDER BY PROCESS_NO"));
    }
}
