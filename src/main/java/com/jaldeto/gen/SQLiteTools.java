package com.jaldeto.gen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import com.jaldeto.onyxdistributionv2.BackupActivity;
import com.jaldeto.onyxdistributionv2.Splash_Activity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SQLiteTools {

    public static SQLiteDatabase database;
    private static String dbPath = "";
    private static String fontPath = "";
    private static String ServerUrl = "";
    private static AlertDialogManager alert = new AlertDialogManager();
    public static Context c;
    static SimpleDateFormat toFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    static SimpleDateFormat sqliteFormatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00.0", Locale.ENGLISH);
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static String DirName ="OnyxDistributionv3";
    public static String dbName = "onyxdistv3.db";


    static int SHW_FREE = 1;
    static int SHW_TAX = 1;
    static int SHW_DISC = 1;
    static int SHW_BARCODE = 1;
    static int SHW_TOTAL = 1;
    static int SHW_BATCH_NO = 1;
    static int SHW_EXP_DATE = 1;
    static int SHW_HDR_COL_BACK_COLR = 0;
    static int SHW_PDF_EXTERNAL = 0;

    public SQLiteTools(Context context) {
        c = context;
        initDB(context);
        String dbpath = Environment.getExternalStorageDirectory().toString()+"/"+DirName+"/"+dbName;
        boolean blT = (new File(dbpath)).exists();
        Opendb();
        if (blT == false) {
            CreateTables();
        }
    }

    public static void Opendb(){

        if (database==null)
            database = c.openOrCreateDatabase(dbPath, SQLiteDatabase.OPEN_READWRITE, null);
        if (database.isOpen()==false) {
            database = c.openOrCreateDatabase(dbPath, SQLiteDatabase.OPEN_READWRITE, null);
        }
    }


    public static void initDB(Context context) {
        String lcDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+DirName+"/";
        File dir = new File(lcDirPath);
        dir.mkdir();
        dbPath = lcDirPath + dbName;
    }

    public static void copyFileOrDir(Activity c) {

        AssetManager assetManager = c.getAssets();
        try {
            AssetFileDescriptor afd = assetManager.openFd("trado.ttf");
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+DirName+"/"+"trado.ttf");
            f.createNewFile();
            copyFdToFile(afd.getFileDescriptor(), f);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void copyFdToFile(FileDescriptor src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        try
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

        public static String DateNow(double dDate) {
        java.util.Date date = new java.util.Date();
        date.setTime((long)dDate);
        return dateFormatter.format(date) ;
    }

    public static String sqliteFormat(double dDate){
        java.util.Date date=new java.util.Date();
        date.setTime((long)dDate);
        return sqliteFormatter.format(date);
    }

    public static String formatDate(Date date) {
        String res = "";
        try {
            res = toFormatter.format(date);
        } catch (Throwable tr) {

        }
        return res;
    }




    public static void DeleteDataFromTable(boolean blInit, boolean blWithBackup) {
        if (blWithBackup == true) {
            if (blInit)
                BackupDatabase("init_bkup");
            else
                BackupDatabase("daily_bkup");
        }
        database.delete("REPRS_STORAGE",  null, null);
        database.delete("EX_RATE",  null, null);
        database.delete("CUSTOMERS",  null, null);
        database.delete("CASHBOX",  null, null);
        database.delete("CASHBOX_CURRNCEIS", null, null);
        database.delete("BANKS",  null, null);
        database.delete("BANKS_CURRNCEIS",  null, null);
        database.delete("ITEMS_MST", null, null);
        database.delete("MEASUREMENT_UNITS", null, null);
        database.delete("PLAN_MST",  null, null);
        database.delete("PLAN_DTL",  null, null);
        database.delete("PARAMETERS", null, null);
        database.delete("REP_GPS",  null, null);
        database.delete("Quotation_MST",  null, null);
        database.delete("Quotation_DTL",  null, null);
        database.delete("ORDER_MST",  null, null);
        database.delete("ORDER_DTL",  null, null);
        database.delete("BILLS_MST", null, null);
        database.delete("BILLS_DTL",  null, null);
        database.delete("INV_CUST_MST",  null, null);
        database.delete("INV_CUST_DTL",  null, null);
        database.delete("REP_INV",  null, null);
        database.delete("VOUCHER", null, null);
        database.delete("VIST_MST", null, null);
        database.delete("VIST_DTL", null, null);
        database.delete("BRANCH",  null, null);
        database.delete("DOC_TYPES",  null, null);
        database.delete("CUSTOMER_EX_RATE", null, null);
        database.delete("TempAvlQty", null, null);
        database.delete("DOC_DETAILS ", null, null);
        database.delete("SALES_DISCOUNT ", null, null);
        database.delete("SALES_FREE_QTY ", null, null);
        database.delete("SCAN_CUST_GPS", null, null);
        database.delete("TRANS_SEQ",  null, null);
        database.delete("CUST_CRDT_PRD",  null, null);
        database.delete("GEO_LOCATIONS",  null, null);
        database.delete("CUST_TRGT",  null, null);
        database.delete("REP_PLAN_MST",  null, null);
        database.delete("REP_PLAN_DTL",  null, null);
        database.delete("WAREHOUSE",  null, null);
        database.delete("RQ_TRNSFR_MST", null, null);
        database.delete("RQ_TRNSFR_DTL",  null, null);
        database.delete("VST_FAIL_REASON",  null, null);
        database.delete("BRNCHUSERPRIV ", null, null);
        database.delete("FORMS_PRIVILEGE",  null, null);
        database.delete("ITEM_MOVEMENT",  null, null);
        database.delete("PRICE_LVLS",  null, null);
        database.delete("ITM_PRICE_LVLS",  null, null);
        database.delete("SALES_CHARGES",  null, null);
        database.delete("OTHER_CHARGES", null, null);
    }

    private static void BackupDatabase(String strPrefixFileTitle) {
        if (CheckIfThereAnyOperation())
            BackupActivity.backup(strPrefixFileTitle, c);
    }

    private static void RestartApp() {

        final ProgressDialog dialog = new ProgressDialog(c);
        dialog.setMessage("Restarting app please wait..");
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mStartActivity = new Intent(c, Splash_Activity.class);

                c.startActivity(mStartActivity);

                System.exit(0);
                dialog.dismiss();
            }
        }, 800);
    }

    // The database version is stored as the name of the first column of TbUpdateDb.
    // Returns 1 if the database is newer than the app, 2 if older, 0 if equal, 4 on error.
    public static int MatchVer() {
        int result = 0;
        try {
            String SQL = "SELECT * FROM TbUpdateDb";
            Cursor cursor = database.rawQuery(SQL, null);
            String strDBVersion = cursor.getColumnName(0).replace("V", "0");
            String strAppVersion = "3242";
            if (Integer.parseInt(strAppVersion) < Integer.parseInt(strDBVersion))
                result = 1;
            else if (Integer.parseInt(strAppVersion) > Integer.parseInt(strDBVersion))
                result = 2;
            else if (Integer.parseInt(strAppVersion) == Integer.parseInt(strDBVersion))
                result = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = 4;
        }

        return result;
    }


}
