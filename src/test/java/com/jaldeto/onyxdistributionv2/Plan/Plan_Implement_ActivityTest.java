package com.jaldeto.onyxdistributionv2.Plan;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Plan_Implement_ActivityTest extends AppTestBase {

    @Test
    public void visitWithoutDocumentsIsCancelledWithAReason() throws Exception {
        openVisit();
        assertEquals("C_CODE|VIST_CLSD\n1001|0\n", app.sql("SELECT C_CODE, VIST_CLSD FROM VIST_MST"));
        String out = play("back\nwait 1\nback\nwait 1\nback\nwait 1\nscreen");
        assertTrue(out, out.contains("title_text AppCompatTextView \"Cancel the visit?\"") && out.contains("\"Shop closed\""));
        play("click confirm_button\nwait 1");
        assertTrue(app.current() instanceof com.jaldeto.main.StartActivity);
        assertEquals("VIST_TYPE|VIST_RESON_CANCEL|VIST_CLSD\n0|Shop closed|1\n", app.sql("SELECT VIST_TYPE, VIST_RESON_CANCEL, VIST_CLSD FROM VIST_MST"));
    }

    private void openVisit() throws Exception {
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        ((com.google.gson.JsonObject) f.get(server)).getAsJsonObject("parameters").addProperty("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        play("click Al Amal Grocery\nwait 1\nmenu bsOpenVisit\nwait 2\nclick fabShowMenu\nwait 1\nmenu impl_bsStartVisit\nwait 1\nclick OK\nwait 1");
    }
}
