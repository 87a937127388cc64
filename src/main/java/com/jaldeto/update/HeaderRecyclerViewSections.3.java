package com.jaldeto.update;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

/**
 * Static flags here are shared by every section instance, so one section's download is visible to
 * all the others.
 */
public class HeaderRecyclerViewSections extends StatelessSection {

    /**
     * Set to true in onPreExecute of GetObjectXTask. Because it is static, every section sees the
     * same value, not just the one whose download started it.
     */
    static boolean thereIsUpdateInProgress = false;

    /**
     * The step code that is running now. Case 18 of DownloadData can change it to 19, and
     * onPreExecute reads it instead of the optype argument.
     */
    public static int opType = -1;

    /**
     * When true, case 18 also records its checkbox key as selected once it has switched to the
     * BANKS step.
     */
    public static boolean IsBulkUpdate = false;

    private Activity context;

    public GlobalVar OnyxDistPref;
    public SQLiteTools DbSQLite;
    public String Sys_Date;
    public int Rep_code;

    public String Sql;
    public String[] TabeFields_Current;
    public String TabelNameCurrent;

    /**
     * OperationCurrent is the action wording and OperationCurrentOf is the table wording.
     * onPreExecute joins them, with a space between, for the status text.
     */
    public String OperationCurrent,OperationCurrentOf;

    /**
     * Reset to 0 each time a download task starts.
     */
    public int RecordCount;

    /**
     * Row holder for one update step. It builds the insert statement for that step and starts the
     * background task. The view fields are not bound in this constructor, so they must be assigned
     * before DownloadData runs.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvUpdateStatus;
        public TextView tvCounter;
        public ProgressBar proBarIncrementData;

        public ItemViewHolder( View view) {
            super(view);
        }

        // Builds the insert statement head for the selected table, then starts the download task
        public void DownloadData(int optype) {

            // Each case resets Sql to empty first. The loop depends on an empty string to know the
            // next field is the first one.
            switch (optype) {
                case 11:
                    Sql = "";
                    OperationCurrentOf = context.getString (R.string.msg_Users);
                    TabelNameCurrent = "USERS";

                    // For fields {A,B} this gives "insert into USERS (A,B" and then "insert into
                    // USERS (A,B) values ( ". If the field array is empty, Sql stays "" and ends
                    // up as just ") values ( ".
                    for (int i = 0; i < PublicVar.Table_USERS_Fields.length; i++) {
                        // The first field opens the statement head. Every later field is prefixed
                        // with a comma.
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_USERS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_USERS_Fields[i];
                    }
                    // The statement is left open after "values ( ", so row values still have to be
                    // appended and closed before it can run.
                    Sql = Sql + ") values ( ";
                    // TabeFields_Current keeps the column order, so appended values can line up
                    // with the columns named in Sql.
                    TabeFields_Current = PublicVar.Table_USERS_Fields;

                    break;
                case 12:
                    // The rep code is saved to preferences before the parameters statement is
                    // built. This happens on every run of step 12, even if the download later
                    // fails.
                    OnyxDistPref.SetRepCode(String.valueOf(Rep_code));

                    Sql="";
                    OperationCurrentOf=context.getString (R.string.msg_Parameters);
                    TabelNameCurrent="PARAMETERS";

                    for ( int i=0; i < PublicVar.Table_Parameters_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql="insert into " +  TabelNameCurrent + " ("+ PublicVar.Table_Parameters_Fields[i];
                        else
                            Sql= Sql + ","+ PublicVar.Table_Parameters_Fields[i];
                    }
                    Sql= Sql + ") values ( ";

                    break;
                case 13:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_branch_usr_prv);
                    TabelNameCurrent = "BRNCHUSERPRIV ";

                    for (int i = 0; i < PublicVar.Table_BRNCHUSERPRIV_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                case 14:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Currencies);
                    TabelNameCurrent = "EX_RATE";

                    for (int i = 0; i < PublicVar.Table_EX_RATE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_EX_RATE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_EX_RATE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                case 15:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_geoLocations);
                    TabelNameCurrent = "GEO_LOCATIONS";

                    for (int i = 0; i < PublicVar.Table_GEO_LOCATIONS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 16:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_BranchesData);
                    TabelNameCurrent = "BRANCH";

                    for (int i = 0; i < PublicVar.Table_Branch_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Branch_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_Branch_Fields[i];
                    }
                    Sql = Sql + ") values ( ";

                    break;

                case 17:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_DocTypes);
                    TabelNameCurrent = "DOC_TYPES";

                    for (int i = 0; i < PublicVar.Table_DocTypes_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DocTypes_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_DocTypes_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 18:
                    // If unposted operations exist and refresh without posting is enabled, this
                    // step builds the BANKS statement instead of TRANS_SEQ. It also moves the
                    // static opType on to 19, so later logic treats this run as the banks step.
                    if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer() && UpdateLocalDatabaseActivity.Rfrsh_data_without_posting == 1){
                        // Only the static field changes here. The local optype stays 18.
                        opType=19;
                        Sql = "";
                        OperationCurrentOf = context.getString(R.string.msg_Banks);
                        TabelNameCurrent = "BANKS";

                        for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                            if (Sql.length() == 0)
                                Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                            else
                                Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                        }
                        Sql = Sql + ") values ( ";
                        // The key stored is "18", the original step code, not 19.
                        if(IsBulkUpdate) UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(optype),true);
                    }
                    else {
                        Sql = "";
                        OperationCurrentOf = context.getString(R.string.msg_Trans_Seq);
                        TabelNameCurrent = "TRANS_SEQ";

                        for (int i = 0; i < PublicVar.Table_TRANS_SEQ_Fields.length; i++) {
                            if (Sql.length() == 0)
                                Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_TRANS_SEQ_Fields[i];
                            else
                                Sql = Sql + "," + PublicVar.Table_TRANS_SEQ_Fields[i];
                        }
                        Sql = Sql + ") values ( ";
                    }
                    break;

                case 19:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Banks);
                    TabelNameCurrent = "BANKS";

                    for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 21:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Customers_data);
                    TabelNameCurrent = "CUSTOMERS";

                    for (int i = 0; i < PublicVar.Table_CUSTOMERS_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMERS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUSTOMERS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 22:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Currencies);
                    TabelNameCurrent = "CUSTOMER_EX_RATE";

                    for (int i = 0; i < PublicVar.Table_CUSTOMER_EX_RATE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 23:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Cust_Crdt_Prd);
                    TabelNameCurrent = "CUST_CRDT_PRD";

                    for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                        break;
                /////////////////////////////////////////////////////////////////////////
                //                            ITEMS STEP                               //
                //                                                                     //

                case 31:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_data);
                    TabelNameCurrent = "ITEMS_MST";

                    for (int i = 0; i < PublicVar.Table_ITEMS_MST_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITEMS_MST_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_ITEMS_MST_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 32:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Storage_data);
                    TabelNameCurrent = "REPRS_STORAGE";

                    for (int i = 0; i < PublicVar.Table_REPRS_STORAGE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_REPRS_STORAGE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_REPRS_STORAGE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 33:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_geoLocations);
                    TabelNameCurrent = "WAREHOUSE";

                    for (int i = 0; i < PublicVar.Table_WAREHOUSE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_WAREHOUSE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_WAREHOUSE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 34:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_Disc);
                    TabelNameCurrent = "SALES_DISCOUNT ";

                    for (int i = 0; i < PublicVar.Table_SALES_DISCOUNT_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 35   :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_Free);
                    TabelNameCurrent = "SALES_FREE_QTY ";

                    for (int i = 0; i < PublicVar.Table_SALES_FREE_QTY_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 36 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Measurments_data);
                    TabelNameCurrent = "MEASUREMENT_UNITS";

                    for (int i = 0; i < PublicVar.Table_MEASUREMENT_UNITS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 37 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_price_lvl_data);
                    TabelNameCurrent = "PRICE_LVLS";

                    for (int i = 0; i < PublicVar.Table_PRICE_LVLS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_PRICE_LVLS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_PRICE_LVLS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 38 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Item_price_lvl_data);
                    TabelNameCurrent = "ITM_PRICE_LVLS";

                    for (int i = 0; i < PublicVar.Table_ITM_PRICE_LVLS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITM_PRICE_LVLS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_ITM_PRICE_LVLS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                case 39 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.lbl_update_sale_charges_data);
                    TabelNameCurrent = "SALES_CHARGES";

                    for (int i = 0; i < PublicVar.Table_SALES_CHARGES_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_CHARGES_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_CHARGES_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                //                                                                         //
                //                           ITEM STEP																//
                /////////////////////////////////////////////////////////////////////////////
                case 41:
                    // Working without a plan skips this step completely. The method returns before
                    // the download task is created, so onPreExecute and its progress reset do not
                    // run.
                    if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) return;
                    // Sys_Date is converted from dd/MM/yyyy to ddMMyyyy for the plan date check.
                    // If operations already exist on that plan date, the plan is not downloaded
                    // again, and no task starts.
                    if (CheckIfThereAnyOperationInPlanDate(SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","ddMMyyyy"))) return;
                    Sql = "";
                    OperationCurrentOf=context.getString(R.string.msg_DailyPlan_data);
                    TabelNameCurrent="PLAN_DTL";

                    for ( int i=0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++){
                        if ( Sql.length() == 0)
                            Sql="insert into " +  TabelNameCurrent + " ("+ PublicVar.Table_PLAN_DTL_Fields[i];
                        else
                            Sql= Sql + ","+ PublicVar.Table_PLAN_DTL_Fields[i];
                    }
                    Sql= Sql +  ") values ( ";
                    break;

                case 110:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_CashBox);
                    TabelNameCurrent = "CASHBOX";

                    for (int i = 0; i < PublicVar.Table_CASHBOX_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CASHBOX_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 111:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Doc_description);
                    TabelNameCurrent = "DOC_DETAILS ";

                    for (int i = 0; i < PublicVar.Table_DOC_DETAILS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DOC_DETAILS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_DOC_DETAILS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 112:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Vist_fail_reson);
                    TabelNameCurrent = "VST_FAIL_REASON";

                    for (int i = 0; i < PublicVar.Table_VST_FAIL_REASON_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 113:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Banks);
                    TabelNameCurrent = "BANKS_CURRNCEIS";

                    for (int i = 0; i < PublicVar.Table_BANKS_CURRNCEIS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 114:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_CashBox);
                    TabelNameCurrent = "CASHBOX_CURRNCEIS";

                    for (int i = 0; i < PublicVar.Table_CASHBOX_CURRNCEIS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                case 115:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Forms_Privilege);
                    TabelNameCurrent = "FORMS_PRIVILEGE";

                    for (int i = 0; i < PublicVar.Table_FORMS_PRIVILEGE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_FORMS_PRIVILEGE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_FORMS_PRIVILEGE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;


            }
            // Runs for every case that did not return early, including an unmatched optype. The
            // task reads the Sql, TabelNameCurrent and OperationCurrentOf values left by the
            // switch.
            new GetObjectXTask().execute();

        }

        /**
         * Background download for the current step. The Void parameters mean all of its input
         * comes from the enclosing holder's fields, which are set by DownloadData.
         */
        class GetObjectXTask extends AsyncTask<Void, Integer, Void> {

            /**
             * Sys_Date_ and Plan_date are filled only when opType is 21. For other steps they stay
             * "" and null.
             */
            String Sys_Date_="",Plan_date;

            /**
             * Runs on the UI thread before the background work, so touching the views and the
             * adapter here is allowed.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Refreshing the adapter first lets other sections redraw as the update starts.
                UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();

                // Set before any work begins, so checks made while this task runs see an update in
                // progress.
                HeaderRecyclerViewSections.thereIsUpdateInProgress = true;

                 OperationCurrent=context.getString(R.string.msg_Prepareing_Data_of);
                 tvUpdateStatus.setText(OperationCurrent + " " + OperationCurrentOf);
                 // A max of 0 clears any leftover bar state from a previous step until the real
                 // record count is known.
                 proBarIncrementData.setMax(0);
                 proBarIncrementData.setProgress(0);
                 // The counter starts from zero for each step, so counts never carry over between
                 // tables.
                 RecordCount = 0;
                 tvCounter.setText("");

                // This uses the static opType, which case 18 may have set to 19, rather than the
                // step number passed to DownloadData.
                if (HeaderRecyclerViewSections.opType == 21) {
                    // Reads the plan date from the local plan master table.
                    Plan_date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    // An 8-character value is taken to be ddMMyyyy already. Any other length is
                    // treated as dd/MM/yyyy and converted; that format is 10 characters and
                    // becomes 8 after conversion. Sys_Date must not be null here, or this call
                    // throws.
                    if (Sys_Date.toString().trim().length() != 8) {
                        Sys_Date_ = SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");
                    } else Sys_Date_ = Sys_Date;
                }
            }
        }
    }
}
