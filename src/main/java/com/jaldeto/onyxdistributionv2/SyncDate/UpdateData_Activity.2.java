package com.jaldeto.onyxdistributionv2.SyncDate;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Splash_Activity;
import com.jaldeto.ws.WsPublicVar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads master data table by table. Each DownloadData step prepares the insert prefix for one
 * table and starts that table's task. The fields hold the state of the step in progress, so only
 * one step should run at a time.
 */
public class UpdateData_Activity extends AppCompatActivity {

    /**
     * Gen_ErrNo and Gen_ErrMsg carry the result of the last web call. ClosedPlan sets 1001 and
     * 1002 itself and otherwise copies them from the server reply.
     */
    int Gen_ErrNo=0;
    String Gen_ErrMsg="",Sql="";
    AlertDialogManager alert;
    int Rep_code=0;
    /**
     * Only step 1 and getSysDate assign this array. Every other step leaves it holding whatever
     * was last set.
     */
    String[] TabeFields_Current;
    String TabelNameCurrent,OperationCurrentOf,Sys_Date="",Plan_Ser="";
    GlobalVar OnyxDistPref;
    /**
     * When this is 1 and unsent operations exist, step 19 skips reloading TRANS_SEQ.
     */
    int Rfrsh_data_without_posting=0;

    /**
     * Each case prepares one table and starts its task. Cases 3 and 19 can instead jump straight
     * to the next case by calling this method again. An OperationCurrent with no matching case
     * does nothing.
     */
    public void DownloadData(int OperationCurrent) {
        switch (OperationCurrent) {
            case 1:
                //------------------------------------------Users-----------------------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Users);
                this.TabelNameCurrent = "USERS";
                for (int i = 0; i < PublicVar.Table_USERS_Fields.length; i++) {
                    // The first field opens the statement and later fields are comma-joined. For
                    // example, fields {A,B} give "insert into USERS (A,B", and line 44 then adds
                    // ") values ( ". If the field array is empty, Sql ends up as only ") values (
                    // ".
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_USERS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_USERS_Fields[i];
                }
                // The statement is left open after "values ( " so a row's values can be appended
                // to it.
                Sql = Sql + ") values ( ";
                TabeFields_Current = PublicVar.Table_USERS_Fields;
                new GetUsersDataTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 2:
                // The rep code is stored before the parameters download starts, so it is saved
                // even if that download fails.
                OnyxDistPref.SetRepCode(String.valueOf(Rep_code));
                //------------------------------------------Parameters-----------------------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Parameters);
                this.TabelNameCurrent = "PARAMETERS";
                for (int i = 0; i < PublicVar.Table_Parameters_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Parameters_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_Parameters_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetParametersTask().execute();
                //-------------------------------------------------------------------------------------------------
                break;
            case 3:
                //-----------------------------------------Skip.plan.details.if.there.are.operations.in.the.plan.date--------------
                if (CheckIfThereAnyOperationInPlanDate(SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy"))) {
                    // Calling DownloadData(4) directly moves on to currencies without waiting for
                    // any task.
                    DownloadData(4);
                    break;
                }
                //-----------------------------------------------------------------------------------------------------------
                //------------------------------------------PlanDetail---------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_DailyPlan_data);
                this.TabelNameCurrent = "PLAN_DTL";
                for (int i = 0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_PLAN_DTL_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_PLAN_DTL_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetPlanDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 4:
                //------------------------------------------Currncies---------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Currencies);
                this.TabelNameCurrent = "EX_RATE";
                for (int i = 0; i < PublicVar.Table_EX_RATE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_EX_RATE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_EX_RATE_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetCurrncyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 5:
                //------------------------------------------BANKS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Banks);
                this.TabelNameCurrent = "BANKS";
                for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetBanksDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 6:
                //------------------------------------------CASHBOX------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_CashBox);
                this.TabelNameCurrent = "CASHBOX";
                for (int i = 0; i < PublicVar.Table_CASHBOX_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CASHBOX_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetCashDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 7:
                //-------------------------------------------------Items_MST--------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_data);
                this.TabelNameCurrent = "ITEMS_MST";
                for (int i = 0; i < PublicVar.Table_ITEMS_MST_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITEMS_MST_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_ITEMS_MST_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetItemsDetailsTask().execute();
                //----------------------------------------------------------------------------------------------------------------------
                break;
            case 8:
                //------------------------------------------MEASUREMENT_UNITS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Measurments_data);
                this.TabelNameCurrent = "MEASUREMENT_UNITS";
                for (int i = 0; i < PublicVar.Table_MEASUREMENT_UNITS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetMeasurmentsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 9:
                //------------------------------------------REPRS_STORAGE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Storage_data);
                this.TabelNameCurrent = "REPRS_STORAGE";
                for (int i = 0; i < PublicVar.Table_REPRS_STORAGE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_REPRS_STORAGE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_REPRS_STORAGE_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetStorageTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 10:
                //------------------------------------------CUSTOMERS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Customers_data);
                this.TabelNameCurrent = "CUSTOMERS";
                for (int i = 0; i < PublicVar.Table_CUSTOMERS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMERS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUSTOMERS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetCustomersTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 11:
                //------------------------------------------DocTypes------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_DocTypes);
                this.TabelNameCurrent = "DOC_TYPES";
                for (int i = 0; i < PublicVar.Table_DocTypes_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DocTypes_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_DocTypes_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetDocTypesTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 12:
                //------------------------------------------BRANCH------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_BranchesData);
                this.TabelNameCurrent = "BRANCH";
                for (int i = 0; i < PublicVar.Table_Branch_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Branch_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_Branch_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetBranchesDataTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 13:
                //------------------------------------------CUSTOMER_EX_RATE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Currencies);
                this.TabelNameCurrent = "CUSTOMER_EX_RATE";
                for (int i = 0; i < PublicVar.Table_CUSTOMER_EX_RATE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetcCustomerCurrncyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 14:
                //------------------------------------------BANKS_CURRNCEIS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Banks);
                this.TabelNameCurrent = "BANKS_CURRNCEIS";
                for (int i = 0; i < PublicVar.Table_BANKS_CURRNCEIS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetBanksCussinceisDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 15:
                //------------------------------------------CASHBOX_CURRNCEIS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_CashBox);
                this.TabelNameCurrent = "CASHBOX_CURRNCEIS";
                for (int i = 0; i < PublicVar.Table_CASHBOX_CURRNCEIS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetCashCussinceisDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 16:
                //------------------------------------------DOC_DETAILS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Doc_description);
                // The trailing space in this name is carried into the SQL text, ahead of " (".
                this.TabelNameCurrent = "DOC_DETAILS ";
                for (int i = 0; i < PublicVar.Table_DOC_DETAILS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DOC_DETAILS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_DOC_DETAILS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetDocDescriptionTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 17:
                //------------------------------------------SALES_DISCOUNT------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_Disc);
                this.TabelNameCurrent = "SALES_DISCOUNT ";
                for (int i = 0; i < PublicVar.Table_SALES_DISCOUNT_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetSales_discountTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 18:
                //------------------------------------------SALES_FREE_QTY------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_Free);
                this.TabelNameCurrent = "SALES_FREE_QTY ";
                for (int i = 0; i < PublicVar.Table_SALES_FREE_QTY_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetSalesFreeQtyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 19:
                //-----------------------------------------Skip.TRANS_SEQ.if.there.are.untransferred.operations--------------
                if (CheckIfThereAnyOperationNotTransfer() && Rfrsh_data_without_posting == 1) {
                    // The break after this call keeps GetTrans_SeqTask from also starting.
                    DownloadData(20);
                    break;
                }
                //-----------------------------------------------------------------------------------------------------------
                //------------------------------------------TRANS_SEQ------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Trans_Seq);
                this.TabelNameCurrent = "TRANS_SEQ";
                for (int i = 0; i < PublicVar.Table_TRANS_SEQ_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_TRANS_SEQ_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_TRANS_SEQ_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetTrans_SeqTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 20:
                //------------------------------------------CUST_CRDT_PRD------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Cust_Crdt_Prd);
                this.TabelNameCurrent = "CUST_CRDT_PRD";
                for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetCustCreditPreiodTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 21:
                //------------------------------------------GEO_LOCATIONS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_geoLocations);
                this.TabelNameCurrent = "GEO_LOCATIONS";
                for (int i = 0; i < PublicVar.Table_GEO_LOCATIONS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GeoLocationsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 22:
                //------------------------------------------WAREHOUSE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_geoLocations);
                this.TabelNameCurrent = "WAREHOUSE";
                for (int i = 0; i < PublicVar.Table_WAREHOUSE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_WAREHOUSE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_WAREHOUSE_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new WareHouseTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 23:
                //------------------------------------------VST_FAIL_REASON------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Vist_fail_reson);
                this.TabelNameCurrent = "VST_FAIL_REASON";
                for (int i = 0; i < PublicVar.Table_VST_FAIL_REASON_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new VistFailResonsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            case 24:
                //------------------------------------------BRNCHUSERPRIV------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_branch_usr_prv);
                this.TabelNameCurrent = "BRNCHUSERPRIV ";
                for (int i = 0; i < PublicVar.Table_BRNCHUSERPRIV_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                }
                Sql = Sql + ") values ( ";
                new GetBranchUserPrivTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
        }
    }
    /**
     * Shows a progress dialog, then after 800 ms starts Splash_Activity and ends the process, so
     * the app reloads from its first screen.
     */
    private void RestartApp() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Restarting app please wait..");
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            Intent restartIntent = new Intent(UpdateData_Activity.this, Splash_Activity.class);
            startActivity(restartIntent);
            // System.exit stops the process here, so the dismiss call below may never run.
            System.exit(0);
           dialog.dismiss();
            }
        }, 800);
    }

    public void ShowMsg(String Msg) {
        //............. dealing with alert class  ...........
        alert.showAlertDialog(this, getString(R.string.mnu_updateData),Msg, getString(R.string.btn_Ok), false);
        //----------------------------------------------------
    }

    /**
     * Same prefix build as the DownloadData cases, for TABSYSDATE. It also sets
     * TabeFields_Current, and it reuses the Users progress message.
     */
    private void getSysDate() {
        //------------------------------------------TABSYSDATE------------------------------------------
        Sql = "";
        this.OperationCurrentOf = getString(R.string.msg_Users);
        this.TabelNameCurrent = "TABSYSDATE ";
        for (int i = 0; i < PublicVar.Table_SYSDATE_Fields.length; i++) {
            if (Sql.length() == 0)
                Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SYSDATE_Fields[i];
            else
                Sql = Sql + "," + PublicVar.Table_SYSDATE_Fields[i];
        }
        Sql = Sql + ") values ( ";
        TabeFields_Current = PublicVar.Table_SYSDATE_Fields;
        new GetSysDateTask().execute();
        //-----------------------------------------------------------------------------------------------------------------
    }

    /**
     * Asks the server to close the plan in Plan_Ser. The result is left in Gen_ErrNo and
     * Gen_ErrMsg.
     */
    private void ClosedPlan()throws JSONException, Exception
    {
        // Preset so that a JSONException thrown while parsing or reading the reply leaves 1001
        // rather than a stale value.
        Gen_ErrNo = 1001;

        String url_str = new WsPublicVar(UpdateData_Activity.this).ClosedPlanUrl(Plan_Ser);

        HTTPURLConnection HTTPConn = new HTTPURLConnection();

        String jsonStr = HTTPConn.WebServiceGetData(url_str);

        // "NoConnect" is the marker string this code treats as no connection, so it must not be
        // parsed as JSON.
        if (jsonStr != null &&  !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);

            // getInt and getString throw JSONException if the key is missing. When that happens,
            // Gen_ErrNo stays at 1001.
            Gen_ErrNo = jsonObj.getInt("_ErrNo");

            Gen_ErrMsg = jsonObj.getString("_ErrMsg");

        } else if ("NoConnect".equals(jsonStr)) {
            // A missing connection and a null reply both give 1002. Only the null case is logged.
            Gen_ErrNo = 1002;
        } else {
            Gen_ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }
}
