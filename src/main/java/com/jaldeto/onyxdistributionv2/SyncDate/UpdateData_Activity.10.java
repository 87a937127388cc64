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
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each download step runs in its own AsyncTask and reports back only through these shared fields.
 * onPostExecute picks the next step from Gen_ErrNo.
 */
public class UpdateData_Activity extends AppCompatActivity{

    public RelativeLayout LinerUp;
    public TextView tvLoading;
    public ProgressBar progressBar;
    public TextView tvPer;

    String OperationCurrent;
    String OperationCurrentOf;
    JSONArray contacts = null;

    /**
     * Codes used below: 0 means success, 1002 means no connection, and 1001 means an exception was
     * caught. Server codes 10 and 100 are treated like 1001.
     */
    int Gen_ErrNo=0;
    String Gen_ErrMsg ="";
    int RecordCount =0;

    SQLiteDatabase DbSQLite_Mang;

    /**
     * Insert prefix used by the download loops. The loops append only the placeholders and the
     * closing parenthesis, so the column count here must match the "?" count there.
     */
    String Sql="";
    int Grp_code=0;
    int use_dts_without_inv=0;

    int use_One_Barcode_For_Itm = 0;


    /**
     * Downloads the measurement units and replaces MEASUREMENT_UNITS with them.
     */
    class GetMeasurmentsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            // Max is reset to 0 because the real record count is only known after the response
            // arrives in the background.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HTTPURLConnection sh ;
            String jsonStr;
            try {

                // Get Web Method Url
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                String MethodsUrl = new WsPublicVar(UpdateData_Activity.this).GetMeasurmentsUrl();

                // Making a request to url and getting response
                sh = new HTTPURLConnection();
                jsonStr = sh.WebServiceGetData(MethodsUrl);

               // A null response and the "NoConnect" marker both end as 1002, so onPostExecute
               // shows the same connection message for each.
               if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if("NoConnect".equals(jsonStr))
                        Gen_ErrNo = 1002;
                    else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject  Result= jsonObj.getJSONObject("_Result");
                    // On this path Gen_ErrNo is always overwritten, so a code left from an earlier
                    // task cannot leak into this one.
                    Gen_ErrNo =Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if(Gen_ErrNo ==0) {
                        // Existing rows are deleted before any new row is read. A parse failure or
                        // cancel after this point leaves the table empty or partly filled.
                        DbSQLite_Mang.delete("MEASUREMENT_UNITS", null, null);

                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetMeasurmentsOBjct");
                        // This is set before the first publishProgress so onProgressUpdate can use
                        // it as the bar maximum.
                        RecordCount = contacts.length();
                        // looping through all records; Sql holds the insert prefix, values are bound
                        for (int i = 0; i < contacts.length(); i++) {
                            if(isCancelled())break;
                            // Progress is published before the insert with a zero-based index. For
                            // 50 records the last value shown is "49...  50".
                            publishProgress(i);
                            JSONObject C_Modi = contacts.getJSONObject(i);
                            // Two placeholders, for _MEASURE_CODE and _MEASURE, in that order.
                            String Parm = "?,?";
                            Parm = Parm + ")";
                            SQLiteStatement Stmt = DbSQLite_Mang.compileStatement(Sql + Parm);
                            Stmt.bindString(1, C_Modi.getString("_MEASURE_CODE"));
                            Stmt.bindString(2, C_Modi.getString("_MEASURE"));
                            Stmt.executeInsert();
                        }
                    }


                }
            } catch (Exception ex) {
                // Any JSON or SQLite failure lands here, for example a missing key on getString or
                // a constraint violation on insert. The message is kept so onPostExecute can match
                // it by text.
                Gen_ErrNo =1001;
                Gen_ErrMsg=ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            tvPer.setText(values[0] + "...  "+RecordCount);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // Runs on the UI thread after doInBackground. The next step starts only on success, so
            // a failed step stops the chain.
            if(Gen_ErrNo ==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }
            else if(Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                // These checks match substrings of the exception text, so they depend on the exact
                // wording of platform and SQLite messages.
                if(Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
            }
            else {
                // The next step depends on use_dts_without_inv, so the download chain takes a
                // different path when it is set.
                if(use_dts_without_inv ==0)
                    DownloadData(9);
                else
                    DownloadData(10);
            }
        }
    }


    /**
     * Downloads the item details for Grp_code into ITEMS_MST. When use_dts_without_inv is 1, it
     * also clears REPRS_STORAGE so it can be rebuilt from the new items.
     */
    class GetItemsDetailsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HTTPURLConnection sh ;
            String jsonStr;
            try {

                // Get Web Method Url
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                String MethodsUrl = new WsPublicVar(UpdateData_Activity.this).GetItemsDetailsUrl(Grp_code);



                Log.d("MethodsUrl",MethodsUrl);
                // Making a request to url and getting response
                sh = new HTTPURLConnection();
                jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if("NoConnect".equals(jsonStr))
                        Gen_ErrNo = 1002;
                    else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject  Result= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo =Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if(Gen_ErrNo ==0) {

                        // Rebuild ITEMS_MST when its primary key does not match the barcode setting
                        if(use_One_Barcode_For_Itm == 0){
                            if(SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==2) {
                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                DbSQLite_Mang.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT," +
                                        "primary key (I_CODE,ITM_UNT,BARCODE))"); }
                        }
                        else if(use_One_Barcode_For_Itm == 1 ){
                           // With one barcode per item on, the key is only (I_CODE, ITM_UNT). A
                           // 3-column key forces a rebuild, and after that duplicate unit rows
                           // fail the insert.
                           if(SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==3) {
                               DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                               DbSQLite_Mang.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT," +
                                    "primary key (I_CODE,ITM_UNT))");
                           }
                        }


                        // Still needed when no rebuild happened, so old rows never mix with the
                        // new download.
                        DbSQLite_Mang.delete("ITEMS_MST", null, null);

                        if(use_dts_without_inv ==1 )
                            DbSQLite_Mang.delete("REPRS_STORAGE", null, null);

                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetItemsDetailsOBjct");
                        RecordCount = contacts.length();
                        // looping through all records; Sql holds the insert prefix, values are bound
                        for (int i = 0; i < contacts.length(); i++) {
                            if(isCancelled())break;
                            publishProgress(i);
                            JSONObject C_Modi = contacts.getJSONObject(i);
                            // Eighteen placeholders, bound below in the column order the prefix in
                            // Sql must follow.
                            String Parm = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
                            Parm = Parm + ")";
                            SQLiteStatement Stmt = DbSQLite_Mang.compileStatement(Sql + Parm);
                            // getInt and getDouble throw when a key is missing or not numeric.
                            // That aborts the whole download with 1001.
                            Stmt.bindLong(1, C_Modi.getInt("_GRP_CODE"));
                            Stmt.bindString(2, C_Modi.getString("_I_CODE"));
                            Stmt.bindString(3, C_Modi.getString("_I_NAME"));
                            Stmt.bindString(4, C_Modi.getString("_I_E_NAME"));
                            Stmt.bindString(5, C_Modi.getString("_ITM_UNT"));
                            Stmt.bindLong(6, C_Modi.getInt("_P_SIZE"));
                            Stmt.bindDouble(7, C_Modi.getDouble("_FREE_QTY_PER"));
                            Stmt.bindDouble(8, C_Modi.getDouble("_DISC_PER"));
                            Stmt.bindDouble(9, C_Modi.getDouble("_VAT_PER"));
                            Stmt.bindLong(10, C_Modi.getInt("_ALLOW_DISC"));
                            Stmt.bindLong(11, C_Modi.getInt("_USE_EXP_DATE"));
                            Stmt.bindLong(12, C_Modi.getInt("_USE_BATCH_NO"));
                            Stmt.bindLong(13, C_Modi.getInt("_MAIN_UNIT"));
                            Stmt.bindLong(14, C_Modi.getInt("_SALE_UNIT"));
                            Stmt.bindString(15, C_Modi.getString("_G_CODE"));
                            Stmt.bindLong(16, C_Modi.getInt("_ALLOW_FREE_QTY"));
                            Stmt.bindLong(17, C_Modi.getInt("_USE_QTY_FRACTION"));
                            Stmt.bindString(18, C_Modi.getString("_BARCODE"));
                            Stmt.executeInsert();
                        }
                    }


                }
            } catch (Exception ex) {
                Gen_ErrNo =1001;
                Gen_ErrMsg=ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            tvPer.setText(values[0] + "...  "+RecordCount);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo ==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }
            else if(Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                if(Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                else if(Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_duplcaite_items));
                }
                else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    Log.d("Gen_ErrMsg",Gen_ErrMsg);
                }
            }
            else
            {

                // REPRS_STORAGE was emptied in the background. Here it gets one row per distinct
                // item from the new ITEMS_MST, with zero quantities and fixed placeholder expiry
                // and batch values. This must run after the items are saved.
                if (use_dts_without_inv ==1)
                {
                    // This overwrites the shared insert prefix. Any later step that relies on Sql
                    // must set it again first.
                    Sql =  "Insert into REPRS_STORAGE (GRP_CODE, I_CODE,I_NAME,I_E_NAME,W_CODE,AVL_QTY,UPD_QTY,EXPIRE_DATE,BATCH_NO) "+
                           "select distinct GRP_CODE,I_CODE,I_NAME,I_E_NAME,0,0,0,'01011900','0' from  ITEMS_MST";
                    DbSQLite_Mang.compileStatement(Sql).executeInsert();
                }
                DownloadData(8);
            }
        }
    }

}
