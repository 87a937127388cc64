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

public class TransferData_Activity extends AppCompatActivity{

    SQLiteDatabase DbSQLite_Mang;
    GridView grid_Data;
    int[] headerCellsWidth ;
    int[] headerColsIndex ;
    String OperationCurrentOf ;
    List<String> ListColData;
    ArrayList<List<String>> columnData;
    int Col_HightData=80 ;
    int Op_count=0;

    int Gen_ErrNo_SL=1000;
    String Gen_ErrMsg_SL="";
    /**
     * Each transfer keeps its own code and message, all starting at 1000. The result handlers
     * react only to 0, 10, 1001, 1002 and 1500, so a code still at 1000 after the worker returns
     * shows nothing and chains nothing.
     */
    int Gen_ErrNo_RT=1000;
    String Gen_ErrMsg_RT="";
    int Gen_ErrNo_GPS_SCN=1000;
    String Gen_ErrMsg_GPS_SCN="";
    int Gen_ErrNo_CST_INV=1000;
    String Gen_ErrMsg_CST_INV="";






        /**
         * Sends sales-return bills in the background, then on the UI thread either marks the local
         * rows posted and moves to the next step, or reports the error. It writes the _RT fields
         * of the outer activity.
         */
        private class TransferRtBillDatawSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {


            try
            {

                TransferRtBillData();



            } catch (JSONException e) {
                // JSON and general failures get the same code, 1001. The message is kept so
                // onPostExecute can classify the failure.
                Gen_ErrNo_RT=1001;
                Gen_ErrMsg_RT=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_RT=1001;
                Gen_ErrMsg_RT=e.getMessage();
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            // Code 1002 is shown as a connection error without checking the message. The 1002
            // value is set by TransferRtBillData, not in this class.
            if (Gen_ErrNo_RT==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else  if (Gen_ErrNo_RT==0){
                // Runs only when the worker left Gen_ErrNo_RT at 0, so rows are marked posted only
                // after a successful transfer. These four updates are separate statements with no
                // transaction, so a failure partway leaves some tables marked and others not.
                // Return rows carry Bill_Type 2 here, but their charges are matched with Bill_Type
                // 3.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=2 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=2 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=2 and POSTED=0").executeUpdateDelete();


                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.impl_salesretItm) );

                // Op_count is read on the UI thread after the worker has finished, so it holds the
                // count left by the transfer.
                ListColData.add(Op_count+"");



                // columnData collects one row per finished step. The adapter is rebuilt each time,
                // so the grid shows every step done so far.
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Successful transfers chain on through DownloadData, and each task passes its own
                // step number (3, 2, 8, 13), so changing a number changes what runs next. On any
                // error the chain stops at that step.
                DownloadData(3);

            }else if (Gen_ErrNo_RT==1500){

                // Code 1500 is shown as the msg_Error_no_detials message and posts nothing.
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials));


            }else if (Gen_ErrNo_RT==1001 || Gen_ErrNo_RT==10){

                // Connection failures are spotted by text in the exception message. The message
                // may be null, in which case contains throws here, so any new wording or a
                // message-less exception needs care at this point.
                if (Gen_ErrMsg_RT.contains("failed to connect") || Gen_ErrMsg_RT.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_RT.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    // Any other failure shows the raw message and the numeric code so the cause
                    // can be traced.
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_RT  + "\n" + Gen_ErrNo_RT);
                }


            }






        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            // The dialog cannot be cancelled, so the user cannot leave while rows are being sent.
            // It is dismissed first thing in onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Sends sales bills, follows the same flow as the return task, and uses the _SL fields.
     */
    private class TransferBillDatawSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {

                TransferBillData();

            } catch (JSONException e) {
                Gen_ErrNo_SL=1001;
                Gen_ErrMsg_SL=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_SL=1001;
                Gen_ErrMsg_SL=e.getMessage();

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_SL==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_SL==0){

                // Runs only on success (Gen_ErrNo_SL == 0) and marks the sales rows posted,
                // Bill_Type 1 and DOC_TYPE 1, so the next run does not send them again. The
                // posted=0 filter means rows that are already posted are left alone.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=1 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=1 and POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.imp_pln_invoice) );

                ListColData.add(Op_count+"");

                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(2);

            }else if (Gen_ErrNo_SL==1500){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials));

            }else if (Gen_ErrNo_SL==1001  || Gen_ErrNo_SL==10){



                if (Gen_ErrMsg_SL.contains("failed to connect") || Gen_ErrMsg_SL.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_SL.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_SL  + "\n" + Gen_ErrNo_SL);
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

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Sends customer GPS scans, follows the same flow, and uses the _GPS_SCN fields. Unlike the
     * bill tasks, it has no branch for code 1500.
     */
    public class TransferCustGpsScanSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {

                TransferCustGpsScanData();



            } catch (JSONException e) {

                Gen_ErrNo_GPS_SCN=1001;
                Gen_ErrMsg_GPS_SCN=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_GPS_SCN=1001;
                Gen_ErrMsg_GPS_SCN=e.getMessage();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_GPS_SCN==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_GPS_SCN==0){

                // SCAN_CUST_GPS is marked posted with no type filter, so every row still unposted
                // is flagged, including any written while the transfer was running.
                DbSQLite_Mang.compileStatement("update SCAN_CUST_GPS  set posted = 1 where  POSTED=0").executeUpdateDelete();



                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.Scr_Scan_cust_gps) );

                ListColData.add(Op_count+"");



                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(8);

            } else if (Gen_ErrNo_GPS_SCN==1001  || Gen_ErrNo_GPS_SCN==10){



                if (Gen_ErrMsg_GPS_SCN.contains("failed to connect") || Gen_ErrMsg_GPS_SCN.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_GPS_SCN.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_GPS_SCN  + "\n" + Gen_ErrNo_GPS_SCN);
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

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Sends customer inventory, follows the same flow, and uses the _CST_INV fields.
     */
    private class TransferCustomerInventorySW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {
                TransferCustomerInventoryData();



            } catch (JSONException e) {
                Gen_ErrNo_CST_INV=1001;
                Gen_ErrMsg_CST_INV=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_INV=1001;
                Gen_ErrMsg_CST_INV=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_INV==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_CST_INV==0){

                // Master and detail are marked posted in two separate statements. If the second
                // one fails, INV_CUST_MST is posted while INV_CUST_DTL is not.
                DbSQLite_Mang.compileStatement("update INV_CUST_MST  set posted = 1 where  posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update INV_CUST_DTL  set POSTED = 1 where  POSTED=0").executeUpdateDelete();



                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.impl_custinventory) );

                ListColData.add(Op_count+"");



                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                DownloadData(13);

            } else if (Gen_ErrNo_CST_INV==1001  || Gen_ErrNo_CST_INV==10){



                if (Gen_ErrMsg_CST_INV.contains("failed to connect") || Gen_ErrMsg_CST_INV.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_CST_INV.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_CST_INV  + "\n" + Gen_ErrNo_CST_INV);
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

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }
}
