/*
 * Bridges a report to a page running in an Android WebView. Each method marked with
 * JavascriptInterface can be called from the page's script and returns a JSON array serialized as
 * a string. The context, language number and report are fixed at construction and read on every
 * call, so the report's master and header objects must already be filled in. Labels come from the
 * context's string resources and values come from the report's records. The page reads each array
 * by position, so the order of the put calls is the contract with the script.
 */
package com.jaldeto.Reports.Report80mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jaldeto.Reports.Report80mm.Models.Doc_Mast;
import com.jaldeto.Reports.Report80mm.Models.Doc_Report;
import com.jaldeto.Reports.Report80mm.Models.RepHeader;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;

import org.json.JSONArray;

public class VoucherHtmlInterFace {

    Context mContext;
    Doc_Report doc_report;
   /**
    * Persists across calls and starts as an empty string. printReportHeader overwrites it only
    * when the logo file exists, so if the file later disappears, the previously encoded logo is
    * still sent.
    */
   String logoImgBase64 = "";

    /**
     * The default of 1 is replaced by the constructor value and is sent as-is at index 2 of the
     * labels array.
     */
    int lang_no = 1;

    public VoucherHtmlInterFace(Context c, int lang_no, Doc_Report report) {
        this.mContext = c;
        this.lang_no = lang_no;
        this.doc_report = report;
    }

    @JavascriptInterface
    public String GetReportLabels() {
        // Four entries in a fixed order; the trailing index comments mark the positions the script
        // reads, so new labels belong at the end.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(mContext.getString(R.string.rpt_lbl_prnt_date));//0
        jsonArray.put(mContext.getString(R.string.rpt_lbl_print_cont));//1
        jsonArray.put(lang_no);//2
        jsonArray.put(mContext.getString(R.string.dlg_signaturetitle));//3
        Log.i("labls", jsonArray.toString());
        return jsonArray.toString();
    }

    @JavascriptInterface
    public String printReportHeader() {
        RepHeader repHeader = doc_report.getRepHeader();
        Doc_Mast doc_mast = doc_report.getDoc_mast();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(repHeader.getCMP_NAME());//0
        jsonArray.put(repHeader.getBRN_NAME());//1
        jsonArray.put(doc_mast.getDOC_TYPE_NAME());//2
        jsonArray.put(doc_mast.getPR_CNT());//3

        // If anything in this block throws, the exception is logged and a short array is returned.
        // It holds indices 0 to 3 only, or 0 to 4 if the failure came after the logo entry.
        try {

            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png";
            File fileimg = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png");
            // Index 4 is added on both branches, so the signature always lands at index 5.
            if (fileimg.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                try {
                    logoImgBase64 = PublicVar.encodeTobase64(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An encoding failure resets the logo to empty instead of keeping an earlier
                    // value.
                    logoImgBase64 = "";
                }
                jsonArray.put(logoImgBase64);//4
            } else {
                jsonArray.put(logoImgBase64);//4
            }
            String base64sign = doc_mast.getSING_IMG();
            jsonArray.put(base64sign);//5

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray.toString();
    }

    @JavascriptInterface
    public String printReportDTL() {


        Doc_Mast doc_mast = doc_report.getDoc_mast();
        JSONArray jsonArray = new JSONArray();

        JSONArray doc_no_array = new JSONArray();
        doc_no_array.put(mContext.getString(R.string.Cp_Doc_no));//0
        doc_no_array.put(doc_mast.getDOC_NO());//1
        jsonArray.put(doc_no_array);

        JSONArray doc_date_array = new JSONArray();
        doc_date_array.put(mContext.getString(R.string.imp_pln_date));//0
        doc_date_array.put(doc_mast.getDOC_DATE());//1
        jsonArray.put(doc_date_array);

        JSONArray c_code_array = new JSONArray();
        c_code_array.put(mContext.getString(R.string.C_CustNo));//0
        c_code_array.put(doc_mast.getC_CODE());//1
        jsonArray.put(c_code_array);

        JSONArray c_name_array = new JSONArray();
        c_name_array.put(mContext.getString(R.string.C_CustName));//0
        c_name_array.put(doc_mast.getC_NAME());//1
        jsonArray.put(c_name_array);

        JSONArray tax_code_array = new JSONArray();
        tax_code_array.put(mContext.getString(R.string.rpt_cust_tax_no));//0
        tax_code_array.put(doc_mast.getC_TAX_CODE());//1
        jsonArray.put(tax_code_array);

        // Payment type 2 inserts three cheque rows after the tax number, so every later row
        // shifts. For example, the value row sits at index 5 normally but at index 8 here, and the
        // array holds 12 rows instead of 9.
        if (doc_mast.getDOC_PAY_TYPE() == 2) {
            JSONArray cheque_arr = new JSONArray();
            cheque_arr.put(mContext.getString(R.string.tv_chck_number));//0
            cheque_arr.put(doc_mast.getCHEQUE_NO());//1
            jsonArray.put(cheque_arr);

            JSONArray chk_date_array = new JSONArray();
            chk_date_array.put(mContext.getString(R.string.tv_chk_date));//0
            chk_date_array.put(doc_mast.getVALUE_DATE());//1
            jsonArray.put(chk_date_array);

            JSONArray chk_bank_array = new JSONArray();
            chk_bank_array.put(mContext.getString(R.string.tv_bank));//0
            chk_bank_array.put(doc_mast.getCASH_BANK());//1
            jsonArray.put(chk_bank_array);
        }

        JSONArray doc_amt_arrrr = new JSONArray();
        doc_amt_arrrr.put(mContext.getString(R.string.tv_value));//0
        doc_amt_arrrr.put(doc_mast.getDOC_AMT());//1
        jsonArray.put(doc_amt_arrrr);

        JSONArray a_cy_arrrr = new JSONArray();
        a_cy_arrrr.put(mContext.getString(R.string.tv_crrncy));//0
        a_cy_arrrr.put(doc_mast.getA_CY());//1
        jsonArray.put(a_cy_arrrr);

        JSONArray a_desc_arrrr = new JSONArray();
        a_desc_arrrr.put(mContext.getString(R.string.tv_description));//0
        a_desc_arrrr.put(doc_mast.getA_DESC());//1
        jsonArray.put(a_desc_arrrr);

        JSONArray delegate_name_array = new JSONArray();
        delegate_name_array.put(mContext.getString(R.string.Cp_Delegate_name));//0
        delegate_name_array.put(doc_mast.getREP_NAME());//1
        jsonArray.put(delegate_name_array);

        Log.i("odtl",jsonArray.toString());
        return jsonArray.toString();
    }


}
