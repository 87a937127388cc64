package com.jaldeto.gen;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteTools {


	/**
	 * Shared handle that every statement below runs on. It must be opened before UpdateVeiws is
	 * called.
	 */
	public static  SQLiteDatabase database;
	
	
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
               

               if (!existsColumnInTable("V_ITEM_MOVEMENT_WITHOUT_UNIT","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITHOUT_UNIT");
                    // When I_E_NAME is NULL the Arabic name I_NAME stands in for it. The same
                    // fallback is used in every item view here.
                    database.execSQL("CREATE  VIEW V_ITEM_MOVEMENT_WITHOUT_UNIT \n                AS\nSELECT S.I_CODE, I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME, \nAVL_QTY ,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE \nFROM V_ITEM_MOVEMENT S \nINNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE \nGROUP BY  I.I_CODE,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }

               if (!existsColumnInTable("V_ITEM_MOVEMENT_WITH_UNIT","I_CODE"))
               {
                    database.execSQL("DROP VIEW IF EXISTS V_ITEM_MOVEMENT_WITH_UNIT");
                    // Converts the quantity into the item's unit by dividing by P_SIZE. If both
                    // are integers SQLite divides as integers, so 30 pieces with P_SIZE 12 show as
                    // 2.
                    database.execSQL("CREATE  VIEW V_ITEM_MOVEMENT_WITH_UNIT \n                AS\nSELECT S.I_CODE, I.I_NAME,(CASE WHEN I.I_E_NAME IS NULL  THEN  I.I_NAME ELSE I.I_E_NAME END) I_E_NAME, \n(S.AVL_QTY /I.P_SIZE) AVL_QTY,I.ITM_UNT,I.P_SIZE,S.BATCH_NO,S.EXPIRE_DATE,S.W_CODE \nFROM V_ITEM_MOVEMENT S \nINNER JOIN ITEMS_MST I ON I.I_CODE=S.I_CODE  \nGROUP BY  I.I_CODE,I.ITM_UNT,S.EXPIRE_DATE,S.BATCH_NO,S.W_CODE");

               }
               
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

               if (!existsColumnInTable("V_ALL_ITEMS","I_CODE"))
               {
                   // Every sale or main unit item appears with zero stock and placeholder batch,
                   // expiry and warehouse values. This keeps its columns in line with
                   // STORGE_BY_MIN_UNT.
                   database.execSQL("CREATE  VIEW V_ALL_ITEMS AS SELECT I_CODE, I_NAME,(CASE WHEN I_E_NAME IS NULL  THEN  I_NAME ELSE I_E_NAME END) I_E_NAME,ITM_UNT,0 MAIN_AVL_QTY,0 AVL_QTY,'0' BATCH_NO,'01011900' EXPIRE_DATE,0 W_CODE FROM  ITEMS_MST WHERE (SALE_UNIT=1 OR  MAIN_UNIT=1) group by I_CODE,ITM_UNT ");

               }

               if (!existsColumnInTable("V_CUSTOMERS_IN_PLAN","C_CODE")) //for customer in plan
               {
                    // A customer appears once even if they occur on many PLAN_DTL rows, because IN
                    // only tests membership.
                    database.execSQL("CREATE  VIEW V_CUSTOMERS_IN_PLAN AS SELECT * FROM CUSTOMERS WHERE C_CODE IN (SELECT C_CODE FROM PLAN_DTL)");
               }

               if (!existsColumnInTable("V_ALL_DOCS_MATCH","DOC_NO"))
               {
                    // DOC_TYP maps BILL_TYPE 1, 2 and 3 to 3, 4 and 9. Any other bill type gives
                    // NULL. Orders are 1, quotations 2 and vouchers 0. Rows are sorted by type,
                    // then number.
                    database.execSQL("CREATE  VIEW V_ALL_DOCS_MATCH AS SELECT DOC_NO,\n                DOC_SER,\n                DOC_TYP,\n                POSTED\n        FROM (SELECT BILL_NO DOC_NO,\n                BILL_SER DOC_SER,\n                (CASE BILL_TYPE WHEN 1 THEN 3 WHEN 2 THEN 4 WHEN 3 THEN 9 END)\n        DOC_TYP,\n                POSTED\n        FROM BILLS_MST\n        UNION\n        SELECT ORDER_NO DOC_NO,\n            ORDER_SER DOC_SER,\n            1 DOC_TYP,\n            POSTED\n        FROM ORDER_MST\n        UNION\n        SELECT QUOT_NO DOC_NO,\n            QUOT_SER DOC_SER,\n            2 DOC_TYP,\n            POSTED\n        FROM QUOTATION_MST\n        UNION\n        SELECT VOUCHER_NO DOC_NO,\n            VOUCHER_SER DOC_SER,\n            0 DOC_TYP,\n            POSTED\n        FROM VOUCHER)\n        ORDER BY DOC_TYP, DOC_NO");
               }

    }
}
