/*
 * Records a shelf count of two items during a visit. The count is saved as an INV_CUST_MST header
 * with INV_CUST_DTL lines and is tied to the visit by one VIST_DTL row.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomerInventory_ActivityTest extends AppTestBase {

    @Test
    public void theShelfCountOfTwoItemsIsSavedAsAVisitDocument() {
        loginToHome();
        loadAllData();
        // openVisit leaves the visit screen open, so the next menu step starts the count from
        // there.
        openVisit("Al Wafa Store");
        // Each item is browsed, given a quantity and saved as a line. The final saveItems saves
        // the whole count and returns to the visit.
        play("menu impl_bsCustomerInventory\nwait 2\n"
                + "menu browseItems\nwait 2\nclick Olive oil 1L\nwait 2\ntype ed_quantity 3\nmenu saveItems\nwait 1\n"
                + "menu browseItems\nwait 2\nclick Sugar 2kg\nwait 2\ntype ed_quantity 1\nmenu saveItems\nwait 1\n"
                + "menu saveItems\nwait 2");
        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        assertEquals("Inv_No|c_code\n1|1004\n", app.sql("SELECT Inv_No,c_code FROM INV_CUST_MST"));
        // P_QTY is 3 for three PCS and 10 for one CTN, so the carton line is scaled by its unit.
        assertEquals("I_CODE|ITM_UNT|I_QTY|P_QTY\n10008|PCS|3|3\n10007|CTN|1|10\n",
                app.sql("SELECT I_CODE,ITM_UNT,I_QTY,P_QTY FROM INV_CUST_DTL ORDER BY RCRD_NO"));
        // Exactly one VIST_DTL row links document number 1 to the visit.
        assertEquals("PROCESS_NO|DOC_TYPE|DOC_NO\n27|5|1\n", app.sql("SELECT PROCESS_NO,DOC_TYPE,DOC_NO FROM VIST_DTL"));
        assertTrue(app.screen().contains("lvMovementDocs"));
    }
}
