package com.jaldeto.onyxdistributionv2.Customers;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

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
        assertTrue(out, out.contains("\"1006\"") && !out.contains("\"Al Amal Grocery\""));
        while (!(app.current() instanceof com.jaldeto.main.StartActivity)) play("back\nwait 1");
        out = play("menu customerDataInPlan\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Al Amal Grocery\"") && out.contains("\"Al Rabie Grocery\""));
        assertFalse(out, out.contains("\"Al Huda Shop\""));
    }
}
