package com.jaldeto.gen;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.model.NormalPrinterSettingsModel;
import com.jaldeto.model.PrepareSalesCharges;
import com.jaldeto.model.tansactions.OtherCharges;
import com.jaldeto.model.tansactions.SalesCharges;
import com.jaldeto.onyxdistributionv2.R;
import java.util.ArrayList;
import java.util.List;

public class SQLiteTools {

	public static SQLiteDatabase database;

    // Builds the record filter for the report type and updates its print count
    public static long UpdatePrintingInfo(int RepType,String RecNo,String GeneralUserName) {
        String Sql = "";
        // The record number is quoted and escaped before being concatenated. String.valueOf turns
        // a null RecNo into the text 'null' rather than failing.
        String QuotedRecNo = DatabaseUtils.sqlEscapeString(String.valueOf(RecNo));
        switch (RepType) {
            case 1:
                Sql = "BILL_SER= "+QuotedRecNo;
                break;
            case 2:
                Sql = "BILL_SER= "+QuotedRecNo;
                break;
            case 3:
                Sql = "order_ser = "+QuotedRecNo;
                break;
            case 4:
                Sql = "Quot_Ser = "+QuotedRecNo;
                break;
            case 6:
                Sql = "VOUCHER_SER = "+QuotedRecNo;
                break;
            case 7:
                Sql = "BILL_SER= "+QuotedRecNo;
                break;
            default:
                break;
        }
        long i = UpdatePrintCount(GeneralUserName,Sql);
        return i;
    }
    /**
     * The external viewer is started through an action made of its package name plus ".do". The
     * path, file name, title and print mode are passed as extras.
     */
    public static void ShowPDF(Context context,String PathAndFileNamePDFFile,String fileName,String title,
                               int GeneralPrintViewType)
    {
        try {
            String pckgFileViewDocument = "ultimate.com.pdfviewgen";
            String ComponentNameFileViewDocument = pckgFileViewDocument+".do";
            if (AppInstalledOrNot(context, pckgFileViewDocument))
            {
                Intent intentPDFViewerReader = new Intent();
                intentPDFViewerReader.setAction(ComponentNameFileViewDocument);
                intentPDFViewerReader.setType("text/plain");
                intentPDFViewerReader.putExtra("KEY", "1");
                intentPDFViewerReader.putExtra("PATH", PathAndFileNamePDFFile);
                intentPDFViewerReader.putExtra("FILE", fileName);
                intentPDFViewerReader.putExtra("TITLE", title);
                intentPDFViewerReader.putExtra("PRINT", GeneralPrintViewType);
                // If launching throws, for example because no activity handles the action, the
                // catch below shows the same "app not installed" message.
                context.startActivity(intentPDFViewerReader );
            }else {
                Toast.makeText(context,context.getString(R.string.msg_err_app_not_exist),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context,context.getString(R.string.msg_err_app_not_exist),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An app counts as installed only if PackageManager can find its package info.
     * NameNotFoundException means it is not installed.
     */
    private static boolean AppInstalledOrNot(Context context,String uri) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
	/**
	 * Returns true as soon as one table has any row, so the later tables are queried only when the
	 * earlier ones are empty. CUSTOMERS and CUST_TRGT count as operations too.
	 */
	public static boolean CheckIfThereAnyOperation(){
		String Sql = "";
		Sql = "select order_no from ORDER_MST";
		if(isFound(Sql))return true;
		Sql =  "select Quot_No from Quotation_MST";
		if(isFound(Sql))return true;
		Sql = "select BILL_NO from BILLS_MST";
		if(isFound(Sql))return true;
		Sql = "select VOUCHER_NO  from VOUCHER";
		if(isFound(Sql))return true;
		Sql = "select C_CODE from CUSTOMERS";
		if(isFound(Sql))return true;
		Sql = "select CNTRY_NO from CUST_TRGT";
		if(isFound(Sql))return true;
		Sql = "select DOC_NO from RQ_TRNSFR_MST";
		if(isFound(Sql))return true;
		Sql = "select Inv_No from INV_CUST_MST";
		if(isFound(Sql))return true;
		Sql = "select VIST_NO from VIST_MST";
		if(isFound(Sql))return true;
		else return false;
	}
	/**
	 * Same checks as CheckIfThereAnyOperation, limited to rows whose posted flag is 0.
	 */
	public static boolean CheckIfThereAnyOperationNotTransfer(){
		String Sql = "";
		Sql = "select order_no from ORDER_MST where Posted=0";
		if(isFound(Sql))return true;
		Sql =  "select Quot_No from Quotation_MST where Posted=0";
		if(isFound(Sql))return true;
		Sql = "select BILL_NO from BILLS_MST where Posted=0";
		if(isFound(Sql))return true;
		Sql = "select VOUCHER_NO  from VOUCHER where Posted=0";
		if(isFound(Sql))return true;
		Sql = "select C_CODE from CUSTOMERS where Posted=0";
		if(isFound(Sql))return true;
		Sql = "select CNTRY_NO from CUST_TRGT where POSTED=0";
		if(isFound(Sql))return true;
		Sql = "select DOC_NO from RQ_TRNSFR_MST where POSTED=0";
		if(isFound(Sql))return true;
		Sql = "select Inv_No from INV_CUST_MST where posted=0";
		if(isFound(Sql))return true;
		Sql = "select VIST_NO from VIST_MST where POSTED=0";
		if(isFound(Sql))return true;
		else return false;
	}


    /**
     * Returns an empty list when the settings cursor has no rows.
     */
    public static List<BluetoothRptModel> GetBluetoothReportColumnSettings()
    {
        List<BluetoothRptModel> ListBluetoothItems = new ArrayList<BluetoothRptModel>();
        Cursor cursorBluetoothReportColumnSettings = getBluetoothReportColumnSettings();
        if (cursorBluetoothReportColumnSettings.getCount() > 0)
        {
            while (cursorBluetoothReportColumnSettings.moveToNext())
            {
                BluetoothRptModel bluetoothRptModel = new BluetoothRptModel(
                        cursorBluetoothReportColumnSettings.getString((cursorBluetoothReportColumnSettings.getColumnIndex("COLMN_NAME"))),
                        cursorBluetoothReportColumnSettings.getInt((cursorBluetoothReportColumnSettings.getColumnIndex("COLMN_WIDTH"))),
                        cursorBluetoothReportColumnSettings.getInt((cursorBluetoothReportColumnSettings.getColumnIndex("COLMN_DFLT_WIDTH"))),
                        cursorBluetoothReportColumnSettings.getInt((cursorBluetoothReportColumnSettings.getColumnIndex("VISIBLE")))
                );
                ListBluetoothItems.add(bluetoothRptModel);
            }

        }
        return ListBluetoothItems;
    }

    /**
     * Inserts one OTHER_CHARGES row per charge through the caller's db handle. No transaction is
     * opened here. If an insert fails, the rows already inserted stay unless the caller rolls
     * back.
     */
    public static void SaveOtherCharge(List<OtherCharges> ListOtherCharges,SQLiteDatabase db,int BILL_TYPE,
                                       int BILL_DOC_TYPE,int BILL_NO,String BILL_SER,String DOCDATE)
    {

        SQLiteStatement Stmt;
        for (int iCount = 0; iCount < ListOtherCharges.size(); iCount++)
        {
            // Text columns (BILL_SER, DOC_DATE, A_CODE, A_CY, SC_A_CY) are bound as parameters.
            // The numeric values are concatenated into the SQL, so each one must render as a valid
            // SQL literal; an empty string would break the statement. VER_NO is always written as
            // 3242.
            String sqlInsertInvHOtherCharges = "insert into OTHER_CHARGES (\n" +
                    "    BILL_TYPE\n" +
                    "   ,BILL_DOC_TYPE\n" +
                    "   ,BILL_NO\n" +
                    "   ,BILL_SER\n" +
                    "   ,DOC_DATE\n" +
                    "   ,SC_NO\n" +
                    "   ,A_CODE\n" +
                    "   ,A_CY\n" +
                    "   ,AC_RATE\n" +
                    "   ,PER\n" +
                    "   ,AMT\n" +
                    "   ,INV_ITEM\n" +
                    "   ,RCRD_NO\n" +
                    "   ,SC_AMT\n" +
                    "   ,SC_A_CY\n" +
                    "   ,SC_AC_RATE\n" +
                    "   ,VAT_AMT\n" +
                    "   ,VAT_PER\n" +
                    "   ,VER_NO"+
                    "  ) values (" +
                    BILL_TYPE + "," +
                    BILL_DOC_TYPE + "," +
                    BILL_NO + ",?,?," +
                    ListOtherCharges.get(iCount).getSC_NO() + ",?,?," +
                    ListOtherCharges.get(iCount).getAC_RATE() +","+
                    ListOtherCharges.get(iCount).getPER() + "," +
                    ListOtherCharges.get(iCount).getAMT() + "," +
                    ListOtherCharges.get(iCount).getINV_ITEM() + "," +
                    ListOtherCharges.get(iCount).getRCRD_NO() + "," +
                    ListOtherCharges.get(iCount).getSC_AMT() + ",?," +
                    ListOtherCharges.get(iCount).getSC_AC_RATE() + "," +
                    ListOtherCharges.get(iCount).getVAT_AMT() + "," +
                    ListOtherCharges.get(iCount).getVAT_PER() + "," +
                    "3242)";
            // A new statement is compiled for every row because the concatenated numbers change
            // the SQL text.
            Stmt = db.compileStatement(sqlInsertInvHOtherCharges);
            Stmt.bindString(1, String.valueOf(BILL_SER));
            Stmt.bindString(2, String.valueOf(DOCDATE));
            Stmt.bindString(3, String.valueOf(ListOtherCharges.get(iCount).getA_CODE()));
            Stmt.bindString(4, String.valueOf(ListOtherCharges.get(iCount).getA_CY()));
            Stmt.bindString(5, String.valueOf(ListOtherCharges.get(iCount).getSC_A_CY()));
            Stmt.executeInsert();
        }
    }

    /**
     * Only charges with INV_ITEM 0 and FILL_AUTO 1 are loaded. Every column is read as a string,
     * so the callers compare and parse the codes as text. On an exception the charges read so far
     * are returned.
     */
    public static List<SalesCharges> getSalesCharges()
    {
        List<SalesCharges> listSalesCharges = new ArrayList<SalesCharges>();
        try
        {
            String Sql = "SELECT *  FROM SALES_CHARGES" +
                   " WHERE INV_ITEM = 0 AND FILL_AUTO = 1";
            Cursor cursor = getDetails(Sql);
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    SalesCharges salesCharges = new SalesCharges();
                    salesCharges.setSC_NO(cursor.getString(cursor.getColumnIndex("SC_NO")));
                    salesCharges.setSC_NAME(cursor.getString(cursor.getColumnIndex("SC_NAME")));
                    salesCharges.setA_CODE(cursor.getString(cursor.getColumnIndex("A_CODE")));
                    salesCharges.setA_CY(cursor.getString(cursor.getColumnIndex("A_CY")));
                    salesCharges.setAC_RATE(cursor.getString(cursor.getColumnIndex("AC_RATE")));
                    salesCharges.setAMT_TYPE(cursor.getString(cursor.getColumnIndex("AMT_TYPE")));
                    salesCharges.setSC_TYPE(cursor.getString(cursor.getColumnIndex("SC_TYPE")));
                    salesCharges.setAMT(cursor.getString(cursor.getColumnIndex("AMT")));
                    salesCharges.setFILL_AUTO(cursor.getString(cursor.getColumnIndex("FILL_AUTO")));
                    salesCharges.setCALC_TYPE(cursor.getString(cursor.getColumnIndex("CALC_TYPE")));
                    salesCharges.setINV_ITEM(cursor.getString(cursor.getColumnIndex("INV_ITEM")));
                    salesCharges.setSC_QTY_TYPE(cursor.getString(cursor.getColumnIndex("SC_QTY_TYPE")));
                    salesCharges.setSC_RET_WITHOUT_BILLNO(cursor.getString(cursor.getColumnIndex("SC_RET_WITHOUT_BILLNO")));
                    salesCharges.setADD_TO_BILL_DISC(cursor.getString(cursor.getColumnIndex("ADD_TO_BILL_DISC")));
                    salesCharges.setBILL_DOC_TYPE(cursor.getString(cursor.getColumnIndex("BILL_DOC_TYPE")));
                    salesCharges.setAMT_TYP_VAL(cursor.getString(cursor.getColumnIndex("AMT_TYP_VAL")));
                    salesCharges.setUSE_VAT(cursor.getString(cursor.getColumnIndex("USE_VAT")));
                    salesCharges.setVAT_PER(cursor.getString(cursor.getColumnIndex("VAT_PER")));
                    listSalesCharges.add(salesCharges);
                }
            }
        }catch (Exception ex)
        {
            ShowMsg("Error in get  Sales Charges  \n" + ex.getMessage(),"Get Sales Charges");
        }
        return listSalesCharges;
    }


    /**
     * On an exception the settings read so far are returned. The message text says Sales Charges,
     * but the caption names the printer settings table.
     */
    public static List<NormalPrinterSettingsModel> getNormalPrinterSettings()
    {
        List<NormalPrinterSettingsModel> listNormalPrinterSettings = new ArrayList<NormalPrinterSettingsModel>();
        try
        {
            String Sql = "SELECT *  FROM NORMAL_PRINTER_SETTINGS";
            Cursor cursor = getDetails(Sql);
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    NormalPrinterSettingsModel normalPrinterSettingsModel = new NormalPrinterSettingsModel();
                    normalPrinterSettingsModel.setCOLUMN_INDEX(cursor.getInt(cursor.getColumnIndex("COLUMN_INDEX")));
                    normalPrinterSettingsModel.setCOLUMN_CUSTOM_NAME(cursor.getString(cursor.getColumnIndex("COLUMN_CUSTOM_NAME")));
                    normalPrinterSettingsModel.setCOLUMN_WIDTH(cursor.getInt(cursor.getColumnIndex("COLUMN_WIDTH")));
                    normalPrinterSettingsModel.setCOLUMN_DFLT_WIDTH(cursor.getInt(cursor.getColumnIndex("COLUMN_DFLT_WIDTH")));
                    normalPrinterSettingsModel.setCOLUMN_VISIBILITY(cursor.getInt(cursor.getColumnIndex("COLUMN_VISIBILITY")));
                    listNormalPrinterSettings.add(normalPrinterSettingsModel);
                }
            }
        }catch (Exception ex)
        {
            ShowMsg("Error in get  Sales Charges  \n" + ex.getMessage(),"Get NORMAL PRINTER SETTINGS");
        }
        return listNormalPrinterSettings;
    }

    /**
     * Returns true only if every row was updated. A failure partway through leaves the earlier
     * rows changed, because no transaction is used. An entry whose COLUMN_INDEX matches no row
     * updates nothing and raises no error.
     */
    public static boolean SaveNormalPrinterSettings(List<NormalPrinterSettingsModel> listNormalPrinterSettings)
    {
        try
        {
            for (int iCount = 0; iCount < listNormalPrinterSettings.size(); iCount++)
            {
                // Visibility, width and index are concatenated as numbers. Only the custom name is
                // bound.
                String sql = "UPDATE NORMAL_PRINTER_SETTINGS " +
                 " SET  COLUMN_CUSTOM_NAME= ?" +
                 " ,COLUMN_VISIBILITY="+listNormalPrinterSettings.get(iCount).getCOLUMN_VISIBILITY() +
                 ",COLUMN_WIDTH="+listNormalPrinterSettings.get(iCount).getCOLUMN_WIDTH() +
                 " WHERE COLUMN_INDEX = "+listNormalPrinterSettings.get(iCount).getCOLUMN_INDEX();
                SQLiteStatement Stmt = database.compileStatement(sql);
                // The user-entered column name is bound, not concatenated
                Stmt.bindString(1, String.valueOf(listNormalPrinterSettings.get(iCount).getCOLUMN_CUSTOM_NAME()));
                Stmt.executeUpdateDelete();
            }
            return true;
        }
        catch (Exception ex)
        {
            ShowMsg("Error in methode SaveNormalPrinterSettings \n" + ex.getMessage(),"Update NORMAL_PRINTER_SETTINGS");
        }
        return false;
    }

    /**
     * Builds one OtherCharges row per auto-fill sales charge and sums them for the bill. Unlike
     * the other helpers this is an instance method. On any exception the rows and sums built so
     * far are returned, not an empty result.
     */
    public PrepareSalesCharges getOthersAmt(double SalesAmount,String Cy,double Rate)
    {
        PrepareSalesCharges prepareSalesCharges = new PrepareSalesCharges();
        List<SalesCharges> listSalesCharges = new ArrayList<SalesCharges>();
        List<OtherCharges> listOtherCharges = new ArrayList<OtherCharges>();
        double vSUM_OTHR_AMT = 0d;
        double vSUM_OTHR_AMT_DISC = 0d;
        double vSUM_VAT_AMT_OTHR = 0d;
        double vCalc = 0d;

        try
        {
            listSalesCharges = getSalesCharges();
            if (listSalesCharges.size() > 0)
            {
                for ( int i = 0; i < listSalesCharges.size(); i++)
                {
                    // vCalc is reset for each charge, so a charge that gets no VAT stores VAT_AMT
                    // 0 rather than the previous charge's VAT.
                    vCalc = 0d;
                    OtherCharges otherCharges = new OtherCharges();
                    otherCharges.setSC_NO(listSalesCharges.get(i).getSC_NO());
                    otherCharges.setA_CODE(listSalesCharges.get(i).getA_CODE());
                    otherCharges.setA_CY(Cy);

                    double conv1 = 1.0;
                    double vAMT_C = 0d;
                    double vPER = 0d;
                    // AMT_TYPE "1" means a fixed amount. If the charge currency differs from the
                    // bill currency, the amount is converted through AC_RATE and then divided by
                    // the bill Rate. For example, AMT 10, AC_RATE 3 and Rate 1.5 give 20. A Rate
                    // of 0 gives Infinity or NaN here, because the division is done on doubles.
                    if (listSalesCharges.get(i).getAMT_TYPE().equals("1"))
                    {
                        otherCharges.setSC_A_CY(listSalesCharges.get(i).getA_CY());
                         if (listSalesCharges.get(i).getA_CY().equals(Cy))
                            {
                                vAMT_C = Double.parseDouble(listSalesCharges.get(i).getAMT());
                            }

                            else
                            {
                            vAMT_C = (Double.parseDouble(listSalesCharges.get(i).getAMT()) * Double.parseDouble(listSalesCharges.get(i).getAC_RATE()) * conv1) / Rate;
                        }

                    }
                    else // percentage
                        {
                    // AMT_TYPE "0" treats AMT as a percentage. Any other AMT_TYPE leaves both the
                    // amount and the percentage at 0.
                    if (listSalesCharges.get(i).getAMT_TYPE().equals("0"))
                    {
                        vPER = Double.parseDouble(listSalesCharges.get(i).getAMT());
                        otherCharges.setSC_A_CY("");
                    }
                }

                    // Every SC_TYPE other than "1" is made negative, so it reduces the bill.
                    // SC_TYPE "1" keeps its sign.
                    if (!listSalesCharges.get(i).getSC_TYPE().equals("1"))
                    {
                        if(vAMT_C>0) vAMT_C*=-1 ;
                        if(vPER>0) vPER*=-1 ;
                    }
                    // A non-zero percentage overrides the fixed amount and is applied to
                    // SalesAmount. For example, 200 at -5 percent gives -10.
                    if (vPER != 0)
                    {
                        vAMT_C = (SalesAmount * vPER) / 100;
                    }

                    // The discount total only collects non-"1" charges, while the overall total
                    // below collects every charge. So SUM_OTHR_AMT_DISC is always part of
                    // SUM_OTHR_AMT.
                    if (!listSalesCharges.get(i).getSC_TYPE().equals("1"))
                    {
                        vSUM_OTHR_AMT_DISC += vAMT_C;
                    }
                    vSUM_OTHR_AMT += vAMT_C;

                    // VAT on a type "2" charge also needs USE_VAT "1", but a type "1" charge only
                    // needs a non-zero VAT_PER. VAT_PER is compared as text, so a value such as
                    // "0.0" counts as non-zero. The VAT takes the sign of the charge amount.
                    if (listSalesCharges.get(i).getSC_TYPE().equals("2"))
                    {
                        if (vAMT_C != 0)
                        {
                            if (listSalesCharges.get(i).getUSE_VAT().equals("1"))
                            {
                                if (!listSalesCharges.get(i).getVAT_PER().equals("0"))
                                {
                                    vCalc = ((Double.parseDouble(listSalesCharges.get(i).getVAT_PER())* vAMT_C) / 100);
                                    vSUM_VAT_AMT_OTHR += vCalc;
                                }
                            }
                        }
                    }
                    else
                    {
                        if (listSalesCharges.get(i).getSC_TYPE().equals("1"))
                        {
                            if (vAMT_C != 0)
                            {
                                if (!listSalesCharges.get(i).getVAT_PER().equals("0"))
                                {
                                    vCalc = ((Double.parseDouble(listSalesCharges.get(i).getVAT_PER()) * vAMT_C) / 100);
                                    vSUM_VAT_AMT_OTHR += vCalc;
                                }
                            }
                        }
                    }


                    otherCharges.setAC_RATE(String.valueOf(Rate));
                    otherCharges.setPER(String.valueOf(vPER));
                    otherCharges.setAMT(String.valueOf(vAMT_C));
                    otherCharges.setINV_ITEM(listSalesCharges.get(i).getINV_ITEM());
                    // SC_AMT and SC_AC_RATE keep the charge's original value and rate, while AMT
                    // and AC_RATE hold the converted bill-currency figures.
                    otherCharges.setSC_AMT(listSalesCharges.get(i).getAMT());
                    otherCharges.setSC_AC_RATE(listSalesCharges.get(i).getAC_RATE());
                    otherCharges.setVAT_AMT(String.valueOf(vCalc));
                    otherCharges.setVAT_PER(listSalesCharges.get(i).getVAT_PER());
                    // RCRD_NO is 1-based and follows the order of the charges returned by
                    // getSalesCharges.
                    otherCharges.setRCRD_NO(String.valueOf(i+1));
                    listOtherCharges.add(otherCharges);
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        prepareSalesCharges.setListOtherCharges(listOtherCharges);
        prepareSalesCharges.setSUM_OTHR_AMT(vSUM_OTHR_AMT);
        prepareSalesCharges.setSUM_OTHR_AMT_DISC(vSUM_OTHR_AMT_DISC);
        prepareSalesCharges.setSUM_VAT_AMT_OTHR(vSUM_VAT_AMT_OTHR);
        return prepareSalesCharges;
    }

    /**
     * Reads the working date from TABSYSDATE. If that value is shorter than 8 characters, the
     * table is cleared and reseeded from PLAN_MST's PLANDATE; the row is only inserted when that
     * date has at least 8 characters.
     */
    public static void UpdateDocsDate(){
        String NewDate = "";
        String PlanDate = "";
        PlanDate= GetValueFromSQLight("Select SYS_DATE from TABSYSDATE");
        if(PlanDate.toString().trim().length()<8){
            database.delete("TABSYSDATE ", null, null);
            PlanDate= GetValueFromSQLight("Select PLANDATE from PLAN_MST");
            if(PlanDate.toString().trim().length()>=8){
                String sql = "INSERT INTO TABSYSDATE(ID,SYS_DATE,VER_NO) values (1,?,3242)";
                SQLiteStatement Stmt = database.compileStatement(sql);
                Stmt.bindString(1, PlanDate);
                Stmt.executeInsert();
            }
        }

        // Only a value longer than 8 characters, such as a 10-character dd/MM/yyyy date, is
        // converted to ddMMyyyy. An 8-character value is used as it is, and so is any value whose
        // conversion comes back empty.
        if(PlanDate.toString().trim().length()>8)NewDate=GetDateTimeOracleFormat(PlanDate, "dd/MM/yyyy", "ddMMyyyy");
        if (NewDate.toString().trim().length()<=0)NewDate=PlanDate;

        // These updates have no WHERE clause, so every document row in each table gets the same
        // date.
        String ue1="";
        ue1="UPDATE BILLS_MST SET BILL_DATE=?";
        SQLiteStatement updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_MST SET BILL_DUE_DATE=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE Quotation_MST SET Quot_Date=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE ORDER_MST SET order_date=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE INV_CUST_MST SET Inv_date=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE VOUCHER SET VOUCHER_DATE=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();


        ue1="UPDATE VIST_DTL SET PROCESS_DATE=?";
        updateStmt = database.compileStatement(ue1);
        updateStmt.bindString(1, NewDate);
        updateStmt.executeUpdateDelete();

        // Fills NULL reference and cost columns with 0 in bill headers and details. Rows that
        // already hold a value are left untouched.
        ue1="UPDATE BILLS_MST  Set FROM_DOC_NO =0 WHERE FROM_DOC_NO IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_MST  Set FROM_DOC_SER =0 WHERE FROM_DOC_SER IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_DTL  Set FROM_RCRD_NO =0 WHERE FROM_RCRD_NO IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_DTL  Set STK_COST =0 WHERE STK_COST IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_DTL  Set DOC_SEQUENCE_SI =0 WHERE DOC_SEQUENCE_SI IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_DTL  Set FROM_DOC_SER =0 WHERE FROM_DOC_SER IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();

        ue1="UPDATE BILLS_DTL  Set FROM_DOC_NO =0 WHERE FROM_DOC_NO IS NULL";
        updateStmt = database.compileStatement(ue1);
        updateStmt.executeUpdateDelete();
    }
}
