package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

/**
 * Screen that pushes unposted local records to the server one kind at a time; each task's success
 * marks its rows posted, adds a row to the result grid and starts the next step through
 * DownloadData with a step number.
 */
public class TransferData_Activity extends AppCompatActivity {
    GridView grid_Data;
    SQLiteDatabase DbSQLite_Mang;
    ArrayList<List<String>> columnData;
    List<String> ListColData;
    /**
     * Row height passed to every CustomGridData adapter built in this class.
     */
    int Col_HightData = 80;
    int Op_count = 0;
    int[] headerColsIndex;
    int[] headerCellsWidth;
    /**
     * Operation label put in front of every error message, so the user can see which step failed.
     */
    String OperationCurrentOf ;

    /* Error Validation Block */
    int Gen_ErrNo_RT_RQ = 1000;
    /**
     * The message starts as an empty string rather than null, so the contains checks cannot throw
     * before a failure message is stored.
     */
    String Gen_ErrMsg_RT_RQ = "";

    int Gen_ErrNo_CST_TRGT = 1000;
    String Gen_ErrMsg_CST_TRGT = "";

    int Gen_ErrNo_TRNSFR_RQ = 1000;
    String Gen_ErrMsg_TRNSFR_RQ = "";

    int Gen_ErrNo_REP_PLN = 1000;
    String Gen_ErrMsg_REP_PLN = "";

    int Gen_ErrNo_CST_DATA = 1000;
    String Gen_ErrMsg_CST_DATA = "";

    /**
     * Sends sales-return bills. On success it moves on to DownloadData(14); on any failure the
     * chain stops here.
     */
    private class TransferRtBillRqDatawSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                TransferRtBillDataRq();
            } catch (JSONException e) {
                // A JSONException and any other exception are handled the same way: the code
                // becomes 1001 and the message is kept for onPostExecute to sort.
                Gen_ErrNo_RT_RQ=1001;
                Gen_ErrMsg_RT_RQ=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_RT_RQ=1001;
                Gen_ErrMsg_RT_RQ=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            // The dialog is dismissed before any branch, so an early return cannot leave the
            // spinner on screen.
            progressDialog.dismiss();

            // 1002 is reported as a connection error without looking at the stored message.
            if (Gen_ErrNo_RT_RQ==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_RT_RQ==0){
                // Rows are flagged posted only after a zero error code, so a failed send leaves
                // them at posted=0 and they are picked up again on the next run.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=3 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                // Other charges are matched on Bill_Type 136 here, while the bill master and
                // detail rows use Bill_Type 3.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=136 and POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.impl_salesretItm));
                // Op_count is read here on the UI thread after doInBackground has finished, so the
                // grid row shows the count left by the send.
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                // A new adapter is built over the whole columnData list, so every earlier result
                // row stays in the grid and this one is added at the end.
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(14);
            }
            else {
                // 1500 is handled only by this task and the transfer-request task; the other tasks
                // show nothing for it.
                if (Gen_ErrNo_RT_RQ==1500){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials)) ;
                    return;
                }
                if (Gen_ErrNo_RT_RQ==1001 || Gen_ErrNo_RT_RQ==10) {
                    String strTmp = "";
                    // Failure messages are sorted by their text: "failed to connect" and "sendto
                    // failed" both show the generic connection message.
                    if ((Gen_ErrMsg_RT_RQ.contains("failed to connect")) || (Gen_ErrMsg_RT_RQ.contains("sendto failed"))) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                        return;
                    } else {
                        strTmp = Gen_ErrMsg_RT_RQ;

                        // A message containing "DOCTYPE of type java" is shown as msg_err_conn
                        // instead of the raw text.
                        if (strTmp.contains("DOCTYPE of type java")) {
                            strTmp = getString(R.string.msg_err_conn);
                            ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                            return;
                        }

                        // Any other 1001 or 10 failure shows the raw message followed by the
                        // numeric code. Codes other than 0, 1001, 1002, 10 and 1500 end with no
                        // message and no next step.
                        ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_RT_RQ);
                        return;
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot leave the screen mid-send and then have
            // onPostExecute update stale rows.
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

    }

    /**
     * Sends customer records. On success it marks CUSTOMERS posted and moves on to
     * DownloadData(12).
     */
    private class TransferCustDataSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                TransferCustData();
            } catch (JSONException e) {
                Gen_ErrNo_CST_DATA=1001;
                Gen_ErrMsg_CST_DATA=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_DATA=1001;
                Gen_ErrMsg_CST_DATA=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_DATA==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_CST_DATA==0){

                // Every row still at POSTED=0 is marked, including any added while the send was
                // running, not only the rows that were sent.
                DbSQLite_Mang.compileStatement("update CUSTOMERS  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.mnu_customerData));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(12);
            }
            else if (Gen_ErrNo_CST_DATA==1001 || Gen_ErrNo_CST_DATA==10)  {
                String strTmp = "";
                if ((Gen_ErrMsg_CST_DATA.contains("failed to connect")) || (Gen_ErrMsg_CST_DATA.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_CST_DATA;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_CST_DATA);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends representative plans. On success it marks REP_PLAN_MST posted and moves on to
     * DownloadData(11).
     */
    private class TransferRepPlanSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                TransferRepPlan();
            } catch (JSONException e) {
                Gen_ErrNo_REP_PLN=1001;
                Gen_ErrMsg_REP_PLN=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_REP_PLN=1001;
                Gen_ErrMsg_REP_PLN=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_REP_PLN==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_REP_PLN==0){

                // Only the plan master table is flagged here; no detail table is updated by this
                // task.
                DbSQLite_Mang.compileStatement("update REP_PLAN_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Rep_Plan));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(11);
            }
            else if (Gen_ErrNo_REP_PLN==1001 || Gen_ErrNo_REP_PLN==10)  {
                String strTmp = "";
                if ((Gen_ErrMsg_REP_PLN.contains("failed to connect")) || (Gen_ErrMsg_REP_PLN.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_REP_PLN;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_REP_PLN);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends warehouse transfer requests. On success it marks the master and detail tables posted
     * and moves on to DownloadData(10).
     */
    private class TransferRquestTransferSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                TransferRquestTransferData();
            } catch (JSONException e) {
                Gen_ErrNo_TRNSFR_RQ=1001;
                Gen_ErrMsg_TRNSFR_RQ=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_TRNSFR_RQ=1001;
                Gen_ErrMsg_TRNSFR_RQ=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_TRNSFR_RQ==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_TRNSFR_RQ==0){

                // The master and detail rows are flagged in two separate statements with no
                // transaction, so a failure between them can leave the two tables out of step.
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Warehouse_transfer_request));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(10);
            }
            else {
                // 1500 shows msg_Error_no_detials for this task.
                if (Gen_ErrNo_TRNSFR_RQ==1500){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials)) ;
                    return;
                }
                if (Gen_ErrNo_TRNSFR_RQ==1001 || Gen_ErrNo_TRNSFR_RQ==10) {
                    String strTmp = "";
                    if ((Gen_ErrMsg_TRNSFR_RQ.contains("failed to connect")) || (Gen_ErrMsg_TRNSFR_RQ.contains("sendto failed"))) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                        return;
                    } else {
                        strTmp = Gen_ErrMsg_TRNSFR_RQ;

                        if (strTmp.contains("DOCTYPE of type java")) {
                            strTmp = getString(R.string.msg_err_conn);
                            ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                            return;
                        }

                        ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_TRNSFR_RQ);
                        return;
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends customer targets. On success it marks CUST_TRGT posted and moves on to
     * DownloadData(9).
     */
    private class TransferCustTrgtSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                TransferCustTrgtData();
            } catch (JSONException e) {
                Gen_ErrNo_CST_TRGT=1001;
                Gen_ErrMsg_CST_TRGT=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_TRGT=1001;
                Gen_ErrMsg_CST_TRGT=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_TRGT==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_CST_TRGT==0){

                // Same rule as the other tasks: rows are flagged only on code 0, so they are
                // resent if this run fails.
                DbSQLite_Mang.compileStatement("update CUST_TRGT  set POSTED = 1 where  POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Customer_target));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(9);
            }
            else if (Gen_ErrNo_CST_TRGT==1001 || Gen_ErrNo_CST_TRGT==10)  {
                String strTmp = "";
                if ((Gen_ErrMsg_CST_TRGT.contains("failed to connect")) || (Gen_ErrMsg_CST_TRGT.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_CST_TRGT;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_CST_TRGT);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

}
