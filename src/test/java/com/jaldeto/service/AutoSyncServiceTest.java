/*
 * Drives the app against the server to check its automatic sending. With automatic posting
 * switched on at the server, each alarm of the sync service uploads the finished documents and
 * logs each kind. The first test makes a GPS scan and a prospect customer, then checks they arrive
 * and are marked sent; the service stops once the home screen is left. The second shows an open
 * visit held back until it is closed.
 */
package com.jaldeto.service;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AutoSyncServiceTest extends AppTestBase {

    @Test
    public void onItsAlarmItSendsTheDocumentsUntilTheHomeScreenEnds() {
        // Set before login so the parameter is in force when the home screen starts the service.
        play("server param _Auto_mobile_posting 1");
        loginToHome();
        // The service runs as soon as the home screen is reached.
        assertNotNull(app.service(AutoSyncService.class));
        // master data, then a GPS scan and a prospect customer made on their screens
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 10\nback\nwait 1\n"
                + "menu mnu_scan_cust_gps\nwait 1\ntype edPoint_name Shop corner\ntype edlatitude 31.95\ntype edlongitude 35.93\n"
                + "click fabSaveGpsLocation\nwait 1\nback\nwait 1\n"
                + "menu mnu_cust_target\nwait 1\ntype ed_C_l_nm New Shop\ntype ed_C_address Main St. 5\n"
                + "select sp_Cntry 1\nselect sp_Prov_no 1\nselect sp_City_no 1\nselect sp_R_code 1\n"
                + "type ed_C_phone 064600000\ntype ed_C_mobile 0790000000\ntype ed_Rspns_prsn Ali\ntype ed_Rspns_prsn_job Owner\n"
                + "type ed_Rspns_prsn_phone 0790000001\nmenu saveItems\nwait 1");
        // Saving alone sends nothing; documents wait for the alarm.
        assertTrue(server.show("targets").contains("nothing uploaded"));

        // The alarm step fires the service's alarm, and five seconds lets the uploads finish.
        play("alarm\nwait 5");

        assertTrue(server.show("gpsscans"), server.show("gpsscans").contains("\"POINT_DESC\":\"Shop corner\""));
        assertTrue(server.show("targets"), server.show("targets").contains("New Shop"));
        // The sent prospect is flagged as posted.
        assertEquals("POSTED\n1\n", app.sql("SELECT POSTED FROM CUST_TRGT"));
        // One log row per document kind, each with count 1 and no error.
        assertEquals("OP_NAME|CNT|ERR_NO\nCSTSCN|1|0\nCSTTRGT|1|0\n", app.sql("SELECT OP_NAME, CNT, ERR_NO FROM TRANSFER_LOG ORDER BY OP_TYP"));

        // the delegate leaves the app: past the home screen's Play services notices, back and confirm
        for (int i = 0; i < 5 && app.screen().contains("Google Play services"); i++) play("back\nwait 1");
        play("back\nwait 1\nclick confirm_button\nwait 1");
        // Leaving and confirming ends the service.
        assertNull(app.service(AutoSyncService.class));
    }

    @Test
    public void anOpenVisitIsSentOnlyOnceItIsClosed() {
        play("server param _Auto_mobile_posting 1");
        loginToHome();
        loadAllData();
        openVisit("Al Amal Grocery");
        play("menu impl_bsRecitVoucher\nwait 2\ntype ed_amount 100\nmenu saveItems\nwait 2");
        play("alarm\nwait 5");
        assertTrue(server.show("vouchers"), server.show("vouchers").contains("\"CASH_AMT\":\"100.0\""));
        // While the visit is open the visit list goes up empty, even though its voucher was sent.
        assertTrue(server.show("visits"), server.show("visits").contains("ListVists_MstObjct (0)"));
        // The open visit stays unposted, so a later alarm takes it.
        assertEquals("POSTED\n0\n", app.sql("SELECT POSTED FROM VIST_MST"));

        // the delegate closes the visit
        play("back\nwait 1\nclick confirm_button\nwait 2");
        play("alarm\nwait 5");
        assertTrue(server.show("visits"), server.show("visits").contains("ListVists_MstObjct (1)"));
        // Closed, the visit is sent on the next alarm and marked posted.
        assertEquals("POSTED\n1\n", app.sql("SELECT POSTED FROM VIST_MST"));
    }
}
