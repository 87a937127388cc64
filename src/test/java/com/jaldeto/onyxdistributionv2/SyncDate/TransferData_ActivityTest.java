/*
 * Drives the data transfer screen against the test server. Documents are either made on the app's
 * own screens or inserted straight into the local database, and the transfer is then run from the
 * drawer. The tests read what the server received, its per-method call counts, the POSTED flags in
 * the local tables and the rows of the screen's grid. The transfer helper waits for progress
 * dialogs to close before anything is read. Further cases cover a second run that sends nothing
 * new, a stopped server, a document the server refuses, and the matching screen.
 */
package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.GridView;

import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransferData_ActivityTest extends AppTestBase {

    /** Home with the master data loaded (the update screen of the drawer). */
    private void home() {
        // visits opened by hand from the customer's menu
        play("server param Vst_Opn_Typ 1");
        loginToHome();
        // The update screen's button loads the master data, and back returns to the home screen
        // once that is done.
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 10\nback\nwait 1");
    }

    /** A cancelled visit, a customer's new contact data, a GPS scan and a prospect customer, made on their screens. */
    private void makeDocuments() {
        // Opens a visit for 1001, starts it, backs out and confirms the cancel with the default
        // reason. It then updates the customer's phone, mobile, address and contact person.
        play("menu customerData\nwait 1\nlongclick 1001\nwait 1\nmenu bsOpenVisit\nwait 2\n"
                + "click fabShowMenu\nwait 1\nmenu impl_bsStartVisit\nwait 1\nclick confirm_button\nwait 1\n"
                + "back\nwait 1\nback\nwait 1\nclick confirm_button\nwait 1\n"
                + "longclick 1001\nwait 1\nmenu bsUpdateCustData\nwait 1\n"
                + "type edDlgCustPhone 064699999\ntype edDlgCustMobile 0799999999\ntype edDlgCustAddressUpdate Garden St. 7\n"
                + "type edDlgCustPerson Mahmoud Ali\nclick btn_dialog_update\nwait 1\nclick confirm_button\nback\nwait 1");
        // Adds one GPS scan and one prospect customer, each left unposted until a transfer runs.
        play("menu mnu_scan_cust_gps\nwait 1\ntype edPoint_name Shop corner\ntype edlatitude 31.95\ntype edlongitude 35.93\n"
                + "click fabSaveGpsLocation\nwait 1\nback\nwait 1\n"
                + "menu mnu_cust_target\nwait 1\ntype ed_C_l_nm New Shop\ntype ed_C_address Main St. 5\n"
                + "select sp_Cntry 1\nselect sp_Prov_no 1\nselect sp_City_no 1\nselect sp_R_code 1\n"
                + "type ed_C_phone 064600000\ntype ed_C_mobile 0790000000\ntype ed_Rspns_prsn Ali\ntype ed_Rspns_prsn_job Owner\n"
                + "type ed_Rspns_prsn_phone 0790000001\nmenu saveItems\nwait 1");
    }

    /** Opens a transfer screen from the drawer; with send, the user asks it to transfer. */
    private TransferData_Activity transfer(String drawerItem, boolean send) {
        play("menu " + drawerItem + "\nwait 2");
        TransferData_Activity screen = (TransferData_Activity) app.current();
        // transferItems starts the chain of uploads; without send the screen is only opened, which
        // is what the matching screen needs.
        if (send) play("menu transferItems\nwait 5");
        // on a busy machine the uploads take longer: they are done when no progress dialog is up
        for (int i = 0; i < 20 && uploading(); i++) play("wait 1");
        return screen;
    }

    private static boolean uploading() {
        // Any shown ProgressDialog counts, whichever screen it belongs to.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    private static List<String> rows(TransferData_Activity screen) {
        GridView grid = screen.findViewById(R.id.grid_Data);
        List<String> out = new ArrayList<>();
        // The adapter can be null before the grid is filled, giving an empty list. Each item is a
        // list of cells joined by " | ", so [Customer visits, 1] becomes "Customer visits | 1".
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            out.add(String.join(" | ", (List<String>) grid.getAdapter().getItem(i)));
        return out;
    }

    private String calls(String method) {
        // The server's calls listing has one "name count" line per method; a method never called
        // is reported as "name 0" so it compares the same way.
        for (String line : server.show("calls").split("\n")) if (line.startsWith(method + " ")) return line;
        return method + " 0";
    }

    @Test
    public void sendsEachDocumentOnceThenBringsTheBalances() {
        home();
        makeDocuments();
        TransferData_Activity screen = transfer("transferData", true);

        // The server holds the cancel reason, the GPS point, the prospect and the updated contact
        // data made in makeDocuments.
        assertTrue(server.show("visits"), server.show("visits").contains("\"VST_CNCL_RSN\":\"Shop closed\""));
        assertTrue(server.show("gpsscans"), server.show("gpsscans").contains("\"POINT_DESC\":\"Shop corner\""));
        assertTrue(server.show("targets"), server.show("targets").contains("New Shop"));
        assertTrue(server.show("customers"), server.show("customers").contains("1001 | rep 1 | Al Amal Grocery | Garden St. 7 | 064699999 | 0799999999 | Mahmoud Ali"));
        // Each sent document is marked POSTED 1 locally.
        assertEquals("POSTED\n1\n", app.sql("SELECT POSTED FROM SCAN_CUST_GPS"));
        assertEquals("POSTED\n1\n", app.sql("SELECT POSTED FROM CUST_TRGT"));
        assertEquals("POSTED\n1\n", app.sql("SELECT POSTED FROM VIST_MST"));
        assertEquals("[Customer visits | 1, Customer GPS locations | 1, Customer targets | 1, Customer data | 1]", rows(screen).toString());
        // the chain ends with the balances and closes the screen
        assertEquals("GetCustCreditPreiod 2", calls("GetCustCreditPreiod"));
        // The balance query must return a row and not just its header, showing that balances were
        // stored for 1001.
        assertFalse(app.sql("SELECT BAL_AMT FROM CUST_CRDT_PRD WHERE C_CODE='1001'").endsWith("BAL_AMT\n"));
        assertFalse(app.current() instanceof TransferData_Activity);

        // The second run finds nothing unposted, so each upload method stays at one call.
        transfer("transferData", true);
        assertTrue(app.screen(), app.screen().contains("No data to transfer"));
        assertEquals("SaveCustGpsScan 1", calls("SaveCustGpsScan"));
        assertEquals("SaveCustomerTarget 1", calls("SaveCustomerTarget"));
        assertEquals("SaveVists 1", calls("SaveVists"));
    }

    @Test
    public void withTheServerDownTheUserIsToldAndNothingIsPosted() {
        home();
        makeDocuments();
        // With the server stopped, every upload fails to connect.
        server.stop();
        transfer("transferData", true);

        assertTrue(app.screen(), app.screen().contains("Could not connect to the server"));
        assertEquals("POSTED\n0\n", app.sql("SELECT POSTED FROM SCAN_CUST_GPS"));
        assertEquals("POSTED\n0\n", app.sql("SELECT POSTED FROM CUST_TRGT"));
        assertEquals("POSTED\n0\n", app.sql("SELECT POSTED FROM VIST_MST"));
    }

    // documents as the document screens (worked on elsewhere) leave them in the database
    private static final String VOUCHER = "INSERT INTO VOUCHER (VOUCHER_TYPE,VOUCHER_PAY_TYPE,VOUCHER_NO,VOUCHER_SER,A_CY,EX_RATE,VOUCHER_DATE,VALUE_DATE,CASH_AMT,"
            + "C_CODE,REP_CODE,BRN_YEAR,BRN_USR,BRN_NO,BRN_CMP) VALUES (1,1,1,'V1','JOD',1,'18122026','18122026',50,'1001','1',2026,1,1,1)";
    /**
     * Dates are eight digits, day, month and year. This order has no ORDER_DTL rows.
     */
    private static final String ORDER_WITHOUT_LINES = "INSERT INTO ORDER_MST (so_type,order_no,order_ser,order_date,order_cur,cur_rate,c_code,"
            + "rep_code,Order_Expire_Date,BRN_YEAR,BRN_USR,BRN_NO,BRN_CMP) VALUES (1,1,'O1','18122026','JOD',1,'1001','1','01011900',2026,1,1,1)";

    @Test
    public void aDocumentTheServerRefusesStopsTheChainWithItsMessage() {
        loginToHome();
        // an order without lines goes before the voucher in the chain
        app.sql(ORDER_WITHOUT_LINES);
        app.sql(VOUCHER);
        transfer("transferData", true);

        // The server's refusal message is shown and the chain stops there: the voucher that
        // follows the order is never uploaded, and neither row is posted.
        assertTrue(app.screen(), app.screen().contains("The document has no details"));
        assertTrue(server.show("orders").contains("nothing uploaded"));
        assertTrue(server.show("vouchers").contains("nothing uploaded"));
        // ORDER_MST's flag column is named Posted, so the header line reads Posted.
        assertEquals("Posted\n0\n", app.sql("SELECT Posted FROM ORDER_MST"));
        assertEquals("POSTED\n0\n", app.sql("SELECT POSTED FROM VOUCHER"));
    }

    @Test
    public void matchingShowsWhetherTheServerHoldsEachDocument() {
        loginToHome();
        app.sql(VOUCHER);
        // The voucher is sent first so the server holds it; the order is inserted afterwards and
        // never sent, so matching lists it as not transferred.
        transfer("transferData", true);
        app.sql(ORDER_WITHOUT_LINES);
        TransferData_Activity screen = transfer("matchtransferData", false);

        assertEquals("[Receipt voucher | 1 | Transferred | V1, Order | 1 | Not transferred | O1]", rows(screen).toString());
    }

    /** One line picked from the items into the open document. */
    private static String line(String item, int qty) {
        // Opens the item browser, picks the item by its shown name, types the quantity and saves
        // the line into the document on screen.
        return "menu browseItems\nwait 2\nclick " + item + "\nwait 2\ntype ed_quantity " + qty + "\nmenu saveItems\nwait 1\n";
    }

    /** Opens a document of the open visit from its menu. */
    private static String visitDoc(String item) {
        return "click fabShowMenu\nwait 1\nmenu " + item + "\nwait 2\n";
    }

    /** In one visit each kind of document made on its screen and the visit closed; a transfer request and a delegate plan from the drawer. */
    private void makeDocumentsByUse() {
        // a plan is for a day after the server's date
        java.time.LocalDate next = java.time.LocalDate.now().plusDays(1);
        // Formatted as the date picker takes it: day-month-year without zero padding.
        String tomorrow = next.getDayOfMonth() + "-" + next.getMonthValue() + "-" + next.getYear();
        loadAllData();
        openVisit("Al Amal Grocery");
        // Makes each document kind in turn: a cash sales bill, a sales return, a return request,
        // an order, a quotation, a receipt voucher of 100 and a shelf count. Back and confirm then
        // close the visit, and button1 dismisses the home dialog before the drawer's transfer
        // request and plan.
        play("menu impl_bsSalesBill\nwait 2\nclick rbtn_cash\n" + line("Sugar 2kg", 2) + "click fabSave\nwait 2\n"
                + visitDoc("impl_bsSalesReturn") + line("Tea 100 bags", 1) + "click fabSave\nwait 2\n"
                + visitDoc("impl_bsSalesReturnRq") + line("Tea 100 bags", 1) + "click fabSave\nwait 2\n"
                + visitDoc("impl_bsCustomerOrder") + line("Olive oil 1L", 3) + "click fabSave\nwait 2\n"
                + visitDoc("impl_bsQuotation") + line("White cheese 400g", 1) + "click fabSave\nwait 2\n"
                + visitDoc("impl_bsRecitVoucher") + "type ed_amount 100\nmenu saveItems\nwait 2\n"
                + visitDoc("impl_bsCustomerInventory") + line("Sugar 2kg", 1) + "menu saveItems\nwait 2\n"
                + "back\nwait 1\nclick confirm_button\nwait 2\n"
                + "click button1\nmenu mnu_rq_transfer\nwait 2\n" + line("Sugar 2kg", 2) + "select sp_RqWarehouse 1\nmenu saveItems\nwait 2\n"
                + "click button1\nmenu mnu_rep_pln\nwait 1\nclick ed_PlanDate\nwait 1\ntype datePicker " + tomorrow + "\nclick button1\nwait 1\nmenu mnu_rep_chose_customers\nwait 1\n"
                + "select sp_Cntry Jordan\nwait 1\nselect sp_Prov_no Amman Governorate\nwait 1\nselect sp_City_no Amman\nwait 1\n"
                + "select sp_Route_code North route\nwait 1\nclick chbx_DlgRepSetPlan_sales\nclick btn_dialogRepSetPlan_Save\nwait 1\n"
                + "menu mnu_rep_savePlan\nwait 1\nclick button1");
    }

    /**
     * One upload line per kind, giving the master and detail list sizes the server received. The
     * visit has 7 detail rows, one for each document made in it, and the plan has 3 customers.
     */
    private static final String[] SENT = {"SaveBills: ListBill_MstObjct=1 ListBill_DtlObjct=1", "SaveRtBills: ListBill_MstObjct=1 ListBill_DtlObjct=1",
            "SaveRtBillsRq: ListBill_MstObjct=1 ListBill_DtlObjct=1", "SaveOrders: ListOrder_MstObjct=1 ListOrder_DtlObjct=1",
            "SaveQuotation: ListQuotation_MstObjct=1 ListQuotation_DtlObjct=1", "SaveVouchers: ListVoucherObjct=1",
            "SaveVists: ListVists_MstObjct=1 ListVist_DtlObjct=7", "SaveRqTransfer: ListRqTransferMst=1 ListRqTransferDtl=1",
            "SaveRepPlan: ListRepPlanMst=1 ListRepPlanDtl=3", "SaveCustomerInv: ListCustInv_Mst=1 ListCustInv_Dtl=1"};

    @Test
    public void documentsMadeOnTheirScreensAreSentOnceAndBringTheNewBalances() {
        loginToHome();
        makeDocumentsByUse();
        // Before the transfer, the stored balance of 1001 is 250, the same figure as the ledger in
        // the server's balances line.
        assertEquals("BAL_AMT\n250\n", app.sql("SELECT BAL_AMT FROM CUST_CRDT_PRD WHERE C_CODE='1001'"));
        TransferData_Activity screen = transfer("transferData", true);

        // There are ten rows, each with a count of 1, and "Sales return" appears twice.
        assertEquals("[Invoice | 1, Sales return | 1, Order | 1, Quotation | 1, Receipt voucher | 1, Customer visits | 1, "
                + "Warehouse transfer request | 1, Delegate plan | 1, Customer inventory | 1, Sales return | 1]", rows(screen).toString());
        String held = server.show("uploads");
        for (String sent : SENT) assertTrue(held, held.contains(sent));
        for (String table : new String[]{"BILLS_MST", "BILLS_DTL", "ORDER_MST", "ORDER_DTL", "Quotation_MST", "Quotation_DTL", "VOUCHER",
                "VIST_MST", "VIST_DTL", "RQ_TRNSFR_MST", "RQ_TRNSFR_DTL", "REP_PLAN_MST", "INV_CUST_MST", "INV_CUST_DTL"})
            assertEquals(table, "N\n0\n", app.sql("SELECT COUNT(*) N FROM " + table + " WHERE POSTED<>1"));
        // the shelf count's start time as the delegate's clock showed it (24-hour)
        String counted = app.sql("SELECT substr(f_time,12,8) T FROM INV_CUST_MST").split("\n")[1];
        assertTrue(server.show("inventories"), server.show("inventories").contains("\"F_TIME\":\"" + counted + "\""));
        // the ledger less the credit return and the voucher
        assertTrue(server.show("balances").contains("1001 JOD ledger 250 uploaded -154 balance 96"));
        // 250 less 154 gives 96, which is now stored locally for 1001.
        assertEquals("BAL_AMT\n96\n", app.sql("SELECT BAL_AMT FROM CUST_CRDT_PRD WHERE C_CODE='1001'"));

        transfer("transferData", true);
        assertTrue(app.screen(), app.screen().contains("No data to transfer"));
        // After the second run each upload method is still at one call, and the server's uploads
        // are unchanged.
        for (String sent : SENT) assertEquals(sent.substring(0, sent.indexOf(':')) + " 1", calls(sent.substring(0, sent.indexOf(':'))));
        assertEquals(held, server.show("uploads"));
        // matching: the server holds each of them
        play("click confirm_button\nback\nwait 1");
        // The regex drops each row's fourteen-digit column, so only kind, count and status are
        // compared.
        assertEquals("[Receipt voucher | 1 | Transferred, Order | 1 | Transferred, Quotation | 1 | Transferred, Sales invoice | 1 | Transferred, "
                + "Sales return | 1 | Transferred, Sales return request | 1 | Transferred]",
                rows(transfer("matchtransferData", false)).toString().replaceAll(" \\| \\d{14}", ""));
    }
}
