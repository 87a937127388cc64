package com.jaldeto.update;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Section of the sectioned update list. Its nested holders share this section's fields, so the
 * background task writes Gen_ErrNo, Gen_ErrMsg and Sys_Date here and onPostExecute reads them back
 * on the UI thread.
 */
public class HeaderRecyclerViewSections extends StatelessSection {

    public String Sql;
    public static boolean IsBulkUpdate;
    boolean isSysDateLoaded;
    /**
     * Shared across every section because it is static. -1 means no operation is selected. The
     * bulk-update paths set it to 0 before re-clicking the update button.
     */
    public static int opType = -1;
    /**
     * Position in list of the row this section is updating. Every success and failure branch
     * updates the flags of list.get(index).
     */
    int index;
    public String OperationCurrent,OperationCurrentOf;
    public int Type_of_update;
    public String Plan_Ser, Sys_Date;
    public SQLiteDatabase DbSQLite_Mang;
    private List<ItemObject> list;
    private Activity context;
    public SQLiteTools DbSQLite;
    public int Gen_ErrNo, RecordCount;
    public String Gen_ErrMsg;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public Button btnUpdate;

        // Fetches the server date and compares it with the local plan date before downloading.
        class GetSysDateTask extends AsyncTask<Void, Integer, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                    WsPublicVar WS_Public_Var = new WsPublicVar(context);

                    String MethodsUrl = WS_Public_Var.GetSysDateUrl();

                    Log.d("MethodsUrl", MethodsUrl);

                    HTTPURLConnection http = new HTTPURLConnection();
                    Log.d("OPTYPE", "" + opType);

                    String json = http.WebServiceGetData(MethodsUrl);
                    Log.d("getsysdate", json);


                    // Only a real response is parsed. "NoConnect" is the helper's marker for no
                    // network, and both it and null are mapped to 1002 below.
                    if (json != null && !json.equals("NoConnect")) {

                        JSONObject jObj = new JSONObject(json);
                        JSONObject jRes = jObj.getJSONObject("GeneralResult");
                        Gen_ErrNo = jRes.getInt("_ErrNo");
                        Gen_ErrMsg = jRes.getString("_ErrMsg");

                        // Sys_Date is only set on success. On failure it keeps whatever value it
                        // had before, and onPostExecute reads it only in the 0 branch.
                        if (Gen_ErrNo == 0) {
                            Sys_Date = jObj.getString("_Sys_Date");
                        }
                    } else {
                        // When json is null, this equals call throws, and the catch turns it into
                        // 1001 rather than 1002.
                        if (json.equals("NoConnect")) {
                            Gen_ErrNo = 1002;
                        } else {
                            Gen_ErrNo = 1002;
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }
                    }
                } catch (Exception e) {
                    Gen_ErrNo = 1001;
                    Gen_ErrMsg = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (Gen_ErrNo == 1002) {
                    ShowMsg(OperationCurrentOf +"\n"+ context.getString(R.string.msg_Error_Connection));
                    list.get(index).setInProgress(false);
                    list.get(index).setIsUpdated(false);
                    list.get(index).setFailed(true);
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                    UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                }else if (Gen_ErrNo == 0) {
                    isSysDateLoaded = true;
                    // Any date shorter than 8 characters cannot be a ddMMyyyy value or a longer
                    // dd/MM/yyyy value. The row is marked failed and nothing is written locally.
                    if (Sys_Date.trim().length()<8){
                        ShowMsg(OperationCurrentOf +"\n"+ context.getString(R.string.msg_Server_date_wrong));
                        list.get(index).setInProgress(false);
                        list.get(index).setIsUpdated(false);
                        list.get(index).setFailed(true);
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                        UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();

                        isSysDateLoaded = false;
                        return;
                    }

                    String Temp_Sys_Date;
                    // A date of exactly 8 characters is taken as already being ddMMyyyy. Any other
                    // length is converted from dd/MM/yyyy, so "05/03/2024" becomes "05032024" and
                    // both sides can be compared as plain strings.
                    if(Sys_Date.trim().length()!=8){
                        Temp_Sys_Date= SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","ddMMyyyy");
                    }else {
                        Temp_Sys_Date=Sys_Date;
                    }
                    // PLAN_MST is read without a WHERE clause, so these values come from whichever
                    // row the helper returns first.
                    int IsClosed=SQLiteTools.GetValueIntFromSQLight("Select CLOSED from PLAN_MST");
                    String Plan_Date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    // The two branches differ in how they treat an empty local plan date. Here an
                    // empty date never equals the server date, so it falls through to the transfer
                    // check. The other branch treats an empty date as a first load.
                    if(UpdateLocalDatabaseActivity.Wrk_without_pln ==1){
                        if(Plan_Date.trim().length() !=8 && Plan_Date.trim().length() > 0){
                            Plan_Date = SQLiteTools.GetDateTimeOracleFormat(Plan_Date,"dd/MM/yyyy","ddMMyyyy").toString().trim();
                        }
                        // Same day as the stored plan: only the stored system date is refreshed
                        // before the requested download starts, and existing local data is kept.
                        if (Temp_Sys_Date.toString().trim().equalsIgnoreCase(Plan_Date)) {
                            // The table is cleared first so that it always ends up holding exactly
                            // one date row. Sql is expected to end with an open VALUES list that
                            // this suffix closes.
                            DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                            SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                            insertStmt.bindString(1, Sys_Date);
                            insertStmt.executeInsert();
                            DownloadData(opType);
                        }else{
                            // A new day while local operations are still untransferred. Replacing
                            // the data would lose them, so the user is shown an error and the
                            // activity closes when they confirm.
                            if(UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer()){
                                SweetAlertDialog alertDSO = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                alertDSO.setContentText(OperationCurrentOf+"\n"+context.getString(R.string.msg_old_op_no_transfer));
                                alertDSO.setConfirmButton(context.getString(cn.pedant.SweetAlert.R.string.dialog_ok), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlert) {
                                        context.finish();
                                    }});
                                alertDSO.show();
                                list.get(index).setInProgress(false);
                                list.get(index).setIsUpdated(false);
                                list.get(index).setFailed(true);
                                EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                                isSysDateLoaded=false;
                            }else{
                                // A new day with nothing pending. Local data is wiped before the
                                // new date is stored, so a following download starts from empty
                                // tables.
                                DbSQLite.DeleteDataFromTable(false,true);
                                DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                                SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                                insertStmt.bindString(1, Sys_Date);
                                insertStmt.executeInsert();
                                // Type_of_update 0 starts a bulk update. The row flags are reset
                                // and the button is clicked again so the whole flow restarts with
                                // opType 0. Any other value downloads operation 11 directly.
                                if (Type_of_update == 0) {
                                    HeaderRecyclerViewSections.IsBulkUpdate = true;
                                    opType = 0;
                                    list.get(index).setFailed(false);
                                    list.get(index).setUpdated(false);
                                    list.get(index).setInProgress(false);
                                    // The click runs the flow again with the updated static state.
                                    // A second date check follows, and this time it finds the
                                    // matching date that was just stored.
                                    btnUpdate.performClick();
                                }else{
                                    DownloadData(11);
                                }
                            }
                        }
                    }else {
                        // Without work-without-plan, an empty PLAN_MST date means no plan has been
                        // loaded yet, and the else branch further down initializes it directly.
                        if (Plan_Date.toString().trim().length() > 0) {
                            if(Plan_Date.toString().trim().length() !=8){
                                Plan_Date = SQLiteTools.GetDateTimeOracleFormat(Plan_Date,"dd/MM/yyyy","ddMMyyyy").toString().trim();
                            }
                            if (Temp_Sys_Date.toString().trim().equalsIgnoreCase(Plan_Date)) {
                                DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                                SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                                insertStmt.bindString(1, Sys_Date);
                                insertStmt.executeInsert();
                                DownloadData(opType);
                            }else {
                                if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer()) {
                                    SweetAlertDialog alertDSO = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                                    alertDSO.setContentText(OperationCurrentOf + "\n" + context.getString(R.string.msg_op_no_transfer));
                                    alertDSO.setConfirmButton(context.getString(cn.pedant.SweetAlert.R.string.dialog_ok), new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlert) {
                                            context.finish();
                                        }
                                    });
                                    alertDSO.show();
                                    isSysDateLoaded = false;
                                    list.get(index).setInProgress(false);
                                    list.get(index).setIsUpdated(false);
                                    list.get(index).setFailed(true);
                                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                                } else {
                                    // An open plan (CLOSED 0) has to be closed on the server
                                    // before the data can be replaced. ClosedPlanSW takes over and
                                    // this task stops. Any CLOSED value other than 0 or 1 does
                                    // nothing, and the row stays as it was.
                                    if (IsClosed == 0) {
                                        Plan_Ser = SQLiteTools.GetValueFromSQLight("Select PLAN_SER from PLAN_MST");
                                        new ClosedPlanSW().execute();
                                    } else if (IsClosed == 1) {
                                        DbSQLite.DeleteDataFromTable(false,true);
                                        DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                                        SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                                        insertStmt.bindString(1, Sys_Date);
                                        insertStmt.executeInsert();
                                        if (Type_of_update == 0) {

                                            // In this branch the adapter is told through the event
                                            // bus before the bulk restart begins, unlike the
                                            // matching work-without-plan branch.
                                            EventBus.getDefault().post(new UpdateAdapteEvent(true));
                                            IsBulkUpdate = true;

                                            opType = 0;
                                            list.get(index).setFailed(false);
                                            list.get(index).setUpdated(false);
                                            list.get(index).setInProgress(false);
                                            btnUpdate.performClick();
                                        } else {
                                            DownloadData(11);
                                        }
                                    }
                                }
                            }
                        } else {
                            DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                            SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                            insertStmt.bindString(1, Sys_Date);
                            insertStmt.executeInsert();
                            if (Type_of_update == 0) {
                                HeaderRecyclerViewSections.IsBulkUpdate = true;
                                opType = 0;
                                list.get(index).setFailed(false);
                                list.get(index).setUpdated(false);
                                list.get(index).setInProgress(false);
                                btnUpdate.performClick();
                            }else{
                                DownloadData(11);
                            }
                        }
                    }
                }
                else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    // Gen_ErrMsg can be null if the exception had no message or the server sent
                    // none, and contains would then throw here on the UI thread.
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf+"\n"+context.getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n"+context.getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf+"\n"+context.getString(R.string.msg_err_many_rows));
                    } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                        ShowMsg(OperationCurrentOf+"\n"+context.getString(R.string.msg_err_value_bad_web_service));
                    } else {
                        ShowMsg(OperationCurrentOf+"\n"+Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                    list.get(index).setInProgress(false);
                    list.get(index).setIsUpdated(false);
                    list.get(index).setFailed(true);
                    // The event flags differ from the connection-failure case above
                    // (true,false,false against false,true,false), so listeners can tell a service
                    // or parse error apart from a missing connection.
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(true,false,false,opType,RecordCount));
                    isSysDateLoaded = false;
                    UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerTitle;

        public HeaderViewHolder(View headerView) {
            super(headerView);

            headerTitle = (TextView) headerView.findViewById(R.id.header_id);
        }
    }
}
