/*
 * Builds and saves the app's print settings screen. It loads report flags, margins and font sizes
 * from SQLiteTools, the printer choice, font size and paper size from GlobalVar, and two column
 * layouts into checkboxes, edit boxes and two tables built at run time. The printer radio group
 * decides which panels show and which set of width columns is read for the five-row column table.
 * SaveSettings reads the row fields and model lists that the loaders filled, writes preferences,
 * checks the input, writes the database and closes the screen. Paired bluetooth devices are listed
 * as "name (address)" text, which a tap parses back into the name and address that are saved.
 */
package com.jaldeto.gen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.Utils.TableCheckBoxView;
import com.jaldeto.Utils.TableEditText;
import com.jaldeto.Utils.TableTextView;
import com.jaldeto.model.AppSettingsModel;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.model.NormalPrinterSettingsModel;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Report option checkboxes filled by SetReportSettingsValues and saved by SaveSettings as 1
     * for checked and 0 for unchecked; chbxshowsign and chkbxUseCustomPageRow exclude each other
     * through their listeners.
     */
    CheckBox
             chbxshowBillAmt,    chbxshowTotalDiscItem,
             chbxshowBillDisc,   chbxshowTotalTaxAmt,
             chbxshowCharges,    chbxshowHdrBackGround,
             chbxshowFree    ,   chbxshowTax    , chbxshowTaxNo ,   chbxshowDisc ,
             chbxshowHdr,        chbxshowsign, chkbxUseCustomPageRow, chkShowRepHdrByLng;

    private Button btnSave;
    TextView ErrorMsg;
    public ProgressBar progressBar;

    private SeekBar sekBarFontsize;
    private TextView tvFontsize;

    /**
     * Font size shown by the seek bar and tvFontsize; the seek bar listener never lets it go below
     * minFontSizeValue, and SaveSettings stores it through SetFontSize.
     */
    int fontSize = 14;
    int minFontSizeValue = 7;
    /**
     * printerSettings holds the stored printer code "1" to "6", which
     * GetSavedPrinterSettingsValues maps to a radio button; zebraPrinterPrinterdWidth is "1" for
     * rd80 and anything else selects rd48. Both are read from preferences only, so choosing
     * another radio button does not change printerSettings.
     */
    String printerSettings = "1", zebraPrinterPrinterdWidth = "1";

    EditText edMrgnRight, edMrgnTop, edMrgnLeft, edCopyNumbers, edBodyFntSize, edHdrFtrFntSize,
             edPaperWidth, edPaperHeight
            , edRowPerPageNo;

    private Context context;
    GlobalVar ultimatePref;
    SQLiteTools DbSQLite;
    RadioGroup radioGroupPrinter, radioGroupWidth;
    Spinner spPrinterPaperSize;
    CheckBox chkShowPDFextenral;
    LinearLayout DataLayout;
    private LinearLayout llA4Settings;
    LinearLayout  LinerPdfReportColSet, liner_printer_font,
                  data_normal_printer_layout, llCustomCellDataContent, llCustomPaperSize ;
    ListView listViewPairedDevices;
    private ArrayAdapter<CharSequence> arrayAdapter;

    double nameWidth, priceWidth, unitWidth, qtyWidth, totalWidth;
    boolean totalVisible, unitVisible ;

    /**
     * Backing list of the paired device list view; each entry is device name,
     * DEVICE_ADDRESS_START, address and DEVICE_ADDRESS_END, the format that onItemClick parses.
     */
    private final ArrayList<CharSequence> bondedDevices = new ArrayList<>();
    private Button btn_SearchPairPrinter;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 0;
    /**
     * Delimiters shared by setPairedDevices, which builds the list text, and onItemClick, which
     * splits it; changing one side alone breaks the parsing.
     */
    private final String DEVICE_ADDRESS_START = " (", DEVICE_ADDRESS_END = ")";
    /**
     * Set by onItemClick when a paired device is tapped and passed to UpdateAppSettings on save;
     * setPairedDevices resets only the name.
     */
    private String PrinterLogicalName ="", PrinterAddress ="";

    TableLayout mTableLayout, table_normal_printer_layout;
    /**
     * Column table rows kept so GetUserNewWidthValues can read their width and visibility cells
     * after SetReportSettingsDetails builds them. SetNormalPrinterSettings also assigns
     * rowDataName in its loop, so the column table has to be built after the normal printer table
     * for these fields to point at the right rows.
     */
    TableRow mRowHeader,  header_normal_printer_row, rowDataName,
             rowDataUnit, rowDataPrice, rowDataQty, rowDataTotal ;
    DisplayMetrics displayMetrics;
    /**
     * Display width in pixels from getScreenWidth; SetTableWidth spreads whatever the table leaves
     * unused across its columns.
     */
    int Screenwidth;
    HorizontalScrollView HeaderHorizontalScroll, BodyHorizontalScroll;
    ScrollView mScrollView;

    TextView tv_bluetooth_printer_report_setting_title;

    /**
     * One model per column table row in cursor order: index 0 name, 1 unit, 2 price, 3 quantity, 4
     * total. SetReportSettingsDetails and GetUserNewWidthValues address these fixed positions, so
     * the cursor must give at least five rows.
     */
    List<BluetoothRptModel> bluetoothRptModelList = new ArrayList<>();
    List<NormalPrinterSettingsModel> NormalPrinterSettingsModelList;

    /**
     * Builds the screen. The order matters: listeners are attached before the saved values are
     * applied, so the radio group and checkbox listeners run and set panel visibility. The paper
     * size spinner comes last because its CUSTOM entry reads the paper edit boxes that
     * GetPrintParametersData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        ultimatePref = new GlobalVar(this);
        DbSQLite = new SQLiteTools(this);
        context = this;
        DefineViews();
        DefineTableViews();
        getScreenWidth();
        getSupportActionBar().setTitle(getString(R.string.tv_app_setting));
        SetOnVuClickListener();
        getSupportActionBar().setHomeButtonEnabled(true) ;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The radioGroupWidth.check inside this call fires the width listener, which already loads
        // the column settings and builds the column table once for the restored width.
        GetSavedPrinterSettingsValues();
        GetPrintParametersData();
        // Must run before SetReportSettingsDetails below, because its loop also assigns
        // rowDataName, which the column table then replaces with its own name row.
        GetNormalPrinterSettings();
        GetBluetoothReportColumnSettings();
        SetReportSettingsDetails();
        DefinePrinterSizeSpinner();
    }

    /**
     * Fills the spinner with PrinterPaperSize entries and selects the stored name, or "A4" when
     * none is stored. Setting the selection makes the spinner call onItemSelected, which toggles
     * the custom size panel and writes the name back to preferences.
     */
    private void DefinePrinterSizeSpinner() {
        ArrayList<PrinterPaperSize> printerPaperSizes = new ArrayList<>();
        populatePrinterSizeData(printerPaperSizes);
        ArrayAdapter<PrinterPaperSize> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, printerPaperSizes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrinterPaperSize.setAdapter(adapter);
        spPrinterPaperSize.setSelection((getPositionByName(ultimatePref.GetPrinterPaperSize("A4"), printerPaperSizes)));
    }
    /**
     * Returns the index of the first entry whose name matches, ignoring case. Example: "a4"
     * matches at index 11, since CUSTOM takes 0 and LETTER 1. A name with no match returns 1, the
     * LETTER entry, not CUSTOM.
     */
    private int getPositionByName(String paperSizeName, ArrayList<PrinterPaperSize> printerPaperSizes) {
        int position = 1;
        for (int i = 0; i < printerPaperSizes.size(); i++) {
            if (printerPaperSizes.get(i).getPaperSizeName().equalsIgnoreCase(paperSizeName)) {
                position = i ;
                break;
            }
        }
        return position;
    }
    private void SetOnVuClickListener() {
        // Checking the signature option clears the custom rows per page option. That clear runs
        // the custom row listener with false, which hides edRowPerPageNo.
        chbxshowsign.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                chkbxUseCustomPageRow.setChecked(false);
        });

        // edRowPerPageNo is shown only while custom rows per page is on; SaveSettings checks for a
        // zero row count only while the box is visible.
        chkbxUseCustomPageRow.setOnCheckedChangeListener((compoundButton, status) -> {
            if (status) {
                edRowPerPageNo.setVisibility(View.VISIBLE);
                chbxshowsign.setChecked(false);
            }else
                edRowPerPageNo.setVisibility(View.GONE);
        });

        // Turning on the external PDF option is undone, with a toast, when the named viewer
        // package is not installed. Turning it off needs no check.
        chkShowPDFextenral.setOnCheckedChangeListener((compoundButton, checked) -> {
            if(checked){
                if (!isAppInstalled("ultimate.com.pdfviewgen")){
                    chkShowPDFextenral.setChecked(false);
                    Toast.makeText(context, R.string.msg_err_ultPdf_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSave.setOnClickListener(v -> SaveSettings());

        btn_SearchPairPrinter.setOnClickListener(v -> setPairedDevices());

        // Clamps the font size to minFontSizeValue. Example: dragging to 3 calls setProgress(7),
        // which calls this method again with 7 and takes the else branch, so fontSize and the
        // label both read 7.
        sekBarFontsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i < minFontSizeValue) {
                    seekBar.setProgress(minFontSizeValue);
                    fontSize = minFontSizeValue;
                    tvFontsize.setText("" + fontSize);
                } else {
                    fontSize = i;
                    tvFontsize.setText("" + fontSize);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Any choice other than the normal or built-in printer is a bluetooth kind, so the
        // location permission is checked first. Every choice hides the PDF column panel first, and
        // only the normal printer shows it again.
        radioGroupPrinter.setOnCheckedChangeListener((radioGroup, i) -> {
            LinerPdfReportColSet.setVisibility(View.GONE);
            if(i != R.id.rdbtnNormalPrinter && i != R.id.rdbtnBuiltOnPinter){
                checkPermsionBultooth();
            }

            if(i == R.id.rdbtnNormalPrinter || i == R.id.rdbtnBuiltOnPinter) {
                listViewPairedDevices.setVisibility(View.GONE);
                btn_SearchPairPrinter.setVisibility(View.GONE);
                radioGroupWidth.setVisibility(View.GONE);
                DataLayout.setVisibility(View.GONE);
                liner_printer_font.setVisibility(View.GONE);
                llCustomCellDataContent.setVisibility(View.GONE);
                tv_bluetooth_printer_report_setting_title.setVisibility(View.GONE);
                if(i == R.id.rdbtnNormalPrinter) {
                    LinerPdfReportColSet.setVisibility(View.VISIBLE);
                    llA4Settings.setVisibility(View.VISIBLE);
                } else
                    llA4Settings.setVisibility(View.GONE);
            }
            else {
                llA4Settings.setVisibility(View.GONE);
                // Checking rd80 fires the width listener, which shows the total row and rebuilds
                // the column table from the 80 width set.
                if(i == R.id.rdbtnZebraPinter) {
                    radioGroupWidth.setVisibility(View.VISIBLE);
                    RadioButton radioBt80 = radioGroupWidth.findViewById(R.id.rd80);
                    radioBt80.setChecked(true);
                }
                else {
                    radioGroupWidth.setVisibility(View.GONE);
                    tv_bluetooth_printer_report_setting_title.setVisibility(View.VISIBLE);
                    // The rdbtnBixilonPinter choice shows the column table and device list but not
                    // the font size panel; SaveSettings also skips the 100 percent check for it.
                    if(i == R.id.rdbtnBixilonPinter) {
                        liner_printer_font.setVisibility(View.GONE);
                    }else {
                        liner_printer_font.setVisibility(View.VISIBLE);
                    }
                    DataLayout.setVisibility(View.VISIBLE);
                    listViewPairedDevices.setVisibility(View.VISIBLE);
                    btn_SearchPairPrinter.setVisibility(View.VISIBLE);
                    llCustomCellDataContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // The last child of mTableLayout is the total row, hidden for rd48. The reload and rebuild
        // that follow make the table match the new width, since GetBluetoothReportColumnSettings
        // reads different width columns in 48 mode.
        radioGroupWidth.setOnCheckedChangeListener((radioGroup, i) -> {
            if(i == R.id.rd48) {
                if(mTableLayout.getChildAt(mTableLayout.getChildCount() - 1) != null)
                    mTableLayout.getChildAt(mTableLayout.getChildCount() - 1).setVisibility(View.GONE);
            } else {
                if(mTableLayout.getChildAt(mTableLayout.getChildCount() - 1) != null)
                    mTableLayout.getChildAt(mTableLayout.getChildCount() - 1).setVisibility(View.VISIBLE);
            }

            GetBluetoothReportColumnSettings();
            SetReportSettingsDetails();
        });

        // Position 0 is CUSTOM, so only that position shows the custom width and height fields.
        // The chosen name is written to preferences on each selection, before and without pressing
        // Save.
        spPrinterPaperSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) llCustomPaperSize.setVisibility(View.GONE);
                else llCustomPaperSize.setVisibility(View.VISIBLE);
                ultimatePref.SetPrinterPaperSize(((PrinterPaperSize)spPrinterPaperSize.getSelectedItem()).getPaperSizeName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Rebuilds bluetoothRptModelList from the column settings cursor, one model per row in cursor
     * order. When rdbtnZebraPinter and rd48 are both checked, each row takes its COLMN48_ width
     * and default width; otherwise it takes COLMN_WIDTH and COLMN_DFLT_WIDTH. VISIBLE is read the
     * same way in both cases.
     */
    @SuppressLint("Range")
    private void GetBluetoothReportColumnSettings() {
        bluetoothRptModelList.clear();
        Cursor cursor = DbSQLite.getBluetoothReportColumnSettings();
        // An empty cursor leaves the list empty, while the table builder expects five entries; the
        // cursor is closed in either case.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (((RadioButton) radioGroupPrinter.findViewById(R.id.rdbtnZebraPinter)).isChecked() &&
                        ((RadioButton) radioGroupWidth.findViewById(R.id.rd48)).isChecked())
                    bluetoothRptModelList.add(new BluetoothRptModel(cursor.getString(cursor.getColumnIndex("COLMN_NAME")),
                            cursor.getInt(cursor.getColumnIndex("COLMN48_WIDTH")),
                            cursor.getInt(cursor.getColumnIndex("COLMN48_DFLT_WIDTH")),
                            cursor.getInt(cursor.getColumnIndex("VISIBLE"))));
                else
                    bluetoothRptModelList.add(new BluetoothRptModel(cursor.getString(cursor.getColumnIndex("COLMN_NAME")),
                            cursor.getInt(cursor.getColumnIndex("COLMN_WIDTH")),
                            cursor.getInt(cursor.getColumnIndex("COLMN_DFLT_WIDTH")),
                            cursor.getInt(cursor.getColumnIndex("VISIBLE"))));
            }
        }
        cursor.close();
    }

    /**
     * Restores the printer code, zebra width code and font size from GlobalVar, using the current
     * field values, "1", "1" and 14, as defaults. parseInt expects the stored font size to be
     * numeric text.
     */
    private void GetSavedPrinterSettingsValues() {
        printerSettings = ultimatePref.GetPrinterSettings(printerSettings);
        zebraPrinterPrinterdWidth = ultimatePref.GetPrinterZebraPrinterPaperWidth(zebraPrinterPrinterdWidth);
        fontSize = Integer.parseInt(ultimatePref.GetFontSize(String.valueOf(14)));
        sekBarFontsize.setProgress(fontSize);
        tvFontsize.setText("" + fontSize);

        // Maps each code to its radio button. A code outside "1" to "6" leaves no printer button
        // checked, so the printer listener does not run and SaveSettings saves no printer code.
        if (printerSettings.equals("1"))
            radioGroupPrinter.check(R.id.rdbtnNormalPrinter);
        else if (printerSettings.equals("2"))
            radioGroupPrinter.check(R.id.rdbtnBuiltOnPinter);
        else if (printerSettings.equals("3"))
            radioGroupPrinter.check(R.id.rdbtnBluetoothPinter);
        else if (printerSettings.equals("4"))
            radioGroupPrinter.check(R.id.rdbtnHonywellBPinter);
        else if (printerSettings.equals("5"))
            radioGroupPrinter.check(R.id.rdbtnZebraPinter);
        else if (printerSettings.equals("6"))
            radioGroupPrinter.check(R.id.rdbtnBixilonPinter);

        // Only "1" selects the 80 option; any other stored value, including "2", selects rd48.
        if(zebraPrinterPrinterdWidth.equals("1"))
            radioGroupWidth.check(R.id.rd80);
        else
            radioGroupWidth.check(R.id.rd48);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow in the action bar goes back. The call to super still runs and its result
        // is returned.
        if (item.getItemId()==android.R.id.home) onBackPressed(); // Press Back Icon
        return super.onOptionsItemSelected(item) ;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds layout views to fields. The device list adapter wraps bondedDevices, so
     * setPairedDevices only has to change that list and call notifyDataSetChanged. The seek bar
     * progress set here runs before its listener is attached, so no clamping happens yet.
     */
    private void DefineViews() {
        LinerPdfReportColSet             = findViewById(R.id.LinerPdfReportColSet);
        llCustomCellDataContent           = findViewById(R.id.llCustomCellDataContent);
        llCustomPaperSize             = findViewById(R.id.llCustomPaperSize);
        llA4Settings                             = findViewById(R.id.llA4Settings);

        arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice,bondedDevices);
        listViewPairedDevices = findViewById(R.id.listViewPairedDevices);
        listViewPairedDevices.setAdapter(arrayAdapter);
        listViewPairedDevices.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewPairedDevices.setOnItemClickListener(this);

        chbxshowBillAmt         = findViewById(R.id.chbxshowBillAmt);
        chbxshowFree            = findViewById(R.id.chbxshowFree);
        chbxshowTax             = findViewById(R.id.chbxshowTax);
        chbxshowTaxNo           = findViewById(R.id.chbxshowTaxNo);
        chbxshowDisc            = findViewById(R.id.chbxshowDisc);
        chbxshowTotalDiscItem   = findViewById(R.id.chbxshowTotalDiscItem);
        chbxshowBillDisc        = findViewById(R.id.chbxshowBillDisc);
        chbxshowTotalTaxAmt     = findViewById(R.id.chbxshowTotalTaxAmt);
        chbxshowCharges         = findViewById(R.id.chbxshowCharges);
        chkShowRepHdrByLng = findViewById(R.id.chbxshowRepHdrByLng);
        chbxshowHdrBackGround   = findViewById(R.id.chbxshowHdrBackGround);
        chbxshowHdr             = findViewById(R.id.chbxshowHdr);
        chbxshowsign            = findViewById(R.id.chbxshowsign);

        radioGroupPrinter       = findViewById(R.id.radioGroudPrinterSettings);
        radioGroupWidth         = findViewById(R.id.radioGroupWidth);
        // Hidden until the printer listener shows it for the rdbtnZebraPinter choice.
        radioGroupWidth.setVisibility(View.GONE);
        chkShowPDFextenral      = findViewById(R.id.chbxShowPDFextenral);

        btnSave                 = findViewById(R.id.btn_dialog_saveSetting);
        btn_SearchPairPrinter   = findViewById(R.id.btn_SearchPairPrinter);
        sekBarFontsize          = findViewById(R.id.sekBarFontsize);
        tvFontsize              = findViewById(R.id.tvFontsize);

        edPaperHeight           = findViewById(R.id.edPaperHeight);
        edPaperWidth            = findViewById(R.id.edPaperWidth);
        edMrgnTop               = findViewById(R.id.edMrgnTop);
        edMrgnRight             = findViewById(R.id.edMrgnRight);
        edMrgnLeft              = findViewById(R.id.edMrgnLeft);
        edCopyNumbers           = findViewById(R.id.edCopyNumbers);
        edBodyFntSize           = findViewById(R.id.edBodyFntSize);
        edHdrFtrFntSize         = findViewById(R.id.edHdrFtrFntSize);
        sekBarFontsize.setProgress(fontSize);

        edRowPerPageNo          = findViewById(R.id.edRowPerPageNo);
        // Hidden until chkbxUseCustomPageRow is checked.
        edRowPerPageNo.setVisibility(View.GONE);

        chkbxUseCustomPageRow   = findViewById(R.id.chkbxUseCustomPageRow);
        spPrinterPaperSize      = findViewById(R.id.spPrinterPaperSize);
    }

    /**
     * Asks for permissions only on Android 6.0 and later, and only when coarse location is not yet
     * granted; external storage read access is requested in the same dialog.
     */
    private void checkPermsionBultooth() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION )
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    /**
     * Binds the table and panel views. Stretching all columns lets each table fill its width
     * before SetTableWidth adds any extra space.
     */
    private void DefineTableViews(){
        mRowHeader = findViewById(R.id.header_row);
        header_normal_printer_row= findViewById(R.id.header_normal_printer_row);
        mScrollView = findViewById(R.id.scroll);
        data_normal_printer_layout = findViewById(R.id.data_normal_printer_layout);
        DataLayout = findViewById(R.id.data_layout);
        liner_printer_font = findViewById(R.id.liner_printer_font);
        mTableLayout = findViewById(R.id.table_layout);
        table_normal_printer_layout = findViewById(R.id.table_normal_printer_layout);
        mTableLayout.setStretchAllColumns(true);
        table_normal_printer_layout.setStretchAllColumns(true);
        ErrorMsg = findViewById(R.id.error_msg);

        tv_bluetooth_printer_report_setting_title = findViewById(R.id.tv_bluetooth_printer_report_setting_title);
        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
    }

    /**
     * Reads the first row of the app settings cursor into an AppSettingsModel. A null or empty
     * cursor leaves the model null, so the views keep their layout defaults. The cursor is closed
     * before the values are applied.
     */
    @SuppressLint("Range")
    private void GetPrintParametersData() {
        Cursor result = DbSQLite.getAppSettings();
        AppSettingsModel appSettingsModel = null;
        if (result != null && result.moveToFirst()) {
            appSettingsModel = new AppSettingsModel();
            appSettingsModel.setSHW_BILL_AMT(result.getInt(result.getColumnIndex("SHW_BILL_AMT")));
            appSettingsModel.setSHW_TOT_ITM_DISC(result.getInt(result.getColumnIndex("SHW_TOT_ITM_DISC")));
            appSettingsModel.setSHW_BILL_DISC(result.getInt(result.getColumnIndex("SHW_BILL_DISC")));
            appSettingsModel.setSHW_TOT_TAX_AMT(result.getInt(result.getColumnIndex("SHW_TOT_TAX_AMT")));
            appSettingsModel.setSHW_CHARGES(result.getInt(result.getColumnIndex("SHW_CHARGES")));
            appSettingsModel.setShowPDFexternal(result.getInt(result.getColumnIndex("SHW_PDF_EXTERNAL")));
            appSettingsModel.setShowRepHdrByLng(result.getInt(result.getColumnIndex("SHW_REP_HDR_BY_LNG")));
            appSettingsModel.setPaperWidth(result.getString(result.getColumnIndex("PAPR_WIDTH")));
            appSettingsModel.setPaperHeight(result.getString(result.getColumnIndex("PAPR_HGT")));
            appSettingsModel.setMarginTop(result.getString(result.getColumnIndex("MRGN_TOP")));
            appSettingsModel.setMarginRight(result.getString(result.getColumnIndex("MRGN_RGHT")));
            appSettingsModel.setMarginLeft(result.getString(result.getColumnIndex("MRGN_LEFT")));
            appSettingsModel.setShowHdrBackGround(result.getInt(result.getColumnIndex("SHW_HDR_COL_BACK_COLR")));
            appSettingsModel.setCopyCount(result.getString(result.getColumnIndex("COPY_COUNT")));
            appSettingsModel.setBODY_FNT_SIZE(result.getInt(result.getColumnIndex("BODY_FNT_SIZE")));
            appSettingsModel.setHDR_FTR_FNT_SIZE(result.getInt(result.getColumnIndex("HDR_FTR_FNT_SIZE")));
            appSettingsModel.setSHW_SIGN(result.getInt(result.getColumnIndex("SHW_SIGN")));
            appSettingsModel.setSHW_HEADR(result.getInt(result.getColumnIndex("SHW_HEADR")));
            appSettingsModel.setSHW_ITM_FREE(result.getInt(result.getColumnIndex("SHW_ITM_FREE")));
            appSettingsModel.setSHW_ITM_DISC(result.getInt(result.getColumnIndex("SHW_ITM_DISC")));
            appSettingsModel.setSHW_ITM_VAT(result.getInt(result.getColumnIndex("SHW_ITM_VAT")));
            appSettingsModel.setUseCstmPageRow(result.getInt(result.getColumnIndex("USE_CSTM_ROW_NO")));
            appSettingsModel.setRowPerPageNo(result.getInt(result.getColumnIndex("ROWS_PER_PAGE")));
        }
        if (result != null) result.close();
        if(appSettingsModel != null)
            SetReportSettingsValues(appSettingsModel);
    }

    /**
     * Loads the normal printer column models and builds their table only when the helper returns a
     * list. The same list is later updated in place and passed back by SaveSettings.
     */
    private void GetNormalPrinterSettings() {
        NormalPrinterSettingsModelList = DbSQLite.getNormalPrinterSettings();
        if(NormalPrinterSettingsModelList != null)
            SetNormalPrinterSettings(NormalPrinterSettingsModelList);
    }

    /**
     * Rebuilds the five-row column table from bluetoothRptModelList. Each row holds a label at
     * child 0, a width edit at child 1 and a visibility checkbox at child 2, the positions
     * GetUserNewWidthValues reads. Runs from onCreate and from the width listener, so it clears
     * the old rows first.
     */
    private void SetReportSettingsDetails() {

        mTableLayout.removeAllViews();
        TableRow mRowHeader = new TableRow(context);
        mRowHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mRowHeader = new TableRow(context);
        mRowHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The header has three cells to match the three cells of each data row. SetTableWidth
        // counts columns from row 0, which is this header.
        TableTextView mTextViewHeaderNo = new TableTextView(context, TableTextView.TextHeaderType) ;
        mTextViewHeaderNo.setText(R.string.lbl_col_header_colmn_name);
        mRowHeader.addView(mTextViewHeaderNo);

        TableTextView mTextViewHeaderWidth = new TableTextView(context, TableTextView.TextHeaderType) ;
        mTextViewHeaderWidth.setText(R.string.lbl_col_header_width);
        mRowHeader.addView(mTextViewHeaderWidth);

        TableTextView mTextViewHeaderVisibility = new TableTextView(context, TableTextView.TextHeaderType);
        mTextViewHeaderVisibility.setText(R.string.lbl_col_header_colmn_shwHide);
        mRowHeader.addView(mTextViewHeaderVisibility);

        mTableLayout.addView(mRowHeader, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //Item_Name Row
            rowDataName = new TableRow(context);
            rowDataName.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));

            TableTextView mTextView_name = new TableTextView(context, TableTextView.TextDetailType);
            mTextView_name.setText(getString(R.string.C_Item_Name));
            rowDataName.addView(mTextView_name);

            // The hint shows the default width followed by "   %"; the text holds the current
            // width. An empty width is replaced by the default when saving.
            TableEditText mTextView_name_width = new TableEditText(context, TableEditText.DecimalEditText);
            mTextView_name_width.setHint(bluetoothRptModelList.get(0).getDfltColumnWidth() + "   %");
            mTextView_name_width.setText(String.valueOf(bluetoothRptModelList.get(0).getColumnWidth()));
            rowDataName.addView(mTextView_name_width);

            TableCheckBoxView mTextView_name_shw = new TableCheckBoxView(context);
            mTextView_name_shw.setChecked(bluetoothRptModelList.get(0).getIsVisible());
            // The name, price and quantity checkboxes are disabled, and GetUserNewWidthValues does
            // not read them, so those columns keep their stored visibility.
            mTextView_name_shw.setEnabled(false);
            rowDataName.addView(mTextView_name_shw);

            mTableLayout.addView(rowDataName, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        //e_Item_Name

        //Item_Unit Row
            rowDataUnit = new TableRow(context);
            rowDataUnit.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));

            TableTextView mTextView_unit = new TableTextView(context, TableTextView.TextDetailType);
            mTextView_unit.setText(getString(R.string.C_Item_unit));
            rowDataUnit.addView(mTextView_unit);

            TableEditText mEditText_unit_width = new TableEditText(context, TableEditText.DecimalEditText);
            mEditText_unit_width.setHint(bluetoothRptModelList.get(1).getDfltColumnWidth() + "   %");
            mEditText_unit_width.setText(String.valueOf(bluetoothRptModelList.get(1).getColumnWidth()));
            rowDataUnit.addView(mEditText_unit_width);

            TableCheckBoxView mEditText_unit_shw = new TableCheckBoxView(context);
            mEditText_unit_shw.setChecked(bluetoothRptModelList.get(1).getIsVisible());
            // The unit checkbox stays enabled; its state becomes the unit column's visibility on
            // save.
            rowDataUnit.addView(mEditText_unit_shw);

            mTableLayout.addView(rowDataUnit, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        //e_Item_Unit

        //Item_Price Row
            rowDataPrice = new TableRow(context);
            rowDataPrice.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));

            TableTextView mTextView_price = new TableTextView(context, TableTextView.TextDetailType);
            mTextView_price.setText(getString(R.string.C_Item_Price));
            rowDataPrice.addView(mTextView_price);

            TableEditText mEditText_price_width = new TableEditText(context, TableEditText.DecimalEditText);
            mEditText_price_width.setHint(bluetoothRptModelList.get(2).getDfltColumnWidth() + "   %");
            mEditText_price_width.setText(String.valueOf(bluetoothRptModelList.get(2).getColumnWidth()));
            rowDataPrice.addView(mEditText_price_width);

            TableCheckBoxView mEditText_price_shw = new TableCheckBoxView(context);
            mEditText_price_shw.setChecked( bluetoothRptModelList.get(2).getIsVisible());
            mEditText_price_shw.setEnabled(false);
            rowDataPrice.addView(mEditText_price_shw);

            mTableLayout.addView(rowDataPrice, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        //e_Item_Price

        //Item_Qty Row
            rowDataQty = new TableRow(context);
            rowDataQty.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));

            TableTextView mTextView_Qty = new TableTextView(context, TableTextView.TextDetailType);
            mTextView_Qty.setText(getString(R.string.C_Item_Qty));
            rowDataQty.addView(mTextView_Qty);

            TableEditText mEditText_Qty_width = new TableEditText(context, TableEditText.DecimalEditText);
            mEditText_Qty_width.setHint(bluetoothRptModelList.get(3).getDfltColumnWidth() + "   %");
            mEditText_Qty_width.setText(String.valueOf(bluetoothRptModelList.get(3).getColumnWidth()));
            rowDataQty.addView(mEditText_Qty_width);

            TableCheckBoxView mEditText_Qty_shw = new TableCheckBoxView(context);
            mEditText_Qty_shw.setChecked(bluetoothRptModelList.get(3).getIsVisible());
            mEditText_Qty_shw.setEnabled(false);
            rowDataQty.addView(mEditText_Qty_shw);

            mTableLayout.addView(rowDataQty, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        //e_Item_Qty

        //Item_Total Row
            rowDataTotal = new TableRow(context);
            rowDataTotal.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TableTextView mTextView_item_total = new TableTextView(context, TableTextView.TextDetailType);
            mTextView_item_total.setText(getString(R.string.C_Item_Amount));
            rowDataTotal.addView(mTextView_item_total);

            TableEditText mEditText_item_total_width = new TableEditText(context, TableEditText.DecimalEditText);
            mEditText_item_total_width.setHint(bluetoothRptModelList.get(4).getDfltColumnWidth()  + "   %");
            mEditText_item_total_width.setText(String.valueOf(bluetoothRptModelList.get(4).getColumnWidth()));
            rowDataTotal.addView(mEditText_item_total_width);

            TableCheckBoxView mEditText_item_total_hide = new TableCheckBoxView(context);
            mEditText_item_total_hide.setChecked(bluetoothRptModelList.get(4).getIsVisible());
            // The total checkbox stays enabled except in 48 mode, where the whole row is hidden
            // and the total is saved as width 0 and not visible.
            rowDataTotal.addView(mEditText_item_total_hide);

            mTableLayout.addView(rowDataTotal, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        //e_Item_Total

        DataLayout.setVisibility(View.VISIBLE);

        // The last child is the total row, hidden in 48 mode as the width listener does.
        if(((RadioButton) radioGroupPrinter.findViewById(R.id.rdbtnZebraPinter)).isChecked() &&
                ((RadioButton) radioGroupWidth.findViewById(R.id.rd48)).isChecked()) // Total not used in Zebra48
            mTableLayout.getChildAt(mTableLayout.getChildCount() - 1).setVisibility(View.GONE);
        else
            mTableLayout.getChildAt(mTableLayout.getChildCount() - 1).setVisibility(View.VISIBLE);
        // Widens cells once the new rows are laid out.
        SetTableWidth();
    }

    /**
     * Builds the normal printer column table, one row per model after a four-cell header. Each row
     * holds a label at child 0, a custom name edit at 1, a width edit at 2 and a visibility
     * checkbox at 3. SaveSettings reads those positions and maps table row i to model i minus 1.
     */
    private void SetNormalPrinterSettings(List<NormalPrinterSettingsModel> normalPrinterSettingsModelList) {

        table_normal_printer_layout.removeAllViews();
        TableRow mRowHeader = new TableRow(context);
        mRowHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mRowHeader = new TableRow(context);
        mRowHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TableTextView mTextViewHeaderNo = new TableTextView(context, TableTextView.TextHeaderType) ;
        mTextViewHeaderNo.setText(R.string.lbl_col_header_colmn_name);
        mRowHeader.addView(mTextViewHeaderNo);

        TableTextView mTextViewHeaderCustomName = new TableTextView(context, TableTextView.TextHeaderType) ;
        mTextViewHeaderCustomName.setText(R.string.lbl_col_header_Cust_colmn_name);
        mRowHeader.addView(mTextViewHeaderCustomName);

        TableTextView mTextViewHeaderWidth = new TableTextView(context, TableTextView.TextHeaderType) ;
        mTextViewHeaderWidth.setText(R.string.lbl_col_header_width);
        mRowHeader.addView(mTextViewHeaderWidth);

        TableTextView mTextViewHeaderVisibility = new TableTextView(context, TableTextView.TextHeaderType);
        mTextViewHeaderVisibility.setText(R.string.lbl_col_header_colmn_shwHide);
        mRowHeader.addView(mTextViewHeaderVisibility);

        table_normal_printer_layout.addView(mRowHeader, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < normalPrinterSettingsModelList.size(); i++) {
            rowDataName = new TableRow(context);
            rowDataName.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            TableTextView mTextView_name = new TableTextView(context, TableTextView.TextDetailType);
            // The label comes from the list position i, not from the model's COLUMN_INDEX.
            mTextView_name.setText(getColumnName(i));
            rowDataName.addView(mTextView_name);

            // The custom name edit allows up to two lines, and its keyboard shows no enter action.
            TableEditText mTextView_Custom_NAME = new TableEditText(context, TableEditText.TextEditText);
            mTextView_Custom_NAME.setText(normalPrinterSettingsModelList.get(i).getCOLUMN_CUSTOM_NAME());
            mTextView_Custom_NAME.setSingleLine(false);
            mTextView_Custom_NAME.setMaxLines(2);
            mTextView_Custom_NAME.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                rowDataName.addView(mTextView_Custom_NAME);

            TableEditText mTextView_name_width = new TableEditText(context, TableEditText.DecimalEditText);
            mTextView_name_width.setHint(normalPrinterSettingsModelList.get(i).getCOLUMN_DFLT_WIDTH() + "   %");
            mTextView_name_width.setText(String.valueOf(normalPrinterSettingsModelList.get(i).getCOLUMN_WIDTH()));
            rowDataName.addView(mTextView_name_width);

            TableCheckBoxView mTextView_name_shw = new TableCheckBoxView(context);
            // Any visibility value above 0 counts as shown.
            mTextView_name_shw.setChecked(normalPrinterSettingsModelList.get(i).getCOLUMN_VISIBILITY() > 0);

            // Models with COLUMN_INDEX 0, 1, 3 or 8 get a disabled checkbox, so the user cannot
            // hide them here. When index and position agree, these are the item number, name,
            // quantity and amount columns in getColumnName.
            if(normalPrinterSettingsModelList.get(i).getCOLUMN_INDEX() == 0
                    || normalPrinterSettingsModelList.get(i).getCOLUMN_INDEX()== 1
                    || normalPrinterSettingsModelList.get(i).getCOLUMN_INDEX() == 3
                    || normalPrinterSettingsModelList.get(i).getCOLUMN_INDEX() == 8)
                mTextView_name_shw.setEnabled(false);

            rowDataName.addView(mTextView_name_shw);

            table_normal_printer_layout.addView(rowDataName, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }
        // SetTableWidth always works on mTableLayout, the column table, not on the normal printer
        // table.
        SetTableWidth();
    }

    /**
     * Maps positions 0 to 11 to their column labels; any other position falls back to the item
     * name label.
     */
    private String getColumnName(int i) {
        switch (i){
            case 0:
                return getString(R.string.C_Item_No);
            case 1:
                return getString(R.string.C_Item_Name);
            case 2:
                return getString(R.string.C_Item_unit);
            case 3:
                return getString(R.string.C_Item_Quantity);
            case 4:
                return getString(R.string.C_Item_Free_Qty);
            case 5:
                return getString(R.string.C_Item_Price);
            case 6:
                return getString(R.string.C_Item_Vat_Amount);
            case 7:
                return getString(R.string.tv_Discount);
            case 8:
                return getString(R.string.C_Item_Amount);
            case 9:
                return getString(R.string.C_Item_Exp_Date);
            case 10:
                return getString(R.string.C_Item_Batch);
            case 11:
                return getString(R.string.C_Item_Barcode);
            default:
                return getString(R.string.C_Item_Name);
        }
    }

    /**
     * Adds any unused screen width to the column table cells after the next layout pass; with only
     * the header row there is nothing to widen. The listener removes itself on its first call, so
     * each call of this method adjusts the table once.
     */
    private void SetTableWidth(){
        if (mTableLayout.getChildCount() == 1 ) return;
        ViewTreeObserver vto = mTableLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; below that the listener stays
                // registered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int tableWidth = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());

                // Spread the remaining screen width evenly over the columns
                if (tableWidth < Screenwidth ) {
                    int freeSpace = Screenwidth - tableWidth;
                    // Column count comes from row 0, the header built by the table builder, and
                    // every row is assumed to have that many cells.
                    int numberOfColumns = ((TableRow) mTableLayout.getChildAt(0)).getChildCount();
                    int newSpacePerColumn = (int) Math.ceil(freeSpace / (double) numberOfColumns);

                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        TableRow tableRow = (TableRow) mTableLayout.getChildAt(i);
                        for (int j = 0; j < numberOfColumns; j++) {
                            View tableCell = tableRow.getChildAt(j);
                            int tableCellWidth = tableCell.getMeasuredWidth();
                            int tableCellHeight = tableCell.getMeasuredHeight();
                            tableCell.setLayoutParams(new TableRow.LayoutParams(tableCellWidth + newSpacePerColumn, tableCellHeight));
                        }
                    }

                    // Also widens the last cell of the header_row view held in the mRowHeader
                    // field. That view comes from the layout and is a different view from the
                    // header row added to mTableLayout.
                    View tableCell = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    int tableCellWidth = tableCell.getMeasuredWidth();
                    int tableCellHeight = tableCell.getMeasuredHeight();
                    tableCell.setLayoutParams(new TableRow.LayoutParams(tableCellWidth + newSpacePerColumn, tableCellHeight));

                    // New layout params only take effect after another layout pass, so the table
                    // is invalidated and asked to lay out again.
                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();
                }

                // Sets panel visibility again from the printer code read from preferences. For
                // codes "1" and "2" the bluetooth panels are hidden and the PDF column panel
                // shown; any other code does the reverse.
                if(printerSettings.equals("1") || printerSettings.equals("2")){
                    radioGroupWidth.setVisibility(View.GONE);
                    DataLayout.setVisibility(View.GONE);
                    liner_printer_font.setVisibility(View.GONE);
                    tv_bluetooth_printer_report_setting_title.setVisibility(View.GONE);
                    listViewPairedDevices.setVisibility(View.GONE);
                    btn_SearchPairPrinter.setVisibility(View.GONE);
                    LinerPdfReportColSet.setVisibility(View.VISIBLE);
                }
                else
                {
                    LinerPdfReportColSet.setVisibility(View.GONE);
                    tv_bluetooth_printer_report_setting_title.setVisibility(View.VISIBLE);
                    listViewPairedDevices.setVisibility(View.VISIBLE);
                    btn_SearchPairPrinter.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Stores the default display's width in pixels for SetTableWidth.
     */
    private void getScreenWidth(){
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    /**
     * Copies the stored model into the views. setChecked runs the listeners attached earlier, so
     * order counts. If both custom rows and signature are stored as on, the signature line runs
     * later and clears custom rows, which hides edRowPerPageNo. A stored external PDF option is
     * cleared again when its viewer package is missing.
     */
    private void SetReportSettingsValues(AppSettingsModel appSettingsModel) {
        chbxshowBillAmt.setChecked(appSettingsModel.getSHW_BILL_AMT());
        chbxshowTotalDiscItem.setChecked(appSettingsModel.getSHW_TOT_ITM_DISC());
        chbxshowBillDisc.setChecked(appSettingsModel.getSHW_BILL_DISC());
        chbxshowTotalTaxAmt.setChecked(appSettingsModel.getSHW_TOT_TAX_AMT());
        chbxshowCharges.setChecked(appSettingsModel.getSHW_CHARGES());
        chbxshowTax.setChecked(appSettingsModel.getSHW_ITM_VAT());
        chbxshowTaxNo.setChecked(appSettingsModel.getSHW_TAX_NO());
        chbxshowDisc.setChecked(appSettingsModel.getSHW_ITM_DISC());

        chbxshowFree.setChecked(appSettingsModel.getSHW_ITM_FREE());
        chkbxUseCustomPageRow.setChecked(appSettingsModel.getUseCstmPageRow());
        chkShowPDFextenral.setChecked(appSettingsModel.getShowPDFexternal());
        chkShowRepHdrByLng.setChecked(appSettingsModel.getShowRepHdrByLng());
        chbxshowHdr.setChecked(appSettingsModel.getSHW_HEADR());
        chbxshowsign.setChecked(appSettingsModel.getSHW_SIGN());
        chbxshowHdrBackGround.setChecked(appSettingsModel.getShowHdrBackGround());
        edMrgnRight.setText(appSettingsModel.getMarginRight());
        edMrgnLeft.setText(appSettingsModel.getMarginLeft());
        edMrgnTop.setText(appSettingsModel.getMarginTop());
        edPaperHeight.setText(appSettingsModel.getPaperHeight());
        edPaperWidth.setText(appSettingsModel.getPaperWidth());
        edCopyNumbers.setText(appSettingsModel.getCopyCount());
        // Numbers are shown as text by prefixing an empty string.
        edRowPerPageNo.setText("" + appSettingsModel.getRowPerPageNo());
        edHdrFtrFntSize.setText("" + appSettingsModel.getHDR_FTR_FNT_SIZE());
        edBodyFntSize.setText("" + appSettingsModel.getBODY_FNT_SIZE());
    }

    /**
     * Saves the screen. The column edits are copied into the models first. The font size and
     * printer preferences are written before the margin and row checks, so they stay saved even
     * when one of those checks stops the save. Database writes happen only after both checks pass,
     * and the screen finishes only when every write succeeds.
     */
    private void SaveSettings() {
        GetUserNewWidthValues();

        ultimatePref.SetFontSize(fontSize);
        int checked = radioGroupPrinter.getCheckedRadioButtonId();
        int checkedPrinterWidth = radioGroupWidth.getCheckedRadioButtonId();
        switch (checked) {
            case R.id.rdbtnNormalPrinter:
                ultimatePref.SetPrinterSettings("1");
                break;
            case R.id.rdbtnBuiltOnPinter:
                ultimatePref.SetPrinterSettings("2");
                break;
            case R.id.rdbtnBluetoothPinter:
                ultimatePref.SetPrinterSettings("3");
                break;
            // This printer kind clears the stored printer address and offers to install the print
            // service when its package is missing.
            case R.id.rdbtnHonywellBPinter:
                ultimatePref.SetPrinterSettings("4");
                ultimatePref.SetPrinterAddress("");
                Installed_APK();
                break;
            case R.id.rdbtnZebraPinter:
                ultimatePref.SetPrinterSettings("5");
                // The 48 option stores "2", and rd80 or no choice stores "1", matching the way
                // GetSavedPrinterSettingsValues reads these codes.
                switch (checkedPrinterWidth) {
                    case R.id.rd48:
                        ultimatePref.SetPrinterZebraPrinterPaperWidth("2");
                        break;
                    case R.id.rd80:
                        ultimatePref.SetPrinterZebraPrinterPaperWidth("1");
                        break;
                    default:
                        ultimatePref.SetPrinterZebraPrinterPaperWidth("1");
                }
                break;
            case R.id.rdbtnBixilonPinter:
                ultimatePref.SetPrinterSettings(("6"));
                break;
        }

        // Each empty box takes a default before parsing: top margin 40, left and right 10, copies
        // 0, both font sizes 14 and rows per page 0.
        int hdrFtrFntSize, bodyFntSize, tm = Integer.parseInt(edMrgnTop.getText().toString().equalsIgnoreCase("") ? "40" : edMrgnTop.getText().toString());
        int lt = Integer.parseInt(edMrgnLeft.getText().toString().equalsIgnoreCase("") ? "10" : edMrgnLeft.getText().toString());
        int rt = Integer.parseInt(edMrgnRight.getText().toString().equalsIgnoreCase("") ? "10" : edMrgnRight.getText().toString());
        int ct = Integer.parseInt(edCopyNumbers.getText().toString().equalsIgnoreCase("") ? "0" : edCopyNumbers.getText().toString());

        bodyFntSize = Integer.parseInt(edBodyFntSize.getText().toString().equalsIgnoreCase("") ? "14" : edBodyFntSize.getText().toString());
        hdrFtrFntSize = Integer.parseInt(edHdrFtrFntSize.getText().toString().equalsIgnoreCase("") ? "14" : edHdrFtrFntSize.getText().toString());
        int rpVld = Integer.parseInt(edRowPerPageNo.getText().toString().equalsIgnoreCase("") ? "0" : edRowPerPageNo.getText().toString());

        // A top margin above 15 stops the save with an error on that field. Custom rows per page
        // must not be 0 while its box is visible.
        if (tm > 15) { edMrgnTop.setError(getString(R.string.msg_err_mrgn_top)); edMrgnTop.requestFocus(); return; }
        if (edRowPerPageNo.getVisibility() == View.VISIBLE && rpVld == 0) { edRowPerPageNo.setError(getString(R.string.msg_err_invalid_row_numbers)); edRowPerPageNo.requestFocus(); return; }

        // The checkbox states are passed as 1 or 0 with the parsed numbers, the selected device
        // name and address, and the trimmed paper width and height text. A false result ends the
        // method without a message, and the screen stays open.
        boolean result = DbSQLite.UpdateAppSettings(chbxshowBillAmt.isChecked() ? 1 : 0,
                chbxshowTotalDiscItem.isChecked() ? 1 : 0, chbxshowBillDisc.isChecked() ? 1 : 0,
                chbxshowTotalTaxAmt.isChecked() ? 1 : 0, chbxshowCharges.isChecked() ? 1 : 0,
                chbxshowHdrBackGround.isChecked() ? 1 : 0,  chbxshowHdr.isChecked() ? 1 : 0,
                chbxshowsign.isChecked() ? 1 : 0, chkbxUseCustomPageRow.isChecked() ? 1 : 0,
                rpVld, chkShowRepHdrByLng.isChecked() ? 1 : 0,
                chbxshowFree.isChecked() ? 1 : 0, chbxshowTax.isChecked() ? 1 : 0, chbxshowDisc.isChecked() ? 1 : 0, ct, chbxshowTaxNo.isChecked() ? 1 : 0,
                PrinterLogicalName, PrinterAddress, edPaperWidth.getText().toString().trim(), edPaperHeight.getText().toString().trim(),
                tm, rt, lt, bodyFntSize, hdrFtrFntSize);
        if (result) {

            //normal printer table view
                if(((RadioButton) radioGroupPrinter.findViewById(R.id.rdbtnNormalPrinter)).isChecked()) {
                    TableRow r_row;
                    EditText header, width;
                    int m = 0;
                    CheckBox hide;
                    for (int i = 1, j = table_normal_printer_layout.getChildCount(); i < j; i++) {
                        r_row = (TableRow) table_normal_printer_layout.getChildAt(i);
                        NormalPrinterSettingsModel modelNormal = NormalPrinterSettingsModelList.get(m);
                        header = (EditText) r_row.getChildAt(1);
                        // The custom name is saved as typed, even when empty.
                        modelNormal.setCOLUMN_CUSTOM_NAME("" + header.getText().toString());
                        width = (EditText) r_row.getChildAt(2);
                        String wValue = width.getText().toString().equalsIgnoreCase("") ? width.getHint().toString() : width.getText().toString();
                        modelNormal.setCOLUMN_WIDTH(Integer.parseInt(wValue));
                        hide = (CheckBox) r_row.getChildAt(3);
                        modelNormal.setCOLUMN_VISIBILITY(hide.isChecked()? 1 : 0);
                        m++;
                    }
                    // A failed write stops the save before the success toast and finish.
                    if (!DbSQLite.SaveNormalPrinterSettings(NormalPrinterSettingsModelList)) return;
                }
            //end of normal printer table view

            // bluetooth printer comman settings
                if (checked == R.id.rdbtnBluetoothPinter || checked == R.id.rdbtnHonywellBPinter || checked == R.id.rdbtnZebraPinter || checked == R.id.rdbtnBixilonPinter)
                    if (checked == R.id.rdbtnBixilonPinter) {
                        if(!DbSQLite.UpdateBluetoothRptColumnSettings(bluetoothRptModelList, false)) return;
                    }
                    else {
                        // The visible widths must add up to exactly 100, or a toast shows and
                        // nothing more is written.
                        if (!IsTotalColumnWidth100()) { Toast.makeText(context, R.string.msg_err_blutoth_column_width, Toast.LENGTH_SHORT).show(); return; }
                        // The true flag is used for the zebra 48 mode, matching the 48 width
                        // columns that GetBluetoothReportColumnSettings reads in that mode.
                        if(((RadioButton) radioGroupPrinter.findViewById(R.id.rdbtnZebraPinter)).isChecked() &&
                                ((RadioButton) radioGroupWidth.findViewById(R.id.rd48)).isChecked()){
                            if (!DbSQLite.UpdateBluetoothRptColumnSettings(bluetoothRptModelList, true)) return;
                        }else{
                            if (!DbSQLite.UpdateBluetoothRptColumnSettings(bluetoothRptModelList, false)) return;
                        }
                    }
            // end of bluetooth printer comman settings

            Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
            // Closing the screen happens only after every write above has succeeded.
            finish();
        }
    }

    /**
     * Adds the widths of visible columns only and returns true just for a sum of exactly 100.
     * Example: name 40, unit 15, price 20, qty 25 with total hidden gives 100 and passes; showing
     * a total of 10 as well gives 110 and fails.
     */
    private boolean IsTotalColumnWidth100() {
        int totalWidth = 0;
        boolean result = false;
        for (int i = 0; i < bluetoothRptModelList.size(); i++) {
            BluetoothRptModel rptModel = bluetoothRptModelList.get(i);
            if (rptModel.getIsVisible())
                totalWidth += rptModel.getColumnWidth();
        }
        if (totalWidth == 100)
            result = true;
        return result;
    }

    /**
     * Copies the column table edits into bluetoothRptModelList at the fixed positions 0 to 4. An
     * empty width falls back to the model's default width. The visibility checkbox is read only
     * for unit and total.
     */
    private void GetUserNewWidthValues() {
        // Name
            TextView mTextView_name_width = ((TextView) rowDataName.getChildAt(1));
            if (!mTextView_name_width.getText().toString().equalsIgnoreCase(""))
                bluetoothRptModelList.get(0).setColumnWidth(Integer.parseInt((mTextView_name_width.getText().toString())));
            else
                bluetoothRptModelList.get(0).setColumnWidth(bluetoothRptModelList.get(0).getDfltColumnWidth());
        //end of Name

        //unit
            TextView mTextView_unit_width = ((TextView) rowDataUnit.getChildAt(1));
            CheckBox mEditText_unit_shw = ((CheckBox) rowDataUnit.getChildAt(2));
            if (!mTextView_unit_width.getText().toString().equalsIgnoreCase(""))
                bluetoothRptModelList.get(1).setColumnWidth(Integer.parseInt((mTextView_unit_width.getText().toString())));
            else
                bluetoothRptModelList.get(1).setColumnWidth(bluetoothRptModelList.get(1).getDfltColumnWidth());
            bluetoothRptModelList.get(1).setIsVisible(mEditText_unit_shw.isChecked());
        //end of unit

        //price
            TextView mTextView_price_width = ((TextView) rowDataPrice.getChildAt(1));
            if (!mTextView_price_width.getText().toString().equalsIgnoreCase(""))
                bluetoothRptModelList.get(2).setColumnWidth(Integer.parseInt((mTextView_price_width.getText().toString())));
            else
                bluetoothRptModelList.get(2).setColumnWidth(bluetoothRptModelList.get(2).getDfltColumnWidth());
        //end of price

        //qty
            TextView mTextView_Qty_width = ((TextView) rowDataQty.getChildAt(1));
            if (!mTextView_Qty_width.getText().toString().equalsIgnoreCase(""))
                bluetoothRptModelList.get(3).setColumnWidth(Integer.parseInt((mTextView_Qty_width.getText().toString())));
            else
                bluetoothRptModelList.get(3).setColumnWidth(bluetoothRptModelList.get(3).getDfltColumnWidth());
        //end of qty

        //TotalAmount
            if(((RadioButton) radioGroupPrinter.findViewById(R.id.rdbtnZebraPinter)).isChecked()) {
                if(((RadioButton) radioGroupWidth.findViewById(R.id.rd48)).isChecked()){
                    bluetoothRptModelList.get(4).setColumnWidth(0);
                    bluetoothRptModelList.get(4).setIsVisible(false);
                }
                else {
                    TextView mEditText_item_total_width = ((TextView) rowDataTotal.getChildAt(1));
                    CheckBox mEditText_item_total_shw = ((CheckBox) rowDataTotal.getChildAt(2));
                    if (!mEditText_item_total_width.getText().toString().equalsIgnoreCase(""))
                        bluetoothRptModelList.get(4).setColumnWidth(Integer.parseInt((mEditText_item_total_width.getText().toString())));
                    else
                        bluetoothRptModelList.get(4).setColumnWidth(bluetoothRptModelList.get(4).getDfltColumnWidth());
                    bluetoothRptModelList.get(4).setIsVisible(mEditText_item_total_shw.isChecked());
                }
            }else {
                TextView mEditText_item_total_width = ((TextView) rowDataTotal.getChildAt(1));
                CheckBox mEditText_item_total_shw = ((CheckBox) rowDataTotal.getChildAt(2));
                if (!mEditText_item_total_width.getText().toString().equalsIgnoreCase(""))
                    bluetoothRptModelList.get(4).setColumnWidth(Integer.parseInt((mEditText_item_total_width.getText().toString())));
                else
                    bluetoothRptModelList.get(4).setColumnWidth(bluetoothRptModelList.get(4).getDfltColumnWidth());
                bluetoothRptModelList.get(4).setIsVisible(mEditText_item_total_shw.isChecked());
            }
        //end of TotalAmount
    }

    /**
     * Does nothing when the print service package is already installed. Otherwise it copies the
     * bundled LinePrintService.apk asset to a file and opens the system installer on it. Failures
     * are logged and shown in a toast; the printer code has already been saved at that point.
     */
    public  void Installed_APK(){
        if(isAppInstalled("com.elrono.print.service"))
            return;
        AssetManager assetManager = getAssets();
        // From Android 7 the installer is written to the app's own cache, which no other app can
        // replace, and handed over through the FileProvider with a read grant; older package
        // installers read only file: URIs, so there it stays on shared storage.
        boolean ownCache = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        File apk = ownCache ? new File(getCacheDir(), "LinePrintService.apk") : new File("/sdcard/LinePrintService.apk");
        try {
            // try-with-resources closes both streams even when the copy fails; data is copied in
            // 1024-byte chunks until read returns -1.
            try (InputStream in = assetManager.open("LinePrintService.apk");
                 OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            // The FileProvider authority is the package name plus ".provider", which must match
            // the provider declared for this app. The read grant lets the installer open the
            // content URI.
            Uri uri = ownCache ? FileProvider.getUriForFile(this, getPackageName() + ".provider", apk) : Uri.fromFile(apk);
            Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(promptInstall);
        } catch (Exception e) {
            Log.e("Installed_APK", "LinePrintService.apk", e);
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans every installed application for an exact package name match.
     */
    @Override
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageName.equals(packageInfo.packageName)) return true;
        }
        return false;
    }

    /**
     * Splits the tapped "name (address)" text at the first DEVICE_ADDRESS_START and at
     * DEVICE_ADDRESS_END. Example: "Printer (00:11:22:33:44:55)" gives the name "Printer" and the
     * address "00:11:22:33:44:55". The values are only kept in fields until SaveSettings.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView clickedView = (TextView) view;
        String text = clickedView.getText().toString();
        PrinterLogicalName = text.substring(0, text.indexOf(DEVICE_ADDRESS_START));
        PrinterAddress = text.substring(text.indexOf(DEVICE_ADDRESS_START)+DEVICE_ADDRESS_START.length(),
                text.indexOf(DEVICE_ADDRESS_END));
    }

    /**
     * Only the first result, coarse location, is checked; a refusal or an empty result shows a
     * toast and changes nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ( requestCode == REQUEST_PERMISSION &&
                ( grantResults.length <= 0 || grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED ) )
            Toast.makeText( getApplicationContext(), "permission denied", Toast.LENGTH_LONG ).show( );
    }

    /**
     * Refills the list from the paired devices of the default adapter. When the device has no
     * bluetooth adapter, the list is left empty and the view is refreshed. The selected name is
     * cleared, but the address keeps its last value.
     */
    private void setPairedDevices()  {
        PrinterLogicalName = "";
        bondedDevices.clear( );
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter( );
        if ( adapter == null ) {
            if ( arrayAdapter != null )
                arrayAdapter.notifyDataSetChanged( );
            return;
        }
        Set< BluetoothDevice > devices = adapter.getBondedDevices( );
        for ( BluetoothDevice device : devices ) {
            bondedDevices.add( device.getName( ) + DEVICE_ADDRESS_START +
                    device.getAddress( ) + DEVICE_ADDRESS_END );
        }
        if ( arrayAdapter != null )
            arrayAdapter.notifyDataSetChanged( );
    }

    /**
     * Returns 0 for text that is not a whole number after trimming. Example: " 210 " gives 210,
     * and "" or "21.5" gives 0.
     */
    private int parseIntOrZero(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /**
     * Index 0 is CUSTOM, sized from the paper edit boxes as they are when this runs, so it must be
     * called after the stored settings are loaded. The fixed sizes follow in the order the spinner
     * shows them, and getPositionByName's default index 1 is LETTER.
     */
    private void populatePrinterSizeData(ArrayList<PrinterPaperSize> paperSizes) {
        paperSizes.add(new PrinterPaperSize("CUSTOM", parseIntOrZero(edPaperWidth.getText().toString()), parseIntOrZero(edPaperHeight.getText().toString())));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.LETTER, 612, 792));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.NOTE, 540, 720));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.LEGAL, 612, 1008));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.TABLOID, 792, 1224));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.EXECUTIVE, 522, 756));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.POSTCARD, 283, 416));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A0, 2384, 3370));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A1, 1684, 2384));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A2, 1191, 1684));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A3, 842, 1191));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A4, 595, 842));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A5, 420, 595));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.A6, 297, 420));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B0, 2834, 4008));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B1, 2004, 2834));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B2, 1417, 2004));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B3, 1000, 1417));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B4, 708, 1000));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B5, 498, 708));
        paperSizes.add(new PrinterPaperSize(PrinterPaperSize.B6, 354, 498));
    }

    /**
     * One spinner entry: a size name with a width and a height. The constant names are the values
     * that getPositionByName compares with the stored preference, ignoring case.
     */
    private class PrinterPaperSize {
        private final static String LETTER = "LETTER";
        private final static String NOTE = "NOTE";
        private final static String LEGAL = "LEGAL";
        private final static String TABLOID = "TABLOID";
        private final static String EXECUTIVE = "EXECUTIVE";
        private final static String POSTCARD = "POSTCARD";
        private final static String A0 = "A0";
        private final static String A1 = "A1";
        private final static String A2 = "A2";
        private final static String A3 = "A3";
        private final static String A4 = "A4";
        private final static String A5 = "A5";
        private final static String A6 = "A6";
        private final static String B0 = "B0";
        private final static String B1 = "B1";
        private final static String B2 = "B2";
        private final static String B3 = "B3";
        private final static String B4 = "B4";
        private final static String B5 = "B5";
        private final static String B6 = "B6";
        String PaperSizeName;
        int Width,Height;

        public PrinterPaperSize(String paperSizeName, int width, int height) {
            PaperSizeName = paperSizeName;
            Width = width;
            Height = height;
        }

        public String getPaperSizeName() {
            return PaperSizeName;
        }
        public void setPaperSizeName(String paperSizeName) {
            PaperSizeName = paperSizeName;
        }

        public int getWidth() {
            return Width;
        }
        public void setWidth(int width) {
            Width = width;
        }

        public int getHeight() {
            return Height;
        }
        public void setHeight(int height) {
            Height = height;
        }

        /**
         * ArrayAdapter shows an entry by its toString, so the spinner shows the size name.
         */
        @Override
        public String toString() {
            return PaperSizeName;
        }
    }
}
