/*
 * Saves a prospective customer from the target screen. The country, governorate, city and region
 * spinners are chosen in order, with a wait after each. An empty name is refused and leaves
 * CUST_TRGT empty.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import android.widget.EditText;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class Customer_target_activityTest extends AppTestBase {

    @Test
    public void prospectWithLinkedPlacesIsSaved() {
        loginToHome();
        loadAllData();
        // The waits let each spinner's list fill after the choice above it before the next select.
        play("menu mnu_cust_target\nwait 1\ntype ed_C_l_nm Baqalat Al Jadida\ntype ed_C_f_nm New Grocery\ntype ed_C_address Zahran St. 5\n"
                + "select sp_Cntry Jordan\nwait 1\nselect sp_Prov_no Amman Governorate\nwait 1\nselect sp_City_no Amman\nwait 1\nselect sp_R_code Shmeisani\nwait 1\n"
                + "type ed_C_mobile 0795555555\ntype ed_C_phone 065555555\ntype ed_Rspns_prsn Ali\ntype ed_Rspns_prsn_job Owner\ntype ed_Rspns_prsn_phone 0796666666");
        play("menu saveItems\nwait 1");
        // A successful save leaves the screen and returns home.
        assertTrue(app.current() instanceof com.jaldeto.main.StartActivity);
        // Spinner choices are stored as numbers, for example Shmeisani as R_CODE 2. The row is
        // kept with POSTED 0.
        assertEquals("C_L_NM|CNTRY_NO|PROV_NO|CITY_NO|R_CODE|C_MOBILE|RSPNS_JOB|POSTED\nBaqalat Al Jadida|1|1|1|2|0795555555|Owner|0\n",
                app.sql("SELECT C_L_NM, CNTRY_NO, PROV_NO, CITY_NO, R_CODE, C_MOBILE, RSPNS_JOB, POSTED FROM CUST_TRGT"));
    }

    @Test
    public void emptyNameIsRefused() {
        loginToHome();
        // Only an address is given, so the save must stop at the name.
        play("menu mnu_cust_target\nwait 1\ntype ed_C_address Zahran St. 5\nmenu saveItems\nwait 1");
        assertTrue(app.current() instanceof Customer_target_activity);
        // The refusal shows as an error set on the name field, not as a toast.
        assertNotNull(((EditText) app.find("ed_C_l_nm")).getError());
        assertEquals("n\n0\n", app.sql("SELECT count(*) n FROM CUST_TRGT"));
    }
}
