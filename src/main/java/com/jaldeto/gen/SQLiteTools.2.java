package com.jaldeto.gen;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/**
 * Holds the shared database handle and context used by every static helper here. Both must be set
 * before UpdateTables runs, because nothing in this class assigns them.
 */
public class SQLiteTools {

    public static SQLiteDatabase database;
    public static Context c;
    private static String ServerUrl = "";
    /**
     * These display flags default to 1 (shown), except the last two. They are overwritten only
     * when the APP_SETTINGS rebuild below runs, so otherwise they keep these values.
     */
    static int SHW_FREE = 1;
    static int SHW_TAX = 1;
    static int SHW_DISC = 1;
    static int SHW_BARCODE = 1;
    static int SHW_TOTAL = 1;
    static int SHW_BATCH_NO = 1;
    static int SHW_EXP_DATE = 1;
    static int SHW_HDR_COL_BACK_COLR = 0;
    static int SHW_PDF_EXTERNAL = 0;

    // Checks the database schema and adds the missing tables and columns.
    public static void UpdateTables() {
        //region add column and table
        try {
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
                database.execSQL("DROP TABLE IF EXISTS ITM_PRICE_LVLS");
                database.execSQL("CREATE TABLE ITM_PRICE_LVLS (LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT, P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT, A_CY TEXT, CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT, IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT,VER_NO TEXT default '0');");
            }

            //#ITM_PRICE_LVLS


            //#BILLS_MST
            if (!existsColumnInTable("BILLS_MST", "DISC_AMT_MST"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN DISC_AMT_MST REAL DEFAULT 0");
            if (!existsColumnInTable("BILLS_MST", "DISC_AMT_DTL"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN DISC_AMT_DTL REAL DEFAULT 0");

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
                database.execSQL("DROP TABLE IF EXISTS GEO_LOCATIONS");
                database.execSQL("CREATE TABLE GEO_LOCATIONS (CNTRY_NO INTEGER,PROV_NO INTEGER, CITY_NO INTEGER,ROUTE_NO INTEGER, R_CODE INTEGER,A_NAME TEXT,E_NAME TEXT,TYP INTEGER,VER_NO TEXT default '0')");
            }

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
                database.execSQL("DROP TABLE IF EXISTS REP_PLAN_MST");
                database.execSQL("CREATE TABLE REP_PLAN_MST (PLN_NO INTEGER ,PLN_DATE TEXT NOT NULL," +
                        "POSTED INTEGER default 0,VER_NO TEXT default '0',primary key(PLN_NO,PLN_DATE));");
            }

            //#PLAN_MST
            //#PLAN_DTL
            if (!existsColumnInTable("REP_PLAN_DTL", "PLN_NO")) {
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
                database.execSQL("DROP TABLE IF EXISTS RQ_TRNSFR_DTL");
                database.execSQL("CREATE TABLE RQ_TRNSFR_DTL (DOC_NO INTEGER,I_CODE TEXT,ITM_UNT TEXT,I_QTY REAL,F_W_CODE INTEGER,EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,BARCODE TEXT,RCRD_NO INTEGER,POSTED INTEGER default 0,VER_NO TEXT default '0',PRIMARY KEY(DOC_NO,I_CODE,ITM_UNT))");
            }
            //#RQ_TRNSFR_DTL

            if (!existsColumnInTable("CUSTOMER_EX_RATE", "GL_BALANCE")) {
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN GL_BALANCE DOUBLE DEFAULT 0 ");
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN UNPOSTED_TRASNS_BALANCE DOUBLE DEFAULT 0 ");
                database.execSQL("ALTER TABLE CUSTOMER_EX_RATE ADD COLUMN DUE_CHEQUE_BALANCE DOUBLE DEFAULT 0 ");
            }

            if (!existsColumnInTable("CUSTOMERS", "POSTED")) {
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN POSTED INTEGER default 0 ");
            }


            // VST_OPN_TYP defaults to -1 for existing customers, not 0.
            if (!existsColumnInTable("CUSTOMERS", "VST_OPN_TYP")) {
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN VST_OPN_TYP INTEGER default -1 ");
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN C_BARCODE TEXT ");
            }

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
            if (!existsColumnInTable("USERS", "WHG_CODE"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN WHG_CODE TEXT ");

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
            if (!existsColumnInTable("PARAMETERS", "Allw_Cncl_Doc"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allw_Cncl_Doc INTEGER default 0");

            if (!existsColumnInTable("PARAMETERS", "Allw_rtrn_all_itm_flg"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allw_rtrn_all_itm_flg INTEGER default 0 ");

            if (!existsColumnInTable("TempAvlQty", "W_CODE"))
                database.execSQL("ALTER TABLE TempAvlQty ADD COLUMN W_CODE BIGINT");

            if (!existsColumnInTable("PARAMETERS", "Rfrsh_data_without_posting")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Rfrsh_data_without_posting INTEGER default 0");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN use_dts_without_inv INTEGER default 0");
            }

            if (!existsColumnInTable("PARAMETERS", "Allow_mod_price"))
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN Allow_mod_price INTEGER default 0");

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
                database.execSQL("ALTER TABLE ITEMS_MST ADD COLUMN BARCODE TEXT default ''");
            }
            //add DISC_AMT_MST
            if (!existsColumnInTable("BILLS_DTL", "DISC_AMT_MST")) {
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
            if (!existsColumnInTable("BILLS_MST", "EXPORT"))
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN EXPORT INTEGER default 0");
            if (!existsColumnInTable("VST_FAIL_REASON", "RESON_TYP")) {
                database.execSQL("DROP TABLE IF EXISTS VST_FAIL_REASON");
                database.execSQL("CREATE TABLE VST_FAIL_REASON (RESON_TYP INTEGER,RESON_L_DSC TEXT,RESON_F_DSC TEXT,VER_NO TEXT default '0' ,PRIMARY KEY(RESON_TYP))");
            }
            if (!existsColumnInTable("TRANSFER_LOG", "OP_TYP")) {
                database.execSQL("DROP TABLE IF EXISTS TRANSFER_LOG");
                database.execSQL("CREATE TABLE TRANSFER_LOG (OP_TYP INTEGER ,OP_NAME TEXT,CNT INTEGER, LOG_DATE TEXT ,ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')");
            }

            if (!existsColumnInTable("TRANSFER_LOG", "CNT")) {
                database.execSQL("DROP TABLE IF EXISTS TRANSFER_LOG");
                database.execSQL("CREATE TABLE TRANSFER_LOG (OP_TYP INTEGER ,OP_NAME TEXT,CNT INTEGER, LOG_DATE TEXT ,ERR_NO INTEGER default 0,ERR_MSG TEXT,DOC_NO TEXT,DOC_TYPE INTEGER default 0,VER_NO TEXT default '0')");
            }

            if (!existsColumnInTable("VIST_MST", "VIST_CLSD"))
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  VIST_CLSD INTEGER default 0");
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

            if (!existsColumnInTable("PARAMETERS", "No_of_decimal_gl")) {
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  No_of_decimal_gl INTEGER default 2");
                database.execSQL("ALTER TABLE PARAMETERS ADD COLUMN  No_of_decimal_ar INTEGER default 2");
            }

            if (!existsColumnInTable("CUSTOMERS", "CRDT_SLS_LEV_NO")) {
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  CRDT_SLS_LEV_NO INTEGER default 0");
                database.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN  CSH_SLS_LEV_NO INTEGER default 0");
            }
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
            if (!existsColumnInTable("BILLS_DTL", "POSTED"))
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("ORDER_DTL", "POSTED"))
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("Quotation_DTL", "POSTED"))
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  POSTED INTEGER default 0");

            if (!existsColumnInTable("INV_CUST_DTL", "POSTED"))
                database.execSQL("ALTER TABLE INV_CUST_DTL ADD COLUMN  POSTED INTEGER default 0");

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

                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE ORDER_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE Quotation_MST ADD COLUMN  UP_DATE TEXT");
                database.execSQL("ALTER TABLE VOUCHER ADD COLUMN  UP_DATE TEXT");
            }

            if (!existsColumnInTable("TRANS_SEQ", "TYP_NO"))
                database.execSQL("ALTER TABLE TRANS_SEQ ADD COLUMN   TYP_NO INTEGER");

            if (!existsColumnInTable("VIST_MST", "BRN_YEAR")) {
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_YEAR INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_USR INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_NO INTEGER");
                database.execSQL("ALTER TABLE VIST_MST ADD COLUMN  BRN_CMP INTEGER");
            }

            if (!existsColumnInTable("VIST_DTL", "DOC_SER"))
                database.execSQL("ALTER TABLE VIST_DTL ADD COLUMN   DOC_SER TEXT");


            if (!existsColumnInTable("FORMS_PRIVILEGE", "FORM_NO")) {
                database.execSQL("DROP TABLE IF EXISTS FORMS_PRIVILEGE");
                database.execSQL("CREATE TABLE FORMS_PRIVILEGE (FORM_NO INTEGER PRIMARY KEY,AD_FLAG INTEGER default 0, DEL_FLAG INTEGER default 0 ,MOD_FLAG INTEGER default 0,VIEW_FLAG INTEGER default 0,PRINT_FLAG INTEGER default 0,VER_NO TEXT default '0')");
            }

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


            if (!existsColumnInTable("BILLS_MST", "FROM_DOC_NO")) {
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  FROM_DOC_NO TEXT");
                database.execSQL("ALTER TABLE BILLS_MST ADD COLUMN  FROM_DOC_SER TEXT");

                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_DOC_NO TEXT");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_DOC_SER TEXT");
            }

            if (!existsColumnInTable("BILLS_DTL", "FROM_RCRD_NO")) {
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  FROM_RCRD_NO INTEGER");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  STK_COST TEXT");
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  DOC_SEQUENCE_SI TEXT");

            }

            if (!existsColumnInTable("USERS", "PRIV_CASH")) {
                database.execSQL("ALTER TABLE USERS ADD COLUMN  PRIV_CASH INTEGER default 0");
                database.execSQL("ALTER TABLE USERS ADD COLUMN  PRIV_CRDT INTEGER default 0");
            }

            if (!existsColumnInTable("USERS", "AR_ALLOW_SALES_PRV_DR"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN  AR_ALLOW_SALES_PRV_DR INTEGER default 0");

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
                database.execSQL("ALTER TABLE BILLS_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
                database.execSQL("ALTER TABLE ORDER_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
                database.execSQL("ALTER TABLE Quotation_DTL ADD COLUMN  I_PRICE_VAT TEXT default '0'");
            }
            if (!existsColumnInTable("USERS", "R_PHONE"))
                database.execSQL("ALTER TABLE USERS ADD COLUMN  R_PHONE  TEXT");
            //CREATE TABLE SALES_CHARGES
            if (!existsColumnInTable("SALES_CHARGES", "SC_NO")) {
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
                    database.execSQL("CREATE TABLE temp_table AS " +
                            "SELECT SERVER_URL,SHW_REP_HDR_BY_LNG,SHW_HEADR ,COPY_COUNT, SHW_BILL_AMT ,SHW_BILL_DISC , SHW_TOT_ITM_DISC," +
                            "SHW_TOT_TAX_AMT,SHW_TAX_NO, SHW_CHARGES,PAPR_HGT,PAPR_WIDTH," +
                            "MRGN_TOP,MRGN_RGHT, MRGN_LEFT,SHW_SIGN,USE_CSTM_ROW_NO, ROWS_PER_PAGE, " +
                            "BODY_FNT_SIZE, HDR_FTR_FNT_SIZE," +
                            "SHW_ITM_FREE,SHW_ITM_DISC,SHW_ITM_VAT," +
                            "PRINTER_NAME,PRINTER_ADDRESS,SHW_PDF_EXTERNAL,SHW_HDR_COL_BACK_COLR FROM APP_SETTINGS");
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
                database.execSQL("CREATE TABLE USERS (U_ID  INTEGER NOT NULL PRIMARY KEY,USER_NAME TEXT,USER_FNAME TEXT,PASSWORD TEXT,REP_CODE INTEGER,GRP_CODE INTEGER,BANK_NO INTEGER,CASH_NO INTEGER,WCODE_KEEPER INTEGER,W_CODE INTEGER," +
                        "CC_CODE TEXT,POST_CHEQ_TYPE_REC INTEGER,PJ_NO TEXT,ACTV_NO TEXT," +
                        "BRN_YEAR INTEGER,BRN_USR INTEGER,BRN_NO INTEGER,BRN_CMP INTEGER," +
                        "PRIV_CASH INTEGER default 0,PRIV_CRDT INTEGER default 0,AR_ALLOW_SALES_PRV_DR INTEGER default 0" +
                        ",R_PHONE TEXT ,VER_NO TEXT,WHG_CODE TEXT);"
                );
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
                    database.setTransactionSuccessful();
                    database.execSQL("DROP TABLE IF EXISTS USERS_1");
                } finally {
                    database.endTransaction();
                }

                // This runs only after the USERS migration, once per upgrade of that table.
                AddAppDbVer();
            }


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
            int Cnt = MatchVer();
            // TbUpdateDb is dropped and recreated only when MatchVer returns 2 or 4.
            if (Cnt == 2 || Cnt == 4) {
                database.execSQL("DROP TABLE IF EXISTS TbUpdateDb ");
                database.execSQL("CREATE TABLE TbUpdateDb (V3242  INTEGER)");

            }


            // Views and posted details are refreshed last so they see every column added above.
            UpdateVeiws(0);//Update Veiws
            UpdatePostedDetails();
        } catch (Exception e) {
            // Any failure only shows its message briefly. The schema stays partly upgraded, and
            // the next call resumes from the first step whose marker column is still missing.
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        //endregion
    }


}
