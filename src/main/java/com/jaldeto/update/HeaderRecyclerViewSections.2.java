package com.jaldeto.update;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the sectioned update list; opType, IsBulkUpdate and the in-progress flag are
 * static and shared by every section.
 */
public class HeaderRecyclerViewSections extends StatelessSection {
    private Activity context;
    private List<ItemObject> list;
    int index; // for non-header indexes
    public static int opType = -1;
    static boolean thereIsUpdateInProgress;
    boolean isSysDateLoaded;
    public String Sql;
    public String TabelNameCurrent, Plan_Ser;
    public int Gen_ErrNo, Type_of_update;
    public int RecordCount;
    public String[] TabeFields_Current;
    public String Gen_ErrMsg, OperationCurrentOf;
    public static boolean IsBulkUpdate;
    private static boolean firstBulkOfItems;
    public SQLiteTools DbSQLite;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A second click is refused while an update is running.
         */
        private void StartUpdateProcess() {
            if (thereIsUpdateInProgress) {
                Toast.makeText(context, R.string.msg_err_btn_update_inprogress, Toast.LENGTH_SHORT).show();
                return;
            }

            // For non-header indexes
            if (!IsBulkUpdate) {
                index = UpdateLocalDatabaseActivity.sectionAdapter.getPositionInSection(getAdapterPosition());
                // The item id doubles as the operation code, so ids must be numeric or parseInt
                // throws NumberFormatException.
                opType = Integer.parseInt(list.get(index).getId());
            }
            if (opType == 0) {
                if (UpdateLocalDatabaseActivity.selectedCheckboxes.size() == 0) {
                    EventBus.getDefault().post(new UpdateAdapteEvent(true));
                }
            } else if (opType == 31 || opType == 32 || opType == 38) {
                firstBulkOfItems = true;
                // Operations 31, 32 and 38 restart from the first bulk of items, so earlier
                // indexes are cleared before downloading.
                ResetIndexes();
            }

            // Any pending checkbox selection turns the click into a bulk update, even when a
            // single item row was pressed.
            if (UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                IsBulkUpdate = true;
                firstBulkOfItems = true;
            } else {
                IsBulkUpdate = false;
            }

            // Row state is reset only for a single-item update of type 0; in bulk mode index may
            // still point at the previous row.
            if (Type_of_update == 0 && !IsBulkUpdate) {
                list.get(index).setInProgress(true);
                list.get(index).setUpdated(false);
                list.get(index).setCount(0);
                list.get(index).setFailed(false);
                list.get(index).setSelected(true);
            }
            Toast.makeText(context, list.get(index).getId(), Toast.LENGTH_SHORT).show();
            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();

            if (opType == 0 || IsBulkUpdate) {
                // Call Bulk Download: take the first selected item that is not downloaded yet
                Iterator it = UpdateLocalDatabaseActivity.selectedCheckboxes.keySet().iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();

                    if (UpdateLocalDatabaseActivity.selectedCheckboxes.get(id) == false) {
                        opType = Integer.parseInt(id);
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, RecordCount));
                        // if SysDate of DMS is downloaded then proceed to download the selected item
                        if (isSysDateLoaded) {
                            DownloadData(Integer.parseInt(id));
                        } else {
                            // opType is kept so the download can continue with this item after the
                            // system date arrives.
                            opType = Integer.parseInt(id);
                            getSysDate();
                        }
                        break;
                    }
                }
            } else {
                // The system date is fetched before any download until isSysDateLoaded becomes
                // true.
                if (isSysDateLoaded)
                    DownloadData(opType);
                else
                    getSysDate();
            }
        }

        /**
         * Returns true if any order, quotation, bill or voucher exists on the given date, checked
         * in that order and stopping at the first match.
         */
        public boolean CheckIfThereAnyOperationInPlanDate(String Date) {
            // escape quotes so the date cannot break out of the SQL literal
            String safeDate = Date == null ? null : Date.replace("'", "''");
            if (DbSQLite.isFound("select order_no from ORDER_MST where order_date='" + safeDate + "'"))
                return true;
            else if (DbSQLite.isFound("select Quot_No from Quotation_MST where Quot_Date='" + safeDate + "'"))
                return true;
            else if (DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_DATE='" + safeDate + "'"))
                return true;
            else if (DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where VOUCHER_DATE='" + safeDate + "'"))
                return true;

            return false;
        }

        /**
         * Builds only the head of the insert, up to "values ( "; the values are appended later by
         * GetSysDateTask.
         */
        private void getSysDate() {
            Sql = "";
            OperationCurrentOf = context.getString(R.string.msg_Users);
            // The trailing space keeps the table name apart from the opening parenthesis.
            TabelNameCurrent = "TABSYSDATE" + " ";
            for (int i = 0; i < PublicVar.Table_SYSDATE_Fields.length; i++) {
                if (Sql.length() == 0)
                    Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SYSDATE_Fields[i];
                else
                    Sql = Sql + "," + PublicVar.Table_SYSDATE_Fields[i];
            }

            Sql = Sql + ") values ( ";
            TabeFields_Current = PublicVar.Table_SYSDATE_Fields;
            new GetSysDateTask().execute();
        }

        private void ClosedPlan() throws JSONException, Exception {
            // 1001 stays as the error number if the request or JSON parsing throws before a reply
            // is read.
            Gen_ErrNo = 1001;

            //create url
            WsPublicVar wsPublicVar = new WsPublicVar(context);
            String MethodsUrl = wsPublicVar.ClosedPlanUrl(Plan_Ser);
            Log.d("MethodsUrl", MethodsUrl);
            Log.d("OPTYPE", opType + "");

            // Creating service handler class instance
            HTTPURLConnection sh = new HTTPURLConnection();
            // Making a request to url and getting response
            String jsonStr = sh.WebServiceGetData(MethodsUrl);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jobject = new JSONObject(jsonStr);
                Gen_ErrNo = jobject.getInt("_ErrNo");
                Gen_ErrMsg = jobject.getString("_ErrMsg");
            } else {
                // A "NoConnect" reply and a null reply both end with error 1002; only the null
                // case is logged.
                if ("NoConnect".equals(jsonStr)) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }
    }
}
