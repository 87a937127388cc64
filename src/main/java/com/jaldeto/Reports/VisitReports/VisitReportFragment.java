/*
 * Shows visit records from the local database as a scrollable table, with a pinned copy of the
 * column titles, tap-to-open details, a refresh action and a filter dialog. onCreateView wires the
 * views and scroll listeners, then GetReportsData loads every matching record into
 * multipleObjectHeaders and InsertSalesReport builds the title row plus the first page of data
 * rows. Filtering goes ShowFilterDialog, then an EventBus post to FilterResult, which builds a
 * condition string in Query, clears the table through Reset and reloads with GetReportsData(true).
 * Refresh clears the list and reloads unfiltered. The paging counters StartIndex and Size, the
 * list and mItemClicked are shared by all of these paths.
 */
package com.jaldeto.Reports.VisitReports;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jaldeto.EventBusObjects.FilterCriteriaEventBus;
import com.jaldeto.Utils.DialogHelper;
import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives date picks for the filter dialog through onDateSet, storing them in static fields
 * of DialogHelper.
 */
public class VisitReportFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    public static final int SHOW_DOCTYPE=0;
    public static final int SHOW_DATE=1;
    private static final String ARG_PARAM1 = "param1";
    DialogHelper dialogHelper;
    HorizontalScrollView BodyHorizontalScroll, HeaderHorizontalScroll;
    /**
     * Condition fragment for the filtered query, made only of clauses that each begin with " and
     * ". It is rebuilt from an empty string on every accepted filter event.
     */
    String Query;
    Context context;
    RelativeLayout DataLayout;
    ProgressBar progressBar;
    TextView ErrorMsg;
    /**
     * Display width in pixels, read once in onCreateView by getScreenWidth.
     */
    int Screenwidth;
    DisplayMetrics displayMetrics;
    int RequestId;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton fabBillsReport, fabVisitsRport;
    /**
     * Separate row above the scrolling body that repeats the column titles of the table's first
     * row. It stays hidden until the body is scrolled down.
     */
    TableRow mRowHeader;
    /**
     * Child 0 is the title row built by InsertSalesReport and children from 1 on are data rows in
     * list order, so a data row's list index is its child index minus one.
     */
    TableLayout mTableLayout;
    /**
     * Model of the last tapped data row. It stays null until a row is tapped, and the Details menu
     * item reuses it.
     */
    VisitMstModel mItemClicked;
    /**
     * Every loaded record in query order. Table rows are rendered from this list, not from the
     * cursor, and loading appends to it, so callers clear it before a reload.
     */
    ArrayList<VisitMstModel> multipleObjectHeaders;
    /**
     * Static, so every instance shares it. newInstance sets it, and onCreate restores it from the
     * arguments when the fragment is recreated.
     */
    private static int LangID;
    ScrollView mScrollView;
    /**
     * StartIndex is the list index of the next record to render, Size is how many to render and
     * PageSize caps one page at 30 rows.
     */
    int StartIndex = 0;
    int Size = 0;
         int PageSize = 30;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private View rootView;

    public VisitReportFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the language id both in the arguments under "index" and in the static LangID, so it
     * is available before and after recreation.
     */
    public static VisitReportFragment newInstance(int LangId) {
        VisitReportFragment fragment = new VisitReportFragment();
        Bundle args = new Bundle();
        args.putInt("index", LangId);
        LangID = LangId;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments survive recreation, so this puts back the value a later newInstance call may
        // have overwritten in the shared static.
        if (getArguments() != null) {
            LangID = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.visit_report_layout, container, false);
        context = getActivity();
        // Registration lets FilterResult receive FilterCriteriaEventBus posts. It runs every time
        // the view is created.
        EventBus.getDefault().register(this);
        // Order matters: the screen width and view lookups must exist before the listeners and the
        // data load dereference them. The list must also be created before GetReportsData appends
        // to it.
        getScreenWidth();
        DefineTableViews();
        SetScrollViewListner();
        multipleObjectHeaders = new ArrayList<>();
        GetReportsData(false);

        return rootView;
    }

    /**
     * Picks the filtered or unfiltered cursor and appends one VisitMstModel per row to the list.
     * It renders the table only if the list is non-empty, otherwise it shows a no-data toast. It
     * never clears the list itself.
     */
    private void GetReportsData(boolean filter) {
        progressBar.setVisibility(View.VISIBLE);
        Cursor cursor;
        // When true, the query uses the condition string FilterResult left in Query.
        if (filter)
        {
           cursor =SQLiteTools.FilterVisitReportData(Query);
        }
        else
        {
          cursor =SQLiteTools.getVisitReportData();
        }
        if (cursor != null) {
        while (cursor.moveToNext()) {

            VisitMstModel mVisitMstModel = new VisitMstModel();
            // The visit number is read as an int and stored as text, so 12 becomes "12".
            mVisitMstModel.setVIST_NO(String.valueOf(cursor.getInt(cursor.getColumnIndex("VIST_NO"))));
            mVisitMstModel.setC_CODE(cursor.getString(cursor.getColumnIndex("C_CODE")));
            // The customer name comes from a separate lookup per row, keyed by the customer code
            // and LangID.
            mVisitMstModel.setC_Name(SQLiteTools.GetCustName(cursor.getString(cursor.getColumnIndex("C_CODE")), LangID));
            mVisitMstModel.setAR_TIME(cursor.getString(cursor.getColumnIndex("AR_TIME")));
            mVisitMstModel.setLV_TIME(cursor.getString(cursor.getColumnIndex("LV_TIME")));
            mVisitMstModel.setLV_TIME(cursor.getString(cursor.getColumnIndex("LV_TIME")));
            mVisitMstModel.setVIST_TYPE(cursor.getString(cursor.getColumnIndex("VIST_TYPE")));
            mVisitMstModel.setSPND_TIME(cursor.getString(cursor.getColumnIndex("SPND_TIME")));
            // The visit date is taken from the AR_TIME column, so the date and arrival columns
            // show the same value.
            mVisitMstModel.setVIST_DATE(cursor.getString(cursor.getColumnIndex("AR_TIME")));
            mVisitMstModel.setVIST_RESON_CANCEL(cursor.getString(cursor.getColumnIndex("VIST_RESON_CANCEL")));
            mVisitMstModel.setPOSTED(cursor.getString(cursor.getColumnIndex("POSTED")));
            mVisitMstModel.setVIST_CLSD(cursor.getString(cursor.getColumnIndex("VIST_CLSD")));
            multipleObjectHeaders.add(mVisitMstModel);

        }
        cursor.close();

    // A cursor with zero rows leaves the list empty and ends in the same toast as a null cursor.
    if (multipleObjectHeaders.size()>0) {

        InsertSalesReport();

    }
    else
    {
        Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
    }
    }
    else
    {
          Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
    }
        // Runs on every branch, so the spinner shown at the start is always hidden again.
        progressBar.setVisibility(View.GONE);
}


    /**
     * Caches the layout's views in fields that every other method uses. It must run before any
     * rendering or listener setup.
     */
    private void DefineTableViews() {

        mRowHeader = (TableRow) rootView.findViewById(R.id.header_row);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        DataLayout = (RelativeLayout) rootView.findViewById(R.id.data_layout);
        mTableLayout = (TableLayout) rootView.findViewById(R.id.table_layout);
        // Stretching lets columns widen to fill the table when their content is narrower than the
        // screen.
        mTableLayout.setStretchAllColumns(true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        ErrorMsg = (TextView) rootView.findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_scrollview);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Details reopens the last tapped record, Refresh reloads all records unfiltered and
        // Filter opens the criteria dialog. Handled items return true, and everything else goes to
        // the superclass.
        switch (item.getItemId()) {
            case (R.id.menu_Details):
                OpenItemDetails();
                break;
            case R.id.menu_Refresh:
                StartIndex = 0;
                Size = 0;
                // The pinned row is emptied so the next InsertSalesReport does not add a second
                // set of title cells to it.
                if (mRowHeader.getChildCount() > 0) {
                    mRowHeader.removeAllViews();
                }
                mRowHeader.setVisibility(View.GONE);
                // The list must be emptied here because GetReportsData appends rather than
                // replaces.
                if (multipleObjectHeaders != null && multipleObjectHeaders.size() > 0) {
                    multipleObjectHeaders.clear();
                }
                RefreshData();
                break;

            case R.id.menu_filter:
                ShowFilterDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    /**
     * Builds the same nine titles twice in the same order: once as child 0 of the table and once
     * into the pinned row mRowHeader. It then renders the first page. The title order must match
     * the cell order in InsertSalesReportRows, because SetHeaderWidth copies widths cell by cell.
     */
    private void InsertSalesReport() {

        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));

        TableTextView mTextColumn1 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn1.setText(getString(R.string.tv_visit_No));
        tableRow.addView(mTextColumn1);
        TableTextView mTextColumn2 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn2.setText(getString(R.string.cus_id));
        tableRow.addView(mTextColumn2);
        TableTextView mTextColumn3 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn3.setText(getString(R.string.cust_name_header));
        tableRow.addView(mTextColumn3);
        TableTextView mTextColumn7 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn7.setText(getString(R.string.C_doc_date));
        tableRow.addView(mTextColumn7);
        TableTextView mTextColumn8 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn8.setText(getString(R.string.tv_arrive_Time));
        tableRow.addView(mTextColumn8);
        TableTextView mTextColumn9 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn9.setText(getString(R.string.tv_leave_Time));
        tableRow.addView(mTextColumn9);

        TableTextView mTextColumn11 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn11.setText(getString(R.string.col_header_vist_duration));
        tableRow.addView(mTextColumn11);

        TableTextView mTextColumn10 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn10.setText(getString(R.string.col_header_visit_type));
        tableRow.addView(mTextColumn10);
        TableTextView mTextColumn12 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn12.setText(getString(R.string.col_header_visit_cancl));
        tableRow.addView(mTextColumn12);

        // Floating header row shown while scrolling
        TableTextView mTextColumn31 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn31.setText(getString(R.string.tv_visit_No));
        mRowHeader.addView(mTextColumn31);

        TableTextView mTextColumn4 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn4.setText(getString(R.string.cus_id));
        mRowHeader.addView(mTextColumn4);
        TableTextView mTextColumn5 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn5.setText(getString(R.string.cust_name_header));
        mRowHeader.addView(mTextColumn5);
        TableTextView mTextColumn6 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn6.setText(getString(R.string.C_doc_date));
        mRowHeader.addView(mTextColumn6);
        TableTextView mTextColumn91 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn91.setText(getString(R.string.tv_arrive_Time));
        mRowHeader.addView(mTextColumn91);
        TableTextView mTextColumn14 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn14.setText(getString(R.string.tv_leave_Time));
        mRowHeader.addView(mTextColumn14);
        TableTextView mTextColumn111 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn111.setText(getString(R.string.col_header_vist_duration));
        mRowHeader.addView(mTextColumn111);
        TableTextView mTextColumn16 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn16.setText(getString(R.string.col_header_visit_type));
        mRowHeader.addView(mTextColumn16);
        TableTextView mTextColumn17 = new TableTextView(context, TableTextView.TextHeaderType, 1);
        mTextColumn17.setText(getString(R.string.col_header_visit_cancl));
        mRowHeader.addView(mTextColumn17);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        mTableLayout.addView(tableRow, params);
        // The first page is capped. For example, 45 records render rows 0 to 29, while 12 records
        // render all 12.
        Size = multipleObjectHeaders.size();
        if (Size > PageSize) {
            Size = PageSize;
        }
        InsertSalesReportRows(StartIndex, Size);
        // Makes the table visible again after Reset or RefreshData hid it.
        DataLayout.setVisibility(View.VISIBLE);


    }


    /**
     * Renders Size consecutive records starting at startIndx, advancing only its own copy of the
     * index. The caller must ensure startIndx plus Size does not exceed the list size. Each row
     * gets a click handler that selects it and opens its details.
     */
    private void InsertSalesReportRows(int startIndx, int Size) {
        for (int i = 0; i < Size; i++) {
            final VisitMstModel HeaderItem = multipleObjectHeaders.get(startIndx++);
            final TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            // The tag lets the click handler get the row's record back without any index
            // arithmetic.
            tableRow.setTag(HeaderItem);
            TableTextView mColumnColumn1 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn1.setText(HeaderItem.getVIST_NO() + "");
            tableRow.addView(mColumnColumn1);
            TableTextView mColumnColumn2 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn2.setText(HeaderItem.getC_CODE() + "");
            tableRow.addView(mColumnColumn2);

            TableTextView mColumnColumn3 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn3.setText(HeaderItem.getC_Name());
            tableRow.addView(mColumnColumn3);

            TableTextView mColumnColumn7 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn7.setText(HeaderItem.getVIST_DATE() + "");
            tableRow.addView(mColumnColumn7);
            TableTextView mColumnColumn8 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn8.setText(HeaderItem.getAR_TIME() + "");
            tableRow.addView(mColumnColumn8);
            TableTextView mColumnColumn9 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn9.setText(HeaderItem.getLV_TIME() + "");
            tableRow.addView(mColumnColumn9);

            TableTextView mColumnColumn10 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn10.setText(HeaderItem.getSPND_TIME() + "");
            tableRow.addView(mColumnColumn10);
            TableTextView mColumnColumn11 = new TableTextView(context, TableTextView.TextDetailType);
            // The stored visit type code is shown as a readable label rather than raw text.
            mColumnColumn11.setText(GetVisitTypeName(HeaderItem.getVIST_TYPE()) + "");
            tableRow.addView(mColumnColumn11);
            TableTextView mColumnColumn12 = new TableTextView(context, TableTextView.TextDetailType);
            mColumnColumn12.setText(HeaderItem.getVIST_RESON_CANCEL());
            tableRow.addView(mColumnColumn12);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            mTableLayout.addView(tableRow, params);

            // The same handler is set on the pinned title row on every iteration, so the last one
            // set is the one that stays. Tapping the titles resets every data row's background,
            // which clears the visible selection.
            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int Size = mTableLayout.getChildCount();
                    for (int i = 1; i <= Size; i++) {
                        View outerView = mTableLayout.getChildAt(i);
                        if (outerView instanceof TableRow && i != 0) {
                            TableRow innerTableRow = (TableRow) outerView;
                            for (int c = 0; c < innerTableRow.getChildCount(); c++) {
                                innerTableRow.getChildAt(c).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }
                }

            });


            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clear the highlight of every data row, then highlight the clicked one
                    int Size1 = mTableLayout.getChildCount();
                    for (int i = 1; i < Size1; i++) {
                        View outerView = mTableLayout.getChildAt(i);
                        if (outerView instanceof TableRow && i != 0) {
                            TableRow innerTableRow = (TableRow) outerView;
                            for (int c = 0; c < innerTableRow.getChildCount(); c++) {
                                innerTableRow.getChildAt(c).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }

                    // After all rows are reset, every cell of the tapped row gets the focus
                    // background.
                    for (int i = 0; i < tableRow.getChildCount(); i++) {
                        ((TableRow) view).getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
                    }
                    // Stores the tapped record so the Details menu item can reopen it later.
                    mItemClicked = (VisitMstModel) tableRow.getTag();
                    // A tap both selects the row and immediately opens its detail screen.
                    OpenItemDetails();
                }

            });


        }
    }

    /**
     * Maps "1" to the successful-visit label and "0" to the failed-visit label. Any other code
     * returns the literal "0". The argument must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String GetVisitTypeName(String vist_type) {
        switch (vist_type) {
            case "1":
                return getString(R.string.lbl_success_vst);

            case "0":
                return getString(R.string.lbl_failed_vst);

        }
        return "0";
    }


    /**
     * Opens the detail screen for mItemClicked, passing the visit number, date, customer name and
     * a title of the form report title, " - ", visit number. For example, visit 12 gets a title
     * ending in " - 12". Without a selected row, only a toast is shown.
     */
    private void OpenItemDetails() {


        if (mItemClicked != null) {
            Intent intent = new Intent(context, VisitDetailsReport.class);
            intent.putExtra("visit_no", mItemClicked.getVIST_NO());
            intent.putExtra("visit_date", mItemClicked.getVIST_DATE());
            intent.putExtra("custName", mItemClicked.getC_Name());
            intent.putExtra("screenName", getString(R.string.tit_visit_report) + " - " + mItemClicked.getVIST_NO());
            startActivityForResult(intent, 90);
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The DialogHelper is created and set up with showFilter(2) only the first time. Later calls
     * show the same instance again. The 2 matches the activity type FilterResult accepts.
     */
    private void ShowFilterDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(context);
            dialogHelper.showFilter(2);
        }
        // Show filter dialog
        dialogHelper.show();
    }

    /**
     * With the default EventBus thread mode, this runs on the thread that posted the event. It
     * ignores events whose activity type is not 2. In every criterion, "-1" means "not set".
     */
    @Subscribe
    public void FilterResult(FilterCriteriaEventBus Obj) {

        if (Obj.getActivityType() == 2) {


            // If the customer range, visit-number range, posted status and date range are all
            // unset, it returns without touching the table.
            if (Obj.getToNo().equalsIgnoreCase("-1") && Obj.getToDocVisitNo().equalsIgnoreCase("-1") && Obj.getPostedStatus().equalsIgnoreCase("-1") && Obj.getToDate().equalsIgnoreCase("-1")){
                {return;}
            }
            // Validation runs before any state is cleared. A posted status that is set but not
            // numeric, or a visit range with a non-numeric bound, shows a toast and keeps the
            // current table. For example, a posted status of "abc" is rejected.
            if ((!Obj.getPostedStatus().equalsIgnoreCase("-1") && !isInteger(Obj.getPostedStatus()))
                    || (!Obj.getToDocVisitNo().equalsIgnoreCase("-1")
                    && (!isInteger(Obj.getFromDocVisitNo()) || !isInteger(Obj.getToDocVisitNo())))) {
                Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
                return;
            }
            // From here on the old condition, list and table rows are discarded before the
            // rebuild.
            Query = "";
            // Reset
            multipleObjectHeaders.clear();
            Reset();
            if (!Obj.getToNo().equalsIgnoreCase("-1")) {
                // Single quotes in the codes are doubled, so a code AB'1 is written into the SQL
                // literal as 'AB''1'.
                Query = Query + " and C_CODE between '" + Obj.getFromNo().replace("'", "''") + "' and '"
                        + Obj.getToNo().replace("'", "''") + "'";
            }
            if (!Obj.getPostedStatus().equalsIgnoreCase("-1")) {
                // Parsing cannot throw here because isInteger already accepted the value. Trimming
                // means " 1 " becomes "and POSTED =1".
                Query = Query + " and POSTED =" + Long.parseLong(Obj.getPostedStatus().trim());
            }
            if (!Obj.getToDocVisitNo().equalsIgnoreCase("-1")) {
                // For example, from "5" and to "20" append "and VIST_NO between 5 and 20".
                Query = Query + "  and VIST_NO between " + Long.parseLong(Obj.getFromDocVisitNo().trim()) + " and "
                        + Long.parseLong(Obj.getToDocVisitNo().trim());
            }
            if (!Obj.getToDate().equalsIgnoreCase("-1")) {
                // Both dates are converted by SQLiteTools from the dialog's dd/MM/yyyy text to
                // yyyy-MM-dd and compared with the day part of the stored arrival time.
                String fromDate = SQLiteTools.GetDateTimeOracleFormat(Obj.getFromDate(), "dd/MM/yyyy", "yyyy-MM-dd");
                String toDate = SQLiteTools.GetDateTimeOracleFormat(Obj.getToDate(), "dd/MM/yyyy", "yyyy-MM-dd");
                Query = Query + " and substr(AR_TIME,1,10) between '" + fromDate + "' and '" + toDate + "'";
            }
            GetReportsData(true);
        }


    }

    /**
     * Returns true when the trimmed text parses as a long. For example, " 42 " gives true, while
     * "4.2", "" and null give false.
     */
    private static boolean isInteger(String value) {
        if (value == null) {
            return false;
        }
        try {
            Long.parseLong(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Resets the paging counters, hides the data area, shows the spinner and removes every table
     * row and pinned title cell. It leaves the list and Query alone, so FilterResult clears the
     * list itself.
     */
    private void Reset() {
        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);
        if (mTableLayout.getChildCount() > 0) {
            mTableLayout.removeAllViews();
        }
        if (mRowHeader.getChildCount() > 0) {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
        }

    }

    /**
     * Performs the same clearing as Reset and then reloads unfiltered. The menu handler empties
     * the list first, because loading appends.
     */
    private void RefreshData() {
        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);
        if (mTableLayout.getChildCount() > 0) {
            mTableLayout.removeAllViews();
        }
        if (mRowHeader.getChildCount() > 0) {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
        }
        GetReportsData(false);
    }


    /**
     * Attaches two listeners. Vertical scrolling reveals and aligns the pinned title row and
     * computes the next page's bounds at the bottom. Horizontal scrolling of the body is mirrored
     * onto the title scroller.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // With no records there are no columns to align and no pages to compute.
                        if ((multipleObjectHeaders == null) || (multipleObjectHeaders.size() == 0)) {
                            return;
                        }
                        if (mScrollView.getScrollY() > 0) {
                            mRowHeader.setVisibility(View.VISIBLE);
                            SetHeaderWidth();
                        }
                        // The ScrollView's last child is its content. diff is zero exactly when
                        // the content's bottom edge meets the viewport's bottom, that is, when
                        // scrolled to the end.
                        View view = mScrollView
                                .getChildAt(mScrollView.getChildCount() - 1);
                        int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                                .getScrollY()));
                        if (diff == 0) {
                            // The next page starts after the data rows already rendered, which are
                            // the children minus the title row. For example, 30 rendered rows out
                            // of 45 records give StartIndex 30 and Size 15, while out of 100
                            // records Size is capped at 30.
                            StartIndex = mTableLayout.getChildCount() - 1;
                            Size = multipleObjectHeaders.size() - (mTableLayout.getChildCount() - 1);
                            if (Size > PageSize) {
                                Size = PageSize;
                            }
                            switch (RequestId) {
                                case 0:
                                    InsertSalesReportRows(StartIndex, Size);
                                    break;
                            }
                        }
                    }
                });

        // Copying the body's horizontal offset onto the title scroller keeps each pinned title
        // above its column.
        BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollX = BodyHorizontalScroll.getScrollX();
                        HeaderHorizontalScroll.setScrollX(scrollX);

                    }
                });
    }


    private void SetTableWidth() {
        if (mTableLayout.getChildCount() == 1) {
            return;
        }
        ViewTreeObserver treeObserver = mTableLayout.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int mTableLayoutWidth = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());
                if (mTableLayoutWidth < Screenwidth) {
                    int diff = Screenwidth - mTableLayoutWidth;
                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        TableRow row = (TableRow) mTableLayout.getChildAt(i);
                        View lastChild = row.getChildAt(row.getChildCount() - 1);
                        if (lastChild != null) {
                            int chileWidth = lastChild.getMeasuredWidth();
                            int chileHeight = lastChild.getMeasuredHeight();
                            lastChild.setLayoutParams(new TableRow.LayoutParams(chileWidth + diff, chileHeight));
                        }
                    }
                    View lastChildHeader = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    int chileWidthColumnHeader = lastChildHeader.getMeasuredWidth();
                    int chileHeightColumnHeader = lastChildHeader.getMeasuredHeight();
                    lastChildHeader.setLayoutParams(new TableRow.LayoutParams(chileWidthColumnHeader + diff, chileHeightColumnHeader));
                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();
                }
            }
        });
    }


    /**
     * Returns when the table holds only its title row. Otherwise, if the table's title row and the
     * pinned row differ in overall width, it copies each cell's measured size onto the pinned cell
     * at the same position. This depends on both rows having the same cell count and order. It is
     * called on every scroll event while scrolled down, and the width check skips re-layout once
     * the rows match.
     */
    private void SetHeaderWidth() {
        if (mTableLayout.getChildCount() == 1) {
            return;
        }
        TableRow row = (TableRow) mTableLayout.getChildAt(0);
        int rowWidth = row.getMeasuredWidth();
        int headerWidth = mRowHeader.getMeasuredWidth();
        if (rowWidth != headerWidth) {
            // Header row and first table row differ in width: copy the column sizes
            for (int j = 0; j < row.getChildCount(); j++) {
                View columnDetail = row.getChildAt(j);
                int chileWidth = columnDetail.getMeasuredWidth();
                int chileHeight = columnDetail.getMeasuredHeight();
                View columnHeader = mRowHeader.getChildAt(j);
                columnHeader.setLayoutParams(new TableRow.LayoutParams(chileWidth, chileHeight));
            }
            mRowHeader.requestLayout();
        }
    }

    /**
     * Needs an attached activity. The width is in physical pixels.
     */
    private void getScreenWidth() {
        //Screen Width
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }


    /**
     * Writes the chosen date into DialogHelper's static fields according to DatePickerType. Any
     * other type is ignored. The year is only shown, not stored.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        switch (DialogHelper.DatePickerType) {
            case "From":
                DialogHelper.FromMonth = monthOfYear;
                DialogHelper.FromDay = dayOfMonth;
                // DatePicker months start at zero, so monthOfYear 0 with day 5 displays as "5/1/"
                // followed by the year.
                String displayedFromDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                DialogHelper.txFromDateValue.setText(displayedFromDate);
                // Choosing a start date copies it into the end fields and clears the end text, so
                // the end date must be picked again.
                DialogHelper.ToMonth = DialogHelper.FromMonth;
                DialogHelper.ToDay = DialogHelper.FromDay;
                DialogHelper.txToDateValue.setText("");

                break;

            case "To":
                DialogHelper.ToMonth = monthOfYear;
                DialogHelper.ToDay = dayOfMonth;
                String displayedToDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                DialogHelper.txToDateValue.setText(displayedToDate);
                break;
        }

    }


    /**
     * Forwards a URI to the host activity, but only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * The host must implement OnFragmentInteractionListener, otherwise attaching fails with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops onButtonPressed from reaching an activity that is no longer
        // attached.
        mListener = null;
    }

    /**
     * Callback the host activity implements so the fragment can pass a URI to it.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
