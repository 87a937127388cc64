/*
 * Keeps one SQLiteDatabase on external storage and one Context in static fields, and builds,
 * upgrades, queries and edits the app's sales data through static helpers that all run on that
 * handle. The constructor resolves the path with initDB, opens it with Opendb and runs
 * CreateTables only for a new file. UpdateTables probes tables with existsColumnInTable, adds what
 * is missing, then refreshes views and posted flags. The other helpers return values, cursors or
 * model objects for plans, customers, items, reports, printer settings and sales charges, and
 * convert date text. Many failures are caught and shown through ShowMsg or a toast on c rather
 * than thrown.
 */
package com.jaldeto.gen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.model.Customer;
import com.jaldeto.model.Item_Storage;
import com.jaldeto.model.Items_Info;
import com.jaldeto.model.NormalPrinterSettingsModel;
import com.jaldeto.model.PrepareSalesCharges;
import com.jaldeto.model.VistDocInfo;
import com.jaldeto.model.tansactions.OtherCharges;
import com.jaldeto.model.tansactions.SalesCharges;
import com.jaldeto.onyxdistributionv2.BackupActivity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Splash_Activity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the shared database handle and context used by every static helper here. Both must be set
 * before UpdateTables runs.
 *
 * Static SQLite helpers for settings, plans, customers, items and reports.
 */
public class SQLiteTools {

	/**
	 * Shared handle that every statement below runs on. It must be opened before UpdateVeiws is
	 * called.
	 *
   * Shared open database used by every method here; it must be set before any call.
   *
     * Shared handle used by every statement below; it must be assigned an open, writable database
     * before CreateTables runs, or the first execSQL throws a NullPointerException.
     */
    public static SQLiteDatabase database;
    /**
     * initDB sets this to the app folder plus dbName, and Opendb opens exactly this path. initDB
     * therefore has to run before the first Opendb; with the empty initial value, Opendb would
     * pass an empty path to openOrCreateDatabase.
     */
    private static String dbPath = "";
    private static String fontPath = "";
    /**
     * Carries the server address across the APP_SETTINGS rebuild in UpdateTables, which reads it
     * before the rebuild and writes it back after, then reads it again at the end.
     * InsertApplicationDefltData quotes its current value into the default settings row, so unless
     * UpdateTables has run in this process, that row gets the empty initial string.
     */
    private static String ServerUrl = "";
    /**
     * ShowMsg uses this single dialog helper for every error dialog it shows on the shared context
     * c.
     */
    private static AlertDialogManager alert = new AlertDialogManager();
  /**
   * Must be assigned before UpdatePostedDetails runs; it is only the context for the error toast.
   */
    public static Context c;
    /**
     * Formats dates as MM/dd/yyyy for formatDate. The three formatters here are shared static
     * instances, so every caller of formatDate, DateNow and sqliteFormat goes through the same
     * objects.
     */
    static SimpleDateFormat toFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * Only yyyy, MM and dd are pattern letters here. The digits, colons and dot are literal text,
     * so any moment on a given day formats to that day followed by " 00:00:00.0".
     */
    static SimpleDateFormat sqliteFormatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00.0", Locale.ENGLISH);
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * The database file and the copied font both live in this folder on external storage. The
     * constructor, initDB and copyFileOrDir all build their paths from DirName and dbName, so
     * renaming either one changes where the data is looked for.
     */
    public static String DirName ="OnyxDistributionv3";
    public static String dbName = "onyxdistv3.db";


    /**
     * These display flags default to 1 (shown), except the last two. They are overwritten only
     * when the APP_SETTINGS rebuild below runs, so otherwise they keep these values.
     */
    static int SHW_FREE = 1;
    /**
     * InsertNormalPrinterSettingDefltData concatenates seven of these flags as the visibility of
     * printer columns 4, 6, 7, 8, 9, 10 and 11, in the order SHW_FREE, SHW_TAX, SHW_DISC,
     * SHW_TOTAL, SHW_EXP_DATE, SHW_BATCH_NO, SHW_BARCODE. Their values at seeding time decide
     * which of those columns start visible.
     */
    static int SHW_TAX = 1;
    static int SHW_DISC = 1;
    static int SHW_BARCODE = 1;
    static int SHW_TOTAL = 1;
    static int SHW_BATCH_NO = 1;
    static int SHW_EXP_DATE = 1;
    /**
     * These two start at 0 and take no part in printer seeding. UpdateTables reads them before the
     * APP_SETTINGS rebuild and writes the saved values back with UPDATE statements afterwards.
     */
    static int SHW_HDR_COL_BACK_COLR = 0;
    static int SHW_PDF_EXTERNAL = 0;

    /**
     * The context is stored first because Opendb opens through c. The existence check runs before
     * Opendb, since openOrCreateDatabase creates the file. Only a file that was absent beforehand
     * gets CreateTables; an existing file keeps its rows, and its schema is left for UpdateTables.
     */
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

    /**
     * Reuses the shared handle while it is open. A null handle, or one that was closed, is
     * replaced by a new read-write connection to dbPath, so c and dbPath must be set first. An
     * open handle is left as it is.
     */
    public static void Opendb(){

        if (database==null)
            database = c.openOrCreateDatabase(dbPath, SQLiteDatabase.OPEN_READWRITE, null);
        if (database.isOpen()==false) {
            database = c.openOrCreateDatabase(dbPath, SQLiteDatabase.OPEN_READWRITE, null);
        }
    }


    /**
     * Prepares the folder only and opens nothing. mkdir creates just the last path segment and its
     * result is ignored, so an existing folder causes no error. dbPath is then fixed to that
     * folder plus dbName for Opendb.
     */
    public static void initDB(Context context) {
        String lcDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+DirName+"/";
        File dir = new File(lcDirPath);
        dir.mkdir();
        dbPath = lcDirPath + dbName;
    }

    /**
     * Copies the bundled trado.ttf asset into the folder that holds the database, creating the
     * file or overwriting it. Any IOException, including one for a missing asset, is only printed,
     * so the caller gets no signal that the copy did not happen.
     */
    public static void copyFileOrDir(Activity c) {

        AssetManager assetManager = c.getAssets();
        // openFd works only for assets stored uncompressed in the package and throws otherwise.
        // The try-with-resources closes the asset descriptor once copyFdToFile returns or throws.
        try (AssetFileDescriptor afd = assetManager.openFd("trado.ttf")) {
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+DirName+"/"+"trado.ttf");
            // createNewFile returns false when the file already exists, and that result is
            // ignored. The FileOutputStream opened in copyFdToFile then truncates the file, so its
            // old content is replaced.
            f.createNewFile();
            copyFdToFile(afd.getFileDescriptor(), f);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies between two NIO channels, one opened on the source descriptor and one on dst. Opening
     * the output stream truncates dst first. IOException is left for the caller to handle.
     */
    public static void copyFdToFile(FileDescriptor src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        // Both channels are closed in finally, so they are released whether or not the transfer
        // throws.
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

        /**
         * dDate is taken as milliseconds since the epoch, and the cast to long drops any fraction.
         * The shared yyyy-MM-dd formatter renders it in the default time zone, so the time of day
         * is discarded.
         */
        public static String DateNow(double dDate) {
        java.util.Date date = new java.util.Date();
        date.setTime((long)dDate);
        return dateFormatter.format(date) ;
    }

    /**
     * Same conversion as DateNow but through sqliteFormatter. The result is the day plus the
     * literal midnight suffix, so even an instant late in the evening yields that day's date
     * followed by " 00:00:00.0".
     */
    public static String sqliteFormat(double dDate){
        java.util.Date date=new java.util.Date();
        date.setTime((long)dDate);
        return sqliteFormatter.format(date);
    }

    /**
     * Renders a Date as MM/dd/yyyy. Anything thrown while formatting is swallowed and the empty
     * string returned, so callers have to treat "" as failure.
     */
    public static String formatDate(Date date) {
        String res = "";
        try {
            res = toFormatter.format(date);
        } catch (Throwable tr) {

        }
        return res;
    }




    /**
     * Clears the synced and transaction tables in a fixed order with no transaction. An exception
     * partway leaves the earlier tables empty and the later ones untouched. USERS, APP_SETTINGS,
     * TABSYSDATE, TRANSFER_LOG, TbUpdateDb and both printer settings tables are not in the list
     * and keep their rows.
     */
    public static void DeleteDataFromTable(boolean blInit, boolean blWithBackup) {
        // The backup is taken before any delete, so it still holds the data about to be removed.
        // blInit only chooses between the init_bkup and daily_bkup prefixes, and BackupDatabase
        // may skip the backup entirely.
        if (blWithBackup == true) {
            if (blInit)
                BackupDatabase("init_bkup");
            else
                BackupDatabase("daily_bkup");
        }
        // delete with a null where clause removes every row but keeps the table and its columns.
        // The schema built by CreateTables and UpdateTables therefore stays in place for the next
        // fill.
        database.delete("REPRS_STORAGE",  null, null);
        database.delete("EX_RATE",  null, null);
        // Once CUSTOMERS is empty, V_CUSTOMERS_IN_PLAN, getCustomberByBarCode and GetCustName have
        // no customer rows left to return.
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
        // ITEM_MOVEMENT is cleared along with the stock table, so V_ITEM_MOVEMENT and the two
        // views built on it return no rows until new movements are recorded.
        database.delete("ITEM_MOVEMENT",  null, null);
        database.delete("PRICE_LVLS",  null, null);
        database.delete("ITM_PRICE_LVLS",  null, null);
        database.delete("SALES_CHARGES",  null, null);
        // SALES_CHARGES is cleared just above, so after this call getSalesCharges and getOthersAmt
        // find no charges until that table is filled again.
        database.delete("OTHER_CHARGES", null, null);
    }

    /**
     * Calls BackupActivity.backup only when CheckIfThereAnyOperation finds at least one order,
     * quotation, bill, voucher, customer, target customer, transfer request, inventory or visit
     * row. When none of these tables has a row, no backup call is made.
     */
    private static void BackupDatabase(String strPrefixFileTitle) {
        if (CheckIfThereAnyOperation())
            BackupActivity.backup(strPrefixFileTitle, c);
    }

    /**
     * Shows a progress dialog on c, then after 800 ms starts Splash_Activity and ends the process
     * with System.exit(0). The Handler binds to the Looper of the calling thread, so this must be
     * called on a thread that has one, such as the main thread.
     */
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
        // result starts at 0, which is also the value returned for equal versions.
        int result = 0;
        try {
            String SQL = "SELECT * FROM TbUpdateDb";
            // Only the cursor's column names are used and its rows are never read, so an empty
            // TbUpdateDb still yields a version. A missing table makes rawQuery throw, and the
            // method returns 4.
            Cursor cursor = database.rawQuery(SQL, null);
            // Every "V" becomes "0", so the column V3242 turns into "03242", which parseInt reads
            // as 3242. A first column whose name is still not a number makes parseInt throw, which
            // gives 4.
            String strDBVersion = cursor.getColumnName(0).replace("V", "0");
            // The stored column name is compared against this fixed value. CreateTables,
            // UpdateTables and AddAppDbVer all create TbUpdateDb with the column V3242, so a
            // freshly built table compares as equal.
            String strAppVersion = "3242";
            // For example, a column V3300 reads as 3300, which is above the app value, so 1 is
            // returned. V3100 reads as 3100 and gives 2, which makes UpdateTables recreate
            // TbUpdateDb.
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



    // Checks the database schema and adds the missing tables and columns.
    public static void UpdateTables() {
        //region add column and table
        try {
            // Every step here follows one pattern: probe with existsColumnInTable, then ALTER or
            // rebuild only if the column is missing, so a second run on an upgraded database
            // changes nothing. A table that does not exist also reads as a missing column. The
            // ALTER on it then throws into the outer catch, and every later step is skipped.
            if (!existsColumnInTable("PARAMETERS", "Si_hide_free_per"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Si_hide_free_per INTEGER DEFAULT 0");

            if (!existsColumnInTable("PARAMETERS", "Wrk_without_pln"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Wrk_without_pln INTEGER DEFAULT 0");

            if (!existsColumnInTable("PARAMETERS", "Implmnt_plan_srtroute_mndtry"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Implmnt_plan_srtroute_mndtry INTEGER DEFAULT 0");

            if (!existsColumnInTable("PARAMETERS", "Auto_mobile_posting"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Auto_mobile_posting INTEGER DEFAULT 0");

            // One marker guards two columns. If Use_barcode already exists without
            // Shw_sls_ordr_qty_clmn, the second ALTER throws and the rest of the upgrade is
            // skipped.
            if (!existsColumnInTable("PARAMETERS", "Shw_sls_ordr_qty_clmn")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Shw_sls_ordr_qty_clmn INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Use_barcode INTEGER DEFAULT 0");
            }

            //#CRDT_PRD
            if (!existsColumnInTable("CUST_CRDT_PRD", "C_CODE")) {
                // Dropping and recreating discards every existing row. This path is taken only
                // while the table lacks C_CODE, including when the table does not exist at all.
                database.execSQL("DROP TABLE IF EXISTS CUST_CRDT_PRD");
                // The rebuilt layout matches the one in CreateTables, keyed on C_CODE and A_CY, so
                // an upgraded database and a fresh one both hold one credit row per customer and
                // currency.
                database.execSQL("CREATE TABLE CUST_CRDT_PRD (C_CODE TEXT,A_CY TEXT, CHECK_CREDIT_PERIOD INTEGER,CR_LIMIT TEXT,BAL_AMT TEXT," +
                        "V_MIN_IDATE DATE,CRDT_PRD INTEGER,F_ACTVDATE DATE,T_ACTV_DATE DATE,AR_ALLOW_SALES_PRV_DR INTEGER,MAX_BILL_DISC_PER " +
                        " INTEGER,MAX_BILL_ITM_DISC_PER INTEGER,PAID_INSTLLMNT_MAN TEXT,VER_NO TEXT default '0'," +
                        "PRIMARY KEY(C_CODE,A_CY))");
            }

            //#CRDT_PRD

            //#PRICE_LVLS
            if (!existsColumnInTable("PRICE_LVLS", "LEV_NO")) {
                database.execSQL("DROP TABLE IF EXISTS PRICE_LVLS");
                database.execSQL("CREATE TABLE PRICE_LVLS ( LEV_NO INTEGER  , LEV_A_NAME TEXT, LEV_E_NAME TEXT, A_CY TEXT, CUR_RATE TEXT, MAX_LVL TEXT, MIN_LVL TEXT, DEFLT_LVL TEXT, PRIC_BY_CSTMR TEXT, BILL_DOC_TYPE TEXT, W_CODE TEXT, BRN_NO TEXT, PRICE_TYPE TEXT, ALLOW_MOD_PRICE TEXT, MUST_NOT_HIGHR_THN_HPRICE TEXT, MUST_NOT_LESS_THN_LPRICE TEXT,VER_NO TEXT default '0');" +
                        " , primary key (LEV_NO));");
            }

            //#PRICE_LVLS

            //#ITM_PRICE_LVLS
            if (!existsColumnInTable("ITM_PRICE_LVLS", "LEV_NO")) {
                // ITM_PRICE_LVLS is recreated without any primary key, so the same level, item and
                // unit can be stored more than once. The drop discards every price row the table
                // held.
                database.execSQL("DROP TABLE IF EXISTS ITM_PRICE_LVLS");
                database.execSQL("CREATE TABLE ITM_PRICE_LVLS (LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT, P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT, A_CY TEXT, CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT, IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT,VER_NO TEXT default '0');");
            }

            //#ITM_PRICE_LVLS


            //#BILLS_MST
            if (!existsColumnInTable("BILLS_MST", "DISC_AMT_MST"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN DISC_AMT_MST REAL DEFAULT 0");
            // DISC_AMT_MST and DISC_AMT_DTL are probed separately, so a table that already has one
            // of them gets only the other. Existing bills read 0 in whichever column is added.
            if (!existsColumnInTable("BILLS_MST", "DISC_AMT_DTL"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN DISC_AMT_DTL REAL DEFAULT 0");

            // The same two discount columns are added to orders and quotations, each behind its
            // own probe, so the three header tables can be upgraded independently of one another.
            if (!existsColumnInTable("ORDER_MST", "disc_amt_mst"))
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN disc_amt_mst REAL DEFAULT 0");
            if (!existsColumnInTable("ORDER_MST", "disc_amt_dtl"))
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN disc_amt_dtl REAL DEFAULT 0");


            if (!existsColumnInTable("Quotation_MST", "disc_amt_mst"))
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN disc_amt_mst REAL DEFAULT 0");
            if (!existsColumnInTable("Quotation_MST", "disc_amt_dtl"))
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN disc_amt_dtl REAL DEFAULT 0");
            //#BILLS_MST


            if (!existsColumnInTable("GEO_LOCATIONS", "ROUTE_NO")) {
                // GEO_LOCATIONS is rebuilt rather than altered when ROUTE_NO is missing. Its rows
                // are dropped, and the new table has no key, so duplicate location rows are
                // accepted.
                database.execSQL("DROP TABLE IF EXISTS GEO_LOCATIONS");
                database.execSQL("CREATE TABLE GEO_LOCATIONS (CNTRY_NO INTEGER,PROV_NO INTEGER, CITY_NO INTEGER,ROUTE_NO INTEGER, R_CODE INTEGER,A_NAME TEXT,E_NAME TEXT,TYP INTEGER,VER_NO TEXT default '0')");
            }

            // CUST_TRGT follows the same rebuild rule. A table lacking C_L_NM, or no table at all,
            // is replaced by the layout with an AUTOINCREMENT Id, where new rows start with POSTED
            // 0.
            if (!existsColumnInTable("CUST_TRGT", "C_L_NM")) {
                database.execSQL("DROP TABLE IF EXISTS CUST_TRGT");
                database.execSQL("CREATE TABLE CUST_TRGT (Id integer primary key autoincrement," +
                        "C_L_NM TEXT,C_F_NM TEXT, C_ADDRESS TEXT,CNTRY_NO INTEGER,PROV_NO INTEGER," +
                        "CITY_NO INTEGER,R_CODE INTEGER,LATITUDE TEXT,LONGITUDE TEXT,C_PHONE TEXT," +
                        "C_FAX TEXT,C_BOX TEXT,C_PERSON TEXT,C_E_MAIL TEXT," +
                        "C_WEB_SITE TEXT,C_MOBILE TEXT,RSPNS_PRSN TEXT,RSPNS_PRSN_PHONE TEXT," +
                        "RSPNS_PRSN_FAX TEXT,RSPNS_PRSN_BOX TEXT,RSPNS_PRSN_E_MAIL TEXT,RSPNS_JOB TEXT," +
                        "POSTED INTEGER default 0,VER_NO TEXT default '0')");
            }

            //#PLAN_MST
            if (!existsColumnInTable("REP_PLAN_MST", "PLN_NO")) {
                // Each rep plan table is rebuilt only while it lacks PLN_NO, and a rebuild drops
                // every plan row it held.
                database.execSQL("DROP TABLE IF EXISTS REP_PLAN_MST");
                database.execSQL("CREATE TABLE REP_PLAN_MST (PLN_NO INTEGER ,PLN_DATE TEXT NOT NULL," +
                        "POSTED INTEGER default 0,VER_NO TEXT default '0',primary key(PLN_NO,PLN_DATE));");
            }

            //#PLAN_MST
            //#PLAN_DTL
            if (!existsColumnInTable("REP_PLAN_DTL", "PLN_NO")) {
                // REP_PLAN_DTL is keyed on PLN_NO and C_CODE, so a customer can appear once per
                // rep plan. The six activity flags start at 0 on insert.
                database.execSQL("DROP TABLE IF EXISTS REP_PLAN_DTL");
                database.execSQL("CREATE TABLE REP_PLAN_DTL (PLN_NO INTEGER ,C_CODE TEXT ,R_CODE INTEGER,ROUTE_NO INTEGER,SORTINROUTE INTEGER" +
                        ",SALE_FLG INTEGER default 0,RT_SALE_FLG INTEGER default 0,COLCT_FLG INTEGER default 0,ORDER_FLG INTEGER default 0" +
                        ",QOUT_FLG INTEGER default 0,INV_FLG INTEGER default 0,VER_NO TEXT default '0',primary key(PLN_NO,C_CODE));");
            }
            //#PLAN_DTL

            //#WAREHOUSE
            if (!existsColumnInTable("WAREHOUSE", "W_CODE")) {
                database.execSQL("DROP TABLE IF EXISTS WAREHOUSE");
                database.execSQL("CREATE TABLE WAREHOUSE (W_CODE INTEGER ,W_NAME TEXT ,W_E_NAME TEXT,VER_NO TEXT default '0',PRIMARY KEY(W_CODE));");
            }
            //#WAREHOUSE
            //#RQ_TRNSFR_MST
            if (!existsColumnInTable("RQ_TRNSFR_MST", "DOC_NO")) {
                database.execSQL("DROP TABLE IF EXISTS RQ_TRNSFR_MST");
                database.execSQL("CREATE TABLE RQ_TRNSFR_MST (DOC_NO INTEGER ,TYP_NO INTEGER,F_W_CODE INTEGER,DOC_DSC TEXT,POSTED INTEGER default 0,VER_NO TEXT default '0',primary key(DOC_NO))");
            }
            //#RQ_TRNSFR_MST

            //#RQ_TRNSFR_DTL
            if (!existsColumnInTable("RQ_TRNSFR_DTL", "DOC_NO")) {
                // RQ_TRNSFR_DTL is keyed on DOC_NO, I_CODE and ITM_UNT, so an item and unit can
                // appear once per transfer document. EXPIRE_DATE gets the same '01011900' default
                // used by the stock and document tables.
                database.execSQL("DROP TABLE IF EXISTS RQ_TRNSFR_DTL");
                database.execSQL("CREATE TABLE RQ_TRNSFR_DTL (DOC_NO INTEGER,I_CODE TEXT,ITM_UNT TEXT,I_QTY REAL,F_W_CODE INTEGER,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,BARCODE TEXT,RCRD_NO INTEGER,POSTED INTEGER default 0,VER_NO TEXT default '0',PRIMARY KEY(DOC_NO,I_CODE,ITM_UNT))");
            }
            //#RQ_TRNSFR_DTL

            if (!existsColumnInTable("CUSTOMER_EX_RATE", "GL_BALANCE")) {
                // The three balance columns are added together under the GL_BALANCE probe. They
                // start at 0 for every existing customer and currency row.
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN GL_BALANCE DOUBLE DEFAULT 0 ");
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN UNPOSTED_TRASNS_BALANCE DOUBLE DEFAULT 0 ");
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN DUE_CHEQUE_BALANCE DOUBLE DEFAULT 0 ");
            }

            if (!existsColumnInTable("CUSTOMERS", "POSTED")) {
                // Existing customers get POSTED 0, which CheckIfThereAnyOperationNotTransfer
                // counts as not yet transferred.
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN POSTED INTEGER default 0 ");
            }


            // VST_OPN_TYP defaults to -1 for existing customers, not 0.
            if (!existsColumnInTable("CUSTOMERS", "VST_OPN_TYP")) {
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN VST_OPN_TYP INTEGER default -1 ");
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN C_BARCODE TEXT ");
            }

            // Vst_Opn_Typ, Regn_Rng, Vst_Opn_Dstnc and Use_One_Barcode_For_Itm each have their own
            // probe. Existing parameter rows take the defaults 1, 1000, 15 and 1 respectively.
            if (!existsColumnInTable("PARAMETERS", "Vst_Opn_Typ"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Vst_Opn_Typ INTEGER default 1 ");

            if (!existsColumnInTable("PARAMETERS", "Regn_Rng"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Regn_Rng INTEGER default 1000 ");

            if (!existsColumnInTable("PARAMETERS", "Vst_Opn_Dstnc"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Vst_Opn_Dstnc INTEGER default 15 ");

            if (!existsColumnInTable("PARAMETERS", "Use_One_Barcode_For_Itm"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Use_One_Barcode_For_Itm INTEGER default 1 ");

            // BRN_YEAR stands in for the four branch columns added together here.
            if (!existsColumnInTable("USERS", "BRN_YEAR")) {
                database.execSQL("ALTER TABLE USERS ADD COLUMN BRN_YEAR INTEGER ");
                database.execSQL("ALTER TABLE USERS ADD COLUMN BRN_USR INTEGER ");
                database.execSQL("ALTER TABLE USERS ADD COLUMN BRN_NO INTEGER ");
                database.execSQL("ALTER TABLE USERS ADD COLUMN BRN_CMP INTEGER ");
            }
            // WHG_CODE has its own probe, so it is added even to a USERS table that already got
            // the four branch columns.
            if (!existsColumnInTable("USERS", "WHG_CODE"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN WHG_CODE TEXT ");

            // The appendix text columns are added with no default, so existing parameter rows read
            // NULL in each of them.
            if (!existsColumnInTable("PARAMETERS", "Cr_Bill_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Cr_Bill_Apndx_Txt TEXT");

            if (!existsColumnInTable("PARAMETERS", "Csh_Bill_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Csh_Bill_Apndx_Txt TEXT");
            if (!existsColumnInTable("PARAMETERS", "Cr_Rtbill_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Cr_Rtbill_Apndx_Txt TEXT");
            if (!existsColumnInTable("PARAMETERS", "Csh_Rtbill_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Csh_Rtbill_Apndx_Txt TEXT");

            if (!existsColumnInTable("PARAMETERS", "Csh_Rcpt_Vchr_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Csh_Rcpt_Vchr_Apndx_Txt TEXT");
            if (!existsColumnInTable("PARAMETERS", "Cheq_Rcpt_Vchr_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Cheq_Rcpt_Vchr_Apndx_Txt TEXT");


            if (!existsColumnInTable("PARAMETERS", "Quot_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Quot_Apndx_Txt TEXT");

            if (!existsColumnInTable("PARAMETERS", "Cst_Rqst_Apndx_Txt"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Cst_Rqst_Apndx_Txt TEXT");

            if (!existsColumnInTable("PARAMETERS", "Whtrns_Dflt_Desc"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Whtrns_Dflt_Desc TEXT");

            if (!existsColumnInTable("PARAMETERS", "AR_USE_RT_BILL_RQ_TYP"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN AR_USE_RT_BILL_RQ_TYP INTEGER default 0");
            //Shw_qty_in_all_wrhs
            if (!existsColumnInTable("PARAMETERS", "Shw_qty_in_all_wrhs"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Shw_qty_in_all_wrhs INTEGER default 0");
            // Allw_Cncl_Doc and Allw_rtrn_all_itm_flg each have their own probe and start at 0 in
            // existing parameter rows.
            if (!existsColumnInTable("PARAMETERS", "Allw_Cncl_Doc"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allw_Cncl_Doc INTEGER default 0");

            if (!existsColumnInTable("PARAMETERS", "Allw_rtrn_all_itm_flg"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allw_rtrn_all_itm_flg INTEGER default 0 ");

            // BIGINT contains "INT", so SQLite gives W_CODE integer affinity. This matches
            // CreateTables, which also declares W_CODE as BIGINT in TempAvlQty.
            if (!existsColumnInTable("TempAvlQty", "W_CODE"))
                database.execSQL("ALTER TABLE TempAvlQty ADD COLUMN W_CODE BIGINT");

            // Rfrsh_data_without_posting also guards use_dts_without_inv. If only the second
            // column already exists, its ALTER throws and the outer catch ends the upgrade at this
            // point.
            if (!existsColumnInTable("PARAMETERS", "Rfrsh_data_without_posting")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Rfrsh_data_without_posting INTEGER default 0");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN use_dts_without_inv INTEGER default 0");
            }

            if (!existsColumnInTable("PARAMETERS", "Allow_mod_price"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allow_mod_price INTEGER default 0");

            // Both price-limit flags default to 1 in existing rows, matching PARAMETERS in
            // CreateTables, while Allow_mod_price above defaults to 0.
            if (!existsColumnInTable("PARAMETERS", "Must_Not_Less_Thn_Lprice")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Must_Not_Less_Thn_Lprice INTEGER default 1");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Must_not_highr_thn_hprice INTEGER default 1");
            }
            //USE_PRICE_INCLUDE_VAT
            if (!existsColumnInTable("PARAMETERS", "Use_price_include_vat")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Use_price_include_vat INTEGER default 0");
            }

            if (!existsColumnInTable("APP_SETTINGS", "SHW_PDF_EXTERNAL"))
                database.execSQL("ALTER TABLE APP_SETTINGS ADD COLUMN SHW_PDF_EXTERNAL INTEGER default 0");

            //#BLUETOOTH_RPT_COLUMN_SETTINGS

            if (!existsColumnInTable("BLUETOOTH_RPT_COLUMN_SETTINGS", "COLMN48_WIDTH")) {
                database.execSQL("DROP TABLE IF EXISTS BLUETOOTH_RPT_COLUMN_SETTINGS");
                database.execSQL("CREATE TABLE BLUETOOTH_RPT_COLUMN_SETTINGS (COLMN_NAME TEXT,COLMN_WIDTH REAL default 0,COLMN48_WIDTH REAL default 0, COLMN_DFLT_WIDTH REAL default 0, COLMN48_DFLT_WIDTH REAL default 0,VISIBLE INTEGER default 0,VER_NO TEXT default '0');");
                // Default column rows are inserted only right after the table is recreated. An
                // existing table with the marker column is never reseeded here.
                InsertBLUETOOTH_RPTDefltData();
            }
            //#BLUETOOTH_RPT_COLUMN_SETTINGS
            //add barcode
            if (!existsColumnInTable("ITEMS_MST", "BARCODE")) {
                // BARCODE defaults to '', so items that existed before the ALTER read the empty
                // string rather than NULL when getItemsInof and getItemBarcodeInfo compare
                // barcodes.
                database.execSQL("ALTER TABLE ITEMS_MST ADD COLUMN BARCODE TEXT default ''");
            }
            //add DISC_AMT_MST
            if (!existsColumnInTable("BILLS_DTL", "DISC_AMT_MST")) {
                // The BILLS_DTL probe alone decides for all three detail tables. If Quotation_DTL
                // or ORDER_DTL already has DISC_AMT_MST while BILLS_DTL lacks it, that ALTER
                // throws and the outer catch ends the upgrade there.
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN DISC_AMT_MST REAL  default 0");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN DISC_AMT_MST REAL  default 0");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN DISC_AMT_MST REAL  default 0");
            }

            // PRICE_LVL_NO is added to the three detail tables together, keyed on BILLS_DTL alone.
            if (!existsColumnInTable("BILLS_DTL", "PRICE_LVL_NO")) {
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN PRICE_LVL_NO INTEGER");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN PRICE_LVL_NO INTEGER");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN PRICE_LVL_NO INTEGER");
            }
            // EXPORT is added only to BILLS_MST and reads 0 in existing bills.
            if (!existsColumnInTable("BILLS_MST", "EXPORT"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN EXPORT INTEGER default 0");
            // VST_FAIL_REASON is rebuilt empty when RESON_TYP is missing, with RESON_TYP as its
            // key.
            if (!existsColumnInTable("VST_FAIL_REASON", "RESON_TYP")) {
                database.execSQL("DROP TABLE IF EXISTS VST_FAIL_REASON");
                database.execSQL("CREATE TABLE VST_FAIL_REASON (RESON_TYP INTEGER,RESON_L_DSC TEXT,RESON_F_DSC TEXT,VER_NO TEXT default '0' ,PRIMARY KEY(RESON_TYP))");
            }
            // TRANSFER_LOG is rebuilt when OP_TYP is missing and again when CNT is missing. After
            // the first rebuild the table already has CNT, so at most one of the two runs per
            // call, and either one discards the logged rows.
            if (!existsColumnInTable("TRANSFER_LOG", "OP_TYP")) {
                database.execSQL("DROP TABLE IF EXISTS TRANSFER_LOG");
                database.execSQL("CREATE TABLE TRANSFER_LOG (OP_TYP INTEGER ,OP_NAME TEXT,CNT INTEGER, LOG_DATE TEXT ,ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')");
            }

            if (!existsColumnInTable("TRANSFER_LOG", "CNT")) {
                database.execSQL("DROP TABLE IF EXISTS TRANSFER_LOG");
                database.execSQL("CREATE TABLE TRANSFER_LOG (OP_TYP INTEGER ,OP_NAME TEXT,CNT INTEGER, LOG_DATE TEXT ,ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')");
            }

            // VIST_CLSD starts at 0 for existing visits. getVisitReportData lists only visits with
            // 1, so visits stored before this column existed do not appear in that report.
            if (!existsColumnInTable("VIST_MST", "VIST_CLSD"))
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  VIST_CLSD INTEGER default 0");
            // Tax code columns go to CUSTOMERS and BRANCH under separate probes, both with no
            // default, so existing rows read NULL.
            if (!existsColumnInTable("CUSTOMERS", "C_TAX_CODE"))
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  C_TAX_CODE TEXT");
            if (!existsColumnInTable("BRANCH", "BRN_TAX_CODE"))
                database.execSQL("ALTER TABLE BRANCH ADD COLUMN  BRN_TAX_CODE TEXT");
            // The VOUCHER column guards PR_CNT on all four document tables. The same applies to
            // CNCL_FLG below.
            if (!existsColumnInTable("VOUCHER", "PR_CNT")) {
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  PR_CNT INTEGER default 0");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  PR_CNT INTEGER default 0");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  PR_CNT INTEGER default 0");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  PR_CNT INTEGER default 0");
            }
            if (!existsColumnInTable("VOUCHER", "CNCL_FLG")) {
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  CNCL_FLG INTEGER default 0");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  CNCL_FLG INTEGER default 0");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  CNCL_FLG INTEGER default 0");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  CNCL_FLG INTEGER default 0");
            }
            // Shw_itm_avlqty_only has its own probe. Cust_price_fixed below also guards
            // Price_type.
            if (!existsColumnInTable("PARAMETERS", "Shw_itm_avlqty_only"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  Shw_itm_avlqty_only INTEGER default 0");
            if (!existsColumnInTable("PARAMETERS", "Cust_price_fixed")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  Cust_price_fixed INTEGER default 0");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  Price_type INTEGER default 0");
            }
            if (!existsColumnInTable("PARAMETERS", "Max_bill_disc_per")) {
                // A default of -1 is kept distinct from 0 for both discount limits.
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  Max_bill_disc_per Real default -1");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  Max_bill_itm_disc_per Real default -1");
            }

            // Both decimal settings start at 2 in existing parameter rows, the same defaults
            // CreateTables declares.
            if (!existsColumnInTable("PARAMETERS", "No_of_decimal_gl")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  No_of_decimal_gl INTEGER default 2");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  No_of_decimal_ar INTEGER default 2");
            }

            // Both price level columns start at 0 for existing customers and are added together
            // under the CRDT_SLS_LEV_NO probe.
            if (!existsColumnInTable("CUSTOMERS", "CRDT_SLS_LEV_NO")) {
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  CRDT_SLS_LEV_NO INTEGER default 0");
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  CSH_SLS_LEV_NO INTEGER default 0");
            }
            // BRNCHUSERPRIV holds only BRN_NO, so when that column is missing the table is rebuilt
            // empty with BRN_NO as a TEXT key.
            if (!existsColumnInTable("BRNCHUSERPRIV ", "BRN_NO")) {
                database.execSQL("DROP TABLE IF EXISTS BRNCHUSERPRIV ");
                database.execSQL("CREATE TABLE BRNCHUSERPRIV  (BRN_NO TEXT PRIMARY KEY)");
            }

            // One marker on BILLS_MST adds the branch columns to four tables. A table that already
            // has any of them makes this block throw partway, leaving the earlier ALTERs applied.
            if (!existsColumnInTable("BILLS_MST", "BRN_YEAR")) {
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  BRN_CMP INTEGER");

                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  BRN_CMP INTEGER");

                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  BRN_CMP INTEGER");

                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  BRN_CMP INTEGER");
            }


            // I_AMT and I_FREE_PER go to all three detail tables under the BILLS_DTL marker.
            if (!existsColumnInTable("BILLS_DTL", "I_AMT")) {
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  I_AMT REAL");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  I_AMT REAL");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  I_AMT REAL");

                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  I_FREE_PER REAL");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  I_FREE_PER REAL");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  I_FREE_PER REAL");
            }
            // POSTED is probed on each detail table separately. Lines that gain it here start at 0
            // until UpdatePostedDetails, run at the end of this method, copies the posted status
            // from their headers.
            if (!existsColumnInTable("BILLS_DTL", "POSTED"))
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("ORDER_DTL", "POSTED"))
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("Quotation_DTL", "POSTED"))
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("INV_CUST_DTL", "POSTED"))
                database.execSQL("ALTER TABLE INV_CUST_DTL ADD COLUMN  POSTED INTEGER default 0");

            // I_DSC defaults to the empty string, not NULL, for existing inventory lines.
            if (!existsColumnInTable("INV_CUST_DTL", "I_DSC"))
                database.execSQL("ALTER TABLE INV_CUST_DTL ADD COLUMN  I_DSC TEXT default '' ");

            if (!existsColumnInTable("RQ_TRNSFR_DTL", "POSTED"))
                database.execSQL("ALTER TABLE RQ_TRNSFR_DTL ADD COLUMN  POSTED INTEGER default 0");

            // UP_CNT is declared with no type, so SQLite gives it no type affinity. Stored values
            // keep whatever type is written.
            if (!existsColumnInTable("BILLS_MST", "UP_CNT")) {
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  UP_CNT default 0");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  UP_CNT default 0");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  UP_CNT default 0");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  UP_CNT default 0");

                // UP_DATE has no default, so existing documents read NULL in it while UP_CNT reads
                // 0.
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  UP_DATE TEXT");
            }

            // TYP_NO has no default, so existing sequence rows read NULL in it.
            if (!existsColumnInTable("TRANS_SEQ", "TYP_NO"))
                database.execSQL("ALTER TABLE TRANS_SEQ ADD COLUMN   TYP_NO INTEGER");

            // The visit branch columns have their own probe on VIST_MST, separate from the four
            // document tables above. They carry no default, so existing visits read NULL in them.
            if (!existsColumnInTable("VIST_MST", "BRN_YEAR")) {
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_CMP INTEGER");
            }

            // DOC_SER is added to VIST_DTL with no default, so existing visit lines read NULL in
            // it.
            if (!existsColumnInTable("VIST_DTL", "DOC_SER"))
                database.execSQL("ALTER TABLE VIST_DTL ADD COLUMN   DOC_SER TEXT");


            // FORMS_PRIVILEGE is rebuilt empty when FORM_NO is missing, and every flag defaults to
            // 0 in the new table.
            if (!existsColumnInTable("FORMS_PRIVILEGE", "FORM_NO")) {
                database.execSQL("DROP TABLE IF EXISTS FORMS_PRIVILEGE");
                database.execSQL("CREATE TABLE FORMS_PRIVILEGE (FORM_NO INTEGER PRIMARY KEY,AD_FLAG INTEGER default 0, DEL_FLAG INTEGER default 0 ,MOD_FLAG INTEGER default 0,VIEW_FLAG INTEGER default 0,PRINT_FLAG INTEGER default 0,VER_NO TEXT default '0')");
            }

            // After a rebuild PRINT_FLAG already exists. This ALTER therefore runs only for a
            // table that had FORM_NO without PRINT_FLAG.
            if (!existsColumnInTable("FORMS_PRIVILEGE", "PRINT_FLAG"))
                database.execSQL("ALTER TABLE FORMS_PRIVILEGE ADD COLUMN  PRINT_FLAG INTEGER default 0");

            // The table is rebuilt with CREATE TABLE AS, which gives every existing row CNCL_FLG
            // 0. The transaction makes the copy, drop and rename take effect together or not at
            // all. CREATE TABLE AS carries over no primary key, constraints or column defaults.
            if (!existsColumnInTable("ITEM_MOVEMENT", "CNCL_FLG")) {
                try {
                    database.beginTransaction();
                    database.execSQL("CREATE TABLE temp_ITEM_MOVEMENT_table AS " +
                            "SELECT *,0 CNCL_FLG FROM ITEM_MOVEMENT");
                    database.execSQL("  Drop table ITEM_MOVEMENT");
                    database.execSQL("ALTER TABLE temp_ITEM_MOVEMENT_table RENAME  TO ITEM_MOVEMENT");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

            // SERVER_URL must exist before the APP_SETTINGS rebuild below, which selects it by
            // name.
            if (!existsColumnInTable("APP_SETTINGS", "SERVER_URL"))
                database.execSQL("ALTER TABLE APP_SETTINGS ADD COLUMN   SERVER_URL TEXT");

            if (!existsColumnInTable("APP_SETTINGS", "SHW_REP_HDR_BY_LNG"))
                database.execSQL("ALTER TABLE APP_SETTINGS ADD COLUMN   SHW_REP_HDR_BY_LNG INTEGER default 0");

            // SHW_HDR_COL_BACK_COLR and SHW_PDF_EXTERNAL (added earlier) must exist here as well,
            // because the rebuild's SELECT lists them.
            if (!existsColumnInTable("APP_SETTINGS", "SHW_HDR_COL_BACK_COLR"))
                database.execSQL("ALTER TABLE APP_SETTINGS ADD COLUMN   SHW_HDR_COL_BACK_COLR INTEGER default 1");


            // The bill source columns go to both BILLS_MST and BILLS_DTL under one BILLS_MST
            // probe. UpdateDocsDate later replaces their NULLs with 0.
            if (!existsColumnInTable("BILLS_MST", "FROM_DOC_NO")) {
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  FROM_DOC_NO TEXT");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  FROM_DOC_SER TEXT");

                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_DOC_NO TEXT");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_DOC_SER TEXT");
            }

            // FROM_RCRD_NO, STK_COST and DOC_SEQUENCE_SI are added together to BILLS_DTL with no
            // default. UpdateDocsDate also replaces their NULLs with 0.
            if (!existsColumnInTable("BILLS_DTL", "FROM_RCRD_NO")) {
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_RCRD_NO INTEGER");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  STK_COST TEXT");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  DOC_SEQUENCE_SI TEXT");

            }

            // PRIV_CASH and PRIV_CRDT start at 0 for existing users, and the USERS rebuild further
            // down copies both by name.
            if (!existsColumnInTable("USERS", "PRIV_CASH")) {
                database.execSQL("ALTER TABLE USERS ADD COLUMN  PRIV_CASH INTEGER default 0");
                database.execSQL("ALTER TABLE USERS ADD COLUMN  PRIV_CRDT INTEGER default 0");
            }

            if (!existsColumnInTable("USERS", "AR_ALLOW_SALES_PRV_DR"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN  AR_ALLOW_SALES_PRV_DR INTEGER default 0");

            // The ITEMS_MST probe also adds SERVICE_ITEM to BILLS_DTL, which holds the per-line
            // flag under a different column name.
            if (!existsColumnInTable("ITEMS_MST", "SRVC_ITM")) {
                database.execSQL("ALTER TABLE ITEMS_MST ADD COLUMN  SRVC_ITM INTEGER default 0");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  SERVICE_ITEM INTEGER default 0");
            }

            // The three other-charge columns are added to all six master and detail tables, keyed
            // on BILLS_DTL alone. They are stored as TEXT with the default '0'.
            if (!existsColumnInTable("BILLS_DTL", "VAT_AMT_OTHR")) {
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  OTHR_AMT TEXT default '0'");


                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  OTHR_AMT TEXT default '0'");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");


                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  OTHR_AMT TEXT default '0'");


                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  OTHR_AMT TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");


                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  OTHR_AMT TEXT default '0'");


                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  VAT_AMT_OTHR TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  OTHR_AMT TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  OTHR_AMT_DISC TEXT default '0'");
            }
            //I_PRICE_VAT
            if (!existsColumnInTable("BILLS_DTL", "I_PRICE_VAT")) {
                // I_PRICE_VAT is stored as TEXT with default '0' in all three detail tables, under
                // the BILLS_DTL probe.
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
            }
            // R_PHONE must exist before the USERS rebuild below, because that copy selects it from
            // the old table by name.
            if (!existsColumnInTable("USERS", "R_PHONE"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN  R_PHONE  TEXT");
            //CREATE TABLE SALES_CHARGES
            if (!existsColumnInTable("SALES_CHARGES", "SC_NO")) {
                // SALES_CHARGES is rebuilt empty whenever SC_NO is missing, so the charges
                // getOthersAmt relies on are gone until the table is filled again.
                database.execSQL("DROP TABLE IF EXISTS SALES_CHARGES");
                database.execSQL("CREATE TABLE SALES_CHARGES (SC_NO TEXT ,SC_NAME TEXT , A_CODE TEXT ,A_CY TEXT," +
                        "AC_RATE TEXT,AMT_TYPE TEXT,SC_TYPE TEXT,AMT TEXT,FILL_AUTO TEXT,CALC_TYPE TEXT," +
                        "INV_ITEM TEXT,SC_QTY_TYPE TEXT,SC_RET_WITHOUT_BILLNO TEXT,ADD_TO_BILL_DISC TEXT,BILL_DOC_TYPE TEXT," +
                        "AMT_TYP_VAL TEXT,USE_VAT TEXT,VAT_PER TEXT,VER_NO TEXT default '0' ," +
                        "PRIMARY KEY (SC_NO))");

            }
            //CREATE TABLE OTHER_CHARGES
            if (!existsColumnInTable("OTHER_CHARGES", "SC_NO")) {
                database.execSQL("DROP TABLE IF EXISTS OTHER_CHARGES");
                database.execSQL("CREATE TABLE OTHER_CHARGES (BILL_TYPE TEXT ,BILL_DOC_TYPE TEXT , BILL_NO TEXT ," +
                        "BILL_SER TEXT,DOC_DATE TEXT NOT NULL,SC_NO TEXT,A_CODE TEXT,A_CY TEXT," +
                        "AC_RATE TEXT,PER TEXT,AMT TEXT,INV_ITEM TEXT," +
                        "RCRD_NO INTEGER,SC_AMT TEXT,SC_A_CY TEXT,SC_AC_RATE TEXT,VAT_AMT TEXT," +
                        "VAT_PER TEXT,POSTED INTEGER default 0,VER_NO TEXT default '0' ," +
                        "PRIMARY KEY (BILL_SER,SC_NO))");
            }
            // OTHER_CHARGES created above already has A_CODE. This covers a table that existed
            // with SC_NO but without A_CODE.
            if (!existsColumnInTable("OTHER_CHARGES", "A_CODE"))
                database.execSQL("ALTER TABLE OTHER_CHARGES ADD COLUMN  A_CODE TEXT");


            // USE_CSTM_ROW_NO marks the whole print-layout batch. SQLite accepts ADD without the
            // COLUMN keyword. PAPR_HGT defaults to 595 and PAPR_WIDTH to 842.
            if (!existsColumnInTable("APP_SETTINGS", "USE_CSTM_ROW_NO")) {
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_HEADR  INTEGER DEFAULT 1;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD COPY_COUNT  INTEGER DEFAULT 1;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_BILL_AMT INTEGER DEFAULT 1;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_BILL_DISC INTEGER DEFAULT 1;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_TOT_ITM_DISC INTEGER DEFAULT 1;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_TOT_TAX_AMT INTEGER DEFAULT 1 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_TAX_NO INTEGER DEFAULT 1 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_CHARGES  INTEGER DEFAULT 1 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD PAPR_HGT    INTEGER DEFAULT 595 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD PAPR_WIDTH     INTEGER  DEFAULT 842 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD MRGN_TOP    INTEGER DEFAULT 1 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD MRGN_RGHT  INTEGER DEFAULT 10 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD MRGN_LEFT   INTEGER DEFAULT 10 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_SIGN   INTEGER DEFAULT 1 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD USE_CSTM_ROW_NO   INTEGER DEFAULT 0;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD ROWS_PER_PAGE   INTEGER DEFAULT 0;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD BODY_FNT_SIZE   INTEGER DEFAULT 7 ;");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD HDR_FTR_FNT_SIZE    INTEGER DEFAULT 9 ;");

                // These five columns belong to the same batch, so they exist by the time the
                // rebuild's SELECT lists them.
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_ITM_FREE INTEGER default 0");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_ITM_DISC INTEGER default 0");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD SHW_ITM_VAT INTEGER default 0");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD  PRINTER_NAME TEXT");
                database.execSQL("ALTER TABLE APP_SETTINGS ADD  PRINTER_ADDRESS TEXT");


                // These values are read before the rebuild, which keeps only the columns listed in
                // its SELECT. Columns such as SHW_FREE do not survive it, and their values remain
                // only in these statics.
                SHW_FREE = GetValueIntFromSQLight("Select SHW_FREE from APP_SETTINGS");
                SHW_TAX = GetValueIntFromSQLight("Select SHW_TAX from APP_SETTINGS");
                SHW_DISC = GetValueIntFromSQLight("Select SHW_DISC from APP_SETTINGS");
                SHW_BARCODE = GetValueIntFromSQLight("Select SHW_BARCODE from APP_SETTINGS");
                SHW_TOTAL = GetValueIntFromSQLight("Select SHW_TOTAL from APP_SETTINGS");
                SHW_BATCH_NO = GetValueIntFromSQLight("Select SHW_BATCH_NO from APP_SETTINGS");
                SHW_EXP_DATE = GetValueIntFromSQLight("Select SHW_EXP_DATE from APP_SETTINGS");
                SHW_HDR_COL_BACK_COLR = GetValueIntFromSQLight("Select SHW_HDR_COL_BACK_COLR from APP_SETTINGS");
                SHW_PDF_EXTERNAL=GetValueIntFromSQLight("Select SHW_PDF_EXTERNAL from APP_SETTINGS");
                // The URL is saved first and written back after the rebuild.
                ServerUrl = GetValueFromSQLight("Select SERVER_URL from APP_SETTINGS");
                String PRINTER_NAME="";
                String PRINTER_ADDRESS="";
                // Printer values are read only if those columns exist; otherwise the empty strings
                // are written back.
                if (existsColumnInTable("APP_SETTINGS", "RINTER_NAME"))
                    PRINTER_NAME = GetValueFromSQLight("Select RINTER_NAME from APP_SETTINGS");
                if (existsColumnInTable("APP_SETTINGS", "RINTER_ADDRESS"))
                    PRINTER_ADDRESS = GetValueFromSQLight("Select RINTER_ADDRESS from APP_SETTINGS");

                // Rebuild APP_SETTINGS with only the kept columns
                try {
                    database.beginTransaction();
                    // Only the listed columns survive, so VER_NO, which is not listed, is absent
                    // after the rename. CREATE TABLE AS also copies no column defaults. A later
                    // INSERT such as InsertApplicationDefltData therefore leaves every column it
                    // does not name as NULL.
                    database.execSQL("CREATE TABLE temp_table AS " +
                            "SELECT SERVER_URL,SHW_REP_HDR_BY_LNG,SHW_HEADR ,COPY_COUNT, SHW_BILL_AMT ,SHW_BILL_DISC , SHW_TOT_ITM_DISC," +
                            "SHW_TOT_TAX_AMT,SHW_TAX_NO, SHW_CHARGES,PAPR_HGT,PAPR_WIDTH," +
                            "MRGN_TOP,MRGN_RGHT, MRGN_LEFT,SHW_SIGN,USE_CSTM_ROW_NO, ROWS_PER_PAGE, " +
                            "BODY_FNT_SIZE, HDR_FTR_FNT_SIZE," +
                            "SHW_ITM_FREE,SHW_ITM_DISC,SHW_ITM_VAT," +
                            "PRINTER_NAME,PRINTER_ADDRESS,SHW_PDF_EXTERNAL,SHW_HDR_COL_BACK_COLR FROM APP_SETTINGS");
                    // The drop and rename run in the same transaction as the copy. If any of the
                    // three fails, the rollback leaves the old APP_SETTINGS with all of its
                    // columns.
                    database.execSQL("  Drop table APP_SETTINGS;");
                    database.execSQL("ALTER TABLE temp_table RENAME  TO APP_SETTINGS");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // These UPDATEs have no WHERE clause, so every APP_SETTINGS row gets the same
                // value. The integer flags are concatenated into the SQL, while the strings are
                // bound as arguments.
                database.execSQL("UPDATE APP_SETTINGS SET SERVER_URL = ?", new Object[]{ServerUrl});
                database.execSQL("UPDATE APP_SETTINGS SET PRINTER_NAME = ?", new Object[]{PRINTER_NAME});
                database.execSQL("UPDATE APP_SETTINGS SET PRINTER_ADDRESS = ?", new Object[]{PRINTER_ADDRESS});
                database.execSQL("UPDATE APP_SETTINGS SET SHW_PDF_EXTERNAL = " + SHW_PDF_EXTERNAL);
                database.execSQL("UPDATE APP_SETTINGS SET SHW_HDR_COL_BACK_COLR = " + SHW_HDR_COL_BACK_COLR);

            }


            // SYS_DATE is read before the drop because recreating the table discards it.
            if (!existsColumnInTable("TABSYSDATE ", "ID")) {
                String SysDate = GetValueFromSQLight("Select SYS_DATE from TABSYSDATE");
                database.execSQL("DROP TABLE IF EXISTS TABSYSDATE ");
                database.execSQL("CREATE TABLE TABSYSDATE  (ID INTEGER PRIMARY KEY,SYS_DATE TEXT NOT NULL ,VER_NO TEXT default '0')");
                // The saved date is restored as row ID 1 only if it has at least 8 characters
                // after trimming. Otherwise TABSYSDATE is left empty, and SYS_DATE is NOT NULL for
                // any later insert.
                if (SysDate.trim().length() >= 8) {
                    android.database.sqlite.SQLiteStatement insertStatement = database
                            .compileStatement("INSERT INTO TABSYSDATE(ID,SYS_DATE) values (1,?)");
                    insertStatement.bindString(1, SysDate);
                    insertStatement.executeInsert();
                }

            }
            // The old USERS table is renamed aside so its rows can be copied into the new layout.
            // USER_ID becomes U_ID, and U_ID is now a NOT NULL primary key, so duplicate or null
            // ids make the INSERT fail.
            if (!existsColumnInTable("USERS", "U_ID"))
            {
                database.execSQL("ALTER TABLE USERS RENAME  TO USERS_1");
                // After the rename, no USERS table exists, so this drop finds nothing to remove.
                database.execSQL("DROP TABLE IF EXISTS USERS");
                // The new USERS layout names every column that the earlier ALTERs on USERS added,
                // including the branch columns, WHG_CODE, PRIV_CASH, PRIV_CRDT and R_PHONE. This
                // lets the copy below select each of them from USERS_1.
                database.execSQL("CREATE TABLE USERS (U_ID  INTEGER NOT NULL PRIMARY KEY,USER_NAME TEXT,USER_FNAME TEXT,PASSWORD TEXT,REP_CODE INTEGER,GRP_CODE INTEGER,BANK_NO INTEGER,CASH_NO INTEGER,WCODE_KEEPER INTEGER,W_CODE INTEGER," +
                        "CC_CODE TEXT,POST_CHEQ_TYPE_REC INTEGER,PJ_NO TEXT,ACTV_NO TEXT," +
                        "BRN_YEAR INTEGER,BRN_USR INTEGER,BRN_NO INTEGER,BRN_CMP INTEGER," +
                        "PRIV_CASH INTEGER default 0,PRIV_CRDT INTEGER default 0,AR_ALLOW_SALES_PRV_DR INTEGER default 0" +
                        ",R_PHONE TEXT ,VER_NO TEXT,WHG_CODE TEXT);"
                );
                // Only the copy and the drop of USERS_1 are inside the transaction. The rename and
                // CREATE above are already applied, so a failed copy leaves the new USERS empty
                // and USERS_1 in place.
                database.beginTransaction();
                try {

                    // Every copied row gets VER_NO 3242, whatever it held before.
                    database.execSQL("INSERT INTO USERS (U_ID, USER_NAME, USER_FNAME, PASSWORD, REP_CODE, GRP_CODE, BANK_NO, CASH_NO" +
                            ", WCODE_KEEPER, W_CODE,WHG_CODE, CC_CODE, POST_CHEQ_TYPE_REC, PJ_NO, ACTV_NO, BRN_YEAR, BRN_USR, BRN_NO, " +
                            "BRN_CMP,PRIV_CASH,PRIV_CRDT,AR_ALLOW_SALES_PRV_DR,R_PHONE,VER_NO) " +
                            " SELECT USER_ID U_ID, USER_NAME, USER_FNAME, PASSWORD, REP_CODE, GRP_CODE, " +
                            "BANK_NO, CASH_NO, WCODE_KEEPER, W_CODE,WHG_CODE, CC_CODE, POST_CHEQ_TYPE_REC, " +
                            "PJ_NO, ACTV_NO, BRN_YEAR, BRN_USR, BRN_NO, BRN_CMP,PRIV_CASH,PRIV_CRDT,AR_ALLOW_SALES_PRV_DR" +
                            ",R_PHONE,3242 VER_NO FROM USERS_1");
                    // The copy is marked successful before USERS_1 is dropped, so both are
                    // committed together when endTransaction runs.
                    database.setTransactionSuccessful();
                    database.execSQL("DROP TABLE IF EXISTS USERS_1");
                } finally {
                    database.endTransaction();
                }

                // This runs only after the USERS migration, once per upgrade of that table.
                AddAppDbVer();
            }


            // The printer table is rebuilt empty when COLUMN_INDEX is missing and then seeded
            // straight away. The SHW_* statics read in the print-layout batch above, or their
            // initial values if that batch did not run, decide the visibility of the seeded
            // columns.
            if (!existsColumnInTable("NORMAL_PRINTER_SETTINGS", "COLUMN_INDEX")) {
                database.execSQL("DROP TABLE IF EXISTS NORMAL_PRINTER_SETTINGS");
                database.execSQL("CREATE TABLE NORMAL_PRINTER_SETTINGS  (\n" +
                        "    COLUMN_INDEX        INTEGER NOT NULL\n" +
                        "                               DEFAULT (0),\n" +
                        "    COLUMN_CUSTOM_NAME STRING,\n" +
                        "    COLUMN_VISIBILITY  INTEGER NOT NULL\n" +
                        "                               DEFAULT (1),\n" +
                        "    COLUMN_WIDTH       INTEGER NOT NULL\n" +
                        "                               DEFAULT (0),\n" +
                        "    COLUMN_DFLT_WIDTH  INTEGER NOT NULL\n" +
                        "                               DEFAULT (0) \n" +
                        ");");
                InsertNormalPrinterSettingDefltData();
            }
            // The table is reseeded whenever it is empty, even if it already existed with
            // COLUMN_INDEX.
            if ((GetRecordCount("SELECT * FROM NORMAL_PRINTER_SETTINGS")) <= 0)
                InsertNormalPrinterSettingDefltData();


            // The URL is read again after all schema changes, so it reflects the rebuilt
            // APP_SETTINGS.
            ServerUrl = GetValueFromSQLight("SELECT SERVER_URL FROM APP_SETTINGS");
            // If AddAppDbVer ran above, it has already recreated TbUpdateDb, so MatchVer now
            // compares equal and nothing more happens here.
            int Cnt = MatchVer();
            // TbUpdateDb is dropped and recreated only when MatchVer returns 2 or 4.
            if (Cnt == 2 || Cnt == 4) {
                database.execSQL("DROP TABLE IF EXISTS TbUpdateDb ");
                // The table is recreated empty with the column name V3242, which MatchVer reads on
                // the next run.
                database.execSQL("CREATE TABLE TbUpdateDb (V3242  INTEGER)");

            }


            // Views and posted details are refreshed last so they see every column added above.
            UpdateVeiws(0);//Update Veiws
            // The outer try also covers this call, although UpdatePostedDetails catches its own
            // exceptions and shows its own toast.
            UpdatePostedDetails();
        } catch (Exception e) {
            // Any failure only shows its message briefly. The schema stays partly upgraded, and
            // the next call resumes from the first step whose marker column is still missing.
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        //endregion
    }


	
	
	/**
	 * Brings the report and stock views up to date. Each view is rebuilt only when
	 * existsColumnInTable does not find the named column in it, so calling this again on a current
	 * schema issues no CREATE.
	 */
	public static void UpdateVeiws(int databaseVersion)
    {
            // version 1: drop the views so they are all rebuilt below
            if (databaseVersion == 1)
               {           	
            	
            	// On version 1 every listed view is dropped, so the checks below find no columns
            	// and recreate them all. STORGE_BY_UNT, STORGE_BY_MIN_UNT and V_ALL_DOCS_MATCH are
            	// not in this list and are kept.
            	database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT");
            	database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITHOUT_UNIT");
            	database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITH_UNIT");
            	database.execSQL("DROP VIEW IF EXISTS V_ITEMS_DTLS_WITH_QTY_ONLY");
            	database.execSQL("DROP VIEW IF EXISTS V_ITEMS_DTLS_ONLY");
            	database.execSQL("DROP VIEW IF EXISTS REPORT_ANALATYICAL");
            	database.execSQL("DROP VIEW IF EXISTS REPORT_ANALATYICAL_DTL");
            	database.execSQL("DROP VIEW IF EXISTS V_ALL_ITEMS");
            	database.execSQL("DROP VIEW IF EXISTS V_CUSTOMERS_IN_PLAN");
            	
                }

               // check all views if they are exists or not if not then create it 

               if (!existsColumnInTable("V_ITEM_MOVEMENT","CNCL_FLG")) //for product movement
               {
                    // This view is built before the two views below, because they select from it.
                    database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT");
                    // Sums P_QTY per item, expiry, batch and warehouse. Rows with POSTED 2 are
                    // left out. A NULL CNCL_FLG counts as 0, so only rows with a flag set to
                    // something else are excluded. For example, rows +10, -3 and +5 (flag 1) give
                    // AVL_QTY 7.
                    database.execSQL("CREATE  VIEW V_ITEM_MOVEMENT \n                AS\nSELECT I_CODE ,SUM(P_QTY) AVL_QTY,EXPIRE_DATE,BATCH_NO,W_CODE,VER_NO \n            FROM ITEM_MOVEMENT\n            WHERE POSTED<>2  AND (CASE WHEN CNCL_FLG IS NULL THEN 0 ELSE CNCL_FLG END )=0\n            GROUP BY I_CODE ,EXPIRE_DATE,BATCH_NO,W_CODE");

               }
               

               // Views built on V_ITEM_MOVEMENT refer to it by name, so they read its current
               // definition at query time without being rebuilt themselves.
               if (!existsColumnInTable("V_ITEM_MOVEMENT_WITHOUT_UNIT","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITHOUT_UNIT");
                    // When I_E_NAME is NULL the Arabic name I_NAME stands in for it. The same
                    // fallback is used in every item view here.
                    database.execSQL("CREATE  VIEW V_ITEM_MOVEMENT_WITHOUT_UNIT \n                AS\nSELECT S.I_CODE, I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME, \nAVL_QTY ,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE \nFROM V_ITEM_MOVEMENT S \nINNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE \nGROUP BY  I.I_CODE,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }

               // The join is on I_CODE alone and ITM_UNT is in the GROUP BY, so each unit row of
               // an item gives its own output row. For example, 24 pieces show as 24 under a unit
               // with P_SIZE 1 and as 2 under one with P_SIZE 12.
               if (!existsColumnInTable("V_ITEM_MOVEMENT_WITH_UNIT","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITH_UNIT");
                    // Converts the quantity into the item's unit by dividing by P_SIZE. If both
                    // are integers SQLite divides as integers, so 30 pieces with P_SIZE 12 show as
                    // 2.
                    database.execSQL("CREATE  VIEW V_ITEM_MOVEMENT_WITH_UNIT \n                AS\nSELECT S.I_CODE, I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME, \n(S.AVL_QTY /I.P_SIZE) AVL_QTY,I.ITM_UNT,I.P_SIZE,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE \nFROM V_ITEM_MOVEMENT S \nINNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE  \nGROUP BY  I.I_CODE,I.ITM_UNT,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }
               
               // REPRS_STORAGE is keyed on item, warehouse, expiry and batch. Each group here
               // therefore holds one storage row per unit of the item, so AVL_QTY needs no SUM and
               // is simply divided by that unit's P_SIZE.
               if (!existsColumnInTable("STORGE_BY_UNT","W_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS STORGE_BY_UNT");
                    // Same unit conversion as above, but it reads REPRS_STORAGE instead of the
                    // movement view.
                    database.execSQL("CREATE  VIEW STORGE_BY_UNT \n                AS\n\n        SELECT I.I_CODE,I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) \nI_E_NAME,I.ITM_UNT,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE,\n                (S.AVL_QTY/I.P_SIZE) AVL_QTY\n        FROM ITEMS_MST I INNER JOIN\n        REPRS_STORAGE S ON I.I_CODE=S.I_CODE\n        GROUP BY  I.I_CODE,I.ITM_UNT,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }

               if (!existsColumnInTable("STORGE_BY_MIN_UNT","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS STORGE_BY_MIN_UNT");
                    // Keeps only sale or main unit rows. It returns both the base quantity AVL_QTY
                    // and the converted MAIN_AVL_QTY, for example 24 and 2 with P_SIZE 12.
                    database.execSQL("CREATE  VIEW STORGE_BY_MIN_UNT\n                AS\n SELECT S.I_CODE, I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME, \n I.ITM_UNT,(S.AVL_QTY/I.P_SIZE) MAIN_AVL_QTY,S.AVL_QTY,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE \nFROM REPRS_STORAGE S \nINNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE and (I.SALE_UNIT=1 OR  I.MAIN_UNIT=1) \nGROUP BY  I.I_CODE,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }

               //items that have a stored quantity above zero
               
               if (!existsColumnInTable("V_ITEMS_DTLS_WITH_QTY_ONLY","I_CODE")) 
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEMS_DTLS_WITH_QTY_ONLY");
                    // Lists each item once if any storage row for it has AVL_QTY above zero. Items
                    // with only zero or negative stock are left out.
                    database.execSQL("CREATE  VIEW V_ITEMS_DTLS_WITH_QTY_ONLY\n                AS\nSELECT I.I_CODE, I.I_NAME,\n(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME\nFROM  ITEMS_MST I,REPRS_STORAGE S    \nWHERE I.I_CODE=S.I_CODE AND S.AVL_QTY>0\ngroup by I.I_CODE");
               }

               if (!existsColumnInTable("V_ITEMS_DTLS_ONLY","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEMS_DTLS_ONLY");
                    // One row per item code, whatever its stock.
                    database.execSQL("CREATE  VIEW V_ITEMS_DTLS_ONLY\n                AS\nSELECT I_CODE, I_NAME,\n(CASE WHEN I_E_NAME IS NULL  THEN  I_NAME ELSE I_E_NAME END) I_E_NAME\nFROM  ITEMS_MST  \ngroup by I_CODE");

               }

               // The view is rebuilt when it lacks OTHR_AMT_DISC, so older copies without that
               // column get replaced.
               if (!existsColumnInTable("REPORT_ANALATYICAL","OTHR_AMT_DISC")) 
               {
                    // GetDocTypeName and GetVistDocInfo use the same OP_TYPE numbers 1 to 7, so a
                    // new document kind here needs a matching case in both. Vouchers take
                    // CASH_AMTF when it is above zero and CASH_AMT otherwise, cast to text.
                    database.execSQL("DROP VIEW IF EXISTS REPORT_ANALATYICAL");
                    // Merges all document kinds into one shape. OP_TYPE tells them apart: bills of
                    // type 1, 2 and 3 become 1, 2 and 7, orders 3, quotations 4, inventories 5 and
                    // vouchers 6. NET_AMT is (amount + VAT + other) - discount, so 100 + 15 + 5 -
                    // 10 gives 110. UNION drops rows that are exact duplicates.
                    database.execSQL("CREATE  VIEW REPORT_ANALATYICAL AS SELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,BILL_NO DOC_NO,BILL_SER DOC_SER ,BILL_DATE DOC_DATE,BILL_AMT DOC_AMT,BILL_CURRENCY DOC_CURR,DISC_AMT,VAT_AMT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((BILL_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT,POSTED ,1 AS OP_TYPE,BILL_DOC_TYPE  DOC_PAY_TYPE,A_DESC DOC_DESC FROM BILLS_MST WHERE BILL_TYPE=1 \nUNION \nSELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,BILL_NO DOC_NO,BILL_SER DOC_SER,BILL_DATE DOC_DATE,BILL_AMT DOC_AMT,BILL_CURRENCY DOC_CURR,DISC_AMT,VAT_AMT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((BILL_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT,POSTED,2 AS OP_TYPE,BILL_DOC_TYPE  DOC_PAY_TYPE ,A_DESC DOC_DESC FROM BILLS_MST WHERE BILL_TYPE=2 \nUNION \nSELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,BILL_NO DOC_NO,BILL_SER DOC_SER,BILL_DATE DOC_DATE,BILL_AMT DOC_AMT,BILL_CURRENCY DOC_CURR,DISC_AMT,VAT_AMT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((BILL_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT,POSTED,7 AS OP_TYPE,BILL_DOC_TYPE  DOC_PAY_TYPE ,A_DESC DOC_DESC FROM BILLS_MST WHERE BILL_TYPE=3 \nUNION\nSELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,ORDER_NO DOC_NO,ORDER_SER DOC_SER,ORDER_DATE DOC_DATE,ORDER_AMT DOC_AMT ,ORDER_CUR DOC_CURR,DISC_AMT AS DISC_AMT,VAT_AMT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((ORDER_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT,POSTED ,3 AS OP_TYPE,0  DOC_PAY_TYPE ,order_desc DOC_DESC FROM ORDER_MST\nUNION \nSELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,QUOT_NO DOC_NO,QUOT_SER DOC_SER,QUOT_DATE DOC_DATE,QUOT_AMT DOC_AMT,QUOT_CUR DOC_CURR,DISC_AMT,VAT_AMT,OTHR_AMT,OTHR_AMT_DISC,VAT_AMT_OTHR,((QUOT_AMT+VAT_AMT+OTHR_AMT)-DISC_AMT) NET_AMT,POSTED,4 AS OP_TYPE,0 DOC_PAY_TYPE ,Quot_Desc DOC_DESC FROM QUOTATION_MST\nUNION \nSELECT C_CODE,C_NAME,C_NAME AS C_E_NAME,INV_NO DOC_NO,INV_SER DOC_SER,INV_DATE DOC_DATE,0 DOC_AMT,'' DOC_CURR,0 DISC_AMT,0 VAT_AMT ,0 OTHR_AMT,0 OTHR_AMT_DISC,0 VAT_AMT_OTHR,0 NET_AMT,POSTED,5 AS OP_TYPE,0 DOC_PAY_TYPE ,Inv_desc DOC_DESC FROM INV_CUST_MST\nUNION \nSELECT V.C_CODE,\n(SELECT C_A_NAME FROM CUSTOMERS WHERE C_CODE=V.C_CODE) C_NAME,\n(SELECT C_E_NAME FROM CUSTOMERS WHERE C_CODE=V.C_CODE) C_E_NAME,\nV.VOUCHER_NO DOC_NO,VOUCHER_SER DOC_SER,V.VOUCHER_DATE DOC_DATE,CAST((CASE WHEN V.CASH_AMTF >0  THEN  V.CASH_AMTF ELSE V.CASH_AMT END) AS CHAR) DOC_AMT ,V.A_CY DOC_CURR,0 AS DISC_AMT, 0 AS VAT_AMT,0 OTHR_AMT,0 OTHR_AMT_DISC,0 VAT_AMT_OTHR, CAST((CASE WHEN V.CASH_AMTF >0  THEN  V.CASH_AMTF ELSE V.CASH_AMT END) AS CHAR) NET_AMT,POSTED,6 AS OP_TYPE,VOUCHER_PAY_TYPE  DOC_PAY_TYPE ,A_DESC DOC_DESC FROM VOUCHER V");

               }

               if (!existsColumnInTable("REPORT_ANALATYICAL_DTL",",FREE_QTY"))
               {
                    database.execSQL("DROP VIEW IF EXISTS REPORT_ANALATYICAL_DTL");
                    // Detail lines use the same OP_TYPE codes as REPORT_ANALATYICAL, so the two
                    // views can be joined on DOC_NO, DOC_SER and OP_TYPE. Item names are looked up
                    // by both I_CODE and ITM_UNT. Inventory lines carry zero prices, discount, VAT
                    // and free quantity.
                    database.execSQL("CREATE VIEW REPORT_ANALATYICAL_DTL AS Select B.BILL_No DOC_NO,B.BILL_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,B.I_PRICE,B.I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,B.DIS_AMT,B.BARCODE,B.VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,1 OP_TYPE,BILL_DOC_TYPE  DOC_PAY_TYPE,FREE_QTY \nFROM  BILLS_DTL B WHERE BILL_TYPE=1 \nUNION\nSelect B.BILL_No DOC_NO,B.BILL_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,B.I_PRICE,B.I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,B.DIS_AMT,B.BARCODE,B.VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,2 OP_TYPE ,BILL_DOC_TYPE  DOC_PAY_TYPE,FREE_QTY \nFROM  BILLS_DTL B WHERE BILL_TYPE=2\nUNION\nSelect B.Order_No DOC_NO,B.ORDER_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,B.I_PRICE,B.I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,B.DIS_AMT,B.BARCODE,B.VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,3 OP_TYPE,0  DOC_PAY_TYPE,FREE_QTY \nFROM  Order_DTL B \nUNION\nSelect B.Quot_No DOC_NO,B.QUOT_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,B.I_PRICE,B.I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,B.DIS_AMT,B.BARCODE,B.VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,4 OP_TYPE,0  DOC_PAY_TYPE,Free_Qty FREE_QTY \nFROM  Quotation_DTL B   \nUNION\nSelect B.Inv_No DOC_NO,B.INV_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,0 I_PRICE, 0 I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,0 DIS_AMT,B.BARCODE,0 VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,5 OP_TYPE,0  DOC_PAY_TYPE,0 FREE_QTY \nFROM  INV_CUST_DTL B   \nUNION\nSelect B.BILL_No DOC_NO ,B.BILL_SER DOC_SER ,B.I_CODE, \n(SELECT I_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_NAME,\n(SELECT I_E_Name FROM ITEMS_MST WHERE I_CODE=B.I_CODE AND ITM_UNT=B.ITM_UNT) I_E_NAME,\nB.I_QTY,B.I_PRICE,B.I_PRICE_VAT,B.ITM_UNT,B.BATCH_NO,B.DIS_AMT,B.BARCODE,B.VAT_AMT,B.EXPIRE_DATE,B.RCRD_NO ,7 OP_TYPE,BILL_DOC_TYPE  DOC_PAY_TYPE,FREE_QTY \nFROM  BILLS_DTL B WHERE BILL_TYPE=3");

               }

               // No DROP precedes this CREATE, so it relies on the view being absent whenever the
               // probe fails. The version 1 list drops it first.
               if (!existsColumnInTable("V_ALL_ITEMS","I_CODE"))
               {
                   // Every sale or main unit item appears with zero stock and placeholder batch,
                   // expiry and warehouse values. This keeps its columns in line with
                   // STORGE_BY_MIN_UNT.
                   database.execSQL("CREATE  VIEW V_ALL_ITEMS AS SELECT I_CODE, I_NAME,(CASE WHEN I_E_NAME IS NULL  THEN  I_NAME ELSE I_E_NAME END) I_E_NAME,ITM_UNT,0 MAIN_AVL_QTY,0 AVL_QTY,'0' BATCH_NO,'01011900' EXPIRE_DATE,0 W_CODE FROM  ITEMS_MST WHERE (SALE_UNIT=1 OR  MAIN_UNIT=1) group by I_CODE,ITM_UNT ");

               }

               // CUSTOMERS rows are filtered on PLAN_DTL's C_CODE alone, so every CUSTFLLOW row of
               // a planned customer is included.
               if (!existsColumnInTable("V_CUSTOMERS_IN_PLAN","C_CODE")) //for customer in plan
               {
                    // A customer appears once even if they occur on many PLAN_DTL rows, because IN
                    // only tests membership.
                    database.execSQL("CREATE  VIEW V_CUSTOMERS_IN_PLAN AS SELECT * FROM CUSTOMERS WHERE C_CODE IN (SELECT C_CODE FROM PLAN_DTL)");
               }

               // GetDocTypeNameByMatching turns the DOC_TYP codes made here into names. They
               // differ from the OP_TYPE codes of REPORT_ANALATYICAL, so the two numbering schemes
               // cannot be swapped for one another.
               if (!existsColumnInTable("V_ALL_DOCS_MATCH","DOC_NO"))
               {
                    // DOC_TYP maps BILL_TYPE 1, 2 and 3 to 3, 4 and 9. Any other bill type gives
                    // NULL. Orders are 1, quotations 2 and vouchers 0. Rows are sorted by type,
                    // then number.
                    database.execSQL("CREATE  VIEW V_ALL_DOCS_MATCH AS SELECT DOC_NO,\n                DOC_SER,\n                DOC_TYP,\n                POSTED\n        FROM (SELECT BILL_NO DOC_NO,\n                BILL_SER DOC_SER,\n                (CASE BILL_TYPE WHEN 1 THEN 3 WHEN 2 THEN 4 WHEN 3 THEN 9 END)\n        DOC_TYP,\n                POSTED\n        FROM BILLS_MST\n        UNION\n        SELECT ORDER_NO DOC_NO,\n            ORDER_SER DOC_SER,\n            1 DOC_TYP,\n            POSTED\n        FROM ORDER_MST\n        UNION\n        SELECT QUOT_NO DOC_NO,\n            QUOT_SER DOC_SER,\n            2 DOC_TYP,\n            POSTED\n        FROM QUOTATION_MST\n        UNION\n        SELECT VOUCHER_NO DOC_NO,\n            VOUCHER_SER DOC_SER,\n            0 DOC_TYP,\n            POSTED\n        FROM VOUCHER)\n        ORDER BY DOC_TYP, DOC_NO");
               }

    }

  /**
   * Runs at the end of UpdateTables, so detail lines that existed before their POSTED column was
   * added take the posted flag from their header.
   */
  public static void UpdatePostedDetails() {
      try {
    	    // Each statement marks a detail table's rows POSTED=1 when their master row is already
    	    // posted. The four run one by one with no transaction, so an exception stops the
    	    // remaining ones, keeps earlier updates, and shows the message as a toast. c must be
    	    // set first.
    	    database.compileStatement("UPDATE BILLS_DTL SET POSTED=1 WHERE BILL_SER IN(SELECT BILL_SER FROM BILLS_MST WHERE POSTED=1)").executeUpdateDelete();
    	    // Orders and quotations are matched on their serial columns, the same columns
    	    // ORDER_DTL and Quotation_DTL declare as foreign keys.
    	    database.compileStatement("UPDATE ORDER_DTL SET POSTED=1 WHERE order_ser IN(SELECT order_ser FROM ORDER_MST WHERE POSTED=1)").executeUpdateDelete();
            database.compileStatement("UPDATE Quotation_DTL SET POSTED=1 WHERE Quot_Ser IN(SELECT Quot_Ser FROM Quotation_MST WHERE POSTED=1)").executeUpdateDelete();
    	    // Transfer lines are matched on DOC_NO, which is the key of RQ_TRNSFR_MST.
    	    database.compileStatement("UPDATE RQ_TRNSFR_DTL SET POSTED=1 WHERE DOC_NO IN(SELECT DOC_NO FROM RQ_TRNSFR_MST WHERE POSTED=1)").executeUpdateDelete(); 
      } catch (Exception e) {
          // The toast text is the exception message, which may be null.
          Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
      }
  }
    
  /**
   * Returns how many columns make up tname's primary key. Any exception is logged and whatever was
   * counted so far is returned.
   */
  public static int getPrimaryKeyCount(String tname) {
		int pkeys=0;
		try
		{
			String mSQL="PRAGMA table_info('"+tname+"')";
			Cursor cur=database.rawQuery(mSQL,null);
			if(cur != null)
          	{
			  while (cur.moveToNext())
			  {
			    // pk holds the column's position within the key, starting at 1, so only zero
			    // versus non-zero matters here.
			    if (cur.getInt(cur.getColumnIndex("pk")) != 0)
			    	pkeys=pkeys+1;
			  }
          	}
		}catch(Exception e){
			Log.d("Exception",e.getMessage());
		}
		return pkeys;
	}
    
	/**
	 * True only when inTable exists and has a column named injCol; every failure returns false.
	 */
	public static boolean existsColumnInTable(String inTable, String injCol) { 
	    try { 
	        // LIMIT 0 returns no rows but still carries the column names, which is all
	        // getColumnIndex needs.
	        Cursor mCur = database.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null); 
	        // running it makes a statement cached before a DROP fail, instead of giving the old columns
	        if (mCur != null) mCur.getCount();
	        if (mCur!=null) {
	            boolean found = mCur.getColumnIndex(injCol) != -1;
	            mCur.close();
	            if (found) 
	                return true; 
	            else 
	                return false;  
	        }else
	            return false;  
	    } catch (SQLiteException e) { 
	        // A missing table makes rawQuery throw, so an absent table reads as an absent column.
	        return false; 
	    } catch (Exception ee) {
	    	// Exceptions other than SQLiteException, such as a null database handle, also read as
	    	// a missing column. An unset handle makes every probe in UpdateTables answer
	    	// "missing".
	    	return false;
	    }
	}

	// Adds a VER_NO column to every table that lacks one, recreates TbUpdateDb
	// and restarts the app; does nothing once CUSTOMERS already has VER_NO.
	public static void AddAppDbVer() {
		  // Only this CUSTOMERS check guards the whole upgrade. CUSTOMERS gets its column partway
		  // through, so if a later ALTER throws, the next call skips every table after it.
		  if(!existsColumnInTable("CUSTOMERS","VER_NO")){
		  if(!existsColumnInTable("REPRS_STORAGE", "VER_NO")) { 
		 		// Every added column is TEXT with default '0', so existing rows read '0' rather
		 		// than NULL.
		 		database.execSQL("ALTER TABLE REPRS_STORAGE ADD COLUMN  VER_NO TEXT default '0'"); 
		  }                                           
		  if(!existsColumnInTable("EX_RATE", "VER_NO")) { 
		    database.execSQL("ALTER TABLE EX_RATE ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  // This inner check always succeeds here, because the outer guard has just found no
		  // VER_NO on CUSTOMERS, and none of the ALTERs before it touch CUSTOMERS.
		  if(!existsColumnInTable("CUSTOMERS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("CASHBOX", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CASHBOX ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("CASHBOX_CURRNCEIS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CASHBOX_CURRNCEIS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("BANKS_CURRNCEIS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE BANKS_CURRNCEIS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("BANKS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE BANKS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("ITEMS_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE ITEMS_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		  // PRICE_LVLS and ITM_PRICE_LVLS already declare VER_NO in their CREATE statements, so on
		  // tables made by CreateTables or UpdateTables these probes add nothing.
		  if(!existsColumnInTable("PRICE_LVLS", "VER_NO")) { 
			    database.execSQL("ALTER TABLE PRICE_LVLS ADD COLUMN  VER_NO TEXT default '0'"); 
			  } 
			          
			  if(!existsColumnInTable("ITM_PRICE_LVLS", "VER_NO")) { 
			    database.execSQL("ALTER TABLE ITM_PRICE_LVLS ADD COLUMN  VER_NO TEXT default '0'"); 
			  } 
		  if(!existsColumnInTable("MEASUREMENT_UNITS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE MEASUREMENT_UNITS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		          
		  if(!existsColumnInTable("PLAN_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE PLAN_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		   } 
		  if(!existsColumnInTable("PLAN_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE PLAN_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		  if(!existsColumnInTable("PARAMETERS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  VER_NO TEXT default '0'"); 
		  } 
		  if(!existsColumnInTable("REP_GPS", "VER_NO")) { 
			    database.execSQL("ALTER TABLE REP_GPS ADD COLUMN  VER_NO TEXT default '0'"); 
			  } 
		 if(!existsColumnInTable("Quotation_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		 if(!existsColumnInTable("Quotation_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		          
		 if(!existsColumnInTable("ORDER_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		 if(!existsColumnInTable("ORDER_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		          
		 if(!existsColumnInTable("BILLS_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		 if(!existsColumnInTable("BILLS_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		          
		 if(!existsColumnInTable("INV_CUST_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE INV_CUST_MST ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
		 if(!existsColumnInTable("INV_CUST_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE INV_CUST_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
		 } 
	    if(!existsColumnInTable("REP_INV", "VER_NO")) { 
		    database.execSQL("ALTER TABLE REP_INV ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	     
	    if(!existsColumnInTable("VOUCHER", "VER_NO")) { 
		    database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	     
	    if(!existsColumnInTable("VIST_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	     
	    if(!existsColumnInTable("VIST_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE VIST_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("BRANCH", "VER_NO")) { 
		    database.execSQL("ALTER TABLE BRANCH ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("DOC_TYPES", "VER_NO")) { 
		    database.execSQL("ALTER TABLE DOC_TYPES ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("CUSTOMER_EX_RATE", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    // The trailing space in the table name is only whitespace in the SQL text, so the lookup
	    // still finds DOC_DETAILS.
	    if(!existsColumnInTable("DOC_DETAILS ", "VER_NO")) { 
		    database.execSQL("ALTER TABLE DOC_DETAILS  ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("TABSYSDATE ", "VER_NO")) { 
		    database.execSQL("ALTER TABLE TABSYSDATE  ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("SALES_DISCOUNT ", "VER_NO")) { 
		    database.execSQL("ALTER TABLE SALES_DISCOUNT  ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("SALES_FREE_QTY ", "VER_NO")) { 
		    database.execSQL("ALTER TABLE SALES_FREE_QTY  ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("SCAN_CUST_GPS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE SCAN_CUST_GPS ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("TRANS_SEQ", "VER_NO")) { 
		    database.execSQL("ALTER TABLE TRANS_SEQ ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("CUST_CRDT_PRD", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CUST_CRDT_PRD ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("GEO_LOCATIONS", "VER_NO")) { 
		    database.execSQL("ALTER TABLE GEO_LOCATIONS ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("CUST_TRGT", "VER_NO")) { 
		    database.execSQL("ALTER TABLE CUST_TRGT ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("REP_PLAN_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE REP_PLAN_MST ADD COLUMN  VER_NO TEXT default '0'"); 
	    }
	    if(!existsColumnInTable("REP_PLAN_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE REP_PLAN_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    
	    if(!existsColumnInTable("WAREHOUSE", "VER_NO")) { 
		    database.execSQL("ALTER TABLE WAREHOUSE ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("RQ_TRNSFR_MST", "VER_NO")) { 
		    database.execSQL("ALTER TABLE RQ_TRNSFR_MST ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	    if(!existsColumnInTable("RQ_TRNSFR_DTL", "VER_NO")) { 
		    database.execSQL("ALTER TABLE RQ_TRNSFR_DTL ADD COLUMN  VER_NO TEXT default '0'"); 
	    } 
	   
	    // The rebuild in UpdateTables leaves APP_SETTINGS without VER_NO, since its SELECT does
	    // not list that column. This probe can therefore find it missing even on a table that had
	    // it before.
	    if(!existsColumnInTable("APP_SETTINGS", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE APP_SETTINGS ADD COLUMN  VER_NO TEXT default '0'");
		}

	    if(!existsColumnInTable("VST_FAIL_REASON", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE VST_FAIL_REASON ADD COLUMN  VER_NO TEXT default '0'");
		}	
	    if(!existsColumnInTable("TRANSFER_LOG", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE TRANSFER_LOG ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("BRNCHUSERPRIV ", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE BRNCHUSERPRIV  ADD COLUMN  VER_NO TEXT default '0'");
		}	
	    // PRICE_LVLS and ITM_PRICE_LVLS were already handled above, so these checks find VER_NO
	    // and add nothing.
	    if(!existsColumnInTable("PRICE_LVLS", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE PRICE_LVLS ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("ITM_PRICE_LVLS", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE ITM_PRICE_LVLS ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("FORMS_PRIVILEGE", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE FORMS_PRIVILEGE ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("SALES_CHARGES", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE SALES_CHARGES ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("OTHER_CHARGES", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE OTHER_CHARGES ADD COLUMN  VER_NO TEXT default '0'");
		}
	    if(!existsColumnInTable("ITEM_MOVEMENT", "VER_NO")) { 
	    	database.execSQL("ALTER TABLE ITEM_MOVEMENT ADD COLUMN  VER_NO TEXT default '0'");
		}
	    // Runs even when every table already had VER_NO. Any rows in TbUpdateDb are lost.
	    database.execSQL("DROP TABLE IF EXISTS TbUpdateDb "); 
	    // The table is created empty with the single column V3242.
	    database.execSQL("CREATE TABLE TbUpdateDb (V3242  INTEGER)"); 
	       
	    // Called only after every ALTER and the TbUpdateDb rebuild have succeeded. An exception
	    // earlier in this method skips it.
	    RestartApp(); 
	   }
	}
    


    /**
     * Recreates the application's database tables by dropping each existing
     * table and running its CREATE statement, then fills in the default
     * application and printer settings.
     */
    public static void CreateTables() {

        // Each table is dropped before it is created, so running this method wipes every row held
        // in these tables. IF EXISTS lets the drop succeed on a fresh database where the table was
        // never made.
        database.execSQL("DROP TABLE IF EXISTS USERS");
        // USERS is keyed on U_ID alone. The privilege columns PRIV_CASH, PRIV_CRDT and
        // AR_ALLOW_SALES_PRV_DR default to 0, so a user row inserted without them starts with
        // those flags off.
        database.execSQL("CREATE TABLE USERS (U_ID  INTEGER NOT NULL PRIMARY KEY,USER_NAME TEXT,USER_FNAME TEXT,PASSWORD TEXT,REP_CODE INTEGER," +
                "GRP_CODE INTEGER,BANK_NO INTEGER,CASH_NO INTEGER,WCODE_KEEPER INTEGER,W_CODE INTEGER,CC_CODE TEXT,POST_CHEQ_TYPE_REC INTEGER,PJ_NO TEXT," +
                "ACTV_NO TEXT,BRN_YEAR INTEGER,BRN_USR INTEGER,BRN_NO INTEGER,BRN_CMP INTEGER,PRIV_CASH INTEGER default 0,PRIV_CRDT INTEGER default 0," +
                "AR_ALLOW_SALES_PRV_DR INTEGER default 0,R_PHONE TEXT ," +
                "VER_NO TEXT,WHG_CODE TEXT" +
                ");");
        // Stock rows are keyed on item, warehouse, expiry and batch together, so the same item can
        // appear once for each expiry/batch pair in each warehouse.
        database.execSQL("DROP TABLE IF EXISTS REPRS_STORAGE");
        // EXPIRE_DATE and BATCH_NO are NOT NULL with defaults ('01011900' and '0'). An insert that
        // leaves them out still gets a concrete key value, so undated, unbatched stock collides on
        // the same key instead of adding duplicate NULL-keyed rows.
        database.execSQL("CREATE TABLE REPRS_STORAGE (GRP_CODE INTEGER NOT NULL,I_CODE TEXT NOT NULL,I_NAME TEXT,I_E_NAME TEXT,W_CODE INTEGER NOT NULL," +
                "AVL_QTY REAL,EXPIRE_DATE TEXT NOT NULL default '01011900',BATCH_NO TEXT NOT NULL default '0',UPD_QTY REAL default 0,primary key (I_CODE, W_CODE, EXPIRE_DATE, BATCH_NO));");
       // EX_RATE is keyed on CUR_CODE alone, so each currency has one row holding its rate and its
       // MAX_CUR_RATE and MIN_CUR_RATE bounds.
       database.execSQL("DROP TABLE IF EXISTS EX_RATE");
         database.execSQL("CREATE TABLE EX_RATE (CUR_CODE TEXT PRIMARY KEY, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
                "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL,VER_NO TEXT default '0');");
          database.execSQL("DROP TABLE IF EXISTS CUSTOMERS");
        // Customers are keyed on C_CODE plus CUSTFLLOW, so one customer code can have one row for
        // each CUSTFLLOW value. VST_OPN_TYP defaults to -1 rather than 0, which leaves it distinct
        // from every non-negative setting.
        database.execSQL("CREATE TABLE CUSTOMERS (REP_CODE TEXT,C_CODE TEXT NOT NULL,C_A_NAME TEXT,C_E_NAME TEXT,C_ADDRESS TEXT,CNTRY_NO INTEGER,PROV_NO INTEGER," +
                "CITY_NO INTEGER,C_CLASS INTEGER,C_PHONE TEXT,C_MOBILE TEXT,R_CODE INTEGER,C_PERSON TEXT,CUSTFLLOW INTEGER NOT NULL," +
                "ROUTE_NO INTEGER,SORTINROUTE INTEGER,LATITUDE TEXT,LONGITUDE TEXT,GPS_COLOR TEXT,COL_NO INTEGER,A_CODE TEXT,DRIVER_NO INTEGER,CREDIT_PERIOD INTEGER,CSH_CST INTEGER,POSTED INTEGER default 0" +
                ",C_TAX_CODE TEXT,CRDT_SLS_LEV_NO INTEGER default 0,CSH_SLS_LEV_NO INTEGER default 0" +
                ",VER_NO TEXT default '0',VST_OPN_TYP INTEGER default -1,C_BARCODE TEXT ,primary key (C_CODE,CUSTFLLOW));");
        // Cash boxes and banks are each keyed on their own number. Their per-currency rows are
        // kept in the CASHBOX_CURRNCEIS and BANKS_CURRNCEIS tables created next to them.
        database.execSQL("DROP TABLE IF EXISTS CASHBOX");
        database.execSQL("CREATE TABLE CASHBOX (REP_CODE TEXT,CASH_NO INTEGER PRIMARY KEY,CASH_NAME TEXT,CASH_E_NAME TEXT,CASH_SR INTEGER,A_CODE TEXT,VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS CASHBOX_CURRNCEIS");
        // The currency columns repeat the EX_RATE layout with REP_CODE and CASH_NO in front, so
        // the same per-currency fields exist for each cash box. This table declares no primary
        // key, so repeated rows are not rejected.
        database.execSQL("CREATE TABLE CASHBOX_CURRNCEIS (REP_CODE TEXT,CASH_NO INTEGER,CUR_CODE TEXT, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
                "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL,VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS BANKS");
        database.execSQL("CREATE TABLE BANKS (REP_CODE TEXT,BANK_NO INTEGER PRIMARY KEY,BANK_NAME TEXT,BANK_E_NAME TEXT,BANK_SR INTEGER,A_CODE TEXT,VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS BANKS_CURRNCEIS");
        // Same currency layout as CASHBOX_CURRNCEIS, but for each bank. This table also has no
        // primary key.
        database.execSQL("CREATE TABLE BANKS_CURRNCEIS (REP_CODE TEXT,BANK_NO INTEGER ,CUR_CODE TEXT, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
                "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL,VER_NO TEXT default '0');");
        // Items are keyed on I_CODE plus ITM_UNT, so each unit of an item is its own row with its
        // own P_SIZE. The stock views divide AVL_QTY by that P_SIZE, and several lookups keep only
        // rows with SALE_UNIT or MAIN_UNIT set to 1.
        database.execSQL("DROP TABLE IF EXISTS ITEMS_MST");
        database.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL," +
                "ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER," +
                "USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT," +
                "GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT" +
                ",primary key (I_CODE,ITM_UNT));");

        database.execSQL("DROP TABLE IF EXISTS PRICE_LVLS");
        database.execSQL("CREATE TABLE PRICE_LVLS ( LEV_NO INTEGER  , LEV_A_NAME TEXT, LEV_E_NAME TEXT, A_CY TEXT, CUR_RATE TEXT, MAX_LVL TEXT, MIN_LVL TEXT," +
                " DEFLT_LVL TEXT, PRIC_BY_CSTMR TEXT, BILL_DOC_TYPE TEXT, W_CODE TEXT, BRN_NO TEXT, PRICE_TYPE TEXT, ALLOW_MOD_PRICE TEXT," +
                " MUST_NOT_HIGHR_THN_HPRICE TEXT, MUST_NOT_LESS_THN_LPRICE TEXT,VER_NO TEXT default '0'); ," +
                " primary key (LEV_NO));");
        database.execSQL("DROP TABLE IF EXISTS ITM_PRICE_LVLS");
        database.execSQL("CREATE TABLE ITM_PRICE_LVLS (LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT, P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT," +
                " A_CY TEXT, CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT, IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT,VER_NO TEXT default '0');");
        // Measurement units are keyed on MEASURE_CODE, which is also declared NOT NULL.
        database.execSQL("DROP TABLE IF EXISTS MEASUREMENT_UNITS");
        database.execSQL("CREATE TABLE MEASUREMENT_UNITS (MEASURE_CODE TEXT NOT NULL primary key, MEASURE TEXT,VER_NO TEXT default '0');");

        database.execSQL("DROP TABLE IF EXISTS PLAN_MST");
        // PLAN_MST is keyed on the plan serial. POSTED and CLOSED start at 0 on insert.
        database.execSQL("CREATE TABLE PLAN_MST (PLAN_SER TEXT NOT NULL PRIMARY KEY,PLANDATE TEXT NOT NULL,POSTED INTEGER default 0,CLOSED INTEGER default 0,VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS PLAN_DTL");
        // PLAN_DTL is keyed on customer and date, so a customer can hold only one plan line per
        // PLANDATE, whatever PLAN_SER it belongs to.
        database.execSQL("CREATE TABLE PLAN_DTL (PLAN_SER TEXT,PLAN_TYP INTEGER,REP_CODE TEXT,PLANDATE TEXT NOT NULL,C_CODE TEXT NOT NULL,C_A_NAME TEXT,"+
                " C_E_NAME TEXT,CUSTFLLOW INTEGER,ROUTENO INTEGER,ROUTE_A_NAME TEXT, ROUTE_E_NAME TEXT,R_CODE INTEGER,R_A_NAME TEXT,R_E_NAME TEXT,SORTINROUTE INTEGER,"+
                "ORDERPLN INTEGER,QUOTATIONPLN INTEGER,"+
                " DLVRY_GOODS INTEGER,DLVRY_INVOICE INTEGER,PRMTNPLN INTEGER,SALEPLN INTEGER,RTSALEPLN INTEGER,COLLPLAN INTEGER," +
                "CUSTBLNC REAL, COLCTPREC REAL, COLCT_AMT REAL,"+
                "COLCTINFOPLN INTEGER,"+
                "INVPLAN INTEGER,SHOWITMSPLN INTEGER,OTHERPLN INTEGER,RECNO INTEGER ,"+
                "POSTED INTEGER default 0,VER_NO TEXT default '0'," +
                "PRIMARY KEY(C_CODE,PLANDATE));");
        database.execSQL("DROP TABLE IF EXISTS PARAMETERS");
             // PARAMETERS has no key and is filled by whoever syncs it. Most flags default to 0
             // (off). The exceptions are Vst_Opn_Typ 1, Regn_Rng 1000, Vst_Opn_Dstnc 15, the two
             // price-limit flags and Use_One_Barcode_For_Itm at 1, both decimal counts at 2, and
             // the two maximum-discount columns at -1.
             database.execSQL("CREATE TABLE PARAMETERS (Use_Expire_Date INTEGER default 0" +
                ",Use_Batch_No INTEGER default 0,Show_Disc_Per_Items_Ar INTEGER default 0" +
                ",Ar_Use_Free_Qty INTEGER default 0,Quot_Exp_Date_Mandtry INTEGER default 0" +
                ",So_Exp_Date_Mandtry INTEGER default 0,Si_Pay_Csh_Cst_Mandtry INTEGER default 0" +
                ",Use_Vat INTEGER default 0,Calc_Vat_Amt_Type INTEGER default 0" +
                ",Active_Vat_Date TEXT,Sales_disc_periodic INTEGER default 0,Sales_disc_type INTEGER default 0" +
                ",Sales_disc_wcode INTEGER default 0,Sales_free_qty_wcode INTEGER default 0" +
                ",Sales_free_qty_type INTEGER default 0,Sales_free_qty_periodic INTEGER default 0" +
                ",Si_hide_free_per INTEGER default 0,Wrk_without_pln INTEGER default 0,Implmnt_plan_srtroute_mndtry INTEGER default 0" +
                ",Auto_mobile_posting INTEGER default 0,Vst_Opn_Typ INTEGER default 1,Regn_Rng INTEGER default 1000" +
                ",Vst_Opn_Dstnc INTEGER default 15,Cr_Bill_Apndx_Txt TEXT,Csh_Bill_Apndx_Txt TEXT,Cr_Rtbill_Apndx_Txt TEXT" +
                ",Csh_Rtbill_Apndx_Txt TEXT,Csh_Rcpt_Vchr_Apndx_Txt TEXT,Cheq_Rcpt_Vchr_Apndx_Txt TEXT" +
                ",Quot_Apndx_Txt TEXT,Cst_Rqst_Apndx_Txt TEXT,Whtrns_Dflt_Desc TEXT,Rfrsh_data_without_posting INTEGER default 0" +
                ",use_dts_without_inv  INTEGER default 0,Allow_mod_price  INTEGER default 0" +
                ",Must_Not_Less_Thn_Lprice  INTEGER default 1,Must_not_highr_thn_hprice  INTEGER default 1" +
                ",Use_One_Barcode_For_Itm INTEGER default 1,AR_USE_RT_BILL_RQ_TYP INTEGER default 0" +
                ",Shw_itm_avlqty_only INTEGER default 0,Shw_qty_in_all_wrhs INTEGER default 0" +
                ",Shw_sls_ordr_qty_clmn INTEGER default 0" +
                ",Use_barcode INTEGER default 0" +
                ",Cust_price_fixed INTEGER default 0" +
                ",Price_type INTEGER default 0" +
                ",Max_bill_disc_per INTEGER default -1" +
                ",Max_bill_itm_disc_per INTEGER default -1" +
                 ",No_of_decimal_gl INTEGER default 2" +
                 ",No_of_decimal_ar INTEGER default 2" +
                ",Use_price_include_vat INTEGER default 0" +
               ",VER_NO TEXT default '0',Allw_Cncl_Doc INTEGER default 0" +
                ",Allw_rtrn_all_itm_flg INTEGER default 0" +
                ");");
         database.execSQL("DROP TABLE IF EXISTS REP_GPS");
        // rec_no is AUTOINCREMENT, so SQLite never reuses a number freed by a deleted GPS row.
        // gps_date has no default, so every insert must supply it.
        database.execSQL("CREATE TABLE REP_GPS (Rep_code TEXT,longitude TEXT,latitude TEXT,gps_date DateTime NOT NULL,Plan_Ser TEXT," +
                "rec_no integer primary key autoincrement,Posted INTEGER default 0,VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS Quotation_MST");
        // The quotation header is keyed on Quot_Ser, and Quotation_DTL refers to that column. The
        // BRN_* columns are NOT NULL without defaults, so each insert must supply all four.
        database.execSQL("CREATE TABLE Quotation_MST (Qt_Type INTEGER,Quot_No INTEGER NOT NULL,Quot_Ser TEXT NOT NULL,"
                + "Quot_Date TEXT NOT NULL,Quot_Cur TEXT NOT NULL,cur_rate REAL NOT NULL,"
                + "C_Code TEXT NOT NULL,C_Name TEXT,W_Code INTEGER,Quot_Desc TEXT,Quot_amt REAL,cc_code TEXT,rep_code TEXT,"
                + "disc_amt REAL,disc_amt_mst REAL,disc_amt_dtl REAL,"
                + "Vat_Amt REAL,Req_Day INTEGER,Pay_Terms TEXT,"
                + "Quot_Expire_Date TEXT,POSTED INT DEFAULT 0,PR_CNT INTEGER default 0,"
                + "BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL,BRN_CMP INTEGER NOT NULL"
                + ",UP_CNT INTEGER default 0, UP_DATE TEXT,VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'"
                + ",VER_NO TEXT default '0',CNCL_FLG INTEGER default 0 ,primary key(Quot_Ser))");
        database.execSQL("DROP TABLE IF EXISTS Quotation_DTL");
        // Detail lines point to their header through Quot_Ser. The header table is created first
        // so the referenced table already exists when this one is made.
        database.execSQL("CREATE TABLE Quotation_DTL (Qt_Type INTEGER ,Quot_No INTEGER NOT NULL,Quot_Ser TEXT NOT NULL,"
                + "I_Code TEXT NOT NULL,ITM_UNT TEXT,I_Qty REAL,P_Size INTEGER,P_Qty REAL,I_Price REAL,I_PRICE_VAT TEXT default '0',W_Code INTEGER,Rcrd_No INTEGER,Barcode TEXT,"
                + "Free_Qty REAL,Item_Desc TEXT,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,cc_code TEXT,Dis_Per REAL,Dis_Amt REAL,Dis_Amt_Dtl REAL,disc_amt_mst REAL,"
                + "Vat_Amt REAL,Vat_Per REAL,PRICE_LVL_NO INTEGER,I_AMT REAL,I_FREE_PER REAL"
                + ",POSTED INTEGER default 0,VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0',VER_NO TEXT default '0'"
                +",FOREIGN KEY(Quot_Ser) REFERENCES Quotation_MST(Quot_Ser))");
        database.execSQL("DROP TABLE IF EXISTS ORDER_MST");
        // Same header pattern as quotations: keyed on order_ser, with PR_CNT and UP_CNT counters
        // starting at 0 and CNCL_FLG marking cancellation.
        database.execSQL("CREATE TABLE ORDER_MST (so_type INTEGER,order_no INTEGER NOT NULL,order_ser TEXT NOT NULL,"
                + "order_date TEXT NOT NULL,order_cur TEXT NOT NULL,cur_rate REAL,c_code TEXT NOT NULL,c_name TEXT,"
                + "order_desc TEXT,w_code INTEGER ,rep_code TEXT NOT NULL,r_code INTEGER,order_amt REAL,"
                + "cc_code TEXT,disc_amt REAL,disc_amt_mst REAL,disc_amt_dtl REAL,Vat_Amt REAL,Order_Expire_Date TEXT,Driver_No INTEGER,"
                + "PR_CNT INTEGER default 0,Posted INTEGER default 0,BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL,"
                + "BRN_CMP INTEGER NOT NULL,UP_CNT INTEGER default 0, UP_DATE TEXT,VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'"
                + ",VER_NO TEXT default '0',CNCL_FLG INTEGER default 0 ,primary key(order_ser))");
        database.execSQL("DROP TABLE IF EXISTS ORDER_DTL");
        // Order lines reference ORDER_MST by order_ser, so ORDER_MST is created just before this
        // table.
        database.execSQL("CREATE TABLE ORDER_DTL (so_type INTEGER,order_no INTEGER NOT NULL,order_ser TEXT NOT NULL,I_CODE TEXT NOT NULL,"
                + "ITM_UNT TEXT,I_QTY REAL,FREE_QTY REAL,P_SIZE INTEGER,P_QTY REAL,I_PRICE REAL,I_PRICE_VAT TEXT default '0',"
                + "W_CODE INTEGER,RCRD_NO INTEGER,BARCODE TEXT,ITEM_DESC TEXT,"
                + "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,DIS_PER REAL,DIS_AMT REAL,DIS_AMT_DTL REAL"
                + ",DISC_AMT_MST REAL,VAT_AMT REAL,VAT_PER REAL,CC_CODE TEXT ,PRICE_LVL_NO INTEGER"
                + ",I_AMT REAL,I_FREE_PER REAL,POSTED INTEGER default 0,VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'"
                + ",VER_NO TEXT default '0'"
                + ",FOREIGN KEY(order_ser) REFERENCES ORDER_MST(order_ser))");
        database.execSQL("DROP TABLE IF EXISTS BILLS_MST");
        // Bills are keyed on BILL_SER directly in the column definition. FROM_DOC_NO and
        // FROM_DOC_SER let a bill record the document it was built from.
        database.execSQL("CREATE TABLE BILLS_MST (BILL_TYPE INTEGER  NOT NULL,BILL_DOC_TYPE INTEGER NOT NULL,BILL_NO INTEGER NOT NULL ,BILL_SER TEXT NOT NULL primary key,SI_TYPE INTEGER,BILL_DATE TEXT NOT NULL,BILL_CURRENCY TEXT NOT NULL"
                + ",BILL_RATE REAL ,C_CODE TEXT NOT NULL,C_NAME TEXT,DISC_AMT REAL,DISC_AMT_MST REAL,DISC_AMT_DTL REAL,BILL_AMT REAL,W_CODE INTEGER,CASH_NO INTEGER,R_CODE INTEGER,"
                + "REP_CODE TEXT NOT NULL,A_DESC TEXT,COMM_PER REAL,COL_NO INTEGER,VAT_AMT REAL,CC_CODE TEXT,BILL_DUE_DATE TEXT,DRIVER_NO INTEGER,MOBILE_NO INTEGER"
                + ",POSTED INTEGER default 0,EXPORT INTEGER default 0,PR_CNT INTEGER default 0,BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL"
                + ",BRN_CMP INTEGER NOT NULL,UP_CNT INTEGER default 0, UP_DATE TEXT,FROM_DOC_NO TEXT,FROM_DOC_SER TEXT"
                + ",VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0',VER_NO TEXT default '0',CNCL_FLG INTEGER default 0)");

        database.execSQL("DROP TABLE IF EXISTS BILLS_DTL");
        // Bill lines reference BILLS_MST by BILL_SER. BATCH_NO defaults to '0' here as in
        // REPRS_STORAGE, so lines without a batch match stock rows inserted with the default.
        database.execSQL("CREATE TABLE BILLS_DTL ( BILL_TYPE INTEGER NOT NULL,BILL_DOC_TYPE INTEGER NOT NULL,BILL_NO INTEGER NOT NULL,BILL_SER TEXT NOT NULL,SI_TYPE INTEGER"
                + ",I_CODE TEXT NOT NULL,I_QTY REAL,P_SIZE INTEGER,P_QTY REAL,I_PRICE REAL,I_PRICE_VAT TEXT default '0',W_CODE INTEGER,ITM_UNT TEXT,"
                + "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT default '0'"
                + ",FREE_QTY REAL,DIS_PER REAL,DIS_AMT REAL,RCRD_NO INTEGER,BARCODE TEXT,DIS_AMT_DTL REAL,DISC_AMT_MST REAL"
                + ",VAT_AMT REAL,VAT_PER REAL,CC_CODE TEXT,PRICE_LVL_NO INTEGER"
                + ",I_AMT REAL,I_FREE_PER REAL,FROM_DOC_NO TEXT,FROM_DOC_SER TEXT,FROM_RCRD_NO INTEGER,STK_COST TEXT,DOC_SEQUENCE_SI TEXT,POSTED INTEGER default 0,SERVICE_ITEM INTEGER default 0,VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'"
                + ",VER_NO TEXT default '0'"
                + ",FOREIGN KEY(BILL_SER) REFERENCES BILLS_MST(BILL_SER))");

        database.execSQL("DROP TABLE IF EXISTS INV_CUST_MST");
        // Inventory headers are keyed on Inv_No, not Inv_Ser, and INV_CUST_DTL references that
        // number.
        database.execSQL("CREATE TABLE INV_CUST_MST (Inv_No INTEGER NOT NULL,Inv_Ser TEXT NOT NULL,Inv_date TEXT NOT NULL"
                + ",c_code TEXT NOT NULL,c_name TEXT,rep_code TEXT NOT NULL,Inv_desc TEXT,f_time DATETIME"
                + ",t_time DATETIME,posted INT DEFAULT 0,VER_NO TEXT default '0' ,primary key(Inv_No))");
        // INV_CUST_DTL declares no primary key, so repeated lines for the same inventory and item
        // are accepted. I_DSC defaults to ''.
        database.execSQL("DROP TABLE IF EXISTS INV_CUST_DTL");
        database.execSQL("CREATE TABLE INV_CUST_DTL (Inv_No INTEGER NOT NULL,Inv_Ser TEXT NOT NULL,Inv_date TEXT NOT NULL,I_CODE TEXT NOT NULL"
                + ",ITM_UNT TEXT NOT NULL,I_QTY REAL,P_SIZE INTEGER,P_QTY REAL,RCRD_NO INTEGER,BARCODE TEXT,ITEM_DESC TEXT,"
                + "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,I_DSC TEXT default '',VER_NO TEXT default '0'"
                + ",FOREIGN KEY(Inv_No) REFERENCES INV_CUST_MST(Inv_No))");
        // REP_INV has no key either, and POSTED starts at 0 for each row.
        database.execSQL("DROP TABLE IF EXISTS REP_INV");
        database.execSQL("CREATE TABLE REP_INV (INV_TYPE INTEGER,I_CODE TEXT,ITM_UNT TEXT,AVL_QTY REAL"
                + ",INV_QTY REAL,P_SIZE INTEGER,P_QTY REAL,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT"
                + ",RECNO INTEGER,POSTED INTEGER default 0,VER_NO TEXT default '0')");

        database.execSQL("DROP TABLE IF EXISTS VOUCHER");
        // VOUCHER_SER is the only key. CASH_BANK_NO holds either a cash box or a bank number, with
        // VOUCHER_PAY_TYPE (NOT NULL) set beside it on every row.
        database.execSQL("CREATE TABLE VOUCHER (VOUCHER_TYPE INTEGER NOT NULL,VOUCHER_PAY_TYPE INTEGER  NOT NULL,VOUCHER_NO INTEGER  NOT NULL"
                + ",VOUCHER_SER TEXT  NOT NULL PRIMARY KEY,V_TYPE_NO INTEGER,CASH_BANK_NO INTEGER ,CASH_BANK_SR INTEGER,A_CY TEXT NOT NULL,EX_RATE REAL,"
                + "VOUCHER_DATE TEXT NOT NULL,CASH_AMT REAL,CASH_AMTF REAL,C_CODE TEXT NOT NULL,A_CODE TEXT,CHEQUE_NO INTEGER,VALUE_DATE TEXT,"
                + " A_DESC TEXT,COMM_PER REAL DEFAULT 0,CC_CODE TEXT ,COL_NO INTEGER,REP_CODE TEXT NOT NULL,CHEQUE_POST INTEGER"
                + ",POSTED INTEGER DEFAULT 0,PR_CNT INTEGER DEFAULT 0,BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL"
                + ",BRN_CMP INTEGER NOT NULL,UP_CNT INTEGER default 0, UP_DATE TEXT,VER_NO TEXT default '0',CNCL_FLG INTEGER default 0"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS VIST_MST");
        // A visit is identified by visit number and customer together. VIST_DTL uses the same pair
        // as a composite foreign key.
        database.execSQL("CREATE TABLE VIST_MST (VIST_NO INTEGER NOT NULL,C_CODE TEXT NOT NULL,AR_TIME DATETIME"
                + ",LV_TIME DATETIME,SPND_TIME TEXT,VIST_TYPE INTEGER,VIST_RESON_CANCEL TEXT,POSTED INTEGER default 0,VIST_CLSD INTEGER default 0"
                + ",BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL,BRN_CMP INTEGER NOT NULL"
                + ",VER_NO TEXT default '0',PRIMARY KEY(VIST_NO,C_CODE)"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS VIST_DTL");
        // Each process row ties a visit to a document through DOC_TYPE, DOC_NO and DOC_SER, all
        // NOT NULL, so a detail row cannot be stored without its document.
        database.execSQL("CREATE TABLE VIST_DTL (VIST_NO INTEGER NOT NULL,C_CODE TEXT NOT NULL,PROCESS_NO INTEGER NOT NULL,PROCESS_DATE DATETIME NOT NULL"
                + ",DOC_TYPE INTEGER NOT NULL,DOC_NO INTEGER NOT NULL,POSTED INTEGER default 0"
                + ",DOC_SER TEXT NOT NULL,VER_NO TEXT default '0'"
                + ",FOREIGN KEY(VIST_NO,C_CODE) REFERENCES VIST_MST(VIST_NO,C_CODE)"
                + ")");
        // BRANCH is keyed on BRN_NO as an INTEGER, unlike BRNCHUSERPRIV further down, which keys
        // BRN_NO as TEXT.
        database.execSQL("DROP TABLE IF EXISTS BRANCH");
        database.execSQL("CREATE TABLE BRANCH (BRN_NO INTEGER,CMP_LNAME TEXT,CMP_FNAME TEXT"
                + ",BRN_LNAME TEXT,BRN_FNAME TEXT,BRN_LADD TEXT,BRN_FADD TEXT,BRN_LTELE TEXT,BRN_FTELE TEXT"
                + ",BRN_LFAX TEXT,BRN_FFAX TEXT,BRN_LBOX TEXT,BRN_FBOX TEXT,BRN_TAX_CODE TEXT"
                + ",VER_NO TEXT default '0',primary key(BRN_NO)"
                + ")");
        // DOC_TYPES is keyed on DOC_TYPE plus TYP_NO, so each document type can hold several
        // numbered variants, each with its TYP_L_NM and TYP_F_NM names.
        database.execSQL("DROP TABLE IF EXISTS DOC_TYPES");
        database.execSQL("CREATE TABLE DOC_TYPES (DOC_TYPE INTEGER,TYP_NO INTEGER,TYP_L_NM TEXT"
                + ",TYP_F_NM TEXT"
                + ",VER_NO TEXT default '0',PRIMARY KEY(DOC_TYPE,TYP_NO)"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS CUSTOMER_EX_RATE");
        // Balances are held for each customer and currency pair. The key forbids two rate rows for
        // the same customer and currency.
        database.execSQL("CREATE TABLE CUSTOMER_EX_RATE (C_CODE TEXT,CUR_CODE TEXT "
                + ", CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT,"
                + "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL,GL_BALANCE DOUBLE"
                + ",UNPOSTED_TRASNS_BALANCE DOUBLE,DUE_CHEQUE_BALANCE DOUBLE,VER_NO TEXT default '0',PRIMARY KEY(C_CODE,CUR_CODE));");
        database.execSQL("DROP TABLE IF EXISTS TempAvlQty");
        // TempAvlQty has no key and is dropped with everything else, so its rows last only until
        // the next call of this method.
        database.execSQL("CREATE TABLE TempAvlQty (I_Code TEXT,Avl_Qty REAL,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,W_CODE BIGINT,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS DOC_DETAILS ");
        database.execSQL("CREATE TABLE DOC_DETAILS  (LANG_NO INTEGER,LABEL_NO INTEGER,"
                + "CAPTION_DET TEXT,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS TABSYSDATE ");
        // TABSYSDATE is keyed on ID, which allows one row per ID. SYS_DATE must be given on every
        // insert.
        database.execSQL("CREATE TABLE TABSYSDATE  (ID INTEGER PRIMARY KEY,SYS_DATE TEXT NOT NULL ,VER_NO TEXT default '0'"
                + ")");
        // The discount and free-quantity rule tables have no key, so every rule row inserted is
        // kept, including overlapping ones.
        database.execSQL("DROP TABLE IF EXISTS SALES_DISCOUNT ");
        database.execSQL("CREATE TABLE SALES_DISCOUNT  (REP_CODE TEXT,SALES_DISC_WCODE INTEGER,SALES_DISC_TYPE INTEGER,I_CODE TEXT,"
                + "ITM_UNT TEXT,F_DATE DATE,T_DATE DATE"
                + ",G_CODE TEXT,C_CODE TEXT,C_CLASS INTEGER,BILL_DOC_TYPE INTEGER,F_QTY REAL,T_QTY REAL"
                + ",BATCH_NO TEXT,BRN_NO INTEGER,W_CODE INTEGER,WHG_CODE INTEGER,"
                + "DISC_TYP_0PER_1AMT REAL,DISC_PER REAL,DISC_AMT REAL,DISC_AMT_CURRENCY TEXT,DISC_AMT_CURR_RATE REAL,LEV_NO INTEGER"
                + ",MAX_BILL_DISC_PER REAL,MAX_BILL_ITM_DISC_PER REAL,ALLW_MOD_ITM_HAVE_DISC_IN_BILL INTEGER,ALLOW_MOD_ITM_NOT_HAVE_DISC INTEGER"
                + ",ALLOW_UPD_DISC_RTBILL INTEGER,SALES_DISC_PERIODIC INTEGER,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS SALES_FREE_QTY ");
        database.execSQL("CREATE TABLE SALES_FREE_QTY  (REP_CODE TEXT,SALES_FREE_QTY_WCODE INTEGER,SALES_FREE_QTY_TYPE INTEGER"
                + ",SALES_FREE_QTY_PERIODIC INTEGER,I_CODE TEXT,"
                + "ITM_UNT TEXT,F_DATE DATE,T_DATE DATE"
                + ",G_CODE TEXT,C_CODE TEXT,C_CLASS INTEGER,BILL_DOC_TYPE INTEGER,F_QTY REAL,T_QTY REAL,LOW_QTY REAL"
                + ",W_CODE INTEGER,WHG_CODE INTEGER,FQ_TYP_0PER_1QTY_2DUBLCT REAL"
                + ",FREEQTY_PER REAL,FREEQTY_QTY REAL,FREEQTY_DUBLCT REAL,LEV_NO INTEGER"
                + ",ALLOW_BILL_FQTY_ONLY INTEGER,ALLOW_UPDATE_FREE_QTY INTEGER,VER_NO TEXT default '0'"
                + ")");
        // SCAN_CUST_GPS has no key, and POSTED starts at 0 for each scanned point.
        database.execSQL("DROP TABLE IF EXISTS SCAN_CUST_GPS");
        database.execSQL("CREATE TABLE SCAN_CUST_GPS (REP_CODE TEXT,ID INTEGER, POINT_ID TEXT,POINT_DESC TEXT"
                + ",POINT_GPS_LAT TEXT,POINT_GPS_LONG TEXT,POINT_SCAN_DATE TEXT,POSTED INTEGER default 0,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS TRANS_SEQ");
        database.execSQL("CREATE TABLE TRANS_SEQ (DOC_TYP INTEGER,DOC_NO INTEGER, BRN_NO INTEGER"
                + ",BILL_DOC_TYPE INTEGER,TYP_NO INTEGER,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS CUST_CRDT_PRD");
        // Credit data is keyed on customer and currency, matching CUSTOMER_EX_RATE.
        database.execSQL("CREATE TABLE CUST_CRDT_PRD (C_CODE TEXT,A_CY TEXT, CHECK_CREDIT_PERIOD INTEGER,CR_LIMIT TEXT"
                + ",BAL_AMT TEXT,V_MIN_IDATE DATE,CRDT_PRD INTEGER,F_ACTVDATE DATE,T_ACTV_DATE DATE,AR_ALLOW_SALES_PRV_DR INTEGER"
                + ",MAX_BILL_DISC_PER  INTEGER,MAX_BILL_ITM_DISC_PER INTEGER,PAID_INSTLLMNT_MAN TEXT,VER_NO TEXT default '0',PRIMARY KEY(C_CODE,A_CY)"

                + ")");
        // This is the same GEO_LOCATIONS layout that UpdateTables rebuilds, with no key.
        database.execSQL("DROP TABLE IF EXISTS GEO_LOCATIONS");
        database.execSQL("CREATE TABLE GEO_LOCATIONS (CNTRY_NO INTEGER,PROV_NO INTEGER"
                + ", CITY_NO INTEGER,ROUTE_NO INTEGER, R_CODE INTEGER,A_NAME TEXT,E_NAME TEXT"
                + ",TYP INTEGER,VER_NO TEXT default '0'"
                + ")");
        database.execSQL("DROP TABLE IF EXISTS CUST_TRGT");
        // Target customers get their own AUTOINCREMENT Id and carry no C_CODE, so they are stored
        // apart from CUSTOMERS.
        database.execSQL("CREATE TABLE CUST_TRGT (Id integer primary key autoincrement,C_L_NM TEXT,C_F_NM TEXT, C_ADDRESS TEXT,CNTRY_NO INTEGER,"
                + "PROV_NO INTEGER,CITY_NO INTEGER,R_CODE INTEGER,"
                + "LATITUDE TEXT,LONGITUDE TEXT,C_PHONE TEXT,C_FAX TEXT,C_BOX TEXT,C_PERSON TEXT,C_E_MAIL TEXT,C_WEB_SITE TEXT,C_MOBILE TEXT,RSPNS_PRSN TEXT,"
                + "RSPNS_PRSN_PHONE TEXT,RSPNS_PRSN_FAX TEXT,RSPNS_PRSN_BOX TEXT,RSPNS_PRSN_E_MAIL TEXT,"
                + "RSPNS_JOB TEXT,POSTED INTEGER default 0,VER_NO TEXT default '0'"
                + ")");
        // InsertCustomerToRepPlanMst adds rows here that give only PLN_DATE, after checking that
        // no row with that date exists yet.
        database.execSQL("DROP TABLE IF EXISTS REP_PLAN_MST");
        database.execSQL("CREATE TABLE REP_PLAN_MST (PLN_NO INTEGER ,PLN_DATE TEXT NOT NULL"
                + ",POSTED INTEGER default 0"
                + ",VER_NO TEXT default '0',primary key(PLN_NO,PLN_DATE));");
        database.execSQL("DROP TABLE IF EXISTS REP_PLAN_DTL");
        // A customer appears at most once in a rep plan because of the PLN_NO, C_CODE key. Every
        // activity flag starts at 0.
        database.execSQL("CREATE TABLE REP_PLAN_DTL (PLN_NO INTEGER ,C_CODE TEXT ,R_CODE INTEGER"
                + ",ROUTE_NO INTEGER,SORTINROUTE INTEGER"
                + ",SALE_FLG INTEGER default 0,RT_SALE_FLG INTEGER default 0"
                + ",COLCT_FLG INTEGER default 0,ORDER_FLG INTEGER default 0"
                + ",QOUT_FLG INTEGER default 0"
                + ",INV_FLG INTEGER default 0"
                + ",VER_NO TEXT default '0',primary key(PLN_NO,C_CODE));");
        // WAREHOUSE is keyed on W_CODE, the warehouse number that the stock and document tables
        // carry.
        database.execSQL("DROP TABLE IF EXISTS WAREHOUSE");
        database.execSQL("CREATE TABLE WAREHOUSE (W_CODE INTEGER "
                + ",W_NAME TEXT "
                + ",W_E_NAME TEXT"
                + ",VER_NO TEXT default '0',PRIMARY KEY(W_CODE)"
                +");");
        // Transfer request headers are keyed on DOC_NO, and UpdatePostedDetails marks
        // RQ_TRNSFR_DTL lines posted through that number.
        database.execSQL("DROP TABLE IF EXISTS RQ_TRNSFR_MST");
        database.execSQL("CREATE TABLE RQ_TRNSFR_MST (DOC_NO INTEGER "
                + ",TYP_NO INTEGER"
                + ",F_W_CODE INTEGER"
                + ",DOC_DSC TEXT"
                + ",POSTED INTEGER default 0"
                + ",VER_NO TEXT default '0',primary key(DOC_NO)"
                +")");
        database.execSQL("DROP TABLE IF EXISTS RQ_TRNSFR_DTL");
        // A transfer request holds one line per item and unit, so the same item and unit with
        // different batches cannot sit in one document.
        database.execSQL("CREATE TABLE RQ_TRNSFR_DTL (DOC_NO INTEGER"
                + ",I_CODE TEXT"
                + ",ITM_UNT TEXT"
                + ",I_QTY REAL"
                + ",F_W_CODE INTEGER"
                + ",EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,BARCODE TEXT"
                + ",RCRD_NO INTEGER"
                + ",POSTED INTEGER default 0"
                + ",VER_NO TEXT default '0',PRIMARY KEY(DOC_NO,I_CODE,ITM_UNT)"
                +")");



        database.execSQL("DROP TABLE IF EXISTS APP_SETTINGS");
      // One-row style settings table whose defaults give a fresh install usable print values.
      // BODY_FNT_SIZE and HDR_FTR_FNT_SIZE have no declared type, so SQLite stores whatever value
      // type is inserted.
      database.execSQL("CREATE TABLE APP_SETTINGS (SHW_PDF_EXTERNAL INTEGER default 0,SHW_HEADR INTEGER default 1,SHW_HDR_COL_BACK_COLR INTEGER default 1,COPY_COUNT INTEGER default 0"
                + ",SHW_BILL_AMT INTEGER default 0,SHW_TOT_ITM_DISC INTEGER default 0"
                + ",SHW_BILL_DISC INTEGER default 0,SHW_TOT_TAX_AMT INTEGER default 0,SHW_CHARGES INTEGER default 0,PAPR_HGT INTEGER default 595,"
                + "PAPR_WIDTH INTEGER default 842,MRGN_TOP INTEGER default 1,MRGN_RGHT INTEGER default 10,MRGN_LEFT INTEGER default 10,"
                + "SERVER_URL TEXT,PRINTER_NAME TEXT,PRINTER_ADDRESS TEXT"
                 + ",SHW_SIGN INTEGER default 0"
        + ",USE_CSTM_ROW_NO INTEGER default 0,ROWS_PER_PAGE INTEGER default 0,BODY_FNT_SIZE default 7"
                + ",HDR_FTR_FNT_SIZE default 9,SHW_ITM_FREE INTEGER default 0"
                + ",SHW_ITM_VAT INTEGER default 0,SHW_TAX_NO INTEGER default 1,SHW_ITM_DISC INTEGER default 0"
                + ",VER_NO TEXT default '0');");
        database.execSQL("DROP TABLE IF EXISTS VST_FAIL_REASON");
        database.execSQL("CREATE TABLE VST_FAIL_REASON (RESON_TYP INTEGER,RESON_L_DSC TEXT"
                + ",RESON_F_DSC TEXT,VER_NO TEXT default '0' ,PRIMARY KEY(RESON_TYP)"
                + ")");
        // TRANSFER_LOG has no key. InsertTransferLog keeps one row per OP_TYP by updating whenever
        // a row for that type already exists.
        database.execSQL("DROP TABLE IF EXISTS TRANSFER_LOG");
        database.execSQL("CREATE TABLE TRANSFER_LOG (OP_TYP INTEGER "
                + ",OP_NAME TEXT,CNT INTEGER"
                + ", LOG_DATE TEXT "
                + ",ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')");
        database.execSQL("DROP TABLE IF EXISTS BRNCHUSERPRIV ");
        // Holds only the branch numbers the user may use. BRN_NO is TEXT here, while other tables
        // store it as INTEGER.
        database.execSQL("CREATE TABLE BRNCHUSERPRIV  (BRN_NO TEXT PRIMARY KEY)"
                );



        database.execSQL("DROP TABLE IF EXISTS PRICE_LVLS");
        database.execSQL("CREATE TABLE PRICE_LVLS ( LEV_NO INTEGER  , LEV_A_NAME TEXT, LEV_E_NAME TEXT, A_CY TEXT," +
                " CUR_RATE TEXT, MAX_LVL TEXT, MIN_LVL TEXT," +
                " DEFLT_LVL TEXT, PRIC_BY_CSTMR TEXT, BILL_DOC_TYPE TEXT, W_CODE TEXT, BRN_NO TEXT," +
                " PRICE_TYPE TEXT, ALLOW_MOD_PRICE TEXT," +
                " MUST_NOT_HIGHR_THN_HPRICE TEXT, MUST_NOT_LESS_THN_LPRICE TEXT,VER_NO TEXT default '0'); ," +
                " primary key (LEV_NO));");
        database.execSQL("DROP TABLE IF EXISTS ITM_PRICE_LVLS");
        database.execSQL("CREATE TABLE ITM_PRICE_LVLS (LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT," +
                " P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT," +
                " A_CY TEXT, CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT," +
                " IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT,VER_NO TEXT default '0');");


        database.execSQL("DROP TABLE IF EXISTS FORMS_PRIVILEGE");
        // One privilege row per form. Every permission flag defaults to 0, so a form row inserted
        // without flags grants nothing.
        database.execSQL("CREATE TABLE FORMS_PRIVILEGE (FORM_NO INTEGER PRIMARY KEY"
                + ",AD_FLAG INTEGER default 0, DEL_FLAG INTEGER default 0 ,MOD_FLAG INTEGER default 0"
                + ",VIEW_FLAG INTEGER default 0,PRINT_FLAG INTEGER default 0,VER_NO TEXT default '0'"
                + ")");

        // Every SALES_CHARGES column is TEXT. This is why getSalesCharges reads them as strings
        // and getOthersAmt compares AMT_TYPE, SC_TYPE and USE_VAT as text and parses the amounts
        // with Double.parseDouble.
        database.execSQL("DROP TABLE IF EXISTS SALES_CHARGES");
        database.execSQL("CREATE TABLE SALES_CHARGES (SC_NO TEXT ,SC_NAME TEXT , A_CODE TEXT "
                + ",A_CY TEXT,AC_RATE TEXT,AMT_TYPE TEXT,SC_TYPE TEXT,AMT TEXT"
                + ",FILL_AUTO TEXT,CALC_TYPE TEXT,INV_ITEM TEXT,SC_QTY_TYPE TEXT"
                + ",SC_RET_WITHOUT_BILLNO TEXT,ADD_TO_BILL_DISC TEXT,BILL_DOC_TYPE TEXT"
                + ",AMT_TYP_VAL TEXT,USE_VAT TEXT,VAT_PER TEXT"
                + ",VER_NO TEXT default '0' ,PRIMARY KEY (SC_NO)"
                + ")");

        database.execSQL("DROP TABLE IF EXISTS OTHER_CHARGES");
        // A charge can be applied only once per bill, because of the BILL_SER, SC_NO key.
        database.execSQL("CREATE TABLE OTHER_CHARGES (BILL_TYPE TEXT ,BILL_DOC_TYPE TEXT "
                + ", BILL_NO TEXT ,BILL_SER TEXT,DOC_DATE TEXT NOT NULL,SC_NO TEXT,A_CODE TEXT,A_CY TEXT"
                + ",AC_RATE TEXT,PER TEXT,AMT TEXT,INV_ITEM TEXT,"
                + "RCRD_NO INTEGER,SC_AMT TEXT,SC_A_CY TEXT,SC_AC_RATE TEXT"
                + ",VAT_AMT TEXT,VAT_PER TEXT,POSTED INTEGER default 0"
                + ",VER_NO TEXT default '0' ,PRIMARY KEY (BILL_SER,SC_NO))");
        database.execSQL("DROP TABLE IF EXISTS ITEM_MOVEMENT");
        // EXPIRE_DATE and BATCH_NO are part of this key but have no defaults or NOT NULL. Inserts
        // should pass explicit values so rows compare on them.
        database.execSQL("CREATE TABLE ITEM_MOVEMENT (DOC_TYPE INTEGER "
                + ",BILL_DOC_TYPE INTEGER , DOC_NO INTEGER ,DOC_SER TEXT,I_CODE TEXT"
                + ",ITM_UNT TEXT,I_QTY REAL,P_SIZE REAL,P_QTY REAL,W_CODE INTEGER"
                + ",EXPIRE_DATE TEXT,BATCH_NO TEXT"
                + ",RCRD_NO INTEGER,POSTED INTEGER default 0"
                + ",VER_NO TEXT default '0',CNCL_FLG INTEGER default 0,PRIMARY KEY(DOC_TYPE,BILL_DOC_TYPE,DOC_SER,I_CODE,ITM_UNT,W_CODE,EXPIRE_DATE,BATCH_NO ))");


        database.execSQL("DROP TABLE IF EXISTS TbUpdateDb ");
        // TbUpdateDb is rebuilt empty, so every row it held is gone after this call.
        database.execSQL("CREATE TABLE TbUpdateDb (V3242  INTEGER)"
                );

        database.execSQL(
                "DROP TABLE IF EXISTS NORMAL_PRINTER_SETTINGS");
        // The column definitions are laid out across lines with newline characters, which SQLite
        // treats as whitespace. The NOT NULL columns carry defaults, so an insert that gives only
        // COLUMN_CUSTOM_NAME still succeeds.
        database.execSQL(
                "CREATE TABLE NORMAL_PRINTER_SETTINGS (\n" +
                        "    COLUMN_INDEX        INTEGER NOT NULL\n" +
                        "                               DEFAULT (0),\n" +
                        "    COLUMN_CUSTOM_NAME STRING,\n" +
                        "    COLUMN_VISIBILITY  INTEGER NOT NULL\n" +
                        "                               DEFAULT (1),\n" +
                        "    COLUMN_WIDTH       INTEGER NOT NULL\n" +
                        "                               DEFAULT (0),\n" +
                        "    COLUMN_DFLT_WIDTH  INTEGER NOT NULL\n" +
                        "                               DEFAULT (0) \n" +
                        ");");

        // Default rows are written only after every table exists, since both insert helpers write
        // into tables made above.
        InsertApplicationDefltData();

        // Runs after NORMAL_PRINTER_SETTINGS has been recreated empty, so its defaults are the
        // only rows present.
        InsertNormalPrinterSettingDefltData();


    }


    /**
     * Returns every PLAN_DTL row. The caller owns the cursor and must close it.
     */
    public static Cursor getplandata() {
        return database.rawQuery("select * from PLAN_DTL", null);
    }

    /**
     * The search text is wrapped in % and bound to both placeholders, so "ab" becomes "%ab%" and
     * matches anywhere in C_A_NAME or C_CODE.
     */
    public static Cursor getplandata(String search) {
        String pattern = "%" + search + "%";
        String sql = "select * from PLAN_DTL where upper(C_A_NAME) like ? OR upper(C_CODE) like ?";
        return database.rawQuery(sql, new String[]{pattern, pattern});
    }

    /**
     * Existence test that is true once the query returns any row, so callers such as
     * CheckIfThereAnyOperation select a single column. On an exception the alert is shown and
     * false returned, so a missing table reads as "nothing found".
     */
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
    /**
     * Shows an alert on the shared context c with an "ok" button, so c must be able to host a
     * dialog whenever a helper reports an error.
     */
    public static void ShowMsg(String msg, String Title) {
        alert.showAlertDialog(c,Title, msg, "ok", false);
    }
    /**
     * Counts rows through getCount, which runs the whole query. On an error the alert is shown and
     * 0 returned. UpdateTables reseeds NORMAL_PRINTER_SETTINGS when this returns 0 or less.
     */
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
    /**
     * Returns the first column of the first row as text. No row, or an error after the alert,
     * gives "", while a NULL value comes back as null rather than "".
     */
    public static String GetValueFromSQLight(String sql) {
        String cursorData = "";
        try {

            Cursor cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.moveToFirst()) {
                cursorData = cursor.getString(0);
            }
            if (cursor != null) cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            ShowMsg("Error in LoadData" + e.getMessage(),"GetDataFromSQLight");
        }
        return cursorData;
    }

    /**
     * Returns 0.0 when there is no row or the query fails. A NULL in the first column also reads
     * as 0.0 through getDouble.
     */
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
    /**
     * Reads the value as text and parses it with Integer.parseInt, so a REAL such as 2.0 does not
     * parse. Every failure, including a missing column or a NULL value, shows an alert and returns
     * 0. In UpdateTables this is how a SHW_* flag absent from APP_SETTINGS becomes 0.
     */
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

    /**
     * True only when d1 is strictly before d2, both read as dd-MM-yyyy. Equal dates, a later d1
     * and a parse failure all give false, so callers cannot tell "not earlier" from "unreadable".
     */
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

    /**
     * A 7-character input gets a leading zero, so a one-digit day still lines up with an
     * 8-character pattern such as ddMMyyyy. The parsed date is rendered in requiredFormate; a
     * parse failure shows an alert and returns "". UpdateDocsDate uses this to turn dd/MM/yyyy
     * text into ddMMyyyy.
     */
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

    /**
     * Current local date and time as yyyy-MM-dd HH:mm:ss on a 24-hour clock. insertDetails stamps
     * GPS points with it.
     */
    public static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    //time hour:minute:sec
    public static String geTime() {
        // Current local time only, on a 24-hour clock, with no date part.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    //date year-mont-day
    public static String getDate() {
        // Current local date in the same yyyy-MM-dd form that DateNow produces.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Format is any SimpleDateFormat pattern. An invalid one throws IllegalArgumentException to
     * the caller, since nothing here catches it.
     */
    public static String getDate(String Format) {
        DateFormat dateFormat = new SimpleDateFormat(Format, Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Builds SELECT MAX(fileld) FROM tablename followed by Condi verbatim, so Condi must be empty
     * or a full clause such as "WHERE BRN_NO=1". An empty table gives NULL, which
     * simpleQueryForLong returns as 0, and the long is then narrowed to int.
     */
    public static int getMaxa(String tablename, String fileld, String Condi) {
        String sql = "SELECT MAX(" + fileld + ") FROM " + tablename + " " + Condi;
        SQLiteStatement statement = database.compileStatement(sql);
        return (int) statement.simpleQueryForLong();
    }

    /**
     * Reads Op_Val for Op_Id from OptionsPPC. No row gives 0. A missing table or an unparsable
     * value throws inside, prints the stack trace and also gives 0, so a failure cannot be told
     * apart from a stored 0.
     */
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

    /**
     * Whole days from dtStart to dtEnd: the millisecond difference is divided by 86,400,000 and
     * truncated toward zero. So 36 hours gives 1, and an end before the start gives a negative
     * count. If either string fails to parse, 0 is returned.
     */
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
        if (startDate == null || enDae == null)
            return 0;
        long time = enDae.getTime() - startDate.getTime();
        long day = (time / (24 * 60 * 60 * 1000));
        long years = day / 365;
        long hour = (time / (60 * 60 * 1000));
        long min = (time / (60 * 1000));
        long sec = (time / 1000);
        return (int) day;

    }

    /**
     * Adds counter days through Calendar, so month and year ends roll over and a negative counter
     * moves backwards. The result is rendered in requiredForman, and a parse failure returns "".
     * Inside this method the local Calendar named c hides the shared Context field.
     */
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


    /**
     * Reformats yyyy-MM-dd text as yyyyMMdd. If parsing fails, dateSelected stays null and the
     * final format call throws, so the caller gets an exception rather than a string.
     */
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

    /**
     * Parses the same way as GetDateFormatForSQLServer but renders with the literal midnight
     * suffix. A parse failure again ends in an exception from format.
     */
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

    /**
     * Differs from the method above only by the lowercase first letter of its name and by its
     * input pattern, ddMMyyyy, which is the form UpdateDocsDate writes into the document tables.
     */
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







    /**
     * Text that contains SELECT in any case runs as given. Anything else is taken as a table name,
     * optionally followed by a clause, and prefixed with SELECT * FROM, so "PARAMETERS" runs
     * SELECT * FROM PARAMETERS. Exceptions from rawQuery reach the caller.
     */
    public static Cursor getDetails(String Sql) {
        String sql = "SELECT * FROM " + Sql;
        if (Sql.toUpperCase().contains("SELECT"))
            sql = Sql;
        return database.rawQuery(sql, null);
    }


    /**
     * Primitive counterpart of GetValueRealFromSQLight. It returns 0 when there is no row, on a
     * NULL value, or after the alert on an error.
     */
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
    /**
     * Returns the six plan flags of the customer's PLAN_DTL rows, or null when the query threw.
     * The caller must check for null and close the cursor.
     */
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
    /**
     * Goes through getDetails, which runs the text unchanged because it contains SELECT. On an
     * error the alert is shown and null returned.
     */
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
    /**
     * The columns available depend on whether the APP_SETTINGS rebuild in UpdateTables has run, so
     * callers read them by name. An error gives null after the alert.
     */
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

    /**
     * Default column rows are seeded before reading whenever the table has no COLMN_NAME row, so
     * on first use the caller sees the defaults instead of an empty cursor.
     */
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


    /**
     * Five default rows go in through one multi-row INSERT: ItemNameCol, ItemUnitCol, ItemPriceCol
     * and ItemQtyCol visible, and ItemTotalCol hidden with a 48-column width of 0. The table has
     * no key, and both callers run this only on an empty or freshly created table. Errors are
     * swallowed.
     */
    private static void InsertBLUETOOTH_RPTDefltData() {
        try {
            String sql = "INSERT INTO BLUETOOTH_RPT_COLUMN_SETTINGS(COLMN_NAME,COLMN_WIDTH,COLMN48_WIDTH,COLMN_DFLT_WIDTH,COLMN48_DFLT_WIDTH,VISIBLE) VALUES('ItemNameCol'  ,30,34,30,34,1),('ItemUnitCol'  ,17,23,17,23,1),('ItemPriceCol' ,15,23,15,23,1),('ItemQtyCol'   ,13,20,13,20,1),('ItemTotalCol' ,25,0,25,0,0);";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeInsert();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Seeds COLUMN_INDEX 0 to 11 with each width equal to its default width. Columns 0 to 3 and 5
     * are seeded visible, while 4 and 6 to 11 take their visibility from the SHW_* statics
     * concatenated into the text. Errors are swallowed, so a failed seed leaves the table as it
     * was.
     */
    private static void InsertNormalPrinterSettingDefltData() {
        try {


            String sql = "INSERT INTO NORMAL_PRINTER_SETTINGS(COLUMN_INDEX,COLUMN_CUSTOM_NAME,COLUMN_VISIBILITY,COLUMN_WIDTH,COLUMN_DFLT_WIDTH) VALUES(0, '',1,15,15 ),(1, '' ,1,15,15  ),(2, '' ,1,8,8 ),(3, '',1,8,8 ),(4, '' ,"+SHW_FREE+",8,8 ),(5, '' ,1,10,10 ),(6, '',"+SHW_TAX+",8,8 ),(7, '',"+SHW_DISC+",8,8 ),(8, '' ,"+SHW_TOTAL+",12,12 ),(9, '',"+SHW_EXP_DATE+",12,12 ),(10 ,'',"+SHW_BATCH_NO+",10,10 ),(11,'',"+SHW_BARCODE+",10,10 );";
            SQLiteStatement statement = database.compileStatement(sql);
            statement.executeInsert();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The same six flags as getCustomerPlan, but for every plan row, read through getDetails.
     */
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









    /**
     * Rows are sorted by OP_TYPE only; within one type they come back in whatever order SQLite
     * produces.
     */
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
    /**
     * DOC_SER is bound and OP_TYPE is concatenated as a number. Both are needed because the detail
     * view holds lines of every document kind, each marked by its OP_TYPE.
     */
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


    /**
     * Contidtion is appended after WHERE and must be a complete condition, such as "OP_TYPE=1 AND
     * POSTED=0". The text contains SELECT, so getDetails runs it unchanged.
     */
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
    /**
     * Returns only closed visits, those with VIST_CLSD 1, in order of arrival time.
     */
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
    /**
     * VisitNo goes into the SQL without quotes, so it must be a number. Every process line with
     * that visit number is returned, whatever its customer.
     */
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

    /**
     * Condtion follows "VIST_CLSD = 1 " directly, so it must begin with AND or OR, such as " AND
     * POSTED=0". An empty string returns every closed visit.
     */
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
    /**
     * Maps visit codes 20, 21, 15, 16, 27, 22 and 28 to OP_TYPE 1 to 7, each with a localized name
     * taken from c. Any other code returns the VistDocInfo as its constructor left it.
     */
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

    /**
     * Uses the same OP_TYPE numbering as REPORT_ANALATYICAL, passed as text. An unknown value
     * returns the literal "0" rather than a name.
     */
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
    /**
     * Names the DOC_TYP codes of V_ALL_DOCS_MATCH with the same strings GetDocTypeName uses:
     * DOC_TYP 1, 2, 3, 4, 0 and 9 give the names of OP_TYPE 3, 4, 1, 2, 6 and 7. An unknown code
     * gives "".
     */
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
    /**
     * The text depends only on TranferFlag: 1 gives the transferred string and 0 the untransferred
     * one, as long as MatchingFlag is 0 or 1. Any other value of either flag falls through to "".
     */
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
	/**
	 * print48_mode chooses whether COLMN48_WIDTH or COLMN_WIDTH is written, and VISIBLE becomes 1
	 * or 0 from isVisible. Each model updates its row one statement at a time with no transaction,
	 * so a failure leaves earlier rows changed and returns false.
	 */
	public static boolean UpdateBluetoothRptColumnSettings(List<BluetoothRptModel> rptModels ,boolean print48_mode)
	{
		try
		{
			String    wColmns="COLMN_WIDTH";
			if (print48_mode)
				wColmns="COLMN48_WIDTH";
			
			for(int i=0;i<rptModels.size();i++)
			{
				int  CH_VISIBLE=0;
				if (rptModels.get(i).getIsVisible())
					CH_VISIBLE=1;
				
				String  rpt_sql="";
				// Width and flag are concatenated as numbers, while the column name is bound. A
				// model whose name matches no row updates nothing.
				rpt_sql="UPDATE BLUETOOTH_RPT_COLUMN_SETTINGS  SET  "+wColmns+" =  "+rptModels.get(i).getColumnWidth()+ ", VISIBLE= "+CH_VISIBLE+ " where COLMN_NAME =?" ;
				database.execSQL(rpt_sql, new Object[]{rptModels.get(i).getColumnName()});
			}
			
			return true;
		}catch(Exception err)
		{
			ShowMsg("Error in methode UpdateAppSettings \n" + err.getMessage(),"Update Application settings");
		}	
		return false;
	}
	
	
	/**
	 * Finds the first planned customer whose C_BARCODE matches. Because of the join with PLAN_DTL,
	 * a customer with no plan line is not found. lang "ar" reads C_A_NAME and any other value
	 * C_E_NAME. Returns null when nothing matches, or on an error after the alert.
	 */
	public static Customer  getCustomberByBarCode(String C_BARCODE,String lang)
	{
		
		Customer Cust =null;
		String CUST_NAME="C_E_NAME";
		
		if (lang.equals("ar"))
		{	
			CUST_NAME="C_A_NAME";
		}
		
		
		// ifnull turns a missing phone, person, address or mobile into 0, so the Customer gets "0"
		// rather than null for them. Latitude and longitude are read with getDouble, which gives
		// 0.0 for NULL.
		String Sql="select pl.C_CODE,pl."+CUST_NAME+",pl.plandate,ifnull(c.C_PHONE,0) C_PHONE,ifnull(c.C_PERSON,0) C_PERSON,ifnull(c.C_ADDRESS,0) C_ADDRESS,ifnull(c.C_MOBILE,0) C_MOBILE,c.latitude,c.longitude,c.gps_color,c.VST_OPN_TYP,c.C_BARCODE from plan_dtl pl,customers c on pl.c_code=c.c_code where c.C_BARCODE =?";
		
			
		try
		{
		Cursor cursor = database.rawQuery(Sql, new String[]{C_BARCODE});
		
		Log.d("getCustomberByBarCode: ", Sql);
		String Customer_Name="";
		if( cursor != null  )
		{
			if(cursor.moveToFirst()==true)
			{  
				
				Customer_Name   = cursor.getString(cursor.getColumnIndex(CUST_NAME)) ;
				
				Cust=	new Customer(
						                cursor.getString(cursor.getColumnIndex("C_CODE")) ,
						                Customer_Name,
						                cursor.getDouble(cursor.getColumnIndex("LATITUDE")) ,
						                cursor.getDouble(cursor.getColumnIndex("LONGITUDE")),
						                cursor.getString(cursor.getColumnIndex("GPS_COLOR")) ,
						                cursor.getString(cursor.getColumnIndex("PLANDATE")),
						                cursor.getString(cursor.getColumnIndex("C_ADDRESS")),
						                cursor.getString(cursor.getColumnIndex("C_MOBILE")),
						                cursor.getString(cursor.getColumnIndex("C_PHONE")),
						                cursor.getString(cursor.getColumnIndex("C_PERSON")),
						                cursor.getInt(cursor.getColumnIndex("VST_OPN_TYP")),
						                cursor.getString(cursor.getColumnIndex("C_BARCODE")));
			}
		}
		}catch(Exception err)
		{
			ShowMsg("Error in get customer plan \n" + err.getMessage(),"Get customer plan" );
		}
		
		return Cust; 
	}
	
	/**
	 * Logs one GPS point only when PLAN_MST has a PLAN_SER. The point is stamped with getDateTime
	 * and tied to the first serial returned, and rec_no and Posted take their defaults.
	 * database.insert returns -1 on a failed insert instead of throwing.
	 */
	public static void insertDetails (int rep_code,double lat,double lon) 
	{
		String gpsDate=getDateTime();
		String PLAN_SER =  GetValueFromSQLight("Select PLAN_SER from PLAN_MST");
		
		if (PLAN_SER.toString().trim().length()>0)
		{	
			ContentValues contentValues =null;
			contentValues = new ContentValues();
			contentValues.put("Rep_code",rep_code);
			contentValues.put("latitude",lat);
			contentValues.put("longitude",lon);
			contentValues.put("gps_date",gpsDate);
			contentValues.put("Plan_Ser",PLAN_SER);
		
			try{
			
			database.insert("REP_GPS", null, contentValues);
			}catch (Exception e)
			
			{
				e.printStackTrace();
			}
		}
    
	}  

	/**
	 * Setting POSTED back to 0 marks the customer as changed, so
	 * CheckIfThereAnyOperationNotTransfer reports it as pending. The WHERE uses C_CODE only, so
	 * every CUSTFLLOW row of that customer gets the new coordinates.
	 */
	public static void  UpdateCustomerLocation(String C_CODE,String Latitude,String Longitude)
	{
		
		try{
			String  fld_sql="UPDATE CUSTOMERS SET  POSTED=0,LATITUDE=?,LONGITUDE=? WHERE C_CODE=?";
			database.execSQL(fld_sql, new Object[]{Latitude, Longitude, C_CODE});
			
		}catch(Exception err)
		{
			ShowMsg("Error in methode UpdateCustLocation \n" + err.getMessage(),"Update Customer Location");
		}
	}
	
	/**
	 * Writes every print setting onto all APP_SETTINGS rows in one UPDATE. The ints are
	 * concatenated. PRINTER_WIDTH and PRINTER_HEIGHT are strings placed unquoted into PAPR_WIDTH
	 * and PAPR_HGT, so they must hold numbers; an empty one makes the statement fail and return
	 * false. Only the printer name and address are bound.
	 */
	public static boolean UpdateAppSettings(int  SHW_BILL_AMT,int SHW_TOT_ITM_DISC,int SHW_BILL_DISC,
			int SHW_TOT_TAX_AMT,int SHW_CHARGES, 
			int SHW_HDR_COL_BACK_COLR,int SHW_HEADR,int SHW_SIGN,
			int  USE_CSTM_ROW_NO,int  ROWS_PER_PAGE,int SHW_REP_HDR_BY_LNG,
			int SHW_ITM_FREE,int  SHW_ITM_VAT,int SHW_ITM_DISC,int COPY_COUNT
			,int SHW_TAX_NO,String PRINTER_NAME,String PRINTER_ADDRESS,String PRINTER_WIDTH,String PRINTER_HEIGHT,
			int MRGN_TOP,int MRGN_RGHT,int MRGN_LEFT,
			int  BODY_FNT_SIZE,int  HDR_FTR_FNT_SIZE)
	{
		try
		{
			String  fld_sql="";
			
			fld_sql="UPDATE APP_SETTINGS " +" "+
					" SET"+ " SHW_SIGN="+SHW_SIGN +",SHW_BILL_AMT ="+SHW_BILL_AMT+",USE_CSTM_ROW_NO ="+USE_CSTM_ROW_NO+",ROWS_PER_PAGE ="+ROWS_PER_PAGE+
					",SHW_TOT_ITM_DISC ="+SHW_TOT_ITM_DISC+",SHW_BILL_DISC ="+SHW_BILL_DISC+",SHW_TOT_TAX_AMT ="+SHW_TOT_TAX_AMT+ ",SHW_CHARGES ="+SHW_CHARGES+
					",COPY_COUNT ="+COPY_COUNT+",SHW_HEADR ="+ SHW_HEADR+",PAPR_WIDTH ="+PRINTER_WIDTH+",PAPR_HGT ="+PRINTER_HEIGHT+",MRGN_TOP ="+MRGN_TOP+
					",MRGN_RGHT ="+MRGN_RGHT+",MRGN_LEFT ="+MRGN_LEFT+ 
					",SHW_ITM_VAT ="+SHW_ITM_VAT+",SHW_TAX_NO ="+SHW_TAX_NO+",SHW_ITM_DISC ="+SHW_ITM_DISC
					+",SHW_ITM_FREE ="+SHW_ITM_FREE+",SHW_REP_HDR_BY_LNG ="+SHW_REP_HDR_BY_LNG+
					" ,SHW_HDR_COL_BACK_COLR ="+SHW_HDR_COL_BACK_COLR
					+" ,PRINTER_NAME=?,"+"PRINTER_ADDRESS=?,"+
					"BODY_FNT_SIZE="+BODY_FNT_SIZE+",HDR_FTR_FNT_SIZE="+HDR_FTR_FNT_SIZE;
					database.execSQL(fld_sql, new Object[]{PRINTER_NAME, PRINTER_ADDRESS});
			
			   return true;
		}catch(Exception err)
		{
			ShowMsg("Error in methode UpdateAppSettings \n" + err.getMessage(),"Update Application settings");
		}	
		return false;
	}
	
	/**
	 * Sets SHW_PDF_EXTERNAL to 0 on every row; 0 is the only value this method can write.
	 */
	public static boolean UpdateShowExternalPDF()
	{
		try
		{
			String  fld_sql="";
			
			fld_sql="UPDATE APP_SETTINGS " +" "+" SET SHW_PDF_EXTERNAL = 0";
			database.compileStatement(fld_sql).executeUpdateDelete();
			
				return true;
			
			
		}catch(Exception err)
		{
			ShowMsg("Error in methode UpdateAppSettings \n" + err.getMessage(),"Update Application settings");
		}	
		return false;
	}
	 
	/**
	 * Resets POSTED to 0 like UpdateCustomerLocation, so the edited contact data counts as
	 * untransferred. Every CUSTFLLOW row of the code is updated.
	 */
	public static void UpdateCustomerData(String C_CODE, String C_PHONE, String C_MOBILE, String C_ADDRESS, String C_PERSON )
	{
		
		try{
			String  fld_sql="UPDATE CUSTOMERS SET  POSTED=0,C_ADDRESS=?,C_PHONE=?,C_MOBILE=?,C_PERSON=? where C_CODE=?" ;
			database.execSQL(fld_sql, new Object[]{C_ADDRESS, C_PHONE, C_MOBILE, C_PERSON, C_CODE});
			
		}catch(Exception err)
		{
			ShowMsg("Error in methode UpdateCustLocation \n" + err.getMessage(),"Update Customer Location");
		}
	}
	
	
	
	
	/**
	 * Keeps one log row per OP_TYP. An existing row gets the new date, message and error number,
	 * while OP_NAME, CNT, DOC_NO and DOC_TYPE keep their first values; otherwise a full row is
	 * inserted. Single quotes are removed from ERR_MSG before it is stored, and every error is
	 * swallowed.
	 */
	public static void InsertTransferLog(int OP_TYP,String OP_NAME,String LOG_DATE,String ERR_MSG,int ERR_NO,int CNT,String DOC_NO,int DOC_TYPE)
	{
		try
		{
			String  fld_sql= "SELECT * FROM TRANSFER_LOG WHERE OP_TYP ="+OP_TYP;
						                                                                                                  
			Cursor wcursor = getDetails(fld_sql);
			boolean Is_Record_Exists = false;
			
			if (wcursor.getCount()!=0)
				Is_Record_Exists = true;
		
			if (Is_Record_Exists)
				{
					
				  
					ERR_MSG= ERR_MSG.replace("'","");
					
					
					// The WHERE matches every row with this OP_TYP, and only the date, message and
					// error number are changed.
					fld_sql="UPDATE TRANSFER_LOG SET  LOG_DATE=?,ERR_MSG=?,ERR_NO="+ ERR_NO+" WHERE OP_TYP="+OP_TYP;
					database.execSQL(fld_sql, new Object[]{LOG_DATE, ERR_MSG});
					
				}
			else
			   {
				
				 ERR_MSG= ERR_MSG.replace("'","");
				
				
				
				// OP_TYP, ERR_NO, CNT and DOC_TYPE are concatenated as ints. The four strings are
				// bound in the order OP_NAME, LOG_DATE, ERR_MSG, DOC_NO.
				fld_sql="INSERT INTO  TRANSFER_LOG(OP_TYP,OP_NAME,LOG_DATE,ERR_NO,ERR_MSG,CNT,DOC_NO,DOC_TYPE) values ("+OP_TYP+",?,?,"+ERR_NO +",?,"+CNT +",?,"+DOC_TYPE+")" ;
				database.execSQL(fld_sql, new Object[]{OP_NAME, LOG_DATE, ERR_MSG, DOC_NO});
			   }
		
				
		}catch(Exception err)
		{
		}
		
	}
	
	/**
	 * Walks every TABSYSDATE row and keeps the last SYS_DATE read, so with several rows the last
	 * one in cursor order wins. An empty table gives "".
	 */
	public static String GetSysDate()
	{
		String sys_date = "";
		try
		{
			String  fld_sql= "Select SYS_DATE  from TABSYSDATE " ;
						                                                                                                  
			Cursor wcursor = getDetails(fld_sql);
			
			if( wcursor != null && wcursor.getCount() > 0)
			{
				while(wcursor.moveToNext()) 
				{	
					sys_date = wcursor.getString(wcursor.getColumnIndex("SYS_DATE")) ;
					
				}
			}
			return sys_date;
			
		}catch(Exception err)
		{
			ShowMsg("Error in get sysDate plan \n" + err.getMessage(),"Get System Date");
		}
		
	return sys_date; 
	}
	

	
	/**
	 * True only when no REP_PLAN_MST row had this PLN_DATE and one was inserted; an existing date
	 * or any error gives false. PLN_DATE is quoted into both statements. POSTED takes its default
	 * 0 and PLN_NO is not given.
	 */
	public static boolean InsertCustomerToRepPlanMst(String PLN_DATE)
	{
		
		
		int REP_PLAN_MST_CNT=0;
		
		
		try
		{
			
		String FLD_SQL  = "SELECT * FROM REP_PLAN_MST WHERE PLN_DATE ='" + PLN_DATE + "'";
	
		Cursor cursor = getDetails(FLD_SQL);
		REP_PLAN_MST_CNT = cursor.getCount();
		
		
		if (REP_PLAN_MST_CNT==0)
		{
		    FLD_SQL =" INSERT INTO  REP_PLAN_MST(PLN_DATE) values('" +PLN_DATE+"')";   
			database.compileStatement(FLD_SQL).executeInsert();					     
		   
		   return  true; 
		}
		}catch(Exception err)
		{
		  return  false ;
		}
		
		return false;
	}
	
	/**
	 * A non-empty cursor is returned from inside the loop, already positioned on its first row. An
	 * empty one comes back before its first row, and null only when the query threw.
	 */
	public static Cursor GetCustomerInPlan(int PLN_NO)
	{
		
		Cursor cursor = null;
	
		try
		{
			String  fld_sql= "Select * FROM REP_PLAN_DTL WHERE PLN_NO = " + PLN_NO ;
						                                                                                                  
			cursor = getDetails(fld_sql);
			if( cursor != null && cursor.getCount() > 0)
			{
				while(cursor.moveToNext()) 
				{	
					return cursor;
				}
			}
			
		}catch(Exception err)
		{
			ShowMsg("Error in get Customers  \n" + err.getMessage(),"Get Customers in Plan details");
		}
		
	return cursor; 
	}
	
	/**
	 * Copies the customer's names and R_CODE from CUSTOMERS into a PLAN_DTL line with PLAN_TYP 1,
	 * CUSTFLLOW 1, SORTINROUTE 1 and all six plan flags set to 1. REPCODE is bound as text. An
	 * unknown C_CODE inserts nothing, a customer already planned for PLANDATE hits the C_CODE,
	 * PLANDATE key, and every error is swallowed.
	 */
	public static void InsertCustomerToPlan(String C_CODE,String PLAN_SER,String PLANDATE,int REPCODE)
	{
		try
		{
			String FLD_SQL = " ";
			FLD_SQL = "INSERT INTO  PLAN_DTL("+
			            "PLAN_SER,"+	
			            "PLAN_TYP,"+
			            "REP_CODE,"+
			            "PLANDATE,"+
			            "C_CODE,"+
			            "C_A_NAME,"+
			            "C_E_NAME,"+
			            "CUSTFLLOW,"+
			            "R_CODE,"+
			            "SORTINROUTE,"+
			            "ORDERPLN,"+
			            "QUOTATIONPLN,"+
			            "SALEPLN,"+
			            "RTSALEPLN,"+
			            "COLLPLAN,"+
			            "INVPLAN)"+
			            " SELECT "+
			            " ?"+
			            ","+
			            "1,"+
			            "?,"+
			            "?,"+
			            "C_CODE,"+
			            "C_A_NAME,"+
			            "C_E_NAME,"+
			            "1,"+
			            "R_CODE,"+
			            "1,"+
			            "1,"+
			            "1,"+
			            "1,"+
			            "1,"+
			            "1,"+
			            "1"+
			            " FROM CUSTOMERS WHERE C_CODE=?";
				
				// The four bound values fill the placeholders in order: PLAN_SER, REP_CODE and
				// PLANDATE in the SELECT list, then C_CODE in the WHERE.
				database.execSQL(FLD_SQL, new Object[]{PLAN_SER, String.valueOf(REPCODE), PLANDATE, C_CODE});		
				
				
		}catch(Exception err)
		{
		}	
		
		  
	}
	
	
	
	
	
	
	/**
	 * Inserts one APP_SETTINGS row. SHW_BILL_AMT through SHW_CHARGES, COPY_COUNT and SHW_SIGN get
	 * 1, and the other listed flags get 0, including SHW_HEADR and SHW_HDR_COL_BACK_COLR whose
	 * table defaults are 1. Unnamed columns, such as paper size and margins, take the defaults
	 * declared in CreateTables. ServerUrl is quoted into the text as it stands.
	 */
	public static void InsertApplicationDefltData()
	{
		try
		{
			String FLD_SQL =" ";
			FLD_SQL = "INSERT INTO APP_SETTINGS("+
							"SHW_BILL_AMT,"+
							"SHW_TOT_ITM_DISC,"+
							"SHW_BILL_DISC,"+
							"SHW_TOT_TAX_AMT,"+
							"SHW_CHARGES,"+
							"SHW_PDF_EXTERNAL,"+
							"SHW_HEADR,"+
							"SHW_HDR_COL_BACK_COLR,"+
							"COPY_COUNT,"+
							"SERVER_URL,"+
							"SHW_SIGN,"+	
							"USE_CSTM_ROW_NO,"+
							"ROWS_PER_PAGE,"+
							"SHW_ITM_VAT,"+
							"SHW_ITM_DISC,"+
							"SHW_ITM_FREE)"+
							"VALUES"+
							"("+
							 1				+","+
							 1				+","+
							 1				+","+
							 1				+","+
							 1				+","+
							 0		+","+
							 0				+","+
							 0				+","+
							 1				+","+
							"'"+ ServerUrl+"'"	+","+
							 1				+","+	
							 0				+","+
							 0				+","+
							 0				+","+
							 0				+","+
							 0+")";
					
			
				// On an error the alert is shown, and after CreateTables the table is left with no
				// settings row.
				database.compileStatement(FLD_SQL).executeInsert();		
				
		}catch(Exception err)
		{
			
			ShowMsg("Error in save app settings data \n" + err.getMessage(),"InsertApplicationDefltData");
		}	
	}
	
	/**
	 * ErrNo reports the outcome: 0 found, 1 for no item with that barcode, 10 for a query error
	 * after the alert. When several units share the barcode, the first row SQLite returns is used.
	 */
	public static Items_Info  getItemsInof(String ITM_BRCODE)
	{
		Items_Info items_Info= new Items_Info();
		
		String sqlGetBunder = "Select I_CODE,ITM_UNT,BARCODE from ITEMS_MST where BARCODE=?";
		
		try
		{
			Cursor cursor = database.rawQuery(sqlGetBunder, new String[]{ITM_BRCODE});
			
			   if( cursor != null && cursor.moveToFirst() == true )
			   {
				   items_Info.I_CODE  =	cursor.getString(cursor.getColumnIndex("I_CODE")) ;
				   items_Info.ITM_UNT =	cursor.getString(cursor.getColumnIndex("ITM_UNT")) ;
				   items_Info.BARCODE =	cursor.getString(cursor.getColumnIndex("BARCODE")) ;
				   items_Info.ErrNo=0;
			   }
			   else
			   {
				   items_Info.ErrNo=1;  //not found
			   }
		}catch(Exception err)
		{
			items_Info.ErrNo=10; //In Error
			ShowMsg("Error in get Items Inof \n" + err.getMessage(),"getItemsInof");
		}
		return items_Info;
	}
	
	/**
	 * APP_LANGUAGE 0 selects S.I_NAME and 1 selects S.I_E_NAME from REPRS_STORAGE. Only the first
	 * matching storage row is read, so with several batches, expiries or warehouses the result
	 * shows one of them. ErrNo is 0, 1 or 10 as in getItemsInof.
	 */
	public static Item_Storage  getItemStorage(String I_CODE,int APP_LANGUAGE)
	{
		Item_Storage Storage= new Item_Storage();
		String I_NAME = "";
			
		if (APP_LANGUAGE == 0)
			I_NAME ="S.I_NAME";
		else if (APP_LANGUAGE == 1)
			I_NAME = "S.I_E_NAME";
		
		String sqlGetBunder = "select S.I_CODE,"+I_NAME+" AS I_NAME,I.ITM_UNT,(S.AVL_QTY/I.P_SIZE) MAIN_AVL_QTY,S.AVL_QTY,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE from REPRS_STORAGE S INNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE and (I.SALE_UNIT=1 OR  I.MAIN_UNIT=1) AND S.I_CODE=?";
		try
		{
			Cursor cursor = database.rawQuery(sqlGetBunder, new String[]{I_CODE});
			   if( cursor != null && cursor.moveToFirst() == true )
			   {
				   Storage.I_CODE  =	cursor.getString(cursor.getColumnIndex("I_CODE")) ;
				   Storage.ITM_UNT =	cursor.getString(cursor.getColumnIndex("ITM_UNT")) ;
				   Storage.I_NAME  =	cursor.getString(cursor.getColumnIndex("I_NAME")) ;
				   Storage.BATCH_NO  =	cursor.getString(cursor.getColumnIndex("BATCH_NO")) ;
				   Storage.EXPIRE_DATE  =	cursor.getString(cursor.getColumnIndex("EXPIRE_DATE")) ;
				   Storage.AVL_QTY  =	cursor.getString(cursor.getColumnIndex("AVL_QTY")) ;
				   Storage.ErrNo=0;
			   }
			   else
			   {
				   Storage.ErrNo=1;  //not found
			   }
		}catch(Exception err)
		{
			Storage.ErrNo=10; //In Error
			ShowMsg("Error in get Item Storage \n" + err.getMessage(),"getItemStorage");
		}
		return Storage;
	}
	
	/**
	 * Barcode matches are counted first. More than one narrows the query to the sale or main unit;
	 * none retries with the argument as an I_CODE limited to those units; exactly one keeps the
	 * plain barcode query. BATCH_NO and EXPIRE_DATE are fixed to '0' and '01011900', the defaults
	 * the stock tables use.
	 */
	public static Item_Storage  getItemBarcodeInfo(String ITM_BRCODE,int APP_LANGUAGE)
	{
		Item_Storage items_Barcode= new Item_Storage();
		
        String I_NAME = "";
		
		if (APP_LANGUAGE == 0)
			I_NAME ="I_NAME";
		else if (APP_LANGUAGE == 1)
			I_NAME = "I_E_NAME";
		
		
		String sqlGetBunder = "select I_CODE,"+I_NAME+" I_NAME,ITM_UNT, '0' BATCH_NO, '01011900' EXPIRE_DATE FROM ITEMS_MST WHERE BARCODE=?" ;
		String[] barcodeArgs = new String[]{ITM_BRCODE};
		
		try
		{
			Cursor cursor_Count = database.rawQuery(sqlGetBunder, barcodeArgs);
			// The first cursor is used only for its count; the chosen query is then run again to
			// read the row.
			if(cursor_Count.getCount()>1)
				sqlGetBunder = "select I_CODE,"+I_NAME+" I_NAME,ITM_UNT, '0' BATCH_NO, '01011900' EXPIRE_DATE FROM ITEMS_MST WHERE BARCODE=? AND (MAIN_UNIT=1 OR SALE_UNIT=1)" ;
			else if (cursor_Count.getCount()<=0) // Search with I_CODE
				sqlGetBunder = "select I_CODE,"+I_NAME+" I_NAME,ITM_UNT, '0' BATCH_NO, '01011900' EXPIRE_DATE FROM ITEMS_MST WHERE I_CODE=? AND (MAIN_UNIT=1 OR SALE_UNIT=1)" ;
			
			// One argument array fits all three query texts, because each has a single
			// placeholder.
			Cursor cursor = database.rawQuery(sqlGetBunder, barcodeArgs);
			 
			   if( cursor != null && cursor.moveToFirst() == true )
			   {
				   items_Barcode.I_CODE  =	cursor.getString(cursor.getColumnIndex("I_CODE")) ;
				   items_Barcode.ITM_UNT =	cursor.getString(cursor.getColumnIndex("ITM_UNT")) ;
				   items_Barcode.I_NAME  =	cursor.getString(cursor.getColumnIndex("I_NAME")) ;
				   items_Barcode.BATCH_NO  =cursor.getString(cursor.getColumnIndex("BATCH_NO")) ;
				   items_Barcode.EXPIRE_DATE=cursor.getString(cursor.getColumnIndex("EXPIRE_DATE")) ;
				   items_Barcode.ErrNo=0;
			   }
			   else
			   {
				   items_Barcode.ErrNo=1;  //not found
			   }
		}catch(Exception err)
		{
			items_Barcode.ErrNo=10; //In Error
			ShowMsg("Error in get get Item Barcode Info \n" + err.getMessage(),"getItemBarcodeInfo");
		}
		return items_Barcode;
	}
	
	/**
	 * APP_LANGUAGE 0 reads C_A_NAME and any other value C_E_NAME. When CUSTFLLOW gives several
	 * rows for the code, the first one returned is used.
	 */
	public static String  GetCustName(String C_CODE,int APP_LANGUAGE)
	{
		String C_NAME = "";
		
		if (APP_LANGUAGE == 0)
			C_NAME ="C_A_NAME";
		else
			C_NAME = "C_E_NAME";
		
		String sql = "select "+C_NAME+" from CUSTOMERS where C_CODE = ?";
		try
		{
			Cursor cursor = database.rawQuery(sql, new String[]{C_CODE});
			   if( cursor != null && cursor.moveToFirst() == true )
				   C_NAME =	cursor.getString(0) ;
		}catch(Exception err)
		{
			ShowMsg("Error in get Item Storage \n" + err.getMessage(),"getItemStorage");
		}
		return C_NAME;
	}
	
	
	
	
	
	/**
	 * DOC_SER here is a complete condition such as "BILL_SER= 'x'", not a bare serial. PR_CNT is
	 * incremented on every matching row and then read back, so a document at 2 returns 3. If
	 * nothing matches, GetValueIntFromSQLight returns 0.
	 */
	public static long UpdatePrintCount(String TABLE,String DOC_SER)
	{
		String sql = "UPDATE " + TABLE + " SET PR_CNT=PR_CNT+1 WHERE " + DOC_SER;
		database.compileStatement(sql).executeUpdateDelete();
		sql = "select PR_CNT from " + TABLE + " WHERE " + DOC_SER;
		return GetValueIntFromSQLight(sql);
	}
	
	/**
	 * Joins the seven parts with no separator, so prefix "S", year 1, branch "2", type "3", serial
	 * 4, user 5 and number 6 give "S123456".
	 */
	public static String GetDocSer(String DOC_SER_PERFIX,int YEAR_NO,String BRANCH_CODE,String DOC_TYPE,int DOC_SER,int USER_CODE,int DOC_NO)
	{
		return DOC_SER_PERFIX + YEAR_NO + BRANCH_CODE + DOC_TYPE + DOC_SER + USER_CODE + DOC_NO;
	}
	
	/**
	 * Filters by serial only, so lines of every OP_TYPE with that serial are returned. The caller
	 * closes the cursor, and null means the query threw.
	 */
	public static Cursor  GetReportPrintDetails(String DOC_SER)
	{
		String sql = "";
		Cursor cursor = null;
		try
		{
			sql = "SELECT * FROM REPORT_ANALATYICAL_DTL WHERE DOC_SER = ?";
			cursor = database.rawQuery(sql, new String[]{DOC_SER});
		}catch(Exception err)
		{
			ShowMsg("Error in get REPORT_ANALATYICAL  \n" + err.getMessage(),"Get REPORT ANALATYICAL DATA");
		}
		return cursor;
	}
	
	/**
	 * Header counterpart of GetReportPrintDetails, again filtered by serial alone across all
	 * OP_TYPE values.
	 */
	public static Cursor   GetReportPrintMaster(String DOC_SER)
	{
		String sql = "";
		Cursor cursor = null;
		try
		{
			sql = "SELECT * FROM REPORT_ANALATYICAL WHERE DOC_SER =?";
			cursor = database.rawQuery(sql, new String[]{DOC_SER});
		}catch(Exception err)
		{
			ShowMsg("Error in get REPORT_ANALATYICAL  \n" + err.getMessage(),"Get REPORT ANALATYICAL DATA");
		}
		return cursor;
	}
	

    // Builds the record filter for the report type and updates its print count
    public static long UpdatePrintingInfo(int RepType,String RecNo,String TableName) {
        String Sql = "";
        // The record number is quoted and escaped before being concatenated. String.valueOf turns
        // a null RecNo into the text 'null' rather than failing.
        String QuotedRecNo = DatabaseUtils.sqlEscapeString(String.valueOf(RecNo));
        // Types 1, 2 and 7 all filter on BILL_SER, matching the three bill OP_TYPE codes in
        // REPORT_ANALATYICAL. TableName must be the table that owns the chosen column and PR_CNT.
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
        return UpdatePrintCount(TableName,Sql);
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
    private static boolean AppInstalledOrNot(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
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
            // String.valueOf turns a null value into the text "null", so bindString does not throw
            // on it.
            Stmt.bindString(1, String.valueOf(BILL_SER));
            Stmt.bindString(2, String.valueOf(DOCDATE));
            Stmt.bindString(3, String.valueOf(ListOtherCharges.get(iCount).getA_CODE()));
            Stmt.bindString(4, String.valueOf(ListOtherCharges.get(iCount).getA_CY()));
            Stmt.bindString(5, String.valueOf(ListOtherCharges.get(iCount).getSC_A_CY()));
            // A second charge with the same SC_NO on one BILL_SER violates the table key and
            // throws, which ends the loop at that charge.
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
            // Rows are read in the order SQLite returns them. That order also fixes the RCRD_NO
            // numbering in getOthersAmt.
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
                    // Visibility and widths are read as integers, so a NULL in any of them becomes
                    // 0. A NULL custom name comes back as null.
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
            // Only auto-fill charges that are not inventory items reach this loop, because
            // getSalesCharges filters on INV_ITEM 0 and FILL_AUTO 1.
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
                    // Every row is tagged with the bill currency Cy. The charge's own currency is
                    // kept in SC_A_CY only for fixed amounts, while percentage charges store "".
                    otherCharges.setA_CY(Cy);

                    // conv1 stays 1.0, so multiplying by it leaves the converted amount unchanged.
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
                    // INV_ITEM is copied as text. The filter in getSalesCharges compares the TEXT
                    // column with 0 as '0', so each row carries "0".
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
        // Worked example with SalesAmount 200. A type "1" fixed charge of 10 in the bill currency
        // with VAT_PER "0" stays 10 with no VAT. A type "2" charge of 5 percent with USE_VAT "1"
        // and VAT_PER "15" becomes -10 with VAT -1.5. So SUM_OTHR_AMT is 0, SUM_OTHR_AMT_DISC is
        // -10 and SUM_VAT_AMT_OTHR is -1.5.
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
            // The table is cleared before PLAN_MST is read, so a plan without a usable PLANDATE
            // leaves TABSYSDATE empty.
            database.delete("TABSYSDATE ", null, null);
            PlanDate= GetValueFromSQLight("Select PLANDATE from PLAN_MST");
            if(PlanDate.toString().trim().length()>=8){
                // The row is written as ID 1 with VER_NO 3242, the same single-row form that
                // UpdateTables restores.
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
        // BILL_DATE and BILL_DUE_DATE both receive the same date, so every bill ends up due on its
        // bill date.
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


        // Visit process lines get the date as well, while the visit headers keep their AR_TIME and
        // LV_TIME.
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
