package com.jaldeto.onyxdistributionv2.SyncDate;
import android.app.ProgressDialog;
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
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that refreshes local SQLite tables from web-service lists. Each task reads the shared
 * fields Sql, TabelNameCurrent and OperationCurrentOf, so these must be set before a task starts,
 * and only one task should run at a time.
 */
public class UpdateData_Activity extends AppCompatActivity {

    public TextView tvLoading, tvPer;
    public ProgressBar progressBar;
    public RelativeLayout LinerUp;

    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    JSONArray contacts = null;

    /**
     * Error codes used by the tasks: 0 means success, 1001 means an exception was caught locally,
     * and 1002 means no response or "NoConnect". Any other value comes from the service's
     * "_ErrNo".
     */
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    String Sql = "";
    String OperationCurrent;
    String OperationCurrentOf;
    String TabelNameCurrent;
    int Type_of_update = 0;
    String Sys_Date = "";

    private class ClosedPlanSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UpdateData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... VresionName) {
            try {
                ClosedPlan();
            } catch (JSONException e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Codes 1001, 10 and 100 are mapped to friendly messages by matching text in the
            // exception message. Any other nonzero code shows nothing and ends the chain silently.
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 0) {

                // This step runs only after ClosedPlan() finished with Gen_ErrNo still 0. It marks
                // every PLAN_MST row posted and closed, then clears the local data before the
                // download chain restarts at step 1.
                DbSQLite_Mang.compileStatement("update PLAN_MST  set POSTED = 1,CLOSED=1").executeUpdateDelete();
                DbSQLite.DeleteDataFromTable(false, true);
                // Sql is completed here with a quoted Sys_Date and a closing parenthesis, so it
                // must hold an insert prefix that ends just before its last value.
                DbSQLite_Mang.compileStatement(Sql + "'" + Sys_Date + "'" + ")").executeInsert();
                // Restarts the download chain from its first step once the old plan is closed.
                DownloadData(1);
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            }
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Downloads the branch list the user may access into TabelNameCurrent. This is the last step
     * of the chain: on success it either restarts the app or closes the screen.
     */
    class GetBranchUserPrivTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The maximum stays 0 until the first progress update, when RecordCount is known.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            // RecordCount is reset so that an empty or failed download never shows the previous
            // task's total.
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetBrnchUserPrivUrl();
                Log.d("MethodsUrl", url);
                HTTPURLConnection sh = new HTTPURLConnection();
                // The helper returns the sentinel "NoConnect" when it cannot reach the server. A
                // null return falls into the first else-if, where jsonStr.equals throws; the catch
                // then records it as 1001.
                String jsonStr = sh.WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    JSONObject error = reader.getJSONObject("Result");
                    // The service's own error code replaces the local one. Rows are touched only
                    // when the service reports 0.
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // The old rows are deleted before any insert, so an exception partway
                        // through the loop leaves the table empty or partly filled. No transaction
                        // is used.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("BrnchUserPrivList");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            // A cancelled task keeps whatever rows were inserted so far.
                            if (isCancelled()) break;
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            String Branch = c.getString("BRN_NO");
                            // Sql must be an insert prefix ending just before the values list;
                            // "?)" completes it with one parameter. The statement is compiled
                            // again for every row.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?)");
                            stmt.bindString(1, Branch);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception e) {
                // Any JSON, key or SQL failure ends up here. The exception message is kept for the
                // text matching in onPostExecute, and if the message is null, those contains()
                // calls fail.
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The value shown is the zero-based row index, not a percentage. For example, it shows
            // 9 of 10 on the last row.
            int percentage = progress[0];
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else if(Gen_ErrMsg.contains("Value Bad of type")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                }
                else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
               // Type_of_update 1 means the whole app restarts so that it picks up the new data.
               // Any other value only closes this screen.
               if(Type_of_update==1){
                   RestartApp();
               }else{
                   finish();
               }
            }
        }
    }

    /**
     * Downloads visit-failure reasons (type plus two descriptions) into TabelNameCurrent, then
     * continues the chain with step 24.
     */
    class VistFailResonsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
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

                OperationCurrent =  getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetVistFailReasonsUrl();

                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    JSONObject error = reader.getJSONObject("Result");
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // As with the branch list, the table is cleared first and then refilled
                        // row by row, with no rollback if a later row fails.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("VistFailReasonsOBjctList");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled()) break;
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            String RESON_TYP = c.getString("RESON_TYP");
                            String RESON_L_DSC = c.getString("RESON_L_DSC");
                            String RESON_F_DSC = c.getString("RESON_F_DSC");
                            // Three placeholders, so Sql must end just before a three-column
                            // values list.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?,?,?)");
                            stmt.bindString(1, RESON_TYP);
                            stmt.bindString(2, RESON_L_DSC);
                            stmt.bindString(3, RESON_F_DSC);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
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
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            int percentage = progress[0];
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Moves to the next download step only when the service returned 0.
                DownloadData(24);
            }
        }
    }

    /**
     * Downloads warehouses into TabelNameCurrent, then continues the chain with step 23.
     */
    class WareHouseTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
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

                OperationCurrent =  getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetWareHouseUrl();

                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    // This service wraps its result under "_Result" and
                    // "_GetWareHouseDetailsOBjct", unlike the "Result" key used by the other
                    // services. Missing keys throw and are recorded as 1001.
                    JSONObject error = reader.getJSONObject("_Result");
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("_GetWareHouseDetailsOBjct");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled()) break;
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // W_CODE is read as an int and bound as a long; a non-numeric code
                            // throws and stops the import after the earlier rows.
                            int GetWareHouseID = c.getInt("W_CODE");
                            String GetWareHouseName = c.getString("W_NAME");
                            String GetWareHouseE_NAME = c.getString("W_E_NAME");
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?,?,?)");
                            stmt.bindLong(1, GetWareHouseID);
                            stmt.bindString(2, GetWareHouseName);
                            stmt.bindString(3, GetWareHouseE_NAME);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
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
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            int percentage = progress[0];
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Moves to the next download step only when the service returned 0.
                DownloadData(23);
            }
        }
    }

}
