/*
 * Builds an on-screen receipt for one stored document from local SQLite data and prints it on a
 * Bluetooth printer as a raster image. onCreate reads the intent extras and settings and fills
 * BillModel through GetSqlData and PrepareReportHeaderFooter. It then hands BillModel to
 * PrintDocumentMehtods, which builds an item table, or a voucher table for DocType "6", inside the
 * layout ll. After ll's first layout pass, a task captures it into billImageBitmap for the preview
 * and the share action. A BluetoothService is created once Bluetooth is on and connected to the
 * saved PrinterAddress, and it reports back through mHandler. GraphicalPrint redraws ll into a
 * bitmap and sends it with printer commands.
 */
package com.jaldeto.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.BillPrintModel;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Most fields are filled in a fixed order during onCreate. Later steps read what earlier steps
 * stored, so the calls in onCreate cannot be freely reordered.
 */
public class GeneralBluetoothPrinterActivity extends AppCompatActivity {
	LinearLayout DataLayout;
	ScrollView mScrollView;
	TableLayout mTableLayout ;
	TextView ErrorMsg;
	/**
	 * Text size in sp, read from preferences with "14" as the default, and applied by
	 * DefineFontSize and passed on to the table builders.
	 */
	private int fontSize;
	HorizontalScrollView HeaderHorizontalScroll,BodyHorizontalScroll;
	TableRow mRowHeader;
	private static final String THAI = "CP874";
	private static final String BIG5 = "BIG5";
	private static final String CHINESE = "GBK";
	private static final String KOREAN = "EUC-KR";
	int  withoutPlan;
	int StartIndex = 0;
	int Size =0;
	int PageSize = 30;
	private String DelegateName;
	private String BranchNo;
	/**
	 * Snapshot of ll made by ConvertListTOImage. It stays null until the first layout pass has
	 * run, which is why the share action checks it first.
	 */
	Bitmap billImageBitmap;
	/**
	 * Holds 1 for Arabic and 2 otherwise while BuildReportBill runs. SetDirectionOldVersion later
	 * overwrites it with 0 for Arabic and 1 otherwise, so its meaning depends on when it is read.
	 */
	int LangFlag =0;
	String defaultLng = "en";
	String  DefultLng ="";
	String LngReturned = "";
	LinearLayout llCustData,llFooterData,ll;
	Context context;
	ImageView billImage,ivSignatureImage;
	ImageView img_logo;
	public ProgressBar progressBar;
	private static final boolean DEBUG = true;
	String DocType;
	String DocPayType;
	String DocNo;
	private static final String TAG = "GnrlBluetothPrntrActvty";
	int RequestId ;
	
	/**
	 * Column widths in pixels, computed by getScreenWidth as percentages of the receipt width.
	 */
	int ItemNameCol,ItemUnitCol,ItemQtyCol,ItemPriceCol,ItemTotalCol;
	int 	Screenwidth;
	/**
	 * Pixel widths of the two voucher columns, split 25/75 of the receipt width.
	 */
	int VoucherHeaderCol,VoucherDataCol;
	GlobalVar onyxDistPref;
	private static final int QR_WIDTH=350;
	private static final int QR_HEIGHT=350;
	private static final int REQUEST_CAMER=4;
	// Message types sent from the BluetoothService Handler
			public static final int MESSAGE_STATE_CHANGE = 1;
			public static final int MESSAGE_READ = 2;
			public static final int MESSAGE_WRITE = 3;
			public static final int MESSAGE_DEVICE_NAME = 4;
			public static final int MESSAGE_TOAST = 5;
			public static final int MESSAGE_CONNECTION_LOST = 6;
			public static final int MESSAGE_UNABLE_CONNECT = 7;
			// Key names received from the BluetoothService Handler
			public static final String DEVICE_NAME = "device_name";
			public static final String TOAST = "toast";
			// Intent request codes
			private static final int REQUEST_CONNECT_DEVICE = 1;
			private static final int REQUEST_ENABLE_BT = 2;
			private static final int REQUEST_CHOSE_BMP = 3;
			

			/**
			 * Stays null until the service sends MESSAGE_DEVICE_NAME, so a "connected" toast shown
			 * before that message includes the text null.
			 */
			private String mConnectedDeviceName = null;
			
			
			/**
			 * MAC address of the printer, loaded from preferences and replaced when the user picks
			 * a device. Every getRemoteDevice call below is guarded by checkBluetoothAddress on
			 * this value.
			 */
			private String PrinterAddress;
			private BluetoothAdapter mBluetoothAdapter = null;
			/**
			 * Stays null until Bluetooth is known to be enabled. It is created lazily in onStart,
			 * onActivityResult and GraphicalPrint, and every user must null-check it or create it
			 * first.
			 */
			private BluetoothService mService = null;
			private boolean ishown = true;

			/**
			 * Decimal places used to round line totals. Starts at 4 and is replaced in onCreate by
			 * PARAMETERS.No_of_decimal_ar.
			 */
			int DigitDecml = 4;
			/**
			 * Column width settings as percentages. getScreenWidth reads indices 0 to 4, so a
			 * non-voucher document needs at least five entries here.
			 */
			List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();
			/**
			 * Single model shared by the SQL loaders, the header builders and
			 * PrintDocumentMehtods. Each step appends to or overwrites what earlier steps stored
			 * in it.
			 */
			BillPrintModel BillModel = new BillPrintModel();
			
			private String SelectedTableName;
			String Doc_Ser;
			
			String PrinterSettings = "1";
			
			TextView tvTotal_Vat,tvTotal_Charge, tvPrintDate, tvDocDate, tvBillNo, tvReportTitle, tvCmpName, tvBranchName, tvBranchAddress, tvBranchTaxCode, tvCustomerName, tvCustomerTaxCode, tvTotal, tvTotalBillDisc, tvTotalItemDisc, tvNetTotal, tvPrintCount, tvDelegateName, tvDelegatePhone,
			tvBranchTele,tvBranchFax,tvCustomerCode ;
			
			Button btnPrint;
			Button btnScan;
			private TextView tvLblCustomerName,tvLblDocDate,tvLblCustomerTaxCode,tvLblBillNo,tvLblTotal,tvLblTotalBillDisc,tvLblTotal_Vat,tvLblTotal_Charge,tvLblNetTotal,tvLblSignature,tvLblFooter,tvLblDelegateName,tvLblDelegatePhone;
			TextView tvLblCustomerCode ;
			DisplayMetrics displayMetrics;
			/**
			 * Called when the activity is first created.
			 */
			@Override
			protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_bill_report_blutooth_print);

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int height = metrics.heightPixels;
				int getWidth = metrics.widthPixels;
				// Created before BuildReportBill, which calls it to build the table.
				printDocumentMehtods = new PrintDocumentMehtods(GeneralBluetoothPrinterActivity.this);
				context=this;
				Log.d("width", String.valueOf(getWidth));

				// Integer.parseInt throws if the PARAMETERS value is empty or not numeric.
				DigitDecml =  Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
				onyxDistPref = new GlobalVar(this);
				// Any system language other than Arabic or English falls back to "en" before the
				// stored preference is consulted.
				String lng = Locale.getDefault().getLanguage();
				if(!(lng.equals("ar") || lng.equals("en")))
					lng = "en";
				LngReturned= onyxDistPref.GetCurrentLng(lng);
				if(LngReturned.equalsIgnoreCase("ar"))
					LangFlag=1;
				else
					LangFlag=2;

				 // ll is the receipt container that is sized, given a direction, captured and
				 // printed.
				 ll = (LinearLayout)findViewById(R.id.lltest);
				// Views must be looked up before GetIntentExtra and BuildReportBill write text
				// into them.
				DefineViews();
				DefineTableViews();
				BranchNo = onyxDistPref.GetBranchNo("");
				fontSize=Integer.parseInt(onyxDistPref.GetFontSize("14"));

				// Loaded before GetIntentExtra because getScreenWidth, called from there, reads
				// these widths.
				bluetoothRptModelList =SQLiteTools.GetBluetoothReportColumnSettings();
				// Must run before BuildReportBill, which needs DocType and Doc_Ser and copies the
				// report title text that this call sets.
				GetIntentExtra();
				BuildReportBill();
				DefineFontSize();
				// Only registers a layout listener. The capture itself happens after the views are
				// measured.
				DefineBillImage();
				DefineLinearLayoutImageWidth();
				SetOnVuClickListener();
				// Runs after the data is loaded, so the LangFlag remapping here does not affect
				// which name columns were chosen above.
				SetDirectionOldVersion();
				mBluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();

				// The enable request is asynchronous, and onActivityResult handles its answer
				// under REQUEST_ENABLE_BT.
				if (mBluetoothAdapter != null) {
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					}
				}

				// Without an adapter the activity closes, even though the receipt views have
				// already been filled.
				if (mBluetoothAdapter == null) {
					Toast.makeText(context, "This Device Has no Bluetooth", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				PrinterAddress = onyxDistPref.GetPrinterAddress("");
				// With no saved printer, the device picker opens right away, and its result is
				// stored by onActivityResult.
				if( PrinterAddress.trim().length() ==0)
				PairToPrinter();
				
			}
			PrintDocumentMehtods printDocumentMehtods;

		/**
		 * Sets ll's layout direction from the chosen language and remaps LangFlag to 0 for Arabic
		 * and 1 otherwise. setLayoutDirection exists only above API 16, so older devices keep the
		 * default direction.
		 */
		private void SetDirectionOldVersion() {
			if (LngReturned.equals("ar")) {
				LangFlag = 0;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
					ll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			} else {
				LangFlag = 1;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
					ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
		}
		private void SetOnVuClickListener(){
			// Print button handler: re-fetches the adapter and asks for Bluetooth to be enabled if
			// it is off. It prints only when Bluetooth is already on, so after the enable prompt
			// the user has to press again.
			btnPrint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mBluetoothAdapter = BluetoothAdapter	.getDefaultAdapter();
					
					if (mBluetoothAdapter != null) {
						if (!mBluetoothAdapter.isEnabled()) {
							Intent enableIntent = new Intent(	BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
						}
					}
					if(mBluetoothAdapter.isEnabled())
					GraphicalPrint();
				}
			});
		}

		/**
		 * Applies the single preference font size to every header, total and label text view,
		 * including the hidden item-discount view, so the printed bitmap uses one consistent size.
		 */
		private void DefineFontSize() {
			tvCmpName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvBranchName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvBranchAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvBranchTaxCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvCustomerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvCustomerTaxCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvTotalBillDisc.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvTotalItemDisc.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvTotal_Vat.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvTotal_Charge.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvNetTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvReportTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvBillNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvPrintCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvPrintDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvDocDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvDelegateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvDelegatePhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
			
		 
			tvBranchTele.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvBranchFax.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		 
			tvLblCustomerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblCustomerCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvCustomerCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblCustomerTaxCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			

			tvLblTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblTotalBillDisc.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblTotal_Vat.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblTotal_Charge.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblNetTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblBillNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblDocDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
			tvLblDelegateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblDelegatePhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblSignature.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvLblFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
		}
		/**
		 * Fixes ll's width at 3.4 inches of physical screen width. For example, an xdpi of 320
		 * gives round(1088.0) = 1088 pixels, with the height wrapping the content.
		 */
		private void DefineLinearLayoutImageWidth()
		{
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
				// The same 3.4 factor is used in getScreenWidth, so the table columns add up to
				// this width.
				int W2 = (int) Math.round(displayMetrics.xdpi * 3.4);
		 
			FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(W2, FrameLayout.LayoutParams.WRAP_CONTENT);
			
			ll.setLayoutParams(para);
		}
		/**
		 * Reads the document keys from the intent, sets the report title and footer text, computes
		 * column widths, and fills the signature, print date, print count and delegate fields. The
		 * "Bitmap" byte array extra must be present, because its length is read unconditionally.
		 */
		private void GetIntentExtra() {
			byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			 DocType = getIntent().getStringExtra("DocType");
			 DocPayType = getIntent().getStringExtra("DocPayType");
			 DocNo = getIntent().getStringExtra("DocNo");
			 SelectedTableName=getIntent().getStringExtra("tblName");
			 Doc_Ser = getIntent().getStringExtra("Doc_Ser");
			 
			
			 // Pay type "1" appends the cash label. Pay type "2" appends the check label for
			 // DocType "6" and the credit label otherwise. Any other pay type leaves the bare type
			 // name.
			 if (DocPayType.equalsIgnoreCase("1")){
				 tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType)+" " +getString(R.string.rd_btn_cash));
			 }
			 else if(DocPayType.equalsIgnoreCase("2")){
				 
				 if(DocType.equalsIgnoreCase("6")){
					 tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType)+" " + getString(R.string.rd_btn_check));	 
				 }else{
					 tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType)+" " +getString(R.string.tv_credit)); 
				 }

			 }
			 else{
				 tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType));
			 }
					    
				 // Footer text comes from a PARAMETERS column chosen by DocType and pay type.
				 // Types "2" and "7" read the same columns. Types other than 1, 2, 3, 4 and 7, and
				 // pay types other than 1 or 2 for types 1, 2 and 7, leave the layout's footer
				 // text unchanged.
				 if(DocType.equalsIgnoreCase("1")){
				    	if (DocPayType.equalsIgnoreCase("1"))
				    		tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Csh_Bill_Apndx_Txt  FROM PARAMETERS"));
				        	else if (DocPayType.equalsIgnoreCase("2"))
				        		tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Cr_Bill_Apndx_Txt  FROM PARAMETERS"));
				    }else if (DocType.equalsIgnoreCase("2")){
				    	 if (DocPayType.equalsIgnoreCase("1"))
				    		 tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS"));
				        	else if (DocPayType.equalsIgnoreCase("2"))
				        		tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS"));
				    	
				    }else if (DocType.equalsIgnoreCase("7")){
				    	 if (DocPayType.equalsIgnoreCase("1"))
				    		 tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS"));
				        	else if (DocPayType.equalsIgnoreCase("2"))
				        		tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS"));
				    	
				    }
				    else if (DocType.equalsIgnoreCase("3"))
				    	{
				    	tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Cst_Rqst_Apndx_Txt  FROM PARAMETERS"));
				    	}
				    else if(DocType.equalsIgnoreCase("4"))
				        {tvLblFooter.setText( SQLiteTools.GetValueFromSQLight("SELECT Quot_Apndx_Txt  FROM PARAMETERS"));	
				        }
					// Needs bluetoothRptModelList to be loaded already.
					getScreenWidth(DocType);
				    
				    
					// Vouchers hide the customer and footer blocks, and they also get voucher
					// column widths from getScreenWidth.
					if(DocType.equalsIgnoreCase("6")){
				    	llCustData.setVisibility(View.GONE);
				    	llFooterData.setVisibility(View.GONE);
				    	
				    }
				    else{
				    	llCustData.setVisibility(View.VISIBLE);
				    	llFooterData.setVisibility(View.VISIBLE);
				    }
					
				    ivSignatureImage.setImageBitmap(bmp);
				    
				    // Appends to whatever label text the layout already holds, so this must run
				    // only once per view.
				    tvPrintDate.setText(tvPrintDate.getText() + GetTodayDate());
					// DocType must parse as an integer. The value returned by UpdatePrintingInfo
					// is shown in parentheses, and it is called once each time the activity is
					// created.
					tvPrintCount.setText(tvPrintCount.getText() + " ( " + SQLiteTools.UpdatePrintingInfo(Integer.parseInt(DocType), Doc_Ser, SelectedTableName)   + " ) ");
					DelegateName = onyxDistPref.GetUserName("");
					tvDelegateName.setText(DelegateName);
				    tvDelegatePhone.setText(onyxDistPref.GetDelegatePhone(""));
			 
		}
		
		private void DefineBillImage()
		{
			// The listener removes itself on its first global layout pass, so one capture task
			// runs and sets billImageBitmap.
			ll.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					 
					ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The capture happens in the task's onPreExecute, on the UI thread, after this
					// first layout pass has given ll a non-zero size.
					new ConvertListTOImage().execute();

				}
			});
		}
		/**
		 * Opens the device picker. The chosen address comes back in onActivityResult under
		 * REQUEST_CONNECT_DEVICE, where it is saved and connected.
		 */
		private void PairToPrinter(){
			Intent serverIntent = null;
			serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		}
		private  void DefineViews(){
			btnPrint=(Button) findViewById(R.id.btnPrint);
			
			
		 
			 tvCmpName=(TextView) findViewById(R.id.tvCmpName);
			 tvBranchName=(TextView) findViewById(R.id.tvBranchName);
			 tvBranchAddress=(TextView) findViewById(R.id.tvBranchAddress);
			 tvBranchTaxCode=(TextView) findViewById(R.id.tvBranchTaxCode);
			 tvCustomerName=(TextView) findViewById(R.id.tvCustomerName);
			 tvCustomerCode=(TextView) findViewById(R.id.tvCustomerCode);
			 tvCustomerTaxCode=(TextView) findViewById(R.id.tvCustomerTaxCode);
			 tvTotal=(TextView) findViewById(R.id.tvTotal);
			 
			 tvTotalBillDisc =(TextView) findViewById(R.id.tvTotalDisc);
			 
			 tvTotalItemDisc =(TextView) findViewById(R.id.tvTotalItemDisc);
			 tvTotalItemDisc.setVisibility(View.GONE);
			 tvTotal_Vat =(TextView) findViewById(R.id.tvTotal_Vat);
			 
			 tvTotal_Charge =(TextView) findViewById(R.id.tvTotal_Charge);
			 
			 tvNetTotal=(TextView) findViewById(R.id.tvNetTotal);
			 tvReportTitle=(TextView) findViewById(R.id.tvReportTitle);
			 tvBillNo=(TextView) findViewById(R.id.tvBillNo);
			 tvPrintCount =(TextView) findViewById(R.id.tvPrintCount);
			 tvPrintDate=(TextView) findViewById(R.id.tvPrintDate);
			 tvDocDate=(TextView) findViewById(R.id.tvDocDate);
			 tvDelegateName =(TextView) findViewById(R.id.tvDelegateName);
			 tvDelegatePhone =(TextView) findViewById(R.id.tvDelegatePhone);
			 
			 tvBranchTele=(TextView) findViewById(R.id.tvBranchTele);
			 tvBranchFax=(TextView) findViewById(R.id.tvBranchFax);
			 
			 tvLblCustomerCode =(TextView) findViewById(R.id.tvLblCustomerCode);
			 tvLblCustomerName =(TextView) findViewById(R.id.tvLblCustomerName);
			 tvLblCustomerTaxCode =(TextView) findViewById(R.id.tvLblCustomerTaxCode);
			 tvLblTotal =(TextView) findViewById(R.id.tvLblTotal);
			
			 tvLblTotalBillDisc =(TextView) findViewById(R.id.tvLblTotalDisc);
			 tvLblTotal_Vat =(TextView) findViewById(R.id.tvLblTotal_Vat);
			 tvLblTotal_Charge =(TextView) findViewById(R.id.tvLblTotal_Charge);
			 tvLblNetTotal =(TextView)findViewById(R.id.tvLblNetTotal);
			 
			 tvLblBillNo =(TextView)findViewById(R.id.tvLblBillNo);
			 tvLblDocDate =(TextView)findViewById(R.id.tvLblDocDate);
			 tvLblDelegateName =(TextView)findViewById(R.id.tvLblDelegateName);
			 tvLblDelegatePhone =(TextView)findViewById(R.id.tvLblDelegatePhone);
			 tvLblSignature =(TextView)findViewById(R.id.tvLblSignature);
			 tvLblFooter =(TextView)findViewById(R.id.tvLblFooter);
			 billImage = (ImageView) findViewById(R.id.billImage);
			 img_logo = (ImageView) findViewById(R.id.img_logo);
			 llCustData =(LinearLayout) findViewById(R.id.llCustData);
			 llFooterData =(LinearLayout) findViewById(R.id.llFooterData);
			 ivSignatureImage=(ImageView) findViewById(R.id.ivSignatureImage);

			   progressBar =(ProgressBar) findViewById(R.id.progressbar);
			
		}
		/**
		 * Locale.ENGLISH keeps the digits Western even when the app runs in Arabic, producing the
		 * form year/month/day hour:minute:second.
		 */
		private String GetTodayDate() {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
			return df.format(c.getTime());
		}
		private void DefineTableViews(){
			mRowHeader = (TableRow) findViewById(R.id.header_row);
			mScrollView =  (ScrollView) findViewById(R.id.scroll);
			DataLayout=(LinearLayout) findViewById(R.id.data_layout);
			mTableLayout = (TableLayout) findViewById(R.id.table_layout);
			ErrorMsg = (TextView) findViewById(R.id.error_msg);
			HeaderHorizontalScroll = (HorizontalScrollView)findViewById(R.id.horizontal_scrollview_header);
			BodyHorizontalScroll = (HorizontalScrollView)findViewById(R.id.horizontal_scrollview);
		}
		
		/**
		 * Seeds the labels first, because GetSqlData and PrepareReportHeaderFooter then overwrite
		 * some of them or append " : value" to them. It then copies the model into the views and
		 * builds the item or voucher table.
		 */
		private void BuildReportBill() {

			BillModel.setBranch(getResources().getString(R.string.tv_branch));
			BillModel.setB_Addres(getResources().getString(R.string.ed_cust_cust_address));
			BillModel.setB_Tax_Code(getResources().getString(R.string.rpt_cust_tax_no));
			BillModel.setFax(getResources().getString(R.string.Hd_Fax));
			BillModel.setTele(getResources().getString(R.string.Hd_Tel));
			// Copies the title that GetIntentExtra already set, which is why GetIntentExtra runs
			// first.
			BillModel.setReportTitle(tvReportTitle.getText().toString());
			// Holds only the label until GetSqlData overwrites it with DOC_NO. If no master row
			// exists, the label text itself is shown as the bill number.
			BillModel.setBillNo(getResources().getString(R.string.Cp_Doc_no));
			
			// Doc types 3 and 4 use the overload that also reads DOC_DESC and currency.
			if (DocType.equalsIgnoreCase("4")|| DocType.equalsIgnoreCase("3") ) {
				GetSqlData(Doc_Ser, DocType);
			}
			
			else {
				GetSqlData(Doc_Ser);
			}

			// Headers and branch data are added after the SQL load because the customer lookups in
			// PrepareReportHeaderFooter need the customer code loaded there.
			PrepareTableHeader(BillModel);
			PrepareReportHeaderFooter(BillModel);

			tvCmpName.setText(BillModel.getCompany());
			tvBranchName.setText(BillModel.getBranch());
			tvBranchAddress.setText(BillModel.getB_Addres());
			tvBranchTaxCode.setText(BillModel.getB_Tax_Code());
			tvCustomerName.setText(BillModel.getCustomerName());

			tvCustomerCode .setText(""+ BillModel.getCustCode());
			tvCustomerTaxCode.setText( BillModel.getCustomerTaxNo());
			tvBranchTele.setText(BillModel.getTele());
			tvBranchFax.setText(BillModel.getFax());

			tvTotal.setText(BillModel.getBranch());
			tvTotalBillDisc.setText(BillModel.getBillDiscount());
			tvTotalItemDisc.setText(BillModel.getItemDiscount());
			tvNetTotal.setText(BillModel.getNetTotal());
			tvTotal_Vat.setText(BillModel.getVat());
			tvTotal_Charge.setText(BillModel.getOthr_amt());
			tvTotal.setText(BillModel.getTotal());
			tvDocDate.setText(BillModel.getDocDate());
			tvBillNo.setText(BillModel.getBillNo());
			// A null logo, when no file is found, simply clears the image view.
			img_logo.setImageBitmap(getLogoImage());
			// DocType "6" takes the two-column voucher layout. All other types take the five-width
			// item table with a header row.
			if (DocType.equalsIgnoreCase("6")) {
				printDocumentMehtods.InsertVoucherReport(BillModel,VoucherHeaderCol,VoucherDataCol,fontSize, mTableLayout, DataLayout);
			} else {
				printDocumentMehtods.InsertSalesReport(BillModel,ItemNameCol,ItemUnitCol,ItemQtyCol ,ItemPriceCol ,ItemTotalCol,fontSize, mRowHeader,mTableLayout, DataLayout);
			}
			

		}

	/**
	 * Looks for logo.png, logo.gif, logo.bmp and logo.jpg in that order in the OnyxDistributionv3
	 * folder on external storage and decodes the first one found. For example, if both logo.gif
	 * and logo.jpg exist, logo.gif is used. It returns null when none exists or when an exception
	 * is caught.
	 */
	public Bitmap getLogoImage() {
		try {
			String[] extensions = {"logo.png", "logo.gif", "logo.bmp", "logo.jpg"};
			String LOGO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/OnyxDistributionv3/";
			File logoFile = null;
			for (String extention : extensions) {
				File candidate = new File(LOGO_PATH + extention);
				if (candidate.exists()) {
					LOGO_PATH = LOGO_PATH + extention;
					logoFile = candidate;
					break;
				}
			}
			if (logoFile == null) return null;
			return BitmapFactory.decodeFile(LOGO_PATH);
		}
			catch (Exception w){
				w.printStackTrace();
			}
		return null;
	}
		/**
		 * Loads the branch row for BranchNo and appends its values to the label prefixes in
		 * BillModel, then looks up the customer's tax code and address by the customer code from
		 * GetSqlData. BillModel2 is the same object as BillModel, because BuildReportBill passes
		 * the field itself.
		 */
		private void PrepareReportHeaderFooter(BillPrintModel BillModel2) {
			String where = "select * from BRANCH where BRN_NO =" + BranchNo;
			Cursor dt = SQLiteTools.getDetails(where);
			if (dt.getCount() != 0) {
				// Every matching row appends another " : value" to the labels, so a single branch
				// row is expected.
				while (dt.moveToNext()) {
					String company_ename = dt.getString(dt.getColumnIndex("CMP_LNAME"));
					String company_fname = dt.getString(dt.getColumnIndex("CMP_FNAME"));

					// Columns 3 to 12 are read by position, so this depends on the BRANCH table's
					// column order.
					String branch_ename = dt.getString(3);
					String branch_fname = dt.getString(4);

					String branch_address_ename = dt.getString(5);
					String branch_address_fname = dt.getString(6);

					String phone_ename = dt.getString(7);
					String phone_fname = dt.getString(8);

					String Fax_ename = dt.getString(9);
					String Fax_fname = dt.getString(10);

					String cCR_no_fname = dt.getString(11);
					String cCR_No_ename = dt.getString(12);

					// The tax code is added for both languages. The remaining fields pick between
					// the two column sets by LangFlag, which still holds 1 for Arabic at this
					// point.
					String tax_code = BillModel.getB_Tax_Code() + " : "
							+ dt.getString(dt.getColumnIndex("BRN_TAX_CODE"));
					
					BillModel.setB_Tax_Code(tax_code);
					if (LangFlag== 1) {
						
				
						BillModel.setCompany(company_ename);
						BillModel.setBranch(BillModel.getBranch() + " : " + branch_ename);
						BillModel.setB_Addres(BillModel.getB_Addres() + " : " + branch_address_ename);

						BillModel.setTele(BillModel.getTele() + " : " + phone_ename);
						BillModel.setFax(BillModel.getFax() + " : " + Fax_ename);

					} else {
				
						BillModel.setCompany(company_fname);
						BillModel.setBranch(BillModel.getBranch() + " : " + branch_fname);
						BillModel.setB_Addres(BillModel.getB_Addres() + " : " + branch_address_fname);

						BillModel.setTele(BillModel.getTele() + " : " + phone_fname);
						BillModel.setFax(BillModel.getFax() + " : " + Fax_fname);

					}
				}
			}
		
			dt.close();
		/*** Get  Customer Tax Code */
		String tax = SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS "
				+ "WHERE C_CODE='" + BillModel2.getCustCode() + "'");

		BillModel.setCustomerTaxNo(tax);
		/****Start Get Customer Address****/
		String CustomerAddress = SQLiteTools.GetValueFromSQLight("SELECT C_ADDRESS from CUSTOMERS "
				+ "WHERE C_CODE='" + BillModel2.getCustCode() + "'");

		BillModel.setCustomerAddress(CustomerAddress);
		
	}
		/**
		 * Defines five header captions in the order name, unit, quantity, price and total. The
		 * parameter shadows the field but refers to the same object.
		 */
		private void PrepareTableHeader(final  BillPrintModel  BillModel) {


			ArrayList<String> headerList = new ArrayList<>();
			headerList.add(getResources().getString(R.string.C_Item_Name));
			headerList.add(getResources().getString(R.string.C_Item_unit));
			headerList.add( getResources().getString(R.string.C_Item_Qty) );
			headerList.add(getString(R.string.C_Item_Price) );
			headerList.add(getResources().getString(R.string.tv_Total));
			BillModel.setHeaders(headerList);

		}
		
		/**
		 * Fills the master fields and the item rows for Doc_Ser. With several master rows, the
		 * last row's values win.
		 */
		private void GetSqlData( String Doc_Ser) {
			// When Use_price_include_vat is 1, the VAT-inclusive price is both shown and used for
			// the line total.
			int UsePriceVat = (SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS"));
			Cursor CP = SQLiteTools.GetReportPrintMaster(Doc_Ser);

			if (CP != null) {
				while (CP.moveToNext()) {
					 
					BillModel.setCustCode(CP.getString(CP.getColumnIndex("C_CODE")));
					
					BillModel.setCustomerName(CP.getString(CP.getColumnIndex("C_NAME")));
					BillModel.setBillNo(CP.getString(CP.getColumnIndex("DOC_NO")));
					BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(CP.getString(CP.getColumnIndex("DOC_DATE")),"ddMMyyyy","dd/MM/yyyy"));
					BillModel.setTotal(CP.getString(CP.getColumnIndex("DOC_AMT")));
					BillModel.setBillDiscount(CP.getString(CP.getColumnIndex("DISC_AMT")));
					BillModel.setNetTotal(CP.getString(CP.getColumnIndex("NET_AMT")));
					BillModel.setOrder_cur(CP.getString(CP.getColumnIndex("DOC_CURR")));
					BillModel.setVat(CP.getString(CP.getColumnIndex("VAT_AMT")));
					BillModel.setOthr_amt(CP.getString(CP.getColumnIndex("OTHR_AMT")));
					BillModel.setOthr_amt_disc(CP.getString(CP.getColumnIndex("OTHR_AMT_DISC")));
					BillModel.setVat_amt_othr(CP.getString(CP.getColumnIndex("VAT_AMT_OTHR")));
				}
				
			}
			
			Cursor CPD = SQLiteTools.GetReportPrintDetails(Doc_Ser);
			if (CPD != null) {
				ArrayList<ArrayList<String>> bodyList;
				 bodyList = new ArrayList<>();
				if (CPD.getCount() > 0) {
					while (CPD.moveToNext()) {
						// Each row holds eight strings: name, unit, quantity, free quantity,
						// price, discount, VAT and line total. With LangFlag 1 the name comes from
						// I_NAME, otherwise from I_E_NAME.
						ArrayList<String> BodyRow = new ArrayList<>();
						 if (LangFlag == 1)
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_NAME")));
					 	else
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_E_NAME")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("ITM_UNT")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_QTY")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("FREE_QTY")));
						
						if (UsePriceVat==1){
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_PRICE_VAT")));
						
						}
						else {
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_PRICE")));
						
						}
						
						
						BodyRow.add(CPD.getString(CPD.getColumnIndex("DIS_AMT")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("VAT_AMT")));
					
					
						Double TotalDbl =0.00;
						Double PriceDbl=0.00;
						
						if (UsePriceVat==1){
							PriceDbl=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_PRICE_VAT")));
							}
							else {
							PriceDbl=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_PRICE")));
							}
						
						// The line total is price times I_QTY, excluding free quantity and
						// discount. For example, 12.5 × 3 = 37.5, then rounded to DigitDecml
						// places. parseDouble throws if either column is null or not numeric.
						Double Qty=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_QTY")));
						TotalDbl =PriceDbl*Qty;
						BodyRow.add(String.valueOf(PublicVar.round(TotalDbl,DigitDecml)));
						bodyList.add(BodyRow);
						
					}
				}
				// An empty detail set leaves BillModel's body list as it was rather than setting
				// an empty list.
				if (bodyList.size() > 0)
					BillModel.setBodyList(bodyList);
				CPD.close();
			}
			if (CP != null)
				CP.close();
		}
		
		/**
		 * Same as the single-argument overload, plus currency and DOC_DESC on the model. Item rows
		 * are skipped when docType is "6".
		 */
		private void GetSqlData( String Doc_Ser,String docType) {
			int UsePriceVat = (SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS"));
			Cursor CP = SQLiteTools.GetReportPrintMaster(Doc_Ser);

			if (CP != null) {
				while (CP.moveToNext()) {
					 
					BillModel.setCustCode(CP.getString(CP.getColumnIndex("C_CODE")));
					
					BillModel.setCustomerName(CP.getString(CP.getColumnIndex("C_NAME")));
					BillModel.setBillNo(CP.getString(CP.getColumnIndex("DOC_NO")));
					BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(CP.getString(CP.getColumnIndex("DOC_DATE")),"ddMMyyyy","dd/MM/yyyy"));
					BillModel.setTotal(CP.getString(CP.getColumnIndex("DOC_AMT")));
					 
					BillModel.setNetTotal(CP.getString(CP.getColumnIndex("NET_AMT")));
					BillModel.setOrder_cur(CP.getString(CP.getColumnIndex("DOC_CURR")));
					
					BillModel.setBillDiscount(CP.getString(CP.getColumnIndex("DISC_AMT")));
					BillModel.setCurrency(CP.getString(CP.getColumnIndex("DOC_CURR")));
					
					BillModel.setDescription(CP.getString(CP.getColumnIndex("DOC_DESC")));
					
					BillModel.setVat(CP.getString(CP.getColumnIndex("VAT_AMT")));
					BillModel.setOthr_amt(CP.getString(CP.getColumnIndex("OTHR_AMT")));
					BillModel.setOthr_amt_disc(CP.getString(CP.getColumnIndex("OTHR_AMT_DISC")));
					BillModel.setVat_amt_othr(CP.getString(CP.getColumnIndex("VAT_AMT_OTHR")));
				}
				
			}
			
			// Vouchers have no item table, so their detail cursor is never opened.
			if (!docType.equalsIgnoreCase("6")){

			Cursor CPD = SQLiteTools.GetReportPrintDetails(Doc_Ser);
			if (CPD != null) {
				ArrayList<ArrayList<String>> bodyList;
				 bodyList = new ArrayList<>();
				if (CPD.getCount() > 0) {
					while (CPD.moveToNext()) {
						ArrayList<String> BodyRow = new ArrayList<>();
						 if (LangFlag == 1)
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_NAME")));
					 	else
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_E_NAME")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("ITM_UNT")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_QTY")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("FREE_QTY")));
						
						if (UsePriceVat==1){
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_PRICE_VAT")));
						
						}
						else {
						BodyRow.add(CPD.getString(CPD.getColumnIndex("I_PRICE")));
						
						}
						
						
						BodyRow.add(CPD.getString(CPD.getColumnIndex("DIS_AMT")));
						BodyRow.add(CPD.getString(CPD.getColumnIndex("VAT_AMT")));
					
					
						Double TotalDbl =0.00;
						Double PriceDbl=0.00;
						
						if (UsePriceVat==1){
							PriceDbl=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_PRICE_VAT")));
							}
							else {
							PriceDbl=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_PRICE")));
							}
						
						Double Qty=Double.parseDouble(CPD.getString(CPD.getColumnIndex("I_QTY")));
						TotalDbl =PriceDbl*Qty;
						// Like the single-argument overload, this total is rounded to DigitDecml places.
						BodyRow.add(String.valueOf(PublicVar.round(TotalDbl,DigitDecml)));
						bodyList.add(BodyRow);
						
					}
				}
				if (bodyList.size() > 0)
					BillModel.setBodyList(bodyList);
				CPD.close();
			}
			}
			if (CP != null)
				CP.close();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_bluetooth_print, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Home goes back. The print item either shows the current connection or opens the
			// picker. Share works only once billImageBitmap has been captured.
			int id = item.getItemId();

			switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_print:
				// mService stays null until Bluetooth has been on. Here, connected just
				// reports the device, and otherwise the picker is opened.
				if (mService != null && mService.getState() == BluetoothService.STATE_CONNECTED) {
					Toast.makeText(this,getString(R.string.title_connected_to)+" "+ mConnectedDeviceName,
							Toast.LENGTH_SHORT).show();
				} else {
					PairToPrinter();
				}
				break;
			case R.id.action_share:
				if (billImageBitmap != null)
					printDocumentMehtods.shareBill(billImageBitmap);
				break;
			}
			return super.onOptionsItemSelected(item);
		}

		/**
		 * Converts percentage widths into pixels of the 3.4-inch receipt width. With xdpi 320, w1
		 * is 1088, and a 40% column gives 40 × 1088 / 100 = 435 by integer division.
		 */
		private void getScreenWidth(String DocId) {
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int w1 = (int) Math.round(displayMetrics.xdpi * 3.4);
			if (!DocId.equalsIgnoreCase("6")) {
				ItemNameCol = (bluetoothRptModelList.get(0).getColumnWidth() * w1) / 100;
				ItemUnitCol = (bluetoothRptModelList.get(1).getColumnWidth() * w1) / 100;
				// List index 2 feeds the price column and index 3 the quantity column, so the
				// settings order is name, unit, price, quantity, total.
				ItemPriceCol = (bluetoothRptModelList.get(2).getColumnWidth() * w1) / 100;
				ItemQtyCol = (bluetoothRptModelList.get(3).getColumnWidth() * w1) / 100;
				ItemTotalCol = (bluetoothRptModelList.get(4).getColumnWidth() * w1) / 100;
			} else {
				// Vouchers ignore the settings list. With w1 = 1088 this gives 272 and 816 pixels.
				VoucherHeaderCol = (25 * w1) / 100;
				VoucherDataCol = (75 * w1) / 100;
			}
		}

		@Override
		public void onStart() {
			// Asks for Bluetooth if it is off. Otherwise it creates the service once, then
			// connects to the saved printer whenever it is not already connected and the address
			// is valid.
			super.onStart();

			// If Bluetooth is not on, request that it be enabled.
			if (mBluetoothAdapter != null) {

				if (!mBluetoothAdapter.isEnabled()) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					// Otherwise, setup the session
				} else {
					if (mService == null)
						mService = new BluetoothService(this, mHandler);
				}
				if (mService != null && mService.getState() != BluetoothService.STATE_CONNECTED && BluetoothAdapter.checkBluetoothAddress(PrinterAddress)) {
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(PrinterAddress);
					mService.connect(device);
				}
			}
		}

		/**
		 * Stores the bitmap in the system media store under the title "Title" and returns the
		 * parsed path that insertImage gives back. PNG output ignores the quality argument of 50.
		 */
		public Uri getImageUri(Context inContext, Bitmap inImage) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.PNG, 50, bytes);
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
			return Uri.parse(path);
		}



		@Override
		public synchronized void onResume() {
			super.onResume();
			if (mService != null) {
				// Only if the state is STATE_NONE, do we know that we havent
				// started already
				if (mService.getState() == BluetoothService.STATE_NONE) {
					// Start the Bluetooth services
					mService.start();
				}
			}
		}

		@Override
		public synchronized void onPause() {
			super.onPause();
			if (DEBUG)
				Log.e(TAG, "- ON PAUSE -");
		}

		@Override
		public void onStop() {
			super.onStop();
			if (DEBUG)
				Log.e(TAG, "-- ON STOP --");

		}

		@Override
		public void onDestroy() {
			// Stops the service so its connection does not outlive the activity.
			super.onDestroy();
			// Stop the Bluetooth services
			if (mService != null)
				mService.stop();
			if (DEBUG)
				Log.e(TAG, "--- ON DESTROY ---");
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (DEBUG)
				Log.d(TAG, "onActivityResult " + resultCode);

			switch (requestCode) {
				case REQUEST_CONNECT_DEVICE:
					// When DeviceListActivity returns with a device to connect
					if (resultCode == Activity.RESULT_OK) {

						// Get the device MAC address
						PrinterAddress = data.getExtras().getString(
								DeviceListActivity.EXTRA_DEVICE_ADDRESS);
						// The address is saved before it is validated, so onStart will try the
						// same address again later.
						onyxDistPref.SetPrinterAddress(PrinterAddress);
						// Get the BLuetoothDevice object
						if (BluetoothAdapter.checkBluetoothAddress(PrinterAddress)) {
							// Creates the service here if needed, because Bluetooth may have been
							// enabled after onStart ran.
							BluetoothDevice device = mBluetoothAdapter
									.getRemoteDevice(PrinterAddress);
							// Attempt to connect to the device
							if (mService == null)
								mService = new BluetoothService(this, mHandler);
							mService.connect(device);
						}
					}
					break;
				case REQUEST_ENABLE_BT:
					// When the request to enable Bluetooth returns
					if (resultCode == Activity.RESULT_OK) {
						// Bluetooth is now enabled

						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					} else {
						// User did not enable Bluetooth or an error occurred
						Log.d(TAG, "BT not enabled");

						Toast.makeText(this, R.string.msg_err_bluetooth_enable_ask,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case REQUEST_CHOSE_BMP:
					if (resultCode == Activity.RESULT_OK) {
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						cursor.close();

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, only the image size is read and no pixels
						// are allocated.
						BitmapFactory.decodeFile(filePath, opts);

						// The new size we want to scale to
						final int REQUIRED_SIZE = 1200;

						opts.inJustDecodeBounds = false;
						if (opts.outWidth > REQUIRED_SIZE) {
							// Sample size is width divided by 1200 with integer division. For
							// example, a 3000-pixel-wide image gives 2, and widths up to 1200 keep
							// the default.
							opts.inSampleSize = opts.outWidth / REQUIRED_SIZE;
						}
					} else {
						Toast.makeText(this, getString(R.string.msg_statev1), Toast.LENGTH_SHORT).show();
					}
					break;

				default:

					break;
			}// end of switch
		}


		 

		@SuppressLint("HandlerLeak")
		private final Handler mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {

						case MESSAGE_STATE_CHANGE:

							if (DEBUG)
								Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);

							switch (msg.arg1) {
								case BluetoothService.STATE_CONNECTED:
									Toast.makeText(context, getString(R.string.title_connected_to)+" "+ mConnectedDeviceName,
											Toast.LENGTH_SHORT).show();
									// The address is saved again only once a connection succeeds.
									onyxDistPref.SetPrinterAddress(PrinterAddress);
									// The print button is enabled once the printer connects.
									btnPrint.setEnabled(true);
									break;
								case BluetoothService.STATE_CONNECTING:
									Toast.makeText(context,R.string.title_connecting,
											Toast.LENGTH_SHORT).show();
									break;
								case BluetoothService.STATE_LISTEN:
								case BluetoothService.STATE_NONE:
									Toast.makeText(context,R.string.title_not_connected,
											Toast.LENGTH_SHORT).show();
									break;
							}
							break;
						case MESSAGE_DEVICE_NAME:
							// save the connected device's name
							mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
							break;
						case MESSAGE_TOAST:
							Toast.makeText(getApplicationContext(),
									msg.getData().getString(TOAST),
									Toast.LENGTH_SHORT).show();
							break;
						case MESSAGE_CONNECTION_LOST:
							Toast.makeText(getApplicationContext(),
									"Device connection was lost",
									Toast.LENGTH_SHORT).show();
							break;
						case MESSAGE_UNABLE_CONNECT:
							Toast.makeText(getApplicationContext(),
									"Unable to connect device",
									Toast.LENGTH_SHORT).show();
							// Each failed attempt starts another connect to the same valid
							// address, so retries continue for as long as connecting keeps
							// failing.
							if (mService.getState() != BluetoothService.STATE_CONNECTED && BluetoothAdapter.checkBluetoothAddress(PrinterAddress)) {
								BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(PrinterAddress);
								mService.connect(device);
							}
							break;
					}

				}

		};
		/**
		 * Creates the service if needed and starts a connect when not connected. It prints only if
		 * the state is already STATE_CONNECTED when checked right after that. The bitmap is
		 * redrawn from ll at print time, so it reflects the current view.
		 */
		private void GraphicalPrint() {
			if (mService == null)
				mService = new BluetoothService(this, mHandler);
			if (mService.getState() != BluetoothService.STATE_CONNECTED && BluetoothAdapter.checkBluetoothAddress(PrinterAddress)) {
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(PrinterAddress);
				mService.connect(device);

			}
			if (mService.getState() == BluetoothService.STATE_CONNECTED) {

				Bitmap btmp = getBitmapFromView(ll);
				if (btmp != null) {
					byte[] sendData = null;

					// The bitmap is converted by PrintPicture.POS_PrintBMP with the arguments 576
					// and 0.
					sendData = PrintPicture
							.POS_PrintBMP(btmp, 576, 0);
					// The command order is ESC_Init, LF, image, POS_Set_PrtAndFeedPaper(30),
					// POS_Set_PrtInit, two LF, then POS_Set_Cut(2).
					SendDataByte(Command.ESC_Init);
					SendDataByte(Command.LF);
					SendDataByte(sendData);

					SendDataByte(PrinterCommand.POS_Set_PrtAndFeedPaper(30));
					SendDataByte(PrinterCommand.POS_Set_PrtInit());
					SendDataByte(Command.LF);
					SendDataByte(Command.LF);
					SendDataByte(PrinterCommand.POS_Set_Cut(2));
				}
			}
		}
		/**
		 * Checks the state on every call, so a connection dropped partway through a print shows
		 * one toast for each remaining command.
		 */
		private void SendDataByte(byte[] data) {

			if (mService.getState() != BluetoothService.STATE_CONNECTED) {
				Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			mService.write(data);
		}


		private Bitmap getImage(Bitmap myBitmap) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			return myBitmap;
		}

		/**
		 * Draws the view at its current size onto a new ARGB bitmap. createBitmap throws when the
		 * width or height is 0, which is why capture waits for layout. Without a background, the
		 * canvas is filled white first so empty areas print white.
		 */
		private Bitmap getBitmapFromView(View view) {

			Bitmap returnedBitmap = Bitmap.createBitmap(
					view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			returnedBitmap = getImage(returnedBitmap);
			Canvas canvas = new Canvas(returnedBitmap);
			Drawable bgDrawable = view.getBackground();
			if (bgDrawable != null) {
				bgDrawable.draw(canvas);
			} else {
				canvas.drawColor(Color.WHITE);
			}
			view.draw(canvas);
			return returnedBitmap;
		}



	/**
	 * Capture has to touch views, so it happens in onPreExecute on the UI thread. doInBackground
	 * only passes the bitmap through to onPostExecute.
	 */
	private class ConvertListTOImage extends AsyncTask<Bitmap, Bitmap, Bitmap > {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			billImageBitmap = getBitmapFromView(ll);
		}

		@Override
		protected Bitmap doInBackground(Bitmap... bitmap1) {
			return    billImageBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			super.onPostExecute(image);

			if (image != null) {
				// Display resized image

				billImage.setImageBitmap(image);
				billImage.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(context, getString(R.string.fail_loading_report), Toast.LENGTH_SHORT).show();
			}
			// The progress bar is hidden whether or not the capture succeeded.
			progressBar.setVisibility(View.GONE);
		}
	}

}
