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

public class UpdateData_Activity extends AppCompatActivity  {
    public TextView tvLoading ;
    public TextView tvPer;
    public ProgressBar progressBar;
    public RelativeLayout LinerUp ;
    JSONArray contacts= null;

    /// Database ///
    SQLiteDatabase DbSQLite_Mang  ;/// For db
    /**
     * Shared by both tasks and written from the background thread, then read in onPostExecute; 0
     * means success, 1002 no response, 1001 an exception.
     */
    int Gen_ErrNo=0; String Gen_ErrMsg ="";
    /**
     * Set once the array length is known; onProgressUpdate reads it to size the bar.
     */
    int RecordCount = 0;
    // Insert statement prefix; the column values are appended to it
    String Sql="";
    String OperationCurrent,OperationCurrentOf;
    /**
     * Replaces every row of SALES_FREE_QTY with the rows from the web service, then hands on to
     * DownloadData(19) when no error is flagged.
     */
    class GetSalesFreeQtyTask extends AsyncTask<Void,Integer,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            // A max of 0 keeps the bar empty until the first progress update sets the real count.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);
                WsPublicVar ws = new WsPublicVar(UpdateData_Activity.this);
                String urlge = ws.GetSalesFreeQtyUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(urlge);

                if (jsonStr != null && jsonStr.equals("NoConnect")==false) {  // If HttpResponse
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    //  Block For error
                    JSONObject _Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = _Result.getInt("_ErrNo");
                    Gen_ErrMsg = _Result.getString("_ErrMsg");
                    if(Gen_ErrNo==0)
                    { // If no error
                        //  Delete all record first
                        DbSQLite_Mang.delete("SALES_FREE_QTY ",null,null);
                        //////   END Delete  /////////
                        contacts = jsonObj.getJSONArray("_GetSalesFreeQtyOBjct");
                        RecordCount = contacts.length();
                        // Stopping on cancel keeps the rows inserted so far; the table is not
                        // restored.
                        for (int i=0; i< contacts.length() && isCancelled() ==false; i++) {
                            publishProgress(i);
                            JSONObject c =contacts.getJSONObject(i); // object in array
                            // Text values have their single quotes doubled for the SQL literal
                            String Columes = "'"+c.getString("_REP_CODE").replace("'", "''")+"'," ;
                            // Values are appended in the exact column order the Sql prefix
                            // expects; adding, removing or reordering a field here must match that
                            // prefix or the insert fails or fills the wrong columns.
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_WCODE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_TYPE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_PERIODIC") + ",";
                            Columes =  Columes+ "'"+c.getString("_I_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_ITM_UNT").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_F_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_T_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_G_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_C_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_C_CLASS") + ",";
                            Columes =  Columes+ c.getInt("_BILL_DOC_TYPE") + ",";
                            Columes =  Columes+ c.getDouble("_F_QTY")  + ",";
                            Columes =  Columes+ c.getDouble("_T_QTY") + ",";
                            Columes =  Columes+ c.getDouble("_LOW_QTY") + ",";
                            Columes =  Columes+ c.getInt("_W_CODE") + ",";
                            Columes =  Columes+ c.getInt("_WHG_CODE")+",";
                            // getDouble renders whole numbers with a decimal part, e.g. 2 becomes
                            // "2.0", which SQLite stores as a real.
                            Columes =  Columes+ c.getDouble("_FQ_TYP_0PER_1QTY_2DUBLCT") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_PER") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_QTY") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_DUBLCT")  + ",";
                            Columes =  Columes+ c.getInt("_LEV_NO") + ",";
                            Columes =  Columes+ c.getInt("_ALLOW_BILL_FQTY_ONLY") + ",";
                            Columes =  Columes+ c.getInt("_ALLOW_UPDATE_FREE_QTY");
                            // The closing parenthesis ends the value list that the Sql prefix
                            // opens.
                            Columes = Columes+")";
                            // Each row is its own statement and insert with no enclosing
                            // transaction, so a failure partway leaves the table emptied and only
                            // partly refilled.
                            SQLiteStatement myStatement = DbSQLite_Mang.compileStatement(Sql+Columes);
                            //Execute the statement
                            myStatement.executeInsert();
                        }
                    };
                } else {
                    // jsonStr can be null here; only the "NoConnect" case avoids the call, a null
                    // throws and is reported as 1001 by the catch below.
                    if(jsonStr.equals("NoConnect"))
                    { Gen_ErrNo =1002;} else
                    {
                        Gen_ErrNo =1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    };
                }


            } catch (Exception e) {
                // Any exception, including a missing JSON key or a failed insert, lands here; the
                // message is matched by text in onPostExecute.
                Gen_ErrNo=1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The max is set on every update because RecordCount is only known after the
            // background download.
            progressBar.setMax(RecordCount);
            // Progress is the zero-based index of the row about to be inserted, so the last update
            // shows RecordCount - 1.
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            tvPer.setText(values[0]+"...  "+RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // 1002 is checked first so a missing response gets the connection message without
            // looking at Gen_ErrMsg.
            if(Gen_ErrNo==1002)
            {
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                return;
            }
            // Codes 10 and 100 can only come from the service's "_ErrNo"; other nonzero service
            // codes fall through to the next download step.
            if (Gen_ErrNo ==1001 ||  Gen_ErrNo==10  || Gen_ErrNo==100)
            {
                // Connection failures caught as exceptions are shown with the same message as
                // 1002.
                if (Gen_ErrMsg.contains("failed to connect")|| Gen_ErrMsg.contains("sendto failed"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                    return;
                }
                ShowMsg(OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo );
                return;
            }

            // Only reached when no handled error code is set; the next download step is chained
            // from here.
            DownloadData(19);
        }

    }
    //// End Class
    ///////////////////
    class GetSales_discountTask extends AsyncTask<Void,Integer,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);
                WsPublicVar ws = new WsPublicVar(UpdateData_Activity.this);
                String urlge = ws.GetSales_discountUrl();
                // The full request URL is written to the debug log.
                Log.d("Sales_discountUrl",urlge);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(urlge);

                if (jsonStr != null && jsonStr.equals("NoConnect")==false) {  // If HttpResponse
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    //  Block For error
                    JSONObject _Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = _Result.getInt("_ErrNo");
                    Gen_ErrMsg = _Result.getString("_ErrMsg");
                    if(Gen_ErrNo==0)
                    { // If no error
                        //  Delete all record first
                        DbSQLite_Mang.delete("SALES_DISCOUNT ",null,null);
                        //////   END Delete  /////////
                        contacts = jsonObj.getJSONArray("_GetSales_discountOBjct");
                        RecordCount = contacts.length();
                        for (int i=0; i< contacts.length() && isCancelled() ==false; i++) {
                            publishProgress(i);
                            JSONObject c =contacts.getJSONObject(i); // object in array
                            // Text values have their single quotes doubled for the SQL literal
                            String Columes = "'"+c.getString("_REP_CODE").replace("'", "''")+"'," ;
                            // Order here must match the column list in the Sql prefix; this layout
                            // differs from the free quantity one, so one prefix cannot serve both.
                            Columes =  Columes+ c.getInt("_SALES_DISC_WCODE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_DISC_TYPE") + ",";
                            Columes =  Columes+ "'"+c.getString("_I_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_ITM_UNT").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_F_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_T_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_G_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_C_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_C_CLASS") + ",";
                            Columes =  Columes+ c.getInt("_BILL_DOC_TYPE") + ",";
                            Columes =  Columes+ c.getDouble("_F_QTY")  + ","  ;
                            Columes =  Columes+ c.getDouble("_T_QTY") + ",";
                            Columes =  Columes+ "'"+c.getString("_BATCH_NO").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_BRN_NO") + ",";
                            Columes =  Columes+ c.getInt("_W_CODE") + ",";
                            Columes =  Columes+ c.getInt("_WHG_CODE")+",";
                            Columes =  Columes+ c.getDouble("_DISC_TYP_0PER_1AMT") + ",";
                            Columes =  Columes+ c.getDouble("_DISC_PER") + ",";
                            Columes =  Columes+ c.getDouble("_DISC_AMT") + ",";
                            Columes =  Columes+ "'"+c.getString("_DISC_AMT_CURRENCY").replace("'", "''")+"',";
                            Columes =  Columes+ c.getDouble("_DISC_AMT_CURR_RATE") + ",";
                            Columes =  Columes+ c.getInt("_LEV_NO") + ",";
                            Columes =  Columes+ c.getDouble("_I_PRICE") + ",";
                            Columes =  Columes+ c.getDouble("_LOW_PRICE")  + ",";
                            Columes =  Columes+ c.getDouble("_HIGH_PRICE")  + ",";
                            Columes =  Columes+ c.getDouble("_MAX_BILL_DISC_PER")+ ",";
                            Columes =  Columes+ c.getDouble("_MAX_BILL_ITM_DISC_PER")+ ",";
                            Columes =  Columes+ c.getInt("_ALLW_MOD_ITM_HAVE_DISC_IN_BILL")+ ",";
                            Columes =  Columes+ c.getInt("_ALLOW_MOD_ITM_NOT_HAVE_DISC")+ ",";
                            Columes =  Columes+ c.getInt("_ALLOW_UPD_DISC_RTBILL")+ ",";
                            Columes =  Columes+ c.getInt("_SALES_DISC_PERIODIC");
                            Columes = Columes+")";
                           // One compiled statement per row, outside any transaction; an error
                           // mid-loop leaves a partly refilled table.
                           SQLiteStatement   myStatement = DbSQLite_Mang.compileStatement(Sql+Columes);
                            //Execute the statement
                            myStatement.executeInsert();
                        }
                    };
                } else {
                    // A null jsonStr throws here and is reported as 1001 rather than 1002.
                    if(jsonStr.equals("NoConnect"))
                    { Gen_ErrNo =1002;} else
                    {
                        Gen_ErrNo =1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    };
                }


            } catch (Exception e) {
                Gen_ErrNo=1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            tvPer.setText(values[0]+"...  "+RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo==1002)
            {
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                return;
            }
            if (Gen_ErrNo ==1001 ||  Gen_ErrNo==10  || Gen_ErrNo==100)
            {
                if (Gen_ErrMsg.contains("failed to connect")|| Gen_ErrMsg.contains("sendto failed"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                    return;
                }
                // An HTML page in place of JSON gives a parse message with this text, shown as a
                // connection error.
                if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_err_conn));
                    return;
                }
                // A null-method-call message is mapped to the many-rows message.
                if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows));
                    return;
                }

                ShowMsg(OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo );
                return;
            }

            // Only reached when no handled error code is set.
            DownloadData(18);
        }

    }

}
