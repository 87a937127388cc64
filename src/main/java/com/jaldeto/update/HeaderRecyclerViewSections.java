package com.jaldeto.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Splash_Activity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class HeaderRecyclerViewSections extends StatelessSection {

    private static final String TAG = HeaderRecyclerViewSections.class.getSimpleName();
    /**
     * Paging counters shared by all instances. R_count is the page size subtracted from Last_Row
     * when showing progress.
     */
    public static int Load_Items_Times = 0, Last_Row = 0, R_count = 10000;
    public static int Start_Row = 1;
    static Long ItemCount = 0l;
    public static int ItemCounter = 0, opType = -1;
    //set while checkboxes are selected for a bulk update
    public static boolean IsBulkUpdate;
    private static boolean firstBulkOfItems = false;
    /**
     * Static flag read by every bound row. While true, checkbox changes are reverted and row 0
     * shows the in-progress text.
     */
    static boolean thereIsUpdateInProgress;

    AlertDialogManager alert;
    private String title;
    public String DefultLng = "";
    public String LngReturned = "";

    public String Sql = "";
    public int Gen_ErrNo = 0;
    public String Gen_ErrMsg = "";
    public int RecordCount = 0;
    public int Rep_code = 0;
    public int UserId = 0;
    public int Grp_code;
    public int Type_of_update = 0;
    public String Sys_Date = "";
    public String Plan_Ser = "";
    public int use_One_Barcode_For_Itm = 0;
    public String Sql_pln = "";
    public int LangFlag = 0;
    public String OperationCurrent;
    public String OperationCurrentOf;
    public String TabelNameCurrent;
    public String MsgRecCnt;
    public String[] TabeFields_Current;
    public SQLiteDatabase DbSQLite_Mang;

    String I_CODE = "";
    private int Type_No;

    public JSONArray contacts = null;
    List<ItemObject> data = new ArrayList<>();
    int index;
    public GlobalVar OnyxDistPref;
    private List<ItemObject> list;
    public SQLiteTools DbSQLite;
    private Activity context;
    int    ActiveNo = 0,DbYear=0;
    int   Branch_No = 0;
    boolean isSysDateLoaded = false;
    private boolean errorOcurred = false;
    private boolean OnBind;

    /**
     * The constructor resets the shared static counters, so creating a new section discards any
     * paging state left by an earlier one. It also forces the default locale to US for the whole
     * process.
     */
    public HeaderRecyclerViewSections(String title, List<ItemObject> list, Activity context, int type_of_update) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.update_item)
                .headerResourceId(R.layout.header_item_layout)
                .build());

        ResetIndexes();
        this.title = title;
        this.list = list;
        this.Type_of_update = type_of_update;

        this.context = context;
        thereIsUpdateInProgress = false;
        Locale locale = null;

        Locale.setDefault(Locale.US);
        locale = Locale.US;
        DefultLng = locale.getDefault().getLanguage();

        OnyxDistPref = new GlobalVar(context);

        // Only "ar" and "en" are supported languages; any other default falls back to "en".
        // LangFlag is 0 for Arabic and 1 for everything else.
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }

        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
        } else {
            LangFlag = 1;
        }

        // The stored preference strings must be integers, or parseInt throws while the section is
        // being built. "1" and "103" are the defaults passed when a value is absent.
        Branch_No=   Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
        ActiveNo=Integer.parseInt(OnyxDistPref.GetActiveNo("1"));
        DbYear=Integer.parseInt(OnyxDistPref.GetYearNo("1"));

        OnyxDistPref = new GlobalVar(context);
        Rep_code = Integer.parseInt(OnyxDistPref.GetRepCode("1"));
        UserId= Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        Grp_code = Integer.parseInt(OnyxDistPref.GetGrpCode("103"));
        DbSQLite = new SQLiteTools(context);
        DbSQLite_Mang = DbSQLite.database;


        // This builds the column-list prefix of an INSERT into PLAN_DTL from the field array.
        // Example: fields A and B give "insert into PLAN_DTL (A,B) values ( ". With an empty array
        // only ") values ( " is left.
        for (int i = 0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++) {
            if (Sql_pln.length() == 0) {
                Sql_pln = "insert into PLAN_DTL (" + PublicVar.Table_PLAN_DTL_Fields[i];
            } else {
                Sql_pln += "," + PublicVar.Table_PLAN_DTL_Fields[i];
            }
        }
        Sql_pln = Sql_pln + ") values ( ";



    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        String name = list.get(position).getContents();
        itemHolder.tv_item_name.setText(name);

        if (list.get(position).isInProgress() && !list.get(position).isUpdated()) {
            itemHolder.proBarDataLoading.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.proBarIncrementData.setVisibility(View.VISIBLE);
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);

            // For op types 31, 32 and 38 progress counts against the static ItemCount, and the
            // progress is Last_Row minus R_count. Example: Last_Row 10500 and R_count 10000 show
            // 500 of ItemCount. Other types show a full bar of their own count.
            if (opType == 31 || opType == 32 || opType == 38) {
                itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + ItemCount);
                itemHolder.proBarIncrementData.setMax(ItemCount.intValue());
                itemHolder.proBarIncrementData.setProgress(Last_Row - R_count);
            } else {
                itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + list.get(position).getCount());
                itemHolder.proBarIncrementData.setMax(list.get(position).getCount());
                itemHolder.proBarIncrementData.setProgress(list.get(position).getCount());
            }


            itemHolder.btnUpdate.setText(context.getString(R.string.btn_update_inprogress));
            itemHolder.tvUpdateStatus.setText(R.string.tv_fetching_data_from_server);
        } else if (list.get(position).isInProgress() && list.get(position).isUpdated()) {
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setText(context.getString(R.string.btn_status_txt_updated));
            itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + list.get(position).getCount());
            itemHolder.proBarIncrementData.setMax(list.get(position).getCount());
            itemHolder.proBarIncrementData.setProgress(list.get(position).getCount());
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            itemHolder.btnUpdate.setText(context.getString(R.string.btn_update_inprogress));
        } else if (list.get(position).isUpdated()) {
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setText(context.getString(R.string.btn_status_txt_updated));
            itemHolder.btnUpdate.setText(context.getString(R.string.btn_status_txt_updated));
            itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + list.get(position).getCount());
            itemHolder.proBarIncrementData.setMax(list.get(position).getCount());
            itemHolder.proBarIncrementData.setProgress(list.get(position).getCount());
            itemHolder.proBarIncrementData.setVisibility(View.GONE);
        } else if (list.get(position).isFailed()) {
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setText(context.getString(R.string.btn_fail));
            itemHolder.btnUpdate.setText(context.getString(R.string.btn_retry));
            itemHolder.tvCounter.setText("0/0");
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            itemHolder.proBarIncrementData.setVisibility(View.GONE);
        } else {
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.GONE);
            itemHolder.llProgress.setVisibility(View.GONE);
            itemHolder.btnUpdate.setText(context.getString(R.string.btn_update));
            itemHolder.tvUpdateStatus.setText("");
        }
        //the item with id "0" shows no progress of its own
        if (list.get(position).getId().equalsIgnoreCase("0")) {
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.llProgress.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.GONE);
            if (thereIsUpdateInProgress) {
                itemHolder.btnUpdate.setText(context.getString(R.string.btn_update_inprogress));
            } else {
                itemHolder.btnUpdate.setText(context.getString(R.string.btn_update));
            }
        }
        // The bind sets the checkbox below; this flag keeps the checked-change listener from
        // treating those changes as user actions. It must be reset to false at the end of the
        // bind.
        OnBind = true;
        itemHolder.chkBxItem.setChecked(list.get(position).isSelected());
        if(IsBulkUpdate && list.get(position).isSelected()){
             if(list.get(position).getId().equalsIgnoreCase("0")){
                 itemHolder.btnUpdate.setVisibility(View.VISIBLE);
             }
             else {
                 itemHolder.btnUpdate.setVisibility(View.GONE);
             }
        }
        else{
            if(list.get(position).getId().equalsIgnoreCase("0")){
                itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            }

        }
        // This block overrides the visibility set just above in all cases: in bulk mode only row 0
        // keeps its button, and outside bulk mode every row shows its button.
        if (IsBulkUpdate) {
            if (list.get(position).getId().equalsIgnoreCase("0")) {
                itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            } else {
                itemHolder.btnUpdate.setVisibility(View.GONE);
            }
        } else {
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);
        }
        if(Type_of_update==1){

            if (list.get(position).getId().equalsIgnoreCase("0")) {
                itemHolder.btnUpdate.setVisibility(View.VISIBLE);
                itemHolder.chkBxItem.setChecked(true);
                itemHolder.chkBxItem.setClickable(false);
            } else {
                itemHolder.btnUpdate.setVisibility(View.GONE);
                itemHolder.chkBxItem.setChecked(true);
                itemHolder.chkBxItem.setClickable(false);
            }

        }
        OnBind=false;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        headerHolder.headerTitle.setText(title);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerTitle;


        public HeaderViewHolder(View view) {
            super(view);

            headerTitle = (TextView) view.findViewById(R.id.header_id);

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox chkBxItem;
        public TextView tv_item_name, tvUpdateStatus, tvCounter;
        public ProgressBar proBarDataLoading, proBarIncrementData;
        public LinearLayout llProgress;
        public Button btnUpdate;

        public ItemViewHolder(View view) {
            super(view);

            chkBxItem = (CheckBox) view.findViewById(R.id.chkBxItem);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
            llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
            tvUpdateStatus = (TextView) view.findViewById(R.id.tvUpdateStatus);
            tvCounter = (TextView) view.findViewById(R.id.tvCounter);
            proBarDataLoading = (ProgressBar) view.findViewById(R.id.proBarDataLoading);
            proBarIncrementData = (ProgressBar) view.findViewById(R.id.proBarIncrementData);

            //update button on click listener
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type_of_update 1 is a full reload. When operations are still not transferred
                    // the user must confirm losing them before the tables are cleared. The two
                    // DeleteDataFromTable calls differ only in their second flag.
                    if(Type_of_update==1){

                        if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer()) {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                            pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
                            pDialog.setTitleText(context.getResources().getString(R.string.mnu_updateData));
                            pDialog.setContentText(context.getString(R.string.msg_update_with_losss_data));

                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    pDialog.dismiss();
                                    DbSQLite.DeleteDataFromTable(true, true);
                                    StartUpdateProcess();
                                }
                            });

                            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    pDialog.dismiss();
                                }
                            });

                            pDialog.setConfirmText(context.getResources().getString(R.string.btn_Ok));
                            pDialog.setCancelText(context.getResources().getString(R.string.btn_Cancel));
                            pDialog.setCancelable(true);
                            pDialog.setCanceledOnTouchOutside(true);
                            pDialog.show();


                        } else {
                            DbSQLite.DeleteDataFromTable(true, false);
                            StartUpdateProcess();
                        }
                    } else if (Type_of_update==0){

                        // In the per-item mode an update is refused while operations are
                        // untransferred, unless Rfrsh_data_without_posting is nonzero.
                        if(UpdateLocalDatabaseActivity.Rfrsh_data_without_posting==0){
                            if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer()) {
                                ShowMsg(context.getString(R.string.msg_op_no_transfer));
                            } else {
                                StartUpdateProcess();
                            }

                        }
                        else{
                            StartUpdateProcess();
                        }
                    }

                }
            });

            //checkbox on click listener
            chkBxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // OnBind is true while onBindItemViewHolder sets the checkbox, so this
                    // listener ignores checks made by binding and reacts only to user taps;
                    // without the guard every rebind would change selections and post events.
                    if (!OnBind) {
                        if (thereIsUpdateInProgress) {
                            //if the checkbox is checked then change it to false and vice versa
                            chkBxItem.setChecked(!isChecked);
                            //display the message that you cannot change the selected items
                            // when an update is in progress
                            Toast.makeText(context,
                                    R.string.msg_err_chkbx_update_inprogress, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            //if no update is in progress then apply without any problems

                            index = UpdateLocalDatabaseActivity.sectionAdapter
                                    .getPositionInSection(getAdapterPosition());
                            // The item id must parse as an int, and a non-numeric id throws here.
                            // opType is static and is shared with every bound row and with the
                            // progress branch in onBindItemViewHolder.
                            opType = Integer.parseInt(list.get(index).getId());
                            list.get(index).setSelected(isChecked);
                            // Id 0 is the select-all row, so its event carries no opType. Bulk
                            // mode needs it checked and at least one selected box; any other row
                            // turns bulk mode on when checked or while any box is still selected.
                            if(opType==0){
                                EventBus.getDefault().post(new UpdateAdapteEvent(isChecked));
                                if (isChecked && UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                                    IsBulkUpdate = true;
                                } else {
                                    IsBulkUpdate = false;
                                }
                            }
                            else {
                                EventBus.getDefault().post(new UpdateAdapteEvent(isChecked, opType));
                                if (isChecked  || UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                                    IsBulkUpdate = true;
                                } else {
                                    IsBulkUpdate = false;
                                }
                            }

                            // Every row is rebound because IsBulkUpdate changes which rows show
                            // their own update button.
                            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    //returns true when no sales bill is left unposted
    public boolean CheckIfSalesTransfered() {
        return !SQLiteTools.isFound("select BILL_NO from BILLS_MST where Posted=0");
    }

    private void RestartApp() {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Restarting app please wait..");
        dialog.show();
        // After 800 ms this opens the splash screen and then ends the process. The dismiss call
        // after System.exit never runs, because exit does not return.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, Splash_Activity.class);
                context.startActivity(intent);
                System.exit(0);
                dialog.dismiss();
            }
        }, 800);
    }

    public void ShowMsg(final String msg) {
        alert = new AlertDialogManager();
        alert.showAlertDialog(context, context.getString(R.string.mnu_updateData), msg, context.getString(R.string.btn_Ok), false);
    }

    /**
     * These fields are static, so the assignments reset them for every instance despite the use of
     * this.
     */
    private void ResetIndexes() {
        this.Last_Row = 0;
        this.Start_Row = 1;
        this.Load_Items_Times = 0;
        this.ItemCount = 0l;
        this.ItemCounter = 0;
        this.RecordCount = 0;
    }

}
