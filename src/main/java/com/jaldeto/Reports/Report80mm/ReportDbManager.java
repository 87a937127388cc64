/*
 * Builds a JSON print model for one stored document, read from the local SQLite database, for an
 * 80mm report. The constructor records the document series, type, language, branch and optional
 * signature image bytes, then loads the item display flags from app settings. GetBillString is the
 * entry point. For any document type other than 6 it gathers the detail lines and the master
 * record from the bill, order or quotation tables. For type 6 it reads a voucher instead, then
 * adds the branch header and serializes everything with Gson. Lang_No 0 selects one set of name
 * columns and any other value selects the alternate set; several text fields carry " <br/>" line
 * breaks for the rendered report.
 */
package com.jaldeto.Reports.Report80mm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.jaldeto.Reports.Report80mm.Models.Doc_Dtl;
import com.jaldeto.Reports.Report80mm.Models.Doc_Mast;
import com.jaldeto.Reports.Report80mm.Models.Doc_Report;
import com.jaldeto.Reports.Report80mm.Models.RepHeader;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class ReportDbManager {
    Context context;
    GlobalVar DistPref;

    String Doc_Ser;
    int Doc_Type;
    int Lang_No;
    int Brn_no;

    /**
     * Display flags loaded once in the constructor. The value 1 adds free quantity, discount or
     * VAT lines to the detail cells; any other value, including the default 0 when settings give
     * no row, leaves them out.
     */
    private int SHW_ITM_VAT,
            SHW_ITM_DISC,
            SHW_ITM_FREE;







    /**
     * Encoded image bytes for a signature; null means no signature image is put on the master
     * record.
     */
    byte[] singByteArray;
    /**
     * GetBluetoothSettings runs here so the display flags are set before GetDoc_DTL reads them.
     */
    public ReportDbManager(Context pContext, String doc_Ser, int doc_Type, int lang_No, int brn_no,byte[] _singByteArray) {
        this.DistPref = new GlobalVar(pContext);
        this.context = pContext;
        this.Doc_Ser = doc_Ser;
        this.Doc_Type = doc_Type;
        this.Lang_No = lang_No;
        this.Brn_no=brn_no;
        this.singByteArray =_singByteArray;
        GetBluetoothSettings();

    }

    /**
     * Turns a value into a quoted SQL literal with DatabaseUtils.sqlEscapeString, which wraps it
     * in single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'. String.valueOf turns
     * a null reference into the text "null", so it is quoted rather than becoming SQL NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Only the first settings row is read. If the cursor is null or empty, all three flags keep
     * their default of 0.
     */
    private void  GetBluetoothSettings(){
        Cursor CF = SQLiteTools.getAppSettings();
        if (CF != null) {
            if (CF.moveToFirst()) {
                SHW_ITM_FREE = CF.getInt(CF.getColumnIndex("SHW_ITM_FREE"));
                SHW_ITM_DISC = CF.getInt(CF.getColumnIndex("SHW_ITM_DISC"));
                SHW_ITM_VAT = CF.getInt(CF.getColumnIndex("SHW_ITM_VAT"));
            }
            CF.close();
        }
    }
    /**
     * pPrintTyp is copied into the model unchanged. Voucher documents get no detail list, only a
     * master record.
     */
    public String GetBillString(int pPrintTyp){
        Doc_Report rptMdl= new Doc_Report();
        rptMdl.setPrintType(pPrintTyp);
        // Type 6 takes the voucher table path; every other type goes through the bill, order or
        // quotation queries in GetDocMST and GetDoc_DTL.
        if(Doc_Type!=6) {
            rptMdl.setDoc_dtl(GetDoc_DTL());
            rptMdl.setDoc_mast(GetDocMST());
        }else{
            rptMdl.setDoc_mast(GetVoucher());
        }
        rptMdl.setRepHeader(GetDocHeader());
        Gson gson= new Gson();
        return gson.toJson(rptMdl);
    }

    /**
     * Reads the branch row for Brn_no and joins its non-blank fields into one block, each field
     * followed by " <br/>". If no row matches, an empty RepHeader is returned. Each column read
     * here must be non-null, because its value is dereferenced with toString and trim.
     */
    public RepHeader GetDocHeader() {
        String GetString = "";
        RepHeader repMdl = new RepHeader();
        Cursor C = SQLiteTools.getDetails("select * from BRANCH where BRN_NO=" + Brn_no);
        if (C.getCount() != 0) {
            while (C.moveToNext()) {
                // Lang_No 0 reads the L-suffixed columns and any other value reads the F-suffixed
                // ones. Both branches end with the tax code, prefixed by a localized label.
                if (Lang_No == 0) {
                    repMdl.setCMP_NAME(C.getString(C.getColumnIndex("CMP_LNAME")));
                    // The trim check skips blank fields so no empty lines appear. For example,
                    // name "Main", blank address and phone "123" give "Main <br/>123 <br/>".
                    if (C.getString(C.getColumnIndex("BRN_LNAME")).toString().trim().length() > 0)
                        GetString = C.getString(C.getColumnIndex("BRN_LNAME")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_LADD")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_LADD")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_LTELE")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_LTELE")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_LFAX")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_LFAX")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_LBOX")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_LBOX")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_TAX_CODE")).toString().trim().length() > 0)
                        GetString = GetString + context.getString(R.string.rpt_cust_tax_no) + " " + C.getString(C.getColumnIndex("BRN_TAX_CODE")) + " <br/>";
                }
                else//English
                {
                    repMdl.setCMP_NAME(C.getString(C.getColumnIndex("CMP_FNAME")));
                    if (C.getString(C.getColumnIndex("BRN_FNAME")).toString().trim().length() > 0)
                        GetString = C.getString(C.getColumnIndex("BRN_FNAME")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_FADD")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_FADD")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_FTELE")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_FTELE")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_FFAX")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_FFAX")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_FBOX")).toString().trim().length() > 0)
                        GetString = GetString + C.getString(C.getColumnIndex("BRN_FBOX")) + " <br/>";

                    if (C.getString(C.getColumnIndex("BRN_TAX_CODE")).toString().trim().length() > 0)
                        GetString = GetString + context.getString(R.string.rpt_cust_tax_no) + " " + C.getString(C.getColumnIndex("BRN_TAX_CODE")) + " <br/>";

                }
                // BRN_NAME receives the whole assembled block, not just the branch name. The raw
                // tax code is also stored separately.
                repMdl.setBRN_NAME(GetString);
                repMdl.setBRN_TAX_CODE(C.getString(C.getColumnIndex("BRN_TAX_CODE")));

            }
        }
        C.close();
        return repMdl;
    }
    /**
     * Reads the master record for bill types 1, 2 and 7, order type 3 or quotation type 4. The
     * order and quotation queries alias their columns to the bill names, so one reading loop
     * serves all three tables. NET_AMT is amount + VAT + other − discount; for example, 100 + 15 +
     * 5 − 10 gives 110. Any other type leaves Query empty.
     */
    public Doc_Mast GetDocMST(){
        String Query="";

        if(Doc_Type==1 || Doc_Type==2 || Doc_Type==7) {
            Query = "Select BILL_NO,BILL_DATE,C_CODE,DISC_AMT_DTL,DISC_AMT_MST,BILL_AMT,VAT_AMT,BILL_DOC_TYPE,PR_CNT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((BILL_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT from BILLS_MST  where BILL_SER="+sqlText(Doc_Ser);
        }else if(Doc_Type==3){
            // Orders and quotations have no cash or credit column, so BILL_DOC_TYPE is fixed to 1
            // in the SQL.
            Query = "Select order_no BILL_NO,order_date BILL_DATE,c_code C_CODE,disc_amt_dtl DISC_AMT_DTL,disc_amt_mst DISC_AMT_MST,order_amt BILL_AMT,Vat_Amt VAT_AMT,1 BILL_DOC_TYPE,PR_CNT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((order_amt+Vat_Amt+OTHR_AMT)-disc_amt) NET_AMT from ORDER_MST  where order_ser="+sqlText(Doc_Ser);
        }else if(Doc_Type==4) {
            Query = "Select Quot_No BILL_NO,Quot_Date BILL_DATE,C_Code C_CODE,disc_amt_dtl DISC_AMT_DTL,disc_amt_mst DISC_AMT_MST,Quot_amt BILL_AMT,Vat_Amt VAT_AMT,1 BILL_DOC_TYPE,PR_CNT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((Quot_amt+Vat_Amt+OTHR_AMT)-disc_amt) NET_AMT from Quotation_MST  where Quot_Ser=" + sqlText(Doc_Ser);
        }
        int Type=0;
        String C_Name="",REPName="";
        String C_TAX_CODE="";
        String DOC_TYPE_NAME="";
        String DOC_FOOTER="";
        // The representative name comes from preferences, not from the document row.
        REPName=DistPref.GetUserName("");
        Doc_Mast sM_MST = new Doc_Mast();
        Cursor C = SQLiteTools.getDetails(Query);
        if (C.getCount() != 0) {
            while (C.moveToNext()) {
                // Each row triggers two extra customer lookups. The name column depends on
                // Lang_No.
                C_Name=SQLiteTools.GetValueFromSQLight("SELECT "+(Lang_No==0?"C_A_NAME":"C_E_NAME")+ " from CUSTOMERS WHERE C_CODE="+sqlText(C.getString(C.getColumnIndex("C_CODE"))));
                C_TAX_CODE=SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE="+sqlText(C.getString(C.getColumnIndex("C_CODE"))));
                sM_MST.setDOC_NO(C.getString(C.getColumnIndex("BILL_NO")));
                sM_MST.setDOC_DATE(C.getString(C.getColumnIndex("BILL_DATE")));
                sM_MST.setC_CODE(C.getString(C.getColumnIndex("C_CODE")));
                sM_MST.setC_NAME(C_Name);
                sM_MST.setDISC_AMT_DTL(C.getString(C.getColumnIndex("DISC_AMT_DTL")));
                sM_MST.setDISC_AMT_MST(C.getString(C.getColumnIndex("DISC_AMT_MST")));
                sM_MST.setDOC_AMT(C.getString(C.getColumnIndex("BILL_AMT")));
                sM_MST.setVAT_AMT(C.getString(C.getColumnIndex("VAT_AMT")));
                sM_MST.setOTHR_AMT(C.getString(C.getColumnIndex("OTHR_AMT")));
                sM_MST.setDOC_NET_AMT(C.getString(C.getColumnIndex("NET_AMT")));
               // PR_CNT is shown as the stored count plus one, so a document never printed shows 1
               // and a stored 2 shows "3". Any value other than the text "0" must parse as an
               // integer, or parseInt throws NumberFormatException.
               if (C.getString(C.getColumnIndex("PR_CNT")).toString().equalsIgnoreCase("0"))
               {
                   sM_MST.setPR_CNT("1");
               }
               else
               {
                 sM_MST.setPR_CNT(String.valueOf(Integer.parseInt(C.getString(C.getColumnIndex("PR_CNT")))+1));
               }

                sM_MST.setREP_NAME(REPName);
                sM_MST.setC_CODE(C.getString(C.getColumnIndex("C_CODE")));
                sM_MST.setC_TAX_CODE(C_TAX_CODE);

                // Type keeps the last row's BILL_DOC_TYPE after the loop and stays 0 when no row
                // is found. In that case types 1, 2 and 7 get an empty title and no footer.
                Type=C.getInt(C.getColumnIndex("BILL_DOC_TYPE"));

            }
        }
        C.close();
        // For bill types the title joins the document label with the cash label (Type 1) or the
        // credit label (Type 2). Any other Type leaves it empty. Types 3 and 4 use a fixed label.
        if(Doc_Type==1)
        {
            if(Type==1) {
                DOC_TYPE_NAME = context.getString(R.string.imp_pln_invoice) + " " + context.getString(R.string.rd_btn_cash);
            }else if(Type==2){
                DOC_TYPE_NAME = context.getString(R.string.imp_pln_invoice) + " " + context.getString(R.string.tv_credit);
            }
        }else if(Doc_Type==2)
        {
            if(Type==1) {
                DOC_TYPE_NAME = context.getString(R.string.impl_salesretItm)+ " "+context.getString(R.string.rd_btn_cash);
            }else if(Type==2){
                DOC_TYPE_NAME = context.getString(R.string.impl_salesretItm)+ " "+context.getString(R.string.tv_credit);
            }

        }else if(Doc_Type==7)
        {
            if(Type==1) {
                DOC_TYPE_NAME = context.getString(R.string.sc_return_sls_rq_pln)+ " "+context.getString(R.string.rd_btn_cash);
            }else if(Type==2){
                DOC_TYPE_NAME = context.getString(R.string.sc_return_sls_rq_pln)+ " "+context.getString(R.string.tv_credit);
            }

        }else if(Doc_Type==3){
            DOC_TYPE_NAME = context.getString(R.string.sc_ordr_pln);
        }else if(Doc_Type==4){
            DOC_TYPE_NAME = context.getString(R.string.custQuotation);
        }
        sM_MST.setDOC_TYPE_NAME(DOC_TYPE_NAME);



        // The footer text comes from one PARAMETERS column chosen by document type and
        // cash/credit. Types 2 and 7 share the return appendix columns. setDOC_FOOTER is called
        // only when a branch matches.
        if(Doc_Type==1)
        {
            if(Type==1) {
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Csh_Bill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }else if(Type==2){
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Cr_Bill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }
        }else if(Doc_Type==2)
        {
            if(Type==1) {
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }else if(Type==2){
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }

        }else if(Doc_Type==7)
        {
            if(Type==1) {
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }else if(Type==2){
                DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS");
                sM_MST.setDOC_FOOTER(DOC_FOOTER);
            }

        }else if(Doc_Type==3){
            DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Cst_Rqst_Apndx_Txt  FROM PARAMETERS");
            sM_MST.setDOC_FOOTER(DOC_FOOTER);
        }else if(Doc_Type==4) {
            DOC_FOOTER = SQLiteTools.GetValueFromSQLight("SELECT Quot_Apndx_Txt  FROM PARAMETERS");
            sM_MST.setDOC_FOOTER(DOC_FOOTER);
        }


        // The signature bytes are decoded to a Bitmap and re-encoded as base64 text.
        // BitmapFactory.decodeByteArray returns null for undecodable bytes, and that null is
        // passed on as is.
        if(singByteArray!=null) {


             Bitmap  currentBitmap =  BitmapFactory.decodeByteArray(singByteArray, 0, singByteArray.length);

                String SignItemsEncode = PublicVar.encodeTobase64(currentBitmap);
                sM_MST.setSING_IMG(SignItemsEncode);
        }


        return sM_MST;
    }
    /**
     * Builds one Doc_Dtl per detail row, in cursor order, from the table matching Doc_Type. The
     * quotation query aliases its mixed-case columns so the same getColumnIndex names work.
     */
    public ArrayList<Doc_Dtl> GetDoc_DTL(){
        String Query="";
        if(Doc_Type==1 || Doc_Type==2 || Doc_Type==7) {
            Query = "Select I_CODE,I_QTY,ITM_UNT,I_PRICE,I_AMT,FREE_QTY,DIS_AMT_DTL,VAT_AMT from BILLS_DTL  where BILL_SER="+sqlText(Doc_Ser);
        }else if(Doc_Type==3){
            Query = "Select I_CODE,I_QTY,ITM_UNT,I_PRICE,I_AMT,FREE_QTY,DIS_AMT_DTL,VAT_AMT from ORDER_DTL  where order_ser="+sqlText(Doc_Ser);
        }else if(Doc_Type==4) {
            Query = "Select I_Code I_CODE,I_Qty I_QTY,ITM_UNT,I_Price I_PRICE,I_AMT,FREE_QTY,DIS_AMT_DTL,VAT_AMT from Quotation_DTL  where Quot_Ser=" + sqlText(Doc_Ser);
        }
        Doc_Dtl sM_DTL = new Doc_Dtl();
        // Picks the item name column by language. The name is looked up per row from ITEMS_MST by
        // item code.
        String selnames=(this.Lang_No==0?"I_NAME":"I_E_NAME");

        ArrayList<Doc_Dtl> listdtl = new ArrayList<Doc_Dtl>();

        Cursor CR = SQLiteTools.getDetails(Query);
        if (CR.getCount() != 0) {
            while (CR.moveToNext()) {
                 // A fresh object is needed on each row. Reusing one instance would make every
                 // list entry the same object, showing the last row.
                 sM_DTL = new Doc_Dtl();
                 sM_DTL.setI_NAME(SQLiteTools.GetValueFromSQLight("SELECT " + selnames + " FROM ITEMS_MST WHERE I_CODE=" + sqlText(CR.getString(CR.getColumnIndex("I_CODE"))) ));
                 sM_DTL.setI_CODE(CR.getString(CR.getColumnIndex("I_CODE")));
                // With SHW_ITM_FREE 1 and a free quantity other than the text "0", the quantity
                // cell gains a second line. For example, quantity 5 with free 1 gives "5 <br/>" +
                // label + "1". The check is on text, so "0.0" counts as non-zero.
                if(SHW_ITM_FREE==1) {
                    if (CR.getString(CR.getColumnIndex("FREE_QTY")).equalsIgnoreCase("0")) {
                        sM_DTL.setI_QTY(CR.getString(CR.getColumnIndex("I_QTY")));
                    } else {
                        sM_DTL.setI_QTY(CR.getString(CR.getColumnIndex("I_QTY")) + " <br/>" + context.getString(R.string.tbl_cel_lbl_free) + CR.getString(CR.getColumnIndex("FREE_QTY")));


                    }
                }else{
                    sM_DTL.setI_QTY(CR.getString(CR.getColumnIndex("I_QTY")));
                }
                sM_DTL.setITM_UNT(CR.getString(CR.getColumnIndex("ITM_UNT")));

                // The price cell is the price followed by an optional discount line and then an
                // optional VAT line, each dropped when its numeric value is 0. For example, with
                // both flags on, price 10, discount 0 and VAT 1.5 give "10 <br/>" + VAT label +
                // "1.5".
                if(SHW_ITM_DISC==1 && SHW_ITM_VAT==1) {
                    String str_vat = " <br/>" +context.getString(R.string.tbl_cel_lbl_vat)+ CR.getString(CR.getColumnIndex("VAT_AMT"));
                    String str_disc = " <br/>" + context.getString(R.string.tbl_cel_lbl_discont) + CR.getString(CR.getColumnIndex("DIS_AMT_DTL"));
                    if (CR.getDouble(CR.getColumnIndex("VAT_AMT")) == 0)
                        str_vat="";
                    if (CR.getDouble(CR.getColumnIndex("DIS_AMT_DTL")) == 0)
                        str_disc="";

                    sM_DTL.setI_PRICE(CR.getString(CR.getColumnIndex("I_PRICE")) +str_disc+str_vat);
                }else if(SHW_ITM_VAT==1)
                {
                    String str_vat =  " <br/>" +context.getString(R.string.tbl_cel_lbl_vat)+ CR.getString(CR.getColumnIndex("VAT_AMT"));
                    if (CR.getDouble(CR.getColumnIndex("VAT_AMT")) == 0)
                        str_vat="";
                    sM_DTL.setI_PRICE(CR.getString(CR.getColumnIndex("I_PRICE"))+str_vat );
                }else if(SHW_ITM_DISC==1)
                {
                    String str_disc = " <br/>" + context.getString(R.string.tbl_cel_lbl_discont) + CR.getString(CR.getColumnIndex("DIS_AMT_DTL"));
                    if (CR.getDouble(CR.getColumnIndex("DIS_AMT_DTL")) == 0)
                        str_disc="";
                    sM_DTL.setI_PRICE(CR.getString(CR.getColumnIndex("I_PRICE"))+str_disc );
                }else {
                    sM_DTL.setI_PRICE(CR.getString(CR.getColumnIndex("I_PRICE")));
                }
                // The line amount is passed through without any extra lines.
                sM_DTL.setI_AMT(CR.getString(CR.getColumnIndex("I_AMT")));
                listdtl.add(sM_DTL);

            }
        }
        CR.close();
        return listdtl;
    }
    /**
     * Reads the voucher row for Doc_Ser and builds the master record from it. Customer and bank
     * names and the customer tax code are looked up per row. There is no footer or detail list.
     */
    public Doc_Mast GetVoucher(){
        // The CAST to CHAR gives text affinity in SQLite, so the amount columns come back as text
        // for getString.
        String Query="Select VOUCHER_NO,VOUCHER_DATE,CAST(CASH_AMT AS CHAR) CASH_AMT,CAST(CASH_AMTF AS CHAR)CASH_AMTF,A_CY,C_CODE,CHEQUE_NO,VALUE_DATE,A_DESC,PR_CNT,REP_CODE,VOUCHER_PAY_TYPE,CASH_BANK_NO FROM VOUCHER  where VOUCHER_SER="+sqlText(Doc_Ser);
        String C_Name="",REPName="";
        String C_TAX_CODE="";
        String DOC_TYPE_NAME="";
        String BankName="";
        int Type=0;

        REPName=DistPref.GetUserName("");
        Doc_Mast sM_MST = new Doc_Mast();
        Cursor C = SQLiteTools.getDetails(Query);
        if (C.getCount() != 0) {
            while (C.moveToNext()) {
                // Lang_No 0 picks one pair of customer and bank name columns and any other value
                // the alternate pair.
                String NameColumn=(Lang_No==0?"C_A_NAME":"C_E_NAME");
                String NameBankColumn=(Lang_No==0?"BANK_NAME":"BANK_E_NAME");
                C_Name=SQLiteTools.GetValueFromSQLight("SELECT "+NameColumn+" from CUSTOMERS WHERE C_CODE="+sqlText(C.getString(C.getColumnIndex("C_CODE"))));
                C_TAX_CODE=SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE="+sqlText(C.getString(C.getColumnIndex("C_CODE"))));
                BankName=SQLiteTools.GetValueFromSQLight("SELECT "+NameBankColumn+" FROM BANKS WHERE BANK_NO="+sqlText(C.getString(C.getColumnIndex("CASH_BANK_NO"))));
                sM_MST.setDOC_NO(C.getString(C.getColumnIndex("VOUCHER_NO")));
                sM_MST.setDOC_DATE(C.getString(C.getColumnIndex("VOUCHER_DATE")));
                sM_MST.setC_CODE(C.getString(C.getColumnIndex("C_CODE")));
                sM_MST.setC_NAME(C_Name);
                sM_MST.setC_TAX_CODE(C_TAX_CODE);
                sM_MST.setCHEQUE_NO(C.getString(C.getColumnIndex("CHEQUE_NO")));
                sM_MST.setVALUE_DATE(C.getString(C.getColumnIndex("VALUE_DATE")));
                sM_MST.setCASH_BANK(BankName);
                sM_MST.setDOC_PAY_TYPE(C.getInt(C.getColumnIndex("VOUCHER_PAY_TYPE")));
               // The foreign-currency amount CASH_AMTF is used when it is above zero, otherwise
               // CASH_AMT. For example, CASH_AMTF 0 and CASH_AMT 250 give "250".
               if(C.getDouble(C.getColumnIndex("CASH_AMTF"))>0){
                   sM_MST.setDOC_AMT(C.getString(C.getColumnIndex("CASH_AMTF")));
               }else{
                   sM_MST.setDOC_AMT(C.getString(C.getColumnIndex("CASH_AMT")));
               }
                sM_MST.setA_CY(C.getString(C.getColumnIndex("A_CY")));
                // The print count is shown as the stored value plus one, with the same parsing
                // rule as in GetDocMST.
                if (C.getString(C.getColumnIndex("PR_CNT")).toString().equalsIgnoreCase("0"))
                {
                    sM_MST.setPR_CNT("1");
                }
                else
                {
                    sM_MST.setPR_CNT(String.valueOf(Integer.parseInt(C.getString(C.getColumnIndex("PR_CNT")))+1));
                }
                sM_MST.setREP_NAME(REPName);
                // Type keeps the last row's pay type and stays 0 when no voucher row is found.
                Type=C.getInt(C.getColumnIndex("VOUCHER_PAY_TYPE"));
                sM_MST.setA_DESC(C.getString(C.getColumnIndex("A_DESC")));
            }
        }
        C.close();

        // Pay type 1 adds the cash label and 2 the check label. Any other value leaves the title
        // empty.
        if(Type==1) {
            DOC_TYPE_NAME = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_cash);
        }else if(Type==2){
            DOC_TYPE_NAME = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_check);
        }

        sM_MST.setDOC_TYPE_NAME(DOC_TYPE_NAME);



        // The signature bytes are encoded exactly as in GetDocMST.
        if(singByteArray!=null) {

            Bitmap currentBitmap = BitmapFactory.decodeByteArray(singByteArray, 0, singByteArray.length);

                String SignItemsEncode = PublicVar.encodeTobase64(currentBitmap);
                sM_MST.setSING_IMG(SignItemsEncode);
        }

        return sM_MST;
    }


}
