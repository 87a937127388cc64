/*
 * Shows the stored system parameters: on/off settings go into check boxes and text settings are
 * appended in blue to their labels. onCreate sets up the action bar and language, binds the views
 * in DefineViews and only then loads data. That order matters because GetParametersData passes a
 * model to setParameters, which writes into those views. Data flows from the cursor returned by
 * SQLiteTools.getSystemParameters, through one SystemParametersModel, to the widgets; nothing is
 * written back. Both back and the home button close the screen.
 */
package com.jaldeto.onyxdistributionv2.Settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.SystemParametersModel;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Locale;

public class SystemParameters extends AppCompatActivity {
    Toolbar toolbar;
    //---UI Variable
    CheckBox chbxUseExpDate,
            chbxUseBatchNO,
            chbxShowDiscPerItem,
            chbxUseFreeQunt,
            chbxQuotExpDateMandm,
            chbxSoExpDateMand,
            chbxSiPayCshCstMand,
            chbxUseVat,
            chbxHideFree,
            chbxWorkWithoutPlan,
            chbxImplPlanRoutMand,
            chbxAutoMobilPosting,
            chbxUpdateWithoutPost,
            chbxWorkWithoutInvent,
            chbxAllow_mod_price;
    /**
     * Each of these starts with a label from the layout. setParameters appends the matching
     * parameter value to it, so the layout text acts as the prefix.
     */
    TextView tvCalcVatAmountType,
             tvVatActivDate,
             tvOpenVstType,
             tvRegionRange,
             tvOpenVistDist,
             tvcrdtBillsApndxTxt,
             tvCashBillsApndxTxt,
             tvCrdtRtrnBillsApndxTxt,
             tvCashRtrnBillsApndxTxt,
             tvCashRcptVchrApndxTxt,
             tvChequeRcptVchrApndxTxt,
             tvQuotApndxTxt,
             tvCustRequestApndxTxt;
    //-----Global Variable

    GlobalVar OnyxDistPref;

    String defaultLng               = "en";
    String LngReturned              = "";
    /**
     * 0 when the stored language is Arabic, 1 for any other language.
     */
    int LangFlag                    = 0;
    /**
     * Device language narrowed in onCreate to "ar" or "en" and passed as the default to
     * GetCurrentLng.
     */
    String DefultLng                = "";
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_parameters);
        getSupportActionBar().setTitle(getString(R.string.mnu_sys_param));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        OnyxDistPref        =new GlobalVar(SystemParameters.this);
        DefultLng           = Locale.getDefault().getLanguage();
        // Any device language other than Arabic or English falls back to English.
        DefultLng           = (DefultLng.equals("ar")) || (DefultLng.equals("en")) ? DefultLng : "en";
        LngReturned         =OnyxDistPref.GetCurrentLng(DefultLng);
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
        } else {
            LangFlag = 1;
        }
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        // DefineViews must come first, because setParameters writes into the widget fields and
        // they stay null until findViewById has bound them.
        DefineViews();
        GetParametersData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // onBackPressed finishes the activity, then control falls through to the super call
            // below.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Loads only the first row of the system parameters cursor into a SystemParametersModel and
     * displays it. A null cursor or an empty one leaves the model null, so every widget keeps its
     * layout text and state. A non-null cursor is always closed before anything is displayed.
     */
    private void GetParametersData() {
        SystemParametersModel systemParametersData = null;
        Cursor mSystemParametersData = SQLiteTools.getSystemParameters();
        if (mSystemParametersData != null) {
            // moveToFirst returns false for an empty result, so no model is built. Rows after the
            // first are never read.
            if (mSystemParametersData.moveToFirst()) {
                systemParametersData = new SystemParametersModel(this);
                // Flag columns are read as integers, and the model gives them back as the booleans
                // that setChecked takes. Each column is found by name, so the column order of the
                // query does not matter.
                systemParametersData.setUseExpDate(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Use_Expire_Date")));
                systemParametersData.setUseBatchNO(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Use_Batch_No")));
                systemParametersData.setShowDiscPerItem(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Show_Disc_Per_Items_Ar")));
                systemParametersData.setUseFreeQunt(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Ar_Use_Free_Qty")));
                systemParametersData.setQuotExpDateMandm(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Quot_Exp_Date_Mandtry")));
                systemParametersData.setSoExpDateMand(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("So_Exp_Date_Mandtry")));
                systemParametersData.setUseVat(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Use_Vat")));
                systemParametersData.setHideFree(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Si_hide_free_per")));
                systemParametersData.setWorkWithoutPlan(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Wrk_without_pln")));
                systemParametersData.setImplPlanRoutMand(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Implmnt_plan_srtroute_mndtry")));
                systemParametersData.setAutoMobilPosting(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Auto_mobile_posting")));
                systemParametersData.setUpdateWithoutPost(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Rfrsh_data_without_posting")));
                systemParametersData.setWorkWithoutInvent(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("use_dts_without_inv")));
                systemParametersData.setAllowModPrice(mSystemParametersData.getInt(mSystemParametersData.getColumnIndex("Allow_mod_price")));
                systemParametersData.setCalcVatAmountType(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Calc_Vat_Amt_Type")));
                systemParametersData.setVatActivDate(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Active_Vat_Date")));
                systemParametersData.setOpenVstType(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Vst_Opn_Typ")));
                systemParametersData.setRegionRange(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Regn_Rng")));
                systemParametersData.setOpenVistDist(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Vst_Opn_Dstnc")));
                systemParametersData.setCashBillsApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Csh_Bill_Apndx_Txt")));
                systemParametersData.setCrdtRtrnBillsApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Cr_Rtbill_Apndx_Txt")));
                systemParametersData.setCashRtrnBillsApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Csh_Rtbill_Apndx_Txt")));
                systemParametersData.setCashRcptVchrApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Csh_Rcpt_Vchr_Apndx_Txt")));
                systemParametersData.setChequeRcptVchrApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Cheq_Rcpt_Vchr_Apndx_Txt")));
                systemParametersData.setQuotApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Quot_Apndx_Txt")));
                systemParametersData.setCustRequestApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Cst_Rqst_Apndx_Txt")));
                systemParametersData.setCrdtBillsApndxTxt(mSystemParametersData.getString(mSystemParametersData.getColumnIndex("Cr_Bill_Apndx_Txt")));
            }
            // Closed inside the null check right after the only read, so the cursor is released
            // whether or not a row was found.
            mSystemParametersData.close();
        }
        // A model exists only when a row was read; otherwise the screen keeps what the layout
        // shows.
        if (!(systemParametersData == null)) {
            setParameters(systemParametersData);
        }
    }
    /**
     * Copies the model into the widgets: fourteen flags into check boxes and thirteen text values
     * through FormatReultColor.
     */
    private void setParameters(SystemParametersModel systemParametersData) {
        chbxUseExpDate.setChecked(systemParametersData.getUseExpDate());
        chbxUseBatchNO.setChecked(systemParametersData.getUseBatchNO());
        chbxShowDiscPerItem.setChecked(systemParametersData.getShowDiscPerItem());
        chbxUseFreeQunt.setChecked(systemParametersData.getUseFreeQunt());
        chbxQuotExpDateMandm.setChecked(systemParametersData.getQuotExpDateMandm());
        chbxSoExpDateMand.setChecked(systemParametersData.getSoExpDateMand());
        chbxUseVat.setChecked(systemParametersData.getUseVat());
        chbxHideFree.setChecked(systemParametersData.getHideFree());
        chbxWorkWithoutPlan.setChecked(systemParametersData.getWorkWithoutPlan());
        chbxImplPlanRoutMand.setChecked(systemParametersData.getImplPlanRoutMand());
        chbxAutoMobilPosting.setChecked(systemParametersData.getAutoMobilPosting());
        chbxUpdateWithoutPost.setChecked(systemParametersData.getUpdateWithoutPost());
        chbxWorkWithoutInvent.setChecked(systemParametersData.getWorkWithoutInvent());
        chbxAllow_mod_price.setChecked(systemParametersData.getAllowModPrice());
        // Each call appends to the label text that is in the view at that moment, so running
        // setParameters a second time would append the values again.
        FormatReultColor(tvCalcVatAmountType, systemParametersData.getCalcVatAmountType());
        FormatReultColor(tvVatActivDate, systemParametersData.getVatActivDate());
        FormatReultColor(tvOpenVstType, systemParametersData.getOpenVstType());
        FormatReultColor(tvRegionRange, systemParametersData.getRegionRange());
        FormatReultColor(tvOpenVistDist, systemParametersData.getOpenVistDist());
        FormatReultColor(tvcrdtBillsApndxTxt, systemParametersData.getCrdtBillsApndxTxt());
        FormatReultColor(tvCashBillsApndxTxt, systemParametersData.getCashBillsApndxTxt());
        FormatReultColor(tvCashRtrnBillsApndxTxt, systemParametersData.getCashRtrnBillsApndxTxt());
        FormatReultColor(tvCrdtRtrnBillsApndxTxt, systemParametersData.getCrdtRtrnBillsApndxTxt());
        FormatReultColor(tvCashRcptVchrApndxTxt, systemParametersData.getCashRcptVchrApndxTxt());
        FormatReultColor(tvChequeRcptVchrApndxTxt, systemParametersData.getChequeRcptVchrApndxTxt());
        FormatReultColor(tvQuotApndxTxt, systemParametersData.getQuotApndxTxt());
        FormatReultColor(tvCustRequestApndxTxt, systemParametersData.getCustRequestApndxTxt());
    }
    /**
     * Appends strValue to the text already in txtView and colours only the appended part blue. For
     * example, a label "Range: " (7 characters) with value "15" gives "Range: 15", with the span
     * covering indexes 7 to 9, so the label keeps its own colour. A null strValue is appended as
     * the four characters "null" by string concatenation.
     */
    private void FormatReultColor(TextView txtView, String strValue) {
        String strTvalue = txtView.getText().toString();
        Spannable WordtoSpan = new SpannableString(strTvalue + strValue);
        // EXCLUSIVE_EXCLUSIVE stops the blue from spreading to text inserted later at either end
        // of the value.
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), strTvalue.length(), (strTvalue + strValue).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the text as a spannable, so the colour span stays in the
        // view.
        txtView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
    }
    /**
     * Binds each widget field by id. The layout set in onCreate must already be in place,
     * otherwise findViewById returns null.
     */
    private void DefineViews() {
        chbxUseExpDate = (CheckBox) findViewById(R.id.chbxUseExpDate);
        chbxUseBatchNO = (CheckBox) findViewById(R.id.chbxUseBatchNO);
        chbxShowDiscPerItem = (CheckBox) findViewById(R.id.chbxShowDiscPerItem);
        chbxUseFreeQunt = (CheckBox) findViewById(R.id.chbxUseFreeQunt);
        chbxQuotExpDateMandm = (CheckBox) findViewById(R.id.chbxQuotExpDateMand);
        chbxSoExpDateMand = (CheckBox) findViewById(R.id.chbxSoExpDateMand);
        chbxSiPayCshCstMand = (CheckBox) findViewById(R.id.chbxSiPayCshCstMand);
        chbxUseVat = (CheckBox) findViewById(R.id.chbxUseVat);
        chbxHideFree = (CheckBox) findViewById(R.id.chbxHideFree);
        chbxWorkWithoutPlan = (CheckBox) findViewById(R.id.chbxWorkWithoutPlan);
        chbxImplPlanRoutMand = (CheckBox) findViewById(R.id.chbxImplPlanRoutMand);
        chbxAutoMobilPosting = (CheckBox) findViewById(R.id.chbxAutoMobilPosting);
        chbxUpdateWithoutPost = (CheckBox) findViewById(R.id.chbxUpdateWithoutPost);
        chbxWorkWithoutInvent = (CheckBox) findViewById(R.id.chbxWorkWithoutInvent);
        chbxAllow_mod_price = (CheckBox) findViewById(R.id.chbxAllow_mod_price);
        tvCalcVatAmountType = (TextView) findViewById(R.id.tvCalcVatAmountType);
        tvVatActivDate = (TextView) findViewById(R.id.tvVatActivDate);
        tvOpenVstType = (TextView) findViewById(R.id.tvOpenVstType);
        tvRegionRange = (TextView) findViewById(R.id.tvRegionRange);
        tvOpenVistDist = (TextView) findViewById(R.id.tvOpenVistDist);
        tvcrdtBillsApndxTxt = (TextView) findViewById(R.id.tvcrdtBillsApndxTxt);
        tvCashBillsApndxTxt = (TextView) findViewById(R.id.tvCashBillsApndxTxt);
        tvCrdtRtrnBillsApndxTxt = (TextView) findViewById(R.id.tvCrdtRtrnBillsApndxTxt);
        tvCashRtrnBillsApndxTxt = (TextView) findViewById(R.id.tvCashRtrnBillsApndxTxt);
        tvCashRcptVchrApndxTxt = (TextView) findViewById(R.id.tvCashRcptVchrApndxTxt);
        tvChequeRcptVchrApndxTxt = (TextView) findViewById(R.id.tvChequeRcptVchrApndxTxt);
        tvQuotApndxTxt = (TextView) findViewById(R.id.tvQuotApndxTxt);
        tvCustRequestApndxTxt = (TextView) findViewById(R.id.tvCustRequestApndxTxt);
    }

    /**
     * Finishes directly, so the back key and the home button (which calls onBackPressed) both
     * close this screen without the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
