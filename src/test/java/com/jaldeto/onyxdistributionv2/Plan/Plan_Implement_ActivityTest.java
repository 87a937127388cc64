package com.jaldeto.onyxdistributionv2.Plan;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Plan_Implement_ActivityTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        ((com.google.gson.JsonObject) f.get(server)).getAsJsonObject("parameters").addProperty("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        System.out.println("EXPL1 " + play("click Al Amal Grocery\nwait 1\nmenu bsOpenVisit\nwait 2\nclick fabShowMenu\nwait 1\nscreen\nmenu impl_bsStartVisit\nwait 1\nscreen"));
        System.out.println("EXPL2 " + play("click OK\nwait 1\nscreen\nsql SELECT * FROM VIST_MST"));
        System.out.println("EXPL3 " + play("back\nwait 1\nback\nwait 1\nscreen"));
        System.out.println("EXPL4 " + play("sql SELECT * FROM VST_FAIL_REASON"));
    }
}
