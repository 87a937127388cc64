/*
 * Shows a scrollable table of customer visits read from local SQLite through SQLiteTools, with a
 * separate sticky copy of the header row that appears once the body scrolls. onCreate loads every
 * record into multipleObjectHeaders, and InsertSalesReport draws the header and a first page of at
 * most PageSize rows. Tapping a row opens VisitDetailsReport for that visit. The filter menu opens
 * a DialogHelper whose result arrives over EventBus as a FilterCriteriaEventBus; FilterResult
 * turns it into SQL conditions in Query, clears the table and list, and reloads. Refresh clears
 * the same state and reloads with no conditions.
 */
package com.jaldeto.Reports.VisitReports;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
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

import com.jaldeto.EventBusObjects.FilterCriteriaEventBus;
import com.jaldeto.Utils.DialogHelper;
import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VisitReportActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    public static final int SHOW_DOCTYPE = 0;
    public static final int SHOW_DATE = 1;

    TableLayout mTableLayout;
    TableRow mRowHeader;
    ScrollView mScrollView;
    Context context;
    int Screenwidth;
    DisplayMetrics displayMetrics;
    RelativeLayout DataLayout;
    ProgressBar progressBar;
    TextView ErrorMsg;
    /**
     * Holds every loaded visit, not just the rows on screen; GetReportsData only appends, so
     * callers must clear it before reloading or records appear twice.
     */
    ArrayList<VisitMstModel> multipleObjectHeaders;
    DialogHelper dialogHelper;
    int RequestId;
    int RetryCount = 2;
    VisitMstModel mItemClicked;
    String Query;
    HorizontalScrollView HeaderHorizontalScroll;
    HorizontalScrollView BodyHorizontalScroll;
    /**
     * StartIndex and Size describe the page of multipleObjectHeaders to draw: the first record
     * index and the row count, capped at PageSize.
     */
    int StartIndex = 0;
    int Size = 0;
    int PageSize = 30;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_report_layout);

        context = this;
        // Registration lets FilterResult receive filter events; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        getScreenWidth();
        // Views must be looked up before the scroll listeners are attached and before
        // GetReportsData touches progressBar and the table.
        DefineTableViews();

        getSupportActionBar().setTitle(getString(R.string.tit_visit_report));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SetScrollViewListner();


        multipleObjectHeaders = new ArrayList<VisitMstModel>();
        GetReportsData(false);
    }

    /**
     * Reads either the full visit list or the filtered list into multipleObjectHeaders, then draws
     * the table, or shows a no-data toast when the cursor is null or yields no rows.
     */
    private void GetReportsData(boolean isFilter) {
        progressBar.setVisibility(View.VISIBLE);
        // The filtered branch depends on Query having been built by FilterResult just before this
        // call.
        Cursor rsVisitReport = isFilter ? SQLiteTools.FilterVisitReportData(Query) : SQLiteTools.getVisitReportData();
        if (rsVisitReport != null) {

            while (rsVisitReport.moveToNext()) {
                VisitMstModel itemDetailsModel = new VisitMstModel();
                // VIST_NO is read as an integer and stored as its decimal string, so the details
                // screen receives it as text.
                itemDetailsModel.setVIST_NO(String.valueOf(rsVisitReport.getInt(rsVisitReport.getColumnIndex("VIST_NO"))));
                itemDetailsModel.setC_CODE(rsVisitReport.getString(rsVisitReport.getColumnIndex("C_CODE")));
                // The customer name is not taken from the cursor; it is looked up per row by
                // customer code in the current language.
                itemDetailsModel.setC_Name(SQLiteTools.GetCustName(rsVisitReport.getString(rsVisitReport.getColumnIndex("C_CODE")), getLanguageId()));
                itemDetailsModel.setAR_TIME(rsVisitReport.getString(rsVisitReport.getColumnIndex("AR_TIME")));
                itemDetailsModel.setLV_TIME(rsVisitReport.getString(rsVisitReport.getColumnIndex("LV_TIME")));
                itemDetailsModel.setLV_TIME(rsVisitReport.getString(rsVisitReport.getColumnIndex("LV_TIME")));
                itemDetailsModel.setVIST_TYPE(rsVisitReport.getString(rsVisitReport.getColumnIndex("VIST_TYPE")));
                itemDetailsModel.setSPND_TIME(rsVisitReport.getString(rsVisitReport.getColumnIndex("SPND_TIME")));
                // The visit date is filled from the AR_TIME column, so the date column and the
                // arrival column show the same stored value.
                itemDetailsModel.setVIST_DATE(rsVisitReport.getString(rsVisitReport.getColumnIndex("AR_TIME")));
                itemDetailsModel.setVIST_RESON_CANCEL(rsVisitReport.getString(rsVisitReport.getColumnIndex("VIST_RESON_CANCEL")));
                itemDetailsModel.setPOSTED(rsVisitReport.getString(rsVisitReport.getColumnIndex("POSTED")));
                itemDetailsModel.setVIST_CLSD(rsVisitReport.getString(rsVisitReport.getColumnIndex("VIST_CLSD")));
                multipleObjectHeaders.add(itemDetailsModel);
            }
            rsVisitReport.close();

            if (multipleObjectHeaders.size() > 0)
                InsertSalesReport();
            else
                Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Binds the layout views used by every other method; the table stretches all columns so a
     * short table fills its width.
     */
    private void DefineTableViews() {
        mRowHeader = findViewById(R.id.header_row);
        mScrollView = findViewById(R.id.scroll);
        DataLayout = findViewById(R.id.data_layout);
        mTableLayout = findViewById(R.id.table_layout);
        mTableLayout.setStretchAllColumns(true);
        progressBar = findViewById(R.id.progressbar);
        ErrorMsg = findViewById(R.id.error_msg);
        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bill_report_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The filter dialog's result comes back later through FilterResult, not through a
            // return value here.
            case R.id.menu_filter:
                ShowFilterDialog();
                return true;
            // Opens details for the row selected last; with no row tapped yet, mItemClicked is
            // null and only a toast is shown.
            case R.id.menu_Details:
                OpenItemDetails();
                return true;
            // Resets paging and empties the sticky header and the record list before RefreshData,
            // because GetReportsData appends to the list and InsertSalesReport appends header
            // cells.
            case R.id.menu_Refresh:
                StartIndex = 0;
                Size = 0;
                if (mRowHeader.getChildCount() > 0) {
                    mRowHeader.removeAllViews();
                }
                mRowHeader.setVisibility(View.GONE);

                if (multipleObjectHeaders != null) {
                    if (multipleObjectHeaders.size() > 0)
                        multipleObjectHeaders.clear();
                }
                RefreshData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds the header row as child 0 of the table and fills the sticky header with the same
     * labels, then draws the first page. The nine labels must stay in the same order as the nine
     * cells built by InsertSalesReportRows.
     */
    private void InsertSalesReport() {
        TableRow rowHeader = new TableRow(this);
        rowHeader.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String[] headerText = {getString(R.string.tv_visit_No), getString(R.string.cus_id), getString(R.string.cust_name_header), getString(R.string.C_doc_date), getString(R.string.tv_arrive_Time), getString(R.string.tv_leave_Time), getString(R.string.col_header_vist_duration), getString(R.string.col_header_visit_type), getString(R.string.col_header_visit_cancl)};
        for (String c : headerText) {
            TableTextView tv = new TableTextView(context, TableTextView.TextHeaderType);
            tv.setText(c);
            rowHeader.addView(tv);
        }

        // Same headers for the sticky header row shown while scrolling
        for (String c : headerText) {
            TableTextView tv1 = new TableTextView(context, TableTextView.TextHeaderType);
            tv1.setText(c);
            mRowHeader.addView(tv1);
        }

        mTableLayout.addView(rowHeader, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Caps the first page at PageSize; for example, 45 records give Size 30, so rows 0 to 29
        // are drawn from StartIndex 0.
        Size = multipleObjectHeaders.size();
        if (Size > PageSize) Size = PageSize;

        InsertSalesReportRows(StartIndex, Size);
        DataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends size rows taken from consecutive records starting at startIndex. Each row carries
     * its VisitMstModel as its tag so the click handler can recover it without an index.
     */
    private void InsertSalesReportRows(int startIndex, int size) {


        for (int i = 0; i < size; i++) {
            VisitMstModel obj = multipleObjectHeaders.get(startIndex);
            final TableRow row = new TableRow(context);
            row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.setTag(obj);
            TableTextView tvVisitNo = new TableTextView(context, TableTextView.TextDetailType);
            tvVisitNo.setText("" + obj.getVIST_NO());
            row.addView(tvVisitNo);

            TableTextView tvcusID = new TableTextView(context, TableTextView.TextDetailType);
            tvcusID.setText("" + obj.getC_CODE());
            row.addView(tvcusID);

            TableTextView tvcustName = new TableTextView(context, TableTextView.TextDetailType);
            tvcustName.setText(obj.getC_Name());
            row.addView(tvcustName);
            TableTextView tvDoc_date = new TableTextView(context, TableTextView.TextDetailType);
            tvDoc_date.setText("" + obj.getVIST_DATE());
            row.addView(tvDoc_date);

            TableTextView tvArrive_time = new TableTextView(context, TableTextView.TextDetailType);
            tvArrive_time.setText("" + obj.getAR_TIME());
            row.addView(tvArrive_time);

            TableTextView tvleave_time = new TableTextView(context, TableTextView.TextDetailType);
            tvleave_time.setText("" + obj.getLV_TIME());
            row.addView(tvleave_time);

            TableTextView tvvst_duration = new TableTextView(context, TableTextView.TextDetailType);
            tvvst_duration.setText("" + obj.getSPND_TIME());
            row.addView(tvvst_duration);

            TableTextView tvvst_type = new TableTextView(context, TableTextView.TextDetailType);
            tvvst_type.setText("" + GetVisitTypeName(obj.getVIST_TYPE()));
            row.addView(tvvst_type);

            TableTextView tvvst_cancel = new TableTextView(context, TableTextView.TextDetailType);
            tvvst_cancel.setText(obj.getVIST_RESON_CANCEL());
            row.addView(tvvst_cancel);

            mTableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Advances the local copy only; the StartIndex field is left unchanged.
            startIndex++;

            // Tapping the sticky header restores the normal background on every table row,
            // clearing any highlight.
            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 1; j <= mTableLayout.getChildCount(); j++) {
                        View v = mTableLayout.getChildAt(j);
                        if (v instanceof TableRow) {
                            if (j != 0)
                                for (int l = 0; l < ((TableRow) v).getChildCount(); l++)
                                    ((TableRow) v).getChildAt(l).setBackgroundResource(R.drawable.table_row_item);

                        }

                    }
                }
            });
            // Clears the highlight on all data rows from index 1, since index 0 is the table's own
            // header row. It then highlights this row's cells, remembers its record and opens the
            // details screen.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 1; j < mTableLayout.getChildCount(); j++) {
                        View v = mTableLayout.getChildAt(j);
                        if (v instanceof TableRow) {
                            if (j != 0) {
                                for (int l = 0; l < ((TableRow) v).getChildCount(); l++)
                                    ((TableRow) v).getChildAt(l).setBackgroundResource(R.drawable.table_row_item);

                            }
                        }
                    }
                    for (int l = 0; l < row.getChildCount(); l++) {
                        ((TableRow) view).getChildAt(l).setBackgroundResource(R.drawable.table_row_foucs);
                    }
                    mItemClicked = (VisitMstModel) row.getTag();
                    OpenItemDetails();
                }
            });

        }


    }

    /**
     * Maps the stored visit type code to a label: "0" gives the failed-visit text, "1" the
     * successful-visit text, and any other code returns the literal "0".
     */
    private String GetVisitTypeName(String visitType) {
        String result = "0";
        switch (visitType) {
            case "0":
                result = getString(R.string.lbl_failed_vst);
                break;
            case "1":
                result = getString(R.string.lbl_success_vst);
                break;

            default:
                break;
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        // Unregistering before the activity is gone stops EventBus from delivering filter results
        // to a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Passes the visit number, date and customer name to VisitDetailsReport and builds its title
     * from the report title and the visit number; request code 90 identifies the launch.
     */
    private void OpenItemDetails() {
        if (mItemClicked != null) {
            Intent intent = new Intent(context, VisitDetailsReport.class);
            intent.putExtra("visit_no", mItemClicked.getVIST_NO());
            intent.putExtra("visit_date", mItemClicked.getVIST_DATE());
            intent.putExtra("custName", mItemClicked.getC_Name());
            intent.putExtra("screenName", getString(R.string.tit_visit_report) + " - " + mItemClicked.getVIST_NO());
            startActivityForResult(intent, 90);
        } else
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created and configured for activity type 2 only once; later calls reuse it, so
     * earlier filter entries stay in place.
     */
    private void ShowFilterDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(VisitReportActivity.this);
            dialogHelper.showFilter(2);
        }
        dialogHelper.show();

    }

    /**
     * Handles filter results posted on EventBus, but only those tagged with activity type 2, the
     * type this activity passes to showFilter.
     */
    @Subscribe
    public void FilterResult(FilterCriteriaEventBus obj) {
        if (obj.getActivityType() != 2)
            return;
        // "-1" marks an unset criterion. When customer range, visit-number range, posted status and
        // date range are all unset, nothing is reloaded.
        if (obj.getToNo().equalsIgnoreCase("-1") && obj.getToDocVisitNo().equalsIgnoreCase("-1") &&
                obj.getPostedStatus().equalsIgnoreCase("-1") && obj.getToDate().equalsIgnoreCase("-1"))
            return;

        // Query is rebuilt from empty on every filter, and the list and table are cleared first
        // because GetReportsData appends to both.
        Query = "";
        multipleObjectHeaders.clear();
        Reset();

        if (!obj.getToNo().equalsIgnoreCase("-1")) {
            // Each condition starts with " and ", so the clauses chain in any combination; range
            // ends and the posted value are quoted through sqlEscapeString.
            Query = Query + " and C_CODE between " + DatabaseUtils.sqlEscapeString(obj.getFromNo()) + " and " + DatabaseUtils.sqlEscapeString(obj.getToNo());
        }

        if (!obj.getPostedStatus().equalsIgnoreCase("-1")) {
            Query = Query + " and POSTED =" + DatabaseUtils.sqlEscapeString(obj.getPostedStatus());
        }
        if (!obj.getToDocVisitNo().equalsIgnoreCase("-1")) {
            Query = Query + "  and VIST_NO between " + DatabaseUtils.sqlEscapeString(obj.getFromDocVisitNo()) + " and " + DatabaseUtils.sqlEscapeString(obj.getToDocVisitNo());

        }

        // The date bounds are converted from dd/MM/yyyy to yyyy-MM-dd and compared with the day
        // part of the stored yyyy-MM-dd HH:mm:ss arrival time, so the range follows calendar order.
        if (!obj.getToDate().equalsIgnoreCase("-1")) {
            String from = SQLiteTools.GetDateTimeOracleFormat(obj.getFromDate(), "dd/MM/yyyy", "yyyy-MM-dd");
            String to = SQLiteTools.GetDateTimeOracleFormat(obj.getToDate(), "dd/MM/yyyy", "yyyy-MM-dd");
            Query = Query + " and substr(AR_TIME,1,10) between " + DatabaseUtils.sqlEscapeString(from) + " and " + DatabaseUtils.sqlEscapeString(to);
        }
        GetReportsData(true);
    }

    /**
     * Clears paging, the table and the sticky header and shows the progress bar, so a filtered
     * reload starts from an empty screen.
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
     * Does the same clearing as Reset, then reloads the unfiltered list.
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
     * Attaches the vertical and horizontal scroll listeners; both read views bound in
     * DefineTableViews.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // With no records there is no header to show and no page to compute.
                if (multipleObjectHeaders == null || multipleObjectHeaders.size() == 0)
                    return;

                // The sticky header becomes visible as soon as the body leaves the top, and its
                // column widths are matched to the table each time.
                if (mScrollView.getScrollY() > 0) {
                    mRowHeader.setVisibility(View.VISIBLE);
                    SetHeaderWidth();
                }
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                // diff is the distance between the bottom of the scroll content and the bottom of
                // the visible area; 0 means the end has been reached.
                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY())) - 0;

                if (diff == 0) {
                    // Computes the next page: table children minus the header row give the drawn
                    // count. For example, 45 records with 31 children give StartIndex 30 and Size
                    // 15, under the cap of 30.
                    StartIndex = mTableLayout.getChildCount() - 1;
                    Size = multipleObjectHeaders.size() - (mTableLayout.getChildCount() - 1);
                    if (Size > PageSize) Size = PageSize;
                    switch (RequestId) {
                        case 0:
                            InsertSalesReportRows(StartIndex, Size);
                            break;
                        case 1:

                            break;
                        case 2:
                            break;

                        default:
                            break;
                    }
                }

            }
        });

        BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Copies the body's horizontal offset to the header so the column labels stay over
                // their columns.
                int scrollX = BodyHorizontalScroll.getScrollX();
                HeaderHorizontalScroll.setScrollX(scrollX);
            }
        });
    }

    /**
     * After the next layout pass, widens the last cell of every table row, and of the sticky
     * header, by the gap between the table width and the screen width. For example, a 900-pixel
     * table on a 1080-pixel screen gives each last cell 180 extra pixels.
     */
    private void SetTableWidth() {

        if (mTableLayout.getChildCount() == 1)
            return;
        mTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself so the widening runs only once per registration.
                    mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int mTableLayoutWidth = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());
                if (mTableLayoutWidth < Screenwidth) {
                    int diffWidth = Screenwidth - mTableLayoutWidth;
                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        TableRow rowView = (TableRow) mTableLayout.getChildAt(i);
                        View verView = rowView.getChildAt(rowView.getChildCount() - 1);
                        if (verView != null) {

                            int viewWidth = verView.getMeasuredWidth();
                            int viewHeight = verView.getMeasuredHeight();
                            verView.setLayoutParams(new TableRow.LayoutParams(viewWidth + diffWidth, viewHeight));

                        }
                    }
                    View verHeader = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    int viewWidth = verHeader.getMeasuredWidth();
                    int viewHeight = verHeader.getMeasuredHeight();
                    verHeader.setLayoutParams(new TableRow.LayoutParams(viewWidth + diffWidth, viewHeight));
                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();
                }


            }
        });
    }

    /**
     * Copies each measured column width from the table's header row to the matching sticky header
     * cell, but only when the two rows' total widths differ. It returns early when the table holds
     * only its header row.
     */
    private void SetHeaderWidth() {


        if (mTableLayout.getChildCount() == 1)
            return;
        TableRow rowView = (TableRow) mTableLayout.getChildAt(0);
        int mTableLayoutWidth = rowView.getMeasuredWidth();
        int mHeaderWidth = mRowHeader.getMeasuredWidth();

        if (mTableLayoutWidth != mHeaderWidth) {
            for (int i = 0; i < rowView.getChildCount(); i++) {
                View colView = rowView.getChildAt(i);
                int viewWidth = colView.getMeasuredWidth();
                int viewHeight = colView.getMeasuredHeight();
                mRowHeader.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(viewWidth, viewHeight));
            }
            mRowHeader.requestLayout();
        }


    }

    /**
     * Stores the display width in pixels; SetTableWidth compares the table against it.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    /**
     * Writes the picked date into the shared DialogHelper state for the field named by
     * DatePickerType. Android months are zero-based, so day 5 with month index 2 is shown as
     * "5/3/" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        switch (DialogHelper.DatePickerType) {
            case "From":
                DialogHelper.FromMonth = month;
                DialogHelper.FromDay = dayOfMonth;
                String sDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                DialogHelper.txFromDateValue.setText(sDate);
                // Picking a new start date copies its day and month into the end fields and clears
                // the shown end date, so the end must be picked again.
                DialogHelper.ToMonth = DialogHelper.FromMonth;
                DialogHelper.ToDay = DialogHelper.FromDay;
                DialogHelper.txToDateValue.setText("");
                break;
            case "To":
                DialogHelper.ToMonth = month;
                DialogHelper.ToDay = dayOfMonth;
                sDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                DialogHelper.txToDateValue.setText(sDate);
                break;
            default:
                break;
        }
    }

}
