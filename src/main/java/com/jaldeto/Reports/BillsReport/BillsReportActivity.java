/*
 * Shows a scrollable table of documents (customer code and name, date, number, type, amount,
 * currency) read from the local SQLite store through SQLiteTools, and can narrow it with criteria
 * that arrive as an EventBus message. onCreate looks up the views and loads unfiltered records
 * into multipleObjectHeaders. InsertSalesReport then builds a header row inside the table, a
 * separate floating header row mRowHeader, and up to PageSize data rows. Tapping a row stores its
 * DocTypes in mItemClicked and opens a detail screen chosen by document type. Filter and refresh
 * paths clear the shared list and table views before reloading, and EventBus registration lasts
 * from onCreate to onDestroy so FilterResult can receive criteria.
 */
package com.jaldeto.Reports.BillsReport;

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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnDateSetListener so the filter dialog's date pickers report back here; the picked
 * values are written into DialogHelper's static fields.
 */
public class BillsReportActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * WHERE-clause text built by FilterResult and passed to FilterStatisticalReportData; null
     * until the first filter arrives, and rebuilt from empty for each filter.
     */
    String Query;
    List<String> CardsList;
    ProgressBar progressBar;
    TextView ErrorMsg;
    int RetryCount = 2;
    /**
     * StartIndex is the position in multipleObjectHeaders of the next record to draw, and Size is
     * how many records the current batch draws, capped at PageSize; for example, 75 records give a
     * first batch with StartIndex 0 and Size 30.
     */
    int StartIndex = 0, Size = 0, PageSize = 30;
    /**
     * Header row kept outside the vertically scrolling table; it becomes visible once the body
     * scrolls, and SetHeaderWidth copies its column widths from the table's own header row.
     */
    TableRow mRowHeader;
    TableLayout mTableLayout;
    HorizontalScrollView HeaderHorizontalScroll;
    ScrollView mScrollView;
    RelativeLayout DataLayout;
    Context context;
    /**
     * Display width in pixels, filled by getScreenWidth and compared with the table width in
     * SetTableWidth.
     */
    int Screenwidth;
    DisplayMetrics displayMetrics;
    /**
     * Horizontal scroller of the table body; its X offset is mirrored onto HeaderHorizontalScroll
     * so the floating header moves with the columns.
     */
    HorizontalScrollView BodyHorizontalScroll;
    DialogHelper dialogHelper;
    Menu menu;
    /**
     * Mode codes for DialogHelper.showFilter; only SHOW_DATE is passed in this class.
     */
    public static final int SHOW_DOCTYPE = 0;
    public static final int SHOW_DATE = 1;
    /**
     * Record of the last tapped row; it stays null until a row is tapped, and while it is null
     * OpenItemDetails only shows a toast.
     */
    DocTypes mItemClicked;
    /**
     * All records from the last query, in cursor order; child 0 of mTableLayout is the in-table
     * header, so table child i+1 shows entry i.
     */
    ArrayList<DocTypes> multipleObjectHeaders;

    /**
     * Views must be looked up by DefineTableViews before the scroll listeners are attached and the
     * data is loaded, because both steps use those fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bills_report_layout);
        context = this;
        // Registered before any filter dialog can post, so FilterResult receives the criteria.
        EventBus.getDefault().register(this);
        getScreenWidth();
        DefineTableViews();
        getSupportActionBar().setTitle(getString(R.string.mnu_trnsctn_anltic_rep));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SetScrollViewListner();
        // The list is created before GetReportsData appends to it; the scroll listener tolerates
        // null until then.
        multipleObjectHeaders = new ArrayList<>();
        GetReportsData(false);
    }

    /**
     * Runs the query on the calling thread and appends every cursor row to multipleObjectHeaders
     * without clearing it first, so callers clear the list beforehand. The table is built only if
     * the list ends up non-empty. When IsFiltered is true, Query is used as the filter.
     */
    private void GetReportsData(boolean IsFiltered) {
        progressBar.setVisibility(View.VISIBLE);
        Cursor cursor;
        if (IsFiltered) {
            cursor = com.jaldeto.gen.SQLiteTools.FilterStatisticalReportData(Query);
        } else
            cursor = SQLiteTools.getStatisticalReportData();

        // A null cursor and a cursor with no rows both end in the same no-data toast.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DocTypes docTypes = new DocTypes();
                docTypes.setCUST_Code(cursor.getString(cursor.getColumnIndex("C_CODE")));
                docTypes.setC_NAME(cursor.getString(cursor.getColumnIndex("C_NAME")));
                docTypes.setDocType(cursor.getString(cursor.getColumnIndex("OP_TYPE")));
                docTypes.setDOC_NO(cursor.getString(cursor.getColumnIndex("DOC_NO")));
                docTypes.setDOC_SER(cursor.getString(cursor.getColumnIndex("DOC_SER")));
                // Stored dates are in ddMMyyyy form and are reformatted to dd/MM/yyyy for display;
                // FilterResult converts picked dates to yyyyMMdd and rearranges the stored ones to match.
                docTypes.setDOC_DATE(SQLiteTools.GetDateTimeOracleFormat(cursor.getString(cursor.getColumnIndex("DOC_DATE")),
                        "ddMMyyyy", "dd/MM/yyyy"));
                docTypes.setDOC_AMT(cursor.getString(cursor.getColumnIndex("NET_AMT")));
                docTypes.setOrder_cur(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                multipleObjectHeaders.add(docTypes);
            }
            cursor.close();
            if (multipleObjectHeaders.size() > 0)
                InsertSalesReport();
            else
                Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);
    }

    private void DefineTableViews() {
        mRowHeader = (TableRow) findViewById(R.id.header_row);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        DataLayout = (RelativeLayout) findViewById(R.id.data_layout);
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        // Stretching lets the columns share any spare width when the table is narrower than its
        // container.
        mTableLayout.setStretchAllColumns(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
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
                break;

            case R.id.menu_Details:
                OpenItemDetails();
                break;
            case R.id.menu_filter:
                ShowFilterDialog();
                break;
            case R.id.menu_Refresh:
                // Refresh resets the paging counters, empties the floating header and the record
                // list, and then reloads through RefreshData. That reload uses
                // GetReportsData(false), so any current filter is dropped even though Query keeps
                // its text.
                StartIndex = 0;
                Size = 0;
                if (mRowHeader.getChildCount() > 0) {
                    mRowHeader.removeAllViews();
                }
                mRowHeader.setVisibility(View.GONE);
                if (multipleObjectHeaders != null && multipleObjectHeaders.size() > 0)
                    multipleObjectHeaders.clear();
                RefreshData();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds two sets of header cells: tr becomes child 0 of mTableLayout, and mRowHeader gets its
     * own new views, because a view can belong to only one parent. After that it draws the first
     * batch of rows and reveals the data area.
     */
    private void InsertSalesReport() {
        TableRow tr;
        TextView TvHeader;
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.cus_id));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.cust_name_header));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.C_doc_date));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_doc_no));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_doc_type));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.imp_pln_amount));
        tr.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_crrncy));
        tr.addView(TvHeader);


        // For Header
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.cus_id));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.cust_name_header));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.C_doc_date));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_doc_no));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_doc_type));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.imp_pln_amount));
        mRowHeader.addView(TvHeader);
        TvHeader = new TableTextView(context, TableTextView.TextHeaderType);
        TvHeader.setText(getString(R.string.tv_crrncy));
        mRowHeader.addView(TvHeader);

        mTableLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // The first batch is capped at PageSize: 75 records give Size 30, and 12 records give Size
        // 12. StartIndex is 0 here because every load path resets it or starts with it at 0.
        Size = multipleObjectHeaders.size();
        if (Size > PageSize)
            Size = PageSize;
        InsertSalesReportRows(StartIndex, Size);
        DataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends iSize rows taken from multipleObjectHeaders, starting at iStartIndex. The caller
     * must keep iStartIndex + iSize within the list size, or get throws IndexOutOfBoundsException.
     * Each row carries its record as a tag so the click handler can recover it.
     */
    private void InsertSalesReportRows(int iStartIndex, int iSize) {
        TextView TvDetails;
        for (int i = 0; i < iSize; i++) {

            final DocTypes docTypes = multipleObjectHeaders.get(iStartIndex);

            final TableRow tr = new TableRow(context);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            // The tag is the only link from a row view back to its DocTypes record; the click
            // handler reads it.
            tr.setTag(docTypes);

            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText("" + docTypes.getCUST_Code());
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText(docTypes.getC_NAME());
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText(docTypes.getDOC_DATE());
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText(docTypes.getDOC_NO());
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            // The stored type code is shown as its display name from GetDocTypeName rather than as
            // the raw code.
            TvDetails.setText(com.jaldeto.gen.SQLiteTools.GetDocTypeName(docTypes.getDocType()));
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText(docTypes.getDOC_AMT());
            tr.addView(TvDetails);
            TvDetails = new TableTextView(context, TableTextView.TextDetailType);
            TvDetails.setText(docTypes.getOrder_cur());
            tr.addView(TvDetails);


            mTableLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // Advances through the list so each loop pass takes the next record.
            iStartIndex++;

            // This listener is replaced on every loop pass with an identical one, so one remains;
            // tapping the floating header clears the highlight from the cells of every body row.
            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View v;
                    // Index 0 is the in-table header row, so the reset starts at 1 to leave the
                    // header's look unchanged.
                    for (int i = 1; i <= mTableLayout.getChildCount(); i++) {
                        v = mTableLayout.getChildAt(i);
                        if (v instanceof TableRow && i != 0) {
                            for (int j = 0; j < ((TableRow) v).getChildCount(); j++) {
                                ((TableRow) v).getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }
                }
            });

            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the highlight from every body row (index 0, the header, is skipped),
                    // highlights the cells of the tapped row, and then opens its details.
                    int count = mTableLayout.getChildCount();
                    for (int i = 1; i < count; i++) {
                        View child = mTableLayout.getChildAt(i);
                        if (child instanceof TableRow && i != 0) {
                            for (int j = 0; j < ((TableRow) child).getChildCount(); j++) {
                                ((TableRow) child).getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }
                    for (int j = 0; j < tr.getChildCount(); j++) {
                        // The view passed to onClick is this same row tr, so the cast always
                        // succeeds.
                        ((TableRow) view).getChildAt(j).setBackgroundResource(R.drawable.table_row_foucs);
                    }
                    // Remembering the record lets the Details menu item reopen the same document
                    // later.
                    mItemClicked = (DocTypes) tr.getTag();
                    OpenItemDetails();
                }
            });
        }
    }

    /**
     * Unregistering pairs with the register call in onCreate; without it EventBus would keep a
     * reference to the destroyed activity and keep delivering filter events to it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Document type "6" opens VoucherDetailActivity with number, series and customer; every other
     * type opens BillsDetailsReport with the full bill fields, started for a result with request
     * code 90.
     */
    private void OpenItemDetails() {
        if (mItemClicked != null) {
            if (mItemClicked.getDocType().equalsIgnoreCase("6")) {
                Intent intent = new Intent(context, VoucherDetailActivity.class);
                intent.putExtra("Doc_No", mItemClicked.getDOC_NO());
                intent.putExtra("Doc_ser", mItemClicked.getDOC_SER());
                intent.putExtra("custName", mItemClicked.getC_NAME());
                intent.putExtra("CUST_Code", mItemClicked.getCUST_Code());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, BillsDetailsReport.class);
                intent.putExtra("bill_serial", mItemClicked.getDOC_NO());
                intent.putExtra("bill_no", mItemClicked.getDOC_NO());
                intent.putExtra("bill_ser", mItemClicked.getDOC_SER());
                intent.putExtra("bill_date", mItemClicked.getDOC_DATE());
                intent.putExtra("bill_cur", mItemClicked.getOrder_cur());
                intent.putExtra("bill_total", mItemClicked.getDOC_AMT());
                intent.putExtra("custName", mItemClicked.getC_NAME());
                intent.putExtra("CUST_Code", mItemClicked.getCUST_Code());
                intent.putExtra("reqId", mItemClicked.getDocType());
                intent.putExtra("DocType", mItemClicked.getDocType());
                // Title shown by the detail screen, made as the type name, " - ", and the document
                // number.
                intent.putExtra("screenName", com.jaldeto.gen.SQLiteTools.GetDocTypeName(mItemClicked.getDocType()) + " - " + mItemClicked.getDOC_NO());
                startActivityForResult(intent, 90);
            }
        } else
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created and set to date mode only on the first call; later calls just show the
     * same instance again.
     */
    private void ShowFilterDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(this);
            dialogHelper.showFilter(SHOW_DATE);
        }
        dialogHelper.show();
    }

    /**
     * Handles only messages whose activity type is 1. If the customer range, document type,
     * document-number range, posted status and date range are all the "-1" sentinel, it returns and the
     * current table stays as it is. Otherwise it clears the list and table, builds Query from the
     * criteria that are set, and reloads filtered data.
     */
    @Subscribe
    public void FilterResult(FilterCriteriaEventBus filterCriteriaEventBus) {
        if (filterCriteriaEventBus.getActivityType() == SHOW_DATE) {

            // The date range is part of this all-empty check as well.
            if (filterCriteriaEventBus.getToNo().equalsIgnoreCase("-1")
                    && filterCriteriaEventBus.getDocType().equalsIgnoreCase("-1")
                    && filterCriteriaEventBus.getToDocVisitNo().equalsIgnoreCase("-1")
                    && filterCriteriaEventBus.getPostedStatus().equalsIgnoreCase("-1")
                    && filterCriteriaEventBus.getToDate().equalsIgnoreCase("-1"))
                return;

            // Query starts empty on every filter, so conditions from an earlier filter never carry
            // over.
            Query = "";
            multipleObjectHeaders.clear();
            Reset();

            // Quoted values have embedded single quotes doubled so they stay inside the SQL literal
            if (!filterCriteriaEventBus.getToNo().equalsIgnoreCase("-1"))
                Query += " C_CODE between '" + String.valueOf(filterCriteriaEventBus.getFromNo()).replace("'", "''") + "' and '" + filterCriteriaEventBus.getToNo().replace("'", "''") + "'";
            if (!filterCriteriaEventBus.getDocType().equalsIgnoreCase("-1")) {
                // " AND " is added only when a condition is already present. For example,
                // customers 100 to 200 plus type 3 give " C_CODE between '100' and '200' AND
                // OP_TYPE =3": the view's OP_TYPE is a number, so the type code goes in as one.
                if (Query.toString().trim().length() > 0)
                    Query += " AND OP_TYPE =" + Integer.parseInt(filterCriteriaEventBus.getDocType());
                else
                    Query += "OP_TYPE =" + Integer.parseInt(filterCriteriaEventBus.getDocType());
            }
            if (!filterCriteriaEventBus.getPostedStatus().equalsIgnoreCase("-1")) {
                if (Query.toString().trim().length() > 0)
                    Query += " AND POSTED =" + DatabaseUtils.sqlEscapeString(filterCriteriaEventBus.getPostedStatus());
                else
                    Query += " POSTED =" + DatabaseUtils.sqlEscapeString(filterCriteriaEventBus.getPostedStatus());
            }
            if (!filterCriteriaEventBus.getToDocVisitNo().equalsIgnoreCase("-1")) {
                // Both ends of the document-number range are escaped with sqlEscapeString, so each
                // one goes into the SQL as a quoted literal.
                if (Query.toString().trim().length() > 0)
                    Query += " AND DOC_NO between " + DatabaseUtils.sqlEscapeString(String.valueOf(filterCriteriaEventBus.getFromDocVisitNo())) + " and " + DatabaseUtils.sqlEscapeString(String.valueOf(filterCriteriaEventBus.getToDocVisitNo()));
                else
                    Query += " DOC_NO between " + DatabaseUtils.sqlEscapeString(String.valueOf(filterCriteriaEventBus.getFromDocVisitNo())) + " and " + DatabaseUtils.sqlEscapeString(String.valueOf(filterCriteriaEventBus.getToDocVisitNo()));
            }
            if (!filterCriteriaEventBus.getToDate().equalsIgnoreCase("-1")) {
                String DateFrom = SQLiteTools.GetDateTimeOracleFormat(filterCriteriaEventBus.getFromDate(), "dd/MM/yyyy", "yyyyMMdd");
                String DateTo = SQLiteTools.GetDateTimeOracleFormat(filterCriteriaEventBus.getToDate(), "dd/MM/yyyy", "yyyyMMdd");
                if (Query.toString().trim().length() > 0)
                    Query += " AND substr(DOC_DATE,5,4)||substr(DOC_DATE,3,2)||substr(DOC_DATE,1,2) between " + DatabaseUtils.sqlEscapeString(DateFrom) + " and " + DatabaseUtils.sqlEscapeString(DateTo);
                else
                    Query += " substr(DOC_DATE,5,4)||substr(DOC_DATE,3,2)||substr(DOC_DATE,1,2) between " + DatabaseUtils.sqlEscapeString(DateFrom) + " and " + DatabaseUtils.sqlEscapeString(DateTo);
            }

            // Reloads with Query as the filter; the list was already emptied above, so only
            // matching records are shown.
            GetReportsData(true);
        }
    }

    /**
     * Clears the paging counters and all table and header views, hides the data area and shows the
     * progress bar. It does not reload anything; FilterResult loads afterwards.
     */
    private void Reset() {
        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);
        if (mTableLayout.getChildCount() > 0)
            mTableLayout.removeAllViews();
        if (mRowHeader.getChildCount() > 0) {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
        }
    }

    /**
     * Does the same clearing as Reset and then loads the unfiltered data again.
     */
    private void RefreshData() {
        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);
        if (mTableLayout.getChildCount() > 0)
            mTableLayout.removeAllViews();
        if (mRowHeader.getChildCount() > 0) {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
        }
        GetReportsData(false);
    }

    /**
     * The vertical listener shows the floating header once the body has scrolled down and lines up
     * its column widths. When the bottom is reached, it works out and draws the next batch. The horizontal
     * listener keeps the header's X offset equal to the body's.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Skips all work before any data is loaded, which also avoids a header-width step
                // on an empty table.
                if (multipleObjectHeaders == null || multipleObjectHeaders.size() == 0)
                    return;
                if (mScrollView.getScrollY() > 0) {
                    mRowHeader.setVisibility(View.VISIBLE);
                    SetHeaderWidth();
                }
                // The ScrollView's last child is its content, so diff is 0 exactly when the
                // content bottom meets the viewport bottom.
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
                if (diff == 0) {
                    // For example, a table with 31 children (the header plus 30 rows) and 75
                    // records gives StartIndex 30 and Size 45, which is then capped to 30.
                    StartIndex = mTableLayout.getChildCount() - 1;
                    Size = multipleObjectHeaders.size() - (mTableLayout.getChildCount() - 1);
                    if (Size > PageSize)
                        Size = PageSize;
                    InsertSalesReportRows(StartIndex, Size);
                }
            }
        });

        BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = BodyHorizontalScroll.getScrollX();
                HeaderHorizontalScroll.setScrollX(scrollX);
            }
        });
    }

    /**
     * If the laid-out table is narrower than the screen, widens the last cell of every table row
     * and of mRowHeader by the shortfall. For example, a 1080 px screen and a 900 px table give a
     * margin of 180, so a 150 px last cell becomes 330 px. A table holding only the header row is
     * left alone.
     */
    private void SetTableWidth() {
        if (mTableLayout.getChildCount() == 1)
            return;
        // Measured sizes are only known after layout, so the work waits for the global layout
        // pass. The listener is removed on API 16 and later so it runs once; on older versions it
        // stays attached.
        mTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());
                if (width < Screenwidth) {
                    int margin = Screenwidth - width;

                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        // Every child of mTableLayout is added as a TableRow, so this cast holds.
                        TableRow tableRow = (TableRow) mTableLayout.getChildAt(i);
                        View view = tableRow.getChildAt(tableRow.getChildCount() - 1);
                        if (view != null) {
                            int w = view.getMeasuredWidth();
                            int h = view.getMeasuredHeight();
                            view.setLayoutParams(new TableRow.LayoutParams(w + margin, h));
                        }
                    }

                    View view = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    int w = view.getMeasuredWidth();
                    int h = view.getMeasuredHeight();
                    view.setLayoutParams(new TableRow.LayoutParams(w + margin, h));

                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();

                }
            }
        });
    }

    /**
     * Copies the measured width of each cell in the table's own header row (child 0) onto the
     * matching cell of mRowHeader, so the floating titles sit over their columns. It does this
     * only when the two rows' total widths differ, and skips a table that holds nothing but the
     * header.
     */
    private void SetHeaderWidth() {

        if (mTableLayout.getChildCount() == 1)
            return;
        TableRow tableRow = (TableRow) mTableLayout.getChildAt(0);
        int TableRowWidth = tableRow.getMeasuredWidth();
        int HeaderRowWidth = mRowHeader.getMeasuredWidth();
        if (TableRowWidth != HeaderRowWidth) {
            for (int i = 0; i < tableRow.getChildCount(); i++) {
                View view = tableRow.getChildAt(i);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                // Relies on mRowHeader having at least as many cells as the table header row; both
                // get seven cells in InsertSalesReport.
                mRowHeader.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(w, h));
            }
            mRowHeader.requestLayout();
        }

    }

    /**
     * Reads the display width once at start-up; SetTableWidth compares the table against it.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DialogHelper.DatePickerType says which field the dialog is editing. DatePicker months
        // are 0-based, so the displayed text adds 1; day 5 with month index 2 is shown as 5/3
        // followed by the year, without zero padding.
        switch (DialogHelper.DatePickerType) {
            case "From":
                DialogHelper.FromMonth = month;
                DialogHelper.FromDay = day;
                DialogHelper.txFromDateValue.setText((day) + "/" + (month + 1) + "/" + year);
                // Picking a From date copies its month and day into the To fields and clears the
                // To text, so the user has to pick the end date again.
                DialogHelper.ToMonth = DialogHelper.FromMonth;
                DialogHelper.ToDay = DialogHelper.FromDay;
                DialogHelper.txToDateValue.setText("");
                break;
            case "To":
                DialogHelper.ToMonth = month;
                DialogHelper.ToDay = day;
                DialogHelper.txToDateValue.setText((day) + "/" + (month + 1) + "/" + year);
                break;
        }
    }
}
