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
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateData_Activity extends AppCompatActivity {

    public TextView tvLoading, tvPer;
    String TabelNameCurrent, OperationCurrent, OperationCurrentOf;
    public ProgressBar progressBar;
    public RelativeLayout LinerUp;

    //WebService
    // contacts JSONArray
    JSONArray contacts = null;
    /**
     * Gen_ErrNo and Gen_ErrMsg are shared by both tasks and are not reset in onPreExecute, so a
     * code can carry over from an earlier run when a task's path sets neither.
     */
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    //Database
    SQLiteDatabase DbSQLite_Mang;
    String Sql = "";

    int Rep_code = 0, ActiveNo = 0, DbYear = 0, Branch_No = 0;

    class GetCurrncyTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The progress maximum starts at 0 and is only set to the real count once the first
            // progress update arrives.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // The target table is emptied before the request is sent, so a failed connection
                // or a server error leaves it empty rather than keeping the earlier rows.
                DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                String MethodsUrl = wsPublicVar.GetCurrncyUrl(1);
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0) {
                            // EX_RATE is cleared only once the server reports success (_ErrNo 0),
                            // while TabelNameCurrent was already cleared above whatever the
                            // result.
                            DbSQLite_Mang.delete("EX_RATE", null, null);

                            // Getting Array of currencies
                            contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                            // RecordCount is read by onProgressUpdate on the UI thread, and the
                            // progress bar's maximum is set from it there.
                            RecordCount = contacts.length();
                            // looping through all data
                            for (int i = 0; i < contacts.length(); i++) {
                                // When cancelled the loop stops part way, leaving only the rows
                                // inserted so far, and the table is not restored.
                                if (isCancelled()) break;
                                // Report progress
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // Quotes are doubled so text values stay inside their SQL literals
                                String Curency_Code = c.getString("_CUR_CODE").replace("'", "''");
                                String Curency_Name = c.getString("_CUR_NAME").replace("'", "''");
                                String Curency_EName = c.getString("_CUR_E_NAME").replace("'", "''");
                                double Curency_Rate = c.getDouble("_CUR_RATE");
                                String Curency_Fraction = c.getString("_CUR_FRACTION").replace("'", "''");
                                String Curency_EFraction = c.getString("_CUR_E_FRACTION").replace("'", "''");
                                int Curency_LF = c.getInt("_L_F");
                                double Curency_Max_Rate = c.getDouble("_MAX_CUR_RATE");
                                double Curency_Min_Rate = c.getDouble("_MIN_CUR_RATE");

                                // Only the value list and its closing parenthesis are built here;
                                // the statement's start comes from Sql, so Sql must already hold
                                // the INSERT prefix and open parenthesis before the task runs. The
                                // nine values must match that column list in count and order.
                                String InsertOrUpdateSql = "'"
                                        + Curency_Code + "'" + ",'"
                                        + Curency_Name + "'" + ",'"
                                        + Curency_EName + "'" + ","
                                        + Curency_Rate + "" + ",'"
                                        + Curency_Fraction + "'" + ",'"
                                        + Curency_EFraction + "'" + ","
                                        + Curency_LF + ""
                                        + "," + Curency_Max_Rate + ","
                                        + Curency_Min_Rate;
                                InsertOrUpdateSql += ")";
                                // A new statement is compiled for every row, because each row's
                                // values are written into the SQL text rather than bound.
                                SQLiteStatement InsertPayRowDeSt = DbSQLite_Mang.compileStatement(Sql + InsertOrUpdateSql);
                                InsertPayRowDeSt.executeInsert();
                            }

                        }

                        //----------------Error------------------------------
                    } catch (final Exception e) {
                        // 1001 marks any exception, parse errors included; onPostExecute then
                        // turns it into a message by matching text in Gen_ErrMsg.
                        Gen_ErrNo = 1001;
                        Gen_ErrMsg = e.getMessage();
                    }
                } else if ("NoConnect".equals(jsonStr)) {
                    // Both a "NoConnect" reply and a null reply give 1002, which onPostExecute
                    // shows as a connection error.
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The text shows the zero-based index of the current row, so for 10 rows it runs from
            // "0...  10" to "9...  10" and never reaches the total.
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // On any code other than 1002, 1001, 10 or 100 the download moves on to step 5,
            // including nonzero server codes that did not take the insert branch.
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {
                if (Gen_ErrNo != 1001 && Gen_ErrNo != 10 && Gen_ErrNo != 100) {
                    DownloadData(5);
                } else {
                    // Exception text is matched on its wording, so a change in message text from
                    // the platform or the server moves the error into the generic branch, which
                    // shows the raw message and code.
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        // Gen_ErrMsg can be null here when the exception had no message, and
                        // contains() would then throw on the UI thread.
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                }
            }//if (Gen_ErrNo == 1002)
        }//onPostExecute(Void result)
    }

    class GetUsersDataTask extends AsyncTask<Void, Integer, Void> {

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

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                String MethodsUrl = wsPublicVar.GetUsersUrl();
                // This logs the full request URL, including whatever parameters GetUsersUrl puts
                // in it.
                Log.d("MethodsUrl", MethodsUrl);
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0) {
                            // Unlike the currency task, the table is cleared only after the server
                            // reports success, so a failed request keeps the rows already stored.
                            DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                            contacts = jsonObj.getJSONArray("_GetUsersOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                // Report progress
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);
                                // Rep_code is taken from rows whose _WCODE_KEEPER is 0; when
                                // several rows qualify the last one wins, and when none does the
                                // field keeps its earlier value.
                                if (c.getInt("_WCODE_KEEPER") == 0) {
                                    Rep_code = c.getInt("_REP_CODE");
                                }
                                // Quotes are doubled so text values stay inside their SQL literals
                                String InsertOrUpdateSql = c.getInt("_USER_ID") + ","
                                        + "'" + c.getString("_USER_NAME").replace("'", "''") + "',"
                                        + "'" + c.getString("_USER_FNAME").replace("'", "''") + "',"
                                        + "'" + c.getString("_PASSWORD").replace("'", "''") + "',"
                                        + c.getInt("_REP_CODE") + ","
                                        + c.getInt("_GRP_CODE") + ","
                                        + c.getInt("_BANK_NO") + ","
                                        + c.getInt("_CASH_NO") + ","
                                        + c.getInt("_WCODE_KEEPER") + ","
                                        + c.getInt("_W_CODE") + ","
                                        + "'" + c.getString("_CC_CODE").replace("'", "''") + "'" + ","
                                        + c.getInt("_POST_CHEQ_TYPE_REC") + ","
                                        + "'" + c.getString("_PJ_NO").replace("'", "''") + "'" + ","
                                        + "'" + c.getString("_ACTV_NO").replace("'", "''") + "'" + ","
                                        + DbYear + "," + ActiveNo + "," + Branch_No + "," + "1";

                                InsertOrUpdateSql += ")";
                                SQLiteStatement InsertPayRowDeSt = DbSQLite_Mang.compileStatement(Sql + InsertOrUpdateSql);
                                InsertPayRowDeSt.executeInsert();
                            }//for (int i = 0; i < contacts.length(); i++) {

                        }//if (Gen_ErrNo==0)
                        //----------------Error------------------------------
                    } catch (final Exception e) {
                        Gen_ErrNo = 1001;
                        Gen_ErrMsg = e.getMessage();
                    }
                } else if ("NoConnect".equals(jsonStr)) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }//onProgressUpdate(Integer... values)

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {//No Connection
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {//Connection
                // Codes 2 to 8 are refusals from the server for this user or device; each one
                // stops the chain with its own message rather than going on to the next download.
                if (Gen_ErrNo == 2) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.ms_device_not_authorized));
                } else if (Gen_ErrNo == 3) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_delegate));
                } else if (Gen_ErrNo == 4) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_linked_to_delegate));
                } else if (Gen_ErrNo == 5) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_linked_to_dist_group));
                } else if (Gen_ErrNo == 6) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_bank));
                } else if (Gen_ErrNo == 7) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_cash));
                } else if (Gen_ErrNo == 8) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_store));
                } else if (Gen_ErrNo != 1001 && Gen_ErrNo != 10 && Gen_ErrNo != 100) {
                    DownloadData(2);
                } else {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }

                }
            }//if (Gen_ErrNo == 1002)
        }//onPostExecute(Void result)

    }//class GetUsersDataTask extends AsyncTask<Void, Integer, Void>


}
