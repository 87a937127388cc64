package com.jaldeto.onyxdistributionv2.Delegate;

import android.content.Intent;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DelegateInventory_ActivityTest extends AppTestBase {

    @Test
    public void theKeepersPasswordOpensTheDelegatesStockCountWhichIsSaved() {
        loginToHome();
        loadAllData();
        // no menu of the app starts the screen: it is started as a caller would
        app.current().startActivity(new Intent(app.current(), DelegateInventory_Activity.class));
        play("wait 1\nselect sp_warehouse Khaled Omar\ntype ed_password 1234\nclick btnWrhsOk\nwait 1");
        assertFalse(app.find("gridbill_delegate_invtry").isShown());
        play("type ed_password 4321\nclick btnWrhsOk\nwait 1");
        assertTrue(app.find("gridbill_delegate_invtry").isShown());
        // the count's button before a row is picked changes nothing
        String out = play("click btnId\nwait 1");
        assertFalse(out, out.contains("error"));
        // seven pieces of sugar counted
        play("click Sukkar 2kg\ntype ed_entr_qty 7\nclick btnId\nselect doc_spinner_delegate 1\nmenu saveItems\nwait 1");
        assertFalse(app.current() instanceof DelegateInventory_Activity);
        assertEquals("N|COUNTED\n11|10007 PCS 80.0 7.0\n", app.sql("SELECT COUNT(*) N,(SELECT I_CODE||' '||ITM_UNT||' '||AVL_QTY||' '||INV_QTY"
                + " FROM REP_INV WHERE INV_QTY>0) COUNTED FROM REP_INV WHERE INV_TYPE=1"));
    }
}
