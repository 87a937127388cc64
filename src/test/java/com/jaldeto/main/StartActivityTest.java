/*
 * Exercises the home screen after login. Each drawer entry opens its screen, server parameters
 * hide the plan entries or choose how the customer action sheet opens, and the sheet's actions
 * start a call, map directions, contact and position updates, or a visit. Tests change what the
 * fake server sends by writing into its parameters object through reflection, and each test does
 * this before loginToHome. Results are read from the screen dump, the current activity, the drawer
 * menu's item visibility and SQL on the app database.
 */
package com.jaldeto.main;

import android.support.design.widget.NavigationView;

import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartActivityTest extends AppTestBase {

    @Test
    public void drawerItemsOpenTheirScreens() {
        loginToHome();
        String home = app.screen();
        // With nothing loaded yet, the plan percentage in the action bar reads 0 %.
        assertTrue(home, home.contains("tvActionBarTotalPlanPercent AppCompatTextView \"0 %\""));
        assertTrue(home, home.contains("\"Visits\"") && home.contains("\"Reports\"") && home.contains("\"Transactions\""));
        // Each pair is a drawer menu id and the tail of the activity class it should open. Two ids
        // share an activity: customerData and customerDataInPlan, and likewise transferData and
        // matchtransferData.
        String[][] items = {{"customerData", "Customers.CustomerData_Activity"}, {"customerDataInPlan", "Customers.CustomerData_Activity"},
                {"mnu_cust_target", "Customers.Customer_target_activity"}, {"mnu_scan_cust_gps", "Customers.Scan_Cust_Gps_Activity"},
                {"mnu_rep_pln", "Plan.RepSetPlan_Activity"}, {"movement", "Delegate.DelegateMovement_Activity"},
                {"store", "Items.ItemStorageDetails_Activity"}, {"store_by_unit", "Items.ItemStorageBy_Unit_Activity"},
                {"mnu_rq_transfer", "Transactions.Request_Transfer_Activity"}, {"updateData", "update.UpdateLocalDatabaseActivity"},
                {"transferData", "SyncDate.TransferData_Activity"}, {"matchtransferData", "SyncDate.TransferData_Activity"},
                {"trnsctn_anltic_rep", "BillsReport.BillsReportActivity"}, {"vist_rpt", "VisitReports.VisitReportActivity"},
                {"transfer_rpt", "Reports.Transfer_Report_Activity"}, {"mnu_AppSetting", "gen.AppSettingsActivity"},
                {"mnu_SysParameters", "Settings.SystemParameters"}, {"backUp", "onyxdistributionv2.BackupActivity"}};
        for (String[] item : items) {
            play("menu " + item[0] + "\nwait 1");
            // endsWith lets the expected names leave out the common package prefix.
            assertTrue(item[0] + " opened " + app.current().getClass().getName(), app.current().getClass().getName().endsWith(item[1]));
            // At most two backs are pressed. If a screen is still not home after that, the next
            // menu step runs from wherever the app is.
            for (int i = 0; i < 2 && !(app.current() instanceof StartActivity); i++) play("back\nwait 1");
        }
        // In the default setup the update-data entry is shown and the demo-settings entry is
        // hidden.
        assertTrue(drawerItem(R.id.mnu_updateData) && !drawerItem(R.id.mnu_demoSettings));
    }

    @Test
    public void workWithoutPlanHidesThePlanItems() throws Exception {
        // Setting _Wrk_without_pln to 1 hides both plan entries but keeps the full customer list.
        serverParam("_Wrk_without_pln", 1);
        loginToHome();
        assertTrue(!drawerItem(R.id.mnu_rep_pln) && !drawerItem(R.id.customerDataInPlan) && drawerItem(R.id.customerData));
    }

    @Test
    public void customerListTabOpensTheActionSheet() throws Exception {
        // Setting Vst_Opn_Typ to 1 makes a click on a customer in the list open the bottom sheet
        // that the asserts below check.
        serverParam("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        String out = play("click Al Amal Grocery\nwait 1\nscreen");
        assertTrue(out, out.contains("dialog: BottomSheet") && out.contains("bottom_sheet_title AppCompatTextView \"Al Amal Grocery\""));
        assertTrue(out, out.contains("\"Start visit\"") && out.contains("\"Call customer\""));
        // The customer-plan action swaps in a sub-sheet that has Back and no Start visit, and
        // bsGoBack restores the main sheet.
        out = play("menu bsCustomerPlan\nwait 1\nscreen");
        assertTrue(out, out.contains("dialog: BottomSheet") && out.contains("\"Back\"") && !out.contains("\"Start visit\""));
        out = play("menu bsGoBack\nwait 1\nscreen");
        assertTrue(out, out.contains("dialog: BottomSheet") && out.contains("\"Customer plan\""));
    }

    @Test
    public void actionSheetCallsDrivesAndUpdatesTheContactData() throws Exception {
        serverParam("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        String out = play("click Al Amal Grocery\nwait 1\nmenu bsCallCustomer\nwait 1");
        // The driver records intents that leave the app instead of running them. The call is
        // placed to the number stored for customer 1001.
        assertTrue(out, out.contains("intent outside the app: android.intent.action.CALL tel:0791000001"));
        out = play("click Al Amal Grocery\nwait 1\nmenu bsDriveToCustomer\nwait 1");
        // Directions pass the customer's stored latitude and longitude as daddr.
        assertTrue(out, out.contains("android.intent.action.VIEW http://maps.google.com/maps?daddr=31.9516,35.9336"));
        play("click Al Amal Grocery\nwait 1\nmenu bsUpdateCustData\nwait 1\ntype edDlgCustMobile 0799999999\ntype edDlgCustPerson Khaled\n"
                + "click btn_dialog_update\nwait 1");
        // The contact edit is written to customer 1001 with POSTED 0.
        assertEquals("C_MOBILE|C_PERSON|POSTED\n0799999999|Khaled|0\n", app.sql("SELECT C_MOBILE, C_PERSON, POSTED FROM CUSTOMERS WHERE C_CODE='1001'"));
    }

    @Test
    public void actionSheetCapturesTheCustomersPosition() throws Exception {
        serverParam("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        // The location step sets the device position before the sheet asks for it, so the saved
        // point must be 31.96, 35.91.
        play("location 31.9600 35.9100\nclick Al Amal Grocery\nwait 1\nmenu bsGetCustomerGPS\nwait 2\nclick btn_dialogGPS_save\nwait 1");
        String row = app.sql("SELECT LATITUDE, LONGITUDE, POSTED FROM CUSTOMERS WHERE C_CODE='1001'");
        // contains allows for however many decimals the columns store. The endsWith check reads
        // POSTED, the last selected column, as 0.
        assertTrue(row, row.contains("31.96") && row.contains("35.91") && row.endsWith("|0\n"));
    }

    @Test
    public void visitIsRefusedWithoutTheCustomersCurrency() throws Exception {
        serverParam("Vst_Opn_Typ", 1);
        loginToHome();
        loadAllData();
        // Without an exchange-rate row for customer 1001, opening a visit stays on home with a
        // toast and writes no VIST_MST row.
        app.sql("DELETE FROM CUSTOMER_EX_RATE WHERE C_CODE='1001'");
        String out = play("click Al Amal Grocery\nwait 1\nmenu bsOpenVisit\nwait 1\nscreen");
        assertTrue(out, out.contains("activity: com.jaldeto.main.StartActivity") && out.contains("toast: The customer has no currency"));
        assertEquals("n\n0\n", app.sql("SELECT count(*) n FROM VIST_MST"));
    }

    @Test
    public void mapTabOpensTheActionSheet() throws Exception {
        // Setting Vst_Opn_Typ to 3 shows the map. With Regn_Rng at 500 and the device placed at Al
        // Amal Grocery's coordinates, Al Amal is listed and Al Huda Shop is not.
        serverParam("Vst_Opn_Typ", 3);
        serverParam("Regn_Rng", 500);
        loginToHome();
        loadAllData();
        String out = play("location 31.9516 35.9336\nwait 2\nscreen");
        assertTrue(out, out.contains("\"Al Amal Grocery\"") && !out.contains("\"Al Huda Shop\""));
        out = play("click btn_open_bottomSheet\nwait 1\nscreen");
        assertTrue(out, out.contains("dialog: BottomSheet") && out.contains("bottom_sheet_title AppCompatTextView \"Al Amal Grocery\""));
    }

    /**
     * Menu.findItem returns null for an id that is not in the drawer menu, which makes this throw
     * NullPointerException.
     */
    private boolean drawerItem(int id) {
        return ((NavigationView) app.current().findViewById(R.id.nvView)).getMenu().findItem(id).isVisible();
    }

    private void serverParam(String key, int value) throws Exception {
        // Reads the server object's private field named data, a Gson JsonObject. addProperty
        // replaces any existing value for the key under parameters.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        ((com.google.gson.JsonObject) f.get(server)).getAsJsonObject("parameters").addProperty(key, value);
    }
}
