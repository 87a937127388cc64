package com.jaldeto.gen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.model.Customer;
import com.jaldeto.model.Item_Storage;
import com.jaldeto.model.Items_Info;
import java.util.List;

/**
 * Static SQLite helpers for settings, plans, customers, items and reports.
 */
public class SQLiteTools 

{
	
	public static SQLiteDatabase database =null ;
	 private static String ServerUrl="";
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
	
	
	public static Customer  getCustomberByBarCode(String C_BARCODE,String lang)
	{
		
		Customer Cust =null;
		String CUST_NAME="C_E_NAME";
		
		if (lang.equals("ar"))
		{	
			CUST_NAME="C_A_NAME";
		}
		
		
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
					
					
					fld_sql="UPDATE TRANSFER_LOG SET  LOG_DATE=?,ERR_MSG=?,ERR_NO="+ ERR_NO+" WHERE OP_TYP="+OP_TYP;
					database.execSQL(fld_sql, new Object[]{LOG_DATE, ERR_MSG});
					
				}
			else
			   {
				
				 ERR_MSG= ERR_MSG.replace("'","");
				
				
				
				fld_sql="INSERT INTO  TRANSFER_LOG(OP_TYP,OP_NAME,LOG_DATE,ERR_NO,ERR_MSG,CNT,DOC_NO,DOC_TYPE) values ("+OP_TYP+",?,?,"+ERR_NO +",?,"+CNT +",?,"+DOC_TYPE+")" ;
				database.execSQL(fld_sql, new Object[]{OP_NAME, LOG_DATE, ERR_MSG, DOC_NO});
			   }
		
				
		}catch(Exception err)
		{
		}
		
	}
	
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
	

	
	public static boolean InsertCustomerToRepPlanMst(String PLN_DATE)
	{
		
		
		int REP_PLAN_MST_CNT=0;
		
		
		try
		{
			
		String FLD_SQL  = "SELETCT * FROM REP_PLAN_MST WHERE PLN_DATE =" + PLN_DATE ;
	
		Cursor cursor = getDetails(FLD_SQL);
		REP_PLAN_MST_CNT = cursor.getCount();
		
		
		if (REP_PLAN_MST_CNT==0)
		{
		    FLD_SQL =" INSERT INTO  REP_PLAN_MST(PLN_DATE,0) values('" +PLN_DATE+"')";   
			database.compileStatement(FLD_SQL).executeInsert();					     
		   
		   return  true; 
		}
		}catch(Exception err)
		{
		  return  false ;
		}
		
		return false;
	}
	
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
				
				database.execSQL(FLD_SQL, new Object[]{PLAN_SER, String.valueOf(REPCODE), PLANDATE, C_CODE});		
				
				
		}catch(Exception err)
		{
		}	
		
		  
	}
	
	
	
	
	
	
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
					
			
				database.compileStatement(FLD_SQL).executeInsert();		
				
		}catch(Exception err)
		{
			
			ShowMsg("Error in save app settings data \n" + err.getMessage(),"InsertApplicationDefltData");
		}	
	}
	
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
			if(cursor_Count.getCount()>1)
				sqlGetBunder = "select I_CODE,"+I_NAME+" I_NAME,ITM_UNT, '0' BATCH_NO, '01011900' EXPIRE_DATE FROM ITEMS_MST WHERE BARCODE=? AND (MAIN_UNIT=1 OR SALE_UNIT=1)" ;
			else if (cursor_Count.getCount()<=0) // Search with I_CODE
				sqlGetBunder = "select I_CODE,"+I_NAME+" I_NAME,ITM_UNT, '0' BATCH_NO, '01011900' EXPIRE_DATE FROM ITEMS_MST WHERE I_CODE=? AND (MAIN_UNIT=1 OR SALE_UNIT=1)" ;
			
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
	
	
	
	
	
	public static long UpdatePrintCount(String TABLE,String DOC_SER)
	{
		String sql = "UPDATE " + TABLE + " SET PR_CNT=PR_CNT+1 WHERE " + DOC_SER;
		database.compileStatement(sql).executeUpdateDelete();
		sql = "select PR_CNT from " + TABLE + " WHERE " + DOC_SER;
		long cnt = GetValueIntFromSQLight(sql);
		return cnt;
	}
	
	public static String GetDocSer(String DOC_SER_PERFIX,int YEAR_NO,String BRANCH_CODE,String DOC_TYPE,int DOC_SER,int USER_CODE,int DOC_NO)
	{
		return DOC_SER_PERFIX + YEAR_NO + BRANCH_CODE + DOC_TYPE + DOC_SER + USER_CODE + DOC_NO;
	}
	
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
	
}
