/*
 * Supplies a document's header values, labels and item rows to JavaScript running in a WebView,
 * each as a JSON array string built on demand from the Doc_Report given at construction. Values
 * are placed by position, so the page must read each index in the order they are put here. Column
 * visibility settings are loaded once in the constructor. They drive both getTableHeader and
 * printReportDTL, which test the same setting indices in the same order, so every detail row lines
 * up with the header.
 */
package com.jaldeto.Reports.Report80mm;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BillHtmlInterFace {

    Context mContext;
    Doc_Report doc_report;
    /**
     * Only printReportMST reassigns this, so a later call that finds no logo file still sends
     * whatever an earlier call stored; before any successful read it is empty.
     */
    String logoImgBase64 = "";
    int lang_no = 1;
    Bitmap logo = null;
    /**
     * Read by index: 0 name, 1 unit, 2 price, 3 quantity and 4 amount, as paired below; the list
     * needs at least five entries, or get throws IndexOutOfBoundsException.
     */
    List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();

    /**
     * The column settings are read only here, so settings changed while the page is open are not
     * seen by this instance.
     */
    public BillHtmlInterFace(Context c, int langFlag, Doc_Report doc_report) {
        mContext = c;
        this.lang_no = langFlag;
        this.doc_report = doc_report;
        bluetoothRptModelList = SQLiteTools.GetBluetoothReportColumnSettings();
    }

    /**
     * Builds a flat array: company and branch names, the document fields, the amount totals, the
     * footer, the print count, and last the logo and signature images.
     */
    @JavascriptInterface
    public String printReportMST() {
        RepHeader repHeader = doc_report.getRepHeader();
        Doc_Mast doc_mast = doc_report.getDoc_mast();
        JSONArray mst = new JSONArray();
        mst.put(repHeader.getCMP_NAME());
        mst.put(repHeader.getBRN_NAME());
        mst.put(doc_mast.getDOC_TYPE_NAME());
        mst.put(doc_mast.getDOC_NO());
        mst.put(doc_mast.getDOC_DATE());
        mst.put(doc_mast.getC_CODE());
        mst.put(doc_mast.getC_NAME());
        mst.put(doc_mast.getC_TAX_CODE());
        mst.put(doc_mast.getREP_NAME());
        mst.put(doc_mast.getDOC_AMT());
        mst.put(doc_mast.getDISC_AMT_DTL());
        mst.put(doc_mast.getDISC_AMT_MST());
        mst.put(doc_mast.getVAT_AMT());
        mst.put(doc_mast.getOTHR_AMT());
        mst.put(doc_mast.getDOC_NET_AMT());
        // Four HTML line breaks are appended, so the rendered footer is followed by empty lines.
        mst.put(doc_mast.getDOC_FOOTER() + " <br/> <br/> <br/> <br/>");
        mst.put(doc_mast.getPR_CNT());
        // If anything here throws, the array is still returned with fewer entries: 17 before the
        // try, 18 with the logo, 19 with the signature.
        try {
            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png";
            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.png") ;
            // isFile is false for a missing path or a directory, and then no decode is tried.
            if (imageFile.isFile()) {
                // A logo that cannot be decoded or encoded becomes an empty string instead of
                // failing the whole header.
                try {
                    logoImgBase64 = PublicVar.encodeTobase64(BitmapFactory.decodeFile(imgPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    logoImgBase64 = "";
                }
                mst.put(logoImgBase64);
            } else {
                mst.put(logoImgBase64);
            }
            mst.put(doc_mast.getSING_IMG());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mst.toString();

    }

    /**
     * Label texts come from string resources in the context's current language. The array is
     * positional like the header, with an empty spacer at index 12 and the numeric lang_no at
     * index 15, between the print count label and the signature title.
     */
    @JavascriptInterface
    public String GetReportLabels() {
        JSONArray labels = new JSONArray();
        labels.put(mContext.getString(R.string.Cp_Doc_no));
        labels.put(mContext.getString(R.string.imp_pln_date));
        labels.put(mContext.getString(R.string.C_CustNo));
        labels.put(mContext.getString(R.string.C_CustName));
        labels.put(mContext.getString(R.string.rpt_cust_tax_no));
        labels.put(mContext.getString(R.string.Cp_Delegate_name));
        labels.put(mContext.getString(R.string.tv_value));
        labels.put(mContext.getString(R.string.tv_Discount));
        labels.put(mContext.getString(R.string.tv_Discount_bill));
        labels.put(mContext.getString(R.string.tv_vat));
        labels.put(mContext.getString(R.string.tv_salesOtherCharge));
        labels.put(mContext.getString(R.string.tv_Total));
        labels.put("");
        labels.put(mContext.getString(R.string.rpt_lbl_prnt_date));
        labels.put(mContext.getString(R.string.rpt_lbl_print_cont));
        labels.put(lang_no);
        labels.put(mContext.getString(R.string.dlg_signaturetitle));
        Log.i("labls", labels.toString());
        return labels.toString();
    }

    /**
     * Column titles are added only for visible columns; with unit hidden, for example, the array
     * holds four titles.
     */
    @JavascriptInterface
    public String getTableHeader() {
        JSONArray labels = new JSONArray();
        if (bluetoothRptModelList.get(0).getIsVisible()) {
            labels.put(mContext.getString(R.string.C_Item_Name));
        }
        if (bluetoothRptModelList.get(1).getIsVisible()) {
            labels.put(mContext.getString(R.string.C_Item_unit));
        }
        // Quantity (index 3) is emitted before price (index 2), so the printed column order
        // differs from the settings order.
        if (bluetoothRptModelList.get(3).getIsVisible()) {
            labels.put(mContext.getString(R.string.C_Item_Quantity));
        }
        if (bluetoothRptModelList.get(2).getIsVisible()) {
            labels.put(mContext.getString(R.string.C_Item_Price));
        }
        if (bluetoothRptModelList.get(4).getIsVisible()) {
            labels.put(mContext.getString(R.string.C_Item_Amount));
        }
        return labels.toString();
    }

    /**
     * Each item becomes one inner array whose cells follow the same checks and order as
     * getTableHeader; an empty item list gives "[]".
     */
    @JavascriptInterface
    public String printReportDTL() {
        List<Doc_Dtl> doc_dtls = doc_report.getDoc_dtl();
        JSONArray dtl = new JSONArray();
        for (Doc_Dtl doc_dtl : doc_dtls) {
            JSONArray val = new JSONArray();
            if (bluetoothRptModelList.get(0).getIsVisible()) {
                val.put(doc_dtl.getI_NAME());
            }
            if (bluetoothRptModelList.get(1).getIsVisible()) {
                val.put(doc_dtl.getITM_UNT());
            }
            if (bluetoothRptModelList.get(3).getIsVisible()) {
                val.put(doc_dtl.getI_QTY());
            }
            if (bluetoothRptModelList.get(2).getIsVisible()) {
                val.put(doc_dtl.getI_PRICE());
            }
            if (bluetoothRptModelList.get(4).getIsVisible()) {
                val.put(doc_dtl.getI_AMT());
            }
            dtl.put(val);
        }
        Log.i("odtl", dtl.toString());
        return dtl.toString();
    }

}
