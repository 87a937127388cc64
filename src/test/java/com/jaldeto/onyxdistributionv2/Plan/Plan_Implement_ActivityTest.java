/*
 * Covers the visit screen in three cases. A visit with no documents is cancelled with a listed
 * reason. A visit holding a receipt voucher survives the app being killed and relaunched, and is
 * then saved as completed. A visit opened by scanning a customer's barcode, with the server
 * parameter Vst_Opn_Typ set to 2, is cancelled with a typed reason. Each test checks the resulting
 * VIST_MST row: VIST_CLSD is 1 once the visit is closed, and VIST_TYPE is 0 for the cancelled
 * visits and 1 for the one saved with a document.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaldeto.main.StartActivity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Plan_Implement_ActivityTest extends AppTestBase {

    @Test
    public void visitWithoutDocumentsIsCancelledWithAReason() {
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        // Opening the visit writes its row at once, still open with VIST_CLSD 0.
        assertEquals("C_CODE|VIST_CLSD\n1001|0\n", app.sql("SELECT C_CODE, VIST_CLSD FROM VIST_MST"));
        // back closes the document menu; the next back asks to cancel the visit
        String out = play("back\nwait 1\nback\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Cancel the visit?\"") && out.contains("\"Shop closed\""));
        play("click confirm_button\nwait 1");
        assertTrue(app.screen(), app.current() instanceof StartActivity);
        assertEquals("VIST_TYPE|VIST_RESON_CANCEL|VIST_CLSD\n0|Shop closed|1\n", app.sql("SELECT VIST_TYPE, VIST_RESON_CANCEL, VIST_CLSD FROM VIST_MST"));
    }

    @Test
    public void visitWithADocumentReopensAtTheNextStartAndIsSavedAsCompleted() {
        loginToHome();
        loadAllData();
        openVisit("Al Noor Supermarket");
        play("menu impl_bsRecitVoucher\nwait 2\nselect sp_crrncy Jordanian Dinar\nwait 1\ntype ed_amount 100\nmenu saveItems\nwait 2");
        String out = app.screen();
        assertTrue(out, app.current() instanceof Plan_Implement_Activity && out.contains("\"Receipt voucher  1\""));
        // the app is ended mid-visit: the next start brings the visit back with its document
        app.kill();
        app.launch();
        // After the relaunch only the password is typed, and the login lands straight on the
        // unfinished visit rather than on the home screen.
        out = play("type edUserPass 123\nclick btOk\nwait 3\nscreen");
        assertTrue(out, app.current() instanceof Plan_Implement_Activity && out.contains("pivisitno AppCompatEditText \"1\"")
                && out.contains("\"Receipt voucher  1\""));
        out = play("back\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Save visit\""));
        play("click confirm_button\nwait 2");
        assertEquals("C_CODE|VIST_TYPE|VIST_CLSD\n1002|1|1\n", app.sql("SELECT C_CODE, VIST_TYPE, VIST_CLSD FROM VIST_MST"));
        // the start brought one home screen under the visit: leaving it leaves the app
        // button1: the device's "no Google Play services" messages on the home screen
        for (int i = 0; i < 5 && app.screen().contains("dialog: AlertDialog"); i++) play("click button1\nwait 1");
        play("back\nwait 1\nclick confirm_button\nwait 1");
        assertFalse(String.valueOf(app.current()), app.current() instanceof StartActivity);
    }

    @Test
    public void visitOpenedByTheCustomersBarcodeShowsThePlanAndIsCancelledWithATypedReason() throws Exception {
        // The fake server's private data field is reached by reflection so that Vst_Opn_Typ is set
        // to 2 in its parameters before the app logs in.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        ((com.google.gson.JsonObject) f.get(server)).getAsJsonObject("parameters").addProperty("Vst_Opn_Typ", 2);
        loginToHome();
        loadAllData();
        // button1 dismisses the home screen's dialog, and scanning 1002 opens that customer's
        // visit.
        String out = play("click button1\nmenu action_barcode\nwait 1\nscan 1002\nwait 2\nscreen");
        assertTrue(out, app.current() instanceof Plan_Implement_Activity);
        out = play("click fabShowMenu\nwait 1\nmenu bsCustomerPlan\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Choose an operation\"") && out.contains("\"Back\""));
        out = play("menu bsGoBack\nwait 1\nmenu impl_bsStartVisit\nwait 1\nclick confirm_button\nwait 1\nback\nwait 1\nback\nwait 1\nscreen");
        assertTrue(out, out.contains("\"Cancel the visit?\""));
        // the reason list and its field have no id: "Other" is the last entry, and shows the field
        Spinner reasons = (Spinner) app.find("Shop closed").getParent();
        reasons.setSelection(reasons.getCount() - 1);
        play("wait 1");
        EditText typed = (EditText) ((ViewGroup) reasons.getParent()).getChildAt(1);
        assertTrue(app.screen(), typed.isShown());
        typed.setText("Owner travelling");
        play("click confirm_button\nwait 1");
        // The stored cancel reason is the typed text, not the selected list entry.
        assertEquals("C_CODE|VIST_TYPE|VIST_RESON_CANCEL|VIST_CLSD\n1002|0|Owner travelling|1\n",
                app.sql("SELECT C_CODE, VIST_TYPE, VIST_RESON_CANCEL, VIST_CLSD FROM VIST_MST"));
    }
}
