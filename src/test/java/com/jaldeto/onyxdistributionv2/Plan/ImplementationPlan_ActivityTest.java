/*
 * Drives the customer visit screen, started directly by an intent that carries the customer's
 * code, the name and a plan date read from PLAN_MST. One test opens the Plan tab, opens a visit
 * and then cancels it with a typed reason, reading VIST_MST after each step. The other sets the
 * server parameter for working without a plan, then checks that the screen has no second tab and
 * that the location menu leads to the map screen.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.content.Intent;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nothing in the app starts this screen: it is started by intent with the extras the visit screen takes. */
public class ImplementationPlan_ActivityTest extends AppTestBase {

    @Test
    public void planTabAndAVisitOpenedAndCancelled() {
        loginToHome();
        loadAllData();
        String out = start("1001", "Al Amal Grocery");
        assertTrue(out, out.contains("pi_custno AppCompatEditText \"1001\"") && out.contains("tvMovementEmpty"));
        // the Plan tab: the host's TabHost keeps the tabs without drawing their labels, so it is picked through the host
        ((android.widget.TabHost) app.find("tabhost")).setCurrentTabByTag("Plan");
        out = play("wait 1\nscreen");
        assertTrue(out, out.contains("planImplementation ExpandableListView") && out.contains("lblListHeader TextView \"Plan\""));
        out = play("menu openPlan\nwait 1\nclick button1\nwait 1\nscreen");
        // Confirming the open-plan dialog with button1 creates the visit, and the form then shows
        // visit number 1.
        assertTrue(out, out.contains("pivisitno AppCompatEditText \"1\""));
        assertEquals("C_CODE|VIST_TYPE\n1001|0\n", app.sql("SELECT C_CODE, VIST_TYPE FROM VIST_MST"));
        play("back\nwait 1\nclick button1\nwait 1\ntype edCancelet Shop closed\nclick btnconformCancel\nwait 1");
        assertTrue(app.screen(), app.current() instanceof com.jaldeto.main.StartActivity);
        assertEquals("VIST_TYPE|VIST_RESON_CANCEL|VIST_CLSD\n0|Shop closed|1\n", app.sql("SELECT VIST_TYPE, VIST_RESON_CANCEL, VIST_CLSD FROM VIST_MST"));
    }

    @Test
    public void withoutAPlanTheScreenHasNoPlanTabAndShowsTheCustomersPlaceOnTheMap() {
        play("server param _Wrk_without_pln 1");
        loginToHome();
        loadAllData();
        String out = start("1001", "Al Amal Grocery");
        assertTrue(out, out.contains("\"Visit customer\""));
        // Without a plan the tab widget has no child at index 1, so only the first tab was added.
        assertEquals(null, ((android.widget.TabHost) app.find("tabhost")).getTabWidget().getChildTabViewAt(1));
        play("menu showLocation\nwait 1");
        assertTrue(app.screen(), app.current() instanceof com.jaldeto.onyxdistributionv2.Main.MapActivity);
    }

    private String start(String custId, String name) {
        Intent i = new Intent(app.current(), ImplementationPlan_Activity.class);
        i.putExtra("custid", custId);
        i.putExtra("custname", name);
        // app.sql returns a header line followed by one line per row, so index 1 is the first
        // row's PLANDATE; an empty PLAN_MST would make this index throw.
        i.putExtra("custplandate", app.sql("SELECT PLANDATE FROM PLAN_MST").split("\n")[1]);
        app.current().startActivity(i);
        return play("wait 1\nscreen");
    }
}
