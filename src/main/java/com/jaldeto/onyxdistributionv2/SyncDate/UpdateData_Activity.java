package com.jaldeto.onyxdistributionv2.SyncDate;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Locale;

import org.json.JSONArray;

public class UpdateData_Activity extends AppCompatActivity {

    SQLiteTools DbSQLite;
    public RelativeLayout LinerUp;
    public TextView tvPer;
    String MsgRecCnt;
    GlobalVar OnyxDistPref;
    String OperationCurrent;
    String OperationCurrentOf;
    public ProgressBar progressBar;
    AlertDialogManager alert;
    String[] TabeFields_Current;
    String TabelNameCurrent;
    public TextView tvLoading;
    String DefultLng = "";
    String LngReturned = "";
    JSONArray contacts = null;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    String Sql = "";
    int UserId = 0;
    int Grp_code = 0;
    int Type_of_update = 0;
    String Sys_Date = "";
    String Plan_Ser = "";
    int Wrk_without_pln = 0;
    int use_dts_without_inv = 0;
    int use_One_Barcode_For_Itm = 0;
    String Sql_pln = "";
    int LangFlag = 0;
    int ActiveNo = 0;
    int DbYear = 0;
    int Branch_No = 0;
    SQLiteDatabase DbSQLite_Mang;
    int Rep_code = 0;
    int Rfrsh_data_without_posting = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forcing the US locale makes getLanguage() return "en", so the ar/en check below always
        // keeps "en" as the fallback passed to GetCurrentLng.
        Locale.setDefault(Locale.US);
        DefultLng = Locale.getDefault().getLanguage();
        OnyxDistPref = new GlobalVar(this);
        if(!DefultLng.equals("ar") && !DefultLng.equals("en")){
            DefultLng ="en";
        }
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        // Any stored language other than "ar" is treated as English (flag 1).
        if(LngReturned.equals("ar")) {
            LangFlag = 0;
        }else {
            LangFlag = 1;
        }
        // Each stored setting is parsed with Integer.parseInt; a saved value that is not a number
        // throws NumberFormatException while the activity is being created.
        Branch_No = Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
        ActiveNo = Integer.parseInt(OnyxDistPref.GetActiveNo("1"));
        DbYear = Integer.parseInt(OnyxDistPref.GetYearNo("1"));

        setContentView(R.layout.activity_update_data);

        getSupportActionBar().setTitle(getString(R.string.mnu_updateData));

        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;

        alert = new AlertDialogManager();
        MsgRecCnt = getString(R.string.Cp_Record_Numbers);

        // Replaces the GlobalVar created above; the settings below are read through this new
        // instance.
        OnyxDistPref = new GlobalVar(this);

        Rep_code = Integer.parseInt(OnyxDistPref.GetRepCode("1"));
        UserId = Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        Grp_code = Integer.parseInt(OnyxDistPref.GetGrpCode("1"));

        // Defaults to 0 when the starting intent carries no Type_of_update extra, which sends the
        // menu action down the non-type-1 path.
        Type_of_update = getIntent().getIntExtra("Type_of_update", 0) ;

        progressBar = (ProgressBar) findViewById(R.id.up_ProgressBar1);
        LinerUp = (RelativeLayout) findViewById(R.id.LinerUp);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        tvPer = (TextView) findViewById(R.id.tvper);


        // Read before the Type_of_update check because it decides how the refresh menu behaves
        // once local records are still unposted.
        Rfrsh_data_without_posting = SQLiteTools.GetValueIntFromSQLight("SELECT Rfrsh_data_without_posting FROM PARAMETERS");
        if(Type_of_update==1) {
            // A startup prompt appears only for a type 1 update that still has unposted local
            // records. With nothing unposted, nothing starts until the menu item is chosen.
            if (CheckIfThereAnyOperationNotTransfer()) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                pDialog.setTitleText(getResources().getString(R.string.mnu_updateData));
                pDialog.setContentText(getString(R.string.msg_update_with_losss_data));
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();
                        // Only this startup prompt clears the local tables before downloading; the
                        // same prompt in onOptionsItemSelected calls DownloadData(1) without
                        // clearing them.
                        DbSQLite.DeleteDataFromTable(true, true);
                        DownloadData(1);
                    }
                });
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();
                    }
                });
                pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(true);
                pDialog.show();
            }
        }

        Wrk_without_pln = Integer.parseInt(OnyxDistPref.GetWrk_without_pln("0"));

        // Build the column list of the PLAN_DTL insert statement
        for (int k=0; k < PublicVar.Table_PLAN_DTL_Fields.length; k++) {
            // The first field opens the statement and each later one is prefixed by a comma. For
            // fields A and B the result is "insert into PLAN_DTL (A,B) values ( ". An empty field
            // array leaves only ") values ( ".
            if (Sql_pln.length() == 0) {
                Sql_pln = "insert into PLAN_DTL ("+ PublicVar.Table_PLAN_DTL_Fields[k];
            }else{
                Sql_pln = Sql_pln +  "," + PublicVar.Table_PLAN_DTL_Fields[k];
            }

        }
        // The statement is left open after "values ( "; callers append the row values and the
        // closing parenthesis.
        Sql_pln = Sql_pln + ") values ( ";


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_updatedata, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.mn_updatedata) {
            if (Type_of_update == 1) {
                if (CheckIfThereAnyOperationNotTransfer()) {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                    pDialog.setTitleText(getResources().getString(R.string.mnu_updateData));
                    pDialog.setContentText(getString(R.string.msg_update_with_losss_data));
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismiss();
                            DownloadData(1);
                        }
                    });
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                    pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else {
                    DownloadData(1);
                }
            } else {
                // With Rfrsh_data_without_posting at 0, any unposted operation blocks the refresh.
                // At 1 the refresh runs regardless. Any other value leaves the menu item doing
                // nothing.
                if(Rfrsh_data_without_posting==0) {
                    if (CheckIfThereAnyOperationNotTransfer()) {
                        ShowMsg(getString(R.string.msg_op_no_transfer));
                    } else {
                        getSysDate();
                    }
                }else if(Rfrsh_data_without_posting==1) {
                    getSysDate();
                }
            }
        }
        // Passed on to the superclass even after handling mn_updatedata, so the default handling
        // still runs.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Changes only this activity's resource configuration. Views already inflated keep their old
     * strings until they are recreated.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Returns true as soon as any of the listed tables holds a row with Posted=0, checking them in
     * order. Returns false only when every table is fully posted, which includes the case where
     * all are empty.
     */
    public boolean CheckIfThereAnyOperationNotTransfer(){
        if(DbSQLite.isFound("select order_no from ORDER_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select Quot_No from Quotation_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select C_CODE from CUSTOMERS where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select CNTRY_NO from CUST_TRGT where POSTED=0")){
            return true;
        }
        if(DbSQLite.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0")){
            return true;
        }

        return false;
    }

    /**
     * The inverse of an unposted check on BILLS_MST only, so it returns true when that table is
     * empty.
     */
    public boolean CheckIfSalesTransfered(){
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0")){
            return false;
        }
        return true;
    }

    /**
     * PlanDate is joined into the SQL text between single quotes, so it must match the stored date
     * strings exactly and must not contain a quote. Only orders, quotations, bills and vouchers
     * are checked.
     */
    public boolean CheckIfThereAnyOperationInPlanDate(String PlanDate){
        if(DbSQLite.isFound("select order_no from ORDER_MST where order_date='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select Quot_No from Quotation_MST where Quot_Date='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_DATE='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where VOUCHER_DATE='"+ PlanDate + "'")){
            return true;
        }

        return false;
    }




}
