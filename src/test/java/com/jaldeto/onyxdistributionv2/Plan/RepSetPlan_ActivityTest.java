/*
 * Builds delegate plans on the plan screen: a date is set, a route's customers are chosen through
 * the country, province, city and route lists with the sales flag ticked, and the plan is saved.
 * The tests then read REP_PLAN_MST and REP_PLAN_DTL. One test saves a single plan. The other saves
 * plans for the next two days, takes one customer off the first plan, and checks that the second
 * plan keeps all three customers.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RepSetPlan_ActivityTest extends AppTestBase {

    @Test
    public void planIsSaved() {
        loginToHome();
        loadAllData();
        // button1: the device's "no Google Play services" message on the home screen
        play("click button1\nmenu mnu_rep_pln\nwait 1\ntype ed_PlanDate 19/12/2026\nwait 1\nmenu mnu_rep_chose_customers\nwait 1\nselect sp_Cntry Jordan\nwait 1\nselect sp_Prov_no Amman Governorate\nwait 1\n"
                + "select sp_City_no Amman\nwait 1\nselect sp_Route_code North route\nwait 1\nclick chbx_DlgRepSetPlan_sales\nclick btn_dialogRepSetPlan_Save\nwait 1");
        play("menu mnu_rep_savePlan\nwait 1");
        assertEquals("PLN_DATE|POSTED\n19/12/2026|0\n", app.sql("SELECT PLN_DATE, POSTED FROM REP_PLAN_MST"));
        assertEquals("C_CODE|SALE_FLG|RT_SALE_FLG\n1001|1|0\n1002|1|0\n1006|1|0\n", app.sql("SELECT C_CODE, SALE_FLG, RT_SALE_FLG FROM REP_PLAN_DTL ORDER BY C_CODE"));
    }

    /** The plan screen opened from the home screen on a day after the server's date, picked in its date picker. */
    private String openPlan(int days) {
        // Days count from today's local date, and the picker text has no zero padding: day 3 of
        // month 4 is typed as 3-4 followed by the year.
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(days);
        return "click button1\nmenu mnu_rep_pln\nwait 1\nclick ed_PlanDate\nwait 1\ntype datePicker " + d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear()
                + "\nclick button1\nwait 1\n";
    }

    @Test
    public void aCustomerTakenOffOnePlanStaysOnTheOthers() {
        loginToHome();
        loadAllData();
        for (int days = 1; days <= 2; days++)
            play(openPlan(days) + "menu mnu_rep_chose_customers\nwait 1\nselect sp_Cntry Jordan\nwait 1\nselect sp_Prov_no Amman Governorate\nwait 1\n"
                    + "select sp_City_no Amman\nwait 1\nselect sp_Route_code North route\nwait 1\nclick chbx_DlgRepSetPlan_sales\nclick btn_dialogRepSetPlan_Save\nwait 1\n"
                    + "menu mnu_rep_savePlan\nwait 1\nclick button1\nwait 1\nback\nwait 1");
        // the first day's plan opened again, its first customer taken off
        play(openPlan(1) + "click Baqalat Al Amal\nwait 1\nclick confirm_button\nwait 1");
        // Plan 1 has lost 1001 while plan 2 still holds 1001, 1002 and 1006, so the removal
        // touches only the plan that was opened.
        assertEquals("PLN_NO|C_CODE\n1|1002\n1|1006\n2|1001\n2|1002\n2|1006\n", app.sql("SELECT PLN_NO, C_CODE FROM REP_PLAN_DTL ORDER BY PLN_NO, C_CODE"));
    }
}
