/*
 * Defines the local SQLite schema as static constants and adds a few unrelated static helpers. For
 * most tables there is a name string, a parenthesized column-definition string holding types,
 * keys, defaults and foreign keys, and a String array of column names. Nothing in the class links
 * a table's definition string to its name array, so the two are kept in step by hand and can
 * differ in order or content. The class also holds mutable static coordinates and small utilities:
 * whitespace splitting, a numeric-string test, PNG-to-Base64 encoding, decimal rounding and
 * Arabic-Indic digit conversion. The location-settings check is the one multi-step flow: it opens
 * a Play services client, checks the settings asynchronously, may start a dialog whose result
 * returns to the calling Activity under REQUEST_CHECK_SETTINGS, and disconnects in its callback.
 */
package com.jaldeto.gen;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

// هذه الفئة مسؤولة عن تعريف جداول قواعد البيانات المستخدمة خلال عمل البرنامج

public class PublicVar {
    /**
     * Request code passed to startResolutionForResult in displayLocationSettingsRequest. The
     * Activity given there gets this value, 1, as the requestCode of its activity result when the
     * location dialog closes. Any other request code that Activity uses must differ from 1 to keep
     * the results apart.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Current latitude in a public static field. Like the other three coordinates it starts at
     * 0.0, and nothing in this class assigns or reads it, so its value depends entirely on callers
     * elsewhere.
     */
    public static double CurrLat;
    /**
     * Current longitude, paired with CurrLat. Both are plain doubles, unlike the LATITUDE and
     * LONGITUDE columns below, which are TEXT and need parsing before they can be compared with
     * these.
     */
    public static double CurrLong;
    /**
     * Previous latitude, kept separate from CurrLat. Moving the current value here has to be done
     * explicitly by a caller before CurrLat is overwritten.
     */
    public static double PrevLat;
    /**
     * Previous longitude, the counterpart of PrevLat. The four coordinates are independent statics
     * with no grouping object, so if they are set one at a time a reader can see a latitude from
     * one update and a longitude from another.
     */
    public static double PrevLong;

    //------------------Sizes form For table grid ----------------------------
    public static int grid_data_hight = 70;
    /**
     * Header row height for the table grid, next to grid_data_hight (70). Both are non-final
     * statics, so a change made at run time is seen by every later reader in the process. The unit
     * is whatever the code that uses them applies.
     */
    public static int grid_header_hight = 30;
    //----------------------------------------

    //------------------Tables Names---------------------------------
//1-table USERS
    public static final String Table_USERS = "USERS";
    /**
     * USERS column list, shaped as the column-definition part of a CREATE TABLE statement: it
     * opens with "(" and closes with ");". U_ID is an INTEGER PRIMARY KEY, which SQLite treats as
     * the rowid alias, so each id is a unique integer. PRIV_CASH, PRIV_CRDT and
     * AR_ALLOW_SALES_PRV_DR fall back to 0 when an insert leaves them out. Every other column,
     * VER_NO included, is nullable with no default.
     */
    public static final String Table_USERS_Struct = "(U_ID  INTEGER NOT NULL PRIMARY KEY," +
            "USER_NAME TEXT," +
            "USER_FNAME TEXT," +
            "PASSWORD TEXT," +
            "REP_CODE INTEGER," +
            "GRP_CODE INTEGER," +
            "BANK_NO INTEGER," +
            "CASH_NO INTEGER," +
            "WCODE_KEEPER INTEGER," +
            "W_CODE INTEGER," +
            "CC_CODE TEXT," +
            "POST_CHEQ_TYPE_REC INTEGER," +
            "PJ_NO TEXT," +
            "ACTV_NO TEXT," +
            "BRN_YEAR INTEGER," +
            "BRN_USR INTEGER," +
            "BRN_NO INTEGER," +
            "BRN_CMP INTEGER," +
            "PRIV_CASH INTEGER default 0," +
            "PRIV_CRDT INTEGER default 0," +
            "AR_ALLOW_SALES_PRV_DR INTEGER default 0," +
            "R_PHONE TEXT ," +
            "VER_NO TEXT," +

            "WHG_CODE TEXT" +
            ");";
    /**
     * Holds the same 24 column names as the struct, but in a different order: WHG_CODE sits after
     * W_CODE here and last in the struct. Anything pairing values with these names should
     * therefore match by name, not by position.
     */
    public static final String[] Table_USERS_Fields = {
            "U_ID",
            "USER_NAME",
            "USER_FNAME",
            "PASSWORD",
            "REP_CODE",
            "GRP_CODE",
            "BANK_NO",
            "CASH_NO",
            "WCODE_KEEPER",
            "W_CODE",
            "WHG_CODE",
            "CC_CODE",
            "POST_CHEQ_TYPE_REC",
            "PJ_NO",
            "ACTV_NO",
            "BRN_YEAR",
            "BRN_USR",
            "BRN_NO",
            "BRN_CMP",
            "PRIV_CASH",
            "PRIV_CRDT",
            "AR_ALLOW_SALES_PRV_DR",
            "R_PHONE",
            "VER_NO"};
//    ---------------------------------------------------

    //2-table StorageData
    public static final String Table_REPRS_STORAGE = "REPRS_STORAGE";
    /**
     * Quantity rows keyed by the four columns I_CODE, W_CODE, EXPIRE_DATE and BATCH_NO.
     * EXPIRE_DATE and BATCH_NO are NOT NULL with defaults '01011900' and '0', so a row without
     * expiry or batch still gets a full key. Example: two inserts for item A in warehouse 3 that
     * both omit expiry and batch both become (A, 3, '01011900', '0'), and the second violates the
     * key. GRP_CODE is not part of the key.
     */
    public static final String Table_REPRS_STORAGE_Struct = "(GRP_CODE INTEGER NOT NULL," +
            "I_CODE TEXT NOT NULL," +
            "I_NAME TEXT," +
            "I_E_NAME TEXT," +
            "W_CODE INTEGER NOT NULL," +
            "AVL_QTY REAL," +
            "EXPIRE_DATE TEXT NOT NULL default '01011900'," +
            "BATCH_NO TEXT NOT NULL default '0'," +
            "UPD_QTY REAL default 0," +
            "primary key (I_CODE, W_CODE, EXPIRE_DATE, BATCH_NO));";

    /**
     * Follows the struct column for column, nine names in the same order.
     */
    public static final String[] Table_REPRS_STORAGE_Fields = {
            "GRP_CODE",
            "I_CODE",
            "I_NAME",
            "I_E_NAME",
            "W_CODE",
            "AVL_QTY",
            "EXPIRE_DATE",
            "BATCH_NO",
            "UPD_QTY"};
//    ---------------------------------------------------

    //3-table EX_RATE
    public static final String Table_EX_RATE = "EX_RATE";
    /**
     * One row per CUR_CODE, the declared primary key. Rates and their bounds are REAL. VER_NO
     * defaults to the text '0', the same default most tables in this class give it.
     */
    public static final String Table_EX_RATE_Struct = "(CUR_CODE TEXT PRIMARY KEY, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
            "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL," +
            "VER_NO TEXT default '0'" +
            ");";

    /**
     * Matches the struct in order, ten names.
     */
    public static final String[] Table_EX_RATE_Fields = {
            "CUR_CODE",
            "CUR_NAME",
            "CUR_E_NAME",
            "CUR_RATE",
            "CUR_FRACTION",
            "CUR_E_FRACTION",
            "L_F",
            "MAX_CUR_RATE",
            "MIN_CUR_RATE",
            "VER_NO"};

//    ---------------------------------------------------
    //4-table CUSTOMER_EX_RATE
    public static final String Table_CUSTOMER_EX_RATE = "CUSTOMER_EX_RATE";
    /**
     * The primary key (C_CODE, CUR_CODE) allows one row per customer and currency, so a customer
     * with two currencies has two rows. The three balance columns are declared DOUBLE, which
     * SQLite maps to REAL affinity. VER_NO is the only column with a default.
     */
    public static final String Table_CUSTOMER_EX_RATE_Struct = "(C_CODE TEXT,CUR_CODE TEXT , CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, " +
            "CUR_FRACTION TEXT,CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL," +
            "GL_BALANCE DOUBLE,UNPOSTED_TRASNS_BALANCE DOUBLE,DUE_CHEQUE_BALANCE DOUBLE," +
            "VER_NO TEXT default '0',PRIMARY KEY(C_CODE,CUR_CODE)" +
            ");";

    /**
     * Same fourteen columns as the struct, in the same order.
     */
    public static final String[] Table_CUSTOMER_EX_RATE_Fields = {
            "C_CODE",
            "CUR_CODE",
            "CUR_NAME",
            "CUR_E_NAME",
            "CUR_RATE",
            "CUR_FRACTION",
            "CUR_E_FRACTION",
            "L_F",
            "MAX_CUR_RATE",
            "MIN_CUR_RATE",
            "GL_BALANCE",
            "UNPOSTED_TRASNS_BALANCE",
            "DUE_CHEQUE_BALANCE",
            "VER_NO"};
//    ---------------------------------------------------

    //5-table Customers
    public static final String Table_CUSTOMERS = "CUSTOMERS";
    /**
     * Customer rows keyed by (C_CODE, CUSTFLLOW). Because CUSTFLLOW is NOT NULL and part of the
     * key, the same C_CODE may appear once for each CUSTFLLOW value. LATITUDE and LONGITUDE are
     * TEXT, so they must be converted before numeric use; CheckIsNumber can test such a string
     * first. POSTED, CRDT_SLS_LEV_NO and CSH_SLS_LEV_NO default to 0, and VST_OPN_TYP defaults to
     * -1.
     */
    public static final String Table_CUSTOMERS_Struct = "(REP_CODE TEXT,C_CODE TEXT NOT NULL,C_A_NAME TEXT,C_E_NAME TEXT,C_ADDRESS TEXT,CNTRY_NO INTEGER," +
            "PROV_NO INTEGER,CITY_NO INTEGER,C_CLASS INTEGER,C_PHONE TEXT,C_MOBILE TEXT,R_CODE INTEGER," +
            "C_PERSON TEXT,CUSTFLLOW INTEGER NOT NULL,ROUTE_NO INTEGER,SORTINROUTE INTEGER,LATITUDE TEXT," +
            "LONGITUDE TEXT,GPS_COLOR TEXT,COL_NO INTEGER,A_CODE TEXT,DRIVER_NO INTEGER," +
            "CREDIT_PERIOD INTEGER,CSH_CST INTEGER,POSTED INTEGER default 0," +
            "C_TAX_CODE TEXT,CRDT_SLS_LEV_NO INTEGER default 0,CSH_SLS_LEV_NO INTEGER default 0," +
            "VER_NO TEXT default '0',VST_OPN_TYP INTEGER default -1,C_BARCODE TEXT ," +
            "primary key (C_CODE,CUSTFLLOW));";

    /**
     * Lists the struct's columns in the same order, from REP_CODE through C_BARCODE.
     */
    public static final String[] Table_CUSTOMERS_Fields = {
            "REP_CODE",
            "C_CODE",
            "C_A_NAME",
            "C_E_NAME",
            "C_ADDRESS",
            "CNTRY_NO",
            "PROV_NO",
            "CITY_NO",
            "C_CLASS",
            "C_PHONE",
            "C_MOBILE",
            "R_CODE",
            "C_PERSON",
            "CUSTFLLOW",
            "ROUTE_NO",
            "SORTINROUTE",
            "LATITUDE",
            "LONGITUDE",
            "GPS_COLOR",
            "COL_NO",
            "A_CODE",
            "DRIVER_NO",
            "CREDIT_PERIOD",
            "CSH_CST",
            "POSTED",
            "C_TAX_CODE",
            "CRDT_SLS_LEV_NO",
            "CSH_SLS_LEV_NO",
            "VER_NO",
            "VST_OPN_TYP",
            "C_BARCODE"};
//    ---------------------------------------------------

    //6-table CASHBOX_CURRNCEIS

    public static final String Table_CASHBOX_CURRNCEIS = "CASHBOX_CURRNCEIS";
    /**
     * Currency rows per cash box: the EX_RATE currency columns plus REP_CODE and CASH_NO. No
     * primary key or unique constraint is declared, so inserting the same cash box and currency
     * twice stores two rows instead of replacing the first.
     */
    public static final String Table_CASHBOX_CURRNCEIS_Struct = "(REP_CODE TEXT," +
            "CASH_NO INTEGER," +
            "CUR_CODE TEXT, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
            "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Same twelve names as the struct, in the same order.
     */
    public static final String[] Table_CASHBOX_CURRNCEIS_Fields = {

            "REP_CODE",
            "CASH_NO",
            "CUR_CODE",
            "CUR_NAME",
            "CUR_E_NAME",
            "CUR_RATE",
            "CUR_FRACTION",
            "CUR_E_FRACTION",
            "L_F",
            "MAX_CUR_RATE",
            "MIN_CUR_RATE",
            "VER_NO"};
//    ---------------------------------------------------

    //7-table CASHBOX
    public static final String Table_CASHBOX = "CASHBOX";
    /**
     * Cash boxes keyed by CASH_NO, an INTEGER PRIMARY KEY and therefore the rowid alias. Inserting
     * an existing CASH_NO fails unless the insert uses a conflict clause such as OR REPLACE.
     */
    public static final String Table_CASHBOX_Struct = "(REP_CODE TEXT," +
            "CASH_NO INTEGER PRIMARY KEY,CASH_NAME TEXT,CASH_E_NAME TEXT,CASH_SR INTEGER,A_CODE TEXT," +
            "VER_NO TEXT default '0'" +
            ");";

    /**
     * Seven names matching the struct in order.
     */
    public static final String[] Table_CASHBOX_Fields = {
            "REP_CODE",
            "CASH_NO",
            "CASH_NAME",
            "CASH_E_NAME",
            "CASH_SR",
            "A_CODE",
            "VER_NO"};
//    ---------------------------------------------------

    //8-table BANKS
    public static final String Table_BANKS = "BANKS";
    /**
     * Banks keyed by BANK_NO, laid out like CASHBOX. BANK_NO is the rowid alias and VER_NO
     * defaults to '0'.
     */
    public static final String Table_BANKS_Struct = "(REP_CODE TEXT," +
            "BANK_NO INTEGER PRIMARY KEY,BANK_NAME TEXT,BANK_E_NAME TEXT,BANK_SR INTEGER,A_CODE TEXT," +
            "VER_NO TEXT default '0');";
    /**
     * Seven names matching the struct in order.
     */
    public static final String[] Table_BANKS_Fields = {
            "REP_CODE",
            "BANK_NO",
            "BANK_NAME",
            "BANK_E_NAME",
            "BANK_SR",
            "A_CODE",
            "VER_NO"};
//    ---------------------------------------------------

    //9-table BANKS_CURRNCEIS
    public static final String Table_BANKS_CURRNCEIS = "BANKS_CURRNCEIS";
    /**
     * Currency rows per bank, shaped like CASHBOX_CURRNCEIS with BANK_NO in place of CASH_NO. Like
     * it, the table declares no key, so duplicate bank-and-currency rows can coexist.
     */
    public static final String Table_BANKS_CURRNCEIS_Struct = "(REP_CODE TEXT," +
            "BANK_NO INTEGER ," +
            "CUR_CODE TEXT, CUR_NAME TEXT, CUR_E_NAME TEXT, CUR_RATE REAL, CUR_FRACTION TEXT," +
            "CUR_E_FRACTION TEXT, L_F INTEGER, MAX_CUR_RATE REAL, MIN_CUR_RATE REAL," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Twelve names, same order as the struct.
     */
    public static final String[] Table_BANKS_CURRNCEIS_Fields = {

            "REP_CODE",
            "BANK_NO",
            "CUR_CODE",
            "CUR_NAME",
            "CUR_E_NAME",
            "CUR_RATE",
            "CUR_FRACTION",
            "CUR_E_FRACTION",
            "L_F",
            "MAX_CUR_RATE",
            "MIN_CUR_RATE",
            "VER_NO"};
//    ---------------------------------------------------

    //10-table ITEMS_MST
    public static final String Table_ITEMS_MST = "ITEMS_MST";
    /**
     * Item rows with no declared primary key. I_CODE and ITM_UNT are NOT NULL, so an insert
     * missing either fails, while repeated (I_CODE, ITM_UNT) pairs are accepted. SRVC_ITM defaults
     * to 0 and VER_NO to '0'. The columns after VER_NO, from MNG_CODE to GRP_CLASS_CODE, have no
     * default.
     */
    public static final String Table_ITEMS_MST_Struct = "(GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL," +
            "VAT_PER REAL,ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER," +
            "MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT," +
            "ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0," +
            "VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT," +
            "ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT" +
            ");";
    /**
     * Stops at VER_NO: the struct's later columns MNG_CODE, SUBG_CODE, ASSISTANT_NO, DETAIL_NO,
     * GROUP_NO, ITEM_TYPE and GRP_CLASS_CODE are not listed. Up to VER_NO the order matches the
     * struct.
     */
    public static final String[] Table_ITEMS_MST_Fields = {
            "GRP_CODE",
            "I_CODE",
            "I_NAME",
            "I_E_NAME",
            "ITM_UNT",
            "P_SIZE",
            "FREE_QTY_PER",
            "DISC_PER",
            "VAT_PER",
            "ALLOW_DISC",
            "USE_EXP_DATE",
            "USE_BATCH_NO",
            "MAIN_UNIT",
            "SALE_UNIT",
            "G_CODE",
            "ALLOW_FREE_QTY",
            "USE_QTY_FRACTION",
            "BARCODE",
            "SRVC_ITM",
            "VER_NO"};

//---------------------------------------------------

    //11-table PRICE_LVLS
    public static final String Table_PRICE_LVLS = "PRICE_LVLS";
    /**
     * Price-level rows with no key. Every column except LEV_NO is TEXT, including CUR_RATE and the
     * limit and flag columns. SQLite therefore keeps what is written as text, and comparing these
     * columns with numeric literals compares text unless the query casts them.
     */
    public static final String Table_PRICE_LVLS_Struct = "( LEV_NO INTEGER  , LEV_A_NAME TEXT, LEV_E_NAME TEXT, A_CY TEXT, CUR_RATE TEXT, MAX_LVL TEXT, MIN_LVL TEXT, " +
            "DEFLT_LVL TEXT, PRIC_BY_CSTMR TEXT, BILL_DOC_TYPE TEXT, W_CODE TEXT, BRN_NO TEXT, PRICE_TYPE TEXT, " +
            "ALLOW_MOD_PRICE TEXT, MUST_NOT_HIGHR_THN_HPRICE TEXT, MUST_NOT_LESS_THN_LPRICE TEXT," +
            "VER_NO TEXT default '0'" +
            "); ";
    /**
     * Seventeen names matching the struct in order.
     */
    public static final String[] Table_PRICE_LVLS_Fields = {
            "LEV_NO",
            "LEV_A_NAME",
            "LEV_E_NAME",
            "A_CY",
            "CUR_RATE",
            "MAX_LVL",
            "MIN_LVL",
            "DEFLT_LVL",
            "PRIC_BY_CSTMR",
            "BILL_DOC_TYPE",
            "W_CODE",
            "BRN_NO",
            "PRICE_TYPE",
            "ALLOW_MOD_PRICE",
            "MUST_NOT_HIGHR_THN_HPRICE",
            "MUST_NOT_LESS_THN_LPRICE",
            "VER_NO"};

//---------------------------------------------------

    //12-table ITM_PRICE_LVLS
    public static final String Table_ITM_PRICE_LVLS = "ITM_PRICE_LVLS";
    /**
     * Item price rows with no declared key. Only LEV_NO is INTEGER; quantities and prices are
     * TEXT, so ordering by them is by characters. For example, '10' sorts before '9' because '1'
     * precedes '9'.
     */
    public static final String Table_ITM_PRICE_LVLS_Struct = "(LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT, P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT, A_CY TEXT, " +
            "CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT, IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Fourteen names matching the struct in order.
     */
    public static final String[] Table_ITM_PRICE_LVLS_Fields = {
            "LEV_NO",
            "I_CODE",
            "ITM_UNT",
            "P_SIZE",
            "MIN_QTY",
            "MAX_QTY",
            "A_CY",
            "CUR_RATE",
            "BILL_DOC_TYPE",
            "I_PRICE",
            "IS_IT_DEFLT",
            "MIN_PRICE",
            "MAX_PRICE",
            "VER_NO"};

//---------------------------------------------------

    //13-table MEASUREMENT_UNITS
    public static final String Table_MEASUREMENT = "MEASUREMENT_UNITS";
    /**
     * Unit rows keyed by the NOT NULL TEXT MEASURE_CODE. The table-name constant above is
     * Table_MEASUREMENT, while this struct and the name list below carry the _UNITS suffix.
     */
    public static final String Table_MEASUREMENT_UNITS_Struct = "(MEASURE_CODE TEXT NOT NULL primary key, MEASURE TEXT," +
            "VER_NO TEXT default '0'" + ");";
    /**
     * Three names matching the struct in order.
     */
    public static final String[] Table_MEASUREMENT_UNITS_Fields = {
            "MEASURE_CODE",
            "MEASURE",
            "VER_NO"};

//---------------------------------------------------

    //14-table PLAN_MST
    public static final String Table_PLAN_MST = "PLAN_MST";
    /**
     * Plan headers keyed by PLAN_SER, with PLANDATE required. A plan inserted with only PLAN_SER
     * and PLANDATE has POSTED and CLOSED both at 0.
     */
    public static final String Table_PLAN_MST_Struct = "(PLAN_SER TEXT NOT NULL PRIMARY KEY,PLANDATE TEXT NOT NULL,POSTED INTEGER default 0,CLOSED INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Five names matching the struct in order.
     */
    public static final String[] Table_PLAN_MST_Fields = {
            "PLAN_SER",
            "PLANDATE",
            "POSTED",
            "CLOSED",
            "VER_NO"};
//-----------------------------------------

    //15-table APP_SETTINGS
    public static final String Table_APP_SETTINGS = "APP_SETTINGS";
    /**
     * Setting columns, nearly all with defaults, so inserting DEFAULT VALUES gives PAPR_HGT 595,
     * PAPR_WIDTH 842, margins 1, 10 and 10, and font sizes 7 and 9. No key is declared, so nothing
     * limits the table to one row. BODY_FNT_SIZE and HDR_FTR_FNT_SIZE have no declared type, so
     * SQLite applies no type conversion to what is written there. SERVER_URL, PRINTER_NAME and
     * PRINTER_ADDRESS have no default.
     */
    public static final String Table_APP_SETTINGS_Struct = "(" +
            "SHW_PDF_EXTERNAL INTEGER default 0," +
            "SHW_HEADR INTEGER default 1," +
            "SHW_HDR_COL_BACK_COLR INTEGER default 1," +
            "COPY_COUNT INTEGER default 0," +
            "SHW_BILL_AMT INTEGER default 0," +
            "SHW_TOT_ITM_DISC INTEGER default 0," +
            "SHW_BILL_DISC INTEGER default 0," +
            "SHW_TOT_TAX_AMT INTEGER default 0," +
            "SHW_CHARGES INTEGER default 0," +
            "PAPR_HGT INTEGER default 595," +
            "PAPR_WIDTH INTEGER default 842," +
            "MRGN_TOP INTEGER default 1," +
            "MRGN_RGHT INTEGER default 10," +
            "MRGN_LEFT INTEGER default 10," +
            "SERVER_URL TEXT," +
            "PRINTER_NAME TEXT," +
            "PRINTER_ADDRESS TEXT," +
            "SHW_SIGN INTEGER default 0," +
            "USE_CSTM_ROW_NO INTEGER default 0," +
            "ROWS_PER_PAGE INTEGER default 0," +
            "BODY_FNT_SIZE default 7," +
            "HDR_FTR_FNT_SIZE default 9," +
            "SHW_ITM_FREE INTEGER default 0," +
            "SHW_ITM_VAT INTEGER default 0," +
            "SHW_TAX_NO INTEGER default 1," +
            "SHW_ITM_DISC INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Same 27 columns as the struct, in a different order: SHW_TAX_NO follows SHW_TOT_TAX_AMT
     * here, and ROWS_PER_PAGE follows SHW_ITM_FREE. Values must be paired by name, not by
     * position.
     */
    public static final String[] Table_APP_SETTINGS_Fields = {
            "SHW_PDF_EXTERNAL",
            "SHW_HEADR",
            "SHW_HDR_COL_BACK_COLR",
            "COPY_COUNT",
            "SHW_BILL_AMT",
            "SHW_TOT_ITM_DISC",
            "SHW_BILL_DISC",
            "SHW_TOT_TAX_AMT",
            "SHW_TAX_NO",
            "SHW_CHARGES",
            "PAPR_HGT",
            "PAPR_WIDTH",
            "MRGN_TOP",
            "MRGN_RGHT",
            "MRGN_LEFT",
            "SERVER_URL",
            "PRINTER_NAME",
            "PRINTER_ADDRESS",
            "SHW_SIGN",
            "USE_CSTM_ROW_NO",
            "BODY_FNT_SIZE",
            "HDR_FTR_FNT_SIZE",
            "SHW_ITM_FREE",
            "ROWS_PER_PAGE",
            "SHW_ITM_VAT",
            "SHW_ITM_DISC",
            "VER_NO"};
//------------------------------------------------------------------------------------------

    //16-table NORMAL_PRINTER_SETTINGS
    public static final String Table_NORMAL_PRINTER_SETTINGS = "NORMAL_PRINTER_SETTINGS";
    /**
     * Per-column print settings in a multi-line string; the newlines and indentation are
     * whitespace to SQL and change nothing. COLUMN_INDEX, COLUMN_WIDTH and COLUMN_DFLT_WIDTH are
     * NOT NULL with default 0, and COLUMN_VISIBILITY is NOT NULL with default 1. STRING is not a
     * type word SQLite recognises, so COLUMN_CUSTOM_NAME gets NUMERIC affinity: a name written as
     * '12' is stored as the integer 12, while 'Qty' stays text. No key is declared.
     */
    public static final String Table_NORMAL_PRINTER_STRUCT = " (\n" +
            "    COLUMN_INDEX        INTEGER NOT NULL\n" +
            "                               DEFAULT (0),\n" +
            "    COLUMN_CUSTOM_NAME STRING,\n" +
            "    COLUMN_VISIBILITY  INTEGER NOT NULL\n" +
            "                               DEFAULT (1),\n" +
            "    COLUMN_WIDTH       INTEGER NOT NULL\n" +
            "                               DEFAULT (0),\n" +
            "    COLUMN_DFLT_WIDTH  INTEGER NOT NULL\n" +
            "                               DEFAULT (0) \n" +
            ");";
    /**
     * Five names matching the struct in order.
     */
    public static final String[] Table_NORMAL_PRINTER_FIELDS = {

            "COLUMN_INDEX",
            "COLUMN_CUSTOM_NAME",
            "COLUMN_VISIBILITY",
            "COLUMN_WIDTH",
            "COLUMN_DFLT_WIDTH"};
//-----------------------------------------------------

    //17-table BLUETOOTH_RPT_COLUMN_SETTINGS
    public static final String Table_BLUETOOTH_RPT_COLUMN_SETTINGS = "BLUETOOTH_RPT_COLUMN_SETTINGS";
    /**
     * Report column widths in two sets, COLMN_* and COLMN48_*, each with a current and a default
     * value. All widths are REAL defaulting to 0, and VISIBLE defaults to 0. No key is declared,
     * so the same COLMN_NAME can occur more than once.
     */
    public static final String Table_BLUETOOTH_RPT_COLUMN_SETTINGS_Struct = "(COLMN_NAME TEXT," +
            "COLMN_WIDTH REAL default 0," +
            "COLMN48_WIDTH REAL default 0, " +
            "COLMN_DFLT_WIDTH REAL default 0, " +
            "COLMN48_DFLT_WIDTH REAL default 0," +
            "VISIBLE INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ");";
    /**
     * Lists the first six struct columns in order; VER_NO is not among them.
     */
    public static final String[] Table_BLUETOOTH_RPT_COLUMN_SETTINGS_Fields = {

            "COLMN_NAME",
            "COLMN_WIDTH",
            "COLMN48_WIDTH",
            "COLMN_DFLT_WIDTH",
            "COLMN48_DFLT_WIDTH",
            "VISIBLE"};

//----------------------------------------------------------------------

    //18-table PLAN_DTL
    public static final String Table_PLAN_DTL = "PLAN_DTL";
    /**
     * Plan lines keyed by (C_CODE, PLANDATE). PLAN_SER is not in the key, so a second line for the
     * same customer and date conflicts even under a different PLAN_SER. The plan flag columns are
     * INTEGER, and CUSTBLNC, COLCTPREC and COLCT_AMT are REAL. Leading spaces inside some string
     * pieces are ignored by SQL.
     */
    public static final String Table_PLAN_DTL_Struct = "(PLAN_SER TEXT," +
            "PLAN_TYP INTEGER," +
            "REP_CODE TEXT,PLANDATE TEXT NOT NULL," +
            "C_CODE TEXT NOT NULL," +
            "C_A_NAME TEXT," +
            " C_E_NAME TEXT," +
            "CUSTFLLOW INTEGER," +
            "ROUTENO INTEGER," +
            "ROUTE_A_NAME TEXT," +
            " ROUTE_E_NAME TEXT," +
            "R_CODE INTEGER," +
            "R_A_NAME TEXT," +
            "R_E_NAME TEXT," +
            "SORTINROUTE INTEGER," +
            "ORDERPLN INTEGER," +
            "QUOTATIONPLN INTEGER," +
            " DLVRY_GOODS INTEGER," +
            "DLVRY_INVOICE INTEGER," +
            "PRMTNPLN INTEGER," +
            "SALEPLN INTEGER," +
            "RTSALEPLN INTEGER," +
            "COLLPLAN INTEGER," +
            "CUSTBLNC REAL, " +
            "COLCTPREC REAL, " +
            "COLCT_AMT REAL," +
            "COLCTINFOPLN INTEGER," +
            "INVPLAN INTEGER," +
            "SHOWITMSPLN INTEGER," +
            "OTHERPLN INTEGER," +
            "RECNO INTEGER ," +
            "POSTED INTEGER default 0," +
            "VER_NO TEXT default '0'," +
            "PRIMARY KEY(C_CODE,PLANDATE)" +
            ");";
    /**
     * Thirty-three names matching the struct in order.
     */
    public static final String[] Table_PLAN_DTL_Fields = {
            "PLAN_SER",
            "PLAN_TYP",
            "REP_CODE",
            "PLANDATE",
            "C_CODE",
            "C_A_NAME",
            "C_E_NAME",
            "CUSTFLLOW",
            "ROUTENO",
            "ROUTE_A_NAME",
            "ROUTE_E_NAME",
            "R_CODE",
            "R_A_NAME",
            "R_E_NAME",
            "SORTINROUTE",
            "ORDERPLN",
            "QUOTATIONPLN",
            "DLVRY_GOODS",
            "DLVRY_INVOICE",
            "PRMTNPLN",
            "SALEPLN",
            "RTSALEPLN",
            "COLLPLAN",
            "CUSTBLNC",
            "COLCTPREC",
            "COLCT_AMT",
            "COLCTINFOPLN",
            "INVPLAN",
            "SHOWITMSPLN",
            "OTHERPLN",
            "RECNO",
            "POSTED",
            "VER_NO"};

//---------------------------------------------------

    //19-table PARAMETERS
    public static final String Table_Parameters = "PARAMETERS";
    /**
     * Parameter columns in a single table with no key. Notable defaults: Regn_Rng 1000,
     * Vst_Opn_Dstnc 15, Vst_Opn_Typ 1, No_of_decimal_gl and No_of_decimal_ar 2, and
     * Max_bill_disc_per and Max_bill_itm_disc_per -1. Must_Not_Less_Thn_Lprice,
     * Must_not_highr_thn_hprice and Use_One_Barcode_For_Itm default to 1. The other integer flags
     * default to 0, while Active_Vat_Date, the appendix-text columns and Whtrns_Dflt_Desc have no
     * default. The blank lines between concatenated pieces are only Java whitespace.
     */
    public static final String Table_Parameters_Struct = "("
            + "Use_Expire_Date INTEGER default 0,"
            + "Use_Batch_No INTEGER default 0,"
            + "Show_Disc_Per_Items_Ar INTEGER default 0,"
            + "Ar_Use_Free_Qty INTEGER default 0,"
            + "Quot_Exp_Date_Mandtry INTEGER default 0,"
            + "So_Exp_Date_Mandtry INTEGER default 0,"
            + "Si_Pay_Csh_Cst_Mandtry INTEGER default 0,"
            + "Use_Vat INTEGER default 0,"
            + "Calc_Vat_Amt_Type INTEGER default 0,"
            + "Active_Vat_Date TEXT,"
            + "Sales_disc_periodic INTEGER default 0,"
            + "Sales_disc_type INTEGER default 0,"
            + "Sales_disc_wcode INTEGER default 0,"
            + "Sales_free_qty_wcode INTEGER default 0,"
            + "Sales_free_qty_type INTEGER default 0,"
            + "Sales_free_qty_periodic INTEGER default 0,"
            + "Si_hide_free_per INTEGER default 0,"
            + "Wrk_without_pln INTEGER default 0,"
            + "Implmnt_plan_srtroute_mndtry INTEGER default 0,"
            + "Auto_mobile_posting INTEGER default 0,"


            + "Vst_Opn_Typ INTEGER default 1,"
            + "Regn_Rng INTEGER default 1000,"
            + "Vst_Opn_Dstnc INTEGER default 15,"


            + "Cr_Bill_Apndx_Txt TEXT,"
            + "Csh_Bill_Apndx_Txt TEXT,"
            + "Cr_Rtbill_Apndx_Txt TEXT,"
            + "Csh_Rtbill_Apndx_Txt TEXT,"
            + "Csh_Rcpt_Vchr_Apndx_Txt TEXT,"
            + "Cheq_Rcpt_Vchr_Apndx_Txt TEXT,"
            + "Quot_Apndx_Txt TEXT,"
            + "Cst_Rqst_Apndx_Txt TEXT,"
            + "Whtrns_Dflt_Desc TEXT,"

            + "Rfrsh_data_without_posting INTEGER default 0,"

            + "use_dts_without_inv  INTEGER default 0,"

            + "Allow_mod_price  INTEGER default 0,"

            + "Must_Not_Less_Thn_Lprice  INTEGER default 1,"
            + "Must_not_highr_thn_hprice  INTEGER default 1,"
            + "Use_One_Barcode_For_Itm INTEGER default 1,"

            + "AR_USE_RT_BILL_RQ_TYP INTEGER default 0,"

            + "Shw_itm_avlqty_only INTEGER default 0,"

            + "Shw_qty_in_all_wrhs INTEGER default 0,"

            + "Shw_sls_ordr_qty_clmn INTEGER default 0,"

            + "Use_barcode INTEGER default 0,"


            + "Cust_price_fixed INTEGER default 0,"
            + "Price_type INTEGER default 0,"
            + "Max_bill_disc_per INTEGER default -1,"
            + "Max_bill_itm_disc_per INTEGER default -1,"

            + "No_of_decimal_gl INTEGER default 2,"
            + "No_of_decimal_ar INTEGER default 2,"

            + "Use_price_include_vat INTEGER default 0,"

            + "VER_NO TEXT default '0',"

            + "Allw_Cncl_Doc INTEGER default 0,"

            + "Allw_rtrn_all_itm_flg INTEGER default 0"

            + ");";

    /**
     * Follows the struct column for column, from Use_Expire_Date to Allw_rtrn_all_itm_flg.
     */
    public static final String[] Table_Parameters_Fields = {

            "Use_Expire_Date",
            "Use_Batch_No",
            "Show_Disc_Per_Items_Ar",
            "Ar_Use_Free_Qty",
            "Quot_Exp_Date_Mandtry",
            "So_Exp_Date_Mandtry",
            "Si_Pay_Csh_Cst_Mandtry",
            "Use_Vat",
            "Calc_Vat_Amt_Type",
            "Active_Vat_Date",
            "Sales_disc_periodic",
            "Sales_disc_type",
            "Sales_disc_wcode",
            "Sales_free_qty_wcode",
            "Sales_free_qty_type",
            "Sales_free_qty_periodic",

            "Si_hide_free_per",
            "Wrk_without_pln",
            "Implmnt_plan_srtroute_mndtry",
            "Auto_mobile_posting",

            "Vst_Opn_Typ",
            "Regn_Rng",
            "Vst_Opn_Dstnc",


            "Cr_Bill_Apndx_Txt",
            "Csh_Bill_Apndx_Txt",
            "Cr_Rtbill_Apndx_Txt",
            "Csh_Rtbill_Apndx_Txt",
            "Csh_Rcpt_Vchr_Apndx_Txt",
            "Cheq_Rcpt_Vchr_Apndx_Txt",
            "Quot_Apndx_Txt",
            "Cst_Rqst_Apndx_Txt",
            "Whtrns_Dflt_Desc",

            "Rfrsh_data_without_posting",

            "use_dts_without_inv",
            "Allow_mod_price",

            "Must_Not_Less_Thn_Lprice",
            "Must_not_highr_thn_hprice",
            "Use_One_Barcode_For_Itm",

            "AR_USE_RT_BILL_RQ_TYP",

            "Shw_itm_avlqty_only",

            "Shw_qty_in_all_wrhs",

            "Shw_sls_ordr_qty_clmn",

            "Use_barcode",

            "Cust_price_fixed",

            "Price_type",
            "Max_bill_disc_per",
            "Max_bill_itm_disc_per",

            "No_of_decimal_gl",
            "No_of_decimal_ar",

            "Use_price_include_vat",

            "VER_NO",

            "Allw_Cncl_Doc",
            "Allw_rtrn_all_itm_flg"
    };

//---------------------------------------------------
//    ----------------------------------------------------------
//-----------------20 --REP_GPS------------------------------------
    public static final String Table_REP_GPS = "REP_GPS";
    /**
     * GPS point rows. rec_no is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when
     * omitted and, unlike a plain rowid key, never reuses a number freed by deletion. gps_date is
     * required, and its declared type DateTime gives NUMERIC affinity. longitude and latitude are
     * TEXT.
     */
    public static final String Table_Rep_Code_Struc = "(Rep_code TEXT,longitude TEXT,latitude TEXT,gps_date DateTime NOT NULL,Plan_Ser TEXT,rec_no integer primary key autoincrement,Posted INTEGER default 0" +
            ",VER_NO TEXT default '0');";
    /**
     * All eight struct columns in struct order, rec_no included.
     */
    public static final String[] Table_Rep_Gps_Fields = {

            "Rep_code",
            "longitude",
            "latitude",
            "gps_date",
            "Plan_Ser",
            "rec_no",
            "Posted",
            "VER_NO"};

    //------------------------------------------------------------------------------
    //-------------------------21---ORDER_MST--------------------------------------------------
    public static final String Table_Order_Mst = "ORDER_MST";
    /**
     * Order headers keyed by order_ser. order_no, order_date, order_cur, c_code and rep_code are
     * NOT NULL, as are the four BRN_* columns, and none has a default, so an insert must supply
     * every one or fail. PR_CNT, UP_CNT, Posted and CNCL_FLG default to 0. VAT_AMT_OTHR,
     * OTHR_AMT_DISC and OTHR_AMT are TEXT defaulting to '0'.
     */
    public static final String Table_Order_Mst_Struc = "(so_type INTEGER,order_no INTEGER NOT NULL,order_ser TEXT NOT NULL,order_date TEXT NOT NULL,order_cur TEXT NOT NULL," +
            "cur_rate REAL,c_code TEXT NOT NULL,c_name TEXT,order_desc TEXT,w_code INTEGER ,rep_code TEXT NOT NULL,r_code INTEGER," +
            "order_amt REAL,cc_code TEXT,disc_amt REAL,disc_amt_mst REAL,disc_amt_dtl REAL," +
            "Vat_Amt REAL," +
            "Order_Expire_Date TEXT,Driver_No INTEGER,PR_CNT INTEGER default 0,Posted INTEGER default 0," +
            "BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL,BRN_CMP INTEGER NOT NULL,UP_CNT INTEGER default 0, UP_DATE TEXT," +
            "VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0',VER_NO TEXT default '0',CNCL_FLG INTEGER default 0 " +

            ",primary key(order_ser)" +
            ")";
    /**
     * Lists the struct's columns except VAT_AMT_OTHR, OTHR_AMT_DISC and OTHR_AMT. An insert built
     * only from this list leaves those three at '0'.
     */
    public static final String[] Table_Order_Mst_Fields =
            {"so_type",
                    "order_no",
                    "order_ser",
                    "order_date",
                    "order_cur",
                    "cur_rate",
                    "c_code",
                    "c_name",
                    "order_desc",
                    "w_code",
                    "rep_code",
                    "r_code",
                    "order_amt",
                    "cc_code",
                    " disc_amt",
                    "disc_amt_mst",
                    "disc_amt_dtl",
                    "Vat_Amt",
                    "Order_Expire_Date",
                    "Driver_No",
                    "PR_CNT",
                    "Posted",
                    "BRN_YEAR",
                    "BRN_USR",
                    "BRN_NO",
                    "BRN_CMP",
                    "UP_CNT",
                    "UP_DATE",
                    "VER_NO",
                    "CNCL_FLG"};
    //-----------------22--ORDER_DTL---------------------------------------------------------------
    public static final String Table_Order_Dtl = "ORDER_DTL";
    public static final String Table_Order_Dtl_Struc = "(so_type INTEGER,order_no INTEGER NOT NULL,order_ser TEXT NOT NULL,I_CODE TEXT NOT NULL,ITM_UNT TEXT,I_QTY REAL,FREE_QTY REAL," +
            "P_SIZE INTEGER,P_QTY REAL,I_PRICE REAL,I_PRICE_VAT TEXT default '0'," +
            "W_CODE INTEGER,RCRD_NO INTEGER,BARCODE TEXT,ITEM_DESC TEXT," +
            "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT," +
            "DIS_PER REAL,DIS_AMT REAL,DIS_AMT_DTL REAL,DISC_AMT_MST REAL," +
            "VAT_AMT REAL,VAT_PER REAL," +
            "CC_CODE TEXT ,PRICE_LVL_NO INTEGER,I_AMT REAL,I_FREE_PER REAL,POSTED INTEGER default 0," +
            "VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'," +
            "VER_NO TEXT default '0'" +
            ",FOREIGN KEY(order_ser)" +
            " REFERENCES ORDER_MST(order_ser)" +
            ")";
    /**
     * Lists the struct's columns in order except I_PRICE_VAT, VAT_AMT_OTHR, OTHR_AMT_DISC and
     * OTHR_AMT.
     */
    public static final String[] Table_Oder_Dtl_Fields = {"so_type",
            "order_no",
            "order_ser",
            "I_CODE",
            "ITM_UNT",
            "I_QTY",
            "FREE_QTY",
            "P_SIZE",
            "P_QTY",
            "I_PRICE",
            "W_CODE",
            "RCRD_NO",
            "BARCODE",
            "ITEM_DESC",
            "EXPIRE_DATE",
            "BATCH_NO",
            "DIS_PER",
            "DIS_AMT",
            "DIS_AMT_DTL",
            "DISC_AMT_MST",
            "VAT_AMT",
            "VAT_PER",
            "CC_CODE",
            "PRICE_LVL_NO",
            "I_AMT",
            "I_FREE_PER",
            "POSTED",
            "VER_NO"};
    //----------------------------------------------------------------------
//--------------------21-----------Quotation_MST----------------------------------------
public static final String Table_Quotation_MST = "Quotation_MST";
    /**
     * Quotation headers keyed by Quot_Ser, laid out like ORDER_MST with Req_Day and Pay_Terms
     * added. cur_rate is NOT NULL here. POSTED is declared INT, which SQLite gives the same
     * INTEGER affinity as INTEGER.
     */
    public static final String Table_Quotation_Mst_Struc = "(Qt_Type INTEGER," + "Quot_No INTEGER NOT NULL,Quot_Ser TEXT NOT NULL,Quot_Date TEXT NOT NULL,Quot_Cur TEXT NOT NULL,cur_rate REAL NOT NULL,C_Code TEXT NOT NULL,C_Name TEXT," +
            "W_Code INTEGER,Quot_Desc TEXT,Quot_amt REAL,cc_code TEXT,rep_code TEXT," +
            "disc_amt REAL," +
            "disc_amt_mst REAL,disc_amt_dtl REAL,Vat_Amt REAL," +
            "Req_Day INTEGER," +
            "Pay_Terms TEXT," +
            "Quot_Expire_Date TEXT,POSTED INT DEFAULT 0," +
            "PR_CNT INTEGER default 0,BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL,BRN_NO INTEGER NOT NULL,BRN_CMP INTEGER NOT NULL,UP_CNT INTEGER default 0, UP_DATE TEXT," +
            "VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0'," +
            "VER_NO TEXT default '0',CNCL_FLG INTEGER default 0 " +


            ",primary key(Quot_Ser)" +
            ")";
    /**
     * Writes "Posted" where the struct says POSTED; SQLite column names are case-insensitive, so
     * both name the same column. VAT_AMT_OTHR, OTHR_AMT_DISC and OTHR_AMT are not listed.
     */
    public static final String[] Table_Quotation_MST_Fields = {"Qt_Type",
            "Quot_No",
            "Quot_Ser",
            "Quot_Date",
            "Quot_Cur",
            "cur_rate",
            "C_Code",
            "C_Name",
            "W_Code",
            "Quot_Desc",
            "Quot_amt",
            "cc_code",
            "rep_code",
            " disc_amt",
            "disc_amt_mst",
            "disc_amt_dtl",
            "Vat_Amt",
            "Req_Day",
            "Pay_Terms",
            "Quot_Expire_Date",
            "PR_CNT",
            "Posted",
            "BRN_YEAR",
            "BRN_USR",
            "BRN_NO",
            "BRN_CMP",
            "UP_CNT",
            "UP_DATE",
            "VER_NO",
            "CNCL_FLG"};
    //-----------------22--Quotation_DTL---------------------------------------------------------------
    public static final String Table_Quotation_DTL = "Quotation_DTL";
    /**
     * Quotation lines with no key, tied to Quotation_MST by Quot_Ser through a foreign key that is
     * enforced only when SQLite foreign-key checks are on. Quot_No, Quot_Ser and I_Code are
     * required. Quantities, prices and amounts are REAL, while I_PRICE_VAT and the OTHR amounts
     * are TEXT defaulting to '0'.
     */
    public static final String Table_Quotation_Dtl_Struc = "(Qt_Type INTEGER ,Quot_No INTEGER NOT NULL,Quot_Ser TEXT NOT NULL,I_Code TEXT NOT NULL,ITM_UNT TEXT,I_Qty REAL," +
            "P_Size INTEGER,P_Qty REAL,I_Price REAL," +
            "I_PRICE_VAT TEXT default '0'," +
            "W_Code INTEGER,Rcrd_No INTEGER," +
            "Barcode TEXT,Free_Qty REAL,Item_Desc TEXT," +
            "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,cc_code TEXT," +
            "Dis_Per REAL,Dis_Amt REAL,Dis_Amt_Dtl REAL,disc_amt_mst REAL," +
            "Vat_Amt REAL,Vat_Per REAL,PRICE_LVL_NO INTEGER,I_AMT REAL," +
            "I_FREE_PER REAL,POSTED INTEGER default 0," +
            "VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0',VER_NO TEXT default '0'," +
            "FOREIGN KEY(Quot_Ser)" +
            " REFERENCES Quotation_MST(Quot_Ser)" +
            ")";
    /**
     * Lists the struct's columns in order except I_PRICE_VAT, VAT_AMT_OTHR, OTHR_AMT_DISC and
     * OTHR_AMT.
     */
    public static final String[] Table_Quotation_Dtl_Fields = {
            "Qt_Type",
            "Quot_No",
            "Quot_Ser",
            "I_Code",
            "ITM_UNT",
            "I_Qty",
            "P_Size",
            "P_Qty",
            "I_Price",
            "W_Code",
            "Rcrd_No",
            "Barcode",
            "Free_Qty",
            "Item_Desc",
            "EXPIRE_DATE",
            "BATCH_NO",
            "cc_code",
            "Dis_Per",
            "Dis_Amt",
            "Dis_Amt_Dtl",
            "disc_amt_mst",
            "Vat_Amt",
            "Vat_Per",
            "PRICE_LVL_NO",
            "I_AMT",
            "I_FREE_PER",
            "POSTED",
            "VER_NO"};

    //------------------------------------------------------------------------------
//-----------------23----------BILLS_MST----------------------------------------
    public static final String Table_BILLS_MST = "BILLS_MST";
    /**
     * Bill headers keyed by BILL_SER. BILL_TYPE, BILL_DOC_TYPE, BILL_NO, BILL_DATE, BILL_CURRENCY,
     * C_CODE, REP_CODE and the four BRN_* columns are NOT NULL without defaults, so each must be
     * supplied. FROM_DOC_NO and FROM_DOC_SER are plain text with no declared link to another
     * table. POSTED, EXPORT, PR_CNT, UP_CNT and CNCL_FLG default to 0.
     */
    public static final String Table_BILLS_MST_Struc = "(BILL_TYPE INTEGER  NOT NULL,"
            + "BILL_DOC_TYPE INTEGER NOT NULL,"
            + "BILL_NO INTEGER NOT NULL ,"
            + "BILL_SER TEXT NOT NULL primary key,"
            + "SI_TYPE INTEGER,"

            + "BILL_DATE TEXT NOT NULL,"
            + "BILL_CURRENCY TEXT NOT NULL,"
            + "BILL_RATE REAL ,"

            + "C_CODE TEXT NOT NULL,"
            + "C_NAME TEXT,"

            + "DISC_AMT REAL,"
            + "DISC_AMT_MST REAL,"
            + "DISC_AMT_DTL REAL,"
            + "BILL_AMT REAL,"

            + "W_CODE INTEGER,"
            + "CASH_NO INTEGER,"
            + "R_CODE INTEGER,"
            + "REP_CODE TEXT NOT NULL,"
            + "A_DESC TEXT,"
            + "COMM_PER REAL,"
            + "COL_NO INTEGER,"

            + "VAT_AMT REAL,"
            + "CC_CODE TEXT,"
            + "BILL_DUE_DATE TEXT,"
            + "DRIVER_NO INTEGER,"
            + "MOBILE_NO INTEGER,"

            + "POSTED INTEGER default 0,"
            + "EXPORT INTEGER default 0,"
            + "PR_CNT INTEGER default 0,"
            + "BRN_YEAR INTEGER NOT NULL,"
            + "BRN_USR INTEGER NOT NULL,"
            + "BRN_NO INTEGER NOT NULL,"
            + "BRN_CMP INTEGER NOT NULL,"
            + "UP_CNT INTEGER default 0, "
            + "UP_DATE TEXT,"

            + "FROM_DOC_NO TEXT,"
            + "FROM_DOC_SER TEXT,"

            + "VAT_AMT_OTHR TEXT default '0',"
            + "OTHR_AMT_DISC TEXT default '0',"
            + "OTHR_AMT TEXT default '0',"
            + "VER_NO TEXT default '0',"
            + "CNCL_FLG INTEGER default 0" + ")";

    /**
     * Lists the struct's columns in order except VAT_AMT_OTHR, OTHR_AMT_DISC and OTHR_AMT.
     */
    public static final String[] Table_BILLS_MST_Fields =
            {
                    "BILL_TYPE",
                    "BILL_DOC_TYPE",
                    "BILL_NO",
                    "BILL_SER",
                    "SI_TYPE",
                    "BILL_DATE",
                    "BILL_CURRENCY",
                    "BILL_RATE",
                    "C_CODE",
                    "C_NAME",
                    "DISC_AMT",
                    "DISC_AMT_MST",
                    "DISC_AMT_DTL",
                    "BILL_AMT",
                    "W_CODE",

                    "CASH_NO",
                    "R_CODE",
                    "REP_CODE",
                    "A_DESC",
                    "COMM_PER",
                    "COL_NO",
                    "VAT_AMT",
                    "CC_CODE",
                    "BILL_DUE_DATE",
                    "DRIVER_NO",
                    "MOBILE_NO",
                    "POSTED",
                    "EXPORT",
                    "PR_CNT",
                    "BRN_YEAR",
                    "BRN_USR",
                    "BRN_NO",
                    "BRN_CMP",
                    "UP_CNT",
                    "UP_DATE",
                    "FROM_DOC_NO",
                    "FROM_DOC_SER",
                    "VER_NO",
                    "CNCL_FLG"};
    //-----------------24------------BILL_DTL----------------------------------------------
    public static final String Table_BILLS_DTL = "BILLS_DTL";
    /**
     * Bill lines with no key, linked to BILLS_MST by BILL_SER through a foreign key enforced only
     * while SQLite foreign-key checks are on. Unlike the order and quotation lines, BATCH_NO
     * defaults to '0' here, and SERVICE_ITEM and POSTED default to 0. FROM_DOC_NO, FROM_DOC_SER
     * and FROM_RCRD_NO hold source-document values with no declared link. STK_COST and
     * DOC_SEQUENCE_SI are TEXT.
     */
    public static final String Table_BILLS_DTL_Struc = "( BILL_TYPE INTEGER NOT NULL," + "BILL_DOC_TYPE INTEGER NOT NULL,BILL_NO INTEGER NOT NULL," +
            "BILL_SER TEXT NOT NULL," +
            "SI_TYPE INTEGER," +
            "I_CODE TEXT NOT NULL," +
            "I_QTY REAL," +
            "P_SIZE INTEGER," +
            "P_QTY REAL," +
            "I_PRICE REAL," +
            "I_PRICE_VAT TEXT default '0'," +
            "W_CODE INTEGER," +
            "ITM_UNT TEXT," +
            "EXPIRE_DATE TEXT default '01011900'," +
            "BATCH_NO TEXT default '0',FREE_QTY REAL,DIS_PER REAL," +
            "DIS_AMT REAL," +
            "RCRD_NO INTEGER,BARCODE TEXT,DIS_AMT_DTL REAL," +
            "DISC_AMT_MST REAL,VAT_AMT REAL,VAT_PER REAL,CC_CODE TEXT," +
            "PRICE_LVL_NO INTEGER,I_AMT REAL,I_FREE_PER REAL," +
            "FROM_DOC_NO TEXT," +
            "FROM_DOC_SER TEXT," +
            "FROM_RCRD_NO INTEGER," +
            "STK_COST TEXT," +
            "DOC_SEQUENCE_SI TEXT,POSTED INTEGER default 0,SERVICE_ITEM INTEGER default 0," +
            "VAT_AMT_OTHR TEXT default '0',OTHR_AMT_DISC TEXT default '0',OTHR_AMT TEXT default '0',VER_NO TEXT default '0'," +
            "FOREIGN KEY(BILL_SER)" +
            " REFERENCES BILLS_MST(BILL_SER)" +
            ")";
    /**
     * Lists the struct's columns in order, I_PRICE_VAT included, but not VAT_AMT_OTHR,
     * OTHR_AMT_DISC or OTHR_AMT.
     */
    public static final String[] Table_BILLS_DTL_Fields = {
            "BILL_TYPE",
            "BILL_DOC_TYPE",
            "BILL_NO",
            "BILL_SER",
            "SI_TYPE",
            "I_CODE",
            "I_QTY",
            "P_SIZE",
            "P_QTY",
            "I_PRICE",
            "I_PRICE_VAT",
            "W_CODE",
            "ITM_UNT",
            "EXPIRE_DATE",
            "BATCH_NO",
            "FREE_QTY",
            "DIS_PER",
            "DIS_AMT",
            "RCRD_NO",
            "BARCODE",
            "DIS_AMT_DTL",
            "DISC_AMT_MST",
            "VAT_AMT",
            "VAT_PER",
            "CC_CODE",
            "PRICE_LVL_NO",
            "I_AMT",
            "I_FREE_PER",
            "FROM_DOC_NO",
            "FROM_DOC_SER",
            "FROM_RCRD_NO",
            "STK_COST",
            "DOC_SEQUENCE_SI",
            "POSTED",
            "SERVICE_ITEM",
            "VER_NO"};

    //------------------------------------------------------------------------------
//----------------25-----------INV_CUST_MST----------------------------------------
    public static final String Table_INV_CUST_MST = "INV_CUST_MST";
    /**
     * Headers keyed by Inv_No. As a single INTEGER primary-key column, Inv_No is the rowid alias.
     * Inv_Ser, Inv_date, c_code and rep_code are also required. f_time and t_time are DATETIME,
     * which gives NUMERIC affinity.
     */
    public static final String Table_INV_CUST_MST_Struc = "(Inv_No INTEGER NOT NULL,Inv_Ser TEXT NOT NULL,Inv_date TEXT NOT NULL,c_code TEXT NOT NULL," +
            "c_name TEXT,rep_code TEXT NOT NULL,Inv_desc TEXT," +
            "f_time DATETIME,t_time DATETIME," +
            "posted INT DEFAULT 0," +
            "VER_NO TEXT default '0' " +

            ",primary key(Inv_No)" +
            ")";
    /**
     * Eleven names matching the struct in order.
     */
    public static final String[] Table_INV_CUST_MST_Fields = {"Inv_No",
            "Inv_Ser",
            "Inv_date",
            "c_code",
            "c_name",
            "rep_code",
            "Inv_desc",
            "f_time",
            "t_time",
            "posted",
            "VER_NO"};
    //-----------------26-----------INV_CUST_DTL------------------------------------------
    public static final String Table_INV_CUST_DTL = "INV_CUST_DTL";
    /**
     * Lines linked to INV_CUST_MST through Inv_No, the header's key, while Inv_Ser and Inv_date
     * are repeated on each line as plain required columns. The foreign key is enforced only while
     * SQLite foreign-key checks are on. ITM_UNT is NOT NULL here, and no key is declared.
     */
    public static final String Table_INV_CUST_DTL_Struc = "(Inv_No INTEGER NOT NULL,Inv_Ser TEXT NOT NULL,Inv_date TEXT NOT NULL," +
            "I_CODE TEXT NOT NULL,ITM_UNT TEXT NOT NULL," +
            "I_QTY REAL," +
            "P_SIZE INTEGER," +
            "P_QTY REAL," +
            "RCRD_NO INTEGER," +
            "BARCODE TEXT," +
            "ITEM_DESC TEXT," +
            "EXPIRE_DATE TEXT default '01011900'," +
            "BATCH_NO TEXT," +
            "I_DSC TEXT default ''," +
            "VER_NO TEXT default '0'," +
            "FOREIGN KEY(Inv_No)" +
            " REFERENCES INV_CUST_MST(Inv_No)" +
            ")";
    /**
     * Begins with the header columns Inv_No, Inv_Ser and Inv_date, followed by the line columns.
     */
    public static final String[] Table_INV_CUST_DTL_Fields = {"Inv_No",
            "Inv_Ser",
            "Inv_date",
            "I_CODE",
            "ITM_UNT",
            "I_QTY",
            "P_SIZE",
            "P_QTY",
            "RCRD_NO",
            "BARCODE",
            "ITEM_DESC",
            "EXPIRE_DATE",
            "BATCH_NO",
            "POSTED",
            "I_DSC",
            "VER_NO"};
    //------------------------------------------------------------------------------

//-----------------27------TempAvlQty----
    public static final String Table_TempAvlQty = "TempAvlQty";
    /**
     * Quantity rows by item, expiry, batch and warehouse, with no key. W_CODE is BIGINT, which
     * still has INTEGER affinity. EXPIRE_DATE defaults to '01011900'.
     */
    public static final String Table_TempAvlQty_Struc = "(I_Code TEXT,Avl_Qty REAL,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,W_CODE BIGINT," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Six names matching the struct in order.
     */
    public static final String[] Table_TempAvlQty_Fields = {"I_Code", "Avl_Qty", "EXPIRE_DATE", "BATCH_NO", "W_CODE", "VER_NO"};
    //------------------------------------------------------------------------------

    //-------------------------28--Rep_Inv--------------------------------------------------
    //جدول يحوي مواد العربة للمندوب
    public static final String Table_Rep_Inv = "REP_INV";
    /**
     * No key is declared, so repeated I_CODE rows are all kept. AVL_QTY and INV_QTY are both REAL,
     * POSTED defaults to 0, and EXPIRE_DATE defaults to '01011900'.
     */
    public static final String Table_Rep_Inv_Struc = "(INV_TYPE INTEGER,I_CODE TEXT,ITM_UNT TEXT," +
            "AVL_QTY REAL,INV_QTY REAL,P_SIZE INTEGER,P_QTY REAL," +
            "EXPIRE_DATE TEXT default '01011900'," +
            "BATCH_NO TEXT,RECNO INTEGER,POSTED INTEGER default 0,VER_NO TEXT default '0'" + ")";
    /**
     * Twelve names matching the struct in order.
     */
    public static final String[] Table_Rep_Inv_DTL_Fields =
            {"INV_TYPE",
                    "I_CODE",
                    "ITM_UNT",
                    "AVL_QTY",
                    "INV_QTY",
                    "P_SIZE",
                    "P_QTY",
                    "EXPIRE_DATE",
                    "BATCH_NO",
                    "RECNO",
                    "POSTED",
                    "VER_NO"};


    //--------------------29-VOUCHER---------------------------------------------------
    public static final String Table_Vocher = "VOUCHER";
    /**
     * Vouchers keyed by VOUCHER_SER. VOUCHER_TYPE, VOUCHER_PAY_TYPE, VOUCHER_NO, A_CY,
     * VOUCHER_DATE, C_CODE, REP_CODE and the four BRN_* columns are NOT NULL with no default.
     * CASH_BANK_NO and CASH_BANK_SR have no foreign key to CASHBOX or BANKS. COMM_PER, POSTED,
     * PR_CNT, UP_CNT and CNCL_FLG default to 0.
     */
    public static final String Table_Vocher_Struc = "(VOUCHER_TYPE INTEGER NOT NULL," +
            "VOUCHER_PAY_TYPE INTEGER  NOT NULL," +
            "VOUCHER_NO INTEGER  NOT NULL," +
            "VOUCHER_SER TEXT  NOT NULL PRIMARY KEY," +
            "V_TYPE_NO INTEGER," +
            "CASH_BANK_NO INTEGER ," +
            "CASH_BANK_SR INTEGER," +

            "A_CY TEXT NOT NULL," +
            "EX_RATE REAL," +
            "VOUCHER_DATE TEXT NOT NULL," +
            "CASH_AMT REAL," +
            "CASH_AMTF REAL," +
            "C_CODE TEXT NOT NULL," +
            "A_CODE TEXT," +
            "CHEQUE_NO INTEGER," +
            "VALUE_DATE TEXT, " +
            "A_DESC TEXT," +
            "COMM_PER REAL DEFAULT 0," +
            "CC_CODE TEXT ," +
            "COL_NO INTEGER," +
            "REP_CODE TEXT NOT NULL," +
            "CHEQUE_POST INTEGER," +
            "POSTED INTEGER DEFAULT 0," +

            "PR_CNT INTEGER DEFAULT 0," +
            "BRN_YEAR INTEGER NOT NULL," +
            "BRN_USR INTEGER NOT NULL," +
            "BRN_NO INTEGER NOT NULL," +
            "BRN_CMP INTEGER NOT NULL," +
            "UP_CNT INTEGER default 0, " +
            "UP_DATE TEXT,"

            + "VER_NO TEXT default '0',"
            + "CNCL_FLG INTEGER default 0"
            + ")";
    /**
     * Follows the struct column for column, VOUCHER_TYPE through CNCL_FLG.
     */
    public static final String[] Table_Vocher_Fields = {"VOUCHER_TYPE",
            "VOUCHER_PAY_TYPE",
            "VOUCHER_NO",
            "VOUCHER_SER",
            "V_TYPE_NO",
            "CASH_BANK_NO",
            "CASH_BANK_SR",
            "A_CY",
            "EX_RATE",
            "VOUCHER_DATE",
            "CASH_AMT",
            "CASH_AMTF",
            "C_CODE",
            "A_CODE",
            "CHEQUE_NO",
            "VALUE_DATE",
            "A_DESC",
            "COMM_PER",
            "CC_CODE",
            "COL_NO",
            "REP_CODE",
            "CHEQUE_POST",
            "POSTED",
            "PR_CNT",
            "BRN_YEAR",
            "BRN_USR",
            "BRN_NO",
            "BRN_CMP",
            "UP_CNT",
            "UP_DATE",
            "VER_NO",
            "CNCL_FLG"};


    //----30-----------VIST_MST-------------------------------------------------------
    public static final String Table_Vist_Mst = "VIST_MST";
    /**
     * Visit headers keyed by (VIST_NO, C_CODE), so one VIST_NO may be used for several customers.
     * AR_TIME and LV_TIME are DATETIME, while SPND_TIME is TEXT. The BRN_* columns are required,
     * and POSTED and VIST_CLSD default to 0.
     */
    public static final String Table_Vist_Mst_Struc = "(VIST_NO INTEGER NOT NULL,C_CODE TEXT NOT NULL," +
            "AR_TIME DATETIME,LV_TIME DATETIME,SPND_TIME TEXT," +
            "VIST_TYPE INTEGER,VIST_RESON_CANCEL TEXT," +
            "POSTED INTEGER default 0," +
            "VIST_CLSD INTEGER default 0," +
            "BRN_YEAR INTEGER NOT NULL,BRN_USR INTEGER NOT NULL," +
            "BRN_NO INTEGER NOT NULL,BRN_CMP INTEGER NOT NULL," +
            "VER_NO TEXT default '0'," +
            "PRIMARY KEY(VIST_NO,C_CODE)" +
            ")";
    /**
     * Fourteen names matching the struct in order.
     */
    public static final String[] Table_Vist_Mst_DTL_Fields = {"VIST_NO",
            "C_CODE",
            "AR_TIME",
            "LV_TIME",
            "SPND_TIME",
            "VIST_TYPE",
            "VIST_RESON_CANCEL",
            "POSTED",
            "VIST_CLSD",
            "BRN_YEAR",
            "BRN_USR",
            "BRN_NO",
            "BRN_CMP",
            "VER_NO"};
    //-------------------------------------------------------------------------
    public static final String Table_Vist_dtl = "VIST_DTL";
    /**
     * Visit lines referencing VIST_MST through the composite (VIST_NO, C_CODE). That pair is
     * exactly VIST_MST's primary key, which a composite foreign key needs as its target. Every
     * column except POSTED and VER_NO is NOT NULL, and no key is declared.
     */
    public static final String Table_Vist_dtl_Struc = "(VIST_NO INTEGER NOT NULL,C_CODE TEXT NOT NULL,PROCESS_NO INTEGER NOT NULL," +
            "PROCESS_DATE DATETIME NOT NULL,DOC_TYPE INTEGER NOT NULL,DOC_NO INTEGER NOT NULL," +
            "POSTED INTEGER default 0," +
            "DOC_SER TEXT NOT NULL,VER_NO TEXT default '0'," +
            "FOREIGN KEY(VIST_NO,C_CODE)" +
            " REFERENCES VIST_MST(VIST_NO,C_CODE)" +
            ")";
    /**
     * Nine names matching the struct in order.
     */
    public static final String[] Table_Vist_dtl_DTL_Fields = {"VIST_NO",
            "C_CODE",
            "PROCESS_NO",
            "PROCESS_DATE",
            "DOC_TYPE",
            "DOC_NO",
            "POSTED",
            "DOC_SER",
            "VER_NO"};
    //-------------------------------------------------------------------------
    public static final String Table_Branch = "BRANCH";
    /**
     * Branch rows keyed by BRN_NO, an INTEGER single-column primary key and so the rowid alias.
     * The L/F pairs of name, address, phone, fax and box columns are all TEXT without defaults.
     */
    public static final String Table_Branch_Struc = "(BRN_NO INTEGER," +
            "CMP_LNAME TEXT," +
            "CMP_FNAME TEXT," +
            "BRN_LNAME TEXT," +
            "BRN_FNAME TEXT," +
            "BRN_LADD TEXT," +
            "BRN_FADD TEXT," +
            "BRN_LTELE TEXT," +
            "BRN_FTELE TEXT," +
            "BRN_LFAX TEXT," +
            "BRN_FFAX TEXT," +
            "BRN_LBOX TEXT," +
            "BRN_FBOX TEXT," +
            "BRN_TAX_CODE TEXT," +
            "VER_NO TEXT default '0'," +
            "primary key(BRN_NO))";
    /**
     * Fifteen names matching the struct in order.
     */
    public static final String[] Table_Branch_Fields = {"BRN_NO",
            "CMP_LNAME",
            "CMP_FNAME",
            "BRN_LNAME",
            "BRN_FNAME",
            "BRN_LADD",
            "BRN_FADD",
            "BRN_LTELE",
            "BRN_FTELE",
            "BRN_LFAX",
            "BRN_FFAX",
            "BRN_LBOX",
            "BRN_FBOX",
            "BRN_TAX_CODE",
            "VER_NO"};
    //------------------------------------------------------------------------------
    public static final String Table_DocTypes = "DOC_TYPES";
    /**
     * Rows keyed by (DOC_TYPE, TYP_NO), so a TYP_NO is unique only within its DOC_TYPE.
     */
    public static final String Table_DocTypes_Struc = "(DOC_TYPE INTEGER," +
            "TYP_NO INTEGER," +
            "TYP_L_NM TEXT," +
            "TYP_F_NM TEXT," +
            "VER_NO TEXT default '0'," +
            "PRIMARY KEY(DOC_TYPE,TYP_NO)" +
            ")";
    /**
     * Five names matching the struct in order.
     */
    public static final String[] Table_DocTypes_Fields = {"DOC_TYPE",
            "TYP_NO",
            "TYP_L_NM",
            "TYP_F_NM",
            "VER_NO"};
    //------------------------------------------------------------------------
    public static final String Table_DOC_DETAILS = "DOC_DETAILS ";
    /**
     * Caption rows with no key. Nothing prevents two rows with the same LANG_NO and LABEL_NO, so a
     * lookup by both can return more than one CAPTION_DET.
     */
    public static final String Table_DOC_DETAILS_Struc = "(LANG_NO INTEGER," +
            "LABEL_NO INTEGER," +
            "CAPTION_DET TEXT," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Four names matching the struct in order.
     */
    public static final String[] Table_DOC_DETAILS_Fields = {"LANG_NO",
            "LABEL_NO",
            "CAPTION_DET",
            "VER_NO"};
    //-----------------------------------------
    public static final String Table_BRNCHUSERPRIV = "BRNCHUSERPRIV ";
    /**
     * Single-column table whose TEXT primary key BRN_NO keeps each value once. The column has TEXT
     * affinity, so a number written there, such as 5, is stored as the text '5'. It has no VER_NO
     * column.
     */
    public static final String Table_BRNCHUSERPRIV_Struc = "(BRN_NO TEXT PRIMARY KEY" +
            ")";
    /**
     * The struct's single column.
     */
    public static final String[] Table_BRNCHUSERPRIV_Fields = {"BRN_NO"};
    //------------------------------------------------------------------------
    public static final String Table_FORMS_PRIVILEGE = "FORMS_PRIVILEGE";
    /**
     * Per-form rows keyed by FORM_NO, an INTEGER PRIMARY KEY. The five flags default to 0, so
     * inserting only FORM_NO gives a row with every flag at 0.
     */
    public static final String Table_FORMS_PRIVILEGE_Struc = "(FORM_NO INTEGER PRIMARY KEY," +
            "AD_FLAG INTEGER default 0, "
            + "DEL_FLAG INTEGER default 0 ," +
            "MOD_FLAG INTEGER default 0," +
            "VIEW_FLAG INTEGER default 0," +
            "PRINT_FLAG INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Seven names matching the struct in order.
     */
    public static final String[] Table_FORMS_PRIVILEGE_Fields = {"FORM_NO",
            "AD_FLAG",
            "DEL_FLAG",
            "MOD_FLAG",
            "VIEW_FLAG",
            "PRINT_FLAG",
            "VER_NO"};
    //---------------------------------------------
    public static final String Table_ITEM_MOVEMENT = "ITEM_MOVEMENT";
    /**
     * Item quantities per document line, with a primary key over eight columns: DOC_TYPE,
     * BILL_DOC_TYPE, DOC_SER, I_CODE, ITM_UNT, W_CODE, EXPIRE_DATE and BATCH_NO. The same item and
     * unit in one document may appear once per warehouse, expiry and batch combination. DOC_NO and
     * RCRD_NO are not in the key, and EXPIRE_DATE has no default here.
     */
    public static final String Table_ITEM_MOVEMENT_Struc = "(DOC_TYPE INTEGER ," +
            "BILL_DOC_TYPE INTEGER , DOC_NO INTEGER ,DOC_SER TEXT," +
            "I_CODE TEXT,ITM_UNT TEXT,I_QTY REAL," +
            "P_SIZE REAL,P_QTY REAL,W_CODE INTEGER,EXPIRE_DATE TEXT," +
            "BATCH_NO TEXT,RCRD_NO INTEGER,POSTED " +
            "INTEGER default 0,VER_NO TEXT default '0',CNCL_FLG INTEGER default 0" +
            ",PRIMARY KEY(DOC_TYPE,BILL_DOC_TYPE,DOC_SER,I_CODE," +
            "ITM_UNT,W_CODE,EXPIRE_DATE,BATCH_NO" +
            " ))";
    /**
     * Sixteen names matching the struct in order.
     */
    public static final String[] Table_ITEM_MOVEMENT_Fields = {
            "DOC_TYPE",
            "BILL_DOC_TYPE",
            "DOC_NO",
            "DOC_SER",
            "I_CODE",
            "ITM_UNT",
            "I_QTY",
            "P_SIZE",
            "P_QTY",
            "W_CODE",
            "EXPIRE_DATE",
            "BATCH_NO",
            "RCRD_NO",
            "POSTED",
            "VER_NO",
            "CNCL_FLG"
    };

    //----------------------------------------------------------
    public static final String Table_SALES_CHARGES = "SALES_CHARGES";
    /**
     * Charge definitions keyed by SC_NO. Every column is TEXT, including AMT, AC_RATE and VAT_PER,
     * so numeric use needs conversion and sorting goes by characters.
     */
    public static final String Table_SALES_CHARGES_Struc = "(SC_NO TEXT ," +
            "SC_NAME TEXT , A_CODE TEXT ,A_CY TEXT,AC_RATE TEXT,AMT_TYPE TEXT," +
            "SC_TYPE TEXT,AMT TEXT,FILL_AUTO TEXT," +
            "CALC_TYPE TEXT,INV_ITEM TEXT," +
            "SC_QTY_TYPE TEXT,SC_RET_WITHOUT_BILLNO TEXT," +
            "ADD_TO_BILL_DISC TEXT,BILL_DOC_TYPE TEXT,AMT_TYP_VAL TEXT," +
            "USE_VAT TEXT,VAT_PER TEXT,VER_NO TEXT default '0' " +
            ",PRIMARY KEY (SC_NO)" + ")";
    /**
     * Nineteen names matching the struct in order.
     */
    public static final String[] Table_SALES_CHARGES_Fields = {
            "SC_NO",
            "SC_NAME",
            "A_CODE",
            "A_CY",
            "AC_RATE",
            "AMT_TYPE",
            "SC_TYPE",

            "AMT",
            "FILL_AUTO",
            "CALC_TYPE",
            "INV_ITEM",
            "SC_QTY_TYPE",

            "SC_RET_WITHOUT_BILLNO",
            "ADD_TO_BILL_DISC",
            "BILL_DOC_TYPE",
            "AMT_TYP_VAL",
            "USE_VAT",
            "VAT_PER",
            "VER_NO"
    };
    //----------------------------------------------------------
    public static final String Table_OTHER_CHARGES = "OTHER_CHARGES";
    /**
     * Charges per bill, keyed by (BILL_SER, SC_NO), so each charge number appears at most once per
     * bill. DOC_DATE is NOT NULL. Amounts, rates and percentages are TEXT, RCRD_NO is INTEGER, and
     * POSTED defaults to 0. No foreign key to BILLS_MST is declared.
     */
    public static final String Table_OTHER_CHARGES_Struc = "(BILL_TYPE TEXT ," +
            "BILL_DOC_TYPE TEXT , BILL_NO TEXT ,BILL_SER TEXT,DOC_DATE TEXT NOT NULL," +
            "SC_NO TEXT," +
            "A_CODE TEXT,A_CY TEXT,AC_RATE TEXT,PER TEXT,AMT TEXT," +
            "INV_ITEM TEXT," +
            "RCRD_NO INTEGER," +
            "SC_AMT TEXT,SC_A_CY TEXT,SC_AC_RATE TEXT,VAT_AMT TEXT,VAT_PER TEXT," +
            "POSTED INTEGER default 0," +
            "VER_NO TEXT default '0' " +
            ",PRIMARY KEY (BILL_SER,SC_NO)" + ")";
    /**
     * Lists the struct's columns in order except POSTED, which keeps its default 0 on an insert
     * built only from this list.
     */
    public static final String[] Table_OTHER_CHARGES_Fields = {
            "BILL_TYPE",
            "BILL_DOC_TYPE",
            "BILL_NO",
            "BILL_SER",
            "DOC_DATE",

            "SC_NO",
            "A_CODE",
            "A_CY",
            "AC_RATE",
            "PER",
            "AMT",

            "INV_ITEM",
            "RCRD_NO",
            "SC_AMT",
            "SC_A_CY",
            "SC_AC_RATE",
            "VAT_AMT",
            "VAT_PER",
            "VER_NO"
    };

    //-----------------SYSDATE---------------31
    public static final String Table_SYSDATE = "TABSYSDATE ";
    /**
     * A date row keyed by ID, an INTEGER PRIMARY KEY. SYS_DATE is required TEXT, so its format is
     * whatever the writer uses, and comparisons on it go by characters.
     */
    public static final String Table_SYSDATE_Struc = "(ID INTEGER PRIMARY KEY," +
            "SYS_DATE TEXT NOT NULL ," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Three names matching the struct in order.
     */
    public static final String[] Table_SYSDATE_Fields = {"ID",
            "SYS_DATE",
            "VER_NO"};
//--------------------32-TABLE SALES_DISCOUNT------------------------

    public static final String Table_SALES_DISCOUNT = "SALES_DISCOUNT ";
    /**
     * Discount rules with no key. F_DATE and T_DATE are declared DATE, which gives NUMERIC
     * affinity, so a date written as text that does not look like a number stays text. DISC_PER
     * and DISC_AMT sit beside DISC_TYP_0PER_1AMT, a REAL column. VER_NO is the only column with a
     * default.
     */
    public static final String Table_SALES_DISCOUNT_Struc = "(REP_CODE TEXT," +
            "SALES_DISC_WCODE INTEGER," +
            "SALES_DISC_TYPE INTEGER," +
            "I_CODE TEXT," +
            "ITM_UNT TEXT," +
            "F_DATE DATE," +
            "T_DATE DATE," +
            "G_CODE TEXT," +
            "C_CODE TEXT," +
            "C_CLASS INTEGER," +
            "BILL_DOC_TYPE INTEGER," +
            "F_QTY REAL," +
            "T_QTY REAL," +
            "BATCH_NO TEXT," +
            "BRN_NO INTEGER," +
            "W_CODE INTEGER," +
            "WHG_CODE INTEGER," +
            "DISC_TYP_0PER_1AMT REAL,"
            + "DISC_PER REAL,"
            + "DISC_AMT REAL,"
            + "DISC_AMT_CURRENCY TEXT,"
            + "DISC_AMT_CURR_RATE REAL,"
            + "LEV_NO INTEGER,"
            + "MAX_BILL_DISC_PER REAL,"
            + "MAX_BILL_ITM_DISC_PER REAL,"
            + "ALLW_MOD_ITM_HAVE_DISC_IN_BILL INTEGER,"
            + "ALLOW_MOD_ITM_NOT_HAVE_DISC INTEGER,"
            + "ALLOW_UPD_DISC_RTBILL INTEGER,"
            + "SALES_DISC_PERIODIC INTEGER,"
            + "VER_NO TEXT default '0'" +
            ")";
    /**
     * Thirty names matching the struct in order.
     */
    public static final String[] Table_SALES_DISCOUNT_Fields = {
            "REP_CODE",
            "SALES_DISC_WCODE",
            "SALES_DISC_TYPE",
            "I_CODE",
            "ITM_UNT",
            "F_DATE",

            "T_DATE",
            "G_CODE",
            "C_CODE",
            "C_CLASS",
            "BILL_DOC_TYPE",

            "F_QTY",
            "T_QTY",
            "BATCH_NO",

            "BRN_NO",
            "W_CODE",
            "WHG_CODE",

            "DISC_TYP_0PER_1AMT",
            "DISC_PER",
            "DISC_AMT",
            "DISC_AMT_CURRENCY",
            "DISC_AMT_CURR_RATE",
            "LEV_NO",
            "MAX_BILL_DISC_PER",
            "MAX_BILL_ITM_DISC_PER",
            "ALLW_MOD_ITM_HAVE_DISC_IN_BILL",
            "ALLOW_MOD_ITM_NOT_HAVE_DISC",
            "ALLOW_UPD_DISC_RTBILL",
            "SALES_DISC_PERIODIC",
            "VER_NO"
    };

    //---------------------33 Free Qty ---------------
    public static final String Table_SALES_FREE_QTY = "SALES_FREE_QTY ";
    /**
     * Free-quantity rules shaped like SALES_DISCOUNT, with LOW_QTY and the FREEQTY_* values in
     * place of the discount values. There is no key and no default apart from VER_NO.
     */
    public static final String Table_SALES_FREE_QTY_Struc = "(REP_CODE TEXT," +
            "SALES_FREE_QTY_WCODE INTEGER," +
            "SALES_FREE_QTY_TYPE INTEGER," +
            "SALES_FREE_QTY_PERIODIC INTEGER," +
            "I_CODE TEXT," +
            "ITM_UNT TEXT," +
            "F_DATE DATE," +
            "T_DATE DATE," +
            "G_CODE TEXT," +
            "C_CODE TEXT," +
            "C_CLASS INTEGER," +
            "BILL_DOC_TYPE INTEGER," +
            "F_QTY REAL," +
            "T_QTY REAL," +
            "LOW_QTY REAL,"
            + "W_CODE INTEGER,"
            + "WHG_CODE INTEGER,"
            + "FQ_TYP_0PER_1QTY_2DUBLCT REAL,"
            + "FREEQTY_PER REAL,"
            + "FREEQTY_QTY REAL,"
            + "FREEQTY_DUBLCT REAL,"
            + "LEV_NO INTEGER,"
            + "ALLOW_BILL_FQTY_ONLY INTEGER,"
            + "ALLOW_UPDATE_FREE_QTY INTEGER,"
            + "VER_NO TEXT default '0'" +
            ")";
    /**
     * Twenty-five names matching the struct in order.
     */
    public static final String[] Table_SALES_FREE_QTY_Fields = {
            "REP_CODE",
            "SALES_FREE_QTY_WCODE",
            "SALES_FREE_QTY_TYPE",
            "SALES_FREE_QTY_PERIODIC",
            "I_CODE",
            "ITM_UNT",
            "F_DATE",

            "T_DATE",
            "G_CODE",
            "C_CODE",
            "C_CLASS",

            "BILL_DOC_TYPE",
            "F_QTY",
            "T_QTY",
            "LOW_QTY",

            "W_CODE",
            "WHG_CODE",

            "FQ_TYP_0PER_1QTY_2DUBLCT",
            "FREEQTY_PER",
            "FREEQTY_QTY",
            "FREEQTY_DUBLCT",
            "LEV_NO",
            "ALLOW_BILL_FQTY_ONLY",
            "ALLOW_UPDATE_FREE_QTY",
            "VER_NO"
    };

    //---------------------------------------------
//---------------------34 SCAN_CUST_GPS ---------------
    public static final String Table_SCAN_CUST_GPS = "SCAN_CUST_GPS";
    /**
     * Scanned points with no key. ID is a plain INTEGER column, not a primary key, so SQLite
     * neither fills it in nor checks it for uniqueness. Coordinates and the scan date are TEXT,
     * and POSTED defaults to 0.
     */
    public static final String Table_SCAN_CUST_GPS_Struc = "(REP_CODE TEXT,ID INTEGER, "
            + "POINT_ID TEXT,POINT_DESC TEXT,POINT_GPS_LAT TEXT,"
            + "POINT_GPS_LONG TEXT,POINT_SCAN_DATE TEXT,POSTED INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Nine names matching the struct in order.
     */
    public static final String[] Table_SCAN_CUST_GPS_Fields = {
            "REP_CODE",
            "ID",
            "POINT_ID",
            "POINT_DESC",
            "POINT_GPS_LAT",
            "POINT_GPS_LONG",
            "POINT_SCAN_DATE",
            "POSTED",
            "VER_NO"
    };
    //------------------------35--------TRANS_SEQ-----------------------------
    public static final String Table_TRANS_SEQ = "TRANS_SEQ";
    /**
     * Rows of DOC_TYP, DOC_NO, BRN_NO, BILL_DOC_TYPE and TYP_NO with no key, so several rows can
     * share the same document type and branch.
     */
    public static final String Table_TRANS_SEQ_Struc = "(DOC_TYP INTEGER,DOC_NO INTEGER, BRN_NO INTEGER,BILL_DOC_TYPE INTEGER,TYP_NO INTEGER,VER_NO TEXT default '0')";
    /**
     * Six names matching the struct in order.
     */
    public static final String[] Table_TRANS_SEQ_Fields = {"DOC_TYP", "DOC_NO", "BRN_NO", "BILL_DOC_TYPE", "TYP_NO", "VER_NO"};
    //----------------------------------------------------------
    //---------36------------CUST_CRDT_PRD-----------------------
    public static final String Table_CUST_CRDT_PRD = "CUST_CRDT_PRD";
    /**
     * Credit rows keyed by (C_CODE, A_CY), one per customer and currency. CR_LIMIT and BAL_AMT are
     * TEXT, while the two discount limits are INTEGER. INTEGER affinity converts only whole
     * values, so 12.5 written to MAX_BILL_DISC_PER stays the real 12.5.
     */
    public static final String Table_CUST_CRDT_PRD_Struc = "(C_CODE TEXT,A_CY TEXT, CHECK_CREDIT_PERIOD INTEGER,"
            + "CR_LIMIT TEXT,BAL_AMT TEXT,V_MIN_IDATE DATE,CRDT_PRD INTEGER,F_ACTVDATE DATE,T_ACTV_DATE DATE,AR_ALLOW_SALES_PRV_DR " +
            "INTEGER,MAX_BILL_DISC_PER  INTEGER,MAX_BILL_ITM_DISC_PER INTEGER,PAID_INSTLLMNT_MAN TEXT,VER_NO TEXT default '0'," +
            "PRIMARY KEY(C_CODE,A_CY))";
    /**
     * Fourteen names matching the struct in order.
     */
    public static final String[] Table_CUST_CRDT_PRD_Fields = {
            "C_CODE", "A_CY", "CHECK_CREDIT_PERIOD", "CR_LIMIT", "BAL_AMT", "V_MIN_IDATE", "CRDT_PRD", "F_ACTVDATE",
            "T_ACTV_DATE", "AR_ALLOW_SALES_PRV_DR", "MAX_BILL_DISC_PER", "MAX_BILL_ITM_DISC_PER", "PAID_INSTLLMNT_MAN",
            "VER_NO"};
    //----------------------------------------------------------
    //-----------------37----------------GEO_LOCATIONS------------------------------------
    public static final String Table_GEO_LOCATIONS = "GEO_LOCATIONS";
    /**
     * Location rows with no key: country, province, city, route and R_CODE numbers share one table
     * alongside TYP. The schema ties no level to any particular TYP value.
     */
    public static final String Table_GEO_LOCATIONS_Struc = "(CNTRY_NO INTEGER,PROV_NO INTEGER, CITY_NO INTEGER," +
            "ROUTE_NO INTEGER, R_CODE INTEGER,A_NAME TEXT," +
            "E_NAME TEXT,TYP INTEGER," +
            "VER_NO TEXT default '0')";
    /**
     * Nine names matching the struct in order.
     */
    public static final String[] Table_GEO_LOCATIONS_Fields = {"CNTRY_NO", "PROV_NO", "CITY_NO", "ROUTE_NO", "R_CODE", "A_NAME",
            "E_NAME", "TYP", "VER_NO"
    };
    //-----------------38----------------CUST_TRGT------------------------------------
    public static final String Table_CUST_TRGT = "CUST_TRGT";
    /**
     * Rows keyed by Id, an INTEGER PRIMARY KEY AUTOINCREMENT. SQLite assigns Id when it is left
     * out and does not reuse the ids of deleted rows. POSTED defaults to 0 and VER_NO to '0'; the
     * other columns have no default.
     */
    public static final String Table_CUST_TRGT_Struc = "(Id integer primary key autoincrement," +
            "C_L_NM TEXT,C_F_NM TEXT," +
            " C_ADDRESS TEXT,CNTRY_NO INTEGER," +
            "PROV_NO INTEGER,CITY_NO INTEGER," +
            "R_CODE INTEGER,LATITUDE TEXT,LONGITUDE TEXT," +
            "C_PHONE TEXT,C_FAX TEXT,C_BOX TEXT,C_PERSON TEXT," +
            "C_E_MAIL TEXT,C_WEB_SITE TEXT,C_MOBILE TEXT," +
            "RSPNS_PRSN TEXT,RSPNS_PRSN_PHONE TEXT,RSPNS_PRSN_FAX TEXT," +
            "RSPNS_PRSN_BOX TEXT,RSPNS_PRSN_E_MAIL TEXT,RSPNS_JOB TEXT," +
            "POSTED INTEGER default 0," +
            "VER_NO TEXT default '0'" +
            ")";
    /**
     * Leaves out Id and POSTED; the remaining struct columns follow in order.
     */
    public static final String[] Table_CUST_TRGT_Fields = {
            "C_L_NM",
            "C_F_NM",
            "C_ADDRESS",
            "CNTRY_NO",
            "PROV_NO",
            "CITY_NO",
            "R_CODE",
            "LATITUDE",
            "LONGITUDE",
            "C_PHONE",
            "C_FAX",
            "C_BOX",
            "C_PERSON",
            "C_E_MAIL",
            "C_WEB_SITE",
            "C_MOBILE",
            "RSPNS_PRSN",
            "RSPNS_PRSN_PHONE",
            "RSPNS_PRSN_FAX",
            "RSPNS_PRSN_BOX",
            "RSPNS_PRSN_E_MAIL",
            "RSPNS_JOB",
            "VER_NO"
    };
    //-----------------------------------------------------
    //-----------------39----------------REP_PLAN_MST-------------------------------------
    public static final String Table_REP_PLAN_MST = "REP_PLAN_MST";
    /**
     * Plan headers keyed by (PLN_NO, PLN_DATE), so the same PLN_NO may appear with different
     * dates. PLN_DATE is required text.
     */
    public static final String Table_REP_PLAN_MST_Struct = "(PLN_NO INTEGER ," +
            "PLN_DATE TEXT NOT NULL,POSTED INTEGER default 0,VER_NO TEXT default '0',primary key(PLN_NO,PLN_DATE)" +
            ");";
    /**
     * Four names matching the struct in order.
     */
    public static final String[] Table_REP_PLAN_MST_Fields = {
            "PLN_NO",
            "PLN_DATE",
            "POSTED",
            "VER_NO"
    };
    //---------------------------------------------------
    //-----------------40----------------REP_PLAN_DTL------------------------------------
    public static final String Table_REP_PLAN_DTL = "REP_PLAN_DTL";
    /**
     * Plan lines keyed by (PLN_NO, C_CODE), so a customer appears at most once per plan number.
     * The six *_FLG columns default to 0. No foreign key to REP_PLAN_MST is declared, and since
     * that table's key also includes PLN_DATE, a PLN_NO alone can match several headers.
     */
    public static final String Table_REP_PLAN_DTL_Struct = "(PLN_NO INTEGER ,C_CODE TEXT ,R_CODE INTEGER," +
            "ROUTE_NO INTEGER," +
            "SORTINROUTE INTEGER," +
            "SALE_FLG INTEGER default 0," +
            "RT_SALE_FLG INTEGER default 0," +
            "COLCT_FLG INTEGER default 0," +
            "ORDER_FLG INTEGER default 0," +
            "QOUT_FLG INTEGER default 0," +
            "INV_FLG INTEGER default 0," +
            "VER_NO TEXT default '0',primary key(PLN_NO,C_CODE)" +
            ");";
    /**
     * Twelve names matching the struct in order.
     */
    public static final String[] Table_REP_PLAN_DTL_Fields = {
            "PLN_NO","C_CODE","R_CODE","ROUTE_NO","SORTINROUTE","SALE_FLG","RT_SALE_FLG","COLCT_FLG","ORDER_FLG","QOUT_FLG","INV_FLG","VER_NO"
    };
    //---------------------------------------------------
//-----------------41----------------WAREHOUSE-------------------------------------
    public static final String Table_WAREHOUSE = "WAREHOUSE";
    /**
     * Warehouses keyed by W_CODE, which as a single INTEGER primary-key column is the rowid alias.
     * The struct constant's name carries a REP_ prefix that the table name does not.
     */
    public static final String Table_REP_WAREHOUSE_Struct = "(W_CODE INTEGER ," +
            "W_NAME TEXT ,W_E_NAME TEXT,VER_NO TEXT default '0',PRIMARY KEY(W_CODE));";
    /**
     * Four names matching the struct in order.
     */
    public static final String[] Table_WAREHOUSE_Fields = {
            "W_CODE","W_NAME","W_E_NAME","VER_NO"
    };
    //---------------------------------------------------
    //-----------------42----------------RQ_TRNSFR_MST-------------------------------------
    public static final String Table_RQ_TRNSFR_MST = "RQ_TRNSFR_MST";
    /**
     * Request headers keyed by DOC_NO, an INTEGER single-column key and so the rowid alias. TYP_NO
     * and F_W_CODE are plain integers without defaults.
     */
    public static final String Table_RQ_TRNSFR_MST_Struc = "(DOC_NO INTEGER ,TYP_NO INTEGER,F_W_CODE INTEGER,DOC_DSC TEXT," +
            "POSTED INTEGER default 0," +
            "VER_NO TEXT default '0',primary key(DOC_NO)" +
            ")";
    /**
     * Six names matching the struct in order.
     */
    public static final String[] Table_RQ_TRNSFR_MST_Fields = {
            "DOC_NO",
            "TYP_NO",
            "F_W_CODE",
            "DOC_DSC",
            "POSTED",
            "VER_NO"
    };
    //---------------------------------------------------
    //-----------------43----------------RQ_TRNSFR_DTL-------------------------------------
    public static final String Table_RQ_TRNSFR_DTL = "RQ_TRNSFR_DTL";
    /**
     * Lines keyed by (DOC_NO, I_CODE, ITM_UNT), so a document holds an item in a given unit only
     * once, even when lines differ in EXPIRE_DATE or BATCH_NO. Example: adding item A in unit
     * 'BOX' twice to document 7 with two batches conflicts on the second insert. No foreign key to
     * RQ_TRNSFR_MST is declared.
     */
    public static final String Table_RQ_TRNSFR_DTL_Struc = "(DOC_NO INTEGER,I_CODE TEXT,ITM_UNT TEXT,I_QTY REAL," +
            "F_W_CODE INTEGER," +
            "EXPIRE_DATE TEXT default '01011900'," +
            "BATCH_NO TEXT," +
            "BARCODE TEXT," +
            "RCRD_NO INTEGER,POSTED INTEGER default 0,VER_NO TEXT default '0',PRIMARY KEY(DOC_NO,I_CODE,ITM_UNT)" +
            ")";
    /**
     * Eleven names matching the struct in order.
     */
    public static final String[] Table_RQ_TRNSFR_DTL_Fields = {
            "DOC_NO",
            "I_CODE",
            "ITM_UNT",
            "I_QTY",
            "F_W_CODE",
            "EXPIRE_DATE",
            "BATCH_NO",
            "BARCODE",
            "RCRD_NO",
            "POSTED",
            "VER_NO"
    };
    //---------------------------------------------------
    //-----------------44----------------VST_FAIL_REASON-------------------------------------
    public static final String Table_VST_FAIL_REASON = "VST_FAIL_REASON";
    /**
     * Reason rows keyed by RESON_TYP, with L and F description texts.
     */
    public static final String Table_VST_FAIL_REASON_Struc = "(RESON_TYP INTEGER,RESON_L_DSC TEXT," +
            "RESON_F_DSC TEXT," +
            "VER_NO TEXT default '0' ," +
            "PRIMARY KEY(RESON_TYP)" + ")";
    /**
     * Four names matching the struct in order.
     */
    public static final String[] Table_VST_FAIL_REASON_Fields = {
            "RESON_TYP",
            "RESON_L_DSC",
            "RESON_F_DSC",
            "VER_NO"
    };
    //-----------------45----------------TRANSFER_LOG ---------------------------------
    public static final String Table_TRANSFER_LOG = "TRANSFER_LOG";
    /**
     * Log rows with no key. ERR_NO and DOC_TYPE default to 0, so a row inserted without them reads
     * as error number 0 and document type 0. LOG_DATE is plain text.
     */
    public static final String Table_TRANSFER_LOG_Struc = "(OP_TYP INTEGER ,OP_NAME TEXT,CNT INTEGER, LOG_DATE TEXT ,ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')";
    /**
     * Holds only five of the struct's columns: CNT, ERR_NO, DOC_NO and DOC_TYPE are not listed. On
     * an insert built only from this list, ERR_NO and DOC_TYPE therefore fall back to 0.
     */
    public static final String[] Table_TRANSFER_LOG_Fields = {
            "OP_TYP",
            "OP_NAME",
            "LOG_DATE",
            "ERR_MSG",
            "VER_NO"
    };

    //---------options----------------------------------------------------------------------------
    public static final String Ver = "V3.24.2-24.07.2019";
    /**
     * Version code held as a String of digits, like the VER_NO TEXT columns. Compared as strings
     * it orders by characters, so '999' sorts after '3242'.
     */
    public static final String VER_NO = "3242";
    //---------------------------------------------------------------------------------------------

    //--------------------46------------ UpdateDb
    public static final String Table_TbUpdateDb = "TbUpdateDb ";
    /**
     * One table with a single INTEGER column, Ver2_5_5, and no key or default. Unlike the other
     * tables, it has no name array in this class.
     */
    public static final String Table_TbUpdateDb_Struc = "(Ver2_5_5  INTEGER)";

    /**
     * Splits text at every single whitespace character and returns the pieces, or an empty array
     * when text is null.
     */
    public static String[] getWords(String text) {
        // The null check gives callers an empty array instead of the NullPointerException that
        // calling split on null would throw.
        if (text != null) {
            // The pattern matches one whitespace character rather than a run, so "a  b" with two
            // spaces gives ["a", "", "b"]. Leading whitespace yields an empty first element, while
            // String.split drops trailing empty pieces, so "a b " gives ["a", "b"].
            return text.split("\\s");
        } else {
            // Zero-length array, so a loop over the result runs no times.
            return new String[]{};
        }
    }

    /**
     * Asks the Play services settings API whether the device's location settings fit a
     * high-accuracy request. When they can be changed, it shows the system dialog on the given
     * Activity. The method returns before the check finishes: the outcome arrives in the callback
     * below and, for a dialog, in the Activity's result under REQUEST_CHECK_SETTINGS.
     */
    public static final void displayLocationSettingsRequest(final Activity context) {
        // Client built just for this call, with only the LocationServices API added. It is
        // connected here and disconnected in the callback, and no reference to it leaves the
        // method.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        // connect() is asynchronous and returns at once; the settings check below is issued on the
        // client without waiting for the connection.
        googleApiClient.connect();

        // Describes the request that the settings must support; this method never requests
        // location updates with it.
        LocationRequest locationRequest = LocationRequest.create();
        // Sets the accuracy level that the settings check tests the device against.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 10000 ms, i.e. an update every 10 seconds for the described request.
        locationRequest.setInterval(10000);
        // Updates no more often than every 5000 ms (5 seconds).
        locationRequest.setFastestInterval(5000);

        // Wraps the single location request into a settings request; more requests could be added
        // to the same builder.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) makes the resolution dialog appear without its 'never' option.
        builder.setAlwaysShow(true);

        // Starts the asynchronous check; its outcome is delivered through the PendingResult rather
        // than returned.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // The anonymous callback captures the final context and googleApiClient, so it can start
        // the dialog and release the client once the result arrives.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // For RESOLUTION_REQUIRED the status also carries the pending intent that
                // startResolutionForResult launches.
                final Status status = result.getStatus();
                // Status codes other than the three cases match no branch and lead only to the
                // disconnect after the switch.
                switch (status.getStatusCode()) {
                    // Only logged; the method returns nothing to its caller, so success is visible
                    // only in the log.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        Log.i("GPS", "All location settings are satisfied.");
                        break;
                    // The only branch that involves the user. Its outcome goes to the Activity,
                    // not back to this callback.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.i("GPS", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");
                        // The try guards only the dialog launch; a failed launch is logged, and
                        // execution continues to the disconnect.
                        try {

                            // Launches the dialog from context. When it closes, that Activity's
                            // onActivityResult receives requestCode 1 (REQUEST_CHECK_SETTINGS),
                            // with the user's choice in the result code.
                            status.startResolutionForResult(context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Logged at info level only; nothing is shown to the user and no retry
                            // happens.
                            Log.i("GPS", "PendingIntent unable to execute request.");
                        }
                        break;
                    // Only logged; the caller gets no signal that location settings remain
                    // unchanged.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.i("GPS", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
                // Runs after every branch, the failed dialog launch included, so the client built
                // for this call is released once the result is in.
                googleApiClient.disconnect();
            }
        });
    }

    /**
     * Returns true when str parses as a BigDecimal and false otherwise, null included. The parsed
     * value is used only as a test and then discarded.
     */
    public static boolean CheckIsNumber(String str) {
        // Starts false, so any exception from the parse leaves it false; the boxed Boolean is
        // unboxed on return.
        Boolean retuTypVal = false;
        try {
            // Accepts forms such as "12.5", "-3", "+7" and "1e3". Input like "1,000", " 7" with a
            // leading space, or "abc" throws NumberFormatException, and null throws
            // NullPointerException; the catch below handles both.
            new BigDecimal(str);
            // Reached only when the constructor returned normally.
            retuTypVal = true;
        } catch (Exception e) {

        }
        return retuTypVal;
    }

    /**
     * Compresses the bitmap to PNG and returns the bytes as Base64 text. A null image fails with
     * NullPointerException at compress.
     */
    public static String encodeTobase64(Bitmap image) {
        // In-memory buffer that grows as compress writes to it; there is nothing to close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not affect the output. The boolean
        // result of compress is not checked.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Copies out the bytes the buffer holds at this point.
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts a line break every 76 characters and ends with one, so the
        // returned string contains newlines. Decoding with android.util.Base64 accepts them.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Rounds value to places decimal digits: it scales by 10^places, rounds to a whole number and
     * scales back. Example: round(3.14159, 2) gives 314.159, then 314, then 3.14. The result is a
     * double, so some outputs still print with binary-fraction digits.
     */
    public static double round(double value, int places) {
        // Rejecting negative places keeps factor at 1 or more; Math.pow(10, -1) is 0.1, which the
        // long cast below would turn into 0, a divisor of zero.
        if (places < 0) throw new IllegalArgumentException();

        // 10^places as a long: 1 for places 0, 100 for places 2. For places above 18 the
        // double-to-long cast clamps at Long.MAX_VALUE, so the factor is no longer a power of ten.
        long factor = (long) Math.pow(10, places);
        // Scaling happens in double arithmetic: 3.14159 × 100 = 314.159.
        value = value * factor;
        // Math.round rounds halves toward positive infinity, so round(2.5, 0) gives 3.0 and
        // round(-2.5, 0) gives -2.0. The cast to double binds before the division, so 314 / 100
        // yields 3.14 rather than the long 3.
        return (double) Math.round(value) / factor;
    }

    /**
     * Replaces each Arabic-Indic digit from ٠ to ٩ with the matching ASCII digit and leaves every
     * other character as it is, so "١٢3" becomes "123". A null value fails with
     * NullPointerException at the first replace.
     */
    public static String convertToEnglishDigits(String value) {
        // Each replace returns a new string and scans the whole input, ten passes in all. Every
        // replacement is an ASCII digit that no later call matches, so the order of the calls does
        // not change the result.
        return value
                .replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4")
                .replace("٥", "5").replace("٦", "6").replace("٧", "7")
                .replace("٨", "8").replace("٩", "9").replace("٠", "0");
    }
}
