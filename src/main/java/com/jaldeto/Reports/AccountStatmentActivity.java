/*
 * Shows one customer's account statement as a five-column grid and can export the same rows to a
 * PDF. onCreate reads the print settings, picks the layout direction from the stored language, and
 * loads the plan date. It then sizes the columns and builds the rows: opening balances first, then
 * unposted bills and vouchers for the customer id from the intent, then a net balance row. Each
 * row is a list of five strings (doc no, type, date, debit, credit) kept in COLS_DATA, which both
 * the grid adapter and the PDF export read. prepareGridColumns must run before
 * GetAccountStatement, because it creates COLS_DATA and the header adapter that the rows depend
 * on.
 */
package com.jaldeto.Reports;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccountStatmentActivity extends BaseActivity {
    String LngReturned = "";
    TextView tv_c_name;
    GlobalVar OnyxDistPref;
    SQLiteTools DbSQLite;
    int LangFlag = 0;
    int GridColumnWidth = 0;
    /**
     * Placeholder heights; prepareGridColumns replaces both with 5% of the display height.
     */
    int Col_HightHeader = 80;
    int Col_HightData = 80;
    GridView gridData, gridDataHeader;
    /**
     * Sizes headerCellsWidth and headerColsIndex, so it must match the five c_ column indexes
     * below.
     */
    int grid_Columns_Count = 5;
    FloatingActionButton Fb_acc_brows;
    List<String> ListColName, ListColData;
    ArrayList<List<String>> COLS_DATA, HEADER_COLS;
    /**
     * Column positions inside each row list, shared by the width arrays and the grid adapters.
     */
    int c_Doc_no = 0, c_Doc_type = 1, c_Doc_date = 2, c_Dr = 3, c_Cr = 4;
    int[] headerCellsWidth;
    int[] headerColsIndex;
    File path;
    Thread showPdf;
    private String Plan_Date = "";
    /**
     * Defaults used when the settings cursor is null or empty; 1 means open the PDF in the
     * external viewer when it is installed.
     */
    private int SHW_PDF_EXTERNAL = 1;
    private int SHW_HDR_COL_BACK_COLR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statment);
        DefineToolbar(getString(R.string.title_activity_account_statment));

        // Setting US as the default makes DecimalFormat below use '.' as the decimal separator. It
        // also means the locale read a few lines down reports "en", so English is the fallback
        // handed to GetCurrentLng.
        Locale.setDefault(Locale.US);

        OnyxDistPref = new GlobalVar(this);
        DbSQLite = new SQLiteTools(this);

        GetPrintParametersData();
        //for set language
        String deviceLng = Locale.getDefault().getLanguage().toString();
        if (!deviceLng.equals("ar") && !deviceLng.equals("en"))
            deviceLng = "en";
        LngReturned = OnyxDistPref.GetCurrentLng(deviceLng);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.gridTemplate);

        // LangFlag 0 (Arabic) or 1 (anything else) is passed to PdfReport. setLayoutDirection only
        // exists from API 17, hence the version guard.
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            LangFlag = 1;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        DefineViews();

        Plan_Date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
        // An eight-character ddMMyyyy value is rewritten as dd/MM/yyyy; longer values are kept as
        // stored.
        if(Plan_Date.toString().trim().length()<=8){
            Plan_Date = SQLiteTools.GetDateTimeOracleFormat(Plan_Date, "ddMMyyyy", "dd/MM/yyyy");
        }

        // The arrays must exist before prepareGridColumns fills them through
        // prepareGridColumnsWidth.
        headerCellsWidth = new int[grid_Columns_Count];
        headerColsIndex = new int[grid_Columns_Count];

        tv_c_name = (TextView) findViewById(R.id.tv_c_name);
        // The caller must put both "cName" and "cid" extras; a missing cName makes toString throw
        // here.
        tv_c_name.setText(getIntent().getStringExtra("cName").toString());

        prepareGridColumns();
        GetAccountStatement(getIntent().getStringExtra("cid"));
    }

    private void DefineViews() {
        gridDataHeader = (GridView) findViewById(R.id.gridDataHeader);
        gridData = (GridView) findViewById(R.id.gridData);
        Fb_acc_brows = (FloatingActionButton) findViewById(R.id.Fb_acc_brows);
        Fb_acc_brows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdf();
            }
        });
    }

    /**
     * Reads only the first settings row; when there is none, the field defaults stay. The cursor
     * is closed either way.
     */
    private void GetPrintParametersData() {

        Cursor SettingCur = SQLiteTools.getAppSettings();

        if (SettingCur != null && SettingCur.moveToFirst()) {
            SHW_PDF_EXTERNAL = SettingCur.getInt(SettingCur.getColumnIndex("SHW_PDF_EXTERNAL"));
            SHW_HDR_COL_BACK_COLR = SettingCur.getInt(SettingCur.getColumnIndex("SHW_HDR_COL_BACK_COLR"));
        }
        if (SettingCur != null)
            SettingCur.close();
    }

    /**
     * Writing the PDF and showing it run on separate threads. The viewer thread is built first but
     * not started; the writer starts it in its finally block, so the viewer opens only after
     * writing ends, even if writing threw. Every tap creates a fresh pair of threads and rewrites
     * the file from the rows built in onCreate.
     */
    private void createPdf() {
        path = new File(Environment.getExternalStorageDirectory().getPath());
        showPdf = new Thread(new Runnable() {
            @Override
            public void run() {
                // With the external option on and its package installed, the fixed file in the
                // storage root is opened through ShowPDF. Otherwise the in-app ViewBill_Activity
                // is used.
                if (SHW_PDF_EXTERNAL == 1) {
                    boolean exist = isAppInstalled("ultimate.com.pdfviewgen");
                    if (exist) {
                        SQLiteTools.ShowPDF(AccountStatmentActivity.this, Environment.getExternalStorageDirectory().toString() + "/", "invoicesampleod.pdf", "PRINTING",0);
                    }else{
                        // A Toast needs a Looper, so it is posted to the UI thread instead of
                        // being shown from this worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AccountStatmentActivity.this, R.string.msg_err_ultPdf_not_exist, Toast.LENGTH_LONG).show();
                            }
                        });

                        Intent duePdfView = new Intent(AccountStatmentActivity.this, ViewBill_Activity.class);
                        duePdfView.putExtra("title", getString(R.string.title_activity_account_statment));
                        startActivity(duePdfView);
                    }
                } else {
                    Intent duePdfView = new Intent(AccountStatmentActivity.this, ViewBill_Activity.class);
                    duePdfView.putExtra("title", getString(R.string.title_activity_account_statment));
                    startActivity(duePdfView);
                }
            }
        });
        final Thread viewer = showPdf;

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    PdfReport createPDF = new PdfReport();
                    // The title is the activity title plus "-" and the customer name. ListColName
                    // gives the header and COLS_DATA the body rows.
                    createPDF.createPDF(AccountStatmentActivity.this, getString(R.string.title_activity_account_statment) + "-" + tv_c_name.getText().toString(), path, ListColName, COLS_DATA, LangFlag, "", "", SHW_HDR_COL_BACK_COLR);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    viewer.start();
                }
            }
        }).start();
    }

    /**
     * Fills the header row and sizes the columns. GridColumnWidth is reset because
     * prepareGridColumnsWidth only adds to it.
     */
    private void prepareGridColumns() {
        //----- refresh colums screen
        GridColumnWidth = 0;

        ListColName = new ArrayList<String>();

        ListColName.add(getString(R.string.C_doc_no));
        ListColName.add(getString(R.string.C_doc_type));
        ListColName.add(getString(R.string.C_doc_date));
        ListColName.add(getString(R.string.C_Debit));
        ListColName.add(getString(R.string.C_Creditor));

        COLS_DATA = new ArrayList<>();
        HEADER_COLS = new ArrayList<>();
        HEADER_COLS.add(ListColName);

        Display displayDevice = getWindowManager().getDefaultDisplay();
        int deviceWidth = displayDevice.getWidth();
        int deviceHight = displayDevice.getHeight();

        // The percentages total 120%, so the grid is wider than the screen: on a 1000 px display
        // the widths are 150, 300, 250, 250 and 250, giving a GridColumnWidth of 1200.
        prepareGridColumnsWidth(c_Doc_no, (deviceWidth * 15) / 100);
        prepareGridColumnsWidth(c_Doc_type, (deviceWidth * 30) / 100);
        prepareGridColumnsWidth(c_Doc_date, (deviceWidth * 25) / 100);
        prepareGridColumnsWidth(c_Dr, (deviceWidth * 25) / 100);
        prepareGridColumnsWidth(c_Cr, (deviceWidth * 25) / 100);
        Col_HightHeader = (deviceHight * 5) / 100;
        Col_HightData = (deviceHight * 5) / 100;
        Col_HightHeader = (deviceHight * 5) / 100;
        Col_HightData = (deviceHight * 5) / 100;

        gridDataHeader.setColumnWidth(GridColumnWidth);
        gridDataHeader.setAdapter(new CustomGridHeader(AccountStatmentActivity.this, HEADER_COLS, headerCellsWidth, headerColsIndex, Col_HightHeader));
        gridDataHeader.setColumnWidth(GridColumnWidth);
        gridData.setColumnWidth(GridColumnWidth);
    }

    /**
     * Stores one column's width, maps the column to itself in headerColsIndex, and adds the width
     * to the running total.
     */
    private void prepareGridColumnsWidth(int index, int Width) {
        headerCellsWidth[index] = Width;
        headerColsIndex[index] = index;
        GridColumnWidth = GridColumnWidth + headerCellsWidth[index];
    }

    /**
     * Builds every data row into COLS_DATA while keeping a running balance: opening balances are
     * added, debit documents increase it and credit documents decrease it.
     */
    private void GetAccountStatement(String Cid) {

        //-------------------- Account Opening Balance--------------------//
        String OpeningBalance = "0", GL_BALANCE = "0", UNPOSTED_TRASNS_BALANCE = "0", DUE_CHEQUE_BALANCE = "0";
        String WhereCondation = "";
        String DocName = "";
        double Account_balance = 0;

        Cursor Cur1;
        WhereCondation = "Select CAST(GL_BALANCE AS CHAR)GL_BALANCE,CAST(UNPOSTED_TRASNS_BALANCE AS CHAR)UNPOSTED_TRASNS_BALANCE,CAST(DUE_CHEQUE_BALANCE AS CHAR)DUE_CHEQUE_BALANCE from CUSTOMER_EX_RATE where C_CODE=";
        // Balances are looked up for this customer in the currency whose EX_RATE row has L_F=1.
        // The CAST to CHAR lets them be read as strings.
        OpeningBalance = WhereCondation + "'" + Cid + "' and CUR_CODE=" + "'" + SQLiteTools.GetValueFromSQLight("Select CUR_CODE from EX_RATE where L_F=1") + "'";
        Cur1 = SQLiteTools.getDetails(OpeningBalance);
        // If several rows match, the last one wins; if none match, all three balances stay "0" and
        // no opening rows are added.
        if (Cur1.getCount() > 0) {
            while (Cur1.moveToNext()) {
                UNPOSTED_TRASNS_BALANCE = Cur1.getString(Cur1.getColumnIndex("UNPOSTED_TRASNS_BALANCE"));
                GL_BALANCE = Cur1.getString(Cur1.getColumnIndex("GL_BALANCE"));
                DUE_CHEQUE_BALANCE = Cur1.getString(Cur1.getColumnIndex("DUE_CHEQUE_BALANCE"));
            }
        }
        Cur1.close();


        Account_balance = Double.parseDouble(GL_BALANCE) + Double.parseDouble(UNPOSTED_TRASNS_BALANCE) + Double.parseDouble(DUE_CHEQUE_BALANCE);
        // Each nonzero opening balance becomes a row with doc no "0" and the plan date. A positive
        // value goes under debit, a negative one under credit with its minus sign kept, e.g.
        // "-150" shows as -150 in the credit column.
        if (Double.parseDouble(GL_BALANCE) != 0) {
            DocName = getString(R.string.C_GL_BALANCE);
            ListColData = new ArrayList<>();
            ListColData.add("0");
            ListColData.add(DocName);
            ListColData.add(Plan_Date);
            if (Double.parseDouble(GL_BALANCE) > 0) {
                ListColData.add(String.valueOf(GL_BALANCE));
                ListColData.add("");
            } else if (Double.parseDouble(GL_BALANCE) < 0) {
                ListColData.add("");
                ListColData.add(String.valueOf(GL_BALANCE));

            }
            COLS_DATA.add(ListColData);
        }

        if (Double.parseDouble(UNPOSTED_TRASNS_BALANCE) != 0) {
            DocName = getString(R.string.C_UNPOSTED_TRASNS_BALANCE);
            ListColData = new ArrayList<>();
            ListColData.add("0");
            ListColData.add(DocName);
            ListColData.add(Plan_Date);
            if (Double.parseDouble(UNPOSTED_TRASNS_BALANCE) > 0) {
                ListColData.add(String.valueOf(UNPOSTED_TRASNS_BALANCE));
                ListColData.add("");
            } else if (Double.parseDouble(UNPOSTED_TRASNS_BALANCE) < 0) {
                ListColData.add("");
                ListColData.add(String.valueOf(UNPOSTED_TRASNS_BALANCE));
            }
            COLS_DATA.add(ListColData);
        }
        if (Double.parseDouble(DUE_CHEQUE_BALANCE) != 0) {
            DocName = getString(R.string.C_DUE_CHEQUE_BALANCE);
            ListColData = new ArrayList<>();
            ListColData.add("0");
            ListColData.add(DocName);
            ListColData.add(Plan_Date);
            if (Double.parseDouble(DUE_CHEQUE_BALANCE) > 0) {
                ListColData.add(String.valueOf(DUE_CHEQUE_BALANCE));
                ListColData.add("");
            } else if (Double.parseDouble(DUE_CHEQUE_BALANCE) < 0) {
                ListColData.add("");
                ListColData.add(String.valueOf(DUE_CHEQUE_BALANCE));
            }
            COLS_DATA.add(ListColData);
        }
        Cursor Cur;

        //-------------------- Account Detials--------------------//
        String PSS = "SELECT DOC_NO,CAST(DOC_AMT AS CHAR) DOC_AMT,TYP,CRDR,DOC_DATE,PAY_TYPE FROM " +
                " ( SELECT C_CODE,BILL_NO DOC_NO,(((BILL_AMT+VAT_AMT)-DISC_AMT) *BILL_RATE) AS DOC_AMT " +
                " ,1 TYP , 1 CRDR, BILL_DATE AS DOC_DATE,BILL_DOC_TYPE PAY_TYPE FROM BILLS_MST WHERE  POSTED=0 AND BILL_TYPE=1 AND BILL_DOC_TYPE=2 AND CNCL_FLG=0 " +
                " UNION SELECT C_CODE,BILL_NO DOC_NO,(((BILL_AMT+VAT_AMT)-DISC_AMT) *BILL_RATE) AS DOC_AMT  ,2 TYP, 2 CRDR,  BILL_DATE AS DOC_DATE ,BILL_DOC_TYPE PAY_TYPE FROM BILLS_MST WHERE   POSTED=0 AND  BILL_TYPE=2 AND BILL_DOC_TYPE=2 AND CNCL_FLG=0 " +
                " UNION SELECT C_CODE,VOUCHER_NO DOC_NO,((CASE WHEN CASH_AMTF>0 THEN CASH_AMTF ELSE CASH_AMT END)*EX_RATE) DOC_AMT  ,3 TYP, 2 CRDR,  VOUCHER_DATE AS DOC_DATE ,VOUCHER_PAY_TYPE PAY_TYPE FROM VOUCHER WHERE  POSTED=0 " +
                " ) WHERE C_CODE='" + Cid + "'";

        Cur = SQLiteTools.getDetails(PSS);

        if (Cur != null) {
            while (Cur.moveToNext()) {
                // The label comes from the TYP and PAY_TYPE pair. When no pair matches, DocName
                // keeps the label of the previous row or opening balance.
                if (Cur.getInt(Cur.getColumnIndex("TYP")) == 1 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 1) {
                    DocName = getString(R.string.C_Cash_Sales);
                } else if (Cur.getInt(Cur.getColumnIndex("TYP")) == 1 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 2) {
                    DocName = getString(R.string.C_Credit_Sales);
                }

                if (Cur.getInt(Cur.getColumnIndex("TYP")) == 2 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 1) {
                    DocName = getString(R.string.C_Cash_Return_Sales);
                } else if (Cur.getInt(Cur.getColumnIndex("TYP")) == 2 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 2) {
                    DocName = getString(R.string.C_Credit_Return_Sales);
                }

                if (Cur.getInt(Cur.getColumnIndex("TYP")) == 3 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 1) {
                    DocName = getString(R.string.C_Cash_Voucher_Receipt);
                } else if (Cur.getInt(Cur.getColumnIndex("TYP")) == 3 && Cur.getInt(Cur.getColumnIndex("PAY_TYPE")) == 2) {
                    DocName = getString(R.string.C_BankVoucher_Receipt);
                }

                ListColData = new ArrayList<>();
                ListColData.add(Cur.getString(Cur.getColumnIndex("DOC_NO")));
                ListColData.add(DocName);
                String dateStr = SQLiteTools.GetDateTimeOracleFormat(Cur.getString(Cur.getColumnIndex("DOC_DATE")), "ddMMyyyy", "dd/MM/yyyy");
                ListColData.add(dateStr);
                // Example: an opening total of 200, then a debit bill of 110, gives 310; a credit
                // voucher of 50 then brings it to 260.
                if (Cur.getInt(Cur.getColumnIndex("CRDR")) == 1) {
                    ListColData.add(Cur.getString(Cur.getColumnIndex("DOC_AMT")));
                    ListColData.add("");
                    Account_balance = Account_balance + Double.parseDouble(Cur.getString(Cur.getColumnIndex("DOC_AMT")));
                } else if (Cur.getInt(Cur.getColumnIndex("CRDR")) == 2) {
                    ListColData.add("");
                    ListColData.add(Cur.getString(Cur.getColumnIndex("DOC_AMT")));
                    Account_balance = Account_balance - Double.parseDouble(Cur.getString(Cur.getColumnIndex("DOC_AMT")));
                }
                COLS_DATA.add(ListColData);
            }
            Cur.close();

            // "#.##" keeps at most two decimals, drops trailing zeros and uses no grouping: 260.0
            // prints as "260" and 1234.567 as "1234.57".
            DecimalFormat numberforamt = new DecimalFormat("#.##");

            // The net row has no doc no or date and appears only when the balance is nonzero,
            // placed by sign like the opening rows.
            if (Account_balance != 0) {
                DocName = getString(R.string.C_Net_BALANCE);
                ListColData = new ArrayList<>();
                ListColData.add("");
                ListColData.add(DocName);
                ListColData.add("");
                if (Account_balance > 0) {
                    ListColData.add(numberforamt.format(Account_balance));
                    ListColData.add("");
                } else if (Account_balance < 0) {
                    ListColData.add("");
                    ListColData.add(numberforamt.format(Account_balance));
                }
                COLS_DATA.add(ListColData);
            }

            // The adapter is attached only when the detail cursor is non-null. Otherwise the grid
            // stays empty, although the opening rows are still in COLS_DATA for the PDF.
            CustomGridData colGrid = new CustomGridData(AccountStatmentActivity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData);
            gridData.setAdapter(colGrid);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
