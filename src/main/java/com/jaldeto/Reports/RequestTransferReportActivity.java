/*
 * Lists warehouse transfer requests from RQ_TRNSFR_MST in a header grid and a data grid, and turns
 * the chosen request's detail rows into a PDF. onCreate sets things up in a fixed order: it reads
 * the parameters and the language flag, finds the views, sizes the width arrays, fills the header
 * (which also computes the column widths), and only then loads the data rows. Tapping a row stores
 * its document number in DOC_NO. The floating button reads DOC_NO and calls PrinrRquest, which
 * fills the PDF column names, rows and widths before createPdf either defers to an external viewer
 * or builds the report with PdfReport and opens ViewBill_Activity.
 */
package com.jaldeto.Reports;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jaldeto.Reports.Pdf.PdfReport;
import com.jaldeto.Reports.Pdf.ViewBill_Activity;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Report listing warehouse transfer requests; the selected request's
 * details are printed as a PDF.
 */

public class RequestTransferReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    GridView grid_RequestTransferReport_header, grid_RequestTransferReport_data;
    String lngReturned;
    /**
     * 0 when the resolved language is Arabic, 1 otherwise; it picks the item name column and
     * mirrors the PDF column order.
     */
    int lngFlag;
    Typeface mFont;
    GlobalVar onyxDistPref;
    ViewGroup root;
    CustomGridData gridData;
    /**
     * Sizes headerColumnsIndex and headerCellsWidth, so it must equal the number of c_ column
     * indices below.
     */
    int gridColumnsCount = 3;
    List<String> columnNames = new ArrayList<>();
    List<String> PdfcolumnNames = new ArrayList<>();
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    ArrayList<List<String>> PdfcolumnHeader = new ArrayList<>();
    List<String> ListColData = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    ArrayList<List<String>> PdfcolumnData = new ArrayList<>();
    int[] headerColumnsIndex;
    int[] headerCellsWidth;
    /**
     * Both heights are overwritten in prepareGridToColumnHeader with 4% of the display height.
     */
    int col_HeightHeader = 80, col_HeightData = 80;
    int gridColumnWidth = 0;
    /**
     * Positions within each data row list and within the width arrays, in display order.
     */
    int c_Doc_no = 0, c_From_w_code = 1, c_doc_desc = 2;
    SQLiteDatabase DbSQLite_Mang;
    SQLiteTools DbSQLite;
    private FloatingActionButton fabShowReport;
    /**
     * These defaults stay in effect when the settings cursor is null or has no rows.
     */
    private int SHW_PDF_EXTERNAL = 1, SHW_HDR_COL_BACK_COLR = 0;
    /**
     * One width per PDF column, seven in all, matching the seven cells of every PDF row;
     * PrinrRquest overwrites all seven before each print.
     */
    float BodycolumnWidths[] = {10f, 10f, 10f, 10f, 10f, 10f, 10f};
    /**
     * Only the value 1 turns the expire date or batch column on; any other value leaves that
     * column empty with zero width.
     */
    int Use_Expire_Date = 0, Use_Batch_No = 0;
    /**
     * An empty string means no row is selected; onItemClick sets it and createPdf clears it.
     */
    String DOC_NO = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_transfer_report);

        Locale.setDefault(Locale.US);
        // Read before the views are built because PrinrRquest relies on these flags to shape every
        // PDF row.
        Use_Expire_Date = SQLiteTools.GetValueIntFromSQLight("SELECT Use_Expire_Date FROM PARAMETERS");
        Use_Batch_No = SQLiteTools.GetValueIntFromSQLight("SELECT Use_Batch_No FROM PARAMETERS");
        getSupportActionBar().setTitle(R.string.Scr_Warehouse_transfer_request); //arabic,english
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        onyxDistPref = new GlobalVar(this);
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root = findViewById(R.id.requestTransferReportId);
        onyxDistPref.setFont(root, mFont, lngFlag);
        GetPrintParametersData();
        String lng = Locale.getDefault().getLanguage();
        String current = "en";


        // Any language other than Arabic or English falls back to "en" as the value passed to
        // GetCurrentLng.
        if (lng.equals("ar") || lng.equals("en")) {
            current = lng;
        }

        lngReturned = onyxDistPref.GetCurrentLng(current);
        if (lngReturned.equals("ar"))
            lngFlag = 0;
        else
            lngFlag = 1;


        if (lngReturned.equals("ar")) {
            lngFlag = 0;
        } else
            lngFlag = 1;
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;
        // Must run before prepareGridToColumnHeader and addGridData, which both use the grid
        // fields it assigns.
        initialization();
        // Allocated before prepareGridToColumnHeader writes into them by column index.
        this.headerColumnsIndex = new int[gridColumnsCount];
        this.headerCellsWidth = new int[gridColumnsCount];

        // preparing Headers
        prepareGridToColumnHeader();
        // Runs after the headers so that CustomGridData receives width arrays that are already
        // filled.
        addGridData();
        setOnClickListner();
    }

    private void setOnClickListner() {

        fabShowReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DOC_NO stays empty until a row is tapped and is cleared after a local PDF, so
                // each local print needs a new selection.
                if (DOC_NO.toString().trim().length() > 0)
                    PrinrRquest(DOC_NO);
                else
                    Toast.makeText(RequestTransferReportActivity.this, "Choose record", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Loads the PDF display flags from the first row of the app settings; the class defaults
     * remain if no row exists.
     */
    private void GetPrintParametersData() {

        Cursor PDFCur = SQLiteTools.getAppSettings();
        if (PDFCur != null)
            if (PDFCur.moveToFirst()) {
                SHW_PDF_EXTERNAL = PDFCur.getInt(PDFCur.getColumnIndex("SHW_PDF_EXTERNAL"));
                SHW_HDR_COL_BACK_COLR = PDFCur.getInt(PDFCur.getColumnIndex("SHW_HDR_COL_BACK_COLR"));

            }
        // Closes the cursor whether or not a row was read.
        if (PDFCur != null)
            PDFCur.close();


    }


    /**
     * Rounds value to the given number of decimal places.
     *
     * @param value  value to round
     * @param places number of decimal places, must not be negative
     * @return the rounded value
     */

    public static double round(double value, int places) {
        // Math.round rounds halves upward, so round(-0.125, 2) gives -12.5, then -12, then -0.12,
        // while round(1.2367, 2) gives 123.67, then 124, then 1.24.
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     *
     * private method that read data from database and add it to gridData
     * named as columnData
     */
    private void addGridData() {
        //Add Grid Table
        // Read Rows From SQLDB
        String SQLSTRMST = "SELECT DOC_NO,F_W_CODE,DOC_DSC FROM RQ_TRNSFR_MST ORDER BY DOC_NO";

        // If the cursor is null, no adapter is set and the data grid stays empty.
        Cursor originalCursor = SQLiteTools.getDetails(SQLSTRMST);
        if (originalCursor != null) {
            while (originalCursor.moveToNext()) {

                // A new list for every row, so rows already added to columnData keep their own
                // values.
                ListColData = new ArrayList<>();
                //Get Grid Columns Values
                ListColData.add(originalCursor.getString(originalCursor.getColumnIndex("DOC_NO")));
                ListColData.add(originalCursor.getString(originalCursor.getColumnIndex("F_W_CODE")));
                ListColData.add(originalCursor.getString(originalCursor.getColumnIndex("DOC_DSC")));

                // finally add row to columnData
                columnData.add(ListColData);

            }
            originalCursor.close();


            // The same width and index arrays are given to the header adapter, which keeps the
            // data columns lined up under the headers.
            gridData = new CustomGridData(this, columnData, headerCellsWidth,
                    headerColumnsIndex, col_HeightData);

            // link Adapter with Bid Grid
            grid_RequestTransferReport_data.setAdapter(gridData);

        }
    }

    /**
     * getLayoutItems find views by id that is declared in xml file of this
     * activity
     */
    private void initialization() {
        grid_RequestTransferReport_header = (GridView) findViewById(R.id.grid_RequestTransferReport_header);
        grid_RequestTransferReport_data = (GridView) findViewById(R.id.grid_RequestTransferReport_data);

        // Row taps on the data grid reach onItemClick in this activity; the header grid has no
        // listener.
        grid_RequestTransferReport_data.setOnItemClickListener(this);
        fabShowReport = (FloatingActionButton) findViewById(R.id.fabShowReport);


    }

    /**
     * set locale for specified lng
     *
     * @param lng language of locale
     */
    public void setLocale(String lng) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Replaces the configuration locale and applies it to the resources, so only strings
        // loaded afterward follow the new language.
        conf.locale = new Locale(lng);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Prepare the column headers then add to grid (header ,data)
     */
    private void prepareGridToColumnHeader() {
        //prepare Grid Header
        //Add Grid header as a single row ---------------------------------
        //Add Column Headers
        columnNames.add(getResources().getString(R.string.C_doc_no));
        columnNames.add(getResources().getString(R.string.tv_from_wcode));
        columnNames.add(getResources().getString(R.string.tv_description));

        // The header grid gets a single row holding the three column names; this method appends
        // without clearing, so it assumes one call per activity.
        columnHeader.add(columnNames);

        /*************Preparing Items Grid*************/
        /********** Get Device Width **********/
        Display display = getWindowManager().getDefaultDisplay();
        // Both sizes are raw display pixels and are used only to derive column widths and row
        // heights.
        int deviceWidth = display.getWidth();
        int DeviceHight = display.getHeight();


        //Grid Header
        col_HeightHeader = DeviceHight * 4 / 100;
        col_HeightData = col_HeightHeader;

        // set width for columns
        prepareGridColumnsWidth(c_Doc_no, deviceWidth * 25 / 100);
        prepareGridColumnsWidth(c_From_w_code, deviceWidth * 30 / 100);
        prepareGridColumnsWidth(c_doc_desc, deviceWidth * 45 / 100);


        col_HeightData = col_HeightHeader;

        // link Adapter with Rec_Col_Header
        grid_RequestTransferReport_data.setColumnWidth(gridColumnWidth);
        grid_RequestTransferReport_header.setColumnWidth(gridColumnWidth);
        grid_RequestTransferReport_header.setAdapter(new CustomGridHeader(
                RequestTransferReportActivity.this, columnHeader, headerCellsWidth,
                headerColumnsIndex, col_HeightHeader));

    }

    private void PrinrRquest(String RQNo) {
        // Fresh lists for each print, so rows from an earlier request do not carry into this PDF.
        PdfcolumnData = new ArrayList<>();
        PdfcolumnNames = new ArrayList<>();
        // Arabic output reads the item name from I_NAME and every other language from I_E_NAME.
        String ITEM_SUFIX = (lngFlag == 0 ? "I_NAME" : "I_E_NAME");
        // The document number is placed into the SQL text unquoted, and the rows come back in
        // RCRD_NO order.
        String SQLSTR = "SELECT * FROM RQ_TRNSFR_DTL WHERE DOC_NO=" + RQNo + " ORDER BY RCRD_NO";


        Cursor details = SQLiteTools.getDetails(SQLSTR);
        if (details != null) {
            while (details.moveToNext()) {

                //Get Items Column Values
                String ITName = SQLiteTools.GetValueFromSQLight("SELECT " + ITEM_SUFIX + " FROM ITEMS_MST WHERE I_CODE=" + "'" + details.getString(details.getColumnIndex("I_CODE")) + "'");

                //Get Pdf Columns Values
                ListColData = new ArrayList<>();
                ListColData.add(details.getString(details.getColumnIndex("I_CODE")));
                ListColData.add(ITName);
                ListColData.add(details.getString(details.getColumnIndex("ITM_UNT")));
                ListColData.add(details.getString(details.getColumnIndex("I_QTY")));
                ListColData.add(details.getString(details.getColumnIndex("F_W_CODE")));
                // The empty placeholder keeps every row at seven cells, so the cells stay lined up
                // with the seven names and widths.
                if (Use_Expire_Date == 1) {
                    ListColData.add(details.getString(details.getColumnIndex("EXPIRE_DATE")));
                } else {
                    ListColData.add("");
                }
                if (Use_Batch_No == 1) {
                    ListColData.add(details.getString(details.getColumnIndex("BATCH_NO")));
                } else {
                    ListColData.add("");
                }
                // finally add row to columnData

                PdfcolumnData.add(ListColData);
            }//// end while
            details.close();
            PdfcolumnNames.add(getResources().getString(R.string.C_Item_No));
            PdfcolumnNames.add(getResources().getString(R.string.C_Item_Name));
            PdfcolumnNames.add(getResources().getString(R.string.C_Item_unit));
            PdfcolumnNames.add(getResources().getString(R.string.C_Item_Quantity));
            PdfcolumnNames.add(getResources().getString(R.string.tv_from_wcode));
            if (Use_Expire_Date == 1) {
                PdfcolumnNames.add(getResources().getString(R.string.C_Item_Exp_Date));
            } else {
                PdfcolumnNames.add("");
            }
            if (Use_Batch_No == 1) {
                PdfcolumnNames.add(getResources().getString(R.string.C_Item_Batch));
            } else {
                PdfcolumnNames.add("");
            }
            // column positions are mirrored for right-to-left (Arabic) output
            int iCode = 0, iName = 1, iUnit = 2, iWcode = 4, iExpdate = 5, ibatch = 6;
            if (this.lngFlag != 1) {
                iCode = 6;
                iName = 5;
                iUnit = 4;
                iWcode = 2;
                iExpdate = 1;
                ibatch = 0;
            }
            // With both optional columns on, the widths add up to 15+25+12+12+15+15+15 = 109; each
            // disabled column adds 0.
            BodycolumnWidths[iCode] = 15f;// column for item code
            BodycolumnWidths[iName] = 25f;// column for item Name
            BodycolumnWidths[iUnit] = 12f;// column for item unit
            BodycolumnWidths[3] = 12f;// column for item qty

            BodycolumnWidths[iWcode] = 15f;//column for wcode
            if (Use_Expire_Date == 1) {
                BodycolumnWidths[iExpdate] = 15f;//column for expire date
            } else {
                BodycolumnWidths[iExpdate] = 0f;//column for expire date
            }
            if (Use_Batch_No == 1) {
                BodycolumnWidths[ibatch] = 15f;//column for batch no
            } else {
                BodycolumnWidths[ibatch] = 0f;//column for batch no
            }
            // Called whenever the cursor is not null, even with zero detail rows, in which case
            // the PDF has headers only.
            createPdf();
        }
    }


    /**
     * Prepare grid columns width according to columnIndex and ColumnWidth
     *
     * @param columnIndex
     * @param ColumnWidth
     */
    private void prepareGridColumnsWidth(int columnIndex, int ColumnWidth) {
        // columnIndex must be below gridColumnsCount; each call also adds its width to the running
        // gridColumnWidth.
        headerColumnsIndex[columnIndex] = columnIndex;
        headerCellsWidth[columnIndex] = ColumnWidth;
        gridColumnWidth += ColumnWidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up button behaves like Back; every menu item is reported as handled because the
            // method returns true.
            case android.R.id.home: {
                onBackPressed();
                break;
            }


            default:
                break;
        }
        return true;
    }

    /**
     * create PDF file
     */
    private void createPdf() {


        if (SHW_PDF_EXTERNAL == 1) {
            //Check if PGV exist
            boolean isPDFGen = isAppInstalled("ultimate.com.pdfviewgen");
            if (isPDFGen) {
                // Passes the external storage directory, a fixed file name and a fixed mode to
                // ShowPDF; no PdfReport is built here, and DOC_NO keeps the current selection.
                DbSQLite.ShowPDF(RequestTransferReportActivity.this, Environment.getExternalStorageDirectory().toString() + "/", "invoicesampleod.pdf", "PRINTING", 1);
            } else {
                Toast.makeText(this, R.string.msg_err_ultPdf_not_exist, Toast.LENGTH_LONG).show();
                //update SHW_PDF_EXTERNAL to 0 in local parameter
                DbSQLite.UpdateShowExternalPDF();
                File sd = new File(Environment.getExternalStorageDirectory().getPath());
                PdfReport pdfReport = new PdfReport();
                // The title is built before DOC_NO is cleared, so it includes the selected request
                // number.
                String Title = getString(R.string.Scr_Warehouse_transfer_request) + " " + getString(R.string.Cp_Number) + " : " + DOC_NO;
                pdfReport.createPDF(RequestTransferReportActivity.this, Title, sd, PdfcolumnNames, PdfcolumnData, this.lngFlag, BodycolumnWidths, "", "", SHW_HDR_COL_BACK_COLR);
                DOC_NO = "";
                Intent mIntent = new Intent(RequestTransferReportActivity.this, ViewBill_Activity.class);
                // The viewer receives only a title extra; the PDF itself is passed through the
                // file that PdfReport writes to external storage.
                mIntent.putExtra("title", getString(R.string.C_DelegateMovement));

                startActivity(mIntent);
            }
        } else {

            // Builds the report the same way as the fallback branch above when the external viewer
            // is turned off.
            File sd = new File(Environment.getExternalStorageDirectory().getPath());
            PdfReport pdfReport = new PdfReport();
            String Title = getString(R.string.Scr_Warehouse_transfer_request) + " " + getString(R.string.Cp_Number) + " : " + DOC_NO;
            pdfReport.createPDF(RequestTransferReportActivity.this, Title, sd, PdfcolumnNames, PdfcolumnData, this.lngFlag, BodycolumnWidths, "", "", SHW_HDR_COL_BACK_COLR);
            DOC_NO = "";
            Intent mIntent = new Intent(RequestTransferReportActivity.this, ViewBill_Activity.class);
            mIntent.putExtra("title", getString(R.string.C_DelegateMovement));

            startActivity(mIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_browsedlg, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes columnData directly, because the data grid adapter was built from
        // that list in the same row order.
        DOC_NO = columnData.get(position).get(c_Doc_no).toString().trim();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu show without any changes.
        return true;
    }
}
