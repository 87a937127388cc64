package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.Dialog;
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

/**
 * Screen that downloads reference tables from the web service in background tasks. Each task
 * replaces one local table and, on success, calls DownloadData with the next step number.
 */
public  class UpdateData_Activity extends AppCompatActivity {

    JSONArray contacts = null;

    /**
     * Status shared by all tasks. 0 means success, 1001 means an exception was caught, 1002 means
     * no usable response. Other values come straight from the server's _ErrNo.
     */
    int Gen_ErrNo=0;
    String Gen_ErrMsg="";
     /**
      * Number of records in the current download. onProgressUpdate uses it as the progress bar
      * maximum.
      */
     int RecordCount=0;
    /**
     * Holds the statement text up to the opening of the values list. The tasks append only
     * placeholders and the closing parenthesis, so it must match the table being filled before a
     * task starts.
     */
    String Sql="";


    public RelativeLayout LinerUp;


    public ProgressBar progressBar;

    public TextView tvLoading;


    public TextView tvPer;


     SQLiteDatabase DbSQLite_Mang;

    /**
     * Shown together in tvLoading. OperationCurrent is switched from the preparing text to the
     * saving text when background work begins.
     */
    String OperationCurrent;
    String OperationCurrentOf;


    /* =====================================================================================
    =======================================|اسعار العملات والعمولات |========================
    ==================================================================================== */

    int Rep_code=0;
    /**
     * Replaces the BANKS_CURRNCEIS table with the rows for Rep_code, then continues the sync with
     * step 15.
     */
    class GetBanksCussinceisDetailsTask extends AsyncTask<Void, Integer, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Resets the progress UI and RecordCount so nothing from a previous task shows until
            // the first record is published.
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                // This is set off the UI thread. onProgressUpdate reads it, so the saving text
                // appears with the first published record.
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetBanksCurrenciesDetailsUrl(Rep_code );

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                // A null result or the "NoConnect" marker skips parsing and is reported as error
                // 1002.
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        // The server's own error code is kept as is. onPostExecute treats only 10
                        // and 100 specially among server codes.
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        // Rows are deleted only when the server reports success, so a failed
                        // request leaves the existing table untouched.
                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "BANKS_CURRNCEIS",null,null);
                            // The delete happens before the array is read. If the array is missing
                            // or a row fails, the exception path runs after the old rows are
                            // already gone, and rows inserted so far stay.
                            contacts = jsonObj.getJSONArray("_GetBanksCurrenciesDetailsOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                // A cancelled task stops inserting and keeps the rows already
                                // written. AsyncTask then calls onCancelled instead of
                                // onPostExecute, so the next step is not started.
                                if (isCancelled()) break;
                                // The index is published before the insert. With 3 records the
                                // display shows 0, 1 and 2 of 3.
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // Values are bound as parameters so quotes in the data cannot break the statement
                                String SqlIns = "?,?,?,?,?,?,?,?,?,?,?";
                                SqlIns = SqlIns + ")";

                                // A new statement is compiled for each row. The eleven
                                // placeholders must line up with the eleven bind calls below and
                                // with the columns named in Sql.
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SqlIns);
                                // JSONObject.getInt/getString/getDouble throw when a key is
                                // missing or has the wrong type. That aborts the loop into the
                                // 1001 branch.
                                statement.bindLong(1, c.getInt("_REP_CODE"));
                                statement.bindLong(2, c.getInt("_BANK_NO"));
                                statement.bindString(3, c.getString("_CUR_CODE"));
                                statement.bindString(4, c.getString("_CUR_NAME"));
                                statement.bindString(5, c.getString("_CUR_E_NAME"));
                                statement.bindDouble(6, c.getDouble("_CUR_RATE"));
                                statement.bindString(7, c.getString("_CUR_FRACTION"));
                                statement.bindString(8, c.getString("_CUR_E_FRACTION"));
                                statement.bindLong(9, c.getInt("_L_F"));
                                statement.bindDouble(10, c.getDouble("_MAX_CUR_RATE"));
                                statement.bindDouble(11, c.getDouble("_MIN_CUR_RATE"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        // The exception message is kept so onPostExecute can match known texts
                        // against it.
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    // Both branches set the same code. Only the one for a null result also writes
                    // to the log.
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                // Outer catch for failures outside JSON handling, such as building the URL or the
                // request.
                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            // setMax is repeated on every update because RecordCount is only known after the
            // response is parsed.
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The overlay is hidden before any message, whether the task succeeded or failed.
            LinerUp.setVisibility(View.GONE);
            // A connection failure stops the chain here, so later steps do not run.
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            // Non-short-circuit | evaluates every comparison. The result is the same as with ||.
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                // Exception texts are matched by substring to choose a friendlier message.
                // Unmatched texts are shown raw together with the code.
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

            // Any handled error ends the sync chain. Unlisted nonzero server codes fall through
            // and the chain continues.
            return;
            }

            // Reached on success, or after a server code outside 1001/1002/10/100.
            DownloadData(15);

        }
    }

             /* =====================================================================================
     =======================================|    الفروع  |========================
     ==================================================================================== */

    class GetBranchesDataTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {




            try {

                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetBranchesDataUrl();

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "BRANCH",null,null);
                            // The key spelling must match the server response exactly, or the
                            // lookup throws and error 1001 is reported.
                            contacts = jsonObj.getJSONArray("_GetBrachesDataOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);



                             // Values are bound as parameters so quotes in the data cannot break the statement
                             String SQL = "?,?,?,?,?,?,?,?,?,?,?,?,?,?";



                                SQL = SQL + ")";

                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SQL);
                                statement.bindLong(1, c.getInt("_BRN_NO"));
                                statement.bindString(2, c.getString("_CMP_LNAME"));
                                statement.bindString(3, c.getString("_CMP_FNAME"));
                                statement.bindString(4, c.getString("_BRN_LNAME"));
                                statement.bindString(5, c.getString("_BRN_FNAME"));
                                statement.bindString(6, c.getString("_BRN_LADD"));
                                statement.bindString(7, c.getString("_BRN_FADD"));
                                statement.bindString(8, c.getString("_BRN_LTELE"));
                                statement.bindString(9, c.getString("_BRN_FTELE"));
                                statement.bindString(10, c.getString("_BRN_LFAX"));
                                statement.bindString(11, c.getString("_BRN_FFAX"));
                                statement.bindString(12, c.getString("_BRN_LBOX"));
                                statement.bindString(13, c.getString("_BRN_FBOX"));
                                statement.bindString(14, c.getString("_BRN_TAX_CODE"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }



            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

                return;
            }

            // Next step in the sync chain after branches.
            DownloadData(13);

        }
    }
             /* =====================================================================================
     =======================================|    انواع المستندات  |========================
     ==================================================================================== */
    int UserId=0;
    /**
     * Replaces the DOC_TYPES table with the types for UserId, then continues with step 12.
     */
    class GetDocTypesTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {




            try {

                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetDocTypesUrl(UserId);

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "DOC_TYPES",null,null);
                            contacts = jsonObj.getJSONArray("_GetDocTypesOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);



                                // Values are bound as parameters so quotes in the data cannot break the statement
                                String SQL = "?,?,?,?";



                                SQL = SQL + ")";

                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SQL);
                                statement.bindLong(1, c.getInt("_DOC_TYPE"));
                                statement.bindLong(2, c.getInt("_TYP_NO"));
                                statement.bindString(3, c.getString("_TYP_L_NM"));
                                statement.bindString(4, c.getString("_TYP_F_NM"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }



            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

                return;
            }

            // Next step in the sync chain after document types.
            DownloadData(12);

        }
    }
}
