/*
 * Supplies report content to JavaScript in a WebView, with each @JavascriptInterface method
 * returning a JSON array string. The arrays cover settings, the header with an optional base64
 * logo, master fields as flat label/value pairs, the table header, table rows and the footer. The
 * constructor captures the report, language number and document type, and loads column visibility
 * settings once; every method reads those fields and none changes the report. Doc_Type 6 replaces
 * the invoice-style master and footer fields with amount, currency, description and optional
 * cheque details. The page decides the call order, and each method stands alone.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jaldeto.Reports.Report80mm.Models.Doc_Dtl;
import com.jaldeto.Reports.Report80mm.Models.Doc_Mast;
import com.jaldeto.Reports.Report80mm.Models.Doc_Report;
import com.jaldeto.Reports.Report80mm.Models.RepHeader;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class JsAndroidInterface {
    Context mContext;
    Doc_Report doc_report;
    /**
     * Holds the last encoded logo and stays empty when no logo file has been found.
     */
    String logoImgBase64 = "";
    int lang_no = 1;
    Bitmap logo = null;
    int Doc_Type;


    List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();

    public JsAndroidInterface(Context c, int lang_no, Doc_Report doc_report, int Doc_Type) {
        mContext = c;
        this.lang_no = lang_no;
        this.Doc_Type = Doc_Type;
        this.doc_report = doc_report;

        // Loaded once per instance. The table methods read positions 0 to 4, so the list needs at
        // least five entries or those calls throw IndexOutOfBoundsException.
        this.bluetoothRptModelList = SQLiteTools.GetBluetoothReportColumnSettings();
    }

    @JavascriptInterface
    public String GetReportSetting() {

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(lang_no);
        jsonArray.put(doc_report.getDoc_mast().getDOC_TYPE_NAME());
        jsonArray.put("130mm");
        jsonArray.put(true);
        jsonArray.put(2);

        return jsonArray.toString();
    }

    @JavascriptInterface
    public String GetReportHeader() {
        // The array holds company name and branch name, plus a third element with the base64 logo
        // only when the logo file exists, so the page must allow for two or three entries.
        RepHeader repHead = this.doc_report.getRepHeader();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(repHead.getCMP_NAME());
        jsonArray.put(repHead.getBRN_NAME());
        try {
            // The logo path is fixed under the external storage root, and the File check below
            // uses the same path.
            String logoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png";
            final File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png");
            if (f.isFile()) {

                // Any failure while decoding or encoding is only logged, and the header is
                // returned without the logo element.
                logoImgBase64 = PublicVar.encodeTobase64(BitmapFactory.decodeFile(logoFilePath));

                jsonArray.put(logoImgBase64);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public String GetReportMstData() {

        Doc_Mast doc_mast = this.doc_report.getDoc_mast();
        JSONArray jsonArray = new JSONArray();
        // Every type except 6 gets document number, date, customer code, name, tax number and rep
        // name.
        if (Doc_Type != 6) {

            jsonArray.put(mContext.getString(R.string.Cp_Doc_no));
            jsonArray.put(doc_mast.getDOC_NO());
            jsonArray.put(mContext.getString(R.string.imp_pln_date));
            jsonArray.put(doc_mast.getDOC_DATE());
            jsonArray.put(mContext.getString(R.string.C_CustNo));
            jsonArray.put(doc_mast.getC_CODE());
            jsonArray.put(mContext.getString(R.string.C_CustName));
            jsonArray.put(doc_mast.getC_NAME());
            jsonArray.put(mContext.getString(R.string.rpt_cust_tax_no));
            jsonArray.put(doc_mast.getC_TAX_CODE());
            jsonArray.put(mContext.getString(R.string.Cp_Delegate_name));
            jsonArray.put(doc_mast.getREP_NAME());

        } else {
            jsonArray.put(mContext.getString(R.string.Cp_Doc_no));
            jsonArray.put(doc_mast.getDOC_NO());
            jsonArray.put(mContext.getString(R.string.imp_pln_date));
            jsonArray.put(doc_mast.getDOC_DATE());
            jsonArray.put(mContext.getString(R.string.C_CustNo));
            jsonArray.put(doc_mast.getC_CODE());
            jsonArray.put(mContext.getString(R.string.C_CustName));
            jsonArray.put(doc_mast.getC_NAME());
            jsonArray.put(mContext.getString(R.string.rpt_cust_tax_no));
            jsonArray.put(doc_mast.getC_TAX_CODE());
            // Pay type 2 inserts three extra pairs (cheque number, cheque date, bank), which
            // shifts the position of every later pair by six elements.
            if (doc_mast.getDOC_PAY_TYPE() == 2) {
                jsonArray.put(mContext.getString(R.string.tv_chck_number));
                jsonArray.put(doc_mast.getCHEQUE_NO());
                jsonArray.put(mContext.getString(R.string.tv_chk_date));
                jsonArray.put(doc_mast.getVALUE_DATE());
                jsonArray.put(mContext.getString(R.string.tv_bank));
                jsonArray.put(doc_mast.getCASH_BANK());
            }
            jsonArray.put(mContext.getString(R.string.tv_value));
            jsonArray.put(doc_mast.getDOC_AMT());
            jsonArray.put(mContext.getString(R.string.tv_crrncy));
            jsonArray.put(doc_mast.getA_CY());
            jsonArray.put(mContext.getString(R.string.tv_description));
            jsonArray.put(doc_mast.getA_DESC());
            jsonArray.put(mContext.getString(R.string.Cp_Delegate_name));
            jsonArray.put(doc_mast.getREP_NAME());
        }

        return jsonArray.toString();
    }


    @JavascriptInterface
    public String GetReportTableHeaderData() {
        JSONArray jsonArray = new JSONArray();

        if (bluetoothRptModelList.get(0).getIsVisible()) {
            jsonArray.put(mContext.getString(R.string.C_Item_Name));
        }

        if (bluetoothRptModelList.get(1).getIsVisible()) {
            jsonArray.put(mContext.getString(R.string.C_Item_unit));
        }

        if (bluetoothRptModelList.get(3).getIsVisible()) {
            jsonArray.put(mContext.getString(R.string.C_Item_Quantity));
        }

        if (bluetoothRptModelList.get(2).getIsVisible()) {
            jsonArray.put(mContext.getString(R.string.C_Item_Price));
        }

        if (bluetoothRptModelList.get(4).getIsVisible()) {
            jsonArray.put(mContext.getString(R.string.C_Item_Amount));
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public String GetReportDtlData() {

        List<Doc_Dtl> doc_dtls = doc_report.getDoc_dtl();
        if (doc_dtls == null)
            return null;

        JSONArray jsonArrayMain = new JSONArray();
        for (Doc_Dtl obj : doc_dtls) {
            JSONArray jsonArrayRow = new JSONArray();
            if (bluetoothRptModelList.get(0).getIsVisible())
                jsonArrayRow.put(obj.getI_NAME());

            if (bluetoothRptModelList.get(1).getIsVisible())
                jsonArrayRow.put(obj.getITM_UNT());

            if (bluetoothRptModelList.get(3).getIsVisible())
                jsonArrayRow.put(obj.getI_QTY());


            if (bluetoothRptModelList.get(2).getIsVisible())
                jsonArrayRow.put(obj.getI_PRICE());


            if (bluetoothRptModelList.get(4).getIsVisible())
                jsonArrayRow.put(obj.getI_AMT());

            jsonArrayMain.put(jsonArrayRow);
        }
        // Logs the full rows array under the tag "odtl".
        Log.i("odtl", jsonArrayMain.toString());
        return jsonArrayMain.toString();
    }

    @JavascriptInterface
    public String GetReportFooterData() {
        Doc_Mast doc_mast = this.doc_report.getDoc_mast();
        JSONArray jsonArray = new JSONArray();

        if (Doc_Type != 6) {
            jsonArray.put(mContext.getString(R.string.tv_value));
            jsonArray.put(doc_mast.getDOC_AMT());
            jsonArray.put(mContext.getString(R.string.tv_Discount));
            jsonArray.put(doc_mast.getDISC_AMT_DTL());
            jsonArray.put(mContext.getString(R.string.tv_Discount_bill));
            jsonArray.put(doc_mast.getDISC_AMT_MST());
            jsonArray.put(mContext.getString(R.string.tv_vat));
            jsonArray.put(doc_mast.getVAT_AMT());
            jsonArray.put(mContext.getString(R.string.tv_Total));
            jsonArray.put(doc_mast.getDOC_NET_AMT());
        }
        // The separator is a pair so that later labels and values stay at even and odd positions.
        jsonArray.put("-");
        jsonArray.put(" ");
        jsonArray.put(mContext.getString(R.string.rpt_lbl_prnt_date));
        jsonArray.put(getDateTime());

        jsonArray.put(mContext.getString(R.string.rpt_lbl_print_cont));
        jsonArray.put(doc_mast.getPR_CNT());
        return jsonArray.toString();
    }

    private String getDateTime() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss a",Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date).toString();
    }
}
