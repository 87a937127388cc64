package com.jaldeto.onyxdistributionv2.SyncDate;

import android.database.DatabaseUtils;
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
import org.json.JSONObject;

public class UpdateData_Activity extends AppCompatActivity {

    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    public ProgressBar progressBar;
    public TextView tvLoading,tvPer;
    public RelativeLayout LinerUp;
    int RecordCount=0;

    // statement prefixes; the values of each record are appended to them
    String Sql="";
    String Sql_pln="";
    String OperationCurrent,OperationCurrentOf;
    JSONArray contacts=null;
    int Gen_ErrNo=0;
    String Gen_ErrMsg="";
    int Rep_code=0;
    String Sys_Date="";
    int Wrk_without_pln=0;

    //-------------------------------------------------------------------------------------------
    class GetCustomersTask extends AsyncTask<Void, Integer, Void> {
        String Plan_date;
        String Sys_Date_="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+ " "+OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

            // This is read on the UI thread before the download, so the check in the loop sees the
            // plan as it stood when the task started.
            Plan_date=DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
            // An 8-character date is taken as already being ddMMyyyy. Anything else, such as the
            // 10-character dd/MM/yyyy form, is converted first.
            if ( Sys_Date.toString().trim().length() != 8 )
            {
                Sys_Date_=DbSQLite.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");
            }
            else
            {
                Sys_Date_=Sys_Date;
            }
        }

        @Override
        protected Void doInBackground(Void ... arg0) {

            // last statement sent to the database, reported with the error
            String LastSql="";
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);

                WsPublicVar CreateUrl=new WsPublicVar(UpdateData_Activity.this);
                String Fullurl =CreateUrl.GetCustomersUrl(Rep_code);

                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(Fullurl);

                if (jsonStr != null && ! jsonStr.equals("NoConnect"))
                {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ResultObject= jsonObj.getJSONObject("_Result");
                    // If reading _ErrNo throws, the catch below replaces this value with 1001
                    // anyway.
                    Gen_ErrNo=1500;
                    Gen_ErrNo = ResultObject.getInt("_ErrNo");
                    Gen_ErrMsg= ResultObject.getString("_ErrMsg");
                    // A non-zero service error stops the task before anything local is deleted.
                    if ( Gen_ErrNo != 0 ){return null;}

                    // Customers are cleared only once the service reports success. Rows inserted
                    // before an exception stay in the table, since the loop runs without a
                    // transaction.
                    DbSQLite_Mang.delete("CUSTOMERS", null, null);
                    contacts = jsonObj.getJSONArray("_GetCustomersOBjct");
                    // RecordCount is set here on the background thread. onProgressUpdate reads it
                    // to size the bar, which is why onPreExecute sets the maximum to 0.
                    RecordCount=contacts.length();
                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        // Cancelling stops after the current record, and rows already inserted are
                        // kept.
                        if (isCancelled()) {break;}
                        publishProgress(i);

                        JSONObject c = contacts.getJSONObject(i);

                        // The plan header is written once, on the first record and only if no plan
                        // exists yet. An empty customer list therefore creates no plan.
                        if ( Wrk_without_pln==1 && i==0 )
                        {
                            if ( Plan_date.toString().trim().length()==0 )
                            {
                                SQLiteStatement statement  = DbSQLite_Mang.compileStatement(
                                        "insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED) values ( '0001'" + ",'" + Sys_Date_+ "',0,0)");
                                statement.executeInsert();
                            }
                        }

                        String Val_ ="";
                        // Numeric fields are written straight into the text and string fields go
                        // through ? placeholders. The 12 placeholders must stay in the same order
                        // as Val_Args.
                        Val_ =c.getInt("_REP_CODE") + ",?"
                                + ",?"
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_CNTRY_NO")
                                + "," + c.getInt("_PROV_NO")
                                + "," + c.getInt("_CITY_NO")
                                + "," + c.getInt("_C_CLASS")
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_R_CODE")
                                + ",?"
                                + "," + c.getInt("_CUSTFLLOW")
                                + "," + c.getInt("_ROUTE_NO")
                                + "," + c.getInt("_SORTINROUTE")
                                + ",?"
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_COL_NO")
                                + ",?"
                                + "," + c.getInt("_DRIVER_NO")
                                + "," + c.getInt("_CREDIT_PERIOD")
                                + "," + c.getInt("_CSH_CST")
                                + "," + "1"
                                + ",?"
                        ;
                        // This order must match the ? placeholders in Val_ one to one. Adding a
                        // field means adding a placeholder in the same position.
                        String[] Val_Args = new String[] {
                                c.getString("_C_CODE"),
                                c.getString("_C_A_NAME"),
                                c.getString("_C_E_NAME"),
                                c.getString("_C_ADDRESS"),
                                c.getString("_C_PHONE"),
                                c.getString("_C_MOBILE"),
                                c.getString("_C_PERSON"),
                                c.getString("_LATITUDE"),
                                c.getString("_LONGITUDE"),
                                c.getString("_GPS_COLOR"),
                                c.getString("_C_A_CODE"),
                                c.getString("_C_TAX_CODE")
                        };

                        if ( Wrk_without_pln==1 )
                        {
                            // Customers already in PLAN_DTL are skipped, so repeated downloads do
                            // not duplicate plan lines.
                            if (! DbSQLite.isFound("select C_CODE from PLAN_DTL WHERE C_CODE=" + DatabaseUtils.sqlEscapeString(c.getString("_C_CODE")) )) {
                                // The three ? placeholders take the code and both names. i+1 gives
                                // the download position, starting at 1 for the first customer.
                                String Val_plan =
                                        "'0001'"
                                                + "," + "1"
                                                + "," + c.getInt("_REP_CODE")
                                                + ",'" + Sys_Date_ + "'"
                                                + ",?"
                                                + ",?"
                                                + ",?"
                                                + "," + "1"
                                                + "," + "0"
                                                + ",'" + "-" + "'"
                                                + ",'" + "-" + "'"
                                                + "," + "0"
                                                + ",'" + "-" + "'"
                                                + ",'" + "-" + "'"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + (i+1)
                                                + "," + "0"
                                        ;
                                // Sql_pln and Sql hold only the statement prefix. The closing
                                // parenthesis is added here after all the values.
                                Val_plan += ")";
                                // LastSql is set before compiling, so an exception can report the
                                // statement that failed.
                                LastSql = Sql_pln + Val_plan;
                                SQLiteStatement statement  = DbSQLite_Mang.compileStatement(Sql_pln + Val_plan);
                                statement.bindAllArgsAsStrings(new String[] {
                                        c.getString("_C_CODE"),
                                        c.getString("_C_A_NAME"),
                                        c.getString("_C_E_NAME")
                                });
                                statement.executeInsert();
                            }
                        }
                        Val_ += ")";
                        LastSql = Sql + Val_;

                        SQLiteStatement statement  = DbSQLite_Mang.compileStatement(Sql + Val_);
                        statement.bindAllArgsAsStrings(Val_Args);
                        statement.executeInsert();
                    }

                }
                else {
                    // A "NoConnect" reply and a null reply both end as code 1002. Only the null
                    // case is logged.
                    if ( "NoConnect".equals(jsonStr) ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (final Exception e) {
                // Every exception, including JSON parsing and SQL errors, is reported as 1001 and
                // sorted by message text in onPostExecute.
                Gen_ErrNo =1001 ;
                Gen_ErrMsg=e.getMessage() + "\n"+ LastSql;
            }
            return null;
        }
        protected void onProgressUpdate(Integer ... progress) {
            super.onProgressUpdate(progress);
            // The maximum is reset on every update because RecordCount is only known once the
            // download has been parsed.
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The count shows the zero-based index, so the last record shows as one less than
            // RecordCount.
            tvPer.setText(progress[0] + "... "+" " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // 1002 means no connection. The codes 1001, 10 and 100 are sorted by their message
            // text.
            if ( Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                // Connection failures that surface as exceptions get the same message as code
                // 1002.
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    }else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                        // Any other error message is shown raw, together with its code.
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else
                    {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg +"\n"+ Gen_ErrNo);
                    }
                }
            } else {
                // Any other code, including 0, goes on to the next download step.
                DownloadData(11);
            }
        }
    }

    //-------------------------------------------------------------------------------------------
    class GetStorageTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void ... arg0) {

            try {

                OperationCurrent=getString(R.string.msg_Save_Data_of);

                WsPublicVar CreateUrl=new WsPublicVar(UpdateData_Activity.this);
                String Fullurl =CreateUrl.GetStorage_BrUrl(Rep_code);

                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();

                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(Fullurl);

                // Null is logged as the text "null" instead of failing.
                Log.d("GetStorageUrl", String.valueOf(jsonStr));

                if (jsonStr != null && ! jsonStr.equals("NoConnect")){

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ResultObject= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = ResultObject.getInt("_ErrNo");
                    Gen_ErrMsg= ResultObject.getString("_ErrMsg");
                    if ( Gen_ErrNo != 0 ){return null;}
                    // Unlike the customers task, the date is always converted from dd/MM/yyyy
                    // here, even if it is already 8 characters long.
                    String Sys_Date_=DbSQLite.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");

                    // Stored stock is kept and merged below only while there are operations on
                    // today's date and sales have not been transferred. Otherwise the table is
                    // emptied first, so every record is inserted fresh.
                    if ( !CheckIfThereAnyOperationInPlanDate(Sys_Date_) )
                    {
                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                    }

                    if ( CheckIfSalesTransfered() )
                    {
                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                    }

                    contacts = jsonObj.getJSONArray("_GetStorageOBjct");
                    RecordCount=contacts.length();

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        if (isCancelled()) {break;}
                        publishProgress(i);

                        JSONObject c = contacts.getJSONObject(i);

                        String Where_ = " WHERE I_CODE=" + DatabaseUtils.sqlEscapeString(c.getString("_I_CODE"))
                                + " and EXPIRE_DATE=" + DatabaseUtils.sqlEscapeString(c.getString("_EXPIRE_DATE"))
                                + " and BATCH_NO=" + DatabaseUtils.sqlEscapeString(c.getString("_BATCH_NO"));
                        // Stock rows not yet on the device are inserted. Existing rows go through
                        // the quantity merge below.
                        if (! DbSQLite.isFound("Select I_CODE from REPRS_STORAGE" + Where_)) {

                            String Val_ = c.getInt("_GRP_CODE")
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    + "," + c.getInt("_W_CODE")
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    ;
                            Val_ += ")";
                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Val_);
                            // The order must match the ? placeholders in Val_. The same _AVL_QTY
                            // fills the 4th and 7th placeholders, so both quantities start out
                            // equal.
                            statement.bindAllArgsAsStrings(new String[] {
                                    c.getString("_I_CODE"),
                                    c.getString("_I_NAME"),
                                    c.getString("_I_E_NAME"),
                                    c.getString("_AVL_QTY"),
                                    c.getString("_EXPIRE_DATE"),
                                    c.getString("_BATCH_NO"),
                                    c.getString("_AVL_QTY")
                            });
                            statement.executeInsert();

                        }else
                        {

                            // Stock is matched by item, expiry and batch. UPD_QTY holds the
                            // quantity of the last download and AVL_QTY the quantity left on the
                            // device.
                            double Upd_QTY= DbSQLite.GetDoubleValue("SELECT UPD_QTY FROM REPRS_STORAGE" + Where_);
                            double AVL_QTY= DbSQLite.GetDoubleValue("SELECT AVL_QTY FROM REPRS_STORAGE" + Where_);
                            // with no available quantity stored, the last downloaded quantity is added again
                            double dif_=Upd_QTY;
                            // When stock is left, only the growth since the last download is
                            // added. For example, with UPD_QTY 10, AVL_QTY 4 and a new _AVL_QTY of
                            // 15, dif_ is 5, AVL_QTY becomes 9 and UPD_QTY becomes 15. A negative
                            // AVL_QTY gives 0, so nothing is added.
                            if ( AVL_QTY !=0 )
                            {
                                if ( AVL_QTY > 0 )
                                {
                                    dif_=Double.parseDouble(c.getString("_AVL_QTY")) - Upd_QTY;
                                }
                                else
                                {
                                    dif_=0;
                                }
                            }
                            // A zero or negative difference leaves the row untouched, and UPD_QTY
                            // is not refreshed either.
                            if ( dif_ >0 )
                            {
                                // Sql is reassigned here, so from this point on, later uses of Sql
                                // in this task build on this UPDATE text and no longer on the
                                // insert prefix.
                                Sql="UPDATE REPRS_STORAGE SET UPD_QTY=?"
                                        +",AVL_QTY=AVL_QTY+"
                                        +dif_
                                        +"  WHERE I_CODE=? and EXPIRE_DATE=? and BATCH_NO=?"
                                ;
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql);
                                statement.bindAllArgsAsStrings(new String[] {
                                        c.getString("_AVL_QTY"),
                                        c.getString("_I_CODE"),
                                        c.getString("_EXPIRE_DATE"),
                                        c.getString("_BATCH_NO")
                                });
                                statement.executeUpdateDelete();
                            }

                        }
                    }
                }
                else {
                    if ( "NoConnect".equals(jsonStr) ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }

            } catch (final Exception e) {
                Gen_ErrNo =1001 ;
                // Unlike the customers task, no statement is appended to the error message here.
                Gen_ErrMsg=e.getMessage();
            }
            return null;
        }
        protected void onProgressUpdate(Integer ... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "... "+" " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if ( Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100){
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    }else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else
                    {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg +"\n"+ Gen_ErrNo);
                    }
                }
            } else {
                // Success here goes on to download step 10. The customers task goes on to step 11.
                DownloadData(10);
            }

        }
    }



}
