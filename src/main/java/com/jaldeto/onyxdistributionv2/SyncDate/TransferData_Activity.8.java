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

// Background tasks that send orders, quotations, vouchers and visits to the server,
// then mark the local rows as posted, add a line to the grid and show errors to the user.
public class TransferData_Activity extends AppCompatActivity {

    SQLiteDatabase DbSQLite_Mang;



    // list of grid
    ArrayList<List<String>> columnData;
    /**
     * A new list is made for each row because the same list object must not be reused across rows
     * in columnData.
     */
    List<String> ListColData ;
    GridView  grid_Data ;

    // set configuration of grid
    int Col_HightData =80;
    /**
     * Passed unchanged to every CustomGridData adapter, which is rebuilt after each transfer.
     */
    int[] headerCellsWidth, headerColsIndex;

    /**
     * Shown as the count column of the row each task adds to the grid after a successful transfer.
     */
    int Op_count=0;



    /**
     * Put at the start of every error message so the user can see which transfer failed.
     */
    String OperationCurrentOf;



    /**
     * Each transfer keeps its own error code and message. 1000 is the starting value, 0 means
     * success, 1001 is set here when an exception is caught, and 1002, 1500 and 10 are codes that
     * onPostExecute also handles.
     */
    int Gen_ErrNo_ORDR =1000;
    String Gen_ErrMsg_ORDR ="" ;

    int Gen_ErrNo_QTN =1000;
    String Gen_ErrMsg_QTN ="" ;

    int Gen_ErrNo_VCHR =1000;
    String Gen_ErrMsg_VCHR ="" ;

    int Gen_ErrNo_VST =1000;
    String Gen_ErrMsg_VST ="" ;



    //----------------------------------------------------  Order Transfer  -------------------------

    private class TransferOrderDataSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Both catch blocks do the same thing. JSONException is caught separately only for
                // clarity, since Exception would catch it as well.
                TransferOrderData();

            } catch (JSONException e) {
                // 1001 sends onPostExecute to the branch that looks for text in the message. This
                // is why the exception message is kept and not only the code.
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // The dialog was made in onPreExecute and cannot be cancelled, so it must be dismissed
            // here on every path, success or failure.
            progressDialog.dismiss();

            // The code is read on the UI thread after doInBackground ends, so it holds whatever
            // the background work last set.
            if(Gen_ErrNo_ORDR == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_ORDR ==1500){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_no_detials));

            }else if(Gen_ErrNo_ORDR ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update ORDER_MST  set posted = 1 where posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ORDER_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                // BILL_TYPE 53 limits this to the charges that belong to orders. The quotation
                // task uses 52 for its charges.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=53 AND POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_order));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                // A new adapter is set so the grid shows the row just added to columnData.
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // The next step starts only after success. The argument differs for each task: 4
                // for orders, 5 quotations, 6 vouchers, 7 visits.
                DownloadData(4);

            }else{
                // Only 1001 and 10 show a message here. Any other code, including 1000 if it was
                // never changed, ends the task with no message and no next step.
                if(Gen_ErrNo_ORDR == 1001 || Gen_ErrNo_ORDR == 10){
                    // The text of the exception decides the message. These two substrings are
                    // treated as connection failures.
                    if (Gen_ErrMsg_ORDR.contains("failed to connect") || Gen_ErrMsg_ORDR.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_ORDR.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        // For any other error, the raw message and the code are shown so the user
                        // can report them.
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_ORDR+"\n"+Gen_ErrNo_ORDR);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            // The dialog cannot be cancelled, so the user cannot start another action while the
            // transfer is running.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
    }







    //----------------------------------------------------  Quotation Transfer  -------------------------

    private class TransferQuotationDataSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

               TransferQuotationData();

            } catch (JSONException e) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if(Gen_ErrNo_QTN == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_QTN ==1500){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_no_detials));

            }else if(Gen_ErrNo_QTN ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update Quotation_MST  set posted = 1 where posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update Quotation_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                // BILL_TYPE 52 limits this to quotation charges, in the same way 53 does for
                // orders.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=52 AND POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_quatation));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success here moves on to step 5.
                DownloadData(5);

            }else{
                if(Gen_ErrNo_QTN == 1001 || Gen_ErrNo_QTN == 10){
                    if (Gen_ErrMsg_QTN.contains("failed to connect") || Gen_ErrMsg_QTN.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_QTN.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_QTN+"\n"+Gen_ErrNo_QTN);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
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






    //----------------------------------------------------  Voucher Transfer  -------------------------

    private class TransferVoucherDataW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                TransferVoucherData();

            } catch (JSONException e) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // The voucher and visit tasks have no 1500 branch, so a 1500 code here falls through
            // to the else branch and shows nothing.
            if(Gen_ErrNo_VCHR == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_VCHR ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update VOUCHER  set posted = 1 where posted=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_voucher));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success here moves on to step 6.
                DownloadData(6);

            }else{
                if(Gen_ErrNo_VCHR == 1001 || Gen_ErrNo_VCHR == 10){
                    if (Gen_ErrMsg_VCHR.contains("failed to connect") || Gen_ErrMsg_VCHR.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_VCHR.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_VCHR+"\n"+Gen_ErrNo_VCHR);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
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




    // ======================================= Visit Transfer ============================================================================

    private class TransferVistsSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                TransferVisitData();

            } catch (JSONException e) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if(Gen_ErrNo_VST == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_VST ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update VIST_MST  set posted = 1 where  POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update VIST_DTL  set posted = 1 where  POSTED=0").executeUpdateDelete();


                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Cp_Cust_Visits));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success here moves on to step 7.
                DownloadData(7);

            }else{
                if(Gen_ErrNo_VST == 1001 || Gen_ErrNo_VST == 10){
                    if (Gen_ErrMsg_VST.contains("failed to connect") || Gen_ErrMsg_VST.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_VST.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_VST+"\n"+Gen_ErrNo_VST);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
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
