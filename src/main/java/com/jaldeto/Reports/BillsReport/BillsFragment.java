/*
 * Shows a scrollable table of documents (customer code, name, date, number, type, amount,
 * currency) read from the local SQLite report query, and lets the user open one document's details
 * or filter the list. onCreateView binds the views, registers with the default EventBus and calls
 * GetReportsData. GetReportsData fills multipleObjectHeaders from a cursor and hands off to
 * InsertSalesReport, which builds the title rows and the first page of at most PageSize rows. The
 * filter dialog posts a FilterCriteriaEventBus event, and FilterResult turns it into a condition
 * string in Query, clears the table through Reset and reloads with that condition. A separate
 * title row outside the vertical scroll is kept in line with the body's column widths and
 * horizontal scroll, and StartIndex, Size and PageSize are paging state shared by these methods.
 */
package com.jaldeto.Reports.BillsReport;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.jaldeto.Reports.VisitReports.VisitReportActivity;
import com.jaldeto.Utils.DialogHelper;
import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws before any
 * view is created.
 */
public class BillsFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private  OnFragmentInteractionListener mListener;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton fabVisitsRport;
    private FloatingActionButton fabBillsReport;
    private View rootView;
    TextView ErrorMsg;
    Context context;
    Menu menu;
    List<String> CardsList;
    /**
     * Item of the row last tapped, recovered from that row's tag by its click listener and read by
     * OpenItemDetails; stays null until a row is tapped.
     */
    DocTypes mItemClicked;

    public BillsFragment() {
        // Required empty public constructor
    }

    /**
     * Activity-type codes: ShowFilterDialog opens the dialog with SHOW_DATE, and FilterResult
     * reacts only to events carrying SHOW_DATE, so other filter events on the shared bus are
     * ignored here.
     */
    public static final  int SHOW_DOCTYPE = 0;
    public static final  int SHOW_DATE = 1;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BillsFragment.
     */
    public static BillsFragment newInstance(String param1, String param2) {
        BillsFragment fragment = new BillsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's Details, Refresh and filter menu items would never reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

         rootView = inflater.inflate(R.layout.bills_report_layout, container, false);
        // Cached activity used for building views, toasts and intents; it is only valid while the
        // fragment is attached.
        context=getActivity();
        // Registration lets FilterResult receive FilterCriteriaEventBus events posted by the
        // filter dialog.
        EventBus.getDefault().register(this);

        // Screen width and view lookups must come before SetScrollViewListner and GetReportsData,
        // which dereference those fields.
        getScreenWidth();
        DefineTableViews();

        SetScrollViewListner();
        // The list must exist before GetReportsData appends into it; a fresh list is made on every
        // view creation.
        multipleObjectHeaders=new ArrayList< DocTypes >();
        GetReportsData(false);

        return rootView;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_Details:
              OpenItemDetails();


                return true;

            case R.id.menu_Refresh:
                // GetReportsData appends to multipleObjectHeaders instead of replacing it, so the
                // list and the floating title cells are cleared first; otherwise every refresh
                // would duplicate the rows.
                StartIndex = 0;
                Size = 0;
                if (mRowHeader.getChildCount() > 0)
                    mRowHeader.removeAllViews();
                mRowHeader.setVisibility(View.GONE);
                if (multipleObjectHeaders != null && multipleObjectHeaders.size() > 0)
                    multipleObjectHeaders.clear();
                RefreshData();
                return true;

            case R.id.menu_filter:
                ShowFilterDialog();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Document type "6" opens VoucherDetailActivity with number, series and customer. Every other
     * type opens BillsDetailsReport for result with request code 90 and a title made of the type
     * name, " - " and the document number, for example the type name followed by " - 1234". The
     * type is compared as a string, ignoring case.
     */
    private void OpenItemDetails(){
        if(mItemClicked!=null){
            if(mItemClicked.getDocType().equalsIgnoreCase("6")){
                Intent goToDetails= new Intent(context, VoucherDetailActivity.class);
                goToDetails.putExtra("Doc_No",mItemClicked.getDOC_NO());
                goToDetails.putExtra("Doc_ser",mItemClicked.getDOC_SER());
                goToDetails.putExtra("custName",mItemClicked.getC_NAME());
                goToDetails.putExtra("CUST_Code",mItemClicked.getCUST_Code());
               startActivity(goToDetails);
            }
        else {
                Intent goToDetails = new Intent(context, BillsDetailsReport.class);
                goToDetails.putExtra("bill_serial", mItemClicked.getDOC_NO());
                goToDetails.putExtra("bill_no", mItemClicked.getDOC_NO());
                goToDetails.putExtra("bill_ser", mItemClicked.getDOC_SER());
                goToDetails.putExtra("bill_date", mItemClicked.getDOC_DATE());
                goToDetails.putExtra("bill_cur", mItemClicked.getOrder_cur());
                goToDetails.putExtra("bill_total", mItemClicked.getDOC_AMT());
                goToDetails.putExtra("custName", mItemClicked.getC_NAME());
                goToDetails.putExtra("CUST_Code", mItemClicked.getCUST_Code());
                goToDetails.putExtra("reqId", mItemClicked.getDocType());
                goToDetails.putExtra("DocType", mItemClicked.getDocType());
                goToDetails.putExtra("screenName", SQLiteTools.GetDocTypeName(mItemClicked.getDocType()) + " - " + mItemClicked.getDOC_NO());
                startActivityForResult(goToDetails, 90);
            }
        }
        else {
            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created once, on first use; showFilter(SHOW_DATE) runs only at that moment, and later calls
     * reuse the same instance and only call show().
     */
    DialogHelper dialogHelper;
    private void ShowFilterDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(context);
            dialogHelper.showFilter(SHOW_DATE);
        }
         dialogHelper.show();
    }

    /* This Method will refresh data on the screen
     */
    private void RefreshData(){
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
     * IsFilterActive selects the filtered query using the Query field, otherwise the full report
     * query. Each cursor row becomes one DocTypes, with DOC_DATE converted from the stored
     * ddMMyyyy form to dd/MM/yyyy for display, and the items are appended in cursor order.
     */
    private void GetReportsData(boolean IsFilterActive){
        progressBar.setVisibility(View.VISIBLE);
        Cursor cursor;
        if (IsFilterActive) {
            cursor = SQLiteTools.FilterStatisticalReportData(Query);
        }
        else {
            cursor = SQLiteTools.getStatisticalReportData();}

        // A null cursor and an empty result both end in the same no-data toast, and the table is
        // left as it was.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DocTypes type = new DocTypes();
                type.setCUST_Code(cursor.getString(cursor.getColumnIndex("C_CODE")));
                type.setC_NAME(cursor.getString(cursor.getColumnIndex("C_NAME")));
                type.setDocType(cursor.getString(cursor.getColumnIndex("OP_TYPE")));
                type.setDOC_NO(cursor.getString(cursor.getColumnIndex("DOC_NO")));
                type.setDOC_SER(cursor.getString(cursor.getColumnIndex("DOC_SER")));
                String DocDate = SQLiteTools.GetDateTimeOracleFormat(cursor.getString(cursor.getColumnIndex("DOC_DATE")), "ddMMyyyy", "dd/MM/yyyy");

                type.setDOC_DATE(DocDate);
                type.setDOC_AMT(cursor.getString(cursor.getColumnIndex("NET_AMT")));
                type.setOrder_cur(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                multipleObjectHeaders.add(type);
            }
            cursor.close();
            // The table, including its title rows, is built only when at least one item was read.
            if (multipleObjectHeaders.size() > 0) {
               InsertSalesReport();
            } else
                Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();

        // Reached on every path, so the spinner never stays visible after a load.
        progressBar.setVisibility(View.GONE);


    }






    /**
     * View references bound once in DefineTableViews and shared by the layout and scroll helpers.
     */
    ScrollView mScrollView;
    TableRow mRowHeader;
    TableLayout    mTableLayout;
    ProgressBar progressBar;
    HorizontalScrollView HeaderHorizontalScroll;
    HorizontalScrollView BodyHorizontalScroll;
    DisplayMetrics displayMetrics;
    /**
     * Window width in pixels, used by SetTableWidth to decide how much to widen the last column.
     */
    int Screenwidth;
    /**
     * Every item read from the cursor. The table shows a window of it: table child 0 is the
     * in-table title row, so data child i holds item i-1 when rows were inserted from index 0.
     */
    ArrayList< DocTypes > multipleObjectHeaders;
    int RetryCount=2;
    /**
     * The vertical listener reveals the floating title row once the body is scrolled off the top
     * and aligns its widths, and at the very bottom it computes the next page bounds. The
     * horizontal listener mirrors the body's horizontal offset onto the title row.
     */
    private void SetScrollViewListner(){
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Before any data is loaded there is nothing to align or page.
                if(multipleObjectHeaders==null||multipleObjectHeaders.size()==0)
                    return;

                if(mScrollView.getScrollY()>0){
                    mRowHeader.setVisibility(View.VISIBLE);
                    SetHeaderWidth();
                }
                // Content bottom minus (visible height plus scroll offset) is zero only when the
                // viewport's lower edge meets the content's end; for example bottom 2000, height
                // 800 and scrollY 1200 give 0.
                int diff = (mScrollView.getChildAt(mScrollView.getChildCount() - 1)
                        .getBottom() - (mScrollView.getHeight()
                        + mScrollView.getScrollY()));

                // Reached the bottom: compute and draw the next page
                if (diff == 0) {
                    // Subtracting one skips the in-table title row, so this is the count of data
                    // rows shown and therefore the list index of the next item. With 31 children
                    // and 75 items, StartIndex is 30 and Size is 45, capped to 30.
                    StartIndex = mTableLayout.getChildCount()-1;
                    Size=multipleObjectHeaders.size()-(mTableLayout.getChildCount()-1);
                    if(Size>PageSize)
                        Size=PageSize;
                    InsertSalesReportRows(StartIndex,Size);
                }
            }

        });
        BodyHorizontalScroll.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The title row lives in its own HorizontalScrollView, so without copying
                        // this offset its columns would drift away from the body's.
                        int scrollX = BodyHorizontalScroll.getScrollX();
                        HeaderHorizontalScroll.setScrollX(scrollX);
                    }
                });
    }


    /**
     * When the laid-out table is narrower than the screen, the gap is added to the last cell of
     * every row and of the floating title row; for example a 1080 px screen and a 900 px table
     * widen the last column by 180 px. With only the title row present there is nothing to do.
     */
    private void SetTableWidth(){

        if(mTableLayout.getChildCount()==1)
            return;

        mTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // removeOnGlobalLayoutListener exists only from API 16, so on newer
                        // devices the width adjustment runs once; on older ones the listener stays
                        // registered.
                        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN){
                            mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int mTableLayoutWidth=mTableLayout.getWidth();

                        Log.e("mTableLayoutWidth",""+mTableLayout.getWidth());
                        if(mTableLayoutWidth<Screenwidth){
                            int width= Screenwidth-mTableLayoutWidth;
                             for(int i=0;i< mTableLayout.getChildCount();i++){
                                 TableRow mrow=(TableRow)mTableLayout.getChildAt(i);
                                 View mTextView = mrow.getChildAt(mrow.getChildCount()-1);
                                 if(mTextView!=null){
                                     int oldWidth = mTextView.getMeasuredWidth();
                                     int height = mTextView.getMeasuredHeight();
                                     mTextView.setLayoutParams(new TableRow.LayoutParams(oldWidth + width, height));
                                 }
                             }
                            // The floating title row gets the same extra width so its last column
                            // stays over the widened body column.
                            View mTextView = mRowHeader.getChildAt(mRowHeader.getChildCount()-1);
                            int oldWidth = mTextView.getMeasuredWidth();
                            int height = mTextView.getMeasuredHeight();
                            mTextView.setLayoutParams(new TableRow.LayoutParams(oldWidth + width, height));
                            mTableLayout.invalidate();
                            mTableLayout.requestLayout();
                        }

                    }
                });


    }
    /**
     * Copies the measured width and height of each cell in the table's first row (the in-table
     * title row) onto the matching cell of mRowHeader, so the floating titles sit over their
     * columns. This runs only when the two rows' total widths differ, and it relies on both rows
     * having the same cell count.
     */
    private void SetHeaderWidth(){


        if(mTableLayout.getChildCount()==1)
            return;

        TableRow tableRow= (  TableRow ) mTableLayout.getChildAt(0);
        if (tableRow.getMeasuredWidth() != mRowHeader.getMeasuredWidth() ) {
            for (int i = 0; i < tableRow.getChildCount(); i++) {
                View mTableCell = tableRow.getChildAt(i);
                int width = mTableCell.getMeasuredWidth();
                int height = mTableCell.getMeasuredHeight();
                View mHeaderCell = mRowHeader.getChildAt(i);
                mHeaderCell.setLayoutParams(new TableRow.LayoutParams(  width, height  ));
            }

            mRowHeader.requestLayout();
        }
    }

    /**
     * widthPixels of the default display, i.e. the full window width, not the fragment's own
     * width.
     */
    private void getScreenWidth(){
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;

    }
    RelativeLayout DataLayout;

    private void DefineTableViews(){
        mRowHeader=(TableRow)rootView.findViewById(R.id.header_row);// is an object of TableRow
        mScrollView=(ScrollView)rootView.findViewById(R.id.scroll);
        DataLayout=(RelativeLayout)rootView.findViewById(R.id.data_layout);
        mTableLayout=(TableLayout)rootView.findViewById(R.id.table_layout);

        // Lets columns expand to share the table width when the content is narrower than it.
        mTableLayout.setStretchAllColumns(true);

        progressBar=(ProgressBar)rootView.findViewById(R.id.progressbar);
        ErrorMsg=(TextView)rootView.findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView)rootView. findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView)rootView. findViewById(R.id.horizontal_scrollview);

    }

     /**
      * Builds two sets of title cells: one row added as table child 0, so the table sizes its
      * columns with it, and the floating mRowHeader that SetHeaderWidth later resizes. Then it
      * inserts the first page, with Size = min(list size, PageSize): 45 items give 30 rows and 12
      * items give 12. StartIndex is 0 here on every path shown.
      */
     private void InsertSalesReport(){


         TableRow tr = new TableRow(context);

         tr.setLayoutParams(new TableRow.LayoutParams(
                 TableRow.LayoutParams.MATCH_PARENT,
                 TableRow.LayoutParams.MATCH_PARENT));

         TableTextView tv = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tv.setText(getString(R.string.cus_id));
         tr.addView(tv);

         tv = new TableTextView(context,TableTextView.TextHeaderType, 1);
         tv.setText(getString(R.string.cust_name_header));
         tr.addView(tv);

         tv = new TableTextView(context,TableTextView.TextHeaderType, 1);

         tv.setText(getString(R.string.C_doc_date));
         tr.addView(tv);

         tv = new TableTextView(context,TableTextView.TextHeaderType, 1);
         tv.setText(getString(R.string.tv_doc_no));
         tr.addView(tv);

         tv = new TableTextView(context,TableTextView.TextHeaderType, 1);

         tv.setText(getString(R.string.tv_doc_type));
         tr.addView(tv);

         tv = new TableTextView(context,TableTextView.TextHeaderType, 1);

         tv.setText(getString(R.string.imp_pln_amount));
         tr.addView(tv);

         tv = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tv.setText(getString(R.string.tv_crrncy));
         tr.addView(tv);

         // Second set of title cells, for the floating header that becomes visible once the body
         // is scrolled.
         TableTextView tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.cus_id));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.cust_name_header));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.C_doc_date));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.tv_doc_no));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.tv_doc_type));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.imp_pln_amount));
         mRowHeader.addView(tvHeader);

         tvHeader = new TableTextView(context, TableTextView.TextHeaderType, 1);
         tvHeader.setText(getString(R.string.tv_crrncy));
         mRowHeader.addView(tvHeader);


         // Added first, so data rows always start at table index 1, which the click handlers and
         // the page-bound computation assume.
         mTableLayout.addView(tr, new TableLayout.LayoutParams(
                 TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
         Size = multipleObjectHeaders.size();
         if (Size > PageSize)
             Size = PageSize;
         InsertSalesReportRows(StartIndex,Size);
         DataLayout.setVisibility(View.VISIBLE);
     }

    /**
     * Appends Size rows from list index StartIndex onward. The parameters shadow the fields of the
     * same name, so advancing StartIndex here leaves the field unchanged. StartIndex + Size must
     * not exceed the list size, or get throws IndexOutOfBoundsException.
     */
    private void InsertSalesReportRows(int StartIndex,int Size){
        int Index=0;
        while(Index<Size){
            final DocTypes type=multipleObjectHeaders.get(StartIndex);
            final TableRow tr;
            tr = new TableRow(context);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            // The tag carries the row's DocTypes, so the click listener recovers the item without
            // any index arithmetic.
            tr.setTag(type);
            TableTextView tv = new TableTextView(context, TableTextView.TextDetailType);
            // String concatenation turns a null customer code into the text "null" instead of
            // throwing.
            tv.setText("" + type.getCUST_Code());
            tr.addView(tv);
            tv = new TableTextView(context, TableTextView.TextDetailType);
            tv.setText(type.getC_NAME());
            tr.addView(tv);

            tv = new TableTextView(context, TableTextView.TextDetailType);
            tv.setText(type.getDOC_DATE());
            tr.addView(tv);

            tv = new TableTextView(context, TableTextView.TextDetailType);
            tv.setText(type.getDOC_NO());
            tr.addView(tv);

            tv = new TableTextView(context, TableTextView.TextDetailType);
            // The raw OP_TYPE code is shown through its display name from GetDocTypeName.
            tv.setText(SQLiteTools.GetDocTypeName(type.getDocType()));
            tr.addView(tv);

            tv = new TableTextView(context, TableTextView.TextDetailType);
            tv.setText(type.getDOC_AMT());
            tr.addView(tv);

            tv = new TableTextView(context, TableTextView.TextDetailType);
            tv.setText(type.getOrder_cur());
            tr.addView(tv);



            mTableLayout.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            StartIndex=StartIndex+1;
            Index=Index+1;

            // Each inserted row sets a new listener on mRowHeader, replacing the previous one;
            // clicking the title row clears the highlight of every data row.
            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting at 1 skips the in-table title row; at j equal to the child count
                    // getChildAt returns null, which fails the instanceof test, so that pass does
                    // nothing.
                    for (int j = 1; j <= mTableLayout.getChildCount(); j++) {
                        View v = mTableLayout.getChildAt(j);
                        if (v instanceof TableRow && j != 0) {
                            for (int k = 0; k < ((TableRow) v).getChildCount(); k++) {
                                ((TableRow) v).getChildAt(k).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }
                }
            });


            // One tap both selects and navigates: all highlights are cleared, this row's cells get
            // the focus background, the row's item is stored and its details are opened at once.
            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear the highlight of all data rows, then highlight the clicked one
                    for (int j = 1; j <  mTableLayout.getChildCount(); j++) {
                        View v =  mTableLayout.getChildAt(j);
                        if ( v instanceof TableRow && j != 0) {
                            for (int k = 0; k < ((TableRow) v).getChildCount(); k++) {
                                ((TableRow) v).getChildAt(k).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }

                    for (int j = 0; j < tr.getChildCount(); j++) {
                              ((TableRow) view).getChildAt(j).setBackgroundResource(R.drawable.table_row_foucs);
                    }
                    mItemClicked = (DocTypes)  tr.getTag();
                    OpenItemDetails();
                }
            });
        }

    }


    /**
     * Wires two floating buttons that open the visits report and the bills report activities; both
     * buttons must be bound before this is called.
     */
    private void SetOnVuClickListener() {
        fabVisitsRport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), VisitReportActivity.class);
                startActivity(mainIntent);
            }
        });

        fabBillsReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), BillsReportActivity.class);
                startActivity(mainIntent);
            }
        });
    }



    /**
     * Forwards the Uri to the host only while it is attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails fast with a RuntimeException naming the context when the host does not implement the
     * listener.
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
    // Important Variables
    int StartIndex = 0;
    /**
     * StartIndex is the list index of the next item to show, Size is the number of rows in the
     * current page, and PageSize caps a page at 30 rows.
     */
    int Size = 0;
    int PageSize = 30;
    int RequestId;

    /**
     * Condition text built by FilterResult and passed to FilterStatisticalReportData; it is
     * rebuilt from empty on every accepted filter event.
     */
    String Query;
    /**
     * "-1" marks a criterion left unset, and if all five are unset the event is ignored and the
     * table is left untouched. Otherwise the list and table are cleared and each set criterion is
     * appended, joined by AND only when Query already has text; for example doc type 3 and posted
     * 1 give "OP_TYPE =3 AND POSTED =1".
     */
    @Subscribe
    public  void FilterResult(FilterCriteriaEventBus criteriaEventBus){
        if(criteriaEventBus.getActivityType()==SHOW_DATE){
            if (criteriaEventBus.getToNo().equalsIgnoreCase("-1")
                    && criteriaEventBus.getDocType().equalsIgnoreCase("-1")
                    && criteriaEventBus.getToDocVisitNo().equalsIgnoreCase("-1")
                    && criteriaEventBus.getPostedStatus().equalsIgnoreCase("-1")
                    && criteriaEventBus.getToDate().equalsIgnoreCase("-1"))
                return;
            Query="";
            multipleObjectHeaders.clear();
            Reset();
            if (!criteriaEventBus.getToNo().equalsIgnoreCase("-1")) {
                // Both customer-code bounds go through sqlEscapeString, so they are always quoted
                // string literals, unlike the later criteria, which go through sqlValue; a bound
                // of 100 becomes '100'.
                Query = Query + " C_CODE between " + DatabaseUtils.sqlEscapeString(String.valueOf(criteriaEventBus.getFromNo())) + " and " + DatabaseUtils.sqlEscapeString(String.valueOf(criteriaEventBus.getToNo()));
            }
            if (!criteriaEventBus.getDocType().equalsIgnoreCase("-1")) {
                    if (Query.toString().trim().length() > 0) {
                        Query = Query + " AND OP_TYPE =" + sqlValue(criteriaEventBus.getDocType());
                    }else
                        Query=Query+"OP_TYPE ="+sqlValue(criteriaEventBus.getDocType());
            }
            if (!criteriaEventBus.getPostedStatus().equalsIgnoreCase("-1")){
                if (Query.toString().trim().length() > 0) {
                    Query=Query+" AND POSTED ="+sqlValue(criteriaEventBus.getPostedStatus());
                }else
                    Query=Query+" POSTED ="+sqlValue(criteriaEventBus.getPostedStatus());
            }
            if (!criteriaEventBus.getToDocVisitNo().equalsIgnoreCase("-1")){
                if (Query.toString().trim().length()>0) {
                    Query=Query+" AND DOC_NO between "+sqlValue(criteriaEventBus.getFromDocVisitNo())+" and "+sqlValue(criteriaEventBus.getToDocVisitNo());
                }else
                    Query=Query+" DOC_NO between "+sqlValue(criteriaEventBus.getFromDocVisitNo())+" and "+sqlValue(criteriaEventBus.getToDocVisitNo());
            }
            if (!criteriaEventBus.getToDate().equalsIgnoreCase("-1")) {
                // The dialog's dd/MM/yyyy dates are converted to yyyyMMdd, and the stored ddMMyyyy
                // DOC_DATE is rearranged to match, so the range follows calendar order.
                String Date1= SQLiteTools.GetDateTimeOracleFormat(criteriaEventBus.getFromDate(),"dd/MM/yyyy","yyyyMMdd");
                String Date2=SQLiteTools.GetDateTimeOracleFormat(criteriaEventBus.getToDate(),"dd/MM/yyyy","yyyyMMdd");
                if (Query.toString().trim().length()>0) {
                    Query = Query + " AND substr(DOC_DATE,5,4)||substr(DOC_DATE,3,2)||substr(DOC_DATE,1,2) between "+DatabaseUtils.sqlEscapeString(Date1)+" and " + DatabaseUtils.sqlEscapeString(Date2);
                }else
                    Query = Query + " substr(DOC_DATE,5,4)||substr(DOC_DATE,3,2)||substr(DOC_DATE,1,2) between "+DatabaseUtils.sqlEscapeString(Date1)+" and " + DatabaseUtils.sqlEscapeString(Date2);
            }
            // Reloads with the condition; GetReportsData appends into the list that was just
            // cleared.
            GetReportsData(true);
            return;
        }

    }

    /**
     * null becomes the SQL keyword NULL. Integers and decimals with an optional leading minus go
     * in bare, so "-12.5" stays -12.5. Anything else is quoted and escaped, so "A1" becomes 'A1';
     * "1e5" and "12." are quoted too, because the pattern does not match them.
     */
    private static String sqlValue(String value) {
        if (value == null)
            return "NULL";
        if (value.matches("-?\\d+(\\.\\d+)?"))
            return value;
        return DatabaseUtils.sqlEscapeString(value);
    }
    /**
     * Empties the table and the floating title row, resets paging and shows the spinner, but does
     * not touch multipleObjectHeaders; FilterResult clears that list itself before calling this.
     */
    private  void Reset(){
        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);
        if (mTableLayout.getChildCount() > 0)
            mTableLayout.removeAllViews();

        if (mRowHeader.getChildCount() > 0)
         {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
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
        // Dropping the host reference makes onButtonPressed a no-op once the fragment is detached.
        mListener = null;
    }


    /**
     * Implemented by the host activity to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
