/*
 * Shows one document of the document analysis list other than a voucher: the fields the caller
 * passes (number, series, date, customer, net amount, currency, with the title in screenName) and
 * the document's lines read from REPORT_ANALATYICAL_DTL by series and document type (OP_TYPE).
 * The callers start it for a result but read none back, so it finishes without setting one.
 */
package com.jaldeto.Reports.BillsReport;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

/**
 * Reads its input from the intent and fills the header and the line table once in onCreate.
 * Nothing refreshes if the data changes while the screen is open.
 */
public class BillsDetailsReport extends BaseActivity {

    Context context;
    TableLayout mTableLayout;
    /**
     * Each value comes from an intent extra. A missing extra stays null and shows as the text
     * "null" in the header labels. DocType must be a decimal integer such as "3", because
     * ShowLines passes it through Integer.parseInt, which throws NumberFormatException on null or
     * other text.
     */
    String BillNo, BillSer, BillDate, BillCur, BillTotal, CustName, CustCode, DocType, ScreenName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bills_details_layout);
        context = this;

        BillNo = getIntent().getStringExtra("bill_no");
        BillSer = getIntent().getStringExtra("bill_ser");
        BillDate = getIntent().getStringExtra("bill_date");
        BillCur = getIntent().getStringExtra("bill_cur");
        BillTotal = getIntent().getStringExtra("bill_total");
        CustName = getIntent().getStringExtra("custName");
        CustCode = getIntent().getStringExtra("CUST_Code");
        DocType = getIntent().getStringExtra("DocType");
        ScreenName = getIntent().getStringExtra("screenName");

        // The title is the caller's screenName, so the same screen can label different document
        // types.
        getSupportActionBar().setTitle(ScreenName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((TextView) findViewById(R.id.tv_bdtl_no)).setText(getString(R.string.tv_doc_no) + " : " + BillNo);
        ((TextView) findViewById(R.id.tv_bdtl_ser)).setText(getString(R.string.rpt_dtl_doc_ser) + " : " + BillSer);
        ((TextView) findViewById(R.id.tv_bdtl_date)).setText(getString(R.string.C_doc_date) + " : " + BillDate);
        ((TextView) findViewById(R.id.tv_bdtl_cust)).setText(getString(R.string.C_CustName) + " : " + CustCode + " - " + CustName);
        ((TextView) findViewById(R.id.tv_bdtl_total)).setText(getString(R.string.tv_Total) + " : " + BillTotal);
        ((TextView) findViewById(R.id.tv_bdtl_currency)).setText(getString(R.string.tv_crrncy) + " : " + BillCur);

        // Must be found before ShowLines, which appends rows to it.
        mTableLayout = findViewById(R.id.table_bdtl_lines);
        ShowLines();
    }

    /**
     * One table row per line: item code, item name in the app language (0 is Arabic), unit,
     * quantity, free quantity, price, discount and VAT, under a header row.
     */
    private void ShowLines() {
        // Lines are matched by series and document type only. BillNo is not part of the query.
        Cursor cursor = SQLiteTools.GetReportDetails(BillSer, Integer.parseInt(DocType));
        // An empty result closes the cursor and shows a toast, leaving the table without even a
        // header row.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] headerText = {getString(R.string.C_Item_No), getString(R.string.C_Item_Name), getString(R.string.C_Item_unit),
                getString(R.string.C_Item_Qty), getString(R.string.C_Item_Free_Qty), getString(R.string.C_Item_Price),
                getString(R.string.C_Item_Disc_Amt), getString(R.string.C_Item_Vat_Amount)};
        AddRow(headerText, TableTextView.TextHeaderType);

        // Language 0 picks I_NAME, and every other id uses I_E_NAME.
        String nameColumn = getLanguageId() == 0 ? "I_NAME" : "I_E_NAME";
        while (cursor.moveToNext()) {
            // Cells follow the header order, eight per row. A column missing from the cursor gives
            // index -1, and getString then throws.
            String[] line = {cursor.getString(cursor.getColumnIndex("I_CODE")),
                    cursor.getString(cursor.getColumnIndex(nameColumn)),
                    cursor.getString(cursor.getColumnIndex("ITM_UNT")),
                    cursor.getString(cursor.getColumnIndex("I_QTY")),
                    cursor.getString(cursor.getColumnIndex("FREE_QTY")),
                    cursor.getString(cursor.getColumnIndex("I_PRICE")),
                    cursor.getString(cursor.getColumnIndex("DIS_AMT")),
                    cursor.getString(cursor.getColumnIndex("VAT_AMT"))};
            AddRow(line, TableTextView.TextDetailType);
        }
        // Closed once every row has been copied into views, since the rows keep only strings.
        cursor.close();
    }

    /**
     * Builds one row of TableTextView cells in the given style and appends it, so rows appear in
     * call order: header first, then lines. A null cell is shown as empty text rather than "null".
     */
    private void AddRow(String[] cells, int type) {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (String cell : cells) {
            TableTextView tv = new TableTextView(context, type);
            tv.setText(cell == null ? "" : cell);
            row.addView(tv);
        }
        mTableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow behaves like Back and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
