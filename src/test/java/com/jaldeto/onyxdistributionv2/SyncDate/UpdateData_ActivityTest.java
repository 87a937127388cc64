package com.jaldeto.onyxdistributionv2.SyncDate;

import android.content.Intent;

import com.jaldeto.main.StartActivity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older update screen: declared, started by nothing in the app; its menu's update runs every step and closes it. */
public class UpdateData_ActivityTest extends AppTestBase {

    @Test
    public void theUpdateFillsEachTableFromTheServerThenCloses() {
        loginToHome();
        app.current().startActivity(new Intent(app.current(), UpdateData_Activity.class));
        play("wait 1\nmenu mn_updatedata\nwait 10");
        for (int i = 0; i < 30 && app.current() instanceof UpdateData_Activity; i++) play("wait 1");
        assertTrue(app.screen(), app.current() instanceof StartActivity);
        assertEquals("c|i|p|s|k|t|w|r\n6|16|5|12|7|10|2|3\n", app.sql("SELECT (SELECT COUNT(*) FROM CUSTOMERS) c, (SELECT COUNT(*) FROM ITEMS_MST) i, "
                + "(SELECT COUNT(*) FROM PLAN_DTL) p, (SELECT COUNT(*) FROM REPRS_STORAGE) s, (SELECT COUNT(*) FROM CUST_CRDT_PRD) k, "
                + "(SELECT COUNT(*) FROM TRANS_SEQ) t, (SELECT COUNT(*) FROM WAREHOUSE) w, (SELECT COUNT(*) FROM VST_FAIL_REASON) r"));
        // the user's row keeps what the login reads from it
        assertEquals("WHG_CODE|PRIV_CASH|R_PHONE|BRN_NO\n1|1|0790000001|1\n", app.sql("SELECT WHG_CODE,PRIV_CASH,R_PHONE,BRN_NO FROM USERS WHERE U_ID=1"));
    }
}
