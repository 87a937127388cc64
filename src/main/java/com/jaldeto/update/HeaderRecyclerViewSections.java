/*
 * Runs the update screen's download steps: each row is a step with a numeric id that fetches one
 * table from the web service and rewrites it in SQLite. A click goes through StartUpdateProcess,
 * which fetches the server date with GetSysDateTask until it has loaded; DownloadData then builds
 * an insert prefix in Sql and starts GetObjectXTask. That task fills Gen_ErrNo, Gen_ErrMsg and
 * RecordCount in the background and reports through dialogs and EventBus events. Paging counters,
 * opType and the bulk and in-progress flags are static and shared by all sections. In a bulk run,
 * onPostExecute marks each finished id in selectedCheckboxes and starts the next one.
 */
package com.jaldeto.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Splash_Activity;
import com.jaldeto.ws.WsPublicVar;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the sectioned update list; opType, IsBulkUpdate and the in-progress flag are
 * static and shared by every section.
 *
 * Static flags here are shared by every section instance, so one section's download is visible to
 * all the others.
 *
 * A list section for the local update screen. Its nested task downloads each table from the web
 * service and rewrites it in SQLite.
 *
 * Section of the update screen whose nested task reports each download operation's result. Most
 * counters here are static, so every section instance shares one paging and bulk-update state.
 *
 * Section of the sectioned update list. Its nested holders share this section's fields, so the
 * background task writes Gen_ErrNo, Gen_ErrMsg and Sys_Date here and onPostExecute reads them back
 * on the UI thread.
 */
public class HeaderRecyclerViewSections extends StatelessSection {

    private static final String TAG = HeaderRecyclerViewSections.class.getSimpleName();
    /* general Variable area */
    // for continuous in data loading
    /**
     * Rows requested per page for the paged downloads (ops 31, 32 and 38). Start_Row and Last_Row
     * both advance by this amount after each page.
     *
     * Number of extra pages to fetch after the first one. With a value of 2, the op runs three
     * times in total, because the check below uses ItemCounter <= Load_Items_Times.
     *
     * Paging counters shared by all instances. R_count is the page size subtracted from Last_Row
     * when showing progress.
     */
    public static int Load_Items_Times = 0, Last_Row = 0, R_count = 10000;
    /**
     * First row number of the page being fetched, counted from 1. ResetIndexes and each successful
     * count request set it to 1, and onPostExecute adds R_count before every further page. With
     * R_count at 10000, pages start at 1, 10001 and 20001. The paging URLs of steps 31, 32 and 38
     * take it together with Last_Row, and onProgressUpdate adds it to the index within the page so
     * the counter shows the overall row.
     */
    public static int Start_Row = 1;
    /**
     * Total rows reported by the count request of a paged step (31, 32 or 38). It is the
     * denominator of the paged counter and the progress maximum in onBindItemViewHolder. It also
     * gates the page request: while it is 0, because the count failed or the server reported no
     * rows, no page is fetched. It is a boxed Long, so each comparison with 0 unboxes it.
     */
    static Long ItemCount = 0l;
    /**
     * The step code that is running now. Case 18 of DownloadData can change it to 19, and
     * onPreExecute reads it instead of the optype argument.
     *
     * opType is static: starting a task with another value changes what every holder's task loads.
     *
     * Shared across every section because it is static. -1 means no operation is selected. The
     * bulk-update paths set it to 0 before re-clicking the update button.
     */
    public static int ItemCounter = 0, opType = -1;
    /**
     * When true, case 18 also records its checkbox key as selected once it has switched to the
     * BANKS step.
     */
    //set while checkboxes are selected for a bulk update
    public static boolean IsBulkUpdate;
    /**
     * This flag must be true before the first call of a paged load (31, 32 or 38). The load clears
     * it itself.
     *
     * Set to true whenever the bulk loop starts a new op.
     */
    private static boolean firstBulkOfItems = false;
    /**
     * Set to true in onPreExecute of GetObjectXTask. Because it is static, every section sees the
     * same value, not just the one whose download started it.
     *
     * Only this class reads and writes the flag. In a bulk run it stays true until every selected
     * op has been marked done.
     *
     * Static flag read by every bound row. While true, checkbox changes are reverted and row 0
     * shows the in-progress text.
     */
    static boolean thereIsUpdateInProgress;

    /**
     * Holds the dialog manager of the latest ShowMsg call; every call replaces it with a new one.
     */
    AlertDialogManager alert;
    /**
     * Section header text, written into the header view by onBindHeaderViewHolder.
     */
    private String title;
    /**
     * Language code handed to GetCurrentLng. The constructor fills it from the default locale and
     * keeps it to "ar" or "en".
     */
    public String DefultLng = "";
    /**
     * Language read back from the preferences; "ar" gives LangFlag 0 and any other value gives 1.
     */
    public String LngReturned = "";

    /**
     * Insert prefix of the step being loaded, of the form "insert into TABLE (col1,col2,...)
     * values ( ". DownloadData and getSysDate rebuild it. Each row appends its comma-separated
     * values and a closing ")" before compileStatement, so the values must follow the order of the
     * PublicVar field array the prefix was built from. GetSysDateTask and ClosedPlanSW reuse the
     * TABSYSDATE prefix that getSysDate leaves here.
     */
    public String Sql = "";
    /**
     * Result code of the last request, written in the background and read on the UI thread. 0 is
     * success; 1 is still posted as done; 1002 is set for a "NoConnect" reply; 1001 is set when an
     * exception is caught here. Other values come from the server's _ErrNo. The post-execute
     * handlers pick their message from it, and paging only continues on 0.
     */
    public int Gen_ErrNo = 0;
    /**
     * Message paired with Gen_ErrNo: the server's _ErrMsg or an exception's message. The handlers
     * search it for fixed substrings, such as "failed to connect" or "sendto failed", to choose a
     * localized text, and otherwise show it raw followed by the code. Step 21 appends the last SQL
     * statement, and step 31 can append the last item code.
     */
    public String Gen_ErrMsg = "";
    /**
     * Row count of the array just downloaded. It is 1 for the parameters step, the array length
     * for the other steps, and ItemCount right after a count request. onProgressUpdate uses it as
     * the bar maximum, and the EventBus events of non-paged steps carry it. onPreExecute and
     * ResetIndexes set it back to 0.
     */
    public int RecordCount = 0;
    /**
     * Starts from the stored preference. The users step overwrites it with the _REP_CODE of a user
     * whose _WCODE_KEEPER is 0, and DownloadData saves it to preferences when it prepares step 12.
     * Step 11 must therefore run before 12 for a changed value to be stored. Steps 18, 19, 21, 23,
     * 32, 38, 41, 110, 113 and 114 pass it in their URLs.
     */
    public int Rep_code = 0;
    /**
     * User number from preferences; only the document-types URL of step 17 uses it.
     */
    public int UserId = 0;
    /**
     * Group code from preferences, read with "103" passed to the getter. The items paging URL of
     * step 31 takes it.
     */
    public int Grp_code;
    /**
     * Mode of this section, fixed by the constructor. With 1, every row is shown checked and
     * locked and only row "0" keeps a button. Local data is deleted before the run starts. The app
     * restarts after step 16, and after step 12 when it ends without one of its handled error
     * codes. With 0, rows run alone or are picked for a bulk run.
     */
    public int Type_of_update = 0;
    /**
     * Server date from GetSysDateTask. Code that needs the eight-character form uses it as is when
     * it has 8 characters, and otherwise converts it from dd/MM/yyyy to ddMMyyyy. It is written
     * unchanged into TABSYSDATE and sent in the plan-details URL of step 41.
     */
    public String Sys_Date = "";
    /**
     * Plan serial read from PLAN_MST just before ClosedPlanSW runs; ClosedPlan sends it in its
     * URL.
     */
    public String Plan_Ser = "";
    /**
     * Use_One_Barcode_For_Itm as received by the parameters step. Step 31 compares it with the
     * primary-key column count of ITEMS_MST and rebuilds the table when they disagree. It stays 0
     * until step 12 runs in this section instance.
     */
    public int use_One_Barcode_For_Itm = 0;
    /**
     * PLAN_DTL insert prefix, built once by the constructor. Step 21 appends plan values to it
     * when it adds customers to the plan.
     */
    public String Sql_pln = "";
    /**
     * 0 when the stored language is "ar", 1 otherwise; set only in the constructor.
     */
    public int LangFlag = 0;
    /**
     * First half of the status line in tvUpdateStatus. onPreExecute sets it to
     * msg_Prepareing_Data_of, and each step sets it to msg_Save_Data_of in the background.
     */
    public String OperationCurrent;
    /**
     * Second half of the status line and the prefix of most error messages: the localized name of
     * the current step, set by DownloadData or getSysDate.
     */
    public String OperationCurrentOf;
    /**
     * Table of the current step. Several steps empty their table through it with delete, so it has
     * to name the same table as Sql. Some names carry a trailing space, which only adds whitespace
     * to the statement text.
     */
    public String TabelNameCurrent;
    public String MsgRecCnt;
    /**
     * Field array of the current table. getSysDate and case 11 of DownloadData set it; the other
     * steps leave the previous array in place.
     */
    public String[] TabeFields_Current;
    /**
     * Database handle taken from the SQLiteTools instance. Every delete, compileStatement and
     * execSQL in this class goes through it, while lookups such as isFound and GetValueFromSQLight
     * are static SQLiteTools calls.
     */
    public SQLiteDatabase DbSQLite_Mang;

    /**
     * Item code of the row step 31 is inserting. When a duplicate-key error stops the page, the
     * message shows this code so the clashing item can be found.
     */
    String I_CODE = "";
	// for Bulk Update
    private int Type_No;

    /**
     * Array of the last download. Each step replaces it just before its insert loop and reads its
     * rows only inside that loop.
     */
    public JSONArray contacts = null;
    List<ItemObject> data = new ArrayList<>();
    /**
     * Position of the row within this section, from getPositionInSection. The checkbox listener
     * and StartUpdateProcess set it; in a bulk run StartUpdateProcess keeps the old value.
     * GetSysDateTask marks list.get(index) failed or idle.
     */
    int index; // for non-header indexes
    /**
     * Preference wrapper. The constructor reads the language, branch, activity, year, rep, user
     * and group values from it, and step 12 writes the rep code and Wrk_without_pln back.
     */
    public GlobalVar OnyxDistPref;
    /**
     * Row models of this section; binding reads their flags and the tasks and listeners change
     * them.
     */
    private List<ItemObject> list;
    public SQLiteTools DbSQLite;
    /**
     * Activity used for strings, dialogs, runOnUiThread, starting the splash screen and finish().
     */
    private Activity context;
    /**
     * Activity and year numbers parsed from preferences; step 11 writes both into every USERS row.
     */
    int    ActiveNo = 0,DbYear=0;
    /**
     * Branch number parsed from preferences in the constructor.
     */
    int   Branch_No = 0;
    /**
     * Per-section flag. It is false until GetSysDateTask loads a valid server date, and it is set
     * back to false after a bad date, untransferred operations or a request error, so the next
     * start fetches the date again. While it is true, StartUpdateProcess goes straight to
     * DownloadData.
     */
    boolean isSysDateLoaded = false;
    private boolean errorOcurred = false;
    /**
     * True while onBindItemViewHolder sets checkbox states, so onCheckedChanged can tell those
     * calls from user taps and ignore them.
     */
    private boolean OnBind;
    /* End general Variable area */

    public HeaderRecyclerViewSections(String title, List<ItemObject> list, Activity context, int type_of_update) {
        // Rows inflate update_item and the header inflates header_item_layout; the library then
        // asks getItemViewHolder and getHeaderViewHolder for holders over those views.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.update_item)
                .headerResourceId(R.layout.header_item_layout)
                .build());

        // ResetIndexes clears the static paging counters, so building a new section also resets
        // the counters that any other section is paging with.
        ResetIndexes();
        this.title = title;
        this.list = list;
        this.Type_of_update = type_of_update;

        this.context = context;
        // The in-progress flag is static, so constructing this section clears it for every
        // section.
        thereIsUpdateInProgress = false;

        // Sets the process-wide default locale to US, which affects all later default-locale
        // formatting in the app. Right after this, getLanguage returns "en".
        Locale.setDefault(Locale.US);
        DefultLng = Locale.getDefault().getLanguage();

        OnyxDistPref = new GlobalVar(context);

        // Any language code other than "ar" or "en" is replaced by "en".
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }

        // The stored language, read with DefultLng passed in, decides LangFlag.
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
        } else {
            LangFlag = 1;
        }

        // Each preference is read as a string, with "1" passed to the getter, and then parsed.
        // Integer.parseInt throws NumberFormatException for a value that is not a whole number,
        // and nothing here catches it, so the constructor would fail.
        Branch_No=   Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
        ActiveNo=Integer.parseInt(OnyxDistPref.GetActiveNo("1"));
        DbYear=Integer.parseInt(OnyxDistPref.GetYearNo("1"));

        OnyxDistPref = new GlobalVar(context);
        Rep_code = Integer.parseInt(OnyxDistPref.GetRepCode("1"));
        UserId= Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        Grp_code = Integer.parseInt(OnyxDistPref.GetGrpCode("103"));
        // The section opens its own SQLiteTools; DbSQLite_Mang is that instance's database field.
        DbSQLite = new SQLiteTools(context);
        DbSQLite_Mang = DbSQLite.database;


        // Builds the PLAN_DTL column list once. With fields {A, B, C}, the first pass writes
        // "insert into PLAN_DTL (A" and the next two append ",B" and ",C". An empty field array
        // leaves Sql_pln empty here, so it ends up as just ") values ( ".
        for (int i = 0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++) {
            if (Sql_pln.length() == 0) {
                Sql_pln = "insert into PLAN_DTL (" + PublicVar.Table_PLAN_DTL_Fields[i];
            } else {
                Sql_pln += "," + PublicVar.Table_PLAN_DTL_Fields[i];
            }
        }
        Sql_pln = Sql_pln + ") values ( ";



    }

    /**
     * Row count reported to the library; the header row is handled by the section itself and is
     * not part of this count.
     */
    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {

        // Every item view gets an ItemViewHolder, whose constructor wires the button and checkbox
        // listeners.
        return new ItemViewHolder(view);
    }

    /**
     * Picks one of five display states from the row flags, tested in this order: running and not
     * updated, running and updated, updated, failed, idle. Row "0" then has its progress views
     * hidden. After that, the checkbox and button visibility follow the row selection,
     * IsBulkUpdate and Type_of_update. OnBind stays true during this, so the checkbox listener
     * ignores the setChecked calls.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        String name = list.get(position).getContents();
        itemHolder.tv_item_name.setText(name);

        // Running state: every progress view and the button are shown, and the button reads "in
        // progress".
        if (list.get(position).isInProgress() && !list.get(position).isUpdated()) {
            itemHolder.proBarDataLoading.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.proBarIncrementData.setVisibility(View.VISIBLE);
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);

            // Paged steps show rows out of ItemCount. The bar uses Last_Row - R_count. With
            // R_count 10000 and the third page pending (Last_Row 30000), it shows 20000, the rows
            // of the pages already stored. During the first page it shows 0. The max needs an int,
            // so ItemCount is narrowed with intValue.
            if (opType == 31 || opType == 32 || opType == 38) {
                itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + ItemCount);
                itemHolder.proBarIncrementData.setMax(ItemCount.intValue());
                itemHolder.proBarIncrementData.setProgress(Last_Row - R_count);
            } else {
                // Non-paged steps have no running total here, so the counter reads count/count and
                // the bar is full.
                itemHolder.tvCounter.setText(list.get(position).getCount() + "/" + list.get(position).getCount());
                itemHolder.proBarIncrementData.setMax(list.get(position).getCount());
                itemHolder.proBarIncrementData.setProgress(list.get(position).getCount());
            }


            itemHolder.btnUpdate.setText(context.getString(R.string.btn_update_inprogress));
            itemHolder.tvUpdateStatus.setText(R.string.tv_fetching_data_from_server);
        } else if (list.get(position).isInProgress() && list.get(position).isUpdated()) {
            // Running but already updated: the spinner is hidden and the status shows the updated
            // text, while the button still reads "in progress".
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
            // Done state: the status and the button both show the updated text and the increment
            // bar is hidden.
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
            // Failed state: the counter resets to 0/0 and the button offers a retry.
            itemHolder.proBarDataLoading.setVisibility(View.GONE);
            itemHolder.tvUpdateStatus.setVisibility(View.VISIBLE);
            itemHolder.llProgress.setVisibility(View.VISIBLE);
            itemHolder.tvUpdateStatus.setText(context.getString(R.string.btn_fail));
            itemHolder.btnUpdate.setText(context.getString(R.string.btn_retry));
            itemHolder.tvCounter.setText("0/0");
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            itemHolder.proBarIncrementData.setVisibility(View.GONE);
        } else {
            // Idle state: the progress views are hidden and the status text is cleared.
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
            // Row "0" takes its button text from the shared flag, so it reads "in progress" while
            // any section is downloading.
            if (thereIsUpdateInProgress) {
                itemHolder.btnUpdate.setText(context.getString(R.string.btn_update_inprogress));
            } else {
                itemHolder.btnUpdate.setText(context.getString(R.string.btn_update));
            }
        }
        // Set before setChecked so the listener skips this change; it is cleared again at the end
        // of the method.
        OnBind = true;
        // Mirrors the model's selection. With OnBind true, this call does not count as a user
        // change.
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
        // During a bulk run only row "0" keeps its button; outside a bulk run every row shows one.
        if (IsBulkUpdate) {
            if (list.get(position).getId().equalsIgnoreCase("0")) {
                itemHolder.btnUpdate.setVisibility(View.VISIBLE);
            } else {
                itemHolder.btnUpdate.setVisibility(View.GONE);
            }
        } else {
            itemHolder.btnUpdate.setVisibility(View.VISIBLE);
        }
        // With Type_of_update 1, every row is checked and cannot be clicked, and only row "0"
        // keeps its button, so all steps start from that single button.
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
        // From here on, the listener treats checkbox changes as user taps again.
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

    /**
     * Row holder for one update step. It builds the insert statement for that step and starts the
     * background task.
     *
     * Holds one row's progress bar, counter and status text. The task below updates them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox chkBxItem;
        public TextView tv_item_name, tvUpdateStatus, tvCounter;
        public ProgressBar proBarDataLoading, proBarIncrementData;
        public LinearLayout llProgress;
        public Button btnUpdate;

        /**
         * Looks up the row views and wires the update button and the checkbox. Both listeners read
         * the outer section's list and the static flags, and the button path ends in
         * StartUpdateProcess.
         */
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

                    // Type_of_update 1 deletes local data before the run. If some operation has
                    // not been transferred yet, the user must confirm first, and confirming
                    // deletes with both flags true. Otherwise the delete runs with the second flag
                    // false and the run starts at once.
                    if(Type_of_update==1){

                        if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer()) {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                            pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
                            pDialog.setTitleText(context.getResources().getString(R.string.mnu_updateData));
                            pDialog.setContentText(context.getString(R.string.msg_update_with_losss_data));

                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The delete finishes before StartUpdateProcess, so no
                                    // download task has started while it runs.
                                    pDialog.dismiss();
                                    DbSQLite.DeleteDataFromTable(true, true);
                                    StartUpdateProcess();
                                }
                            });

                            // Cancelling only closes the dialog; nothing is deleted or started.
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

                        // Type_of_update 0: when Rfrsh_data_without_posting is 0, operations still
                        // waiting to be transferred block the update and a message says so. When
                        // it has any other value, the update starts regardless.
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
                // Keeps the model's selection in step with the checkbox and posts an
                // UpdateAdapteEvent. While a download is running, the change is undone instead.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!OnBind) {
                        // A running download locks the selection: the box is set back to its
                        // previous state and a toast explains why.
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
                            // The row id is the step code, so checking a row also sets the shared
                            // opType to that step.
                            opType = Integer.parseInt(list.get(index).getId());
                            list.get(index).setSelected(isChecked);
                            // Row "0" posts the event without an op code. The bulk flag turns on
                            // only when the row is checked and the selection map already holds
                            // entries.
                            if(opType==0){
                                EventBus.getDefault().post(new UpdateAdapteEvent(isChecked));
                                if (isChecked && UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                                    IsBulkUpdate = true;
                                } else {
                                    IsBulkUpdate = false;
                                }
                            }
                            else {
                                // Any other row posts its op code. The bulk flag turns on when the
                                // row is checked or when the map still has entries, so unchecking
                                // one row keeps bulk mode while other entries remain.
                                EventBus.getDefault().post(new UpdateAdapteEvent(isChecked, opType));
                                if (isChecked  || UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                                    IsBulkUpdate = true;
                                } else {
                                    IsBulkUpdate = false;
                                }
                            }

                            // Rebinds every row so button visibility follows the new bulk flag.
                            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        /**
         * Chooses between a single-step run and a bulk run and starts the first step. The server
         * date is fetched first through getSysDate until it has loaded for this section.
         * GetSysDateTask's handler then calls DownloadData, or re-clicks the button to restart the
         * run.
         */
        private void StartUpdateProcess() {
            // Only one download may run at a time across all sections, because the flag is static.
            if (thereIsUpdateInProgress) {
                Toast.makeText(context, R.string.msg_err_btn_update_inprogress, Toast.LENGTH_SHORT).show();
                return;
            }

            // For non-header indexes
            if (!IsBulkUpdate) {
                // In a single run the tapped row decides the step. In a bulk run, opType and index
                // keep the values left by the checkbox listener or by the previous run.
                index = UpdateLocalDatabaseActivity.sectionAdapter.getPositionInSection(getAdapterPosition());
                opType = Integer.parseInt(list.get(index).getId());
            }
            // Row "0" with an empty selection map posts UpdateAdapteEvent(true), the same event a
            // check on row "0" posts, before the map is read again below.
            if (opType == 0) {
                if (UpdateLocalDatabaseActivity.selectedCheckboxes.size() == 0) {
                    EventBus.getDefault().post(new UpdateAdapteEvent(true));
                }
            } else if (opType == 31 || opType == 32 || opType == 38) {
                // Paged steps need firstBulkOfItems, so their first task asks the server for the
                // row count before fetching the first page.
                firstBulkOfItems = true;
                ResetIndexes();
            }

            // Any selected entry makes this a bulk run. firstBulkOfItems is set because the first
            // op picked may be a paged one.
            if (UpdateLocalDatabaseActivity.selectedCheckboxes.size() > 0) {
                IsBulkUpdate = true;
                firstBulkOfItems = true;
            } else {
                IsBulkUpdate = false;
            }

            // A single run in mode 0 marks its row as running, not updated, not failed and
            // selected, with the count back at 0, before any task starts.
            if (Type_of_update == 0 && !IsBulkUpdate) {
                list.get(index).setInProgress(true);
                list.get(index).setUpdated(false);
                list.get(index).setCount(0);
                list.get(index).setFailed(false);
                list.get(index).setSelected(true);
            }
            // Shows the step code of the current row as a toast.
            Toast.makeText(context, list.get(index).getId(), Toast.LENGTH_SHORT).show();
            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();

            // Bulk run: the map is scanned in its key iteration order for the first entry still
            // false, meaning not done. That op starts and the loop stops. If every entry is true,
            // nothing starts here.
            if (opType == 0 || IsBulkUpdate) {
                // Call Bulk Download: take the first selected item that is not downloaded yet
                Iterator it = UpdateLocalDatabaseActivity.selectedCheckboxes.keySet().iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();

                    if (UpdateLocalDatabaseActivity.selectedCheckboxes.get(id) == false) {
                        opType = Integer.parseInt(id);
                        // Posts a running progress event for this op, carrying the RecordCount
                        // left from the last task.
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, RecordCount));
                        // if SysDate of DMS is downloaded then proceed to download the selected item
                        if (isSysDateLoaded) {
                            DownloadData(Integer.parseInt(id));
                        } else {
                            opType = Integer.parseInt(id);
                            getSysDate();
                        }
                        break;
                    }
                }
            } else {
                // Single run, same rule: download at once if the date has loaded, otherwise fetch
                // the date first.
                if (isSysDateLoaded)
                    DownloadData(opType);
                else
                    getSysDate();
            }
        }

        /**
         * Returns true when an order, quotation, bill or voucher exists for the given date. The
         * tables are checked in that order, stopping at the first match. Step 41 uses it to skip
         * reloading the plan when operations already exist for the server date.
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

            // No match in any of the four tables.
            return false;
        }

        /**
         * Prepares the TABSYSDATE insert prefix and starts GetSysDateTask. The prefix stays in Sql
         * for GetSysDateTask and ClosedPlanSW, which append the values 1, the date and 3242 with a
         * closing parenthesis. The TABSYSDATE field array must therefore list exactly three
         * columns.
         */
        private void getSysDate() {
            Sql = "";
            OperationCurrentOf = context.getString(R.string.msg_Users);
            TabelNameCurrent = "TABSYSDATE" + " ";
            for (int i = 0; i < PublicVar.Table_SYSDATE_Fields.length; i++) {
                if (Sql.length() == 0)
                    Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SYSDATE_Fields[i];
                else
                    Sql = Sql + "," + PublicVar.Table_SYSDATE_Fields[i];
            }

            Sql = Sql + ") values ( ";
            TabeFields_Current = PublicVar.Table_SYSDATE_Fields;
            // The task takes no arguments. Its handler reads Sql, index and opType from the
            // section and the holder when it decides what runs next.
            new GetSysDateTask().execute();
        }

        /**
         * Asks the server to close plan Plan_Ser and stores the reply's _ErrNo and _ErrMsg. In
         * this reply they sit at the top level of the JSON, not under a result object. JSON errors
         * propagate to ClosedPlanSW, which maps them to 1001.
         */
        private void ClosedPlan() throws JSONException, Exception {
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
                // Both "NoConnect" and any other failed request give 1002; only the second case is
                // logged.
                if ("NoConnect".equals(jsonStr)) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        // Builds the insert statement head for the selected table, then starts the download task
        public void DownloadData(int optype) {

            // Each case rebuilds Sql as "insert into TABLE (fields...) values ( " from the
            // matching PublicVar array and names the step in OperationCurrentOf, then the task is
            // started. The switch reads the argument, but the task switches on the static opType,
            // so the two must agree. Case 18 is the one place that moves opType to the step it
            // prepared.
            switch (optype) {
                // Users step; among the table steps it is the only one that also sets
                // TabeFields_Current.
                case 11:
                    Sql = "";
                    OperationCurrentOf = context.getString (R.string.msg_Users);
                    TabelNameCurrent = "USERS";

                    for (int i = 0; i < PublicVar.Table_USERS_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_USERS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_USERS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    TabeFields_Current = PublicVar.Table_USERS_Fields;

                    break;
                // Parameters step. Saving Rep_code here stores the value the users step may have
                // just changed.
                case 12:
                    OnyxDistPref.SetRepCode(String.valueOf(Rep_code));

                    Sql="";
                    OperationCurrentOf=context.getString (R.string.msg_Parameters);
                    TabelNameCurrent="PARAMETERS";

                    for ( int i=0; i < PublicVar.Table_Parameters_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql="insert into " +  TabelNameCurrent + " ("+ PublicVar.Table_Parameters_Fields[i];
                        else
                            Sql= Sql + ","+ PublicVar.Table_Parameters_Fields[i];
                    }
                    Sql= Sql + ") values ( ";

                    break;
                // Branch privileges. The table name has a trailing space, which TabelNameCurrent
                // carries into the task's delete.
                case 13:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_branch_usr_prv);
                    TabelNameCurrent = "BRNCHUSERPRIV ";

                    for (int i = 0; i < PublicVar.Table_BRNCHUSERPRIV_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                // Exchange rates; the task deletes EX_RATE by its literal name.
                case 14:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Currencies);
                    TabelNameCurrent = "EX_RATE";

                    for (int i = 0; i < PublicVar.Table_EX_RATE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_EX_RATE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_EX_RATE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                // Locations; the task empties the table through TabelNameCurrent.
                case 15:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_geoLocations);
                    TabelNameCurrent = "GEO_LOCATIONS";

                    for (int i = 0; i < PublicVar.Table_GEO_LOCATIONS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Branch data; the task deletes BRANCH by its literal name.
                case 16:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_BranchesData);
                    TabelNameCurrent = "BRANCH";

                    for (int i = 0; i < PublicVar.Table_Branch_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Branch_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_Branch_Fields[i];
                    }
                    Sql = Sql + ") values ( ";

                    break;

                // Document types; the task loads them for UserId.
                case 17:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_DocTypes);
                    TabelNameCurrent = "DOC_TYPES";

                    for (int i = 0; i < PublicVar.Table_DocTypes_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DocTypes_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_DocTypes_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Picks the table for step 18. If operations are still untransferred and
                // Rfrsh_data_without_posting is 1, TRANS_SEQ is skipped: opType becomes 19 so the
                // task loads BANKS, and in a bulk run id 18 is marked done so it is not picked
                // again. Otherwise TRANS_SEQ is prepared and opType stays 18.
                case 18:
                    if (UpdateLocalDatabaseActivity.CheckIfThereAnyOperationNotTransfer() && UpdateLocalDatabaseActivity.Rfrsh_data_without_posting == 1){
                        opType=19;
                        Sql = "";
                        OperationCurrentOf = context.getString(R.string.msg_Banks);
                        TabelNameCurrent = "BANKS";

                        for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                            if (Sql.length() == 0)
                                Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                            else
                                Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                        }
                        Sql = Sql + ") values ( ";
                        if(IsBulkUpdate) UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(optype),true);
                    }
                    else {
                        Sql = "";
                        OperationCurrentOf = context.getString(R.string.msg_Trans_Seq);
                        TabelNameCurrent = "TRANS_SEQ";

                        for (int i = 0; i < PublicVar.Table_TRANS_SEQ_Fields.length; i++) {
                            if (Sql.length() == 0)
                                Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_TRANS_SEQ_Fields[i];
                            else
                                Sql = Sql + "," + PublicVar.Table_TRANS_SEQ_Fields[i];
                        }
                        Sql = Sql + ") values ( ";
                    }
                    break;

                // Banks, reached directly or through case 18.
                case 19:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Banks);
                    TabelNameCurrent = "BANKS";

                    for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Customers. When Wrk_without_pln is 1, the task also writes plan rows with
                // Sql_pln.
                case 21:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Customers_data);
                    TabelNameCurrent = "CUSTOMERS";

                    for (int i = 0; i < PublicVar.Table_CUSTOMERS_Fields.length; i++) {
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMERS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUSTOMERS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Customer exchange rates; the step label reuses the currencies text of case 14.
                case 22:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Currencies);
                    TabelNameCurrent = "CUSTOMER_EX_RATE";

                    for (int i = 0; i < PublicVar.Table_CUSTOMER_EX_RATE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Customer credit periods.
                case 23:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Cust_Crdt_Prd);
                    TabelNameCurrent = "CUST_CRDT_PRD";

                    for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                        break;
                /////////////////////////////////////////////////////////////////////////
                //                            ITEMS STEP                               //
                //                                                                     //

                case 31:
                    // Items master, fetched in pages. Each page comes back through this case, so
                    // Sql is rebuilt identically before every page.
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_data);
                    TabelNameCurrent = "ITEMS_MST";

                    for (int i = 0; i < PublicVar.Table_ITEMS_MST_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITEMS_MST_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_ITEMS_MST_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Storage quantities, fetched in pages. The task also writes ITEM_MOVEMENT with
                // its own prefix and keeps this one in Sql for the storage rows.
                case 32:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Storage_data);
                    TabelNameCurrent = "REPRS_STORAGE";

                    for (int i = 0; i < PublicVar.Table_REPRS_STORAGE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_REPRS_STORAGE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_REPRS_STORAGE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Warehouses; the label reuses the locations text. Step 12 removes id 33 from the
                // bulk map when use_dts_without_inv is 1.
                case 33:
                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_geoLocations);
                    TabelNameCurrent = "WAREHOUSE";

                    for (int i = 0; i < PublicVar.Table_WAREHOUSE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_WAREHOUSE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_WAREHOUSE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Sales discounts; the table name carries a trailing space, as with BRNCHUSERPRIV.
                case 34:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_Disc);
                    TabelNameCurrent = "SALES_DISCOUNT ";

                    for (int i = 0; i < PublicVar.Table_SALES_DISCOUNT_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Free-quantity rules; the table name carries a trailing space.
                case 35   :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Items_Free);
                    TabelNameCurrent = "SALES_FREE_QTY ";

                    for (int i = 0; i < PublicVar.Table_SALES_FREE_QTY_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Measurement units.
                case 36 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Measurments_data);
                    TabelNameCurrent = "MEASUREMENT_UNITS";

                    for (int i = 0; i < PublicVar.Table_MEASUREMENT_UNITS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Price levels.
                case 37 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_price_lvl_data);
                    TabelNameCurrent = "PRICE_LVLS";

                    for (int i = 0; i < PublicVar.Table_PRICE_LVLS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_PRICE_LVLS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_PRICE_LVLS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Item price levels, fetched in pages like steps 31 and 32.
                case 38 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Item_price_lvl_data);
                    TabelNameCurrent = "ITM_PRICE_LVLS";

                    for (int i = 0; i < PublicVar.Table_ITM_PRICE_LVLS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITM_PRICE_LVLS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_ITM_PRICE_LVLS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;
                // Sales charges.
                case 39 :

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.lbl_update_sale_charges_data);
                    TabelNameCurrent = "SALES_CHARGES";

                    for (int i = 0; i < PublicVar.Table_SALES_CHARGES_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_CHARGES_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_SALES_CHARGES_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                //                                                                         //
                //                           ITEM STEP																//
                /////////////////////////////////////////////////////////////////////////////
                case 41:
                    // The plan step returns before any task is created when Wrk_without_pln is 1,
                    // or when orders, quotations, bills or vouchers already exist for the server
                    // date. In that case no onPostExecute runs for step 41, so no event reports it
                    // and nothing picks the next op of a bulk run.
                    if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) return;
                    // Sys_Date is converted from dd/MM/yyyy to ddMMyyyy before the lookups.
                    if (CheckIfThereAnyOperationInPlanDate(SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","ddMMyyyy"))) return;
                    Sql = "";
                    OperationCurrentOf=context.getString(R.string.msg_DailyPlan_data);
                    TabelNameCurrent="PLAN_DTL";

                    for ( int i=0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++){
                        if ( Sql.length() == 0)
                            Sql="insert into " +  TabelNameCurrent + " ("+ PublicVar.Table_PLAN_DTL_Fields[i];
                        else
                            Sql= Sql + ","+ PublicVar.Table_PLAN_DTL_Fields[i];
                    }
                    Sql= Sql +  ") values ( ";
                    break;

                // Cash boxes.
                case 110:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_CashBox);
                    TabelNameCurrent = "CASHBOX";

                    for (int i = 0; i < PublicVar.Table_CASHBOX_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CASHBOX_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Document captions; the table name carries a trailing space.
                case 111:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Doc_description);
                    TabelNameCurrent = "DOC_DETAILS ";

                    for (int i = 0; i < PublicVar.Table_DOC_DETAILS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DOC_DETAILS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_DOC_DETAILS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Visit failure reasons.
                case 112:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Vist_fail_reson);
                    TabelNameCurrent = "VST_FAIL_REASON";

                    for (int i = 0; i < PublicVar.Table_VST_FAIL_REASON_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Bank currencies; the label reuses the banks text.
                case 113:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Banks);
                    TabelNameCurrent = "BANKS_CURRNCEIS";

                    for (int i = 0; i < PublicVar.Table_BANKS_CURRNCEIS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Cash-box currencies; the label reuses the cash-box text.
                case 114:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_CashBox);
                    TabelNameCurrent = "CASHBOX_CURRNCEIS";

                    for (int i = 0; i < PublicVar.Table_CASHBOX_CURRNCEIS_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;

                // Form privileges.
                case 115:

                    Sql = "";
                    OperationCurrentOf = context.getString(R.string.msg_Forms_Privilege);
                    TabelNameCurrent = "FORMS_PRIVILEGE";

                    for (int i = 0; i < PublicVar.Table_FORMS_PRIVILEGE_Fields.length; i++){
                        if (Sql.length() == 0)
                            Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_FORMS_PRIVILEGE_Fields[i];
                        else
                            Sql = Sql + "," + PublicVar.Table_FORMS_PRIVILEGE_Fields[i];
                    }
                    Sql = Sql + ") values ( ";
                    break;


            }
            // Started even when no case matched. The task's switch has no branch for such a code
            // either, so onPostExecute reports with whatever Gen_ErrNo was left.
            new GetObjectXTask().execute();

        }

        /**
         * Background download for the current step. The Void parameters mean all of its input
         * comes from the enclosing holder's fields, which are set by DownloadData.
         *
         * One run loads one table, chosen by opType. It writes its outcome into the shared
         * Gen_ErrNo and Gen_ErrMsg and its progress into RecordCount, so only one run should use
         * this object at a time.
         *
         * Runs once per download operation and reads the shared fields (opType, Gen_ErrNo,
         * Gen_ErrMsg, RecordCount) after the download has filled them in. The order below matters:
         * error message first, then paging, then the progress event, then the bulk chaining, then
         * the restart.
         */
        class GetObjectXTask extends AsyncTask<Void, Integer, Void> {

            /**
             * Eight-character server date and the stored plan date, filled in onPreExecute only
             * for step 21, whose customer loop may insert a PLAN_MST row.
             */
            String Sys_Date_="",Plan_date;

            /**
             * Runs on the UI thread before the download. It marks the shared run as busy, clears
             * this row's bar and counter, and for step 21 reads the plan date and normalizes the
             * server date.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();

                // Set here and cleared in onPostExecute of a single run, or by the bulk chain once
                // every op is done. StartUpdateProcess and the checkboxes refuse changes while it
                // is true.
                HeaderRecyclerViewSections.thereIsUpdateInProgress = true;

                 OperationCurrent=context.getString(R.string.msg_Prepareing_Data_of);
                 tvUpdateStatus.setText(OperationCurrent + " " + OperationCurrentOf);
                 // A max of 0 shows an empty bar until onProgressUpdate sets the max to
                 // RecordCount.
                 proBarIncrementData.setMax(0);
                 proBarIncrementData.setProgress(0);
                 RecordCount = 0;
                 tvCounter.setText("");

                // Only step 21 needs the dates. A server date of eight characters is used as is;
                // anything else is converted from dd/MM/yyyy.
                if (HeaderRecyclerViewSections.opType == 21) {
                    Plan_date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    if (Sys_Date.toString().trim().length() != 8) {
                        Sys_Date_ = SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");
                    } else Sys_Date_ = Sys_Date;
                }
            }


            /**
             * Background part of the step. Each case requests its URL and reads the code and
             * message from a result object; only on code 0 does it empty the table and insert one
             * row per array element, publishing progress. "NoConnect" gives 1002, and an exception
             * gives 1001 with its message. Nothing wraps the inserts in a transaction, so rows
             * inserted before a failure stay.
             */
            @Override
            protected Void doInBackground(Void... voids) {
                // Switches on the static opType, which case 18 of DownloadData may have changed to
                // 19.
                switch (opType) {
                    // Users: the code sits under _Result and the rows under _GetUsersOBjct.
                    case 11: {  //Users
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetUsersUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_GetUsersOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        // Progress counts from 1 here, while most other steps
                                        // publish the 0-based index.
                                        Integer ItmNo = i + 1;
                                        publishProgress(ItmNo);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // Rep_code ends up as the value of the last user with
                                        // _WCODE_KEEPER 0; DownloadData saves it to preferences
                                        // when it prepares step 12.
                                        if (c.getInt("_WCODE_KEEPER") == 0)
                                            Rep_code = c.getInt("_REP_CODE");
                                        // Values follow the order of Table_USERS_Fields. Text goes
                                        // through sqlText, numbers come from getInt, and WHG_CODE
                                        // goes through sqlNumber. DbYear and ActiveNo come from
                                        // preferences, and a literal 1 and the fixed 3242 are
                                        // added near the end. getInt throws JSONException for a
                                        // missing or non-numeric field, which ends the step with
                                        // 1001, keeping the rows already inserted.
                                        String Sql_Values = c.getInt("_USER_ID") + "," + sqlText(c.getString("_USER_NAME")) + "," + sqlText(c.getString("_USER_FNAME")) + "," + sqlText(c.getString("_PASSWORD")) + "," + c.getInt("_REP_CODE") + "," + c.getInt("_GRP_CODE") + "," + c.getInt("_BANK_NO") + "," + c.getInt("_CASH_NO") + "," + c.getInt("_WCODE_KEEPER") + "," + c.getInt("_W_CODE") + "," + sqlNumber(c.getString("WHG_CODE")) + "," + sqlText(c.getString("_CC_CODE")) + ",";
                                        Sql_Values = Sql_Values + c.getInt("_POST_CHEQ_TYPE_REC") + "," + sqlText(c.getString("_PJ_NO")) + "," + sqlText(c.getString("_ACTV_NO")) + "," + DbYear + "," + ActiveNo + "," + c.getInt("_CONN_BRN_NO") + ",1,";
                                        Sql_Values = Sql_Values + c.getInt("PRIV_CASH") + "," + c.getInt("PRIV_CRDT") + "," + c.getInt("AR_ALLOW_SALES_PRV_DR") + "," + sqlText(c.getString("R_PHONE")) + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        // The whole statement is literal text; nothing is bound
                                        // before executeInsert.
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();

                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Parameters: one JSON object instead of an array, so RecordCount is 1 and the
                    // table receives a single row.
                    case 12: {  //Paremters
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetParametersUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                RecordCount = 1;

                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("PARAMETERS", null, null);
                                    // Both flags are stored in the activity's static fields, where
                                    // later steps and GetSysDateTask read them.
                                    UpdateLocalDatabaseActivity.Wrk_without_pln = jsonObj.getInt("_Wrk_without_pln");
                                    UpdateLocalDatabaseActivity.use_dts_without_inv = jsonObj.getInt("use_dts_without_inv");
                                    // With use_dts_without_inv 1, the warehouse step 33 is removed
                                    // from the bulk map, so a bulk run never starts it. Step 31
                                    // later adds placeholder storage rows instead.
                                    if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1) {
                                         UpdateLocalDatabaseActivity.selectedCheckboxes.remove("33");  //// CheckBox GetWareHouseDetails
                                    }

                                    // Kept on the section so step 31 can choose the ITEMS_MST
                                    // primary key.
                                    use_One_Barcode_For_Itm = jsonObj.getInt("Use_One_Barcode_For_Itm");
                                    // Wrk_without_pln also goes to preferences through
                                    // SetWrk_without_pln.
                                    OnyxDistPref.SetWrk_without_pln(UpdateLocalDatabaseActivity.Wrk_without_pln + "");
                                    // A long single-row insert whose value order must follow
                                    // Table_Parameters_Fields. Unlike most steps, the fixed 3242
                                    // is not last: it comes before Allw_Cncl_Doc and
                                    // Allw_rtrn_all_itm_flg.
                                    String Sql_Values = jsonObj.getInt("_Use_Expire_Date") + "," + jsonObj.getInt("_Use_Batch_No") + "," + jsonObj.getInt("_Show_Disc_Per_Items_Ar") + "," + jsonObj.getInt("_Ar_Use_Free_Qty") + "," + jsonObj.getInt("_Quot_Exp_Date_Mandtry") + "," + jsonObj.getInt("_So_Exp_Date_Mandtry") + "," + jsonObj.getInt("_Si_Pay_Csh_Cst_Mandtry");
                                    Sql_Values += "," + jsonObj.getInt("_Use_Vat") + "," + jsonObj.getInt("_Calc_Vat_Amt_Type") + "," + sqlText(jsonObj.getString("_Active_Vat_Date")) + ",";
                                    Sql_Values += jsonObj.getInt("_Sales_disc_periodic") + "," + jsonObj.getInt("_Sales_disc_type") + "," + jsonObj.getInt("_Sales_disc_wcode") + "," + jsonObj.getInt("_Sales_free_qty_wcode") + ",";
                                    Sql_Values += jsonObj.getInt("_Sales_free_qty_type") + "," + jsonObj.getInt("_Sales_free_qty_periodic") + "," + jsonObj.getInt("_Si_hide_free_per") + "," + jsonObj.getInt("_Wrk_without_pln") + ",";
                                    Sql_Values += jsonObj.getInt("_Implmnt_plan_srtroute_mndtry") + "," + jsonObj.getInt("_Auto_mobile_posting") + "," + jsonObj.getInt("Vst_Opn_Typ") + "," + jsonObj.getInt("Regn_Rng") + "," + jsonObj.getInt("Vst_Opn_Dstnc");
                                    Sql_Values += "," + sqlText(jsonObj.getString("Cr_Bill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Bill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Cr_Rtbill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Rtbill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Rcpt_Vchr_Apndx_Txt")) + ",";
                                    Sql_Values += sqlText(jsonObj.getString("Cheq_Rcpt_Vchr_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Quot_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Cst_Rqst_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Whtrns_Dflt_Desc"));
                                    Sql_Values += "," + jsonObj.getInt("Rfrsh_data_without_posting") + "," + jsonObj.getInt("use_dts_without_inv") + "," + jsonObj.getInt("Allow_mod_price") + "," + jsonObj.getInt("Must_Not_Less_Thn_Lprice") + "," + jsonObj.getInt("Must_not_highr_thn_hprice");
                                    Sql_Values += "," + jsonObj.getInt("Use_One_Barcode_For_Itm") + "," + jsonObj.getInt("AR_USE_RT_BILL_RQ_TYP") + "," + jsonObj.getInt("Shw_itm_avlqty_only") + "," + jsonObj.getInt("Shw_qty_in_all_wrhs") + "," + jsonObj.getInt("Shw_sls_ordr_qty_clmn");
                                    // The two maximum discount percentages go through sqlNumber,
                                    // so a decimal keeps its digits and a JSON null becomes SQL
                                    // NULL.
                                    Sql_Values += "," + jsonObj.getInt("Use_barcode") + "," + jsonObj.getInt("Cust_price_fixed") + "," + jsonObj.getInt("Price_type") + "," + sqlNumber(jsonObj.getString("Max_bill_disc_per")) + "," + sqlNumber(jsonObj.getString("Max_bill_itm_disc_per")) + "," + jsonObj.getInt("No_of_decimal_gl") + "," + jsonObj.getInt("No_of_decimal_ar") + "," + jsonObj.getInt("Use_price_include_vat") + ",3242,";
                                    Sql_Values += jsonObj.getInt("Allw_Cncl_Doc") + "," + jsonObj.getInt("Allw_rtrn_all_itm_flg");
                                    Sql_Values = Sql_Values + ")";
                                    SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                    stmt.executeInsert();
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Branch privileges: the result object is named Result here, not _Result, and
                    // each row stores only BRN_NO.
                    case 13: {  //Users Branches Privileges
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBrnchUserPrivUrl();

                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("BrnchUserPrivList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // BRN_NO goes through sqlNumber: " 12 " becomes 12, the
                                        // text null becomes SQL NULL, and any other text is
                                        // inserted as a quoted string.
                                        String Sql_Values = sqlNumber(c.getString("BRN_NO")) + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Exchange rates come from GetCurrncyUrl(1); step 22 calls it with 2 and reads
                    // the same array name.
                    case 14: {  //EX_RATE    (لتحديث سعر الصرف)
                        try {
                            // Like the other steps, this one empties the table only after
                            // _ErrNo 0, so a failed request keeps the local rates.
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCurrncyUrl(1);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("EX_RATE", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        // getDouble values are written with Java's double text,
                                        // such as 3.75 or 1.0E-4, which SQLite reads as numbers.
                                        String Sql_Values = sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();

                                    }

                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Locations: the code sits under _Result and the rows under GeoLocationList.
                    case 15: {  //LOCATION
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GeoLocationsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("GeoLocationList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // The names drop apostrophes instead of going through
                                        // sqlText, so "it's" is stored as "its".
                                        String Sql_Values = "" + c.getInt("CNTRY_NO") + "," + c.getInt("PROV_NO") + "," + c.getInt("CITY_NO") + "," + c.getInt("ROUTE_NO") + "," + c.getInt("R_CODE") + "," + "'" + c.getString("A_NAME").replace("'", "") + "','" + c.getString("E_NAME").replace("'", "") + "'," + c.getInt("TYP") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }

                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Branches: rows sit under _GetBrachesDataOBjct, and every text column goes
                    // through sqlText.
                    case 16: {  //BRANCH
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBranchesDataUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BRANCH", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBrachesDataOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_BRN_NO") + "," + sqlText(c.getString("_CMP_LNAME")) + "," + sqlText(c.getString("_CMP_FNAME")) + "," + sqlText(c.getString("_BRN_LNAME")) + "," + sqlText(c.getString("_BRN_FNAME")) + "," + sqlText(c.getString("_BRN_LADD")) + ",";
                                        Sql_Values += sqlText(c.getString("_BRN_FADD")) + "," + sqlText(c.getString("_BRN_LTELE")) + "," + sqlText(c.getString("_BRN_FTELE")) + "," + sqlText(c.getString("_BRN_LFAX")) + "," + sqlText(c.getString("_BRN_FFAX")) + "," + sqlText(c.getString("_BRN_LBOX")) + "," + sqlText(c.getString("_BRN_FBOX")) + "," + sqlText(c.getString("_BRN_TAX_CODE")) + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Document types for UserId; rows sit under _GetDocTypesOBjct.
                    case 17: {  //DOC_TYPES
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetDocTypesUrl(UserId);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("DOC_TYPES", null, null);
                                    contacts = jsonObj.getJSONArray("_GetDocTypesOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_DOC_TYPE") + "," + c.getInt("_TYP_NO") + "," + sqlText(c.getString("_TYP_L_NM")) + "," + sqlText(c.getString("_TYP_F_NM")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Transaction sequences for Rep_code, reached only when case 18 of
                    // DownloadData kept opType at 18.
                    case 18: {  //TRANS_SEQ
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetTrans_SeqUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_List_GetTrans_SeqObjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("DOC_TYP") + "," + c.getInt("DOC_NO") + "," + c.getInt("BRN_NO") + "," + c.getInt("BILL_DOC_TYPE") + "," + c.getInt("TYP_NO") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Banks for Rep_code, reached as 19 directly or after case 18 switched over.
                    case 19: {  //BANKS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBanksDetailsUrl(Rep_code);

                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BANKS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBanksDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_BANK_NO") + "," + sqlText(c.getString("_BANK_NAME")) + "," + sqlText(c.getString("_BANK_E_NAME")) + "," + c.getInt("_BANK_SR") + "," + sqlText(c.getString("_A_CODE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Customers. When Wrk_without_pln is 1, the loop also builds a plan: a
                    // PLAN_MST row on the first customer when Plan_date is empty, and a PLAN_DTL
                    // row for each customer not already in PLAN_DTL, ordered by array position.
                    case 21: {  //Customers
                        // last statement sent to the database, reported with the error
                        String Last_Sql = "";
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCustomersUrl( Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = 1500;
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CUSTOMERS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCustomersOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;


                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
//// insert Plan date
                                        if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) {
                                            if (i == 0) {
                                                // Plan_date comes from onPreExecute. When it is
                                                // empty, a PLAN_MST row with serial '0001' and the
                                                // eight-character server date is inserted before any
                                                // customer.
                                                if (Plan_date.toString().trim().length() == 0) {
                                                    SQLiteStatement stmt_plan = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED,VER_NO) values ( '0001','" + Sys_Date_ + "',0,0,3242)");
                                                    stmt_plan.executeInsert();
                                                }
                                            }
                                        }
                                        // Customer values in the order of Table_CUSTOMERS_Fields,
                                        // with a literal 1 after _CSH_CST and the fixed 3242
                                        // before VST_OPN_TYP and C_BARCODE.
                                        String Sql_Values = c.getInt("_REP_CODE") + "," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + "," + sqlText(c.getString("_C_ADDRESS")) + ",";
                                        Sql_Values += c.getInt("_CNTRY_NO") + "," + c.getInt("_PROV_NO") + "," + c.getInt("_CITY_NO") + "," + c.getInt("_C_CLASS") + ",";
                                        Sql_Values += sqlText(c.getString("_C_PHONE")) + "," + sqlText(c.getString("_C_MOBILE")) + "," + c.getInt("_R_CODE") + "," + sqlText(c.getString("_C_PERSON")) + ",";
                                        Sql_Values += c.getInt("_CUSTFLLOW") + "," + c.getInt("_ROUTE_NO") + "," + c.getInt("_SORTINROUTE") + "," + sqlText(c.getString("_LATITUDE")) + "," + sqlText(c.getString("_LONGITUDE")) + ",";
                                        Sql_Values += sqlText(c.getString("_GPS_COLOR")) + "," + c.getInt("_COL_NO") + "," + sqlText(c.getString("_C_A_CODE")) + "," + c.getInt("_DRIVER_NO") + ",";
                                        Sql_Values += c.getInt("_CREDIT_PERIOD") + "," + c.getInt("_CSH_CST") + ",1,";
                                        Sql_Values += sqlText(c.getString("_C_TAX_CODE")) + "," + c.getInt("CRDT_SLS_LEV_NO") + "," + c.getInt("CSH_SLS_LEV_NO") + ",";
                                        Sql_Values += "3242," + c.getInt("VST_OPN_TYP") + "," + sqlText(c.getString("C_BARCODE"));
                                        SQLiteStatement stmt;
                                        //// insert into Plan date
                                            boolean CurId;
                                        if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) {
                                            // PLAN_DTL is not emptied here, so this lookup keeps a
                                            // customer already in the plan from being added twice.
                                            CurId = SQLiteTools.isFound("select C_CODE from PLAN_DTL WHERE C_CODE=" + sqlText(c.getString("_C_CODE")));
                                            if (!CurId) {
                                                 String Pln_Values = "'0001',1," + c.getInt("_REP_CODE") + ",'" + Sys_Date_  + "'," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + ",1,0,";
                                                // The plan row's sort position is i + 1, the
                                                // customer's place in the downloaded array.
                                                Pln_Values += "'-','-',0,'-','-',0,1,1,0,0,0,1,1,1,0,0,0,0,1,0,0," + (i + 1) + ",";
                                                Pln_Values += "0,3242";
                                                Pln_Values = Pln_Values + ")";
                                                // Last_Sql is updated before each statement, so the
                                                // catch can append the one that failed to
                                                // Gen_ErrMsg.
                                                Last_Sql = Sql_pln + Pln_Values;
                                                stmt = DbSQLite_Mang.compileStatement(Sql_pln + Pln_Values);
                                                stmt.executeInsert();
                                            }
                                        }
                                        // The customer row is inserted after its plan row, in both
                                        // modes.
                                        Sql_Values = Sql_Values + ")";
                                        Last_Sql = Sql + Sql_Values;
                                        stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            // The failing statement is appended on its own line after the
                            // exception text.
                            Gen_ErrMsg = e.getMessage() + "\n" + Last_Sql;
                        }
                        break;
                    }
                    // Customer exchange rates come from GetCurrncyUrl(2), with the same array name
                    // as step 14. Three balances pass through sqlNumber.
                    case 22: {  //CUSTOMER_EX_RATE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCurrncyUrl(2);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CUSTOMER_EX_RATE", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + ",";
                                        Sql_Values += c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + sqlNumber(c.getString("_GL_BALANCE")) + "," + sqlNumber(c.getString("_UNPOSTED_TRASNS_BALANCE")) + "," + sqlNumber(c.getString("_DUE_CHEQUE_BALANCE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Credit periods: CR_LIMIT and BAL_AMT are stored as quoted text through
                    // sqlText, while the two maximum discount fields come through getInt.
                    case 23: {  //CUST_CREDIT_PREIOD
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCustCreditPreiodUrl( Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = sqlText(c.getString("C_CODE")) + "," + sqlText(c.getString("A_CY")) + "," + c.getInt("CHECK_CREDIT_PERIOD") + "," + sqlText(c.getString("CR_LIMIT")) + "," + sqlText(c.getString("BAL_AMT")) + "," + sqlText(c.getString("V_MIN_IDATE")) + ",";
                                        Sql_Values += c.getInt("CRDT_PRD") + "," + sqlText(c.getString("F_ACTVDATE")) + "," + sqlText(c.getString("T_ACTV_DATE")) + "," + c.getInt("AR_ALLOW_SALES_PRV_DR") + ",";
                                        Sql_Values += c.getInt("MAX_BILL_DISC_PER") + "," + c.getInt("MAX_BILL_ITM_DISC_PER") + "," + sqlText(c.getString("PAID_INSTLLMNT_MAN")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }

                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    // Items in pages. The first call, with firstBulkOfItems set, asks for the row
                    // count and sets up paging. Every call, the first included, then fetches rows
                    // Start_Row to Last_Row. onPostExecute advances the window and calls
                    // DownloadData again for each further page.
                    case 31: {  //ITEMS_MST
                        try {
                            // Count request, done once per run; the flag is cleared at once so the
                            // later page calls skip this block.
                            if (firstBulkOfItems) {
                                ResetIndexes();
                                firstBulkOfItems = false;
                                Type_No = 1;
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    // The count reply uses GeneralResult, not _Result.
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    // A failed count marks id 31 done in the bulk map, so the run
                                    // moves on past the items step.
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                // Messages for a failed count are shown from the background
                                // through ShowMsg, which runs the dialog on the UI thread.
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {

                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    // Load_Items_Times is the integer division of ItemCount by
                                    // R_count. For example, 25000 rows with R_count 10000 give 2,
                                    // so pages 1-10000, 10001-20000 and 20001-30000 are fetched,
                                    // the last one only partly filled.
                                    DbSQLite_Mang.delete("ITEMS_MST", null, null);
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    Last_Row = R_count;
                                    // RecordCount takes the total here; the page block below
                                    // replaces it with the page length.
                                    RecordCount = ItemCount.intValue();
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error reports only its message, while any other exception
                            // also appends the current Sql prefix.
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }
                        // Page request. After a failed count ItemCount is still 0, so no page is
                        // fetched and the else marks id 31 done.
                        if (ItemCount > 0) {
                            // update  ITEMS_MST depend on R_count
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemsDetailsPaging(Grp_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);

                                    JSONObject Result = jsonObj.getJSONObject("_Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {

                                        // rebuild ITEMS_MST when its primary key doesn't fit the barcode setting
                                        if (use_One_Barcode_For_Itm == 0) {
                                            // The ITEMS_MST key must match
                                            // use_One_Barcode_For_Itm: with 0 it is I_CODE,
                                            // ITM_UNT, BARCODE, and with 1 it is I_CODE, ITM_UNT.
                                            // When getPrimaryKeyCount shows the other key, the
                                            // table is dropped and created again. Once the first
                                            // page has rebuilt it, the counts match, so later
                                            // pages keep their rows.
                                            if (SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==2) {
                                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                                DbSQLite_Mang.execSQL( "CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,"
                                                        + "USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,"
                                                        + "SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT,"
                                                        + "primary key (I_CODE,ITM_UNT,BARCODE));");
                                            }
                                        } else if (use_One_Barcode_For_Itm == 1) {
                                            if (SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==3) {
                                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                                DbSQLite_Mang.execSQL( "CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,"
                                                        + "USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,"
                                                        + "SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT,"
                                                        + "primary key (I_CODE,ITM_UNT));");
                                            }
                                        }
                                        //// chaech use_dts_without_inv if =1 then delete warehose Quantity
                                        if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1)
                                            DbSQLite_Mang.delete("REPRS_STORAGE", null, null);

                                        // Rows of this page. RecordCount becomes the page length,
                                        // so the bar maximum is per page while the counter shows
                                        // the overall position.
                                        contacts = jsonObj.getJSONArray("_GetItemsDetailsOBjct");
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);
                                            // Kept before the insert, so a duplicate-key failure
                                            // still knows which item it was.
                                            I_CODE = c.getString("_I_CODE");
                                            String Sql_Values = "" + c.getInt("_GRP_CODE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_I_NAME")) + "," + sqlText(c.getString("_I_E_NAME")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + c.getInt("_P_SIZE") + "," + c.getDouble("_FREE_QTY_PER") + "," + c.getDouble("_DISC_PER") + "," + c.getDouble("_VAT_PER") + "," + c.getInt("_ALLOW_DISC") + "," + c.getInt("_USE_EXP_DATE") + "," + c.getInt("_USE_BATCH_NO") + "," + c.getInt("_MAIN_UNIT") + "," + c.getInt("_SALE_UNIT") + "," + sqlText(c.getString("_G_CODE")) + "," + c.getInt("_ALLOW_FREE_QTY") + "," + c.getInt("_USE_QTY_FRACTION") + "," + sqlText(c.getString("_BARCODE")) + "," + c.getInt("SRVC_ITM") + "," + "3242";
                                            Sql_Values = Sql_Values + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                            stmt.executeInsert();
                                        }
                                    }
                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }

                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                                // Adds the item code that hit the duplicate key; onPostExecute
                                // shows the localized duplicate message with I_CODE.
                                if (Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT"))
                                    Gen_ErrMsg = Gen_ErrMsg + "\n" + I_CODE;
                            }

                        } else {
                            // No rows to page through, so id 31 is marked done.
                            UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                        }
                        break;
                    }

                    // Storage quantities in pages, with the same count-then-page shape as step 31
                    // and count type 2. Each row also goes into ITEM_MOVEMENT and is merged into
                    // REPRS_STORAGE.
                    case 32: {  //REPRS_STORAGE
                        try { //// get ItemCount
                            if (firstBulkOfItems) {
                                firstBulkOfItems = false;
                                ResetIndexes();
                                Type_No = 2;
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    // REPRS_STORAGE is emptied only when no sales bill is still
                                    // unposted; otherwise the existing rows stay and are merged
                                    // below. ITEM_MOVEMENT rows with DOC_TYPE 0 are always removed
                                    // before the new pages add theirs.
                                    if ( CheckIfSalesTransfered())
                                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                                    DbSQLite_Mang.delete("ITEM_MOVEMENT", "DOC_TYPE=0", null);
                                    // Same paging setup as step 31; the window starts at rows 1 to
                                    // R_count.
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    Last_Row = R_count;
                                    RecordCount = ItemCount.intValue();
                                }
                            }
                        } catch (JSONException e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }

                        if (ItemCount > 0) {
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetStorage_Br_PagingUrl(Rep_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                Log.d("GetStorageUrl", jsonStr);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("_Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        //// *Insert into ITEM_MOVEMENT
                                        String Sql_Insert = "";
                                        // ITEM_MOVEMENT prefix built from its own field array; Sql
                                        // still holds the REPRS_STORAGE prefix for the merge
                                        // below.
                                        for (int field = 0; field < PublicVar.Table_ITEM_MOVEMENT_Fields.length; field++) {
                                            if (Sql_Insert.length() == 0)
                                                Sql_Insert = "insert into ITEM_MOVEMENT" + " (" + PublicVar.Table_ITEM_MOVEMENT_Fields[field];
                                            else
                                                Sql_Insert = Sql_Insert + "," + PublicVar.Table_ITEM_MOVEMENT_Fields[field];
                                        }
                                        Sql_Insert += ") values ( ";
                                        String Sql_Mov, Sql_avlQty, Sql_secondQty;
                                        SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");

                                        contacts = jsonObj.getJSONArray("_GetStorageOBjct");
                                        // RecordCount becomes the page length, as in step 31.
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);

                                            String Sql_I_Code = c.getString("_I_CODE");
                                            Sql_avlQty = c.getString("_AVL_QTY");
                                            Sql_secondQty = c.getString("_AVL_QTY");
                                            int Sql_w_code = c.getInt("_W_CODE");
                                            String Sql_Exp = c.getString("_EXPIRE_DATE");
                                            String Sql_Batch_No = c.getString("_BATCH_NO");
                                            int Rcrd_No = i + 1;
                                            // These values must keep the order of
                                            // PublicVar.Table_ITEM_MOVEMENT_Fields, from which the
                                            // column list was built. Rcrd_No is i + 1, so the sequence
                                            // starts again at 1 on every page.
                                            Sql_Mov = "0,0,0,'0'," + sqlText(Sql_I_Code) + ",''," + sqlNumber(Sql_avlQty) + ",1," + sqlNumber(Sql_secondQty) + "," + Sql_w_code + "," + sqlText(Sql_Exp) + "," + sqlText(Sql_Batch_No) + "," + Rcrd_No + ",0,3242,0";
                                            Sql_Mov = Sql_Mov + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql_Insert + Sql_Mov);
                                            // After each movement row, every ITEM_MOVEMENT row
                                            // with POSTED 1 is set to 2; this update runs once per
                                            // downloaded row.
                                            stmt.executeInsert();
                                            ////// update POSTED FOR CURRENT
                                            DbSQLite_Mang.compileStatement("UPDATE ITEM_MOVEMENT SET POSTED=2 WHERE POSTED=1").executeUpdateDelete();
                                            //Check if Exit First Update from REPRS_STORAGE
                                            boolean CurId = SQLiteTools.isFound("Select I_CODE from REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                            // The merge key is item code, expiry date, batch
                                            // number and warehouse. A new key is inserted with the
                                            // server quantity written into both quantity positions
                                            // of the values.
                                            if (!CurId) {
                                                String Sql_u = "";
                                                ////*Insert first time
                                                Sql_u = "" + c.getInt("_GRP_CODE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_I_NAME")) + "," + sqlText(c.getString("_I_E_NAME")) + "," + c.getInt("_W_CODE") + "," + sqlNumber(c.getString("_AVL_QTY")) + "," + sqlText(c.getString("_EXPIRE_DATE")) + "," + sqlText(c.getString("_BATCH_NO")) + "," + sqlNumber(c.getString("_AVL_QTY"));
                                                Sql_u = Sql_u + ")";
                                                stmt = DbSQLite_Mang.compileStatement(Sql + Sql_u);
                                                stmt.executeInsert();
                                            } else {
                                                // Update REPRS_STORAGE in case the row exists and has AVL_QTY
                                                double UpdQty = SQLiteTools.GetDoubleValue("SELECT UPD_QTY FROM REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                                double AVL_QTY = SQLiteTools.GetDoubleValue("SELECT AVL_QTY FROM REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                                // For an existing key, the change is the server
                                                // quantity minus the stored UPD_QTY. For example,
                                                // AVL_QTY 5, UPD_QTY 8 and server 10 give 2, so
                                                // AVL_QTY becomes 7 and UPD_QTY 10; a server value
                                                // of 6 gives -2 and nothing changes. When AVL_QTY is
                                                // 0, the stored UPD_QTY itself is the change. A
                                                // negative AVL_QTY gives 0.
                                                if (AVL_QTY != 0) {
                                                    if (AVL_QTY > 0)
                                                        UpdQty = Double.parseDouble(c.getString("_AVL_QTY")) - UpdQty;
                                                    else
                                                        UpdQty = 0;
                                                }
                                                // Only a positive change is applied. The new UPD_QTY
                                                // is the server quantity, and the change is added to
                                                // AVL_QTY in SQL using Java's double text.
                                                if (UpdQty > 0) {
                                                    String Sql_Upd = "UPDATE REPRS_STORAGE SET UPD_QTY=" + sqlNumber(c.getString("_AVL_QTY")) + ",AVL_QTY=AVL_QTY+" + UpdQty + "  WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE"));
                                                    stmt = DbSQLite_Mang.compileStatement(Sql_Upd);
                                                    stmt.executeUpdateDelete();
                                                }


                                            }
                                        }

                                    }

                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                            }
                        } else {
                            // No storage rows: id 32 is marked done, but only in a bulk run.
                            if (IsBulkUpdate)
                                UpdateLocalDatabaseActivity.selectedCheckboxes.put("32",true);
                        }
                        break;
                    }
                    // Warehouses: rows under _GetWareHouseDetailsOBjct with a code and two names.
                    case 33: {  //WAREHOUSE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetWareHouseUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_GetWareHouseDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("W_CODE") + "," + sqlText(c.getString("W_NAME")) + "," + sqlText(c.getString("W_E_NAME")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Sales discounts. This step logs the raw reply and skips the op-code log.
                    case 34: {  //SALES_DISCOUNT
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSales_discountUrl();
                            Log.d("Sales_discountUrl", url);
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            Log.d("Sales_discountResponse", jsonStr);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("SALES_DISCOUNT ", null, null);
                                    contacts = jsonObj.getJSONArray("_GetSales_discountOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        // Discount values in the order of
                                        // Table_SALES_DISCOUNT_Fields. _REP_CODE is inserted as
                                        // quoted text, while quantities, percentages and amounts
                                        // come from getDouble.
                                        String Sql_Values = sqlText(c.getString("_REP_CODE")) + "," + c.getInt("_SALES_DISC_WCODE") + "," + c.getInt("_SALES_DISC_TYPE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + sqlText(c.getString("_F_DATE")) + "," + sqlText(c.getString("_T_DATE")) + "," + sqlText(c.getString("_G_CODE")) + "," + sqlText(c.getString("_C_CODE")) + ",";
                                        Sql_Values += c.getInt("_C_CLASS") + "," + c.getInt("_BILL_DOC_TYPE") + "," + c.getDouble("_F_QTY") + "," + c.getDouble("_T_QTY") + "," + sqlText(c.getString("_BATCH_NO")) + "," + c.getInt("_BRN_NO") + "," + c.getInt("_W_CODE") + "," + c.getInt("_WHG_CODE") + "," + c.getDouble("_DISC_TYP_0PER_1AMT") + "," + c.getDouble("_DISC_PER") + "," + c.getDouble("_DISC_AMT") + "," + sqlText(c.getString("_DISC_AMT_CURRENCY")) + "," + c.getDouble("_DISC_AMT_CURR_RATE") + "," + c.getInt("_LEV_NO") + "," + c.getDouble("_MAX_BILL_DISC_PER") + "," + c.getDouble("_MAX_BILL_ITM_DISC_PER") + "," + c.getInt("_ALLW_MOD_ITM_HAVE_DISC_IN_BILL") + "," + c.getInt("_ALLOW_MOD_ITM_NOT_HAVE_DISC") + "," + c.getInt("_ALLOW_UPD_DISC_RTBILL") + "," + c.getInt("_SALES_DISC_PERIODIC") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Free-quantity rules: numeric columns come from getInt and getDouble, and the
                    // fixed value comes last.
                    case 35: {  //SALES_FREE_QTY
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSalesFreeQtyUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("SALES_FREE_QTY ", null, null);
                                    contacts = jsonObj.getJSONArray("_GetSalesFreeQtyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_REP_CODE")) + "," + c.getInt("_SALES_FREE_QTY_WCODE") + "," + c.getInt("_SALES_FREE_QTY_TYPE") + "," + c.getInt("_SALES_FREE_QTY_PERIODIC") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + sqlText(c.getString("_F_DATE")) + "," + sqlText(c.getString("_T_DATE")) + "," + sqlText(c.getString("_G_CODE")) + "," + sqlText(c.getString("_C_CODE")) + ",";
                                        Sql_Values += c.getInt("_C_CLASS") + "," + c.getInt("_BILL_DOC_TYPE") + "," + c.getDouble("_F_QTY") + "," + c.getDouble("_T_QTY") + "," + c.getDouble("_LOW_QTY") + "," + c.getInt("_W_CODE") + "," + c.getInt("_WHG_CODE") + "," + c.getDouble("_FQ_TYP_0PER_1QTY_2DUBLCT") + "," + c.getDouble("_FREEQTY_PER") + "," + c.getDouble("_FREEQTY_QTY") + "," + c.getDouble("_FREEQTY_DUBLCT") + ",";
                                        Sql_Values += c.getInt("_LEV_NO") + "," + c.getInt("_ALLOW_BILL_FQTY_ONLY") + "," + c.getInt("_ALLOW_UPDATE_FREE_QTY") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Units: only a code and a name per row.
                    case 36: {  //MEASUREMENT_UNITS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetMeasurmentsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("MEASUREMENT_UNITS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetMeasurmentsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_MEASURE_CODE")) + "," + sqlText(c.getString("_MEASURE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Price levels: the result object is Result. Every column after the level
                    // number goes through sqlText, so numeric values are sent as quoted text.
                    case 37: {  //PRICE_LVLS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetPriceLevels();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("PRICE_LVLS", null, null);
                                    contacts = jsonObj.getJSONArray("PriceLevelsList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("LEV_NO") + "," + sqlText(c.getString("LEV_A_NAME")) + "," + sqlText(c.getString("LEV_E_NAME")) + "," + sqlText(c.getString("A_CY")) + "," + sqlText(c.getString("CUR_RATE")) + "," + sqlText(c.getString("MAX_LVL")) + "," + sqlText(c.getString("MIN_LVL")) + "," + sqlText(c.getString("DEFLT_LVL")) + "," + sqlText(c.getString("PRIC_BY_CSTMR")) + "," + sqlText(c.getString("BILL_DOC_TYPE")) + "," + sqlText(c.getString("W_CODE")) + "," + sqlText(c.getString("BRN_NO")) + "," + sqlText(c.getString("PRICE_TYPE")) + "," + sqlText(c.getString("ALLOW_MOD_PRICE")) + "," + sqlText(c.getString("MUST_NOT_HIGHR_THN_HPRICE")) + "," + sqlText(c.getString("MUST_NOT_LESS_THN_LPRICE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }


                    // Item price levels in pages, with count type 3. When the count is 0 this case
                    // marks nothing in the bulk map itself, but onPostExecute still marks the op
                    // in a bulk run.
                    case 38: {  //Items price levels
                        try {
                            if (firstBulkOfItems) {
                                ResetIndexes();
                                firstBulkOfItems = false;
                                Type_No = 3;
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {

                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    // Same window setup as step 31; the table was already emptied
                                    // after the successful count.
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    Last_Row = R_count;
                                }
                            }
                        } catch (JSONException e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }

                        // Page request. Rows are only appended here; the table is emptied only by
                        // the count request.
                        if (ItemCount > 0) {
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemsPriceLevelsPagingUrl(Rep_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);

                                    JSONObject Result = jsonObj.getJSONObject("Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        contacts = jsonObj.getJSONArray("ItemsPriceLevelsList");
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);
                                            String Sql_Values = "" + c.getInt("LEV_NO") + "," + sqlText(c.getString("I_CODE")) + "," + sqlText(c.getString("ITM_UNT")) + "," + sqlText(c.getString("P_SIZE")) + "," + sqlText(c.getString("MIN_QTY")) + "," + sqlText(c.getString("MAX_QTY")) + "," + sqlText(c.getString("A_CY")) + "," + sqlText(c.getString("CUR_RATE")) + "," + sqlText(c.getString("BILL_DOC_TYPE")) + "," + sqlText(c.getString("I_PRICE")) + "," + sqlText(c.getString("IS_IT_DEFLT")) + "," + sqlText(c.getString("MIN_PRICE")) + "," + sqlText(c.getString("MAX_PRICE")) + ",3242";
                                            Sql_Values = Sql_Values + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                            stmt.executeInsert();
                                        }
                                    }

                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                            }
                        }
                        break;
                    }
                    // Sales charges: every numeric field passes through sqlNumber, so a JSON null
                    // becomes SQL NULL.
                    case 39: {  //SALES_CHARGES
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSalesChargesUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("ListSales_Charges");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + sqlNumber(c.getString("SC_NO")) + "," + sqlText(c.getString("SC_NAME")) + "," + sqlText(c.getString("A_CODE")) + "," + sqlText(c.getString("A_CY")) + "," + sqlNumber(c.getString("AC_RATE")) + "," + sqlNumber(c.getString("AMT_TYPE")) + "," + sqlNumber(c.getString("SC_TYPE")) + "," + sqlNumber(c.getString("AMT")) + "," + sqlNumber(c.getString("FILL_AUTO")) + "," + sqlNumber(c.getString("CALC_TYPE")) + "," + sqlNumber(c.getString("INV_ITEM")) + "," + sqlNumber(c.getString("SC_QTY_TYPE")) + "," + sqlNumber(c.getString("SC_RET_WITHOUT_BILLNO")) + "," + sqlNumber(c.getString("ADD_TO_BILL_DISC")) + "," + sqlNumber(c.getString("BILL_DOC_TYPE")) + "," + sqlNumber(c.getString("AMT_TYP_VAL")) + "," + sqlNumber(c.getString("USE_VAT")) + "," + sqlNumber(c.getString("VAT_PER")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    // Plan details for Rep_code and Sys_Date. Both plan tables are emptied, and
                    // the first row also creates the PLAN_MST row from its serial and date.
                    case 41: {  //PLAN_DTL
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetPlanDetailsUrl(Rep_code, Sys_Date);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("PLAN_DTL", null, null);
                                    DbSQLite_Mang.delete("PLAN_MST", null, null);
                                    contacts = jsonObj.getJSONArray("_GetPlanDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // Only the first row writes PLAN_MST, so the reply
                                        // produces one plan header.
                                        if (i == 0) {
                                            SQLiteStatement stmt_plan = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED,VER_NO) values ( " + sqlText(c.getString("_PLAN_SER")) + "," + sqlText(c.getString("_PLANDATE")) + ",0,0,3242)");
                                            stmt_plan.executeInsert();
                                        }
                                        String Sql_Values = sqlText(c.getString("_PLAN_SER")) + "," + c.getInt("_PLAN_TYP") + "," + c.getInt("_REP_CODE") + "," + sqlText(c.getString("_PLANDATE")) + "," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + ",";
                                        Sql_Values += c.getInt("_CUSTFLLOW") + "," + c.getInt("_ROUTENO") + "," + sqlText(c.getString("_ROUTE_A_NAME")) + "," + sqlText(c.getString("_ROUTE_E_NAME")) + "," + c.getInt("_R_CODE") + "," + sqlText(c.getString("_R_A_NAME")) + "," + sqlText(c.getString("_R_E_NAME")) + ",";
                                        Sql_Values += c.getInt("_SORTINROUTE") + "," + c.getInt("_ORDERPLN") + "," + c.getInt("_QUOTATIONPLN") + "," + c.getInt("_DLVRY_GOODS") + "," + c.getInt("_DLVRY_INVOICE") + "," + c.getInt("_PRMTNPLN") + "," + c.getInt("_SALEPLN") + "," + c.getInt("_RTSALEPLN") + "," + c.getInt("_COLLPLAN") + ",";
                                        Sql_Values += c.getDouble("_CUSTBLNC") + "," + c.getDouble("_COLCTPREC") + "," + c.getDouble("_COLCT_AMT") + "," + c.getInt("_COLCTINFOPLN") + "," + c.getInt("_INVPLAN") + "," + c.getInt("_SHOWITMSPLN") + "," + c.getInt("_OTHERPLN") + "," + c.getInt("_RECNO") + ",0,3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    // Cash boxes for Rep_code; this step does no logging.
                    case 110: {  //CASHBOX
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCashDetailsUrl( Rep_code);
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CASHBOX", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCashDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_CASH_NO") + "," + sqlText(c.getString("_CASH_NAME")) + ",";
                                        Sql_Values += sqlText(c.getString("_CASH_E_NAME")) + "," + c.getInt("_CASH_SR") + "," + sqlText(c.getString("_A_CODE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    // Document captions per language and label number.
                    case 111: {  //DOC_DETAILS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.DocDescriptionUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("DOC_DETAILS ", null, null);
                                    contacts = jsonObj.getJSONArray("_DocDescriptionObjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_LANG_NO") + "," + c.getInt("_LABEL_NO") + "," + sqlText(c.getString("_CAPTION_DET")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    // Visit failure reasons; the result object is Result.
                    case 112: {  //VistFailReasons
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetVistFailReasonsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("VistFailReasonsOBjctList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + sqlNumber(c.getString("RESON_TYP")) + "," + sqlText(c.getString("RESON_L_DSC")) + "," + sqlText(c.getString("RESON_F_DSC")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;

                    }
                    // Bank currencies for Rep_code.
                    case 113: {  //BANKS_CURRNCEIS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBanksCurrenciesDetailsUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BANKS_CURRNCEIS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBanksCurrenciesDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_BANK_NO") + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Cash-box currencies for Rep_code.
                    case 114: {  //CASHBOX_CURRNCEIS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCashCurrenciesDetailsUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CASHBOX_CURRNCEIS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCashCurrenciesDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_CASH_NO") + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    // Form privileges: the result object is Result and the rows sit under
                    // LsitFormsPrivilege.
                    case 115: {  //FORMS_PRIVELEGE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetFormsPrivilegeUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("FORMS_PRIVILEGE", null, null);
                                    contacts = jsonObj.getJSONArray("LsitFormsPrivilege");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("FORM_NO") + "," + c.getInt("AD_FLAG") + "," + c.getInt("DEL_FLAG") + "," + c.getInt("MOD_FLAG") + "," + c.getInt("VIEW_FLAG") + "," + c.getInt("PRINT_FLAG") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                }
                // The outcome travels through the shared fields, not through the return value.
                return null;
            }

            /**
             * Runs on the UI thread for each publishProgress. The bar maximum is RecordCount, the
             * length of the array being stored.
             */
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                proBarIncrementData.setMax(RecordCount);
                proBarIncrementData.setProgress(values[0]);
                tvUpdateStatus.setText(OperationCurrent+" "+OperationCurrentOf);
                // For example, on the second page Start_Row is 10001, so index 4 shows 10005 out
                // of ItemCount.
                if (opType == 31 || opType == 32 || opType == 38) {
                    // paged loads count from the first row of the current page
                    values[0] = values[0] + Start_Row;
                    tvCounter.setText(values[0]+"/"+ItemCount+"");
                } else
                    tvCounter.setText(values[0]+"/"+RecordCount+"");

            }

            // quoted SQL string literal of a text value
            private String sqlText(String value) {
                // sqlEscapeString wraps the value in single quotes and doubles each quote inside,
                // so it's becomes 'it''s'. A JSON null read with getString arrives as the text
                // null and is stored as the string 'null'.
                return DatabaseUtils.sqlEscapeString(value);
            }

            // SQL literal of a value that is stored as a number
            private String sqlNumber(String value) {
                // getString gives the text null for a JSON null, which is passed through unquoted
                // as SQL NULL.
                if ("null".equals(value))
                    return value;
                try {
                    // A numeric string is trimmed and rewritten by BigDecimal: " 12.50 " becomes
                    // 12.50 and 1e3 becomes 1E+3, and SQLite reads both as numbers.
                    return new BigDecimal(value.trim()).toString();
                } catch (NumberFormatException e) {
                    // Text that is not a number falls back to a quoted literal, so abc becomes
                    // 'abc'.
                    return DatabaseUtils.sqlEscapeString(value);
                }
            }



            /**
             * UI-thread end of a step. In a single run the shared flag clears here, even between
             * pages of a paged step, and the next page's onPreExecute sets it again. In a bulk run
             * it stays set until the chain below finds every op done.
             */
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!IsBulkUpdate)
                    thereIsUpdateInProgress = false;
                // Each case turns Gen_ErrNo into a message. Codes with no branch, such as 0 and
                // usually 1, show nothing here.
                switch (opType) {

                    // The users step has its own server codes 2 to 9, each mapped to a separate
                    // localized string.
                    case 11:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 2) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.ms_device_not_authorized));
                        } else if (Gen_ErrNo == 3) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_delegate));
                        } else if (Gen_ErrNo == 4) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_delegate));
                        } else if (Gen_ErrNo == 5) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_dist_group));
                        } else if (Gen_ErrNo == 6) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_bank));

                        } else if (Gen_ErrNo == 7) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_cash));
                        } else if (Gen_ErrNo == 8) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_delgate_not_linked_to_store));
                        } else if (Gen_ErrNo == 9) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_this_user_not_linked_to_branch));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            // Error texts are matched by substring in this order, and the first
                            // match wins; the raw message and code are the fallback.
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_value_bad_web_service));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Parameters: code 1 counts as an error here, unlike most steps. Any other
                    // unhandled code, success included, restarts the app when Type_of_update is 1.
                    // RestartApp waits 800 ms, so the rest of this method, including bulk
                    // chaining, still runs first.
                    case 12:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100 || Gen_ErrNo == 1) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        } else {
                            if (Type_of_update == 1) {
                                RestartApp();
                            }
                        }
                        break;
                    // Branch privileges: code 1 gets its own message here.
                    case 13:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_no_branch_usr_prv));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_value_bad_web_service));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Cases 14 and 15 share one handler.
                    case 14:
                    case 15:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Branch data: the common set of error branches.
                    case 16:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Document types: the common set of error branches.
                    case 17:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Reached for TRANS_SEQ only; when case 18 switched to BANKS, opType is 19 and
                    // the next case handles it.
                    case 18:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 19:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Customers: a failing insert's SQL is already part of Gen_ErrMsg and appears
                    // in the raw fallback message.
                    case 21:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 22:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    case 23:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        }
                        break;
                    // Items: besides the common texts, a duplicate-key failure gets a localized
                    // message followed by I_CODE.
                    case 31:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                if (Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT")) {
                                    ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_duplcaite_items) + '\n' + I_CODE);

                                } else {
                                    ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                                    Log.d("Gen_ErrMsg", Gen_ErrMsg);

                                }
                            }
                        } else {
                            // Without store details, every item gets a placeholder storage row
                            if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1) {
                                // The else covers every code except 1002, 1001, 10 and 100, so the
                                // placeholder insert also runs after code 1 and after each page
                                // that succeeds.
                                Sql = "Insert into REPRS_STORAGE (GRP_CODE, I_CODE,I_NAME,I_E_NAME,W_CODE,AVL_QTY,UPD_QTY,EXPIRE_DATE,BATCH_NO) select distinct GRP_CODE,I_CODE,I_NAME,I_E_NAME,0,0,0,'01011900','0' from  ITEMS_MST";
                                DbSQLite_Mang.compileStatement(Sql).executeInsert();
                            }
                        }
                        break;
                    // Storage: the common set of error branches.
                    case 32:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Warehouses: the common set of error branches.
                    case 33:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;

                    // Sales discounts: the common set of error branches.
                    case 34:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Free quantities: only the connection substrings are checked here; any other
                    // error is shown raw.
                    case 35:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Units: the common set of error branches.
                    case 36:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Price levels: the common set of error branches.
                    case 37:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Item price levels: the common set of error branches.
                    case 38:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Sales charges: the common set of error branches.
                    case 39:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Plan details: server codes 2, 3 and 4 each have a message, shown without the
                    // step name.
                    case 41:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));
                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);
                            }
                        } else if (Gen_ErrNo == 2) {
                            ShowMsg(context.getString(R.string.msg_no_plan));
                        } else if (Gen_ErrNo == 3) {
                            ShowMsg(context.getString(R.string.msg_this_paln_has_been_closed));
                        } else if (Gen_ErrNo == 4) {
                            ShowMsg(context.getString(R.string.msg_this_plan_not_approved));
                        }
                        break;
                    case 110:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            // On a connection failure this op still goes on to the progress event,
                            // the bulk chaining and the restart check.
                            break;
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Document captions: the common set of error branches.
                    case 111:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Visit failure reasons: the common set of error branches.
                    case 112:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Bank currencies: the common set of error branches.
                    case 113:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Cash-box currencies: the common set of error branches.
                    case 114:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Form privileges: the common set of error branches.
                    case 115:
                        if (Gen_ErrNo == 1002) {
                            ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                        } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                            if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_Error_Connection));
                            } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_conn));
                            } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                                ShowMsg(OperationCurrentOf + '\n' + context.getString(R.string.msg_err_many_rows));

                            } else {
                                ShowMsg(OperationCurrentOf + '\n' + Gen_ErrMsg + '\n' + Gen_ErrNo);

                            }
                        }
                        break;
                    // Unknown codes show no message.
                    default:
                        break;
                }
                // Paged downloads: fetch the next block of rows until all blocks are loaded
                if (Gen_ErrNo == 0 && (opType == 31 || opType == 32)) {
                    // ItemCounter counts finished pages. Each further page returns early, so no
                    // final event, bulk chaining or restart happens until the last page has been
                    // stored.
                    ItemCounter += 1;
                    // Each finished page posts a running event with Last_Row as its count.
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, Last_Row));
                    if (ItemCounter <= Load_Items_Times) {
                        Start_Row += R_count;
                        Last_Row += R_count;
                        DownloadData(opType);
                        return;
                    }
                }
                // Step 38 pages the same way as 31 and 32.
                if (Gen_ErrNo == 0 && opType == 38) {
                    ItemCounter += 1;
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, Last_Row));
                    if (ItemCounter <= Load_Items_Times) {
                        Start_Row += R_count;
                        Last_Row += R_count;
                        DownloadData(opType);
                        return;
                    }
                }
                // Final event: done for code 0 and code 1, failed for any other code. Paged steps
                // report ItemCount, the others RecordCount.
                if (Gen_ErrNo == 0) {
                    if (opType == 31 || opType == 32 || opType == 38) {
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, ItemCount.intValue()));

                    } else {
                        EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, RecordCount));

                    }
                } else if (Gen_ErrNo == 1) {
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, false, true, opType, RecordCount));

                } else {
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false, true, false, opType, RecordCount));

                }
                // Bulk bookkeeping: the finished op is marked true whether it succeeded or failed,
                // so a failed table is skipped rather than retried. A failure of 11, 12 or 13 ends
                // the run instead: the flag clears and the op is set back to false, so the next
                // start picks it again.
                if (IsBulkUpdate) {
                    if (Gen_ErrNo == 0)
                        UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), true);
                    else {
                        UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), true);
                        if (opType == 11 || opType == 12
                                || opType == 13) {
                            thereIsUpdateInProgress = false;
                            UpdateLocalDatabaseActivity.selectedCheckboxes.put(String.valueOf(opType), false);
                            return;
                        }
                    }
                    // Start the next operation that is not done yet
                    for (String c : UpdateLocalDatabaseActivity.selectedCheckboxes.keySet()) {
                        // Starts the first entry still false, in the map's iteration order;
                        // firstBulkOfItems is set in case it is a paged step.
                        if (!UpdateLocalDatabaseActivity.selectedCheckboxes.get(c)) {
                            firstBulkOfItems = true;
                            opType = Integer.parseInt(c);
                            DownloadData(opType);
                            EventBus.getDefault().post(new UpdateAdapteProgressEvent(true, false, false, opType, RecordCount));
                            UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // The op just started is still false, so completed is true only when the loop
                    // above found nothing left to run.
                    boolean completed = true;
                    for (String c : UpdateLocalDatabaseActivity.selectedCheckboxes.keySet()) {
                        if (!UpdateLocalDatabaseActivity.selectedCheckboxes.get(c)) {
                            completed = false;
                            break;
                        }
                    }
                    if (completed) {
                        thereIsUpdateInProgress = false;
                    } else
                        thereIsUpdateInProgress = true;
                }
                // With Type_of_update 1, the run restarts the app after step 16.
                if (Type_of_update == 1 && opType == 16) {
                    RestartApp();
                }
            }
        }

        /**
         * Closes the current plan in the background, then marks it closed locally,
         * resets the system date row and reloads the data, or reports the error.
         */
        private class ClosedPlanSW extends AsyncTask<String, Void, Void> {
            /**
             * Spinner shown while the close request runs; it cannot be cancelled, so the user
             * waits for the reply.
             */
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                this.progressDialog = new ProgressDialog(context);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setMessage(context.getString(R.string.msg_wait));
                this.progressDialog.show();
            }

            /**
             * Any exception from ClosedPlan becomes 1001 with its message.
             */
            @Override
            protected Void doInBackground(String... params) {
                try {
                    ClosedPlan();
                } catch (JSONException e) {
                    Gen_ErrNo = 1001;
                    Gen_ErrMsg = e.getMessage();
                    e.printStackTrace();
                } catch (Exception e2) {
                    Gen_ErrNo = 1001;
                    Gen_ErrMsg = e2.getMessage();
                    e2.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(Void result) {
                this.progressDialog.dismiss();
                // On code 0, the local plan is marked posted and closed, local data is cleared,
                // and TABSYSDATE receives the new server date through the prefix getSysDate left
                // in Sql. DownloadData(11) then rebuilds Sql for USERS and starts a task.
                if (Gen_ErrNo == 1002) {
                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrNo == 0) {
                    DbSQLite_Mang.compileStatement("update PLAN_MST  set POSTED = 1,CLOSED=1").executeUpdateDelete();
                    SQLiteTools.DeleteDataFromTable(false, true);
                    String Sql_Values = "1," + "'" + Sys_Date + "'," + "3242" + ")";
                    // TABSYSDATE is emptied before the insert, so it keeps one row.
                    DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                    DbSQLite_Mang.compileStatement(Sql + Sql_Values).executeInsert();
                    DownloadData(11);
                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    // Codes other than 0, 1002, 1001, 10 and 100 show no message.
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                }
            }
        }

        // Fetches the server date and compares it with the local plan date before downloading.
        class GetSysDateTask extends AsyncTask<Void, Integer, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Fetches the server date. The result sits under GeneralResult and the date under
             * _Sys_Date, and Sys_Date changes only on code 0.
             */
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


                    if (json != null && !json.equals("NoConnect")) {

                        JSONObject jObj = new JSONObject(json);
                        JSONObject jRes = jObj.getJSONObject("GeneralResult");
                        Gen_ErrNo = jRes.getInt("_ErrNo");
                        Gen_ErrMsg = jRes.getString("_ErrMsg");

                        if (Gen_ErrNo == 0) {
                            Sys_Date = jObj.getString("_Sys_Date");
                        }
                    } else {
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

            /**
             * Decides what runs once the date has arrived. Failures mark row index as failed and
             * post a failed event. On success the server date is compared with the local plan
             * date, leading to one of four outcomes: load the op directly, stop with a dialog over
             * untransferred operations, close the old plan on the server, or store the date and
             * restart the run.
             */
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // Connection failure: the row at index is marked failed, and isSysDateLoaded keeps
                // its previous value.
                if (Gen_ErrNo == 1002) {
                    ShowMsg(OperationCurrentOf +"\n"+ context.getString(R.string.msg_Error_Connection));
                    list.get(index).setInProgress(false);
                    list.get(index).setIsUpdated(false);
                    list.get(index).setFailed(true);
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                    UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                }else if (Gen_ErrNo == 0) {
                    // Set before the length check, so the early return below can clear it again.
                    isSysDateLoaded = true;
                    // A date shorter than eight characters is rejected before any plan check.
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
                    // Temp_Sys_Date is the eight-character form used only for the comparison;
                    // Sys_Date itself is stored in TABSYSDATE unchanged.
                    if(Sys_Date.trim().length()!=8){
                        Temp_Sys_Date= SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","ddMMyyyy");
                    }else {
                        Temp_Sys_Date=Sys_Date;
                    }
                    // CLOSED is used in the branch for Wrk_without_pln 0, and PLANDATE in both
                    // branches.
                    int IsClosed=SQLiteTools.GetValueIntFromSQLight("Select CLOSED from PLAN_MST");
                    String Plan_Date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    // Wrk_without_pln 1: the plan date compared is the one step 21 may have
                    // created with the server date.
                    if(UpdateLocalDatabaseActivity.Wrk_without_pln ==1){
                        // Only a non-empty date that is not already eight characters is converted.
                        if(Plan_Date.trim().length() !=8 && Plan_Date.trim().length() > 0){
                            Plan_Date = SQLiteTools.GetDateTimeOracleFormat(Plan_Date,"dd/MM/yyyy","ddMMyyyy").toString().trim();
                        }
                        // Same day: the stored date is replaced and the pending op starts at once.
                        if (Temp_Sys_Date.toString().trim().equalsIgnoreCase(Plan_Date)) {
                            DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                            // Binding the date as parameter 1 keeps it out of the SQL text; 1 and
                            // 3242 stay literal.
                            SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                            insertStmt.bindString(1, Sys_Date);
                            insertStmt.executeInsert();
                            DownloadData(opType);
                        }else{
                            // New day with untransferred operations: an error dialog whose OK
                            // button finishes the activity, and the row is marked failed.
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
                                // New day with nothing pending: local data is cleared, the new
                                // date is stored and the run restarts.
                                DbSQLite.DeleteDataFromTable(false,true);
                                DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                                SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                                insertStmt.bindString(1, Sys_Date);
                                insertStmt.executeInsert();
                                // Mode 0 restarts as a bulk run of op 0 through a programmatic
                                // click. StartUpdateProcess then finds isSysDateLoaded true and
                                // goes straight to DownloadData. This task never sets
                                // thereIsUpdateInProgress, so the click passes the busy check
                                // unless another task is running.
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
                    }else {
                        // Wrk_without_pln 0: when a plan date is stored, it must match the server
                        // date for the op to go ahead.
                        if (Plan_Date.toString().trim().length() > 0) {
                            if(Plan_Date.toString().trim().length() !=8){
                                Plan_Date = SQLiteTools.GetDateTimeOracleFormat(Plan_Date,"dd/MM/yyyy","ddMMyyyy").toString().trim();
                            }
                            // Same day: the stored date is replaced and the pending op starts.
                            if (Temp_Sys_Date.toString().trim().equalsIgnoreCase(Plan_Date)) {
                                DbSQLite_Mang.delete("TABSYSDATE ", null, null);
                                SQLiteStatement insertStmt = DbSQLite_Mang.compileStatement(Sql + "1,?,3242" + ")");
                                insertStmt.bindString(1, Sys_Date);
                                insertStmt.executeInsert();
                                DownloadData(opType);
                            }else {
                                // New day with untransferred operations: the dialog finishes the
                                // activity on OK, and the row is marked failed.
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
                                    // An open plan (CLOSED 0) is first closed on the server
                                    // through ClosedPlanSW, whose success path clears data and
                                    // reloads. A closed plan (1) is cleared and restarted here.
                                    // Any other CLOSED value does nothing.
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

                                            // Posts UpdateAdapteEvent(true), the event a check on
                                            // row "0" posts, then restarts as a bulk run of op 0.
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
                            // No plan date stored: the new date is saved and the run restarts
                            // without clearing local data.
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
                    // Other failures: the message is chosen by substring, and then the row is
                    // marked failed.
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
                    // The row is reported as failed, the same as in the connection-failure case
                    // above.
                    EventBus.getDefault().post(new UpdateAdapteProgressEvent(false,true,false,opType,RecordCount));
                    // The date will be fetched again on the next start.
                    isSysDateLoaded = false;
                    UpdateLocalDatabaseActivity.sectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //returns true when no sales bill is left unposted
    public boolean CheckIfSalesTransfered() {
        // Step 32 uses this to decide whether REPRS_STORAGE may be emptied before new stock
        // arrives.
        return !SQLiteTools.isFound("select BILL_NO from BILLS_MST where Posted=0");
    }

    /**
     * Shows a wait dialog and, 800 ms later on the calling thread's looper, starts the splash
     * activity and ends the process with System.exit(0).
     */
    private void RestartApp() {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Restarting app please wait..");
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, Splash_Activity.class);
                context.startActivity(intent);
                System.exit(0);
                dialog.dismiss();
            }
        }, 800);
    }

    /**
     * Shows an alert titled with the update-menu text. It runs through runOnUiThread, so the paged
     * steps can call it from doInBackground.
     */
    public void ShowMsg(final String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert = new AlertDialogManager();
                alert.showAlertDialog(context, context.getString(R.string.mnu_updateData), msg, context.getString(R.string.btn_Ok), false);
            }
        });
    }

    /**
     * Resets the static paging counters and this section's RecordCount. It is called from the
     * constructor, from StartUpdateProcess for a paged step and from each count request. The this.
     * prefix on the static fields still writes the shared values.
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
