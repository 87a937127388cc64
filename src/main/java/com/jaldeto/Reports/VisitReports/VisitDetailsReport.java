/*
 * Shows one visit opened from the visit report: the number, date and customer the caller passes
 * (title in screenName) and the documents recorded against the visit in VIST_DTL. Each document's
 * name comes from its process number through SQLiteTools.GetVistDocInfo.
 */
package com.jaldeto.Reports.VisitReports;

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
import com.jaldeto.model.VistDocInfo;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

/**
 * Reads all its input from the intent in onCreate and builds the table once. Nothing reloads while
 * the screen is open.
 */
public class VisitDetailsReport extends BaseActivity {

    Context context;
    TableLayout mTableLayout;
    /**
     * A missing extra shows as "null" in the labels. VisitNo is also the only key passed to the
     * query.
     */
    String VisitNo, VisitDate, CustName, ScreenName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_details_layout);
        context = this;

        VisitNo = getIntent().getStringExtra("visit_no");
        VisitDate = getIntent().getStringExtra("visit_date");
        CustName = getIntent().getStringExtra("custName");
        ScreenName = getIntent().getStringExtra("screenName");

        getSupportActionBar().setTitle(ScreenName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((TextView) findViewById(R.id.tv_visdtl_no)).setText(getString(R.string.tv_visit_No) + " : " + VisitNo);
        ((TextView) findViewById(R.id.tv_visdtl_date)).setText(getString(R.string.C_doc_date) + " : " + VisitDate);
        ((TextView) findViewById(R.id.tv_visdtl_cust)).setText(getString(R.string.C_CustName) + " : " + CustName);

        // Must be found before ShowDocuments adds rows.
        mTableLayout = findViewById(R.id.table_visdtl_docs);
        ShowDocuments();
    }

    /**
     * One row per VIST_DTL record of this visit: document name, number, process date and posted
     * state, under a header row.
     */
    private void ShowDocuments() {
        Cursor cursor = SQLiteTools.GetVisitReportDetails(VisitNo);
        // With no records the cursor is closed and a toast shown, and the table is left without a
        // header.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] headerText = {getString(R.string.tv_doc_type), getString(R.string.tv_doc_no),
                getString(R.string.C_doc_date), getString(R.string.rpt_dtl_posted)};
        AddRow(headerText, TableTextView.TextHeaderType);

        // GetVistDocInfo runs once per row, so a visit with n documents makes n extra lookups.
        while (cursor.moveToNext()) {
            // DOC_NAME is read from the result without a null check, so GetVistDocInfo must return
            // an object for every process number that appears in VIST_DTL.
            VistDocInfo info = SQLiteTools.GetVistDocInfo(cursor.getInt(cursor.getColumnIndex("PROCESS_NO")));
            // Cells follow the header order. POSTED equal to 1 reads as posted, and any other
            // value as unposted.
            String[] doc = {info.DOC_NAME,
                    cursor.getString(cursor.getColumnIndex("DOC_NO")),
                    cursor.getString(cursor.getColumnIndex("PROCESS_DATE")),
                    getString(cursor.getInt(cursor.getColumnIndex("POSTED")) == 1 ? R.string.rdbtn_posted : R.string.rdbtn_unposted)};
            AddRow(doc, TableTextView.TextDetailType);
        }
        cursor.close();
    }

    /**
     * Each cell becomes a TableTextView of the given style, with nulls shown as empty text. Rows
     * append in call order, header first.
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
        // Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
