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

/**
 * Background download tasks that fetch geo locations, customer credit periods and
 * transaction sequences from the web service and store them in the local database.
 */
public class UpdateData_Activity extends AppCompatActivity {

    SQLiteDatabase DbSQLite_Mang;
    public RelativeLayout LinerUp;
    String OperationCurrent;
    String OperationCurrentOf;
    String TabelNameCurrent;
    public ProgressBar progressBar;
    public TextView tvLoading;
    public TextView tvPer;
    JSONArray contacts = null;
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";
    int RecordCount = 0;
    String Sql = "";
    int Rep_code = 0;

    /***************************************** الموقع الجغرافي ********************/
    // مضخة الموقع الجغرافي
    class GeoLocationsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The maximum of zero keeps the bar empty until the first progress update sets the
            // real row count.
            progressBar.setMax(0); progressBar.setProgress(0); RecordCount=0; tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
// رابط الاتصال
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                // The geo location list is fetched without the Rep_code used by the other two
                // tasks.
                String url = wspuplic.GeoLocationsUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                // "NoConnect" is a marker string for a failed connection, so it has to be checked
                // before the text is parsed as JSON; both it and null end up as error 1002.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    // A nonzero error number from the service skips the delete and the inserts,
                    // leaving the current table contents untouched.
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        // Existing rows are removed before any new row is read, so a parse error,
                        // a failed insert or a cancel further down leaves the table empty or only
                        // partly refilled, not back in its earlier state.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("GeoLocationList");
                        RecordCount=contacts.length();
                        // The cancel check is made once per row, so a cancelled run stops partway
                        // and keeps the rows already inserted.
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            // The index is published before its row is saved, so the counter shows
                            // the number of rows already done: with 10 rows the last update reads
                            // 9 of 10.
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // text values are escaped for use inside SQL string literals
                            String LocCountry = c.getInt("CNTRY_NO") + "," + c.getInt("PROV_NO") + "," + c.getInt("CITY_NO") + "," + c.getInt("ROUTE_NO") + "," + c.getInt("R_CODE") +
                                    ",'" + c.getString("A_NAME").replace("'", "''")+"'," +
                                    "'" + c.getString("E_NAME").replace("'", "''")+"'," +
                                    "" + c.getInt("TYP") ;
                            // Sql must already hold the statement text up to the opening
                            // parenthesis of the values list; only the closing parenthesis is
                            // added here. For a row with numbers 1,2,3,4,5, names X and Y and type
                            // 0 the values part is 1,2,3,4,5,'X','Y',0.
                            String sqlins=Sql+LocCountry+ ")";
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                // Any exception, from the connection, the JSON or SQLite, is folded into 1001, and
                // its message is kept so onPostExecute can tell which kind of failure it was by
                // matching text.
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // RecordCount is set in the background thread before the first publishProgress, so the
            // maximum is already known by the time this runs.
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // Error 1002 and the 1001, 10 and 100 group each show a message and stop there; the
            // next download step starts only when the error number is none of these.
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                // These matches work on the exception message text, so a change in the wording of
                // the platform or library messages makes the error fall through to the last
                // branch, which shows the raw message and number.
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                // On success the sequence moves on to step 22; the credit period task continues to
                // 21 and the transaction sequence task to 20.
                DownloadData(22);
            }
        }
    }
    /****************************************** مدة الإائتمان للعملاء *********************************/
    class GetCustCreditPreiodTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0); progressBar.setProgress(0);  RecordCount=0;tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                String url = wspuplic.GetCustCreditPreiodUrl(Rep_code);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        // As with the geo locations, the old rows are deleted before the new list
                        // is read, so a failure part way through leaves the table only partly
                        // filled.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                        RecordCount=contacts.length();
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // text values are escaped for use inside SQL string literals
                            String CustCredit = "'" + c.getString("C_CODE").replace("'", "''") + "'," +
                                    "'" + c.getString("A_CY").replace("'", "''")+"'," +
                                    "" + c.getInt("CHECK_CREDIT_PERIOD") + "," +
                                    "'" + c.getString("CR_LIMIT").replace("'", "''")+"'," +
                                    "'" + c.getString("BAL_AMT").replace("'", "''")+"'," +
                                    "'" + c.getString("V_MIN_IDATE").replace("'", "''")+"'," +
                                    "" + c.getInt("CRDT_PRD") + "," +
                                    "'" + c.getString("F_ACTVDATE").replace("'", "''")+"'," +
                                    "'" + c.getString("T_ACTV_DATE").replace("'", "''")+"'," +
                                    "" + c.getInt("AR_ALLOW_SALES_PRV_DR") + "," +
                                    "" + c.getInt("MAX_BILL_DISC_PER") + "," +
                                    "" + c.getInt("MAX_BILL_ITM_DISC_PER") + "," +
                                    "'" + c.getString("PAID_INSTLLMNT_MAN").replace("'", "''")+"'" ;
                            // The column order here has to match the column list held in Sql,
                            // since values are matched by position.
                            String sqlins=Sql+CustCredit + ")";
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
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
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // This error handling is the same as in the geo location task; only the following step
            // number changes.
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                DownloadData(21);
            }
        }
    }

    /***************************************** ريزيرفر الفواتير *************************************/
    class GetTrans_SeqTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0); progressBar.setProgress(0); RecordCount=0;tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                // This list is requested for the current Rep_code, so a Rep_code that is wrong or
                // still zero pulls another list while the local table is still cleared.
                String url = wspuplic.GetTrans_SeqUrl(Rep_code);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        // The old sequence rows are cleared only after the service reports no
                        // error.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_List_GetTrans_SeqObjct");
                        RecordCount=contacts.length();
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // All five fields are inserted as plain integers without quotes, so no
                            // escaping is needed; a row 1,100,2,3,4 gives the values 1,100,2,3,4.
                            String CustCredit = c.getInt("DOC_TYP") + "," + c.getInt("DOC_NO") + "," + c.getInt("BRN_NO") + "," + c.getInt("BILL_DOC_TYPE") + "," + c.getInt("TYP_NO") ;
                            // Sql holds the start of an insert statement taking five values in the
                            // order they are joined above.
                            String sqlins=Sql+CustCredit + ")";
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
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
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                // The successful end of this task starts step 20 of the download sequence.
                DownloadData(20);
            }
        }
    }
}
