package com.jaldeto.onyxdistributionv2.SyncDate;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateData_Activity extends AppCompatActivity {

    // UI elements and global state shared across all task classes
    public RelativeLayout LinerUp;
    public TextView tvLoading;
    public TextView tvPer;
    public ProgressBar progressBar;

    GlobalVar OnyxDistPref;

    // JSON response array and database handle
    JSONArray contacts = null;
    SQLiteDatabase DbSQLite_Mang;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    // Insert statement prefix; each task appends its value list
    String Sql = "";
    int Rep_code = 0;
    int Type_of_update = 0;
    String Sys_Date = "";
    String OperationCurrent;
    String OperationCurrentOf;

    int Wrk_without_pln = 0;
    int use_dts_without_inv = 0;
    int use_One_Barcode_For_Itm = 0;

    // GetParameters task
    class GetParametersTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar X1 = new WsPublicVar(UpdateData_Activity.this);
                String url = X1.GetParametersUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null) {

                    if (jsonStr.equals("NoConnect")) {
                        Gen_ErrNo = 1002;
                    } else {

                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");
                        if (Gen_ErrNo == 0) {

                            DbSQLite_Mang.delete("PARAMETERS", null, null);

                            Wrk_without_pln = jsonObj.getInt("_Wrk_without_pln");

                            use_dts_without_inv = jsonObj.getInt("use_dts_without_inv");

                            use_One_Barcode_For_Itm = jsonObj.getInt("Use_One_Barcode_For_Itm");

                            // Save Wrk_without_pln to the shared preferences
                            OnyxDistPref.SetWrk_without_pln(String.valueOf(Wrk_without_pln));

                            String Txtt = jsonObj.getInt("_Use_Expire_Date") + "," + jsonObj.getInt("_Use_Batch_No") + ","
                                    + jsonObj.getInt("_Show_Disc_Per_Items_Ar") + "," + jsonObj.getInt("_Ar_Use_Free_Qty") + ","
                                    + jsonObj.getInt("_Quot_Exp_Date_Mandtry") + "," + jsonObj.getInt("_So_Exp_Date_Mandtry") + ","
                                    + jsonObj.getInt("_Si_Pay_Csh_Cst_Mandtry") + "," + jsonObj.getInt("_Use_Vat") + ","
                                    + jsonObj.getInt("_Calc_Vat_Amt_Type") + ",'" + jsonObj.getString("_Active_Vat_Date") + "'"
                                    + "," + jsonObj.getInt("_Sales_disc_periodic") + "," + jsonObj.getInt("_Sales_disc_type") + ","
                                    + jsonObj.getInt("_Sales_disc_wcode") + "," + jsonObj.getInt("_Sales_free_qty_wcode") + ","
                                    + jsonObj.getInt("_Sales_free_qty_type") + "," + jsonObj.getInt("_Sales_free_qty_periodic") + ","
                                    + jsonObj.getInt("_Si_hide_free_per") + "," + jsonObj.getInt("_Wrk_without_pln") + ","
                                    + jsonObj.getInt("_Implmnt_plan_srtroute_mndtry") + "," + jsonObj.getInt("_Auto_mobile_posting")
                                    + "," + jsonObj.getInt("Vst_Opn_Typ") + "," + jsonObj.getInt("Regn_Rng") + "," + jsonObj.getInt("Vst_Opn_Dstnc")
                                    + "," + "'" + jsonObj.getString("Cr_Bill_Apndx_Txt") + "'" + "," + "'" + jsonObj.getString("Csh_Bill_Apndx_Txt") + "'"
                                    + "," + "'" + jsonObj.getString("Cr_Rtbill_Apndx_Txt") + "'" + "," + "'" + jsonObj.getString("Csh_Rtbill_Apndx_Txt") + "'" +
                                    "," + "'" + jsonObj.getString("Csh_Rcpt_Vchr_Apndx_Txt") + "'" + "," + "'" + jsonObj.getString("Cheq_Rcpt_Vchr_Apndx_Txt") + "'" +
                                    "," + "'" + jsonObj.getString("Quot_Apndx_Txt") + "'" + "," + "'" + jsonObj.getString("Cst_Rqst_Apndx_Txt") + "'" + "," + "'" + jsonObj.getString("Whtrns_Dflt_Desc") + "'" +
                                    "," + jsonObj.getInt("Rfrsh_data_without_posting");
                            Txtt += "," + use_dts_without_inv +
                                    "," + jsonObj.getInt("Allow_mod_price") +
                                    "," + jsonObj.getInt("Must_Not_Less_Thn_Lprice") +
                                    "," + jsonObj.getInt("Must_not_highr_thn_hprice");
                            Txtt+=","+jsonObj.getInt("Use_One_Barcode_For_Itm");
                            Txtt+=","+jsonObj.getInt("AR_USE_RT_BILL_RQ_TYP");
                            Txtt+=","+jsonObj.getInt("Shw_itm_avlqty_only");
                            Txtt+=","+jsonObj.getInt("Shw_qty_in_all_wrhs");
                            Txtt += ")";

                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Txtt);
                            statement.executeInsert();
                        }

                    }

                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception ex) {

                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {

                if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                } else {
                    switch (Type_of_update) {

                        case 0:
                        {   if (Wrk_without_pln == 1) {
                                DownloadData(4);
                            } else if (Wrk_without_pln == 0) {
                                DownloadData(3);
                            }
                        }
                        break;
                        case 1:
                        {
                            DownloadData(24);
                        }
                    }
                }
            }

        }

    }

    // GetPlanDetails task
    class GetPlanDetailsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar X1 = new WsPublicVar(UpdateData_Activity.this);
                String url = X1.GetPlanDetailsUrl(Rep_code, Sys_Date);
                Log.d("MethodsUrl", url);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null) {

                    if (jsonStr.equals("NoConnect")) {
                        Gen_ErrNo = 1002;
                    } else {

                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");
                        if (Gen_ErrNo == 0) {

                            DbSQLite_Mang.delete("PLAN_DTL", null, null);
                            DbSQLite_Mang.delete("PLAN_MST", null, null);

                            contacts = jsonObj.getJSONArray("_GetPlanDetailsOBjct");
                            RecordCount = contacts.length();
                            // looping through All Contacts
                            for (int i = 0; i < contacts.length() && !isCancelled(); i++) {

                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // The plan header is taken from the first detail row
                                if (i == 0) {
                                    SQLiteStatement statement_2 = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED) values ( '" + c.getString("_PLAN_SER") + "'," +
                                            "'" + c.getString("_PLANDATE") + "',0,0)");
                                    statement_2.executeInsert();
                                }
                                String Txt = "'" + c.getString("_PLAN_SER") +
                                        "'," + c.getInt("_PLAN_TYP") +
                                        "," + c.getInt("_REP_CODE") +
                                        ",'" + c.getString("_PLANDATE") +
                                        "'," + c.getString("_C_CODE") +
                                        ",'" + c.getString("_C_A_NAME") +
                                        "','" + c.getString("_C_E_NAME") +
                                        "'," + c.getInt("_CUSTFLLOW") +
                                        "," + c.getInt("_ROUTENO") +
                                        ",'" + c.getString("_ROUTE_A_NAME") +
                                        "','" + c.getString("_ROUTE_E_NAME") +
                                        "'," + c.getInt("_R_CODE") +
                                        ",'" + c.getString("_R_A_NAME") +
                                        "','" + c.getString("_R_E_NAME") +
                                        "'," + c.getInt("_SORTINROUTE") +
                                        "," + c.getInt("_ORDERPLN") +
                                        "," + c.getInt("_QUOTATIONPLN") +
                                        "," + c.getInt("_DLVRY_GOODS") +
                                        "," + c.getInt("_DLVRY_INVOICE") +
                                        "," + c.getInt("_PRMTNPLN") +
                                        "," + c.getInt("_SALEPLN") +
                                        "," + c.getInt("_RTSALEPLN") +
                                        "," + c.getInt("_COLLPLAN") +
                                        "," + c.getDouble("_CUSTBLNC") +
                                        "," + c.getDouble("_COLCTPREC") +
                                        "," + c.getDouble("_COLCT_AMT") +
                                        "," + c.getInt("_COLCTINFOPLN") +
                                        "," + c.getInt("_INVPLAN") +
                                        "," + c.getInt("_SHOWITMSPLN") +
                                        "," + c.getInt("_OTHERPLN") +
                                        "," + c.getInt("_RECNO") + ",0";
                                Txt = Txt + ")";

                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Txt);
                                statement.executeInsert();

                            }
                        }

                    }

                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception ex) {

                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {

                if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                } else if (Gen_ErrNo == 2) {
                    ShowMsg(getString(R.string.msg_no_plan));
                } else if (Gen_ErrNo == 3) {
                    ShowMsg(getString(R.string.msg_this_paln_has_been_closed));
                } else if (Gen_ErrNo == 4) {
                    ShowMsg(getString(R.string.msg_this_plan_not_approved));
                } else {
                    DownloadData(4);
                }
            }

        }

    }

} // UpdateData_Activity
