package com.jaldeto.onyxdistributionv2.SyncDate;

import android.database.sqlite.SQLiteDatabase;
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
    public RelativeLayout LinerUp;
    public ProgressBar progressBar;
    public TextView tvLoading;
    public TextView tvPer;
    String OperationCurrent;
    String OperationCurrentOf;
    SQLiteDatabase DbSQLite_Mang;
    JSONArray contacts = null;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    String Sql = "";
    int Rep_code = 0;

    /**
     * Shares the activity's fields (Sql, contacts, RecordCount, Gen_ErrNo, Gen_ErrMsg) with the
     * other tasks, so only one of these tasks should run at a time; a second one would overwrite
     * the counters and error state the first is reading.
     */
    class GetCashDetailsTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Prepareing_Data_of);
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            // A maximum of 0 until the first progress update, which sets it from RecordCount.
            UpdateData_Activity.this.progressBar.setMax(0);
            UpdateData_Activity.this.progressBar.setProgress(0);
            UpdateData_Activity.this.RecordCount = 0;
            UpdateData_Activity.this.tvPer.setText("");
            UpdateData_Activity.this.LinerUp.setVisibility(View.VISIBLE);
        }

        /**
         * Clears CASHBOX and refills it row by row from the server's cash list. Any exception ends
         * the run with Gen_ErrNo 1001 and the exception message in Gen_ErrMsg; rows inserted
         * before the failure stay in the table.
         */
        protected Void doInBackground(Void... urls) {
            try {
                UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Save_Data_of);
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetCashDetailsUrl(UpdateData_Activity.this.Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                // A null reply and the "NoConnect" reply both end as error 1002, and neither
                // touches the database. Only the null case is logged.
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                    } else {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    UpdateData_Activity.this.Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    UpdateData_Activity.this.Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    // The table is emptied only after the server reports _ErrNo 0, so a
                    // server-side error leaves the old rows in place. An empty
                    // _GetCashDetailsOBjct array still empties the table and inserts nothing.
                    if (UpdateData_Activity.this.Gen_ErrNo == 0) {
                        UpdateData_Activity.this.DbSQLite_Mang.delete("CASHBOX", null, null);
                        UpdateData_Activity.this.contacts = jsonObj.getJSONArray("_GetCashDetailsOBjct");
                        // RecordCount is set before the first publishProgress so onProgressUpdate
                        // can use it as the bar maximum. For example, with 40 rows the bar runs
                        // 0..39 against a maximum of 40.
                        UpdateData_Activity.this.RecordCount = UpdateData_Activity.this.contacts.length();
                        for (int RowNo = 0; RowNo < UpdateData_Activity.this.contacts.length(); RowNo++) {
                            // A cancelled task stops between rows, so the table keeps only the
                            // rows inserted so far.
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(new Integer[]{Integer.valueOf(RowNo)});
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values2 = ((((((((UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_REP_CODE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_CASH_NO") + ",") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CASH_NAME").replace("'", "''") + "',") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CASH_E_NAME").replace("'", "''") + "',") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_CASH_SR") + ",") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_A_CODE").replace("'", "''") + "'";
                            // Sql is expected to hold the INSERT text up to and including the
                            // opening parenthesis of the VALUES list, because only the values and
                            // the closing ")" are appended here. The value order must match that
                            // column list: rep code, cash no, name, English name, SR, A code.
                            UpdateData_Activity.this.DbSQLite_Mang.compileStatement(UpdateData_Activity.this.Sql + (Values2 + ")")).executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                UpdateData_Activity.this.Gen_ErrNo = 1001;
                UpdateData_Activity.this.Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The maximum is reset on every update because RecordCount is only known after the
            // reply has been parsed in the background.
            UpdateData_Activity.this.progressBar.setMax(UpdateData_Activity.this.RecordCount);
            UpdateData_Activity.this.progressBar.setProgress(values[0].intValue());
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            // Shows the zero-based row index against the total, so the last row reads "39...  40"
            // for 40 rows.
            UpdateData_Activity.this.tvPer.setText(values[0] + "...  " + UpdateData_Activity.this.RecordCount);
        }

        /**
         * Runs on the UI thread once doInBackground finishes, whether or not it succeeded.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UpdateData_Activity.this.LinerUp.setVisibility(View.GONE);
            // Error 1002 covers both a null reply and the "NoConnect" reply.
            if (UpdateData_Activity.this.Gen_ErrNo == 1002) {
                UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
            } else if (UpdateData_Activity.this.Gen_ErrNo == 1001 || UpdateData_Activity.this.Gen_ErrNo == 10 || UpdateData_Activity.this.Gen_ErrNo == 100) {
                // Gen_ErrMsg comes from e.getMessage() here and can be null for some exceptions,
                // in which case contains() throws on the UI thread.
                if (UpdateData_Activity.this.Gen_ErrMsg.contains("failed to connect") || UpdateData_Activity.this.Gen_ErrMsg.contains("sendto failed")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_conn));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_many_rows));
                } else {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.Gen_ErrMsg + "\n" + UpdateData_Activity.this.Gen_ErrNo);
                }
            } else {
                // Any other _ErrNo, including 0, moves on to the next download step (7). A nonzero
                // server error outside 10, 100, 1001 and 1002 therefore continues without a
                // message.
                UpdateData_Activity.this.DownloadData(7);
            }
        }
    }

    /**
     * Same flow as GetCashDetailsTask, but it refills BANKS and then continues with step 6.
     */
    class GetBanksDetailsTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Prepareing_Data_of);
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            UpdateData_Activity.this.progressBar.setMax(0);
            UpdateData_Activity.this.progressBar.setProgress(0);
            UpdateData_Activity.this.RecordCount = 0;
            UpdateData_Activity.this.tvPer.setText("");
            UpdateData_Activity.this.LinerUp.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... urls) {
            try {
                UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Save_Data_of);
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetBanksDetailsUrl(UpdateData_Activity.this.Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                    } else {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    UpdateData_Activity.this.Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    UpdateData_Activity.this.Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    if (UpdateData_Activity.this.Gen_ErrNo == 0) {
                        // The table is cleared only when the server returns _ErrNo 0. An empty
                        // bank list leaves BANKS empty.
                        UpdateData_Activity.this.DbSQLite_Mang.delete("BANKS", null, null);
                        UpdateData_Activity.this.contacts = jsonObj.getJSONArray("_GetBanksDetailsOBjct");
                        UpdateData_Activity.this.RecordCount = UpdateData_Activity.this.contacts.length();
                        for (int RowNo = 0; RowNo < UpdateData_Activity.this.contacts.length(); RowNo++) {
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(new Integer[]{Integer.valueOf(RowNo)});
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values2 = ((((((((UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_REP_CODE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_BANK_NO") + ",") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_BANK_NAME").replace("'", "''") + "',") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_BANK_E_NAME").replace("'", "''") + "',") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_BANK_SR") + ",") + "'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_A_CODE").replace("'", "''") + "'";
                            // The value order must match the column list in Sql: rep code, bank
                            // no, name, English name, SR, A code.
                            UpdateData_Activity.this.DbSQLite_Mang.compileStatement(UpdateData_Activity.this.Sql + (Values2 + ")")).executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                UpdateData_Activity.this.Gen_ErrNo = 1001;
                UpdateData_Activity.this.Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            UpdateData_Activity.this.progressBar.setMax(UpdateData_Activity.this.RecordCount);
            UpdateData_Activity.this.progressBar.setProgress(values[0].intValue());
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            UpdateData_Activity.this.tvPer.setText(values[0] + "...  " + UpdateData_Activity.this.RecordCount);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UpdateData_Activity.this.LinerUp.setVisibility(View.GONE);
            if (UpdateData_Activity.this.Gen_ErrNo == 1002) {
                UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
            } else if (UpdateData_Activity.this.Gen_ErrNo == 1001 || UpdateData_Activity.this.Gen_ErrNo == 10 || UpdateData_Activity.this.Gen_ErrNo == 100) {
                if (UpdateData_Activity.this.Gen_ErrMsg.contains("failed to connect") || UpdateData_Activity.this.Gen_ErrMsg.contains("sendto failed")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_conn));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_many_rows));
                } else {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.Gen_ErrMsg + "\n" + UpdateData_Activity.this.Gen_ErrNo);
                }
            } else {
                // The next step after a successful bank download, or after any _ErrNo that is not
                // treated as an error above.
                UpdateData_Activity.this.DownloadData(6);
            }
        }
    }

    /**
     * Same flow again, for CUSTOMER_EX_RATE, then step 14. Unlike the other two tasks, the URL
     * uses the fixed argument 2 instead of Rep_code.
     */
    class GetcCustomerCurrncyTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Prepareing_Data_of);
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            UpdateData_Activity.this.progressBar.setMax(0);
            UpdateData_Activity.this.progressBar.setProgress(0);
            UpdateData_Activity.this.RecordCount = 0;
            UpdateData_Activity.this.tvPer.setText("");
            UpdateData_Activity.this.LinerUp.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... urls) {
            try {
                UpdateData_Activity.this.OperationCurrent = UpdateData_Activity.this.getString(R.string.msg_Save_Data_of);
                // The URL is built from the constant 2, so this request does not depend on
                // Rep_code.
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetCurrncyUrl(2);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                    } else {
                        UpdateData_Activity.this.Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    UpdateData_Activity.this.Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    UpdateData_Activity.this.Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    if (UpdateData_Activity.this.Gen_ErrNo == 0) {
                        UpdateData_Activity.this.DbSQLite_Mang.delete("CUSTOMER_EX_RATE", null, null);
                        UpdateData_Activity.this.contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                        UpdateData_Activity.this.RecordCount = UpdateData_Activity.this.contacts.length();
                        for (int RowNo = 0; RowNo < UpdateData_Activity.this.contacts.length(); RowNo++) {
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(new Integer[]{Integer.valueOf(RowNo)});
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values2 = (("'" + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_C_CODE").replace("'", "''") + "','") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CUR_CODE").replace("'", "''") + "','") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CUR_NAME").replace("'", "''") + "','";
                            // Columns continue in this order: English name, rate, fraction,
                            // English fraction, L_F, max rate, min rate, GL balance, unposted
                            // balance, due-cheque balance. The last value has no trailing comma
                            // because the ")" is added next.
                            Values2 = (((((((((Values2 + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CUR_E_NAME").replace("'", "''") + "',") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_CUR_RATE") + ",'") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CUR_FRACTION").replace("'", "''") + "','") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getString("_CUR_E_FRACTION").replace("'", "''") + "',") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getInt("_L_F") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_MAX_CUR_RATE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_MIN_CUR_RATE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_GL_BALANCE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_UNPOSTED_TRASNS_BALANCE") + ",") + UpdateData_Activity.this.contacts.getJSONObject(RowNo).getDouble("_DUE_CHEQUE_BALANCE");
                            String Values3 = Values2 + ")";
                            UpdateData_Activity.this.DbSQLite_Mang.compileStatement(UpdateData_Activity.this.Sql + Values3).executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                UpdateData_Activity.this.Gen_ErrNo = 1001;
                UpdateData_Activity.this.Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            UpdateData_Activity.this.progressBar.setMax(UpdateData_Activity.this.RecordCount);
            UpdateData_Activity.this.progressBar.setProgress(values[0].intValue());
            UpdateData_Activity.this.tvLoading.setText(UpdateData_Activity.this.OperationCurrent + " " + UpdateData_Activity.this.OperationCurrentOf);
            UpdateData_Activity.this.tvPer.setText(values[0] + "...  " + UpdateData_Activity.this.RecordCount);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UpdateData_Activity.this.LinerUp.setVisibility(View.GONE);
            if (UpdateData_Activity.this.Gen_ErrNo == 1002) {
                UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
            } else if (UpdateData_Activity.this.Gen_ErrNo == 1001 || UpdateData_Activity.this.Gen_ErrNo == 10 || UpdateData_Activity.this.Gen_ErrNo == 100) {
                if (UpdateData_Activity.this.Gen_ErrMsg.contains("failed to connect") || UpdateData_Activity.this.Gen_ErrMsg.contains("sendto failed")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_Error_Connection));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_conn));
                } else if (UpdateData_Activity.this.Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.getString(R.string.msg_err_many_rows));
                } else {
                    UpdateData_Activity.this.ShowMsg(UpdateData_Activity.this.OperationCurrentOf + "\n" + UpdateData_Activity.this.Gen_ErrMsg + "\n" + UpdateData_Activity.this.Gen_ErrNo);
                }
            } else {
                UpdateData_Activity.this.DownloadData(14);
            }
        }
    }
}
