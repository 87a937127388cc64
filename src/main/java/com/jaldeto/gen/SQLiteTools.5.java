package com.jaldeto.gen;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteTools  {
    /**
     * Shared handle used by every statement below; it must be assigned an open, writable database
     * before CreateTables runs, or the first execSQL throws a NullPointerException.
     */
    public static SQLiteDatabase database ;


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
        database.execSQL("DROP TABLE IF EXISTS ITEMS_MST");
        database.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL," +
                "ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER," +
                "USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT," +
                "GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT);" +
                ",primary key (I_CODE,ITM_UNT));");

        database.execSQL("DROP TABLE IF EXISTS PRICE_LVLS");
        database.execSQL("CREATE TABLE PRICE_LVLS ( LEV_NO INTEGER  , LEV_A_NAME TEXT, LEV_E_NAME TEXT, A_CY TEXT, CUR_RATE TEXT, MAX_LVL TEXT, MIN_LVL TEXT," +
                " DEFLT_LVL TEXT, PRIC_BY_CSTMR TEXT, BILL_DOC_TYPE TEXT, W_CODE TEXT, BRN_NO TEXT, PRICE_TYPE TEXT, ALLOW_MOD_PRICE TEXT," +
                " MUST_NOT_HIGHR_THN_HPRICE TEXT, MUST_NOT_LESS_THN_LPRICE TEXT,VER_NO TEXT default '0'); ," +
                " primary key (LEV_NO));");
        database.execSQL("DROP TABLE IF EXISTS ITM_PRICE_LVLS");
        database.execSQL("CREATE TABLE ITM_PRICE_LVLS (LEV_NO INTEGER, I_CODE TEXT, ITM_UNT TEXT, P_SIZE TEXT, MIN_QTY TEXT, MAX_QTY TEXT," +
                " A_CY TEXT, CUR_RATE TEXT, BILL_DOC_TYPE TEXT, I_PRICE TEXT, IS_IT_DEFLT TEXT, MIN_PRICE TEXT, MAX_PRICE TEXT,VER_NO TEXT default '0');");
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
        database.execSQL("DROP TABLE IF EXISTS INV_CUST_DTL");
        database.execSQL("CREATE TABLE INV_CUST_DTL (Inv_No INTEGER NOT NULL,Inv_Ser TEXT NOT NULL,Inv_date TEXT NOT NULL,I_CODE TEXT NOT NULL"
                + ",ITM_UNT TEXT NOT NULL,I_QTY REAL,P_SIZE INTEGER,P_QTY REAL,RCRD_NO INTEGER,BARCODE TEXT,ITEM_DESC TEXT,"
                + "EXPIRE_DATE TEXT default '01011900',BATCH_NO TEXT,I_DSC TEXT default '',VER_NO TEXT default '0'"
                + ",FOREIGN KEY(Inv_No) REFERENCES INV_CUST_MST(Inv_No))");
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
        database.execSQL("DROP TABLE IF EXISTS BRANCH");
        database.execSQL("CREATE TABLE BRANCH (BRN_NO INTEGER,CMP_LNAME TEXT,CMP_FNAME TEXT"
                + ",BRN_LNAME TEXT,BRN_FNAME TEXT,BRN_LADD TEXT,BRN_FADD TEXT,BRN_LTELE TEXT,BRN_FTELE TEXT"
                + ",BRN_LFAX TEXT,BRN_FFAX TEXT,BRN_LBOX TEXT,BRN_FBOX TEXT,BRN_TAX_CODE TEXT"
                + ",VER_NO TEXT default '0',primary key(BRN_NO)"
                + ")");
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
        database.execSQL("DROP TABLE IF EXISTS WAREHOUSE");
        database.execSQL("CREATE TABLE WAREHOUSE (W_CODE INTEGER "
                + ",W_NAME TEXT "
                + ",W_E_NAME TEXT"
                + ",VER_NO TEXT default '0',PRIMARY KEY(W_CODE)"
                +");");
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

}
