/*
 * Shows a sales document or voucher as an on-screen receipt, turns that receipt into a bitmap and
 * prints the bitmap on a Bluetooth printer through the Zebra SDK. onCreate reads settings and the
 * document keys from the launching intent, fills a BillPrintModel from local SQLite tables, copies
 * its fields into text views and hands the item rows to PrintDocumentMehtods to build the table.
 * Once the receipt container has been laid out, a task draws it on the UI thread into the shared
 * bitmap field, which the print button and the share menu item both reuse. Printing runs on a
 * background task that opens a BluetoothConnection to the stored printer address, checks printer
 * status, sends the image and then always closes the connection and re-enables the print button.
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
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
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

import com.jaldeto.Utils.UISleeper;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.BillPrintModel;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.onyxdistributionv2.R;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Each launch prints one document, and the intent must carry the Bitmap, DocType, DocPayType,
 * DocNo, Doc_Ser and tblName extras. GetIntentExtra reads the signature bytes and DocPayType
 * directly, so if either is missing onCreate throws.
 */
public class ZebraBluetoothPrinter extends AppCompatActivity {
    private final static String TAG = ZebraBluetoothPrinter.class.getCanonicalName();

    /**
     * When set, onActivityResult result codes and the onDestroy event are written to the log.
     */
    private final static boolean DEBUG = true;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on the device-list
     * and enable-Bluetooth codes.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CHOSE_BMP = 3;
    // Widget GUI
    private Button mPrintBtn;
    private TextView mTextMessageTV;
    private EditText mPrinterMacAddressET;
    private EditText mPrinterIdET;
    private String SelectedTableName;
    // Bluetooth variable
    GlobalVar onyxDistPref;
    Context context;
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothService mService = null;
    private ProgressBar progressBar;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // JSON
    private String mJsonCmdAttributeStr = null;

    private String base64LogoPng = null;
    private Paint paint = new Paint(Paint.DITHER_FLAG);

    private static final float STROKE_WIDTH = 6;
    /**
     * Default of 4, replaced in onCreate by PARAMETERS.No_of_decimal_ar; the single-argument
     * GetSqlData rounds each line total to this many decimals.
     */
    private int DigitDecml = 4;

    String DocNo, Doc_Ser, DocType, DocPayType;
    TextView tvCustomerCode, tvReportTitle, tvPrintDate, tvDocDate, tvCmpName, tvBranchName, tvBranchAddress, tvBranchTaxCode,
            tvCustomerName, tvCustomerTaxCode, tvTotal, tvTotalItemDisc, tvNetTotal, tvTotalBillDisc, tvTotal_Vat, tvDelegateName, tvDelegatePhone,
            tvTotal_Charge, tvBranchTele, tvBranchFax, tvBillNo, tvPrintCount;
    ImageView img_logo, billImage, ivSignatureImage;
    int StartIndex = 0, Size = 0;
    int PageSize = 30;
    /**
     * A value of 2 selects the narrow 380-pixel receipt and the 384 print argument; any other
     * value uses 576 for both.
     */
    private int paperWidth;
    /**
     * 1 when the stored language is Arabic, otherwise 2; it decides whether Arabic or English name
     * columns are read from the database.
     */
    int LangFlag = 0;
    String defaultLng = "en";
    String DefultLng = "", LngReturned = "", PrinterSettings = "1";
    String PRINTER_TYPE = "PR3";
    BillPrintModel BillModel = new BillPrintModel();
    /**
     * Set by ConnectToBluetooth from connect(), and null when the connection or language detection
     * failed; sendBillImage reads this field, not a local.
     */
    public ZebraPrinter printer = null;
    BillPrintModel billPrintModel = new BillPrintModel();

    private TextView tvLblCustomerName;
    TextView tvLblCustomerCode;
    private TextView tvLblBillNo, tvLblDocDate;
    private TextView tvLblFooter, tvLblCustomerTaxCode, tvLblSignature, tvLblTotal, tvLblTotalBillDisc,
            tvLblTotal_Vat, tvLblTotal_Charge, tvLblNetTotal, tvLblDelegateName, tvLblDelegatePhone;
    PrintDocumentMehtods printDocumentMehtods;
    private Connection printerConnection;
    DisplayMetrics displayMetrics;

    /**
     * The single connection that connect() opens and disconnect() closes, shared by the background
     * print task and those helpers.
     */
    private Connection connection;

    /**
     * Snapshot of the receipt layout written by ConvertListTOImage; it stays null until that task
     * finishes, and the share action checks for that.
     */
    Bitmap bitmap;
    private String BranchNo;
    private String DelegateName;
    private int fontSize;
    private String PrinterAddress;
    HorizontalScrollView HeaderHorizontalScroll, BodyHorizontalScroll;
    TableLayout mTableLayout;
    TableRow mRowHeader;
    ScrollView mScrollView;
    LinearLayout DataLayout;
    LinearLayout ll;
    LinearLayout llFooterData, llCustData;

    /**
     * Column width percentages: entries 0 to 4 are read as item name, unit, price, quantity and
     * total by getScreenWidth, so non-voucher documents need at least five entries.
     */
    List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();
    /**
     * Pixel widths computed from those percentages and the printer width, passed to
     * PrintDocumentMehtods when the table is built.
     */
    int ItemNameCol, ItemUnitCol, ItemQtyCol, ItemPriceCol, ItemTotalCol, VoucherHeaderCol, VoucherDataCol;
    TextView ErrorMsg;
    int RequestId, Screenwidth;
    int withoutPlan;
    int retry = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_report_blutooth_print);
        // The display size read here is only logged; the receipt width comes from paperWidth in
        // DefineLinearLayoutImageWidth.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.d("width", String.valueOf(width));

        context = this;
        // The stored value must be numeric text, or Integer.parseInt throws and the activity fails
        // to start.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        onyxDistPref = new GlobalVar(this);
        // Only Arabic and English are accepted as the fallback language; any other device locale
        // falls back to English before the stored choice is read.
        String defLang = Locale.getDefault().getLanguage();
        if (!defLang.equals("ar") && !defLang.equals("en"))
            defLang = "en";

        LngReturned = onyxDistPref.GetCurrentLng(defLang);
        printDocumentMehtods = new PrintDocumentMehtods(this);
        if (LngReturned.equalsIgnoreCase("ar")) {
            LangFlag = 1;
        } else {
            LangFlag = 2;
        }

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The enable prompt is asynchronous: setup continues right away and the answer arrives in
        // onActivityResult under REQUEST_ENABLE_BT.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);//request Bluetooth enable (user authorization);
            }
        }

        // With no adapter the activity finishes and returns before any view is bound, so no later
        // method runs against missing views.
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "This Device Has no Bluetooth", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // With no stored printer the device list opens at once; the chosen address is saved in
        // onActivityResult.
        PrinterAddress = onyxDistPref.GetPrinterAddress("");
        if (PrinterAddress.trim().length() == 0)
            PairToPrinter();
        BranchNo = onyxDistPref.GetBranchNo("");
        // Font size and paper width come from preferences as text with defaults "10" and "1", and
        // must parse as integers.
        fontSize = Integer.parseInt(onyxDistPref.GetFontSize("10"));
        paperWidth = Integer.parseInt(onyxDistPref.GetPrinterZebraPrinterPaperWidth("1"));

        // The order is required. Views must be bound before anything uses them, ll must be sized
        // before layout, and the column settings must be loaded before GetIntentExtra calls
        // getScreenWidth. GetIntentExtra then sets DocType, Doc_Ser and the title that
        // BuildReportBill reads. DefineBillImage comes last so the snapshot holds the filled
        // receipt.
        DefineViews();
        DefineLinearLayoutImageWidth();
        bluetoothRptModelList = SQLiteTools.GetBluetoothReportColumnSettings();
        DefineTableViews();
        DefineFontSize();
        GetIntentExtra();
        BuildReportBill();
        DefineBillImage();
    }

    /**
     * Applies one size in sp to every header, label and total view so the preview and the printed
     * bitmap match; table cells get fontSize separately through PrintDocumentMehtods.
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
     * Binds the table containers that BuildReportBill passes to PrintDocumentMehtods; stretching
     * all columns makes the rows fill the fixed receipt width.
     */
    private void DefineTableViews() {

        mRowHeader = (TableRow) findViewById(R.id.header_row);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        DataLayout = (LinearLayout) findViewById(R.id.data_layout);
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        mTableLayout.setStretchAllColumns(true);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);

    }


    /**
     * Binds the receipt views and the status line; PrinterAddress has already been read in
     * onCreate, so the status message shows the stored address, or an empty one when none is
     * saved.
     */
    private void DefineViews() {
        mPrintBtn = (Button) findViewById(R.id.btnPrint);

        mTextMessageTV = (TextView) findViewById(R.id.mTextMessageTV);//message Field
        billImage = (ImageView) findViewById(R.id.billImage);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        ll = (LinearLayout) findViewById(R.id.lltest);

        tvCmpName = (TextView) findViewById(R.id.tvCmpName);
        tvBranchName = (TextView) findViewById(R.id.tvBranchName);
        tvBranchAddress = (TextView) findViewById(R.id.tvBranchAddress);
        tvBranchTaxCode = (TextView) findViewById(R.id.tvBranchTaxCode);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvCustomerCode = (TextView) findViewById(R.id.tvCustomerCode);
        tvCustomerTaxCode = (TextView) findViewById(R.id.tvCustomerTaxCode);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalBillDisc = (TextView) findViewById(R.id.tvTotalDisc);
        tvTotalItemDisc = (TextView) findViewById(R.id.tvTotalItemDisc);
        // The item-discount row stays hidden even though BuildReportBill still sets its text.
        tvTotalItemDisc.setVisibility(View.GONE);
        tvTotal_Vat = (TextView) findViewById(R.id.tvTotal_Vat);
        tvTotal_Charge = (TextView) findViewById(R.id.tvTotal_Charge);
        tvNetTotal = (TextView) findViewById(R.id.tvNetTotal);
        tvReportTitle = (TextView) findViewById(R.id.tvReportTitle);
        tvBillNo = (TextView) findViewById(R.id.tvBillNo);
        tvPrintCount = (TextView) findViewById(R.id.tvPrintCount);
        tvPrintDate = (TextView) findViewById(R.id.tvPrintDate);
        tvDocDate = (TextView) findViewById(R.id.tvDocDate);
        tvDelegateName = (TextView) findViewById(R.id.tvDelegateName);
        tvDelegatePhone = (TextView) findViewById(R.id.tvDelegatePhone);
        tvBranchTele = (TextView) findViewById(R.id.tvBranchTele);
        tvBranchFax = (TextView) findViewById(R.id.tvBranchFax);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        llCustData = (LinearLayout) findViewById(R.id.llCustData);
        llFooterData = (LinearLayout) findViewById(R.id.llFooterData);
        ivSignatureImage = (ImageView) findViewById(R.id.ivSignatureImage);


        tvLblCustomerCode = (TextView) findViewById(R.id.tvLblCustomerCode);
        tvLblCustomerName = (TextView) findViewById(R.id.tvLblCustomerName);
        tvLblCustomerTaxCode = (TextView) findViewById(R.id.tvLblCustomerTaxCode);

        tvLblTotal = (TextView) findViewById(R.id.tvLblTotal);
        tvLblTotalBillDisc = (TextView) findViewById(R.id.tvLblTotalDisc);
        tvLblTotal_Vat = (TextView) findViewById(R.id.tvLblTotal_Vat);
        tvLblTotal_Charge = (TextView) findViewById(R.id.tvLblTotal_Charge);
        tvLblNetTotal = (TextView) findViewById(R.id.tvLblNetTotal);

        tvLblBillNo = (TextView) findViewById(R.id.tvLblBillNo);
        tvLblDocDate = (TextView) findViewById(R.id.tvLblDocDate);
        tvLblDelegateName = (TextView) findViewById(R.id.tvLblDelegateName);
        tvLblDelegatePhone = (TextView) findViewById(R.id.tvLblDelegatePhone);
        tvLblSignature = (TextView) findViewById(R.id.tvLblSignature);
        tvLblFooter = (TextView) findViewById(R.id.tvLblFooter);

        // Only the print button starts a connection; the menu print item just picks a printer.
        SetOnVuClickListener();
        String Msg = getString(R.string.title_connected_to) + " " + PrinterAddress;
        mTextMessageTV.setText(Msg);

    }

    /********************** Start Menu Button *****************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bluetooth_print, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // With no stored address this only shows a toast; otherwise it reopens the device list
            // so another printer can be chosen. Printing itself starts from the button.
            case R.id.action_print: {
                if (PrinterAddress.equalsIgnoreCase(""))
                    Toast.makeText(this, getString(R.string.title_connected_to) + " " + PrinterAddress, Toast.LENGTH_SHORT).show();
                else
                    PairToPrinter();
                break;
            }
            case android.R.id.home:
                onBackPressed();
                break;
            // Shares the snapshot bitmap, so nothing happens until ConvertListTOImage has produced
            // it.
            case R.id.action_share:
                if (bitmap != null)
                    printDocumentMehtods.shareBill(bitmap);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /********************** End Menu Button *****************************************/
    private void PairToPrinter() {
        // The chosen address returns through onActivityResult under REQUEST_CONNECT_DEVICE.
        Intent DeviceListIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(DeviceListIntent, REQUEST_CONNECT_DEVICE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // If Bluetooth is not on, request that it be enabled.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);//request Bluetooth enable (user authorization);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG)
            Log.e(TAG, "--- ON DESTROY ---");
    }


    /************* Bluetooth Methods ******************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG)
            Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:// when DeviceListActivity return with a device to connect
                // The address is saved both in the field and in preferences, so later connects and
                // future launches use it. Canceled results never touch data.
                if (resultCode == Activity.RESULT_OK) {// get the results from selected Printer
                    Bundle extras = data.getExtras();
                    PrinterAddress = extras.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    onyxDistPref.SetPrinterAddress(PrinterAddress);

                    // Get the BluetoothDevice object
                    if (BluetoothAdapter.checkBluetoothAddress(PrinterAddress)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(PrinterAddress);

                    }
                }
                break;

            // On approval the adapter is fetched again; on refusal only a toast is shown and the
            // activity stays open.
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {// the user has activated Bluetooth
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                } else {// user has not activated Bluetooth, or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.msg_err_bluetooth_enable_ask, Toast.LENGTH_SHORT).show();
                }
                break;


            default:
                break;
        }

    }

    /**
     * decodeByteArray returns null for bytes it cannot decode, which leaves the signature image
     * empty; a missing extra fails at encodeByte.length instead.
     */
    private void GetIntentExtra() {

        byte[] encodeByte = getIntent().getByteArrayExtra("Bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        DocType = getIntent().getStringExtra("DocType");
        DocPayType = getIntent().getStringExtra("DocPayType");
        DocNo = getIntent().getStringExtra("DocNo");
        Doc_Ser = getIntent().getStringExtra("Doc_Ser");
        SelectedTableName = getIntent().getStringExtra("tblName");
        // The title is the document type name plus a payment word. Pay type "1" adds cash. Pay
        // type "2" adds check for DocType "6" and credit for other types. Any other pay type shows
        // the name alone.
        if (DocPayType.equalsIgnoreCase("1")) {
            tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.rd_btn_cash));
        } else if (DocPayType.equalsIgnoreCase("2")) {
            if (DocType.equalsIgnoreCase("6")) {
                tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.rd_btn_check));
            } else
                tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.tv_credit));
        } else {
            tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType));
        }
        // Footer text comes from a PARAMETERS column picked by document and pay type. Types 2 and
        // 7 share the return-bill texts, and types 3 and 4 ignore pay type. Any other combination
        // keeps the layout's own footer text.
        if (DocType.equalsIgnoreCase("1")) {
            if (DocPayType.equalsIgnoreCase("1")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Csh_Bill_Apndx_Txt  FROM PARAMETERS"));
            } else if (DocPayType.equalsIgnoreCase("2")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Cr_Bill_Apndx_Txt  FROM PARAMETERS"));
            }
        } else if (DocType.equalsIgnoreCase("2")) {
            if (DocPayType.equalsIgnoreCase("1")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS"));
            } else if (DocPayType.equalsIgnoreCase("2")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS"));
            }
        } else if (DocType.equalsIgnoreCase("7")) {
            if (DocPayType.equalsIgnoreCase("1")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Csh_Rtbill_Apndx_Txt  FROM PARAMETERS"));
            } else if (DocPayType.equalsIgnoreCase("2")) {
                tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Cr_Rtbill_Apndx_Txt  FROM PARAMETERS"));
            }
        } else if (DocType.equalsIgnoreCase("3"))
            tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Cst_Rqst_Apndx_Txt  FROM PARAMETERS"));
        else if (DocType.equalsIgnoreCase("4"))
            tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Quot_Apndx_Txt  FROM PARAMETERS"));
        // Column widths are computed here, which is why bluetoothRptModelList has to be loaded
        // before this method runs.
        getScreenWidth(DocType);
        // Vouchers (type "6") hide the customer and footer blocks; every other type shows them.
        if (DocType.equalsIgnoreCase("6")) {
            llCustData.setVisibility(View.GONE);
            llFooterData.setVisibility(View.GONE);
        } else {
            llCustData.setVisibility(View.VISIBLE);
            llFooterData.setVisibility(View.VISIBLE);
        }
        ivSignatureImage.setImageBitmap(bitmap);
        // Appends the current time to the label text already set in the layout, so each launch
        // shows one timestamp.
        tvPrintDate.setText(tvPrintDate.getText().toString() + GetTodayDate());
        // Calls UpdatePrintingInfo every time the report is built and shows its result in
        // parentheses after the label; DocType must be numeric for Integer.parseInt.
        tvPrintCount.setText(tvPrintCount.getText().toString() + " ( " + SQLiteTools.UpdatePrintingInfo(Integer.parseInt(DocType), Doc_Ser, SelectedTableName) + " ) ");
        DelegateName = onyxDistPref.GetUserName("");
        tvDelegateName.setText(DelegateName);
        tvDelegatePhone.setText(onyxDistPref.GetDelegatePhone(""));
    }

    /**
     * Fixes ll to 380 pixels for paperWidth 2, otherwise 576. getBitmapFromView uses ll's measured
     * size, so this width, not the screen width, sets the snapshot width.
     */
    private void DefineLinearLayoutImageWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        double DotPrinterImagewidth = Math.round(displayMetrics.xdpi * 3.4);
        double A4PagePrinterImagewidth = Math.round(displayMetrics.xdpi * 1.4);
        if (paperWidth == 2) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    380, FrameLayout.LayoutParams.WRAP_CONTENT
            );
            ll.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    576, FrameLayout.LayoutParams.WRAP_CONTENT
            );
            ll.setLayoutParams(params);
        }
    }


    /**
     * The adapter is fetched again on each tap. If Bluetooth is off, the enable prompt opens and
     * the next isEnabled check still fails, so the user has to tap again after enabling it.
     */
    private void SetOnVuClickListener() {
        mPrintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Check device has bluetooth
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        //request Bluetooth enable
                        Intent enableIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    }
                    if (mBluetoothAdapter.isEnabled()) {
                        setStatus("Connecting please wait...", Color.YELLOW);
                        // Connecting and printing run on ConnectToBluetooth's background thread;
                        // the status line is updated through setStatus.
                        new ConnectToBluetooth().execute();
                    }
                }
            }
        });
    }

    /**
     * Labels go into BillModel first because PrepareReportHeaderFooter appends " : value" to them.
     * For example, a branch label "Branch" and a branch name X become "Branch : X".
     */
    private void BuildReportBill() {

        BillModel.setBranch(getResources().getString(R.string.tv_branch));
        BillModel.setB_Addres(getResources().getString(R.string.ed_cust_cust_address));
        BillModel.setB_Tax_Code(getResources().getString(R.string.rpt_cust_tax_no));
        BillModel.setFax(getResources().getString(R.string.Hd_Fax));
        BillModel.setTele(getResources().getString(R.string.Hd_Tel));
        BillModel.setReportTitle(tvReportTitle.getText().toString());
        // The bill-number label is replaced by DOC_NO whenever GetSqlData finds a master row.
        BillModel.setBillNo(getResources().getString(R.string.Cp_Doc_no));

        // Requests (3) and quotations (4) use the two-argument GetSqlData, which also reads
        // DOC_DESC. Other types use the one-argument version.
        if (DocType.equalsIgnoreCase("4") || DocType.equalsIgnoreCase("3")) {
            GetSqlData(Doc_Ser, DocType);
        } else {
            GetSqlData(Doc_Ser);
        }
        // PrepareReportHeaderFooter needs the customer code that GetSqlData stored, so the data
        // load must come first.
        PrepareTableHeader(BillModel);
        PrepareReportHeaderFooter(BillModel);
        //set Headers
        BillModel.setHeaders(BillModel.getHeaders());
        BillModel.setBodyList(BillModel.getBodyList());
        //Set data to text Views
        tvCmpName.setText(BillModel.getCompany());
        tvBranchName.setText(BillModel.getBranch());
        tvBranchAddress.setText(BillModel.getB_Addres());
        tvBranchTaxCode.setText(BillModel.getB_Tax_Code());
        tvCustomerName.setText(BillModel.getCustomerName());
        tvCustomerCode.setText("" + BillModel.getCustCode());
        tvCustomerTaxCode.setText(BillModel.getCustomerTaxNo());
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
        // The logo comes from external storage; a null result leaves the image view empty.
        img_logo.setImageBitmap(getLogoImage());
        // Vouchers get a two-column table with 40/60 widths; every other type gets the five item
        // columns from bluetoothRptModelList.
        if (DocType.equalsIgnoreCase("6")) {
            printDocumentMehtods.InsertVoucherReport(BillModel, VoucherHeaderCol, VoucherDataCol, fontSize, mTableLayout, DataLayout);
        } else {
            printDocumentMehtods.InsertSalesReport(BillModel, ItemNameCol, ItemUnitCol, ItemQtyCol, ItemPriceCol, ItemTotalCol, fontSize, mRowHeader, mTableLayout, DataLayout);
        }
    }

    /**
     * Looks for logo files in a fixed order under the OnyxDistributionv3 folder, and the first one
     * found wins, so logo.png beats logo.jpg. It returns null when none exists or decoding fails;
     * exceptions are printed and also give null.
     */
    public Bitmap getLogoImage() {
        String ImagePath = "";
        Bitmap ItemBitmap = null;
        try {
            String[] values = {"logo.png", "logo.gif", "logo.bmp", "logo.jpg"};
            String ImageFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "OnyxDistributionv3" + "/";
            File imgFile1 = null;

            for (String itemName : values) {
                File imgFile = new File(ImageFolderPath + itemName);
                if (imgFile.exists()) {
                    ImagePath = ImageFolderPath + itemName;
                    imgFile1 = imgFile;
                    break;
                }
            }

            if (imgFile1 == null) {
                return null;
            }

            ItemBitmap = BitmapFactory.decodeFile(ImagePath);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ItemBitmap;
    }

    /**
     * Despite its name, this converts percentages into pixel column widths for the printer width.
     * For example, 40 percent of 576 is 40*576/100 = 230, because integer division drops the .4.
     */
    private void getScreenWidth(String DocType) {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        double DotPrinterImagewidth = Math.round(displayMetrics.xdpi * 3.4);

        int PrinterWidth=0;
        if (paperWidth == 2) {

            PrinterWidth = 380;
        } else {
           PrinterWidth = 576;
        }
        // Multiplying before dividing keeps precision; 40/100 in integer math would give 0. Entry
        // 2 is read as price and entry 3 as quantity.
        if (!DocType.equalsIgnoreCase("6")) {
            ItemNameCol = bluetoothRptModelList.get(0).getColumnWidth() * PrinterWidth / 100;
            ItemUnitCol = bluetoothRptModelList.get(1).getColumnWidth() * PrinterWidth / 100;
            ItemPriceCol = bluetoothRptModelList.get(2).getColumnWidth() * PrinterWidth / 100;
            ItemQtyCol = bluetoothRptModelList.get(3).getColumnWidth() * PrinterWidth / 100;
            ItemTotalCol = bluetoothRptModelList.get(4).getColumnWidth() * PrinterWidth / 100;
        } else {
            // Voucher widths are fixed: 230 and 345 pixels on 576-wide paper, 152 and 228 on
            // 380-wide paper.
            VoucherHeaderCol = PrinterWidth * 40 / 100;
            VoucherDataCol = PrinterWidth * 60 / 100;
        }
        int sumData = (ItemNameCol + ItemQtyCol + ItemTotalCol);
    }

    /**
     * Reads the branch row for BranchNo. Columns 3 to 10 are read by position, so the BRANCH
     * table's column order must match. With several rows the last one wins.
     */
    private void PrepareReportHeaderFooter(BillPrintModel printModel) {
        String query = "select * from BRANCH where BRN_NO =" + BranchNo;
        Cursor cur = SQLiteTools.getDetails(query);
        // An empty result leaves the branch labels without values and the company name unset.
        if (cur.getCount() != 0) {
            while (cur.moveToNext()) {
                String CMP_LNAME = cur.getString(cur.getColumnIndex("CMP_LNAME"));
                String CMP_FNAME = cur.getString(cur.getColumnIndex("CMP_FNAME"));
                String BRN_LNAME = cur.getString(3);
                String BRN_FNAME = cur.getString(4);
                String BRN_ADDRESS_LNAME = cur.getString(5);
                String BRN_ADDRESS_FNAME = cur.getString(6);
                String BRN_PHONE1_LNAME = cur.getString(7);
                String BRN_PHONE1_FNAME = cur.getString(8);
                String BRN_FAX_LNAME = cur.getString(9);
                String BRN_FAX_FNAME = cur.getString(10);
                cur.getString(11);
                cur.getString(12);
                // Every setter appends to the label currently in BillModel. Because printModel is
                // BillModel in the only call, running this twice would add the suffix twice.
                printModel.setB_Tax_Code(BillModel.getB_Tax_Code() + " : " + cur.getString(cur.getColumnIndex("BRN_TAX_CODE")));
                // Arabic uses the LNAME columns and every other language the FNAME columns; the
                // tax code above is the same for both.
                if (LangFlag == 1) {
                    printModel.setCompany(CMP_LNAME);
                    printModel.setBranch(BillModel.getBranch() + " : " + BRN_LNAME);
                    printModel.setB_Addres(BillModel.getB_Addres() + " : " + BRN_ADDRESS_LNAME);
                    printModel.setTele(BillModel.getTele() + " : " + BRN_PHONE1_LNAME);
                    printModel.setFax(BillModel.getFax() + " : " + BRN_FAX_LNAME);
                } else {
                    printModel.setCompany(CMP_FNAME);
                    printModel.setBranch(BillModel.getBranch() + " : " + BRN_FNAME);
                    printModel.setB_Addres(BillModel.getB_Addres() + " : " + BRN_ADDRESS_FNAME);
                    printModel.setTele(BillModel.getTele() + " : " + BRN_PHONE1_FNAME);
                    printModel.setFax(BillModel.getFax() + " : " + BRN_FAX_FNAME);
                }
            }
        }
        cur.close();

        // The customer tax number and address are looked up by the customer code that GetSqlData
        // stored, quoted as text.
        BillModel.setCustomerTaxNo(SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE='" + printModel.getCustCode() + "'"));
        BillModel.setCustomerAddress(SQLiteTools.GetValueFromSQLight("SELECT C_ADDRESS from CUSTOMERS WHERE C_CODE='" + printModel.getCustCode() + "'"));
    }

    /**
     * Quantity gets the short label on narrow paper so it fits its column; the header order is
     * item, unit, quantity, price, total.
     */
    private void PrepareTableHeader(BillPrintModel BillPrintModel) {
        ArrayList<String> headers = new ArrayList<>();
        headers.add(getResources().getString(R.string.rpt_lbl_item));
        headers.add(getResources().getString(R.string.rpt_lbl_unit));
        if (paperWidth == 2)
            headers.add(getString(R.string.rpt_lbl_Qty));
        else
            headers.add(getString(R.string.C_Item_Quantity));
        headers.add(getResources().getString(R.string.rpt_lbl_Price));
        headers.add(getResources().getString(R.string.tv_Total));
        BillPrintModel.setHeaders(headers);
    }


    /**
     * Master rows fill the header fields, and the last row wins if several come back. Each detail
     * row becomes eight strings: name, unit, quantity, free quantity, price, discount, VAT and
     * line total. The body list is replaced only when at least one detail row exists.
     */
    private void GetSqlData(String Doc_Ser) {
        int PriceIncludeVat = SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS");

        // Get Report Master
        Cursor cursor = SQLiteTools.GetReportPrintMaster(Doc_Ser);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BillModel.setCustCode(cursor.getString(cursor.getColumnIndex("C_CODE")));
                BillModel.setCustomerName(cursor.getString(cursor.getColumnIndex("C_NAME")));
                BillModel.setBillNo(cursor.getString(cursor.getColumnIndex("DOC_NO")));
                BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(cursor.getString(cursor.getColumnIndex("DOC_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                BillModel.setTotal(cursor.getString(cursor.getColumnIndex("DOC_AMT")));
                BillModel.setBillDiscount(cursor.getString(cursor.getColumnIndex("DISC_AMT")));
                BillModel.setNetTotal(cursor.getString(cursor.getColumnIndex("NET_AMT")));
                BillModel.setOrder_cur(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                BillModel.setCurrency(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                BillModel.setVat(cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                BillModel.setOthr_amt(cursor.getString(cursor.getColumnIndex("OTHR_AMT")));
                BillModel.setOthr_amt_disc(cursor.getString(cursor.getColumnIndex("OTHR_AMT_DISC")));
                BillModel.setVat_amt_othr(cursor.getString(cursor.getColumnIndex("VAT_AMT_OTHR")));
            }
            cursor.close();
        }
        // Get Report Details
        Cursor cursorDetails = SQLiteTools.GetReportPrintDetails(Doc_Ser);
        if (cursorDetails != null) {
            ArrayList<ArrayList<String>> bodyList = new ArrayList<>();
            if (cursorDetails.getCount() > 0) {
                while (cursorDetails.moveToNext()) {
                    ArrayList<String> data = new ArrayList<>();
                    if (LangFlag == 1)
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_NAME")));
                    else
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_E_NAME")));

                    data.add(cursorDetails.getString(cursorDetails.getColumnIndex("ITM_UNT")));
                    data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_QTY")));
                    data.add(cursorDetails.getString(cursorDetails.getColumnIndex("FREE_QTY")));
                    double TotalPrice = 0;
                    // When Use_price_include_vat is 1 the VAT-inclusive price is both shown and
                    // used for the line total; otherwise the net price is.
                    if (PriceIncludeVat == 1) {
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE_VAT")));
                        TotalPrice = Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE_VAT")));
                    } else {
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE")));
                        TotalPrice = Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE")));
                    }
                    data.add(cursorDetails.getString(cursorDetails.getColumnIndex("DIS_AMT")));
                    data.add(cursorDetails.getString(cursorDetails.getColumnIndex("VAT_AMT")));
                    // The line total is price times quantity, rounded to DigitDecml. For example,
                    // 2.5 times 3 gives 7.5, stored as "7.5". Both columns must be numeric text,
                    // or parsing throws and onCreate fails.
                    TotalPrice = TotalPrice * Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_QTY")));
                    data.add(String.valueOf(PublicVar.round(TotalPrice, DigitDecml)));
                    bodyList.add(data);
                }
            }
            if (bodyList.size() > 0) {
                BillModel.setBodyList(bodyList);
            }
            cursorDetails.close();
        }

    }

    /**
     * Same loading as the single-argument version, but it also stores DOC_DESC, skips detail rows
     * for DocType "6" and stores the product, rounded to DigitDecml, as the line total.
     */
    private void GetSqlData(String Doc_Ser, String DocType) {
        int PriceIncludeVat = SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS");

        // Get Report Master
        Cursor cursor = SQLiteTools.GetReportPrintMaster(Doc_Ser);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BillModel.setCustCode(cursor.getString(cursor.getColumnIndex("C_CODE")));
                BillModel.setCustomerName(cursor.getString(cursor.getColumnIndex("C_NAME")));
                BillModel.setBillNo(cursor.getString(cursor.getColumnIndex("DOC_NO")));
                BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(cursor.getString(cursor.getColumnIndex("DOC_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                BillModel.setTotal(cursor.getString(cursor.getColumnIndex("DOC_AMT")));
                BillModel.setNetTotal(cursor.getString(cursor.getColumnIndex("NET_AMT")));
                BillModel.setOrder_cur(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                BillModel.setBillDiscount(cursor.getString(cursor.getColumnIndex("DISC_AMT")));
                BillModel.setCurrency(cursor.getString(cursor.getColumnIndex("DOC_CURR")));
                BillModel.setDescription(cursor.getString(cursor.getColumnIndex("DOC_DESC")));
                BillModel.setVat(cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                BillModel.setOthr_amt(cursor.getString(cursor.getColumnIndex("OTHR_AMT")));
                BillModel.setOthr_amt_disc(cursor.getString(cursor.getColumnIndex("OTHR_AMT_DISC")));
                BillModel.setVat_amt_othr(cursor.getString(cursor.getColumnIndex("VAT_AMT_OTHR")));
            }
            cursor.close();
        }
        if (!DocType.equalsIgnoreCase("6")) {
            // Get Report Details
            Cursor cursorDetails = SQLiteTools.GetReportPrintDetails(Doc_Ser);
            if (cursorDetails != null) {
                ArrayList<ArrayList<String>> bodyList = new ArrayList<>();
                if (cursorDetails.getCount() > 0) {
                    while (cursorDetails.moveToNext()) {
                        ArrayList<String> data = new ArrayList<>();
                        if (LangFlag == 1)
                            data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_NAME")));
                        else
                            data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_E_NAME")));

                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("ITM_UNT")));
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_QTY")));
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("FREE_QTY")));
                        double TotalPrice = 0;
                        if (PriceIncludeVat == 1) {
                            data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE_VAT")));
                            TotalPrice = Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE_VAT")));
                        } else {
                            data.add(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE")));
                            TotalPrice = Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_PRICE")));
                        }
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("DIS_AMT")));
                        data.add(cursorDetails.getString(cursorDetails.getColumnIndex("VAT_AMT")));
                        TotalPrice = TotalPrice * Double.parseDouble(cursorDetails.getString(cursorDetails.getColumnIndex("I_QTY")));
                        data.add(String.valueOf(PublicVar.round(TotalPrice, DigitDecml)));
                        bodyList.add(data);
                    }
                }
                if (bodyList.size() > 0) {
                    BillModel.setBodyList(bodyList);
                }
                cursorDetails.close();
            }
        }
    }

    /**
     * Posts the text and color to the status line on the UI thread, then sleeps 1000 ms on the
     * calling thread. From the background task this spaces out messages so each one can be read,
     * and every call adds a second to the print sequence.
     */
    private void setStatus(final String message, final int color) {
        runOnUiThread(new Runnable() {
            public void run() {
                mTextMessageTV.setBackgroundColor(color);
                mTextMessageTV.setText(message);
            }
        });

        UISleeper.sleep(1000);
    }

    /**
     * Needs a laid-out view, because createBitmap rejects a zero width or height; DefineBillImage
     * delays the call until layout for this reason. Views without a background are drawn on white
     * rather than transparency.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.toByteArray();
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return returnedBitmap;
    }

    /**
     * Reads status from the Link-OS interface when the printer supports it, and from the basic
     * interface otherwise. The image is sent only when the printer is ready, with 384 or 576 as
     * the size argument depending on paperWidth. Of the not-ready states, only the first match
     * among head open, paused and paper out is shown.
     */
    private void sendBillImage(Bitmap image) {

        try {
            PrinterStatus printerStatus;
            ZebraPrinterLinkOs linkOsPrinter = ZebraPrinterFactory.createLinkOsPrinter(printer);

            if (linkOsPrinter != null) {
                printerStatus = linkOsPrinter.getCurrentStatus();
            } else {
                printerStatus = printer.getCurrentStatus();
            }
            if (printerStatus.isReadyToPrint) {
                if (paperWidth == 2)
                    printer.printImage(new ZebraImageAndroid(image), 5, 0, 0, 384, false);
                else
                    printer.printImage(new ZebraImageAndroid(image), 5, 0, 0, 576, false);
                setStatus(getString(R.string.msg_zbra_sending_data), Color.BLUE);

            } else if (printerStatus.isHeadOpen) {
                setStatus(getString(R.string.msg_zbra_head_opn), Color.RED);

            } else if (printerStatus.isPaused) {
                setStatus(getString(R.string.msg_zbra_paused), Color.RED);

            } else if (printerStatus.isPaperOut) {
                setStatus(getString(R.string.msg_zbra_media_out), Color.RED);

            }

            UISleeper.sleep(1500);
            // Shows the printer's Bluetooth name briefly before the finally block disconnects.
            if (connection instanceof BluetoothConnection) {
                String friendlyName = ((BluetoothConnection) connection).getFriendlyName();
                setStatus(friendlyName, Color.MAGENTA);
                UISleeper.sleep(500);
            }

        } catch (ConnectionException e) {
            setStatus(e.getMessage(), Color.RED);
        } finally {
            disconnect();
        }
    }

    /**
     * Creates a new unopened connection for each attempt; connect() opens it.
     */
    private Connection getZebraPrinterConn() {
        return new BluetoothConnection(PrinterAddress);
    }


    /**
     * Fills the separate billPrintModel and the views with ten generated rows and fixed totals.
     * Row i holds name i, price i*5, quantity i and total i*10, so row 3 is 15, 3, 30. The rows
     * are only stored on billPrintModel; no table is built from them here.
     */
    private void PopulateBill() {
        ArrayList<String> headers = new ArrayList<>();
        headers.add(getResources().getString(R.string.C_Item_Name));
        headers.add(getResources().getString(R.string.C_Item_Price));
        headers.add(getResources().getString(R.string.C_Item_Quantity));
        headers.add(getResources().getString(R.string.tv_Total));

        ArrayList<ArrayList<String>> bodyList = new ArrayList<>();
        // item
        for (int i = 0; i < 10; i++) {
            ArrayList<String> data = new ArrayList<>();
            if (LngReturned.equalsIgnoreCase("ar"))
                data.add("الصنف رقم" + i);
            else
                data.add("item Name" + i);

            data.add("" + (i * 5));
            data.add("" + i);
            data.add("" + (i * 10));
            bodyList.add(data);
        }


        billPrintModel.setBranch(getResources().getString(R.string.tv_branch));
        billPrintModel.setB_Addres(getResources().getString(R.string.ed_cust_cust_address));
        billPrintModel.setB_Tax_Code(getResources().getString(R.string.rpt_cust_tax_no));

        billPrintModel.setCustomerAddress(getResources().getString(R.string.ed_cust_cust_address));
        billPrintModel.setCustomerName(getResources().getString(R.string.tv_current_Customer));
        billPrintModel.setCustomerTaxNo(getResources().getString(R.string.rpt_cust_tax_no));


        billPrintModel.setTotal(getResources().getString(R.string.tv_branch));
        billPrintModel.setNetTotal("40000");
        billPrintModel.setItemDiscount("50");
        billPrintModel.setBillDiscount("1000");


        //set Headers
        billPrintModel.setHeaders(headers);
        //set bodyHeaders
        billPrintModel.setBodyList(bodyList);
        //Set data to text Views
        tvBranchName.setText(billPrintModel.getBranch());
        tvBranchAddress.setText(billPrintModel.getB_Addres());
        tvBranchTaxCode.setText(billPrintModel.getB_Tax_Code());
        tvCustomerName.setText(billPrintModel.getCustomerName());
        tvCustomerTaxCode.setText(billPrintModel.getCustomerTaxNo());
        tvBranchTele.setText(billPrintModel.getTele());
        tvBranchFax.setText(billPrintModel.getFax());
        tvTotal.setText("50000");
        tvTotalBillDisc.setText("40000");
        tvTotalItemDisc.setText("50000");
        tvNetTotal.setText("50000");
        tvTotal.setText("50000");


    }

    private void DefineBillImage() {

        // Waiting for a global layout ensures ll has real dimensions before the snapshot. The
        // listener is removed after the first layout, so only one snapshot task runs.
        ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                new ConvertListTOImage().execute();
            }
        });


    }

    /**
     * Scales so the longer side equals newSize and keeps the aspect ratio. 800x400 with 400 gives
     * 400x200, and 300x600 with 300 gives 150x300; a square becomes newSize on both sides.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float aspectRatio = (float) width / height;

        int newWidth = newSize;
        int newHeight = newSize;

        if (aspectRatio > 1) {
            // Landscape orientation
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            // Portrait or square orientation
            newWidth = (int) (newHeight * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * When open() fails, the error is shown and the connection closed, isConnected() is then false
     * and null is returned. When it succeeds, getInstance detects the printer language and SGD
     * reads device.languages for the status line. The local printer shadows the field; the caller
     * assigns the result.
     */
    public ZebraPrinter connect() {

        ZebraPrinter printer = null;
        connection = null;
        connection = getZebraPrinterConn();

        try {
            connection.open();
            setStatus(getString(R.string.msg_zbra_connected), Color.GREEN);

        } catch (ConnectionException e) {
            setStatus(getString(R.string.msg_zbra_Comm_err), Color.RED);

            UISleeper.sleep(1000);
            disconnect();
        }

        if (connection.isConnected()) {
            try {
                ZebraPrinter instance = ZebraPrinterFactory.getInstance(connection);

                setStatus(getString(R.string.msg_zbra_printer_lang), Color.YELLOW);
                String pl = SGD.GET("device.languages", connection);
                setStatus(getString(R.string.msg_zbra_set_printer_lang) + pl, Color.BLUE);
                printer = instance;

            } catch (ConnectionException | ZebraPrinterLanguageUnknownException e) {
                setStatus(getString(R.string.msg_zbra_unknow_printer_lang), Color.RED);
                UISleeper.sleep(1000);
                disconnect();
            }
        }

        return printer;
    }

    /**
     * Safe on a null connection. The finally block re-enables the print button whether closing
     * succeeds or throws.
     */
    public void disconnect() {
        try {
            setStatus(getString(R.string.msg_zbra_disconnect), Color.RED);

            if (connection != null) {
                connection.close();
            }

            setStatus(getString(R.string.title_not_connected), Color.RED);

        } catch (ConnectionException e) {
            setStatus(getString(R.string.msg_zbra_Comm_err), Color.RED);
        } finally {
            enablePrintButton(true);
        }
    }

    /**
     * Locale.ENGLISH keeps the digits and separators Western whatever the device or app language,
     * so the printed timestamp has one fixed form.
     */
    private String GetTodayDate() {
        final Calendar c = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Posted to the UI thread because disconnect runs on the print task's background thread.
     */
    private void enablePrintButton(final boolean enabled) {
        runOnUiThread(new Runnable() {
            public void run() {
                mPrintBtn.setEnabled(enabled);
            }
        });
    }

    private void doConnectionTest() {
    }


    /**
     * onPreExecute runs on the UI thread, so its setStatus pause holds that thread for a second.
     * doInBackground then connects and prints on a worker thread.
     */
    private class ConnectToBluetooth extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setStatus(getString(R.string.msg_zbra_conect_printer), Color.YELLOW);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The field must be assigned before sendBillImage, which reads this.printer rather
            // than a parameter. The bitmap sent is whatever snapshot exists at this moment.
            printer = connect();
            if (printer != null) {
                sendBillImage(bitmap);
            } else {
                disconnect();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }


    /**
     * onPreExecute stores the snapshot in the shared bitmap field for printing and sharing.
     * onPostExecute shows it in the preview, or shows a toast when it is null, and always hides
     * the progress bar.
     */
    private class ConvertListTOImage extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmap = getBitmapFromView(ll);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                billImage.setImageBitmap(bitmap);
                billImage.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(ZebraBluetoothPrinter.this, getString(R.string.fail_loading_report), Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
