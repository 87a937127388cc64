/*
 * Covers the customer list in both of its drawer forms. One shows all customers with a name or
 * number search, the other only those in today's plan. A third path adds an out-of-plan customer
 * to the plan from the long-press bottom sheet.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CustomerData_ActivityTest extends AppTestBase {

    @Test
    public void allCustomersOrThoseInThePlanWithSearch() {
        loginToHome();
        loadAllData();
        String out = play("menu customerData\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Customer data\"") && out.contains("\"Al Amal Grocery\"") && out.contains("\"Al Huda Shop\""));
        out = play("type sv_Item_CustNm_CustNo Huda\nwait 1\nscreen");
        // Searching Huda keeps customer 1006 and drops Al Amal Grocery from the list.
        assertTrue(out, out.contains("\"1006\"") && !out.contains("\"Al Amal Grocery\""));
        while (!(app.current() instanceof com.jaldeto.main.StartActivity)) play("back\nwait 1");
        out = play("menu customerDataInPlan\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Al Amal Grocery\"") && out.contains("\"Al Rabie Grocery\""));
        // Al Huda Shop is in the full list but not in today's plan.
        assertFalse(out, out.contains("\"Al Huda Shop\""));
    }

    @Test
    public void aCustomerOutOfThePlanIsAddedToTodaysPlan() {
        loginToHome();
        loadAllData();
        String out = play("menu customerData\nwait 1\nlongclick Al Huda Shop\nwait 1\nscreen");
        assertTrue(out, out.contains("dialog: BottomSheet") && out.contains("\"Al Huda Shop\""));
        play("menu bsAddCustToPlan\nwait 1");
        // The new plan row carries plan serial 1001 and rep code 1, with the customer's code and
        // English name copied in.
        assertEquals("PLAN_SER|REP_CODE|C_CODE|C_E_NAME\n1001|1|1006|Al Huda Shop\n",
                app.sql("SELECT PLAN_SER, REP_CODE, C_CODE, C_E_NAME FROM PLAN_DTL WHERE C_CODE='1006'"));
    }
}
