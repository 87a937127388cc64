/*
 * Shows a summary of a delegate's sales, returns and receipts as a two-column grid and can export
 * it as a PDF. onCreate reads the delegate name and plan date and finds the views. It sizes the
 * header from the screen, loads six totals from the local SQLite tables and fills the data grid.
 * The header names and row lists built here are shared by the grid adapters and PdfReport, so the
 * on-screen grid and the PDF show the same values. The export path depends on the SHW_PDF_EXTERNAL
 * setting read from the app settings.
 */
package com.jaldeto.onyxdistributionv2.Delegate;

import android.content.Intent;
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

public class DelegateMovement_Activity extends BaseActivity {
    Typeface mFont;
    GlobalVar onyxDistPref;
    /**
     * Holds 0 when the stored language is Arabic and 1 otherwise; it is passed to setFont and to
     * PdfReport.
     */
    int lngFlag;
    String lngReturned ;

    SQLiteDatabase DbSQLite_Mang;
    SQLiteTools DbSQLite;
    private FloatingActionButton fabShowReport;
    GridView gridbill_delegate_movement_header;
    GridView gridbill_delegate_movement;
    /**
     * Number of grid columns; it sets the length of headerCellsWidth and headerColumnsIndex.
     */
    int gridColumnsCount = 2;
    /**
     * Single header row with the movement type and amount captions; it is also the header passed
     * to the PDF.
     */
    List<String> columnNames = new ArrayList<String>();
    ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
    /**
     * Row being built; addGridData puts this first instance in row one and makes a new list for
     * each later row.
     */
    List<String> ListColData = new ArrayList<String>();
    /**
     * One two-string row per movement type; the data grid adapter and createPdf both read it.
     */
    ArrayList<List<String>> columnData = new ArrayList<List<String>>();
    CustomGridData gridData;
    int[] headerCellsWidth;
    int[] headerColumnsIndex;
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Sum of all column widths from prepareGridColumnsWidth; both grids use it as their column
     * width.
     */
    int gridColumnWidth = 0;
    ViewGroup root;
    String Reps_Name , Pln_Date;
    /**
     * Column positions: the type caption goes in slot 0 and the amount in slot 1.
     */
    int c_type = 0 , c_amount = 1;
    double cashSales=0, creditSales=0, cashReturnSales=0, creditReturnSales=0,
            cashVoucherReceipt=0, bankVoucherReceipt=0;
    /**
     * Decimal places for voucher totals; onCreate replaces the default of 3 with the value from
     * PARAMETERS.
     */
    int Round_Dgit = 3;
    /**
     * Decimal places for the four sales totals; onCreate also replaces this default.
     */
    int Round_Dgit_Ar = 3;

    private int SHW_PDF_EXTERNAL = 1;  // SHW_PDF_EXTERNAL = 1 If the user chooses view PDF file from external app
    private int SHW_HDR_COL_BACK_COLR = 0; //if 1 the data header column will have color

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegate_movement);
        // The default locale is set to US before the language check below reads it back, so that
        // check always sees "en".
        Locale.setDefault(Locale.US);

        getSupportActionBar().setTitle(R.string.C_DelegateMovement);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        onyxDistPref = new GlobalVar(this);
        Reps_Name = onyxDistPref.GetUserName("");
        Reps_Name = onyxDistPref.GetUserName("");
        Pln_Date =  SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
        // Only a non-empty value of up to eight characters is treated as ddMMyyyy and rewritten
        // with slashes; longer values are kept as stored.
        if (Pln_Date.trim().length() <= 8 && Pln_Date.trim().length() > 0) {
            Pln_Date = SQLiteTools.GetDateTimeOracleFormat(Pln_Date, "ddMMyyyy", "dd/MM/yyyy").toString().trim();
        }
        // These labelled strings become the header lines of the PDF.
        Reps_Name = getString(R.string.Cp_Delegate_name) + " : " + Reps_Name;
        Pln_Date = getString(R.string.C_doc_date) + " : " + Pln_Date;
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root = (ViewGroup) findViewById(R.id.delageteMovementId);
        onyxDistPref.setFont(root,mFont,lngFlag);
        GetPrintParametersData();

        String CurrentLng = Locale.getDefault().getLanguage();

        // Any language other than Arabic or English falls back to English before the stored
        // preference is looked up.
        if (!CurrentLng.equals("ar") && !CurrentLng.equals("en"))
            CurrentLng = "en";
        lngReturned = onyxDistPref.GetCurrentLng(CurrentLng);
        if (lngReturned.equals("ar"))
            lngFlag = 0;
        else
            lngFlag = 1;

        DbSQLite = new SQLiteTools(this);			// Create instance from Database
        DbSQLite_Mang = SQLiteTools.database;

        // The views must be found before the grids are configured, and both arrays must exist
        // before prepareGridToColumnHeader writes into them.
        initialization();
        headerColumnsIndex = new int[gridColumnsCount];
        headerCellsWidth = new int[gridColumnsCount];

        prepareGridToColumnHeader();
        // Voucher amounts are later rounded with No_of_decimal_gl and sales amounts with
        // No_of_decimal_ar.
        Round_Dgit = SQLiteTools.GetValueIntFromSQLight("Select No_of_decimal_gl from PARAMETERS");
        Round_Dgit_Ar =SQLiteTools.GetValueIntFromSQLight("Select No_of_decimal_ar from PARAMETERS");
		//BILL_TYPE =1, BILL_DOC_TYPE=1 (Invoice)
		cashSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =1 AND BILL_DOC_TYPE=1");
		//BILL_TYPE =1, BILL_DOC_TYPE=2 (Invoice)
		creditSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =1 AND BILL_DOC_TYPE=2");
		//BILL_TYPE =2, BILL_DOC_TYPE=1 (Return Invoice)
		cashReturnSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =2 AND BILL_DOC_TYPE=1");
		//BILL_TYPE =2, BILL_DOC_TYPE=2 (Return Invoice)
		creditReturnSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =2 AND BILL_DOC_TYPE=2");
		//VOUCHER_PAY_TYPE=1 (Receipt Voucher)
		cashVoucherReceipt = SQLiteTools.GetDoubleValue("select sum(CASH_AMT) as SumCashAmt from  VOUCHER where VOUCHER_PAY_TYPE=1");
		//VOUCHER_PAY_TYPE=2 (Receipt Voucher)
		bankVoucherReceipt = SQLiteTools.GetDoubleValue("select sum(CASH_AMT) as SumCashAmt from VOUCHER where VOUCHER_PAY_TYPE=2");

        // Runs after all six totals and both rounding settings are loaded, because it rounds and
        // displays them.
        addGridData();
        setOnClickListner();
    }

    private void setOnClickListner() {

        // The floating button and the create_pdf menu item both lead to the same export.
        fabShowReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPdf();
            }
        });
    }
    private void GetPrintParametersData() {
        Cursor c = SQLiteTools.getAppSettings();
        // If the cursor is null or has no row, the defaults stay in place: external viewing on and
        // no header colour.
        if (c !=null && c.moveToFirst()) {
            SHW_PDF_EXTERNAL = c.getInt(c.getColumnIndex("SHW_PDF_EXTERNAL"));
            SHW_HDR_COL_BACK_COLR = c.getInt(c.getColumnIndex("SHW_HDR_COL_BACK_COLR"));
        }
        if (c != null)
            c.close();

    }
    /**
     * Rounds by scaling to a whole number. For example, 12.34567 with 3 places becomes 12345.67,
     * then 12346, then 12.346. Math.round rounds halves upward, and a negative places value
     * throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    /**
     * Builds the six rows in a fixed order: cash and credit sales, cash and credit returns, then
     * cash and bank receipts. Each amount is rounded first and written with String.valueOf, so a
     * value such as 5.0 shows as "5.0".
     */
    private void addGridData(){

        //CASH Sales
        cashSales =  round(cashSales,Round_Dgit_Ar);
        ListColData.add(getResources().getString(R.string.C_Cash_Sales));
        ListColData.add(String.valueOf(cashSales));
        columnData.add(ListColData);
        //Credit Sales
        creditSales =  round(creditSales,Round_Dgit_Ar);
        ListColData = new ArrayList<String>();
        ListColData.add(getResources().getString(R.string.C_Credit_Sales));
        ListColData.add(String.valueOf(creditSales));
        columnData.add(ListColData);
        //CASH Return Sales
        cashReturnSales =  round(cashReturnSales,Round_Dgit_Ar);
        ListColData = new ArrayList<String>();
        ListColData.add(getResources().getString(R.string.C_Cash_Return_Sales));
        ListColData.add(String.valueOf(cashReturnSales));
        columnData.add(ListColData);
        //Credit Return Sales
        creditReturnSales =  round(creditReturnSales,Round_Dgit_Ar);
        ListColData = new ArrayList<String>();
        ListColData.add(getResources().getString(R.string.C_Credit_Return_Sales));
        ListColData.add(String.valueOf(creditReturnSales));
        columnData.add(ListColData);
        //cash Voucher
        cashVoucherReceipt =  round(cashVoucherReceipt,Round_Dgit);
        ListColData = new ArrayList<String>();
        ListColData.add(getResources().getString(R.string.C_Cash_Voucher_Receipt));
        ListColData.add(String.valueOf(cashVoucherReceipt));
        columnData.add(ListColData);
        //Bank Voucher
        bankVoucherReceipt =  round(bankVoucherReceipt,Round_Dgit);
        ListColData = new ArrayList<String>();
        ListColData.add(getResources().getString(R.string.C_BankVoucher_Receipt));
        ListColData.add(String.valueOf(bankVoucherReceipt));
        columnData.add(ListColData);

        // The adapter gets the same width and index arrays as the header grid, so data cells line
        // up with the header cells.
        gridData = new CustomGridData(this, columnData, headerCellsWidth, headerColumnsIndex, col_HeightData);
        gridbill_delegate_movement.setAdapter(gridData);

    }


    private void initialization() {
        gridbill_delegate_movement_header = (GridView) findViewById(R.id.gridbill_delegate_movement_header);
        gridbill_delegate_movement = (GridView) findViewById(R.id.gridbill_delegate_movement);
        fabShowReport = (FloatingActionButton) findViewById(R.id.fabShowReport);

    }
    /**
     * Swaps the locale in the resource configuration, so later resource lookups use that language.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }
    /**
     * Column sizes come from the screen. For example, on a 1080x1920 display each row is
     * 1920*4/100 = 76 pixels tall. The type column gets 648 pixels and the amount column 432, so
     * gridColumnWidth is 1080.
     */
    private void prepareGridToColumnHeader() {

        columnNames.add(getResources().getString(R.string.C_Movement_type));

        columnNames.add(getResources().getString(R.string.C_Item_Amount));

        columnHeader.add(columnNames);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        col_HeightHeader =( height * 4) / 100;

        col_HeightData = col_HeightHeader;

        // Each call adds to gridColumnWidth, so this runs only once per activity, before the
        // widths are given to the grids.
        prepareGridColumnsWidth(c_type, ( width * 60 ) / 100);
        prepareGridColumnsWidth(c_amount, ( width * 40 ) / 100 );

        col_HeightHeader = col_HeightHeader;
        col_HeightData = col_HeightHeader;

        gridbill_delegate_movement.setColumnWidth(gridColumnWidth);
        gridbill_delegate_movement_header.setColumnWidth(gridColumnWidth);
        gridbill_delegate_movement_header.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth,
                headerColumnsIndex, col_HeightHeader));

    }

    private void prepareGridColumnsWidth(int index, int intWidth) {
        // Each column maps to its own slot, so the adapters show columns in declaration order.
        headerColumnsIndex[index] = index;
        headerCellsWidth[index] = intWidth;
        gridColumnWidth += intWidth;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu includes the create_pdf item handled below.
        getMenuInflater().inflate(R.menu.menu_browsedlg, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not listed, so the menu event is always
        // treated as handled.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();

                break;
            case R.id.create_pdf:
                createPdf();
                break;
        }

        return true;
    }

    private void createPdf() {

        // With external viewing on, the fixed file invoicesampleod.pdf at the root of external
        // storage is opened. This happens only when the app
        // "ultimate.com.pdfviewgen" is installed.
        if (SHW_PDF_EXTERNAL == 1)
        {
            if(isAppInstalled("ultimate.com.pdfviewgen"))
                SQLiteTools.ShowPDF(this, Environment.getExternalStorageDirectory().toString() + "/","invoicesampleod.pdf" , "PRINTING", 1);
            else
            {
                // Before falling back, the user is told with a toast and UpdateShowExternalPDF is
                // called. The report is then built in-app the same way as the else branch.
                Toast.makeText(this,R.string.msg_err_ultPdf_not_exist, Toast.LENGTH_LONG).show();
                SQLiteTools.UpdateShowExternalPDF();
                final File pdfFolder = new File(Environment.getExternalStorageDirectory().getPath());

                PdfReport pdfView = new PdfReport();
                // Writes the report to the external storage root from the shared header and rows,
                // with the delegate and date lines as its heading.
                pdfView.createPDF(this, getString(R.string.C_DelegateMovement), pdfFolder, columnNames, columnData, lngFlag, Reps_Name , Pln_Date , SHW_HDR_COL_BACK_COLR);

                // ViewBill_Activity receives only the title here, not a file path.
                Intent i = new Intent(DelegateMovement_Activity.this, ViewBill_Activity.class);
                i.putExtra("title", getString(R.string.C_DelegateMovement));
                startActivity(i);
            }
        }
        else
        {
            final File pdfFolder = new File(Environment.getExternalStorageDirectory().getPath());

            PdfReport pdfView = new PdfReport();
            pdfView.createPDF(this, getString(R.string.C_DelegateMovement), pdfFolder, columnNames, columnData, lngFlag, Reps_Name , Pln_Date , SHW_HDR_COL_BACK_COLR);

            Intent i = new Intent(DelegateMovement_Activity.this, ViewBill_Activity.class);
            i.putExtra("title", getString(R.string.C_DelegateMovement));
            startActivity(i);
        }
    }
}
