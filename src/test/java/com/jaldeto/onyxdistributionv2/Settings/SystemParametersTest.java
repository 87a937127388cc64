/*
 * Checks two settings screens. The system parameters screen, opened from the home menu, shows the
 * server's flags as checkbox states along with its VAT date and invoice text. The server address
 * screen shows the stored address; it stays open and keeps that address when a blank one is saved,
 * and it closes after storing a typed one.
 */
package com.jaldeto.onyxdistributionv2.Settings;

import android.content.Intent;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SystemParametersTest extends AppTestBase {

    @Test
    public void theParametersFromTheServerAreShown() {
        loginToHome();
        play("menu mnu_SysParameters\nwait 1");
        assertTrue(app.current() instanceof SystemParameters);
        String screen = app.screen();
        assertTrue(screen, screen.contains("chbxUseVat AppCompatCheckBox \"Use VAT\" checked"));
        assertTrue(screen, screen.contains("chbxAllow_mod_price AppCompatCheckBox \"Allow price modification\" checked"));
        assertTrue(screen, screen.contains("chbxAutoMobilPosting AppCompatCheckBox \"Automatic mobile posting\" unchecked"));
        assertTrue(screen, screen.contains("tvVatActivDate AppCompatTextView \"VAT activation date: 01/01/2020\""));
        assertTrue(screen, screen.contains("tvCashBillsApndxTxt AppCompatTextView \"Cash invoice appendix text: Cash sale. Thank you.\""));
    }

    @Test
    public void theServerAddressScreenKeepsWhatIsTypedAndRefusesABlankOne() {
        loginToHome();
        app.current().startActivity(new Intent(app.current(), Setting_Activity.class));
        play("wait 1");
        assertTrue(app.current() instanceof Setting_Activity);
        assertTrue(app.screen().contains("ed_webserviceAddress AppCompatEditText \"" + app.server() + "\""));

        // The typed value is a single space, so saving is refused, the screen stays open and the
        // stored URL remains the test server's.
        play("type ed_webserviceAddress  \nmenu saveItems");
        assertTrue(app.current() instanceof Setting_Activity);
        assertEquals(app.server(), new GlobalVar(app.current()).GetServerUrl(""));

        play("type ed_webserviceAddress 127.0.0.1:9\nmenu saveItems");
        assertTrue(!(app.current() instanceof Setting_Activity));
        // The new address is stored exactly as it was typed.
        assertEquals("127.0.0.1:9", new GlobalVar(app.current()).GetServerUrl(""));
    }
}
