package com.jaldeto.onyxdistributionv2.Plan;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

public class RepSetPlan_ActivityTest extends AppTestBase {

    @Test
    public void planIsSaved() {
        loginToHome();
        loadAllData();
        System.out.println("REP1 " + play("menu mnu_rep_pln\nwait 1\ntype ed_PlanDate 19/12/2026\nmenu mnu_rep_chose_customers\nwait 1\nscreen"));
    }
}
