/*
 * Shows a stock list of items read from local SQLite views in two grids, one for the header and
 * one for the rows. The user can filter it by typed text or a scanned barcode, and the chosen row
 * is handed back to the activity that launched this one. onCreate reads flags from the PARAMETERS
 * table and the launching intent. It then has prepareGridColumns fill the shared width arrays
 * before the first FindItem fills COLS_DATA. The search box and the scan result both refill
 * COLS_DATA and rebind the data grid with the same width arrays, so data cells line up with the
 * header cells. A row click either returns that row's fields through setResult or, when the store
 * extra is 1, shows the item's picture from external storage.
 */
package com.jaldeto.onyxdistributionv2.Items;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.CaptureActivityAnyOrientation;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.model.Item_Storage;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemStorageDetails_Activity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * gridItems_Header shows only the caption row and gridItems shows the data rows; both are
     * given the same total column width so their cells line up.
     */
    GridView gridItems, gridItems_Header;
    SQLiteTools DbSQLite;
    /**
     * Every rawQuery in this activity runs through this static handle, taken from SQLiteTools
     * right after its constructor runs.
     */
    SQLiteDatabase DbSQLite_Mang;
    CustomGridData gridData;
    GlobalVar OnyxDistPref;
    /**
     * COLS_DATA holds one inner list per result row, each with 16 strings in c_ index order;
     * HEADER_COLS holds only the caption list.
     */
    ArrayList<List<String>> COLS_DATA, HEADER_COLS;
    List<String> ListColData, ListColName;
    /**
     * Starts as the stored preference value. When ComeFromAllItems is 0, each row's W_CODE
     * overwrites it; otherwise every row gets whatever value it holds.
     */
    private String W_code;
    //// search item
    EditText edItemFind;
    Boolean ItemIsFound = false;

    String Dist_Type = "0"; // default
    AlertDialogManager alert;
    /////// grid data
    int grid_Columns_Count = 16;
    /**
     * headerCellsWidth holds each column's pixel width and headerColsIndex maps each position to
     * itself; both are handed to the header and data adapters.
     */
    int[] headerCellsWidth, headerColsIndex;
    /**
     * Positions inside each row list and inside the width arrays. c_Item_Exp_date holds the raw
     * EXPIRE_DATE, while c_Item_Exp_date_1 holds the same value, blanked when it is 01011900.
     */
    int c_item_no = 0, c_item_name = 1, c_item_Unit = 2, c_avl_quantity_By_Unit = 3, c_Item_batch_no = 4, c_Item_Exp_date = 5,
            c_Item_W_code = 6, c_Item_p_size = 7, c_Item_FREE_QTY_PER = 8, c_Item_DISC_PER = 9, c_Item_PRICER = 10,
            c_Item_ALLOW_DISC = 11, c_Item_USE_EXP_DATE = 12, c_Item_USE_BATCH_NO = 13, c_avl_quantity = 14 , c_Item_Exp_date_1=15;

    /**
     * Running sum of all column widths, built by prepareGridColumnsWidth and applied to both
     * grids.
     */
    int GridColumnWidth = 0;
    /**
     * Initial row heights in pixels; prepareGridColumns replaces both with 5% of the window
     * height.
     */
    int Col_HightHeader = 80, Col_HightData = 80;
    String titel = "";


    /**
     * Filled from PARAMETERS by getParameters; together with Use_Batch_No it selects one of four
     * column layouts.
     */
    int Use_Expire_Date = 0;
    int Use_Batch_No = 0;
    /**
     * When 1, the quantity column gets zero width and the AVL_QTY>0 filter is not added to any
     * query.
     */
    int use_dts_without_inv=0;

    //// setting language
    String LngReturned = "";
    /**
     * 0 for Arabic and 1 otherwise; it selects I_NAME or I_E_NAME as the name column and is also
     * passed to setFont and to the barcode lookup.
     */
    int LangFlag = 0;

    /**
     * When 1, queries read V_ALL_ITEMS and the grid shows only code and name; when 0 they read the
     * movement views.
     */
    private int ComeFromAllItems = 0;
    /**
     * When 1 (and use_dts_without_inv is 0), only rows with AVL_QTY>0 are listed.
     */
    private int ShowItmAvlqtyOnly = 0;

    /**
     * When 1, a row click shows the item image; any other value makes clicks and single barcode
     * matches return a result.
     */
    int storeValue;
    IntentIntegrator scanIntegrator;
    /**
     * When 0, the warehouse column gets zero width.
     */
    private int Shw_qty_in_all_wrhs=0;
    private int Shw_sls_ordr_qty_clmn=0;

    /**
     * Wiring must run in this order: preferences and PARAMETERS flags first, then the layout
     * direction and intent extras, then the width arrays and column layout, and only then the
     * first data load, because FindItem binds an adapter that reads the widths and heights.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_layout);
        Locale.setDefault(Locale.US);
        alert = new AlertDialogManager();
        OnyxDistPref = new GlobalVar(ItemStorageDetails_Activity.this);
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = SQLiteTools.database;
        W_code = OnyxDistPref.GetW_Code("1");
        // Each call reads one integer flag from the single PARAMETERS row.
        use_dts_without_inv = SQLiteTools.GetValueIntFromSQLight("SELECT use_dts_without_inv FROM PARAMETERS");
        Shw_qty_in_all_wrhs = SQLiteTools.GetValueIntFromSQLight("SELECT Shw_qty_in_all_wrhs FROM PARAMETERS");
        Shw_sls_ordr_qty_clmn = SQLiteTools.GetValueIntFromSQLight("SELECT Shw_sls_ordr_qty_clmn FROM PARAMETERS");
        scanIntegrator = new IntentIntegrator(this);

        String CurLang = Locale.getDefault().getLanguage();
        String DefLang = "en";
        if (CurLang.equals("ar")) {

            DefLang = "ar";

        } else if (CurLang.equals("en")) {

            DefLang = "en";

        } else {

            DefLang = "en";
        }

        // The stored language preference decides LangFlag below; DefLang is only the fallback
        // passed in.
        LngReturned = OnyxDistPref.GetCurrentLng(DefLang);

        ////// set default orientation for layout
        LinearLayout gridTemplate = (LinearLayout) findViewById(R.id.gridTemplate);

        // setLayoutDirection exists from API 17, which is why the check is SDK_INT greater than
        // JELLY_BEAN (API 16).
        if (LngReturned.equals("ar")) {
            LangFlag = 0;

            ////  set layout direction
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                gridTemplate.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            }
        } else {
            LangFlag = 1;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                gridTemplate.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            }
        }
        // Without extras both modes stay 0, which means the movement view is used with no quantity
        // filter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ComeFromAllItems = extras.getInt("ComeFromAllItems");
            ShowItmAvlqtyOnly = extras.getInt("ShowItmAvlqtyOnly");
        }
        // Defaults to 0 when the extra is absent, so clicks return the row.
        storeValue = getIntent().getIntExtra("store",0);
        Log.d("store",storeValue+"");
        getSupportActionBar().setTitle(getString(R.string.sc_Item_storage));
        gridItems_Header = (GridView) findViewById(R.id.gridItems_Header);
        gridItems = (GridView) findViewById(R.id.gridItems);

        // The arrays must exist before prepareGridColumns writes into them.
        headerCellsWidth = new int[grid_Columns_Count];
        headerColsIndex = new int[grid_Columns_Count];

        prepareGridColumns();
        gridItems.setOnItemClickListener(this);
        // An empty filter loads every row of the chosen view; only the AVL_QTY>0 condition can
        // still narrow it.
        FindItem("");
        // The font is applied to the whole container; LangFlag is passed so setFont can treat the
        // Arabic case differently.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ItemFindContier);
        OnyxDistPref.setFont(viewGroup, typeface, LangFlag);
    }

    /**
     * Sets the resources configuration to the given language code, so resources loaded after this
     * call use that locale.
     */
    public void setLocale(String lang) {

        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }


    /**
     * Builds the caption list and gives each column a share of the screen width, picking one of
     * four layouts from the expiry and batch flags. Columns used only as row data get width 0.
     * Example with a 1080-pixel window, both flags 1, quantity shown and warehouse shown: code
     * 216, name 270, quantity 216, batch 162, visible expiry 216, warehouse 162, so
     * GridColumnWidth becomes 1242.
     */
    private void prepareGridColumns() {

        GridColumnWidth = 0;

        // Must run first, because the branch below tests Use_Expire_Date and Use_Batch_No.
        getParameters();
        // Caption order must match the c_ indexes; the plain-text captions belong to zero-width
        // columns.
        ListColName = new ArrayList<String>();
        ListColName.add(getString(R.string.C_Item_No));
        ListColName.add(getString(R.string.C_Item_Name));
        ListColName.add(getString(R.string.C_Item_unit));
        ListColName.add(getString(R.string.C_Item_Quantity));
        ListColName.add(getString(R.string.C_Item_Batch));
        ListColName.add(getString(R.string.C_Item_Exp_Date));
        ListColName.add(getString(R.string.mnu_store));
        ListColName.add("c_Item_p_size");
        ListColName.add("c_Item_FREE_QTY_PER");
        ListColName.add("c_Item_DISC_PER");
        ListColName.add("c_Item_PRICER");
        ListColName.add("c_Item_ALLOW_DISC");
        ListColName.add("c_Item_USE_EXP_DATE");
        ListColName.add("c_Item_USE_BATCH_NO");
        ListColName.add("Item_Quantity");
        ListColName.add(getString(R.string.C_Item_Exp_Date));

        COLS_DATA = new ArrayList<List<String>>();
        HEADER_COLS = new ArrayList<List<String>>();

        HEADER_COLS.add(ListColName);

        // getting screen width
        Display display = getWindowManager().getDefaultDisplay();
        int WindowWidth = display.getWidth();
        int WindowHight = display.getHeight();

        // Percent shares for quantity and warehouse; zeroing them gives those columns no width.
        int AvailableQtyPercent = 20;
        int W_codePercent = 15;
        // Turning quantity off gives its 20 points to the name column in each layout below, for
        // example 25% becomes 45%.
        if(use_dts_without_inv==1){
            AvailableQtyPercent=0;
        }
        if(Shw_qty_in_all_wrhs==0){
            W_codePercent=0;
        }

        // All-items mode shows only code and name at 40/60; the warehouse share is still added
        // after the branches.
        if (ComeFromAllItems == 1) {
            prepareGridColumnsWidth(c_item_no, WindowWidth * 40 / 100);
            prepareGridColumnsWidth(c_item_name, WindowWidth * 60 / 100);
            prepareGridColumnsWidth(c_item_Unit, 0);
            prepareGridColumnsWidth(c_avl_quantity_By_Unit, 0);
            prepareGridColumnsWidth(c_Item_batch_no, 0);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, 0);

        } else if (Use_Expire_Date == 1 && Use_Batch_No == 1) {
            prepareGridColumnsWidth(c_item_no, WindowWidth * 20 / 100);
            if(AvailableQtyPercent>0){
                prepareGridColumnsWidth(c_item_name, WindowWidth * 25/ 100);
            }else {
                prepareGridColumnsWidth(c_item_name, WindowWidth * 45/ 100);
            }

            prepareGridColumnsWidth(c_item_Unit, 0);
            prepareGridColumnsWidth(c_avl_quantity_By_Unit, WindowWidth * AvailableQtyPercent / 100);
            prepareGridColumnsWidth(c_Item_batch_no, WindowWidth * 15 / 100);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, WindowWidth * 20 / 100);
        } else if (Use_Expire_Date == 1 && Use_Batch_No == 0) {
            prepareGridColumnsWidth(c_item_no, WindowWidth * 20 / 100);
            if(AvailableQtyPercent>0){
                prepareGridColumnsWidth(c_item_name, WindowWidth * 40/ 100);
            }else {
                prepareGridColumnsWidth(c_item_name, WindowWidth * 60/ 100);
            }
            prepareGridColumnsWidth(c_item_Unit, 0);
            prepareGridColumnsWidth(c_avl_quantity_By_Unit, WindowWidth * AvailableQtyPercent / 100);
            prepareGridColumnsWidth(c_Item_batch_no, 0);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, WindowWidth * 20 / 100);

        } else if (Use_Expire_Date == 0 && Use_Batch_No == 1) {
            prepareGridColumnsWidth(c_item_no, WindowWidth * 20 / 100);
            if(AvailableQtyPercent>0){
                prepareGridColumnsWidth(c_item_name, WindowWidth * 40/ 100);
            }else {
                prepareGridColumnsWidth(c_item_name, WindowWidth * 60/ 100);
            }
            prepareGridColumnsWidth(c_item_Unit, 0);
            prepareGridColumnsWidth(c_avl_quantity_By_Unit, WindowWidth * AvailableQtyPercent / 100);
            prepareGridColumnsWidth(c_Item_batch_no, WindowWidth * 20 / 100);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, 0);
        } else if (Use_Expire_Date == 0 && Use_Batch_No == 0) {
            prepareGridColumnsWidth(c_item_no, WindowWidth * 30 / 100);
            if(AvailableQtyPercent>0){
                prepareGridColumnsWidth(c_item_name, WindowWidth * 50/ 100);
            }else {
                prepareGridColumnsWidth(c_item_name, WindowWidth * 70/ 100);
            }
            prepareGridColumnsWidth(c_item_Unit, 0);
            prepareGridColumnsWidth(c_avl_quantity_By_Unit, WindowWidth * AvailableQtyPercent / 100);
            prepareGridColumnsWidth(c_Item_batch_no, 0);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, 0);
        }


        // Runs after whichever branch was taken, so every layout gives each of the 16 indexes
        // exactly one width.
        prepareGridColumnsWidth(c_Item_W_code, WindowWidth * W_codePercent / 100);
        prepareGridColumnsWidth(c_Item_p_size, 0);
        prepareGridColumnsWidth(c_Item_FREE_QTY_PER, 0);
        prepareGridColumnsWidth(c_Item_DISC_PER, 0);
        prepareGridColumnsWidth(c_Item_PRICER, 0);
        prepareGridColumnsWidth(c_Item_ALLOW_DISC, 0);
        prepareGridColumnsWidth(c_Item_USE_EXP_DATE, 0);
        prepareGridColumnsWidth(c_Item_USE_BATCH_NO, 0);
        prepareGridColumnsWidth(c_avl_quantity, 0);
        // Heights scale with the window, for example 1920 pixels gives rows of 96 pixels.
        Col_HightHeader = WindowHight * 5 / 100;
        Col_HightData = WindowHight * 5 / 100;

        Col_HightHeader = WindowHight * 5 / 100;
        Col_HightData = WindowHight * 5 / 100;

        // Header and data grids get the same total width so their columns stay aligned.
        gridItems_Header.setColumnWidth(GridColumnWidth);
        gridItems_Header.setAdapter(new CustomGridHeader(ItemStorageDetails_Activity.this, HEADER_COLS, headerCellsWidth, headerColsIndex, Col_HightHeader));
        gridItems_Header.setColumnWidth(GridColumnWidth);

        gridItems.setColumnWidth(GridColumnWidth);
    }

    /**
     * Records one column's width and its own index and adds the width to GridColumnWidth. Calling
     * it twice for one index would count that width twice in the total.
     */
    private void prepareGridColumnsWidth(int Index, int Width) {
        headerCellsWidth[Index] = Width;
        headerColsIndex[Index] = Index;
        GridColumnWidth += Width;
    }

    /**
     * Closing the search view clears the rows and reloads the unfiltered list. Each text change
     * clears COLS_DATA before searching, because FindItem appends to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_itemstoragedetails, menu);

        final android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.mn_search));
        searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                COLS_DATA.clear();
                FindItem("");
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @ Override
            public boolean onQueryTextChange(String newText) {

                // Lower-casing here does not change the match, since FindItem upper-cases the text
                // again.
                String s = newText.toLowerCase();
                if (s.length() > 0) {
                    if (COLS_DATA.size() > 0) {
                        COLS_DATA.clear();
                    }
                    // When nothing matches, an adapter over the now empty COLS_DATA is bound so
                    // earlier rows disappear.
                    if (!FindItem(s)) {
                        gridItems.setAdapter(new CustomGridData(ItemStorageDetails_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));
                        Toast.makeText(ItemStorageDetails_Activity.this, getString(R.string.msg_nodata), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An emptied query only shows a hint and leaves the grid as it was.
                    Toast.makeText(ItemStorageDetails_Activity.this, getString(R.string.tv_ItemFind), Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the change as handled; submit returns false and keeps the
                // SearchView default.
                return true;
            }
        });
        return true;
    }

    /**
     * Home closes the screen; the barcode item starts the zxing scanner, whose answer arrives in
     * onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mn_barcode:
                // Only 1D formats are scanned, with camera 0, no beep, the scanned image kept and
                // rotation allowed through CaptureActivityAnyOrientation.
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                scanIntegrator.setPrompt(getString(R.string.Cp_Scan_barcode));
                scanIntegrator.setCameraId(0);
                scanIntegrator.setBeepEnabled(false);
                scanIntegrator.setBarcodeImageEnabled(true);
                scanIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
                scanIntegrator.setOrientationLocked(false);
                scanIntegrator.initiateScan();
                break;
        }
        return true;
    }

    /**
     * Shows a one-button dialog through AlertDialogManager; isSuccess is passed on unchanged.
     */
    public void ShowMsg(String Message, boolean isSuccess) {
        alert.showAlertDialog(ItemStorageDetails_Activity.this, titel, Message,
                getString(R.string.btn_Ok), isSuccess);
    }

    /**
     * Appends matching rows to COLS_DATA, so callers clear it first, then binds a new adapter. It
     * returns true only when rows were read and COLS_DATA is not empty. Example: typed "abc"
     * becomes ABC and matches I_CODE or the name column containing ABC anywhere. LangFlag is only
     * ever 0 or 1, so ItmColName is always set.
     */
    private boolean FindItem(String ItmName) {
        String ItemName = "";
        String ItemCode = "";
        String ItmFndSt = "";
        String SqlTxt = "";
        String ItmColName = "";

        // quotes are doubled so the search text stays inside the SQL literal
        ItmName = ItmName.toString().trim().toUpperCase().replace("'", "''");


        // Movement mode reads V_ITEM_MOVEMENT_WITHOUT_UNIT; all-items mode reads V_ALL_ITEMS and
        // never adds the quantity filter.
        if (ComeFromAllItems == 0) {
            if (LangFlag == 0)
                ItmColName = "I_NAME";
            else if (LangFlag == 1)
                ItmColName = "I_E_NAME";

            ItmFndSt = "";
            if (ItmName.length() > 0)
                ItmFndSt = "SELECT * FROM V_ITEM_MOVEMENT_WITHOUT_UNIT \n" +
                        " where   ( upper(I_CODE) like '%" + ItmName + "%'" +
                        " or upper(" + ItmColName + ") like '%" + ItmName + "%')";
            else ItmFndSt = "SELECT * FROM V_ITEM_MOVEMENT_WITHOUT_UNIT ";

            // The filter joins with AND when a WHERE clause already exists and starts its own
            // WHERE otherwise.
            if (ShowItmAvlqtyOnly == 1 && use_dts_without_inv==0) {
                if (ItmName.length() > 0) ItmFndSt += "AND AVL_QTY>0 ";
                else ItmFndSt += "WHERE AVL_QTY>0 ";
            }

        } else if (ComeFromAllItems == 1) {
            if (LangFlag == 0)
                ItmColName = "I_NAME";
            else if (LangFlag == 1)
                ItmColName = "I_E_NAME";
            ItmFndSt = "select * from V_ALL_ITEMS ";
            if (ItmName.length() > 0)
                ItmFndSt = "select * from V_ALL_ITEMS \n" +
                        " where   ( upper(I_CODE) like '%" + ItmName + "%'" +
                        " or upper(" + ItmColName + ") like '%" + ItmName + "%')";
        }

        SqlTxt = ItmFndSt;
        // Rows always come back sorted by item code.
        SqlTxt += " ORDER BY I_CODE";
        boolean Result = false;
        Cursor c1 = null;
        try {
            // When isFound reports no rows, no adapter is bound here and false is returned.
            if (SQLiteTools.isFound(SqlTxt)) {
                c1 = DbSQLite_Mang.rawQuery(SqlTxt, null);
                if (c1 != null) {
                    if (c1.moveToFirst()) {

                        c1.moveToFirst();
                        while (c1.isAfterLast() == false) {

                            if (ComeFromAllItems == 0)
                                W_code = c1.getString(c1.getColumnIndex("W_CODE"));

                            ListColData = new ArrayList<String>();
                            ItemCode = c1.getString(c1.getColumnIndex("I_CODE"));
                            ItemName = c1.getString(c1.getColumnIndex(ItmColName));
                            ListColData.add(ItemCode);// Item Code
                            ListColData.add(ItemName);//Item Name
                            ListColData.add("-");// Unit
                            // AVL_QTY is parsed into a double and stored as text, so "5" is shown
                            // as 5.0 in both quantity positions.
                            double AVLQty = Double.parseDouble(c1.getString(c1.getColumnIndex("AVL_QTY")));
                            ListColData.add(String.valueOf(AVLQty));// Avl_Quantity
                            ListColData.add(c1.getString(c1.getColumnIndex("BATCH_NO")));//Item Batch No
                            ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE")));//Item Exp Date
                            // When ComeFromAllItems is 1 this is never reassigned per row, so
                            // every row carries the value W_code already held.
                            ListColData.add(W_code);//Item W_code
                            ListColData.add("1"); // Item p_size
                            ListColData.add("0");//Item FREE_QTY_PER
                            ListColData.add("0");//Item DISC_PER
                            ListColData.add("0");//Item PRICER
                            ListColData.add("0");//Item ALLOW_DISC
                            ListColData.add("0");//Item USE_EXP_DATE
                            ListColData.add("0");//Item USE_BATCH_NO
                            ListColData.add(String.valueOf(AVLQty));//Item AVL_QTY
                            // The 01011900 expiry value is shown as an empty cell in the visible
                            // expiry column; the raw value stays at c_Item_Exp_date.
                            if (c1.getString(c1.getColumnIndex("EXPIRE_DATE")).toString().trim().equalsIgnoreCase("01011900")) {
                                ListColData.add("");//Item Exp Date
                            } else {
                                ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE")));//Item Exp Date
                            }

                                COLS_DATA.add(ListColData);

                            c1.moveToNext();
                        }

                        if (COLS_DATA.size() > 0) Result = true;
                        else Result = false;
                        gridItems.setAdapter(new CustomGridData(ItemStorageDetails_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));

                    }

                }

            } else {
                Result = false;
            }
        } catch (Exception f) {
            Toast.makeText(ItemStorageDetails_Activity.this, "Error in readt storage data \n" + SqlTxt, Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c1 != null) c1.close();
        }


        return Result;

    }

    /**
     * Parses the text with the yyyy-MM-dd pattern and formats it again with the same pattern, so
     * the output always has that layout. Parse errors are only printed.
     */
    public String GetDateFormat(String InputDate) {

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse(InputDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");

        return fmtOut.format(date);

    }

    /**
     * Hides the soft keyboard when a touch is released outside the focused text field. The event
     * is always dispatched normally and its result returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatching, because the touch itself can move focus to another
        // view.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the field's parent coordinates so it can be
            // compared with getLeft, getRight, getTop and getBottom.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }



    /**
     * Unless store mode is 1, puts six fields of the clicked row on the launching intent and
     * closes with RESULT_OK. AVL_QTY comes from c_avl_quantity and Expdate from the raw expiry
     * column, so the 01011900 value is passed back unblanked.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if(storeValue!=1){
            Log.d("value","called");
            Intent intent =  getIntent();
            intent.putExtra("ItmCode", COLS_DATA.get(i).get(c_item_no));
            intent.putExtra("ItemName", COLS_DATA.get(i).get(c_item_name));
            intent.putExtra("AVL_QTY", COLS_DATA.get(i).get(c_avl_quantity));
            intent.putExtra("BatchNo", COLS_DATA.get(i).get(c_Item_batch_no));
            intent.putExtra("Expdate", COLS_DATA.get(i).get(c_Item_Exp_date));
            intent.putExtra("W_Code", COLS_DATA.get(i).get(c_Item_W_code));
            setResult(RESULT_OK,intent);
            finish();
            return;
        }

        // In store mode, the first column (item code) names the picture to show.
        ShowItemImage(COLS_DATA.get(i).get(0));
    }

    /**
     * Looks for ItemPic/<code>.jpg under the OnyxDistributionv3 folder on external storage and
     * does nothing when the file is absent. The dialog is not cancelable, so only the close icon
     * dismisses it.
     */
    private void ShowItemImage(String ItemCode) {
        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + "/OnyxDistributionv3/ItemPic/" + ItemCode + ".jpg");
        if (imgFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            AlertDialog.Builder builder = null;
            AlertDialog dialog = null;
            LayoutInflater inflater = LayoutInflater.from(ItemStorageDetails_Activity.this);
            View dialogView = inflater.inflate(R.layout.dialog_item_image, null);
            builder = new AlertDialog.Builder(ItemStorageDetails_Activity.this);
            builder.setView(dialogView);
            final ImageView ivItemIamge = (ImageView) dialogView.findViewById(R.id.ivItemIamge);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.close);
            ivItemIamge.setImageBitmap(bitmap);

            builder.setCancelable(false);
            dialog = builder.create();
            final AlertDialog finalDialog = dialog;
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Reads the expiry and batch flags from the first PARAMETERS row. With no row both stay 0, so
     * prepareGridColumns uses the last layout; errors are shown in a toast.
     */
    public void getParameters() {

        try {
            Cursor cur = SQLiteTools.getDetails("Select Use_Expire_Date,Use_Batch_No from PARAMETERS");
            if (cur != null) {
                if (cur.moveToFirst()) {
                    Use_Expire_Date = cur.getInt(0);
                    Use_Batch_No = cur.getInt(1);
                }
                cur.close();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error in methode getParameters\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult gives null for results that are not from the scanner; the contents
        // are null when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String scanContent = result.getContents();
            result.getFormatName();
            if (scanContent != null) {
                Log.d("scanContent", scanContent);
                Item_Storage item_storage = new Item_Storage();
                item_storage = SQLiteTools.getItemBarcodeInfo(scanContent, LangFlag);
                // An ErrNo of 0 means the barcode resolved to an item, unit, batch and expiry that
                // the exact-match search below can use.
                if (item_storage.ErrNo == 0) {
                    FindItemByBarcode(item_storage);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.msg_barcode_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

        /**
         * Unlike FindItem, clears COLS_DATA itself and matches the scanned item exactly on code,
         * unit, batch and expiry. Rows are built in the same 16-field order as FindItem. If
         * exactly one row results and store mode is not 1, that row is returned at once; several
         * rows stay in the grid for the user to pick.
         */
        private boolean FindItemByBarcode(Item_Storage item_storage) {
            String ItemName = "";
            String ItemCode = "";
            String ItmFndSt = "";
            String SqlTxt = "";
            String ItmColName = "";
            if (ComeFromAllItems == 0) {
                if (LangFlag == 0)
                    ItmColName = "I_NAME";
                else if (LangFlag == 1)
                    ItmColName = "I_E_NAME";
                // The WITH_UNIT view is queried here, unlike typed search, because the barcode
                // lookup returns a specific unit.
                ItmFndSt = "SELECT * FROM V_ITEM_MOVEMENT_WITH_UNIT " + "WHERE I_CODE='" + item_storage.I_CODE + "' AND ITM_UNT='" + item_storage.ITM_UNT + "'" +
                        " AND BATCH_NO='" + item_storage.BATCH_NO + "' AND EXPIRE_DATE='" + item_storage.EXPIRE_DATE + "' ";
                // The WHERE clause always exists here, so the quantity filter always joins with
                // AND.
                if (ShowItmAvlqtyOnly == 1 && use_dts_without_inv==0)
                    ItmFndSt += "AND AVL_QTY>0 ";
            } else if (ComeFromAllItems == 1) {
                if (LangFlag == 0)
                    ItmColName = "I_NAME";
                else if (LangFlag == 1)
                    ItmColName = "I_E_NAME";
                ItmFndSt = "select * from V_ALL_ITEMS " + " WHERE I_CODE='" + item_storage.I_CODE + "' AND ITM_UNT='" + item_storage.ITM_UNT + "'" +
                        " AND BATCH_NO='" + item_storage.BATCH_NO + "' AND EXPIRE_DATE='" + item_storage.EXPIRE_DATE + "'";
            }
            SqlTxt = ItmFndSt;
            SqlTxt += " ORDER BY I_CODE";
            boolean Result = false;
            Cursor c1 = null;
            try {

                if (COLS_DATA.size() > 0) COLS_DATA.clear();

                if (SQLiteTools.isFound(SqlTxt)) {
                    c1 = DbSQLite_Mang.rawQuery(SqlTxt, null);
                    if (c1 != null) {
                        if (c1.moveToFirst()) {

                            c1.moveToFirst();
                            while (c1.isAfterLast() == false) {

                                if (ComeFromAllItems == 0)
                                    W_code = c1.getString(c1.getColumnIndex("W_CODE"));

                                ListColData = new ArrayList<String>();

                                ItemCode = c1.getString(c1.getColumnIndex("I_CODE"));
                                ItemName = c1.getString(c1.getColumnIndex(ItmColName));

                                ListColData.add(ItemCode);// Item Code
                                ListColData.add(ItemName);//Item Name
                                ListColData.add("-");// Unit
                                double AVLQty = Double.parseDouble(c1.getString(c1.getColumnIndex("AVL_QTY")));
                                ListColData.add(String.valueOf(AVLQty));// Avl_Quantity
                                ListColData.add(c1.getString(c1.getColumnIndex("BATCH_NO")));//Item Batch No
                                ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE")));//Item Exp Date
                                ListColData.add(W_code);//Item W_code
                                ListColData.add("1"); // Item p_size
                                ListColData.add("0");//Item FREE_QTY_PER
                                ListColData.add("0");//Item DISC_PER
                                ListColData.add("0");//Item PRICER
                                ListColData.add("0");//Item ALLOW_DISC
                                ListColData.add("0");//Item USE_EXP_DATE
                                ListColData.add("0");//Item USE_BATCH_NO
                                ListColData.add(String.valueOf(AVLQty));//Item AVL_QTY
                                // Same 01011900 rule as in FindItem: the visible expiry cell is
                                // blank while the raw value is kept.
                                if (c1.getString(c1.getColumnIndex("EXPIRE_DATE")).toString().trim().equalsIgnoreCase("01011900")) {
                                    ListColData.add("");//Item Exp Date
                                } else {
                                    ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE")));//Item Exp Date
                                }
                                COLS_DATA.add(ListColData);
                                c1.moveToNext();
                            }

                            if (COLS_DATA.size() > 0) Result = true;
                            else Result = false;
                            gridItems.setAdapter(new CustomGridData(ItemStorageDetails_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));
                            // a single match is returned to the caller right away
                            if (COLS_DATA.size() == 1 && storeValue != 1) {
                                Log.d("value", "called");
                                Intent intent = getIntent();
                                intent.putExtra("ItmCode", COLS_DATA.get(0).get(c_item_no));
                                intent.putExtra("ItemName", COLS_DATA.get(0).get(c_item_name));
                                intent.putExtra("AVL_QTY", COLS_DATA.get(0).get(c_avl_quantity));
                                intent.putExtra("BatchNo", COLS_DATA.get(0).get(c_Item_batch_no));
                                intent.putExtra("Expdate", COLS_DATA.get(0).get(c_Item_Exp_date));
                                intent.putExtra("W_Code", COLS_DATA.get(0).get(c_Item_W_code));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                } else {
                    Result = false;
                    // With no match, an adapter over the cleared list is bound so the grid shows
                    // no rows.
                    gridItems.setAdapter(new CustomGridData(ItemStorageDetails_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));
                }
            } catch (Exception f) {
                Toast.makeText(ItemStorageDetails_Activity.this, "Error in readt storage data \n" + SqlTxt, Toast.LENGTH_SHORT).show();
            } finally {
                if (c1 != null) c1.close();
            }
            return Result;
        }

}
