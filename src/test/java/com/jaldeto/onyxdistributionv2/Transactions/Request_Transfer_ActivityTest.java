/*
 * Saves a transfer request of two items started from the home screen's drawer, then reads the
 * master and detail rows it wrote.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class Request_Transfer_ActivityTest extends AppTestBase {

    @Test
    public void aTransferRequestOfTwoItemsFromTheDrawerIsSaved() {
        loginToHome();
        loadAllData();
        // button1 is the positive button of the dialog shown on the home screen. It is clicked
        // before the drawer menu is opened.
        play("click button1\nmenu mnu_rq_transfer\nwait 2\n"
                + "menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 2\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick Tea 100 bags\nwait 2\ntype ed_quantity 1\nmenu saveItems\nwait 1\n"
                + "select sp_RqWarehouse 1\nmenu saveItems\nwait 2");
        // A saved request closes its screen, so the driver's top activity must no longer be the
        // request screen.
        assertFalse(app.screen(), app.current() instanceof Request_Transfer_Activity);
        assertEquals("DOC_NO|F_W_CODE\n1|2\n", app.sql("SELECT DOC_NO,F_W_CODE FROM RQ_TRNSFR_MST"));
        assertEquals("I_CODE|ITM_UNT|I_QTY\n10007|CTN|2\n10009|CTN|1\n", app.sql("SELECT I_CODE,ITM_UNT,I_QTY FROM RQ_TRNSFR_DTL ORDER BY RCRD_NO"));
    }
}
