/*
 * Shows one receipt voucher (document type 6 of the document analysis list). The caller passes
 * the voucher number, its series and the customer; the date, amounts, currency, payment type,
 * cheque details, description and posted state are read from the VOUCHER table by series.
 */
package com.jaldeto.Reports.BillsReport;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

/**
 * The header fields come from the intent and the rest from one VOUCHER query. Nothing is reloaded
 * after onCreate.
 */
public class VoucherDetailActivity extends BaseActivity {

    Context context;
    /**
     * Doc_ser is the only key used for the lookup. Doc_No and the customer values are displayed as
     * passed, and a missing extra shows as "null".
     */
    String Doc_No, Doc_ser, CustName, CustCode;
    TextView tvNo, tvSer, tvDate, tvCust, tvPayType, tvAmount, tvAmountFc, tvCurrency,
            tvChequeNo, tvChequeDate, tvDesc, tvPosted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_detail_layout);
        context = this;

        Doc_No = getIntent().getStringExtra("Doc_No");
        Doc_ser = getIntent().getStringExtra("Doc_ser");
        CustName = getIntent().getStringExtra("custName");
        CustCode = getIntent().getStringExtra("CUST_Code");

        // The title is the stored name of document type 6, then " - ", then the number, so voucher
        // 125 reads as that name followed by " - 125".
        getSupportActionBar().setTitle(SQLiteTools.GetDocTypeName("6") + " - " + Doc_No);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Views must be bound before ShowVoucher writes to them; reversing these calls would
        // dereference null fields.
        DefineViews();
        ShowVoucher();
    }

    private void DefineViews() {
        tvNo = findViewById(R.id.tv_vdtl_no);
        tvSer = findViewById(R.id.tv_vdtl_ser);
        tvDate = findViewById(R.id.tv_vdtl_date);
        tvCust = findViewById(R.id.tv_vdtl_cust);
        tvPayType = findViewById(R.id.tv_vdtl_pay_type);
        tvAmount = findViewById(R.id.tv_vdtl_amount);
        tvAmountFc = findViewById(R.id.tv_vdtl_amount_fc);
        tvCurrency = findViewById(R.id.tv_vdtl_currency);
        tvChequeNo = findViewById(R.id.tv_vdtl_cheque_no);
        tvChequeDate = findViewById(R.id.tv_vdtl_cheque_date);
        tvDesc = findViewById(R.id.tv_vdtl_desc);
        tvPosted = findViewById(R.id.tv_vdtl_posted);
    }

    /**
     * Fills the passed fields first, then the stored ones. Pay type 2 is a cheque, so only then
     * are the cheque number and value date shown; a voucher that is not found leaves a toast.
     */
    private void ShowVoucher() {
        // Set before the query so these labels show even when the voucher is missing or the query
        // fails.
        tvNo.setText(getString(R.string.tv_doc_no) + " : " + Doc_No);
        tvSer.setText(getString(R.string.rpt_dtl_doc_ser) + " : " + Doc_ser);
        tvCust.setText(getString(R.string.C_CustName) + " : " + CustCode + " - " + CustName);

        Cursor cursor = null;
        try {
            // Doc_ser is bound as an argument, so quotes in it do not change the SQL text. Only
            // the first matching row is shown.
            cursor = SQLiteTools.database.rawQuery("SELECT VOUCHER_DATE,VOUCHER_PAY_TYPE,CASH_AMT,CASH_AMTF,A_CY,CHEQUE_NO,VALUE_DATE,A_DESC,POSTED FROM VOUCHER WHERE VOUCHER_SER=?", new String[]{Doc_ser});
            if (cursor.moveToFirst()) {
                String date = cursor.getString(0);
                // A stored date is rewritten from ddMMyyyy to dd/MM/yyyy. A null date stays null
                // and prints as "null".
                if (date != null)
                    date = SQLiteTools.GetDateTimeOracleFormat(date, "ddMMyyyy", "dd/MM/yyyy");
                tvDate.setText(getString(R.string.C_doc_date) + " : " + date);
                // Only pay type 2 is labelled as a cheque; any other value is labelled cash.
                int payType = cursor.getInt(1);
                tvPayType.setText(getString(R.string.rpt_dtl_pay_type) + " : " + getString(payType == 2 ? R.string.rd_btn_check : R.string.rd_btn_cash));
                // Amounts print through double-to-string conversion, so 150 shows as 150.0 and
                // values of ten million or more switch to exponent form such as 1.0E7.
                tvAmount.setText(getString(R.string.imp_pln_amount) + " : " + cursor.getDouble(2));
                tvAmountFc.setText(getString(R.string.rpt_dtl_amount_fc) + " : " + cursor.getDouble(3));
                tvCurrency.setText(getString(R.string.tv_crrncy) + " : " + cursor.getString(4));
                // For cash the cheque labels are hidden rather than blanked, which also collapses
                // their space in the layout.
                if (payType == 2) {
                    tvChequeNo.setText(getString(R.string.tv_chck_number) + " : " + cursor.getString(5));
                    tvChequeDate.setText(getString(R.string.tv_chk_date) + " : " + cursor.getString(6));
                } else {
                    tvChequeNo.setVisibility(View.GONE);
                    tvChequeDate.setVisibility(View.GONE);
                }
                // The isNull check turns a missing description into empty text instead of "null".
                tvDesc.setText(getString(R.string.tv_description) + " : " + (cursor.isNull(7) ? "" : cursor.getString(7)));
                // Only POSTED equal to 1 counts as posted. 0 or any other value shows as unposted.
                tvPosted.setText(getString(cursor.getInt(8) == 1 ? R.string.rdbtn_posted : R.string.rdbtn_unposted));
            } else
                Toast.makeText(context, R.string.msg_err_no_data_to_show, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Any failure, including a query error, shows the exception message as a toast and
            // leaves the remaining labels as the layout defined them.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on every path, so the cursor is released whether the row was found, missing or
            // the query threw.
            if (cursor != null)
                cursor.close();
        }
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
