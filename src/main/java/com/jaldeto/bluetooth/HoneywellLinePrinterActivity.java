/*
 * Builds a document report with an item table, or a voucher report, from SQLite data, captures the
 * laid-out report as a bitmap and prints that bitmap as a graphic on a Bluetooth LinePrinter.
 * onCreate reads settings, checks Bluetooth, takes the document keys from the starting intent,
 * fills a BillPrintModel from queries and has PrintDocumentMehtods build the table. After the
 * first layout pass ConvertListTOImage stores a snapshot in the shared bitmap field, which sharing
 * and printing both read. The print button runs PrintImage, which connects to the stored address,
 * checks status and prints the snapshot through GraphicalPrint, reporting an error if none exists.
 */
package com.jaldeto.bluetooth;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.honeywell.mobility.print.LinePrinter;
import com.honeywell.mobility.print.LinePrinterException;
import com.honeywell.mobility.print.PrintProgressEvent;
import com.honeywell.mobility.print.PrintProgressListener;
import com.honeywell.mobility.print.PrinterException;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.BillPrintModel;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HoneywellLinePrinterActivity extends AppCompatActivity {
    private static final String TAG = HoneywellLinePrinterActivity.class.getName();
    /**
     * When true, onActivityResult logs each result code it receives.
     */
    private static final boolean DEBUG = true;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Request codes that onActivityResult matches: 1 is the device picker result and 2 is the
     * Bluetooth enable prompt. Its switch has no case for REQUEST_CHOSE_BMP.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Printer connection. Each PrintImage run disconnects the previous one and creates a new one
     * on its worker thread, and onDestroy disconnects whichever one is left.
     */
    private LinePrinter mLinePrinter = null;
    private EditText mPrinterIdET;
    private EditText mPrinterMacAddressET;
    private TextView mTextMessageTV;
    private Button mPrintBtn;
    private String mConnectedDeviceName = null;
    Context context;

    int StartIndex = 0;
    int Size = 0;
    int PageSize = 30;
    /**
     * Set to 1 when the stored language is Arabic and 2 otherwise. It picks which branch columns
     * and which item name column are shown.
     */
    int LangFlag = 0;
    String defaultLng = "en";
    String DefultLng = "";
    String LngReturned = "";
    String PrinterSettings = "1";

    private BluetoothAdapter mBluetoothAdapter = null;

    private BluetoothService mService = null;
    /**
     * Holds the text of the printer_profiles.JSON asset, read by ReadAssetFiles. It is the first
     * argument to every new LinePrinter and stays null if the asset cannot be read.
     */
    private String mJsonCmdAttributeStr = null;
    /**
     * Printer type name passed to PrintImage on each tap, then to LinePrinter together with the
     * profiles text.
     */
    String PRINTER_TYPE = "PR3";
    private static final int REQUEST_CHOSE_BMP = 3;

    String PRINTER_MAC_ADDRESS = "";

    /**
     * Base64 PNG of the most recently printed report image. Each GraphicalPrint call overwrites
     * it.
     */
    private String base64LogoPng = null;
    /**
     * Snapshot of the report layout, null until the first capture. ConvertListTOImage writes it on
     * the UI thread and the PrintImage worker thread reads it; volatile makes that write visible
     * to the worker.
     */
    volatile Bitmap bitmap;
    ImageView billImage;
    private ProgressBar progressBar;
    LinearLayout ll;
    DisplayMetrics displayMetrics;
    private static final float STROKE_WIDTH = 6.0f;
    /**
     * Shared paint. getBlackWhiteBitmap sets its color, style and stroke on every call; only the
     * dither flag is set here.
     */
    private Paint paint = new Paint(Paint.DITHER_FLAG);
    /**
     * Number of decimal places used to round line totals. onCreate replaces the 4 with the
     * No_of_decimal_ar parameter before any row is built.
     */
    private int DigitDecml = 4;
    //Report


    TextView tvCmpName, tvBranchName, tvBranchAddress, tvBranchTaxCode, tvCustomerName, tvCustomerCode, tvCustomerTaxCode;
    TextView tvTotal, tvTotalBillDisc, tvTotalItemDisc, tvNetTotal, tvTotal_Vat, tvTotal_Charge, tvReportTitle, tvBillNo, tvPrintDate;
    TextView tvDelegateName, tvDelegatePhone, tvBranchTele, tvBranchFax, tvDocDate, tvPrintCount;
    private TextView tvLblCustomerName, tvLblCustomerTaxCode, tvLblTotal, tvLblTotalBillDisc, tvLblNetTotal, tvLblTotal_Vat, tvLblTotal_Charge;
    private TextView tvLblBillNo, tvLblDocDate, tvLblDelegateName, tvLblDelegatePhone, tvLblSignature;
    TextView tvLblCustomerCode, tvLblFooter;
    ImageView ivSignatureImage, img_logo;
    LinearLayout llCustData, llFooterData;
    /**
     * The columns and dataSet to show
     */
    TableRow mRowHeader;
    ScrollView mScrollView;
    LinearLayout DataLayout;
    TableLayout mTableLayout;
    TextView ErrorMsg;
    HorizontalScrollView HeaderHorizontalScroll;
    HorizontalScrollView BodyHorizontalScroll;
    /**
     * Preference store that supplies the language, printer address, branch, font size, user name
     * and delegate phone, and that saves the printer address chosen in the picker.
     */
    GlobalVar onyxDistPref;
    private String BranchNo;
    /**
     * Document keys read from the starting intent by GetIntentExtra. DocType is compared as text
     * throughout: "6" selects the voucher layout, and "3" and "4" select the two-argument
     * GetSqlData.
     */
    String DocType, DocNo, DocPayType, Doc_Ser;
    private String SelectedTableName;
    private String DelegateName;
    PrintDocumentMehtods printDocumentMehtods;
    /**
     * Text size in sp applied to every report view by DefineFontSize and passed to the table
     * builders. It comes from preferences, with 14 as the default.
     */
    private int fontSize;
    /**
     * Pixel widths filled by getScreenWidth: the two voucher columns for type 6, and the five item
     * columns for every other type.
     */
    int VoucherHeaderCol, VoucherDataCol;
    int ItemNameCol, ItemUnitCol, ItemQtyCol, ItemPriceCol, ItemTotalCol;
    int Screenwidth, RequestId;
    /**
     * Per-column width percentages loaded in onCreate. getScreenWidth reads entries 0 to 4, so
     * item documents need at least five entries.
     */
    List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();
    /**
     * BillModel carries the real document data that BuildReportBill assembles. billPrintModel is
     * filled only by PopulateBill.
     */
    BillPrintModel BillModel = new BillPrintModel();
    BillPrintModel billPrintModel = new BillPrintModel();
    int withoutPlan;
    /**
     * Bluetooth address of the chosen printer, kept in preferences through GlobalVar. It is empty
     * until a device has been picked.
     */
    private String PrinterAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_report_blutooth_print);
        // These display metrics only feed the width log below. Layout widths are computed later
        // from xdpi in getScreenWidth and DefineLinearLayoutImageWidth.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.d("width", String.valueOf(width));
        context = this;
        // The decimal count comes from the PARAMETERS table. A value that is not an integer makes
        // parseInt throw, and onCreate fails.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        onyxDistPref = new GlobalVar(this);

        // The device language is used only as the fallback for GlobalVar. Anything other than
        // Arabic or English becomes English before the stored choice is read.
        String Language = Locale.getDefault().getLanguage();
        if (!Language.equals("ar") && !Language.equals("en")) {
            Language = "en";
        }
        LngReturned = onyxDistPref.GetCurrentLng(Language);
        printDocumentMehtods = new PrintDocumentMehtods(this);
        if (LngReturned.equalsIgnoreCase("ar")) {
            LangFlag = 1;
        } else {
            LangFlag = 2;
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth adapter is not null and is yet to be enabled, open settings to enable it.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            // The enable prompt is asynchronous. onCreate keeps building the report while it
            // shows, and the user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // Check if the Bluetooth adapter is null.
        if (mBluetoothAdapter == null) {
            // Inform user no Bluetooth.
            Toast.makeText(context, "This Device Has no Bluetooth", Toast.LENGTH_SHORT).show();
            // finish only schedules the close. The return is what stops the rest of onCreate from
            // building the report on a device without Bluetooth.
            finish();
            return;
        }
        // With no stored address the device picker opens at once, and onActivityResult saves the
        // choice. DefineViews still runs before the picker returns, so its message shows the empty
        // address.
        PrinterAddress = onyxDistPref.GetPrinterAddress("");
        if (PrinterAddress.trim().length() == 0)
            PairToPrinter();
        BranchNo = onyxDistPref.GetBranchNo("");
        // The font size preference is parsed as an integer, with "14" as the default, so text that
        // is not a number throws here.
        fontSize = Integer.parseInt(onyxDistPref.GetFontSize("14"));
        bluetoothRptModelList = SQLiteTools.GetBluetoothReportColumnSettings();
        // Order matters here. Views must be bound before fonts and intent data are applied.
        // GetIntentExtra sets the title and column widths that BuildReportBill reads.
        // DefineBillImage's listener fires after onCreate returns, at the width set by
        // DefineLinearLayoutImageWidth.
        DefineViews();
        DefineTableViews();
        DefineFontSize();
        GetIntentExtra();
        BuildReportBill();
        DefineBillImage();
        DefineLinearLayoutImageWidth();
    }


    /**
     * Gives every header, total and label view the same sp size. tvTotalItemDisc is sized too,
     * although DefineViews hides it.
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

        tvLblFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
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
    }

    private void DefineTableViews() {
        mRowHeader = (TableRow) findViewById(R.id.header_row);
        mScrollView = (ScrollView) this.findViewById(R.id.scroll);
        DataLayout = this.findViewById(R.id.data_layout);
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        // Stretching every column spreads any spare table width across the columns instead of
        // leaving it after the last one.
        mTableLayout.setStretchAllColumns(true);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);

    }


    /**
     * Binds the report and control views, loads the printer profiles and wires the print button.
     * ReadAssetFiles has to run after mTextMessageTV is bound, because its error path appends to
     * that view.
     */
    private void DefineViews() {
        mPrintBtn = (Button) findViewById(R.id.btnPrint);
        mTextMessageTV = (TextView) findViewById(R.id.mTextMessageTV);
        billImage = (ImageView) findViewById(R.id.billImage);
        progressBar = findViewById(R.id.progressbar);
        ll = findViewById(R.id.lltest);

        tvCmpName = findViewById(R.id.tvCmpName);
        tvBranchName = findViewById(R.id.tvBranchName);
        tvBranchAddress = findViewById(R.id.tvBranchAddress);
        tvBranchTaxCode = findViewById(R.id.tvBranchTaxCode);

        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvCustomerCode = findViewById(R.id.tvCustomerCode);
        tvCustomerTaxCode = findViewById(R.id.tvCustomerTaxCode);

        tvTotal = findViewById(R.id.tvTotal);
        tvTotalBillDisc = findViewById(R.id.tvTotalDisc);
        tvTotalItemDisc = findViewById(R.id.tvTotalItemDisc);
        // The item discount view stays hidden in this activity. BuildReportBill still sets its
        // text.
        tvTotalItemDisc.setVisibility(View.GONE);
        tvTotal_Vat = findViewById(R.id.tvTotal_Vat);
        tvTotal_Charge = findViewById(R.id.tvTotal_Charge);
        tvNetTotal = findViewById(R.id.tvNetTotal);
        tvReportTitle = findViewById(R.id.tvReportTitle);
        tvBillNo = findViewById(R.id.tvBillNo);
        tvPrintCount = findViewById(R.id.tvPrintCount);
        tvPrintDate = findViewById(R.id.tvPrintDate);
        tvDocDate = findViewById(R.id.tvDocDate);
        tvDelegateName = findViewById(R.id.tvDelegateName);
        tvDelegatePhone = findViewById(R.id.tvDelegatePhone);
        tvBranchTele = findViewById(R.id.tvBranchTele);
        tvBranchFax = findViewById(R.id.tvBranchFax);
        tvLblFooter = findViewById(R.id.tvLblFooter);
        img_logo = findViewById(R.id.img_logo);

        llCustData = findViewById(R.id.llCustData);
        llFooterData = findViewById(R.id.llFooterData);
        ivSignatureImage = findViewById(R.id.ivSignatureImage);

        tvLblCustomerCode = findViewById(R.id.tvLblCustomerCode);
        tvLblCustomerName = findViewById(R.id.tvLblCustomerName);
        tvLblCustomerTaxCode = findViewById(R.id.tvLblCustomerTaxCode);

        tvLblTotal = findViewById(R.id.tvLblTotal);
        tvLblTotalBillDisc = findViewById(R.id.tvLblTotalDisc);
        tvLblTotal_Vat = findViewById(R.id.tvLblTotal_Vat);
        tvLblTotal_Charge = findViewById(R.id.tvLblTotal_Charge);
        tvLblNetTotal = findViewById(R.id.tvLblNetTotal);

        tvLblBillNo = findViewById(R.id.tvLblBillNo);
        tvLblDocDate = findViewById(R.id.tvLblDocDate);
        tvLblDelegateName = findViewById(R.id.tvLblDelegateName);
        tvLblDelegatePhone = findViewById(R.id.tvLblDelegatePhone);
        tvLblSignature = findViewById(R.id.tvLblSignature);

        ReadAssetFiles();
        SetOnVuClickListener();
        // onCreate sets PrinterAddress before calling this, so the message shows the stored
        // address, or an empty one.
        String msg = getString(R.string.title_connected_to) + " " + PrinterAddress;
        mTextMessageTV.setText(msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bluetooth_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle options menu item clicks here.
        switch (item.getItemId()) {
            case R.id.action_print:
                // If no address is stored, this only shows the connected-to text with the empty
                // address. If one is stored, the device list opens so another printer can replace
                // it.
                if (PrinterAddress.equalsIgnoreCase("")) {
                    String msg = getString(R.string.title_connected_to) + " " + PrinterAddress;
                    Toast.makeText(HoneywellLinePrinterActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else
                    PairToPrinter();
                break;
            case R.id.action_share:
                // Sharing needs the snapshot from ConvertListTOImage; until it exists, this action
                // does nothing.
                if (bitmap !=  null)
                    printDocumentMehtods.shareBill(bitmap);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The address picked in DeviceListActivity comes back in onActivityResult under
     * REQUEST_CONNECT_DEVICE.
     */
    private void PairToPrinter() {
        // Let the user pick a printer from the device list
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // If Bluetooth is not on, request that it be enabled.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            // onStart runs on every return to the foreground, so the enable prompt can appear
            // again even after onCreate has already asked.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last connection opened by PrintImage. A failure while disconnecting is only
        // printed.
        try {
            if (mLinePrinter != null) {
                mLinePrinter.disconnect();

            }
        } catch (PrinterException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "--- ON DESTROY ---");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG) Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {

            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the address in an extra. It is saved to preferences
                    // immediately, so a later launch finds it and skips the picker in onCreate.
                    PrinterAddress = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    onyxDistPref.SetPrinterAddress(PrinterAddress);
                    // getRemoteDevice throws IllegalArgumentException for a malformed address, so
                    // it is called only after checkBluetoothAddress accepts the address. Its
                    // return value is not stored.
                    if (BluetoothAdapter.checkBluetoothAddress(PrinterAddress))
                        mBluetoothAdapter.getRemoteDevice(PrinterAddress);

                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Gets the adapter again once the user has turned Bluetooth on.
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.msg_err_bluetooth_enable_ask, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the document keys and the signature image from the starting intent, then sets the
     * title, footer text, column widths, visibility and print line. The Bitmap, DocType and
     * DocPayType extras are required: if one is missing, byteArray.length or equalsIgnoreCase
     * throws NullPointerException.
     */
    private void GetIntentExtra() {
        byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        DocType = getIntent().getStringExtra("DocType");
        DocPayType = getIntent().getStringExtra("DocPayType");
        DocNo = getIntent().getStringExtra("DocNo");
        SelectedTableName = getIntent().getStringExtra("tblName");
        Doc_Ser = getIntent().getStringExtra("Doc_Ser");

        // The title is the document type name followed by a pay-type word. Pay type 1 adds cash.
        // Pay type 2 adds check for type 6 and credit for other types. Any other pay type adds
        // nothing.
        if (DocPayType.equalsIgnoreCase("1")) {
            tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.rd_btn_cash));
        } else if (DocPayType.equalsIgnoreCase("2")) {
            if (DocType.equalsIgnoreCase("6")) { // check voucher
                tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.rd_btn_check));

            } else {
                tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType) + " " + getString(R.string.tv_credit));
            }
        } else {
            tvReportTitle.setText(SQLiteTools.GetDocTypeName(DocType));
        }
        // Footer text comes from a PARAMETERS column chosen by document type and pay type; types 2
        // and 7 read the same return-bill columns. Types 3 and 4 ignore the pay type. Other
        // combinations keep the footer text from the layout.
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
        } else if (DocType.equalsIgnoreCase("3")) {
            tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Cst_Rqst_Apndx_Txt  FROM PARAMETERS"));
        } else if (DocType.equalsIgnoreCase("4")) {
            tvLblFooter.setText(SQLiteTools.GetValueFromSQLight("SELECT Quot_Apndx_Txt  FROM PARAMETERS"));
        }
        // Item column widths come from bluetoothRptModelList, which onCreate loads before this
        // method runs.
        getScreenWidth(DocType);

        // Type 6 hides both the customer block and the footer block.
        if (DocType.equalsIgnoreCase("6")) {
            llCustData.setVisibility(View.GONE);
            llFooterData.setVisibility(View.GONE);

        } else {
            llCustData.setVisibility(View.VISIBLE);
            llFooterData.setVisibility(View.VISIBLE);

        }
        ivSignatureImage.setImageBitmap(bmp);
        // Appends the current time, formatted as yyyy/MM/dd HH:mm:ss, after the label text the
        // view already has.
        tvPrintDate.setText(tvPrintDate.getText().toString() + GetTodayDate());
        // Shows the value returned by SQLiteTools.UpdatePrintingInfo in parentheses after the
        // existing label. DocType must parse as an integer at this point.
        tvPrintCount.setText(tvPrintCount.getText().toString() + " ( " + SQLiteTools.UpdatePrintingInfo(Integer.parseInt(DocType), Doc_Ser, SelectedTableName) + " ) ");
        DelegateName = onyxDistPref.GetUserName("");
        tvDelegateName.setText(DelegateName);
        tvDelegatePhone.setText(onyxDistPref.GetDelegatePhone(""));
    }

    /**
     * Captures the report layout and shows the result in billImage. The progress bar is hidden
     * whether or not a bitmap was produced.
     */
    private class ConvertListTOImage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ll must already be laid out, because createBitmap in getBitmapFromView rejects a
            // zero width or height. DefineBillImage starts this task from a global layout callback
            // for that reason.
            bitmap = getBitmapFromView(ll);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // The snapshot is drawn on the UI thread in onPreExecute into the shared bitmap field,
            // which the printing and share actions read. It is also passed to onPostExecute for
            // display.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // A null snapshot shows the fail_loading_report toast instead of an image.
            if (bitmap != null) {
                billImage.setImageBitmap(bitmap);
                billImage.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(HoneywellLinePrinterActivity.this, getString(R.string.fail_loading_report), Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);

        }

    }

    private void DefineLinearLayoutImageWidth() {
        displayMetrics = new DisplayMetrics();
        HoneywellLinePrinterActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is xdpi × 3.4, which is 3.4 inches in pixels: for xdpi 320 that is
        // round(1088.0) = 1088 px. getScreenWidth uses the same formula, so its column percentages
        // are fractions of this same layout width.
        int wdPx = (int) Math.round(displayMetrics.xdpi * (2.9 + 0.5));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wdPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is set before the first layout pass, so the snapshot taken by
        // DefineBillImage's listener shows the report at this width.
        ll.setLayoutParams(params);

    }


    private void SetOnVuClickListener() {
        mPrintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fetches the adapter again on every tap. The enable prompt answers
                // asynchronously, so printing starts only if isEnabled is true at the second
                // check.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    }
                    if (mBluetoothAdapter.isEnabled()) {
                        // Passes the type first and the address second; PrintImage.doInBackground
                        // reads params[0] and params[1] in that order.
                        new PrintImage().execute(PRINTER_TYPE, PrinterAddress);
                    }
                }

            }
        });

    }

    /**
     * Walks the services that ActivityManager reports and returns true as soon as one has the
     * given class name, or false after the whole list.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.example.MyNeatoIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads each listed asset fully into memory, but keeps only the first one, index 0, as
     * mJsonCmdAttributeStr. i counts files, so the error message can name the file that failed.
     */
    private void ReadAssetFiles() {
        AssetManager assetManager = getAssets();
        InputStream is = null;
        ByteArrayOutputStream inb = null;
        String filenames[] = { "printer_profiles.JSON"};
        int i = 0;

        try {
            for (String f : filenames) {
                inb = null;
                is = assetManager.open(f);
                // 8000 bytes is only the starting capacity. ByteArrayOutputStream grows beyond it
                // for a larger file.
                final int initialSize = (i == 0) ? 8000 : 2500;
                inb = new ByteArrayOutputStream(initialSize);
                int r;
                byte[] buf = new byte[1024];
                // Reads up to 1024 bytes at a time. read returns -1 at the end of the stream,
                // which ends the loop.
                while ( (r=is.read(buf)) > 0 ) {
                    inb.write(buf,0,r);
                }
                is.close();

                inb.flush();
                inb.close();
                if (i == 0) {
                    mJsonCmdAttributeStr = inb.toString();
                }
                i++;
            }
        } catch ( Exception e ) {
            // On failure mJsonCmdAttributeStr stays null and the error is appended to the message
            // view. The finally block then closes any stream that is still open.
            mTextMessageTV.append("Error reading asset file: " + filenames[i]);
        }
        finally {
            try {
                if ( is != null ) {is.close();}
                if ( inb != null ) {inb.close();}
            } catch (IOException e) {
            }
        }
    }
    /**
     * Seeds BillModel with localized labels first, because PrepareReportHeaderFooter later appends
     * branch values to them in the form "label : value".
     */
    private void BuildReportBill() {
        BillModel.setBranch(getResources().getString(R.string.tv_branch));
        BillModel.setB_Addres(getResources().getString(R.string.ed_cust_cust_address));
        BillModel.setB_Tax_Code(getResources().getString(R.string.rpt_cust_tax_no));
        BillModel.setFax(getResources().getString(R.string.Hd_Fax));
        BillModel.setTele(getResources().getString(R.string.Hd_Tel));
        // Reads the title that GetIntentExtra set, so GetIntentExtra must run first.
        BillModel.setReportTitle(tvReportTitle.getText().toString());
        BillModel.setBillNo(getResources().getString(R.string.Cp_Doc_no));


        // Types 3 and 4 use the overload that also reads currency and description. For these two
        // types its type 6 check always passes, so item rows are still loaded.
        if (DocType.equalsIgnoreCase("4") || DocType.equalsIgnoreCase("3"))
        {
            GetSqlData(Doc_Ser, DocType);
        }
        else
        {
            GetSqlData(Doc_Ser);
        }


        // PrepareReportHeaderFooter must come after GetSqlData, because it looks up the customer
        // by the code GetSqlData stored in BillModel.
        PrepareTableHeader(BillModel);
        PrepareReportHeaderFooter(BillModel);
        tvCmpName.setText(BillModel.getCompany());
        tvBranchName.setText(BillModel.getBranch());
        tvBranchAddress.setText(BillModel.getB_Addres());
        tvBranchTaxCode.setText(BillModel.getB_Tax_Code());
        tvCustomerName.setText(BillModel.getCustomerName());
        tvCustomerCode.setText(BillModel.getCustCode() + "");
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
        // When no logo file is found this passes null, and the logo view is left empty.
        img_logo.setImageBitmap(getLogoImage());

        // Type 6 gets a two-column label and value table. Every other type gets the item table
        // with the five computed widths and the header row.
        if (DocType.equalsIgnoreCase("6")) {
            printDocumentMehtods.InsertVoucherReport(BillModel, VoucherHeaderCol, VoucherDataCol, fontSize, mTableLayout, DataLayout);
        } else {
            printDocumentMehtods.InsertSalesReport(BillModel, ItemNameCol, ItemUnitCol, ItemQtyCol, ItemPriceCol, ItemTotalCol, fontSize, mRowHeader, mTableLayout, DataLayout);
        }

    }
    /**
     * Looks in the OnyxDistributionv3 folder on external storage for logo.png, logo.gif, logo.bmp
     * and logo.jpg, in that order, and decodes the first one that exists. Returns null when none
     * exists or an exception occurs; decodeFile also returns null for a file it cannot decode.
     */
    public Bitmap getLogoImage() {
        try {
            String filenames[] = {"logo.png", "logo.gif", "logo.bmp", "logo.jpg"};
            String albumName = "/OnyxDistributionv3/";
            File file = null;
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + albumName;

            boolean exist = false;
            for (String fileName : filenames) {
                file = new File(fullPath + fileName);

                if (file.exists()) {
                    exist = true;
                    fullPath = fullPath + fileName;
                    break;
                }
            }

            if (!exist) {
                return null;
            }
            else{
                return BitmapFactory.decodeFile(fullPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    private void PrepareReportHeaderFooter(BillPrintModel BillModel) {

        // BranchNo is inserted into the query as an unquoted literal. A branch with no row leaves
        // the labels without values.
        Cursor cursor = SQLiteTools.getDetails("select * from BRANCH where BRN_NO =" + BranchNo);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String Company = cursor.getString(cursor.getColumnIndex("CMP_LNAME"));
                String CompanyFinal = cursor.getString(cursor.getColumnIndex("CMP_FNAME"));
                // Columns 3 to 12 are read by position, so this depends on the column order of
                // BRANCH. LangFlag 1 uses CMP_LNAME and positions 3, 5, 7 and 9; other languages
                // use CMP_FNAME and positions 4, 6, 8 and 10.
                String Branch = cursor.getString(3);
                String BranchName_ = cursor.getString(4);
                String Address = cursor.getString(5);
                String AddressName = cursor.getString(6);
                String Phone = cursor.getString(7);
                String PhoneName = cursor.getString(8);
                String Fax = cursor.getString(9);
                String FaxName = cursor.getString(10);
                String TaxNo = cursor.getString(11);
                String TaxNoName = cursor.getString(12);
                // The tax code is read by column name, replacing the value read from position 12.
                // For example, a label "Tax No" and a BRN_TAX_CODE of 123 give "Tax No : 123".
                TaxNoName = cursor.getString(cursor.getColumnIndex("BRN_TAX_CODE"));
                TaxNoName = BillModel.getB_Tax_Code() + " : " + TaxNoName;
                BillModel.setB_Tax_Code(TaxNoName);
                // Every matching row appends again. With two rows for one branch, each label would
                // end up with two " : value" parts.
                if (LangFlag == 1) {
                    BillModel.setCompany(Company);
                    BillModel.setBranch(BillModel.getBranch() + " : " + Branch);
                    BillModel.setB_Addres(BillModel.getB_Addres() + " : " + Address);
                    BillModel.setTele(BillModel.getTele() + " : " + Phone);
                    BillModel.setFax(BillModel.getFax() + " : " + Fax);
                } else {
                    BillModel.setCompany(CompanyFinal);
                    BillModel.setBranch(BillModel.getBranch() + " : " + BranchName_);
                    BillModel.setB_Addres(BillModel.getB_Addres() + " : " + AddressName);
                    BillModel.setTele(BillModel.getTele() + " : " + PhoneName);
                    BillModel.setFax(BillModel.getFax() + " : " + FaxName);
                }
            }
        }
        cursor.close();
        // Both lookups quote the customer code stored in BillModel. If no master row was read,
        // they use whatever code BillModel already held.
        BillModel.setCustomerTaxNo(SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE='" + BillModel.getCustCode() + "'"));
        BillModel.setCustomerAddress(SQLiteTools.GetValueFromSQLight("SELECT C_ADDRESS from CUSTOMERS WHERE C_CODE='" + BillModel.getCustCode() + "'"));
    }

    /**
     * Sets five item headers in this order: name, unit, quantity, price, total. Rows from
     * GetSqlData carry eight values (name, unit, qty, free qty, price, discount, VAT, total);
     * PrintDocumentMehtods.InsertSalesReport matches them to these headers.
     */
    private void PrepareTableHeader(BillPrintModel BillModel) {
        ArrayList<String> LstHead = new ArrayList<>();
        LstHead.add(getResources().getString(R.string.C_Item_Name));
        LstHead.add(getResources().getString(R.string.C_Item_unit));
        LstHead.add(getResources().getString(R.string.C_Item_Qty));
        LstHead.add(getString(R.string.C_Item_Price));
        LstHead.add(getResources().getString(R.string.tv_Total));
        BillModel.setHeaders(LstHead);
    }


    private void GetSqlData(String Doc_Ser) {
        // When Use_price_include_vat is 1, the VAT-inclusive price is shown and used for the line
        // total. Any other value uses I_PRICE.
        int AddVatPrice = SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS");
        Cursor c = SQLiteTools.GetReportPrintMaster(Doc_Ser);
        if (c != null) {
            // Each master row overwrites the previous one, so if there are several rows the last
            // one's values remain.
            while (c.moveToNext()) {
                BillModel.setCustCode(c.getString(c.getColumnIndex("C_CODE")));
                BillModel.setCustomerName(c.getString(c.getColumnIndex("C_NAME")));
                BillModel.setBillNo(c.getString(c.getColumnIndex("DOC_NO")));
                // DOC_DATE is read in the ddMMyyyy pattern and shown as dd/MM/yyyy.
                BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("DOC_DATE")),"ddMMyyyy","dd/MM/yyyy"));
                BillModel.setTotal(c.getString(c.getColumnIndex("DOC_AMT")));
                BillModel.setBillDiscount(c.getString(c.getColumnIndex("DISC_AMT")));
                BillModel.setNetTotal(c.getString(c.getColumnIndex("NET_AMT")));
                BillModel.setOrder_cur(c.getString(c.getColumnIndex("DOC_CURR")));
                BillModel.setVat(c.getString(c.getColumnIndex("VAT_AMT")));
                BillModel.setOthr_amt(c.getString(c.getColumnIndex("OTHR_AMT")));
                BillModel.setOthr_amt_disc(c.getString(c.getColumnIndex("OTHR_AMT_DISC")));
                BillModel.setVat_amt_othr(c.getString(c.getColumnIndex("VAT_AMT_OTHR")));
            }
            c.close();
        }

        Cursor cursor = SQLiteTools.GetReportPrintDetails(Doc_Ser);
        if (cursor != null) {
            ArrayList<ArrayList<String>> lst = new ArrayList<>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    double Line_Price = 0;
                    ArrayList<String> Lstcol = new ArrayList<>();
                    if (LangFlag == 1) {
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("I_NAME")));
                    } else {
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("I_E_NAME")));
                    }
                    Lstcol.add(cursor.getString(cursor.getColumnIndex("ITM_UNT")));//unit
                    Lstcol.add(cursor.getString(cursor.getColumnIndex("I_QTY")));
                    Lstcol.add(cursor.getString(cursor.getColumnIndex("FREE_QTY")));
                    if (AddVatPrice == 1) {
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("I_PRICE_VAT")));
                        // A null price makes parseDouble throw NullPointerException, and
                        // non-numeric text throws NumberFormatException. Either one ends onCreate
                        // with that exception.
                        Line_Price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_PRICE_VAT")));
                    } else {
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("I_PRICE")));
                        Line_Price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_PRICE")));
                    }

                    Lstcol.add(cursor.getString(cursor.getColumnIndex("DIS_AMT")));
                    Lstcol.add(cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                    // The line total is price times I_QTY only; FREE_QTY is not counted. It is
                    // rounded to DigitDecml places, so 2.5 × 3 gives 7.5. The other overload
                    // rounds the same way.
                    Lstcol.add(String.valueOf(PublicVar.round((Line_Price * Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_QTY")))), DigitDecml)));
                    lst.add(Lstcol);
                }
            }
            cursor.close();
            // With no item rows, the body list already in BillModel is left unchanged.
            if (lst.size() > 0) {
                BillModel.setBodyList(lst);
            }
        }
    }

    /**
     * Works like the one-argument version, but also stores the currency and DOC_DESC from the
     * master row. For type 6 it skips the item rows.
     */
    private void GetSqlData(String Doc_Ser, String DocType) {
        int AddVatPrice = SQLiteTools.GetValueIntFromSQLight("SELECT Use_price_include_vat FROM PARAMETERS");
        Cursor c = SQLiteTools.GetReportPrintMaster(Doc_Ser);
        if (c != null) {
            while (c.moveToNext()) {
                BillModel.setCustCode(c.getString(c.getColumnIndex("C_CODE")));
                BillModel.setCustomerName(c.getString(c.getColumnIndex("C_NAME")));
                BillModel.setBillNo(c.getString(c.getColumnIndex("DOC_NO")));
                BillModel.setDocDate(SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("DOC_DATE")),"ddMMyyyy","dd/MM/yyyy"));
                BillModel.setTotal(c.getString(c.getColumnIndex("DOC_AMT")));
                BillModel.setNetTotal(c.getString(c.getColumnIndex("NET_AMT")));
                BillModel.setOrder_cur(c.getString(c.getColumnIndex("DOC_CURR")));
                BillModel.setBillDiscount(c.getString(c.getColumnIndex("DISC_AMT")));
                BillModel.setCurrency(c.getString(c.getColumnIndex("DOC_CURR")));
                BillModel.setDescription(c.getString(c.getColumnIndex("DOC_DESC")));
                BillModel.setVat(c.getString(c.getColumnIndex("VAT_AMT")));
                BillModel.setOthr_amt(c.getString(c.getColumnIndex("OTHR_AMT")));
                BillModel.setOthr_amt_disc(c.getString(c.getColumnIndex("OTHR_AMT_DISC")));
                BillModel.setVat_amt_othr(c.getString(c.getColumnIndex("VAT_AMT_OTHR")));

            }
            c.close();
        }

        if (!DocType.equalsIgnoreCase("6")) {
            Cursor cursor = SQLiteTools.GetReportPrintDetails(Doc_Ser);
            if (cursor != null) {


                ArrayList<ArrayList<String>> lst = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        double Line_Price = 0;
                        ArrayList<String> Lstcol = new ArrayList<>();
                        if (LangFlag == 1) {
                            Lstcol.add(cursor.getString(cursor.getColumnIndex("I_NAME")));
                        } else {
                            Lstcol.add(cursor.getString(cursor.getColumnIndex("I_E_NAME")));
                        }
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("ITM_UNT")));//unit
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("I_QTY")));
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("FREE_QTY")));
                        if (AddVatPrice == 1) {
                            Lstcol.add(cursor.getString(cursor.getColumnIndex("I_PRICE_VAT")));
                            Line_Price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_PRICE_VAT")));
                        } else {
                            Lstcol.add(cursor.getString(cursor.getColumnIndex("I_PRICE")));
                            Line_Price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_PRICE")));
                        }

                        Lstcol.add(cursor.getString(cursor.getColumnIndex("DIS_AMT")));
                        Lstcol.add(cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                        // Like the other overload, this total is rounded to DigitDecml places.
                        Lstcol.add(String.valueOf(PublicVar.round((Line_Price * Double.parseDouble(cursor.getString(cursor.getColumnIndex("I_QTY")))), DigitDecml)));
                        lst.add(Lstcol);
                    }
                }
                cursor.close();
                if (lst.size() > 0) {
                    BillModel.setBodyList(lst);
                }
            }
        }

    }

    /**
     * Converts the percentage settings into pixel widths on the 3.4-inch layout width that
     * DefineLinearLayoutImageWidth also applies.
     */
    private void getScreenWidth(String DocType) {
        displayMetrics = new DisplayMetrics();
        HoneywellLinePrinterActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int wdPx = (int) (Math.round(displayMetrics.xdpi * (2.9 + 0.5)));
        if (!DocType.equalsIgnoreCase("6")) {

            // Each width is percent × wdPx / 100 in integer arithmetic: with wdPx 1088 and 40
            // percent, 43520 / 100 = 435 px. Entry 2 sets the price column and entry 3 the
            // quantity column.
            ItemNameCol = bluetoothRptModelList.get(0).getColumnWidth() * wdPx / 100;
            ItemUnitCol = bluetoothRptModelList.get(1).getColumnWidth() * wdPx / 100;
            ItemPriceCol = bluetoothRptModelList.get(2).getColumnWidth() * wdPx / 100;
            ItemQtyCol = bluetoothRptModelList.get(3).getColumnWidth() * wdPx / 100;
            ItemTotalCol = bluetoothRptModelList.get(4).getColumnWidth() * wdPx / 100;

        } else {

            // Vouchers split the width 25 / 75: with wdPx 1088 that is 272 px for labels and 816
            // px for values.
            VoucherHeaderCol = wdPx * 25 / 100;
            VoucherDataCol = wdPx * 75 / 100;
        }

    }

    private String GetTodayDate() {
        Calendar cal = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits in ASCII whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Builds the WHERE clause for SQLiteTools.UpdatePrintCount from DocType. Types 1 and 2 match
     * BILL_TYPE, and types 3, 4 and 6 match their own number column against DocNo. Any other type
     * passes an empty clause.
     */
    private long UpdatePrintingInfo() {

        String whereClause = "";
        switch (DocType) {
            case "1":
                whereClause = "BILL_TYPE= 1 ";
                break;
            case "2":
                whereClause = "BILL_TYPE= 2 ";
                break;
            case "3":
                whereClause = "order_no = " + DocNo;
                break;
            case "4":
                whereClause = "Quot_No = " + DocNo;
                break;
            case "6":
                whereClause = "VOUCHER_NO = " + DocNo;
                break;
        }

        return SQLiteTools.UpdatePrintCount(SelectedTableName, whereClause);
    }

    private void DefineBillImage() {
        // The listener removes itself on the first layout pass, so one ConvertListTOImage runs
        // and fills the bitmap field with a snapshot of ll.
        ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires for any layout change in the window, including billImage
                // becoming visible after the capture. Without this removal, each of those passes
                // would start another capture.
                ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                new ConvertListTOImage().execute();

            }
        });
    }

    /**
     * Connects, checks status and prints the report bitmap on a worker thread, and writes progress
     * and the result into mTextMessageTV.
     */
    private class PrintImage extends AsyncTask<String, Integer, String> {
        /**
         * These strings are resolved when the task object is created, which happens on the UI
         * thread in the click handler.
         */
        private final String PROGRESS_NONE_MSG = getString(R.string.lbl_intermc_unkown) + "\n";
        private final String PROGRESS_START_DOC_MSG = getString(R.string.lbl_intermc_start_print) + "\n";
        private final String PROGRESS_END_DOC_MSG = getString(R.string.lbl_intermc_end_doc) + "\n";
        private final String PROGRESS_COMPLETE_MSG = getString(R.string.lbl_intermc_print_complete) + "\n";
        private final String PROGRESS_CANCEL_MSG = getString(R.string.lbl_intermc_cancel) + "\n";
        private final String PROGRESS_FINISHED_MSG = getString(R.string.lbl_intermc_con_close) + "\n";

        @Override
        protected void onPreExecute() {
            mTextMessageTV.setText("");
            // The button stays disabled until onPostExecute, so a second tap cannot start another
            // print while one is running.
            mPrintBtn.setEnabled(false);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String printerType = params[0];
            String address = params[1];

            LinePrinter.ExtraSettings exSettings = new LinePrinter.ExtraSettings();
            exSettings.setContext(HoneywellLinePrinterActivity.this);
            // A bare 12-character address gets colons, so 0011223344AA becomes 00:11:22:33:44:AA.
            // The loop copies two characters at a time and adds a colon after every pair except
            // the last, when j reaches 17. An address that already has a colon, or has a different
            // length, is used unchanged.
            if(!address.contains(":")){
                if(address.length() == 12){
                    char[] cAddr = new char[17];
                    for(int i = 0, j = 0; i < 12; ){
                        address.getChars(i, i + 2, cAddr, j);
                        i += 2;
                        j += 2;
                        if(j < 17){
                            cAddr[j++] = ':';//add ":" after every 2 chars ( XX:XX:XX:XX:XX:XX)
                        }
                    }
                    address = new String(cAddr);
                }
            }
            String connectString = "bt://" + address;

            PrintProgressListener listener = new PrintProgressListener() {
                @Override
                public void receivedStatus(PrintProgressEvent aEvent) {
                    // mTextMessageTV may only be changed on the UI thread, so the event type is
                    // passed through publishProgress to onProgressUpdate.
                    publishProgress(aEvent.getMessageType());
                }
            };

            try {
                // Any earlier connection is closed first. A failure there is ignored, so the new
                // LinePrinter can still be created.
                if (mLinePrinter != null) {
                    try {
                        mLinePrinter.disconnect();
                    } catch (PrinterException ignored) {
                    }
                }
                mLinePrinter = new LinePrinter(
                        mJsonCmdAttributeStr,
                        printerType,
                        connectString, // Bluetooth address
                        exSettings);

                mLinePrinter.addPrintProgressListener(listener);

                // Two attempts with a one second pause, then a last try that may throw
                int loop = 0;
                while(loop < 2){
                    try{
                        mLinePrinter.connect();
                        break;
                    }
                    catch(LinePrinterException ex){
                        loop++;
                        Thread.sleep(1000);
                    }
                }
                if(loop == 2)
                    mLinePrinter.connect();

                // A status value of 223 or 227 stops the job before printing, with the message
                // shown in each exception. Other values, and a null status, let printing go ahead.
                int[] status = mLinePrinter.getStatus();
                if(status != null) {
                    for (int statusMessage : status) {
                        if (statusMessage == 223) {
                            throw new Exception("Paper out");
                        } else if (statusMessage == 227) {
                            throw new Exception("Printer lid open");
                        }
                    }
                }

                // GraphicalPrint reads the activity's bitmap field, which ConvertListTOImage
                // fills. If the layout snapshot has not been produced yet, or a write fails,
                // GraphicalPrint throws and the outer catch reports the error.
                GraphicalPrint();

                // The success message reports the byte count from getBytesWritten for this
                // connection.
                return "Number of bytes sent to printer: " + mLinePrinter.getBytesWritten();

            } catch (Exception e) {
                // On any failure the listener is detached and the exception message is returned
                // for display, not thrown.
                if (mLinePrinter != null)
                    mLinePrinter.removePrintProgressListener(listener);
                return "Unexpected exception: " + e.getMessage();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... eventCode) {
            // following on UI Thread
            switch (eventCode[0]) {
                case 1:
                    String msg = getString(R.string.title_connected_to) + " " + PrinterAddress + "\n";
                    mTextMessageTV.append(msg);
                    mTextMessageTV.append(PROGRESS_START_DOC_MSG);
                    break;
                case 4:
                    mTextMessageTV.append(PROGRESS_END_DOC_MSG);
                    break;
                case 6:
                    mTextMessageTV.append(PROGRESS_CANCEL_MSG);
                    break;
                case 7:
                    mTextMessageTV.append(PROGRESS_FINISHED_MSG);
                    break;
                case 8:
                    mTextMessageTV.append(PROGRESS_COMPLETE_MSG);
                    break;
                default:
                    mTextMessageTV.append(PROGRESS_NONE_MSG);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null){
                // Appends the byte count or the error text after the progress lines; printing is
                // then enabled again.
                mTextMessageTV.append(result);
            }
            setProgressBarIndeterminateVisibility(false);
            mPrintBtn.setEnabled(true);
        }
    }

    /**
     * Encodes the bitmap field as a base64 PNG and writes it to mLinePrinter, so this must be
     * called after connect. Bold is switched on before the graphic is written, and one newLine
     * follows it.
     */
    private void GraphicalPrint() {

        if (bitmap != null) {
            try {
                base64LogoPng = getBase64EncodedPNG(bitmap);
                mLinePrinter.setBold(true);

                mLinePrinter.writeGraphicBase64(base64LogoPng, 0, 15, 570, 0);
                mLinePrinter.newLine(1);
            } catch (PrinterException e) {

                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalStateException("Report image is not ready");
        }
    }

    /**
     * Creates an ARGB_8888 bitmap the size of the argument, fills it with white and draws the
     * activity's bitmap field onto it with the shared paint, so transparent areas come out white.
     * On the print path the argument is that same field, so the sizes match.
     */
    public Bitmap getBlackWhiteBitmap(Bitmap bitmap) {
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(this.bitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Returns null if compress reports failure or throws. PNG ignores the quality value of 100,
     * and Base64.DEFAULT inserts line breaks into the encoded text.
     */
    public String getBase64EncodedPNG(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        String encodedImageData = null;
        try {
            Bitmap blackWhiteBitmap = getBlackWhiteBitmap(bitmap);
            boolean result = blackWhiteBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);

            if (result) {
                encodedImageData = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedImageData;
    }

    /**
     * Copies a laid-out view into a new bitmap of its current size. The background drawable is
     * painted first, or plain white when there is none, so the bitmap has no transparent backdrop;
     * view.draw then paints the content on top.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }


    // Fills the report with sample data
    private void PopulateBill() {
        // Sets four headers (name, price, quantity, total), while PrepareTableHeader sets five.
        ArrayList<String> LstHead = new ArrayList<>();
        LstHead.add(getResources().getString(R.string.C_Item_Name));
        LstHead.add(getResources().getString(R.string.C_Item_Price));
        LstHead.add(getResources().getString(R.string.C_Item_Quantity));
        LstHead.add(getResources().getString(R.string.tv_Total));

        ArrayList<ArrayList<String>> MainLst = new ArrayList<>();
        // Row j holds price j × 5, quantity j and total j × 10, so row 3 is 15, 3 and 30. The name
        // text depends on LngReturned.
        for (int j = 0; j < 10; j++) {
            ArrayList<String> lst = new ArrayList<>();
            if (LngReturned.equalsIgnoreCase("ar")) {
                lst.add("الصنف رقم" + j);
            } else {
                lst.add("item Name" + j);
            }
            lst.add(j * 5 + "");
            lst.add(j + "");
            lst.add(j * 10 + "");
            MainLst.add(lst);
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

        billPrintModel.setHeaders(LstHead);
        billPrintModel.setBodyList(MainLst);

        // Writes straight into the header and total views, using fixed strings for the totals; the
        // table layout is not changed.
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
}
