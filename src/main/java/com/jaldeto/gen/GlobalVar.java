/*
 * Keeps app settings as strings in one private SharedPreferences file. Each getter takes the value
 * to return when the key has never been set. Each setter goes through SavePrep, which commits at
 * once, so a read right after a set sees the new value. Key strings are written inline in each
 * method and some differ from the method names, so changing a key string leaves the old stored
 * value unreachable.
 */
package com.jaldeto.gen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.ViewGroup;

public class GlobalVar {

    /**
     * Renaming this opens a new, empty file, so every getter returns its default until settings
     * are saved again.
     */
    private static String filename = "OnysDistSharedPrefv2";
    Context _context ;
    private SharedPreferences SharePref ;

    public GlobalVar(Context mContext) {
        _context = mContext;
        // All GlobalVar objects open the same named file, so they all read and write the same
        // data.
        SharePref  = _context.getSharedPreferences(filename,Context.MODE_PRIVATE);
    }

    /*
    *     Start SET and GET Methods from preferences
    */

    public void SetDeviceSer(String DeviceSer)
    {
        // Passing null to any setter removes the key, so the matching getter then returns its
        // default.
        SavePrep("DeviceSer" , DeviceSer);
    }
    public String GetDeviceSer(String DeviceSer)
    {
        // Every key is read with getString, so a value stored under the same key with another type
        // would make it throw ClassCastException.
        return  SharePref.getString("DeviceSer",DeviceSer);
    }

    public String GetPlanType(String PlanType)
    {
        return  SharePref.getString("PlanType",PlanType);
    }
    public void SetPlanType(String PlanType)
    {
        SavePrep("PlanType" , PlanType);
    }

    public String GetServerUrl(String ServerUrl)
    {
        return  SharePref.getString("ServerUrl",ServerUrl);
    }

    public void SetUseBarcode(String UseBarcode)
    {
        SavePrep("UseBarcode" , UseBarcode);
    }
    public String GetUseBarcode(String UseBarcode)
    {
        return  SharePref.getString("UseBarcode",UseBarcode);
    }

    public void SetServerUrl(String ServerUrl)
    {
        SavePrep("ServerUrl" , ServerUrl);
    }

    public String GetPrinterSettings(String p)
    {
        // Stored under "printerSet", not the method name, and SetPrinterSettings writes the same
        // key.
        return  SharePref.getString("printerSet",p);
    }
    public void SetPrinterSettings(String p)
    {
        SavePrep("printerSet" , p);
    }
    public String GetCurrentLng(String lng)
    {
        // Shares the "LngDef" key with SetLngValue, and is separate from the "lang_no" key used by
        // getLang_no.
        return  SharePref.getString("LngDef",lng);
    }

    public String GetFontSize(String FontSize)
    {
        // SetFontSize stores the number as text, so 12 comes back as "12" and callers must parse
        // it themselves.
        return  SharePref.getString("rptFontSize",FontSize);
    }
    public void SetFontSize(int FontSize)
    {
        SavePrep("rptFontSize" , String.valueOf(FontSize));
    }

    public void SetPrinterAddress(String PrinterAddress)
    {
        SavePrep("PrinterAddress" , PrinterAddress);
    }

    public String GetPrinterAddress(String PrinterAddress)
    {
        return  SharePref.getString("PrinterAddress",PrinterAddress);
    }

    public String GetPrinterZebraPrinterPaperWidth(String ZebraPrinterPaperWidth)
    {
        return  SharePref.getString("ZebraPrinterPaperWidth",ZebraPrinterPaperWidth);
    }
    public void SetPrinterZebraPrinterPaperWidth(String ZebraPrinterPaperWidth)
    {
        SavePrep("ZebraPrinterPaperWidth" , ZebraPrinterPaperWidth);
    }

    public String GetPrinterPaperSize(String PrinterPaperSize)
    {
        // Stored under "paperSize", which SetPrinterPaperSize also writes.
        return  SharePref.getString("paperSize",PrinterPaperSize);
    }
    public void SetPrinterPaperSize(String PrinterPaperSize)
    {
        SavePrep("paperSize" , PrinterPaperSize);
    }

    public void SetTrial(String Trial)
    {
        SavePrep("Trial" , Trial);
    }
    public String GetTrial(String Trial)
    {
        return  SharePref.getString("Trial",Trial);
    }


    public void SetLngValue(String LngDef)
    {
        SavePrep("LngDef" , LngDef);
    }

    public String GetActiveNo(String ActiveNo)
    {
        return  SharePref.getString("ActiveNo",ActiveNo);
    }
    public void SetActiveNoValue(String ActiveNo)
    {
        SavePrep("ActiveNo" , ActiveNo);
    }

    public String GetBranchNo(String BranchNo)
    {
        return  SharePref.getString("BranchNo",BranchNo);
    }
    public void SetBranchNoValue(String BranchNo)
    {
        SavePrep("BranchNo" , BranchNo);
    }

    public String GetYearNo(String YearNo)
    {
        return  SharePref.getString("YearNo",YearNo);
    }
    public void SetYearNoValue(String YearNo)
    {
        SavePrep("YearNo" , YearNo);
    }

    public String GetUserNo(String UserNo)
    {
        return  SharePref.getString("UserNo",UserNo);
    }
    public void SetUserNoValue(String UserNo)
    {
        SavePrep("UserNo" , UserNo);
    }

    public String GetUserName(String UserName)
    {
        return  SharePref.getString("UserName",UserName);
    }
    public void SetUserNameValue(String UserName)
    {
        SavePrep("UserName" , UserName);
    }

    public String GetDelegatePhone(String DelegatePhone)
    {
        return  SharePref.getString("DelegatePhone",DelegatePhone);
    }
    public void SetDelegatePhone(String DelegatePhone)
    {
        SavePrep("DelegatePhone" , DelegatePhone);
    }

    public String GetW_Code(String W_Code)
    {
        // The key is "WCode" without the underscore; setW_Code writes the same key.
        return  SharePref.getString("WCode",W_Code);
    }
    public void setW_Code(String W_Code)
    {
        SavePrep("WCode" , W_Code);
    }

    public void setPRIV_CASH(String PRIV_CAS)
    {
        SavePrep("PRIV_CASH" , PRIV_CAS);
    }

    /**
     * Writes "PRIV_CRDT" and returns the stored value.
     */
    public String setPRIV_CRDT(String PRIV_CRDT)
    {
        SavePrep("PRIV_CRDT" , PRIV_CRDT);
        // The read comes after the commit, so it returns the argument; a null argument removes the
        // key and the null default comes back.
        return  SharePref.getString("PRIV_CRDT",PRIV_CRDT);

    }

    /**
     * Reads the same "PRIV_CASH" key that setPRIV_CASH writes, even though that setter's parameter
     * name drops the final letter.
     */
    public String GetPRIV_CASH(String PRIV_CAS)
    {
        return  SharePref.getString("PRIV_CASH",PRIV_CAS);
    }
    public String GetPRIV_CRDT(String PRIV_CRDT)
    {
        return  SharePref.getString("PRIV_CRDT",PRIV_CRDT);
    }

    public String GetRepCode(String RepCode)
    {
        return  SharePref.getString("RepCode",RepCode);
    }
    public void  SetRepCode( String RepCode)
    {
        SavePrep("RepCode" , RepCode);

    }

    public String GetGrpCode(String GrpCode)
    {
        return  SharePref.getString("GrpCode",GrpCode);
    }
    public void  SetGrpCode( String GrpCode)
    {
        SavePrep("GrpCode" , GrpCode);
    }

    public String GetCC_Code(String CC_Code)
    {
        return  SharePref.getString("CC_Code",CC_Code);
    }
    public void  SetCC_Code( String CC_Code)
    {
        SavePrep("CC_Code" , CC_Code);
    }

    public String GetTNS_Host(String TNS_Host)
    {
        return  SharePref.getString("TNS_Host",TNS_Host);
    }
    public void  SetTNS_Host( String TNS_Host)
    {
        SavePrep("TNS_Host" , TNS_Host);
    }

    public String GetTNS_Port(String TNS_Port)
    {
        return  SharePref.getString("TNS_Port",TNS_Port);
    }
    public void  SetTNS_Port( String TNS_Port)
    {
        SavePrep("TNS_Port" , TNS_Port);
    }

    public String GetPOST_CHEQ_TYPE_REC(String POST_CHEQ_TYPE_REC)
    {
        return  SharePref.getString("POST_CHEQ_TYPE_REC",POST_CHEQ_TYPE_REC);
    }
    public void  SetPOST_CHEQ_TYPE_REC( String POST_CHEQ_TYPE_REC)
    {
        SavePrep("POST_CHEQ_TYPE_REC" , POST_CHEQ_TYPE_REC);
    }

    public String GetPJ_NO(String PJ_NO)
    {
        return  SharePref.getString("PJ_NO",PJ_NO);
    }
    public void  SetPJ_NO( String PJ_NO)
    {
        SavePrep("PJ_NO" , PJ_NO);
    }

    public String GetACTV_NO(String ACTV_NO)
    {
        // "ACTV_NO" is a separate key from "ActiveNo", which GetActiveNo and SetActiveNoValue use,
        // so the two values are not kept in sync.
        return  SharePref.getString("ACTV_NO",ACTV_NO);
    }
    public void  SetACTV_NO( String ACTV_NO)
    {
        SavePrep("ACTV_NO" , ACTV_NO);
    }

    public String GetIsUserCustGpsScan(String UserCustGpsScan)
    {
        return  SharePref.getString("UserCustGpsScan",UserCustGpsScan);
    }
    public void  SetIsUserCustGpsScan( String UserCustGpsScan)
    {
        SavePrep("UserCustGpsScan" , UserCustGpsScan);
    }

    public String GetWrk_without_pln(String Wrk_without_pln)
    {
        return  SharePref.getString("Wrk_without_pln",Wrk_without_pln);
    }
    public void  SetWrk_without_pln( String Wrk_without_pln)
    {
        SavePrep("Wrk_without_pln" , Wrk_without_pln);
    }



    public void setFont(ViewGroup group, Typeface font , int size) {
        int count = group.getChildCount();
    }

    public String GetServerName(String ServerName)
    {
        return  SharePref.getString("ServerName",ServerName);
    }
    public void SetServerName(String ServerName)
    {
        SavePrep("ServerName" , ServerName);
    }

    public String GetVst_Opn_Typ(String Vst_Opn_Typ)
    {
        return  SharePref.getString("Vst_Opn_Typ",Vst_Opn_Typ);
    }
    public void SetVst_Opn_Typ(String Vst_Opn_Typ)
    {
        SavePrep("Vst_Opn_Typ" , Vst_Opn_Typ);
    }

    public String GetRegn_Rng(String Regn_Rng)
    {
        return  SharePref.getString("Regn_Rng",Regn_Rng);
    }
    public void SetRegn_Rng(String Regn_Rng)
    {
        SavePrep("Regn_Rng" , Regn_Rng);
    }
    public String GetVst_Opn_Dstnc(String Vst_Opn_Dstnc)
    {
        return  SharePref.getString("Vst_Opn_Dstnc",Vst_Opn_Dstnc);
    }
    public void SetVst_Opn_Dstnc(String Vst_Opn_Dstnc)
    {
        SavePrep("Vst_Opn_Dstnc" , Vst_Opn_Dstnc);
    }

    public String getLang_no(String lang_no)
    {
        // A lower-case key that is stored independently of "LngDef".
        return  SharePref.getString("lang_no",lang_no);
    }

    public void setLang_no( String lang_no)
    {
        SavePrep("lang_no" , lang_no);
    }

    /*
        * End SET and GET Methods from preferences
        */

    private  void SavePrep(String Key , String Value)
    {
        SharedPreferences.Editor e = SharePref.edit();
        e.putString(Key,Value);
        // commit writes synchronously on the calling thread, and the boolean it returns is not
        // checked, so a failed write leaves the old value with no sign to the caller.
        e.commit();
    }

    public void setWHG_CODE(String whCode) {
        // Lower-case "whg_code" key; getWHG_CODE reads it back.
        SavePrep("whg_code" , whCode);
    }

    public String getWHG_CODE(String whCode)
    {
        return  SharePref.getString("whg_code",whCode);
    }
}
