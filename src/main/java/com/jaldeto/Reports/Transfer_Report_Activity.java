/*
 * Shows a report of data-transfer log entries as two stacked grids: a header grid with six
 * localized column titles and a body grid with one row per TRANSFER_LOG record. onCreate sets up
 * the locale, the layout direction and the database handle, then calls prepareGridColumns. That
 * method sizes the columns as shares of the screen, attaches the header adapter and then calls
 * FillReport to load the rows. For each log row, FillReport turns the OP_TYP code into a document
 * name plus posted and unposted counts taken from the matching table. The header and body adapters
 * share the same width and index arrays, so their cells line up.
 */
package com.jaldeto.Reports;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Transfer_Report_Activity extends AppCompatActivity {

    /**
     * ListColName holds the six header titles; ListColData is rebuilt for every log row and
     * appended to COLS_DATA.
     */
    List<String> ListColName;
    List<String> ListColData;
    /**
     * HEADER_COLS always holds exactly one row, the title list, because the header grid shows a
     * single line.
     */
    ArrayList<List<String>> HEADER_COLS;
    ArrayList<List<String>> COLS_DATA;

    /**
     * DbSQLite runs the count helpers, and DbSQLite_Mang is its raw database, used for the cursor
     * query in FillReport.
     */
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    AlertDialogManager alert;
    GlobalVar OnyxDistPref;

    GridView grid_Header;
    GridView gridBody;

    CustomGridData gridData;

    /**
     * Sizes headerCellsWidth and headerColsIndex, so every c_ index below must stay under this
     * count.
     */
    int grid_Columns_Count = 6;

    /**
     * Column positions, shared by the width setup and the order in which FillReport adds cell
     * values.
     */
    int c_doc_type=0;
    int c_doc_posted_count=1;
    int c_doc_unposted_count=2;
    int c_doc_transfer_date=3;
    int c_err_no=4;
    int c_err_msg=5;

    /**
     * Sum of all column widths in pixels, built up by prepareGridColumnsWidth and applied to both
     * grids.
     */
    int GridColumnWidth = 0;
    int[] headerCellsWidth;
    int[] headerColsIndex;

    /**
     * Pixel row heights. These start values are replaced by 5% of the screen height in
     * prepareGridColumns.
     */
    int Col_HightHeader = 80;
    int Col_HightData = 80;


    String titel = "";
    String LngReturned = "";
    /**
     * LangFlag is derived from LngReturned and passed to setFont together with the layout.
     */
    int LangFlag = 0; //0=arabic; 1=english

    /**
     * Builds the screen in order: database, language and direction, grid arrays, then columns and
     * data, then fonts, which are applied last so the loaded views are included.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_tarnsaction_report_layout);

        Locale.setDefault(Locale.US);
        alert = new AlertDialogManager();
        OnyxDistPref = new GlobalVar(this);
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;

        // After the setDefault call above, getDefault returns Locale.US, so language is "en" here
        // and the first branch passes "en".
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar") || language.equals("en")) {
            LngReturned = OnyxDistPref.GetCurrentLng(language);
        } else {
            LngReturned = OnyxDistPref.GetCurrentLng("en");
        }

        LinearLayout ln = (LinearLayout) findViewById(R.id.gridTemplate);
        // Only the result "ar" selects right-to-left layout and LangFlag 0; any other value gives
        // left-to-right and 1.
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
            // setLayoutDirection exists from API 17, which is what the check for greater than
            // JELLY_BEAN (16) guards.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ln.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            LangFlag = 1;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ln.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        getSupportActionBar().setTitle(getString(R.string.mnu_transferData));

        //region initialize grids widgets
        grid_Header = (GridView) findViewById(R.id.grid_Header);
        gridBody = (GridView) findViewById(R.id.gridBody);

        // Both arrays must exist before prepareGridColumns writes widths into them.
        headerCellsWidth = new int[grid_Columns_Count];
        headerColsIndex = new int[grid_Columns_Count];
        //endregion

        prepareGridColumns();

        //region font
        /*set font*/
        Typeface type = Typeface.createFromAsset(getAssets(),"helvetica.ttf");
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tranfer_report);
        OnyxDistPref.setFont(viewGroup, type,LangFlag);
        //endregion
    }

    //region Grid functions
    private void prepareGridColumns() {

        // Reset so that a repeated call recomputes the total instead of adding to the previous
        // sum.
        GridColumnWidth = 0;

        // Title order must match the c_ indices and the order of values added in FillReport.
        ListColName = new ArrayList<String>();
        ListColName.add(getString(R.string.C_doc_type));
        ListColName.add(getString(R.string.c_doc_transferred));
        ListColName.add(getString(R.string.c_doc_untransferred));
        ListColName.add(getString(R.string.imp_pln_date));
        ListColName.add(getString(R.string.C_doc_no));
        ListColName.add(getString(R.string.tv_description));

        COLS_DATA = new ArrayList<List<String>>();
        HEADER_COLS = new ArrayList<List<String>>();

        HEADER_COLS.add(ListColName);

        /*--------- Grids Columns Width ---------*/
        Display display = getWindowManager().getDefaultDisplay();
        int widthScreen = display.getWidth();
        int heightScreen = display.getHeight();

        // Percentages use integer math. On a 1080 px wide screen the widths are 216, 162, 162,
        // 216, 108 and 378, adding up to 1242 px, because the shares total 115%.
        prepareGridColumnsWidth(c_doc_type, 20 * widthScreen / 100);
        prepareGridColumnsWidth(c_doc_posted_count, 15 * widthScreen / 100);
        prepareGridColumnsWidth(c_doc_unposted_count, 15 * widthScreen / 100);
        prepareGridColumnsWidth(c_doc_transfer_date, 20 * widthScreen / 100);
        prepareGridColumnsWidth(c_err_no, 10 * widthScreen / 100);
        prepareGridColumnsWidth(c_err_msg, 35 * widthScreen / 100);

        // Row height is 5% of the screen height, for example 96 px on a 1920 px tall display.
        Col_HightHeader = 5 * heightScreen / 100;
        Col_HightData = 5 * heightScreen / 100;

        Col_HightHeader = 5 * heightScreen / 100;
        Col_HightData = 5 * heightScreen / 100;

        grid_Header.setColumnWidth(GridColumnWidth);

        // The header adapter gets the same width and index arrays that FillReport later gives the
        // data adapter.
        CustomGridHeader headerAdapter = new CustomGridHeader(this, HEADER_COLS, headerCellsWidth, headerColsIndex, Col_HightHeader);
        grid_Header.setAdapter(headerAdapter);

        grid_Header.setColumnWidth(GridColumnWidth);
        gridBody.setColumnWidth(GridColumnWidth);

        // Called last, after the widths and heights are set, because the data adapter reads them.
        FillReport();
    }

    /**
     * Stores one column's width and its own position as its index, and adds the width to the
     * running total.
     */
    private void prepareGridColumnsWidth(int index, int colWidth) {
        headerCellsWidth[index] = colWidth;
        headerColsIndex[index] = index;

        GridColumnWidth += colWidth;
    }
    //endregion

    //region action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gen, menu);
        return true;
    }

    /**
     * Every menu item is reported as handled (true). Only the home button does anything: it closes
     * the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }
    //endregion

    //region LOAD DATA
    private boolean FillReport() {
        // Stays false unless at least one log row is read and the body adapter is attached.
        boolean result = false;
        Cursor c = null;
        try {

            String SQL = "select *  From TRANSFER_LOG ";
            // The cursor is opened only when DbSQLite.isFound reports a match for the query, so
            // otherwise nothing is shown.
            if (DbSQLite.isFound(SQL)) {
                c = DbSQLite_Mang.rawQuery(SQL, null);
                // A null cursor or an empty result does nothing and leaves result false.
                if (c == null || !c.moveToFirst()) {
                } else {
                    c.moveToFirst();

                    while (!c.isAfterLast()) {
                        ListColData = new ArrayList<String>();
                        // OP_TYP decides all three leading cells. Each row runs two more count
                        // queries against the table for that type.
                        ListColData.add(GetDocTypeName(c.getInt(c.getColumnIndex("OP_TYP"))));
                        ListColData.add(String.valueOf(GetDocPostedCount(c.getInt(c.getColumnIndex("OP_TYP")))));
                        ListColData.add(String.valueOf(GetDocUnPostedCount(c.getInt(c.getColumnIndex("OP_TYP")))));
                        // Date and error fields are shown as stored and may be null.
                        ListColData.add(c.getString(c.getColumnIndex("LOG_DATE")));
                        ListColData.add(c.getString(c.getColumnIndex("ERR_NO")));
                        ListColData.add(c.getString(c.getColumnIndex("ERR_MSG")));

                        COLS_DATA.add(ListColData);

                        c.moveToNext();
                    }

                    // The body adapter is attached only when rows exist, so an empty log leaves
                    // the body grid without an adapter.
                    if (COLS_DATA.size() > 0) {
                        result = true;

                        CustomGridData dataAdapter = new CustomGridData(Transfer_Report_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData);
                        gridBody.setAdapter(dataAdapter);
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure while reading, including a missing column (getColumnIndex gives -1),
            // ends in this short toast with whatever rows were read so far. The cursor is
            // closed in the finally block on either path.
            Toast.makeText(Transfer_Report_Activity.this, "Error in read transfer report data \n" + "select *  From TRANSFER_LOG ", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) c.close();
        }

        return result;
    }

    /**
     * Maps transfer type codes 1 to 13 to localized names. Any other code gives an empty string.
     */
    public String GetDocTypeName(int DocTypeValue) {
        String DocumentName = "";
        switch (DocTypeValue) {
            case 1:
                DocumentName = getString(R.string.custSales);
                break;
            case 2:
                DocumentName = getString(R.string.custSalesReturn);
                break;
            case 3:
                DocumentName = getString(R.string.imp_pln_order);
                break;
            case 4:
                DocumentName = getString(R.string.imp_pln_quatation);
                break;
            case 5:
                DocumentName = getString(R.string.sc_receiptvoucher_pln);
                break;
            case 6:
                DocumentName = getString(R.string.visits);
                break;
            case 7:
                DocumentName = getString(R.string.Scr_Scan_cust_gps);
                break;
            case 8:
                DocumentName = getString(R.string.Scr_Customer_target);
                break;
            case 9:
                DocumentName = getString(R.string.Scr_Warehouse_transfer_request);
                break;
            case 10:
                DocumentName = getString(R.string.imp_pln_plan);
                break;
            case 11:
                DocumentName = getString(R.string.mnu_customerData);
                break;
            case 12:
                DocumentName = getString(R.string.C_cstmr_invntry);
                break;
            case 13:
                DocumentName = getString(R.string.sc_return_sls_rq_pln);
                break;
            default:
                break;
        }
        return DocumentName;
    }

    /**
     * Returns the number of records with POSTED=1 for the type's table. Bill types 1, 2 and 3
     * share BILLS_MST, under codes 1, 2 and 13. Code 11 and unknown codes give 0.
     */
    public int GetDocPostedCount(int DocTypeValue) {
        int DocumentCount = 0;
        switch (DocTypeValue) {
            case 1:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=1 AND POSTED=1 ");
                break;
            case 2:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=2 AND POSTED=1 ");
                break;
            case 3:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM ORDER_MST WHERE  POSTED=1 ");
                break;
            case 4:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM QUOTATION_MST WHERE  POSTED=1 ");
                break;
            case 5:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM VOUCHER WHERE  POSTED=1 ");
                break;
            case 6:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM VIST_MST WHERE  POSTED=1 ");
                break;
            case 7:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM SCAN_CUST_GPS WHERE  POSTED=1 ");
                break;
            case 8:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM CUST_TRGT WHERE  POSTED=1 ");
                break;
            case 9:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM RQ_TRNSFR_MST WHERE  POSTED=1 ");
                break;
            case 10:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM REP_PLAN_MST WHERE  POSTED=1 ");
                break;
            case 11:
                DocumentCount = 0;
                break;
            case 12:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM INV_CUST_MST WHERE  POSTED=1 ");
                break;
            case 13:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=3 AND POSTED=1 ");
                break;
        }
        return DocumentCount;
    }

    /**
     * Mirrors GetDocPostedCount with POSTED=0, so records with any other POSTED value are counted
     * by neither method.
     */
    public int GetDocUnPostedCount(int DocTypeValue) {
        int DocumentCount = 0;
        switch (DocTypeValue) {
            case 1:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=1 AND POSTED=0 ");
                break;
            case 2:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=2 AND POSTED=0 ");
                break;
            case 3:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM ORDER_MST WHERE  POSTED=0 ");
                break;
            case 4:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM QUOTATION_MST WHERE  POSTED=0 ");
                break;
            case 5:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM VOUCHER WHERE  POSTED=0 ");
                break;
            case 6:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM VIST_MST WHERE  POSTED=0 ");
                break;
            case 7:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM SCAN_CUST_GPS WHERE  POSTED=0 ");
                break;
            case 8:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM CUST_TRGT WHERE  POSTED=0 ");
                break;
            case 9:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM RQ_TRNSFR_MST WHERE  POSTED=0 ");
                break;
            case 10:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM REP_PLAN_MST WHERE  POSTED=0 ");
                break;
            case 11:
                DocumentCount = 0;
                break;
            case 12:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM INV_CUST_MST WHERE  POSTED=0 ");
                break;
            case 13:
                DocumentCount = DbSQLite.GetRecordCount("SELECT POSTED FROM BILLS_MST WHERE  BILL_TYPE=3 AND POSTED=0 ");
                break;
        }
        return DocumentCount;
    }
    //endregion
}
