package com.jaldeto.onyxdistributionv2.Delegate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This java class represents the delegate inventory screen of the application,
 * it has an object of class CustomGridData and object of class
 * CustomGridHeader to present table with multi column header
 * 
 */
public class DelegateInventory_Activity extends AppCompatActivity {
	SQLiteTools DbSQLite;
	SQLiteDatabase DbSQLite_Mang;

	Typeface mFont;
	ViewGroup root;
	/** Create object of class CustomGridData */
	CustomGridData gridData;
	/** number of columns in the grid */
	int gridColumnsCount = 8;
	/** array that holds header cells width */
	int[] headerCellsWidth;
	/** array that holds header column index */
	int[] headerColumnsIndex;
	/** ArrayList that holds columns captions names */
	ArrayList<String> columnNames = new ArrayList<String>();
	/** ArrayList that holds the header rows */
	ArrayList<List<String>> columnHeader = new ArrayList<List<String>>();
	/** ArrayList that holds columns data */
	ArrayList<List<String>> columnData = new ArrayList<List<String>>();
	GridView gridbill_delegate_invtry, gridbill_delegate_invtry_header;
	LinearLayout warehouse_inventory_layout, deligate_inventory_layout;
	Button btnWrhsOk, btnWrhsCancel, btnId;
	EditText ed_password, ed_item_no, ed_item_name, ed_entr_qty;
	Spinner doc_spinner_delegate;

	GlobalVar onyxDistPref;
	int lngFlag;
	String lngReturned;
	/**
	 * Initialize public local variables to get data from data base and insert
	 * it to adapters array lists
	 */
	ArrayList<String> listcolData; // To get columns data
	ArrayList<String> userNameList = new ArrayList<>();
	ArrayList<String> userFNameList = new ArrayList<String>();
	ArrayList<String> userPassList = new ArrayList<>();
	ArrayAdapter<String> wareHsAdapter;
	String itemCode;
	String itemName;
	String itemUnit;
	String expDate;
	String batchNo;
	// values read from the PARAMETERS table
	int Use_Expire_Date = 0;
	int Use_Batch_No = 0;
	/*
	 * constant value assigned to column index to get column data from grid data
	 * array list
	 */
	int c_item_code = 0;
	int c_item_name = 1;
	int c_item_unit = 2;
	int c_item_avail_quantity = 3;
	int c_item_inv_quantity = 4;
	int c_item_expiry_date = 5;
	int c_item_batch_number = 6;
	int c_item_p_size = 7;

	/** header and data row heights and the total grid width */
	int col_HeightHeader = 80;
	int col_HeightData = 80;
	int gridColumnWidth = 0;
	/**
	 * Initialize public local variables to get data grid and hold selected data
	 */
	double availQty = 0.00;
	int warCode;
	int p_size;
	int gPosition;
	int enterQty;
	/** Save menu item, shown after the user has been verified */
	MenuItem register;

	/**
	 * initialize private local variables that used in more than one method in
	 * order to get and check data
	 */
	boolean back = false;
	int SaveCnt = 0;
	AlertDialogManager alert;
	int rowId;
	int PlanFlag = 1;
	int rowid, C_Code = 5;
	String userPass = "";
	ArrayList<String> list_type_name = new ArrayList<String>();
	ArrayList<Integer> list_type_no = new ArrayList<Integer>();
	int INV_TYPE;
	String defaultLng = "en";

	/**
	 * Get the page widgets and start the table
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delegate_inventory);
		Locale.setDefault(Locale.US);
		warehouse_inventory_layout = (LinearLayout) findViewById(R.id.warehouse_inventory_layout);
		deligate_inventory_layout = (LinearLayout) findViewById(R.id.deligate_inventory_layout);
		btnWrhsOk = (Button) findViewById(R.id.btnWrhsOk);
		btnWrhsCancel = (Button) findViewById(R.id.btnWrhsCancel);
		ed_password = (EditText) findViewById(R.id.ed_password);
		doc_spinner_delegate=(Spinner) findViewById(R.id.doc_spinner_delegate);
		alert = new AlertDialogManager();
		String lng = Locale.getDefault().getLanguage();
		if (!(lng.equals("ar") || lng.equals("en"))) {
			lng = defaultLng;
		}
		onyxDistPref = new GlobalVar(DelegateInventory_Activity.this);
		lngReturned = onyxDistPref.GetCurrentLng(lng);
		/** Create Typeface using font provided in the assets */
		mFont = Typeface.createFromAsset(this.getAssets(), "helvetica.ttf");
		root = (ViewGroup) findViewById(R.id.delegateInvntryId);
		onyxDistPref.setFont(root, mFont, lngFlag);
		if (lngReturned.equals("ar")) {
			lngFlag = 0;
		} else {
			lngFlag = 1;
		}
		DbSQLite = new SQLiteTools(this);
		DbSQLite_Mang = SQLiteTools.database;

		/*
		 * load warehouse keepers to the spinner and check password befor begin
		 * inventory
		 */
		final Spinner warehsSpinner=(Spinner)findViewById(R.id.sp_warehouse);
		getUserDetails();
		if (lngFlag ==0) {
			wareHsAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userNameList);
		}else {
			wareHsAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userFNameList);
		}
		wareHsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		warehsSpinner.setAdapter(wareHsAdapter);
		warehsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		userPass =userPassList.get(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		});
		btnWrhsOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		if(!warehsSpinner.getSelectedItem().toString().trim().equals("")){
										//check the selected user's password
										if(ed_password.getText().toString().equals(userPass)){
											warehouse_inventory_layout.setVisibility(LinearLayout.GONE);
											deligate_inventory_layout.setVisibility(LinearLayout.VISIBLE);
											back=true;
											register.setVisible(true);
										}else{//inocorect password
											Toast.makeText(getApplicationContext(), R.string.msg_enter_user_pass,Toast.LENGTH_LONG).show();
											ed_password.setFocusable(true);
											ed_password.setError( getString(R.string.msg_enter_user_pass) );
										}
								}else{
									Toast.makeText(getApplicationContext(), R.string.msg_chooseuser,Toast.LENGTH_LONG).show();
									warehsSpinner.requestFocusFromTouch();
									warehsSpinner.setFocusable(true);
								}
							}
						});
		btnWrhsCancel.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnId=(Button)findViewById(R.id.btnId);
		/**
		 * Get action bar and add button for/back navigation
		 * */
		getSupportActionBar().setTitle(getString(R.string.C_delegate_invntry));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		/** Get the grid from layout */
		gridbill_delegate_invtry = (GridView) findViewById(R.id.gridbill_delegate_invtry);
		gridbill_delegate_invtry_header = (GridView) findViewById(R.id.gridbill_delegate_invtry_header);
		/** Initialize table header cells width */
		headerCellsWidth = new int[gridColumnsCount];
		headerColumnsIndex = new int[gridColumnsCount];
		/** Method to prepare the table cells */
		prepareGridToColumnHeader();
		/** Register the grid for context menu */
		gridbill_delegate_invtry.setOnCreateContextMenuListener(this);

		addGridData();

		btnId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ed_entr_qty == null) {
					return;
				}
				List<String> recordToSaveEdit =  columnData.get(gPosition);
				recordToSaveEdit.set(4,""+ed_entr_qty.getText().toString());
				columnData.remove(gPosition);
				columnData.add(gPosition,recordToSaveEdit);
				gridData = new CustomGridData(DelegateInventory_Activity.this, columnData, headerCellsWidth, headerColumnsIndex,col_HeightData);
				gridbill_delegate_invtry.setAdapter(gridData);
				gridData.notifyDataSetChanged();
				ed_entr_qty.setText("");
	}
			});
		addDocumentationType();

		doc_spinner_delegate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				INV_TYPE=list_type_no.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    }
	private void addDocumentationType() {
		list_type_name= new ArrayList<String>();
		list_type_name.add("");
		list_type_no= new ArrayList<Integer>();
		list_type_no.add(0);
		Cursor res = SQLiteTools.getDetails("select * from DOC_TYPES where DOC_TYPE="+5+" order by TYP_NO");
		if (res != null) {
			while (res.moveToNext()) {
				list_type_no.add(res.getInt(1));
				Log.d("Type no", list_type_no.toString());
				if (lngFlag == 1) {
					if (res.getString(3).equals("")) {
						list_type_name.add(res.getString(2));
					} else {
						list_type_name.add(res.getString(3));
					}
				} else if (lngFlag == 0) {
					if (res.getString(2).equals("")) {
						list_type_name.add(res.getString(3));
					} else {
						list_type_name.add(res.getString(2));
					}
				}
			}
			res.close();
			ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(DelegateInventory_Activity.this, android.R.layout.simple_spinner_item,list_type_name);
			adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			doc_spinner_delegate.setAdapter(adapter_type);
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		register = menu.findItem(R.id.saveItems);
	    register.setVisible(false);
		return true;
	}

	private void getUserDetails() {
		userNameList.add("");
		userFNameList.add("");
		userPassList.add("");
		Cursor res=SQLiteTools.getDetails("SELECT U_ID,USER_NAME,USER_FNAME,PASSWORD FROM USERS where WCODE_KEEPER=1");
		while (res.moveToNext()) {
				int U_ID=res.getInt(0);
				String USER_NAME=res.getString(1);
				String USER_FNAME=res.getString(2);
				String password= DecodPass(res.getString(3));
				if(USER_FNAME.toString().trim().length()==0)
					USER_FNAME=USER_NAME;
				userNameList.add(USER_NAME);
				userFNameList.add(USER_FNAME);
				userPassList.add(password);
		}
		res.close();
	}
	
	public  String DecodPass(String Pw) {
		String Res="";
		// each character is shifted back by the length of the stored value
        for (int k = 0; k < Pw.length(); k++) {
			int P=String.valueOf(Pw.charAt(k)).codePointAt(0);
			Res +=(char)(P-Pw.length());
		}
        return Res;
	}
	/**
	 * 
	 * We use private void prepareGridToColumnHeader() method for preparing the
	 * data to be display on the table, in automatically method we get data from
	 * parameter table to enable any feather and we get and set the columns
	 * headers name and set the cells width of the header and the data rows
	 */
	private void prepareGridToColumnHeader() {
		getParameters();// now we get all set and get from parameter
		// here we set name of head column
		columnNames.add(getResources()
				.getString(R.string.C_Item_No));
		columnNames.add(getResources()
				.getString(R.string.C_Item_Name));
		columnNames.add(getResources()
				.getString(R.string.C_Item_unit));
		columnNames.add(getResources().getString(
				R.string.C_Item_avl_quantity));
		columnNames.add(getResources().getString(
				R.string.C_Item_Inv_Quantity));
		columnNames.add(getResources()
				.getString(R.string.C_Item_Exp_Date));
		columnNames.add(getResources()
				.getString(R.string.C_Item_Batch));
		columnNames.add(getResources()
				.getString(R.string.C_Item_p_size));

	columnHeader.add(columnNames);
	Display dis = getWindowManager().getDefaultDisplay();
	int screen_w = dis.getWidth(); // get screen width
	int screen_h = dis.getHeight(); // get screen height
	// row height is 4% of the screen height
	col_HeightHeader = screen_h * 4 / 100;
	col_HeightData = col_HeightHeader;
	
	if (Use_Expire_Date == 1 && Use_Batch_No == 1) {
			prepareGridColumnsWidth(c_item_code, screen_w * 13 / 100);
			prepareGridColumnsWidth(c_item_name, screen_w * 15 / 100);
			prepareGridColumnsWidth(c_item_unit, screen_w * 13 / 100);
			prepareGridColumnsWidth(c_item_avail_quantity, screen_w * 13 / 100);
		prepareGridColumnsWidth(c_item_inv_quantity,
				screen_w * 13 / 100);
		prepareGridColumnsWidth(c_item_batch_number, screen_w * 13 / 100);
		prepareGridColumnsWidth(c_item_expiry_date, screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_p_size,0);
	} else if (Use_Expire_Date == 1 && Use_Batch_No == 0) {
			prepareGridColumnsWidth(c_item_code, screen_w * 15 / 100);
			prepareGridColumnsWidth(c_item_name, screen_w * 20 / 100);
			prepareGridColumnsWidth(c_item_unit, screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_avail_quantity, screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_inv_quantity,
				screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_batch_number, 0);
		prepareGridColumnsWidth(c_item_expiry_date, screen_w * 20 / 100);
		prepareGridColumnsWidth(c_item_p_size,0);
	} else if (Use_Expire_Date == 0 && Use_Batch_No == 1) {
			prepareGridColumnsWidth(c_item_code, screen_w * 15 / 100);
			prepareGridColumnsWidth(c_item_name, screen_w * 20 / 100);
			prepareGridColumnsWidth(c_item_unit, screen_w * 15 / 100);
			prepareGridColumnsWidth(c_item_avail_quantity, screen_w * 20 / 100);
		prepareGridColumnsWidth(c_item_inv_quantity,
				screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_batch_number, screen_w * 15 / 100);
		prepareGridColumnsWidth(c_item_expiry_date,0);
		prepareGridColumnsWidth(c_item_p_size,0);
	} else if (Use_Expire_Date == 0 && Use_Batch_No == 0) {
			prepareGridColumnsWidth(c_item_code, screen_w * 20 / 100);
			prepareGridColumnsWidth(c_item_name, screen_w * 20 / 100);
			prepareGridColumnsWidth(c_item_unit, screen_w * 20 / 100);
			prepareGridColumnsWidth(c_item_avail_quantity, screen_w * 20 / 100);
		prepareGridColumnsWidth(c_item_inv_quantity,
				screen_w * 20 / 100);
		prepareGridColumnsWidth(c_item_batch_number, 0);
		prepareGridColumnsWidth(c_item_expiry_date,0);
		prepareGridColumnsWidth(c_item_p_size,0);
	}
	col_HeightHeader = screen_h * 4 / 100;
	col_HeightData = col_HeightHeader;
	/** Set Column width for the data rows */
	gridbill_delegate_invtry.setColumnWidth(gridColumnWidth);
	/** Set Column width for the header */
	gridbill_delegate_invtry_header.setColumnWidth(gridColumnWidth);
	/**
	 * Create object class CustomGridHeader to construct the header of the table
	 */
	gridbill_delegate_invtry_header.setAdapter(new CustomGridHeader(this,columnHeader, headerCellsWidth, headerColumnsIndex,col_HeightHeader));
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
		onBackPressed();
		break;
	case R.id.saveItems:
		saveData(); // run save method
		break;
	}
	return super.onOptionsItemSelected(item);
	}

/**
 * We override on Create Context Menu Listener method and create a context
 * menu for the grid data row list, we construct two menu item Delete and
 * Edit Items
 */
@Override
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
	// the item name of the row is used as the title of the context menu
	menu.setHeaderTitle(getResources().getString(R.string.cp_item)
			+ " " + columnData.get(rowId).get(1));
	menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.dlg_delete_item));
	menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.dlg_edit_item));
}

@Override
public boolean onContextItemSelected(MenuItem item) {
		// the context menu actions are not handled here
		return true;
	}

	public void setLocale(String lang) {
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);
	}

	/**
	 * 
	 * We use public void getParameters() method to read the expiry date and
	 * batch number flags from the PARAMETERS table
	 */
	public void getParameters() {
		try {

			Cursor res = SQLiteTools
					.getDetails("Select Use_Expire_Date,Use_Batch_No from PARAMETERS");
			if (res != null && res.moveToFirst()) {
				Use_Expire_Date = res.getInt(0);
				Use_Batch_No = res.getInt(1);

				}
			if (res != null) {
				res.close();
			}
		} catch (Exception e) {
						Toast.makeText(DelegateInventory_Activity.this,
								"Error in methode getParameters\n" + e.getMessage(),
								Toast.LENGTH_SHORT).show();

				}
	}

	/**
	 * Fill the virtual grid
	 */
	private void addGridData() {
		getStorageDetails();
		gridData = new CustomGridData(DelegateInventory_Activity.this,
				columnData, headerCellsWidth, headerColumnsIndex,
				col_HeightData);
		if (columnData.size() > 0) {
			gridbill_delegate_invtry.setAdapter(gridData);
			gridbill_delegate_invtry.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {

					// remember the long-pressed row
					rowId = position;
					return false;
				}
			});

			gridbill_delegate_invtry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					// to get id every row
					gPosition = position;
					String itemCodeData = columnData.get(position).get(0);
					String itemNameData = columnData.get(position).get(1);
					// Get the edit fields to show the selected row
					ed_item_name = (EditText) findViewById(R.id.ed_item_name);
					ed_item_no = (EditText) findViewById(R.id.ed_item_no);
					ed_entr_qty = (EditText) findViewById(R.id.ed_entr_qty);
					ed_item_name.setText(itemNameData);
					ed_item_no.setText(itemCodeData);
					ed_entr_qty.setFocusable(true);
					ed_entr_qty.setText(columnData.get(gPosition).get(4));
					Log.d("itemCOde", columnData.get(position).get(2) + columnData
							.get(position).get(4));
				}
			});

			gridbill_delegate_invtry.setOnCreateContextMenuListener(this);
		}
	}

	/**
	 * Method prepareGridColumnsWidth will set the width to the data grid table
	 * cells to be general for any screen size for auto fit in any device
	 */
	private void prepareGridColumnsWidth(int cellIndex, int cellWidth) {
		headerColumnsIndex[cellIndex] = cellIndex;
		headerCellsWidth[cellIndex] = cellWidth;
		gridColumnWidth += cellWidth;

	}

	public void getStorageDetails() {
		try {


			Cursor res = SQLiteTools
					.getDetails(" Select S.I_CODE, S.I_NAME, I.ITM_UNT, S.W_CODE, S.AVL_QTY," +
							"S.EXPIRE_DATE, S.BATCH_NO,  I.P_SIZE from REPRS_STORAGE S " +
							"  inner join ITEMS_MST I on  S.I_CODE=I.I_CODE " +
							" where I.MAIN_UNIT = 1");
			Log.d("cursor", res.getCount() + "");
			while (res.moveToNext()) {
				itemCode = res.getString(0);
				itemName = res.getString(1);
				itemUnit = res.getString(2);
				warCode= res.getInt(3);
				availQty= res.getDouble(4);
				expDate= res.getString(5);
				batchNo= res.getString(6);
				p_size= res.getInt(7);
				double INV_QTY=SQLiteTools.GetDoubleValue("Select INV_QTY from REP_INV " +
						"where I_CODE='"+itemCode+"' and ITM_UNT='"+itemUnit +
						"' and EXPIRE_DATE='"+expDate+"' and BATCH_NO='"+batchNo +"'");
				listcolData = new ArrayList<>();
				listcolData.add(String.valueOf(itemCode));
				listcolData.add(String.valueOf(itemName));
				listcolData.add(String.valueOf(itemUnit));
				listcolData.add(String.valueOf(availQty));
				listcolData.add(INV_QTY+"");
				listcolData.add(String.valueOf(expDate));
				listcolData.add(String.valueOf(batchNo));
				listcolData.add(String.valueOf(p_size));

				// at the end of process add column data to rows data
				columnData.add(listcolData);

			}
			res.close();

		} catch (Exception e) {
						Toast.makeText(DelegateInventory_Activity.this,
								"Error in methode getParameters\n" + e.getMessage(),
								Toast.LENGTH_SHORT).show();
				}


	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		if (back) {
			exitMessage();
		} else {
			finish();
		}
	}

	public void exitMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_activity_exit));
		builder.setPositiveButton(getString(R.string.btn_Ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.btn_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
        builder.show();
	}
	/**
	 * Method checkBeforSave Chick if all needed data fill before save
	 */
	public boolean checkBeforSave() {
		if (columnData.size() == 0) {
			//if there is no item in the grid
			ShowMsg(getString(R.string.msg_SelectOnItemFromGrid), false);
			return false;
		}
		if (INV_TYPE==0) {
			//if no document type is selected
			ShowMsg(getString(R.string.msg_select_doc_type), false);
			return false;
		}
		return true;
	}

		/**
		 * Use public void saveData() to save all data from the grid to data base
		 */
		public void saveData() {
			if (checkBeforSave()) {
				SaveCnt++;
			if (SaveCnt > 1) {
				return;
				} if(SQLiteTools.isFound("Select INV_QTY from REP_INV where POSTED=1")) {
				Toast.makeText(DelegateInventory_Activity.this, getString(R.string.msg_Can_not_Inv), Toast.LENGTH_LONG).show();
				SaveCnt = 0;
				} else {
				SQLiteStatement insertStmt = null;

				try {
				//insert one inventory row for every grid row
				DbSQLite_Mang.beginTransaction();
				// clear the previous inventory rows
				DbSQLite_Mang.delete("REP_INV", null, null);
				for (int i = 0, n = columnData.size(); i < n; i++) {
				String item_code = columnData.get(i).get(c_item_code);
				String item_unit = columnData.get(i).get(c_item_unit);
				String item_AVL_QTY = columnData.get(i).get(c_item_avail_quantity);
				String INV_QTY = columnData.get(i).get(c_item_inv_quantity);
				String P_SIZE = columnData.get(i).get(c_item_p_size);
				String EXPIRE_DATE = columnData.get(i).get(c_item_expiry_date);
				String BATCH_NO = columnData.get(i).get(c_item_batch_number);
				Log.d("expirydate", SQLiteTools.getDateFormatToInsertToSQLIGHT(EXPIRE_DATE));
				// insert row to table REP_INV
				String add_trns = "insert into REP_INV (\n" +
						"   INV_TYPE\n" +
						"   ,I_CODE\n" +
						"   ,ITM_UNT\n" +
						"   ,AVL_QTY\n" +
						"   ,INV_QTY\n" +
						"   ,P_SIZE\n" +
						"   ,EXPIRE_DATE\n" +
						"   ,BATCH_NO\n" +
						"   ,RECNO\n" +
						"   ,POSTED " +
						" ) values (?,?,?,?,?,?,?,?,?,0)";
				if (insertStmt == null) {
					insertStmt = DbSQLite_Mang.compileStatement(add_trns);
				}
				insertStmt.bindLong(1, INV_TYPE);
				insertStmt.bindString(2, item_code);
				insertStmt.bindString(3, item_unit);
				insertStmt.bindString(4, item_AVL_QTY);
				insertStmt.bindString(5, INV_QTY);
				insertStmt.bindString(6, P_SIZE);
				insertStmt.bindString(7, EXPIRE_DATE);
				insertStmt.bindString(8, BATCH_NO);
				insertStmt.bindLong(9, i + 1);
				insertStmt.executeInsert();
				}
				DbSQLite_Mang.setTransactionSuccessful();
				DbSQLite_Mang.endTransaction();
				setResult(RESULT_OK, getIntent());
				Toast.makeText(DelegateInventory_Activity.this, getString(R.string.msg_SaveSuccess),Toast.LENGTH_SHORT).show();
								finish();
							} catch (Exception e) {
								DbSQLite_Mang.endTransaction();
								SaveCnt = 0;
								Toast.makeText(DelegateInventory_Activity.this,getString(R.string.msg_SaveError) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
							} finally {
								if (insertStmt != null) {
									insertStmt.close();
								}
							}
						}
					}
				}

	public void ShowMsg(String Msg, boolean success) {
		alert.showAlertDialog(DelegateInventory_Activity.this,
				getString(R.string.sc_sales_pln),
				Msg, getString(R.string.btn_Ok), success);
	}
}
