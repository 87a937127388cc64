package com.jaldeto.gen;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.jaldeto.model.VistDocInfo;
import com.jaldeto.onyxdistributionv2.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SQLiteTools {
    public static Context c;
    public static SQLiteDatabase database;
    static int SHW_FREE = 1;
    static int SHW_TAX = 1;
    static int SHW_DISC = 1;
    static int SHW_BARCODE = 1;
    static int SHW_TOTAL = 1;
    static int SHW_BATCH_NO = 1;
    static int SHW_EXP_DATE = 1;

    public static Cursor getplandata() {
        return database.rawQuery("select * from PLAN_DTL", null);
    }

    public static Cursor getplandata(String search) {
        String pattern = "%" + search + "%";
        String sql = "select * from PLAN_DTL where upper(C_A_NAME) like ? OR upper(C_CODE) like ?";
        return database.rawQuery(sql, new String[]{pattern, pattern});
    }

    public static boolean isFound(String sql) {
        boolean flag = false;
        try {

            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                flag = true;
            }

            cursor.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(),"isFound");
        }
        return flag;
    }
    private static AlertDialogManager alert = new AlertDialogManager();
    public static void ShowMsg(String msg, String Title) {
        alert.showAlertDialog(c,Title, msg, "ok", false);
    }
    public static int GetRecordCount(String sql) {
        int Count = 0;
        try {

            Cursor cursor = database.rawQuery(sql, null);
            Count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(),"GetRecordCount");
        }
        return Count;
    }
    public static String GetValueFromSQLight(String sql) {
        String cursorData = "";
        try {

            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                cursorData = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(),"GetDataFromSQLight");
        }
        return cursorData;
    }

    public static Double GetValueRealFromSQLight(String sql) {
        Double value = (double) 0;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                value = cursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(), "GetValueRealFromSQLight");
        }
        return value;
    }
    public static int GetValueIntFromSQLight(String sql) {

        try {


            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                return Integer.parseInt(cursor.getString(0).toString());
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in GetValueIntFromSQLight" + e.getMessage(),"GetValueIntFromSQLight");
            return 0;
        }
    }

    public static boolean CheckDates(String d1, String d2) {
        SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date1 = null;
            Date date2 = null;
            date1 = sdformat.parse(d1);
            date2 = sdformat.parse(d2);
            return date1 != null ? date1.compareTo(date2) < 0 : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String GetDateTimeOracleFormat(String inputDate, String inputDateFormet, String requiredFormate) {
        SimpleDateFormat inputSDF = new SimpleDateFormat(inputDateFormet, Locale.ENGLISH);
        try {
            Date myDate = null;
            if (inputDate.trim().length() == 7)
                inputDate = "0" + inputDate;
            myDate = inputSDF.parse(inputDate);
            SimpleDateFormat requiredSDF = new SimpleDateFormat(
                    requiredFormate, Locale.ENGLISH);
            return requiredSDF.format(myDate);
        } catch (ParseException e) {
            ShowMsg(e.getMessage(),"GetDateFormat");
            e.printStackTrace();
        }
        return "";
    }

    public static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    //time hour:minute:sec
    public static String geTime() {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    //date year-mont-day
    public static String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getDate(String Format) {
        DateFormat dateFormat = new SimpleDateFormat(Format, Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static int getMaxa(String tablename, String fileld, String Condi) {
        String sql = "SELECT MAX(" + fileld + ") FROM " + tablename + " " + Condi;
        SQLiteStatement statement = database.compileStatement(sql);
        return (int) statement.simpleQueryForLong();
    }

    public static int getOptionsValues(int Op_Id) {
        int values = 0;
        try {
            String query = "select Op_Val from OptionsPPC where Op_Id=" + Op_Id;
            Cursor cursor = database.rawQuery(query, null);
            if (null != cursor && cursor.moveToFirst()) {
                values = Integer.parseInt(cursor.getString(0).toString());
                return values;
            } else {
                return values;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }

    public static int Daybetween(String dtStart, String dtEnd, String matchingFormate) {
        Date enDae = null;
        Date startDate = null;
        SimpleDateFormat format = new SimpleDateFormat(matchingFormate, Locale.ENGLISH);
        try {
            startDate = format.parse(dtStart);
            enDae = format.parse(dtEnd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = enDae.getTime() - startDate.getTime();
        long day = (time / (24 * 60 * 60 * 1000));
        long years = day / 365;
        long hour = (time / (60 * 60 * 1000));
        long min = (time / (60 * 1000));
        long sec = (time / 1000);
        return (int) day;

    }

    public static String GetDateAfterIncrease(String dateString, String currentForman, String requiredForman, int counter) {
        SimpleDateFormat sdf = new SimpleDateFormat(currentForman, Locale.ENGLISH);
        Date date = null;
        Calendar c = Calendar.getInstance();
        String newdate = "";
        try {
            date = sdf.parse(dateString);
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, counter);
            Date resultdate = new Date(c.getTimeInMillis());
            sdf = new SimpleDateFormat(requiredForman, Locale.ENGLISH);
            newdate = sdf.format(resultdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newdate;
    }


    public static String GetDateFormatForSQLServer(String date) {
        //convert from yyyy-MM-dd to yyyyMMdd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateSelected = null;
        try {
            dateSelected = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return sdf.format(dateSelected);
    }

    public static String GetDateFormatToInsertToSQLIGHT(String date) {
        //convert from yyyy-MM-dd to yyyy-MM-dd 00:00:00.0
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateSelected = null;
        try {
            dateSelected = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00.0", Locale.ENGLISH);
        return sdf.format(dateSelected);
    }

    public static String getDateFormatToInsertToSQLIGHT(String date) {
        //convert from ddMMyyyy to yyyy-MM-dd 00:00:00.0
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        Date dateSelected = null;
        try {
            dateSelected = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00.0", Locale.ENGLISH);
        return sdf.format(dateSelected);
    }







    public static Cursor getDetails(String Sql) {
        String sql = "SELECT * FROM " + Sql;
        if (Sql.toUpperCase().contains("SELECT"))
            sql = Sql;
        return database.rawQuery(sql, null);
    }


    public static double GetDoubleValue(String sql) {
        double value = 0;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                value = cursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(),"GetDoubleValue");
        }
        return value;
    }
    public static Cursor getCustomerPlan(String C_Code) {
        Cursor cursor=null;
        try {
            String planQry = "Select ORDERPLN,QUOTATIONPLN,SALEPLN,RTSALEPLN,COLLPLAN,INVPLAN  from PLAN_DTL where C_CODE=?";
            cursor=database.rawQuery(planQry, new String[]{C_Code});
        }catch (Exception ex){
            ShowMsg("Error in get customer plan \n"+ex.getMessage(),"Get customer plan");
        }
        return cursor;
    }
    public static Cursor getSystemParameters() {
        Cursor cursor=null;
        try {
            String planQry = "Select *  from PARAMETERS";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get System Parameters plan \n"+ex.getMessage(),"Get System Parameters");
        }
        return cursor;
    }
    public static Cursor getAppSettings() {
        Cursor cursor=null;
        try {
            String planQry = "Select *  from APP_SETTINGS";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get Application settings plan \n"+ex.getMessage(),"Get  application settings");
        }
        return cursor;
    }

    public static Cursor getBluetoothReportColumnSettings() {
        // fill the default column layout on first use
        if (!(isFound("select COLMN_NAME from  BLUETOOTH_RPT_COLUMN_SETTINGS")))
            InsertBLUETOOTH_RPTDefltData();

        Cursor cursor=null;
        try {
            String planQry = "Select *  from BLUETOOTH_RPT_COLUMN_SETTINGS";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get Application BLUETOOTH_RPT_COLUMN_SETTINGS   \n"+ex.getMessage(),"Get  BLUETOOTH_RPT_COLUMN_SETTINGS ");
        }
        return cursor;
    }


    private static void InsertBLUETOOTH_RPTDefltData() {
        try {
            String sql = "INSERT INTO BLUETOOTH_RPT_COLUMN_SETTINGS(COLMN_NAME,COLMN_WIDTH,COLMN48_WIDTH,COLMN_DFLT_WIDTH,COLMN48_DFLT_WIDTH,VISIBLE) VALUES('ItemNameCol'  ,30,34,30,34,1),('ItemUnitCol'  ,17,23,17,23,1),('ItemPriceCol' ,15,23,15,23,1),('ItemQtyCol'   ,13,20,13,20,1),('ItemTotalCol' ,25,0,25,0,0);";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeInsert();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private static void InsertNormalPrinterSettingDefltData() {
        try {


            String sql = "INSERT INTO NORMAL_PRINTER_SETTINGS(COLUMN_INDEX,COLUMN_CUSTOM_NAME,COLUMN_VISIBILITY,COLUMN_WIDTH,COLUMN_DFLT_WIDTH) VALUES(0, '',1,15,15 ),(1, '' ,1,15,15  ),(2, '' ,1,8,8 ),(3, '',1,8,8 ),(4, '' ,"+SHW_FREE+",8,8 ),(5, '' ,1,10,10 ),(6, '',"+SHW_TAX+",8,8 ),(7, '',"+SHW_DISC+",8,8 ),(8, '' ,"+SHW_TOTAL+",12,12 ),(9, '',"+SHW_EXP_DATE+",12,12 ),(10 ,'',"+SHW_BATCH_NO+",10,10 ),(11,'',"+SHW_BARCODE+",10,10 );";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeInsert();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static Cursor getTotalPlan() {
        Cursor cursor=null;
        try {
            String planQry = "Select ORDERPLN,QUOTATIONPLN,SALEPLN,RTSALEPLN,COLLPLAN,INVPLAN  from PLAN_DTL";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get customer plan \n"+ex.getMessage(),"Get customer plan");
        }

        return cursor;
    }









    public static Cursor getStatisticalReportData() {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * from REPORT_ANALATYICAL ORDER BY OP_TYPE";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get REPORT_ANALATYICAL plan \n"+ex.getMessage(),"Get REPORT ANALATYICAL DATA");
        }
        return cursor;
    }
    public static Cursor GetReportDetails(String DOC_SER,int OP_TYPE) {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * FROM REPORT_ANALATYICAL_DTL WHERE DOC_SER=? AND OP_TYPE="+OP_TYPE;
            cursor=database.rawQuery(planQry, new String[]{DOC_SER});
        }catch (Exception ex){
            ShowMsg("Error in get REPORT_ANALATYICAL plan \n"+ex.getMessage(),"Get REPORT ANALATYICAL DATA");
        }
        return cursor;
    }


    public static Cursor FilterStatisticalReportData(String Contidtion) {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * from REPORT_ANALATYICAL WHERE "+Contidtion;
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get REPORT_ANALATYICAL plan \n"+ex.getMessage(),"Get REPORT ANALATYICAL DATA");
        }
        return cursor;
    }
    public static Cursor getVisitReportData() {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * from VIST_MST  where VIST_CLSD = 1 ORDER BY AR_TIME";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get VIST_MST   \n"+ex.getMessage(),"Get VISIT DATA");
        }
        return cursor;
    }
    public static Cursor GetVisitReportDetails(String VisitNo) {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * FROM VIST_DTL WHERE VIST_NO="+VisitNo;
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get REPORT_ANALATYICAL plan \n"+ex.getMessage(),"Get REPORT ANALATYICAL DATA");
        }
        return cursor;
    }

    public static Cursor FilterVisitReportData(String Condtion) {
        Cursor cursor=null;
        try {
            String planQry = "SELECT * from VIST_MST  where VIST_CLSD = 1 "+Condtion+ "  ORDER BY AR_TIME";
            cursor=getDetails(planQry);
        }catch (Exception ex){
            ShowMsg("Error in get VIST_MST   \n"+ex.getMessage(),"Get VISIT DATA");
        }
        return cursor;
    }
    public static VistDocInfo GetVistDocInfo(int Xcode) {

        VistDocInfo info=new VistDocInfo();
        switch (Xcode) {
            case 20:
                //Sls
                info.DOC_NAME=c.getString(R.string.custSales);
                info.OP_TYPE=1;
                break;
            case 21:
                info.OP_TYPE=2;
                info.DOC_NAME=c.getString(R.string.custSalesReturn);
                break;
            case 15:
                info.OP_TYPE=3;
                info.DOC_NAME=c.getString(R.string.imp_pln_order);
                break;
            case 16:
                info.OP_TYPE=4;
                info.DOC_NAME=c.getString(R.string.imp_pln_quatation);
                break;
            case 27:
                info.OP_TYPE=5;
                info.DOC_NAME=c.getString(R.string.mnu_storeInventory);
                break;
            case 22:
                info.OP_TYPE=6;
                info.DOC_NAME=c.getString(R.string.sc_receiptvoucher_pln);
                break;
            case 28:
                info.OP_TYPE=7;
                info.DOC_NAME=c.getString(R.string.sc_return_sls_rq_pln);
                break;
        }
        return info;
    }

    public static String GetDocTypeName(String DocType) {
        switch (DocType) {
            case "1":
                return c.getString(R.string.custSales);
            case "2":
                return c.getString(R.string.custSalesReturn);
            case "3":
                return c.getString(R.string.imp_pln_order);
            case "4":
                return c.getString(R.string.imp_pln_quatation);
            case "5":
                return c.getString(R.string.mnu_storeInventory);
            case "6":
                return c.getString(R.string.sc_receiptvoucher_pln);
            case "7":
                return c.getString(R.string.sc_return_sls_rq_pln);

            default:
                return "0";
        }
    }
    public static String GetDocTypeNameByMatching(String DocType) {
        switch (DocType) {
            case "1":
                return c.getString(R.string.imp_pln_order);
            case "2":
                return c.getString(R.string.imp_pln_quatation);
            case "3":
                return c.getString(R.string.custSales);
            case "4":
                return c.getString(R.string.custSalesReturn);
            case "0":
                return c.getString(R.string.sc_receiptvoucher_pln);
            case "9":
                return c.getString(R.string.sc_return_sls_rq_pln);

            default:
                return "";
        }
    }
    public static String GetDocMatchingStatusName(int TranferFlag,int MatchingFlag){
        if((TranferFlag==1)&&(MatchingFlag==1))
            return c.getString(R.string.c_doc_transferred);
        else  if ((TranferFlag == 1) && (MatchingFlag == 0))
            return c.getString(R.string.c_doc_transferred);
        else   if ((TranferFlag == 0) && (MatchingFlag == 1))
            return c.getString(R.string.c_doc_untransferred);
        else   if ((TranferFlag == 0) && (MatchingFlag == 0))
            return c.getString(R.string.c_doc_untransferred);

        return "";

    }
}
