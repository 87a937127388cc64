package com.jaldeto.gen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.Toast;

public class SQLiteTools {
  /**
   * Must be assigned before UpdatePostedDetails runs; it is only the context for the error toast.
   */
  public static Context c;
  /**
   * Shared open database used by every method here; it must be set before any call.
   */
  public static SQLiteDatabase database;

  public static void UpdatePostedDetails() {
      try {
    	    // Each statement marks a detail table's rows POSTED=1 when their master row is already
    	    // posted. The four run one by one with no transaction, so an exception stops the
    	    // remaining ones, keeps earlier updates, and shows the message as a toast. c must be
    	    // set first.
    	    database.compileStatement("UPDATE BILLS_DTL SET POSTED=1 WHERE BILL_SER IN(SELECT BILL_SER FROM BILLS_MST WHERE POSTED=1)").executeUpdateDelete();
    	    database.compileStatement("UPDATE ORDER_DTL SET POSTED=1 WHERE order_ser IN(SELECT order_ser FROM ORDER_MST WHERE POSTED=1)").executeUpdateDelete();
            database.compileStatement("UPDATE Quotation_DTL SET POSTED=1 WHERE Quot_Ser IN(SELECT Quot_Ser FROM Quotation_MST WHERE POSTED=1)").executeUpdateDelete();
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
	        if (mCur!=null) {
	            if (mCur.getColumnIndex(injCol) != -1) 
	                return true; 
	            else 
	                return false;  
	        }else
	            return false;  
	    } catch (SQLiteException e) { 
	        // A missing table makes rawQuery throw, so an absent table reads as an absent column.
	        return false; 
	    } catch (Exception ee) {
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
    
}
