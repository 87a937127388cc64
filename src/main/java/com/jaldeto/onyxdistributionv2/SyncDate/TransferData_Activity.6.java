package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.model.DocsMatch;
import com.jaldeto.model.RequstPostObject;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferData_Activity extends AppCompatActivity {

    SQLiteTools DbSQLite;
    String OperationCurrentOf;
    String OperationCurrent;
    String TabelNameCurrent;
    String MsgRecCnt;

    int Rep_code=0;

    ArrayList<List<String>> columnData;
    List<String> ListColData ;

    int[] headerCellsWidth;
    int[] headerColsIndex;
    int Col_HightData=80;
    GridView grid_Data;

    SQLiteDatabase DbSQLite_Mang;
    JSONArray contacts = null;
    int RecordCount=0;
    String Sql="";
    int YearNo=0;
    int ActvieNo=0;
    int Branch_No=0;
    int Gen_ErrNo_CLOSE_PLN=1000;
    String Gen_ErrMsg_CLOSE_PLN="";
    int Gen_ErrNo_CST_PRD=1000;
    String Gen_ErrMsg_CST_PRD="";

    int Gen_ErrNo_DOC_MTCH=1000;
    String Gen_ErrMsg_DOC_MTCH="";


    /**
     * Runs on the background thread; the outcome is left in Gen_ErrNo_DOC_MTCH,
     * Gen_ErrMsg_DOC_MTCH and contacts for onPostExecute to read.
     */
    public void DocsMatchTransfer() throws JSONException, Exception {
        List<DocsMatch> DocsMatchObj=new ArrayList<DocsMatch>();
        RequstPostObject requstPostObject=new RequstPostObject();
        requstPostObject.setBRN_CMP(1);
        requstPostObject.setBRN_NO(Branch_No);
        requstPostObject.setBRN_USR(ActvieNo);
        requstPostObject.setBRN_YEAR(YearNo);
        requstPostObject.setVER_NO("3242");

        String Sql="SELECT * FROM V_ALL_DOCS_MATCH  ORDER BY DOC_TYP,DOC_NO";

        Cursor Cur = SQLiteTools.getDetails(Sql);
        JSONArray BillJSONArray = new JSONArray();
        DocsMatch DocsInfo=null;
        if (Cur != null) {
            while (Cur.moveToNext()) {
                DocsInfo=new DocsMatch();
                DocsInfo.setDOC_NO(Cur.getString(Cur.getColumnIndex("DOC_NO")));
                DocsInfo.setDOC_TYP(Cur.getString(Cur.getColumnIndex("DOC_TYP")));
                DocsInfo.setDOC_SER(Cur.getString(Cur.getColumnIndex("DOC_SER")));
                DocsInfo.setPOSTED(Cur.getString(Cur.getColumnIndex("POSTED")));

                DocsMatchObj.add(DocsInfo);
            }
        }

        // When the view returns no rows the list is not set, and the request is sent without any
        // documents.
        if(DocsMatchObj.size()>0)
            requstPostObject.setDocsMatchList(DocsMatchObj);

        WsPublicVar Ws_PublicVar = new WsPublicVar(TransferData_Activity.this);
        String url = Ws_PublicVar.GetMethodUrl("DocsTransferMatching");
        Log.d("BillMethodsUrl", url);
        Log.d("requstPostObject", requstPostObject.toString());

        HTTPURLConnection httpConnec = new HTTPURLConnection();
        String jsonStr = httpConnec.WebServicePostData(url,requstPostObject.toString());
        // "NoConnect" is the marker string for no connection; it and a null reply both end as
        // error 1002, which is shown as a connection error.
        if(jsonStr != null && !jsonStr.equals("NoConnect")){
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject objTransferDoc = jsonObj.getJSONObject("ResponceObject");

            JSONObject JsonBaseResult = objTransferDoc.getJSONObject("_Result");
            // The error fields start at 1000, so if no reply is parsed at all, none of the
            // onPostExecute branches matches and nothing is shown.
            Gen_ErrNo_DOC_MTCH= JsonBaseResult.getInt("_ErrNo");
            Gen_ErrMsg_DOC_MTCH= JsonBaseResult.getString("_ErrMsg");
            if(Gen_ErrNo_DOC_MTCH==0) {
                contacts = objTransferDoc.getJSONArray("DocsMatchList");
            }
        }else if("NoConnect".equals(jsonStr))
            Gen_ErrNo_DOC_MTCH=1002;
        else {
            Gen_ErrNo_DOC_MTCH=1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Sends the local document list to the server, then fills the grid with the per-document
     * transfer status it returns.
     */
    private class DocsMatchTransferWs extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set progressdialog message
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... arg0) {

            try {
                DocsMatchTransfer();

            } catch (JSONException e) {
                // 1001 marks a local exception; its message is matched against known text in
                // onPostExecute to choose the message shown to the user.
                Gen_ErrNo_DOC_MTCH=1001;
                Gen_ErrMsg_DOC_MTCH=e.getMessage();
                e.printStackTrace();
            }catch (Exception e) {
                Gen_ErrNo_DOC_MTCH=1001;
                Gen_ErrMsg_DOC_MTCH=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Show Alert Message
            if(Gen_ErrNo_DOC_MTCH==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_DOC_MTCH==0){
                String DOC_TYP,DOC_NO,DOC_SER,DOC_NAME,STATUS_DOC;
                // contacts is only assigned when the error number is 0, so this branch is the only
                // one that may read it.
                RecordCount=contacts.length();
                // The grid is reset to an empty adapter first so rows from an earlier run are not
                // shown while the new list is built.
                if(columnData.size()>0) {
                    columnData.clear();
                    grid_Data.setAdapter(new CustomGridData( TransferData_Activity.this,columnData,headerCellsWidth,headerColsIndex,Col_HightData));
                }
                JSONObject jsonObj;
                for (int J = 0; J < contacts.length(); J++) {
                    // This runs on the UI thread, and isCancelled() is checked only between
                    // records.
                    if (isCancelled())
                        break;
                    try {
                        jsonObj = contacts.getJSONObject(J);
                        ListColData = new ArrayList<String>();
                        DOC_TYP=jsonObj.getString("DOC_TYP");
                        DOC_TYP=SQLiteTools.GetDocTypeNameByMatching(DOC_TYP);
                        DOC_NAME=DOC_TYP;
                        DOC_NO=jsonObj.getString("DOC_NO");
                        // TRNSFRD and POSTED must be integers in the response; a text value throws
                        // and the record is skipped.
                        STATUS_DOC=SQLiteTools.GetDocMatchingStatusName(jsonObj.getInt("TRNSFRD"),jsonObj.getInt("POSTED"));
                        DOC_SER=jsonObj.getString("DOC_SER");

                        ListColData.add(DOC_NAME);
                        ListColData.add(DOC_NO);
                        ListColData.add(STATUS_DOC);
                        ListColData.add(DOC_SER);

                        columnData.add(ListColData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this,columnData,headerCellsWidth,headerColsIndex,Col_HightData));

            }else if (Gen_ErrNo_DOC_MTCH==1001 || Gen_ErrNo_DOC_MTCH==10){
                // Socket messages that contain "failed to connect" or "sendto failed" are reported
                // as connection errors, and a "DOCTYPE of type java" parse failure (an HTML page
                // instead of JSON) is reported with msg_err_conn.
                if(Gen_ErrMsg_DOC_MTCH.contains("failed to connect") || Gen_ErrMsg_DOC_MTCH.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_DOC_MTCH.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_DOC_MTCH+"\n"+Gen_ErrNo_DOC_MTCH);
            }

        }
    }


    /**
     * Downloads customer credit-period rows for Rep_code and replaces the contents of
     * TabelNameCurrent with them.
     */
    class GetCustCreditPreiodTask extends AsyncTask<Void, Integer, Void> {
        Dialog dialog;
        public TextView tvLoading;
        public TextView tvPer;
        public TextView tvRcnt;
        ProgressBar progressBar;
        Button btnCancel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(TransferData_Activity.this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            progressBar=(ProgressBar) dialog.findViewById(R.id.progressBar1);
            tvLoading= (TextView) dialog.findViewById(R.id.tv1);
            tvPer=(TextView) dialog.findViewById(R.id.tvper);
            tvRcnt=(TextView) dialog.findViewById(R.id.tvRecCnt);
            btnCancel = (Button)dialog.findViewById(R.id.btncancel);
            OperationCurrent= getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " "+ OperationCurrentOf);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the dialog is closed; the task keeps running and is not cancelled.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String xSql="";
            try {
                OperationCurrent= getString(R.string.msg_Save_Data_of);

                WsPublicVar Ws_PublicVar = new WsPublicVar(TransferData_Activity.this);
                String url = Ws_PublicVar.GetCustCreditPreiodUrl(Rep_code);
                HTTPURLConnection httpConnec = new HTTPURLConnection();
                String jsonStr = httpConnec.WebServiceGetData(url);
                if(jsonStr != null && !jsonStr.equals("NoConnect")){
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject JsonBaseResult = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo_CST_PRD= JsonBaseResult.getInt("_ErrNo");
                    Gen_ErrMsg_CST_PRD= JsonBaseResult.getString("_ErrMsg");
                    // A nonzero server error returns before the delete, so the existing local rows
                    // are kept.
                    if(Gen_ErrNo_CST_PRD!=0) {
                        return null;
                    }else{

                        // The table is emptied before the insert loop, so a failure partway
                        // through leaves only the rows inserted so far, and the rows that were
                        // there before are gone.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                        // RecordCount is the progress bar maximum and is read on the UI thread in
                        // onProgressUpdate.
                        RecordCount=contacts.length();
                        for (int j = 0; j < contacts.length(); j++) {
                            if (isCancelled())
                                break;
                            // Progress is published before the insert, so it reaches RecordCount -
                            // 1 at most; for 50 records the bar ends at 49.
                            publishProgress(j);
                            JSONObject post = contacts.getJSONObject(j);
                            xSql="";
                            // Text values are bound as parameters, numbers are written inline
                            xSql= "?,?,"+post.getInt("CHECK_CREDIT_PERIOD")
                                    +",?,?,?,"+post.getInt("CRDT_PRD")
                                    +",?,?,"+post.getInt("AR_ALLOW_SALES_PRV_DR")
                                    +","+post.getInt("MAX_BILL_DISC_PER")
                                    +","+post.getInt("MAX_BILL_ITM_DISC_PER")
                                    +",?,3242";
                            xSql= xSql+")";

                            // Sql must already hold the INSERT prefix ending in an open value
                            // list; xSql supplies the values and the closing parenthesis. Eight
                            // "?" placeholders are bound below, in the order C_CODE, A_CY,
                            // CR_LIMIT, BAL_AMT, V_MIN_IDATE, F_ACTVDATE, T_ACTV_DATE,
                            // PAID_INSTLLMNT_MAN, so reordering the value string shifts every
                            // binding.
                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+xSql);
                            statement.bindString(1, post.getString("C_CODE"));
                            statement.bindString(2, post.getString("A_CY"));
                            statement.bindString(3, post.getString("CR_LIMIT"));
                            statement.bindString(4, post.getString("BAL_AMT"));
                            statement.bindString(5, post.getString("V_MIN_IDATE"));
                            statement.bindString(6, post.getString("F_ACTVDATE"));
                            statement.bindString(7, post.getString("T_ACTV_DATE"));
                            statement.bindString(8, post.getString("PAID_INSTLLMNT_MAN"));
                            statement.executeInsert();
                        }


                    }
                }else if("NoConnect".equals(jsonStr))
                    Gen_ErrNo_CST_PRD=1002;
                else {
                    Gen_ErrNo_CST_PRD=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            }catch (Exception e) {
                Gen_ErrNo_CST_PRD=1001;
                // The failing SQL text is appended to the message so it is shown to the user by
                // the generic branch of onPostExecute.
                Gen_ErrMsg_CST_PRD=e.getMessage()+"\n"+Sql+xSql;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... pr) {
            super.onProgressUpdate(pr);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(pr[0]);
            tvLoading.setText(OperationCurrent + " "+ OperationCurrentOf);
            tvPer.setText(pr[0] + " ");
            tvRcnt.setText(MsgRecCnt + "...  " + RecordCount + " -- " + pr[0] + " ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if(Gen_ErrNo_CST_PRD==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_CST_PRD==1001 || Gen_ErrNo_CST_PRD ==10 || Gen_ErrNo_CST_PRD==100){
                if(Gen_ErrMsg_CST_PRD.contains("failed to connect") || Gen_ErrMsg_CST_PRD.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_CST_PRD.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_CST_PRD+"\n"+Gen_ErrNo_CST_PRD);
            } else
                finish();


        }
    }


    /**
     * Calls ClosedPlan in the background; on success it closes the plans locally, clears the local
     * data and finishes the activity.
     */
    private class ClosedPlanSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;


        @Override
        protected Void doInBackground(String... arg0) {

            try {
                ClosedPlan();
            } catch (JSONException e) {
                Gen_ErrNo_CLOSE_PLN=1001;
                Gen_ErrMsg_CLOSE_PLN=e.getMessage();
                e.printStackTrace();
            }catch (Exception e) {
                Gen_ErrNo_CLOSE_PLN=1001;
                Gen_ErrMsg_CLOSE_PLN=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set progressdialog message
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Show Alert Message
            if(Gen_ErrNo_CLOSE_PLN==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_CLOSE_PLN==0){
                // Only run after the server reports error 0; every row of PLAN_MST is marked
                // posted and closed, with no WHERE clause, before the local data is deleted and
                // the screen is closed.
                String xSql_ExecNonQuery="update PLAN_MST  set POSTED = 1,CLOSED=1";
                DbSQLite_Mang.compileStatement(xSql_ExecNonQuery).executeUpdateDelete();
                SQLiteTools.DeleteDataFromTable(false,true);
                finish();
            }else if (Gen_ErrNo_CLOSE_PLN==1001 || Gen_ErrNo_CLOSE_PLN==10){
                if(Gen_ErrMsg_CLOSE_PLN.contains("failed to connect") || Gen_ErrMsg_CLOSE_PLN.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_CLOSE_PLN.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_CLOSE_PLN+"\n"+Gen_ErrNo_CLOSE_PLN);
            }

        }


    }

}
