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
}
