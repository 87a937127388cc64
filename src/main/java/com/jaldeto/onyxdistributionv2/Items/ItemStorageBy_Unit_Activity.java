/*
 * Shows per-unit item stock from the local SQLite view V_ITEM_MOVEMENT_WITH_UNIT in two grids: a
 * one-row header grid and a data grid. The column widths come from PARAMETERS flags and the screen
 * width. onCreate reads the flags and picks the language, which sets the layout direction and
 * which name column is queried. It then sizes the columns and loads every row through
 * FindItem(""). The menu's SearchView reruns FindItem with the typed text, clearing the shared
 * COLS_DATA list first, and tapping a row opens an image named after the row's item code. Both
 * grids share headerCellsWidth and headerColsIndex, so prepareGridColumns must run before any
 * FindItem call.
 */
package com.jaldeto.onyxdistributionv2.Items;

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

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemStorageBy_Unit_Activity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    AlertDialogManager alert;
    EditText edItemFind;
    Boolean ItemIsFound = false;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    GridView gridItems_Header;
    GridView gridItems;
    int[] headerCellsWidth;
    int[] headerColsIndex;
    ArrayList<List<String>> HEADER_COLS;
    /**
     * Rows of eight strings in c_item_no..c_Item_W_code order. FindItem only appends to it, so
     * each caller clears it before a new search or the old rows stay.
     */
    ArrayList<List<String>> COLS_DATA;
    List<String> ListColName;
    CustomGridData gridData;
    List<String> ListColData;
    String Dist_Type = "0";
    /**
     * Sizes both width arrays and must equal the eight header names and the highest c_ index plus
     * one.
     */
    int grid_Columns_Count = 8;

    GlobalVar OnyxDistPref;
    /**
     * The c_ values are positions both in each row list and in headerCellsWidth/headerColsIndex.
     * Position 5 holds the raw expiry value and position 6 its display copy.
     */
    int c_item_no = 0;
    int c_item_name = 1;
    int c_item_Unit = 2;
    int c_avl_quantity = 3;
    int c_Item_batch_no = 4;
    int c_Item_Exp_date = 5;
    int c_Item_Exp_date_1 = 6;
    int c_Item_W_code = 7;
    /**
     * Running total built by prepareGridColumnsWidth; used as the column width of both grids.
     */
    int GridColumnWidth = 0;
    /**
     * Defaults only; prepareGridColumns replaces both with 5% of the screen height.
     */
    int Col_HightHeader = 80;
    int Col_HightData = 80;
    String titel = "";
    int Use_Expire_Date = 0;
    int Use_Batch_No = 0;
    int use_dts_without_inv = 0;
    int storeValue;
    String LngReturned = "";
    /**
     * 0 for Arabic and 1 otherwise. It picks I_NAME or I_E_NAME in FindItem and is passed to
     * setFont.
     */
    int LangFlag = 0;
    /**
     * These three flags are read from PARAMETERS in onCreate, where 1 turns the behaviour on.
     */
    private int Shw_qty_in_all_wrhs = 0;
    private int Shw_sls_ordr_qty_clmn = 0;
    private int Shw_itm_avlqty_only = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_layout);
        Locale.setDefault(Locale.US);        alert = new AlertDialogManager();
        OnyxDistPref = new GlobalVar(this);
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;
        // Each call reads a single integer column from PARAMETERS. They run before
        // prepareGridColumns and FindItem, which depend on them.
        use_dts_without_inv = SQLiteTools.GetValueIntFromSQLight("SELECT use_dts_without_inv FROM PARAMETERS");
        Shw_qty_in_all_wrhs = SQLiteTools.GetValueIntFromSQLight("SELECT Shw_qty_in_all_wrhs FROM PARAMETERS");
        Shw_sls_ordr_qty_clmn = SQLiteTools.GetValueIntFromSQLight("SELECT Shw_sls_ordr_qty_clmn FROM PARAMETERS");
        Shw_itm_avlqty_only = SQLiteTools.GetValueIntFromSQLight("SELECT Shw_itm_avlqty_only FROM PARAMETERS");
            // The default was just set to Locale.US, so l is "en" here when passed to
            // GetCurrentLng.
            String l = Locale.getDefault().getLanguage();
            if (!l.equals("ar") && !l.equals("en")) {
                l = "en";
            }
            LngReturned=OnyxDistPref.GetCurrentLng(l);

            LinearLayout l1 = (LinearLayout) findViewById(R.id.gridTemplate);

            if (LngReturned.equals("ar")) {
                LangFlag=0;
                // setLayoutDirection exists from API 17, hence the check for versions above
                // JELLY_BEAN.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    l1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);//API_Levels 17
                }
            }
            else {
                LangFlag=1;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    l1.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }

        getSupportActionBar().setTitle(this.getString(R.string.mnu_store_by_unit));
        gridItems_Header = (GridView) findViewById(R.id.gridItems_Header);
        gridItems = (GridView) findViewById(R.id.gridItems);
        // Allocated here because prepareGridColumns writes into them by c_ index.
        headerCellsWidth = new int[grid_Columns_Count];
        headerColsIndex = new int[grid_Columns_Count];
        prepareGridColumns();
        gridItems.setOnItemClickListener(this);

        // An empty filter adds no search clause, so every row is listed, or only rows with stock
        // when the available-only flag applies.
        FindItem("");
        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup vg = (ViewGroup)findViewById(R.id.ItemFindContier);
        OnyxDistPref.setFont(vg, font, LangFlag);
    }

    /**
     * Replaces the locale in the current resources configuration. Only resources loaded after
     * updateConfiguration use it.
     */
    public void setLocale(String el) {


        Resources res = getResources();
        // Change  locale
        Locale loc = new Locale(el) ;


        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = loc;
        res.updateConfiguration(conf, dm);

    }

    private void prepareGridColumns() {
        // Reset because prepareGridColumnsWidth adds to it instead of assigning.
        GridColumnWidth = 0;
        // Loads Use_Expire_Date and Use_Batch_No, which choose the branch below.
        getParameters();

        ListColName = new ArrayList<String>();
        ListColName.add(this.getString(R.string.C_Item_No));
        ListColName.add(this.getString(R.string.C_Item_Name));
        ListColName.add(this.getString(R.string.C_Item_unit));
        ListColName.add(this.getString(R.string.C_Item_Quantity));

        ListColName.add(this.getString(R.string.C_Item_Batch));
        ListColName.add(this.getString(R.string.C_Item_Exp_Date));
        // The expiry header appears twice to match the two expiry positions. Position 5 gets width
        // 0 in every branch, so only the display copy shows.
        ListColName.add(this.getString(R.string.C_Item_Exp_Date));
        ListColName.add(this.getString(R.string.mnu_store));
        COLS_DATA = new ArrayList<List<String>>();
        HEADER_COLS = new ArrayList<List<String>>();
        HEADER_COLS.add(ListColName);

        Display d = getWindowManager().getDefaultDisplay();
        //Dimension
        int w = d.getWidth();
        int h = d.getHeight();
        // The quantity column takes 20% of the width, or is hidden (width 0) when
        // use_dts_without_inv is 1.
        int qty_cls=20;
        if(use_dts_without_inv == 1)
            qty_cls=0;
        int w_code_cls=15;

        // The warehouse code column, 15% wide, is hidden unless Shw_qty_in_all_wrhs is nonzero.
        if(Shw_qty_in_all_wrhs==0)
            w_code_cls=0;
        // Integer arithmetic truncates: with w = 1080 both flags on, widths are 216, 270, 216,
        // 216, 162, 0, 216 and 162 for the warehouse code. That sums to 1458, wider than the
        // screen. Flag values other than 0 or 1 match no branch, leaving the first seven widths at
        // 0.
        if (Use_Expire_Date == 1 && Use_Batch_No == 1) {
            prepareGridColumnsWidth(c_item_no, ((w * 20) / 100));
            prepareGridColumnsWidth(c_item_name, ((w * 25) / 100));
            prepareGridColumnsWidth(c_item_Unit, ((w * 20) / 100));
            prepareGridColumnsWidth(c_avl_quantity, ( w * qty_cls) / 100);
            prepareGridColumnsWidth(c_Item_batch_no, ((w * 15) / 100));
            prepareGridColumnsWidth(c_Item_Exp_date, ((w * 0) / 100));
            prepareGridColumnsWidth(c_Item_Exp_date_1, ((w * 20) / 100));

        } else if (Use_Expire_Date == 1 && Use_Batch_No == 0) {
            prepareGridColumnsWidth(c_item_no, ((w * 20) / 100));
            prepareGridColumnsWidth(c_item_name, ((w * 40) / 100));
            prepareGridColumnsWidth(c_item_Unit, ((w * 20) / 100));
            prepareGridColumnsWidth(c_avl_quantity, ( w * qty_cls) / 100);
            prepareGridColumnsWidth(c_Item_batch_no, 0);
            prepareGridColumnsWidth(c_Item_Exp_date, ((w * 0) / 100));
            prepareGridColumnsWidth(c_Item_Exp_date_1, ((w * 20) / 100));

        } else if (Use_Expire_Date == 0 && Use_Batch_No == 1) {
            prepareGridColumnsWidth(c_item_no, ((w * 20) / 100));
            prepareGridColumnsWidth(c_item_name, ((w * 40) / 100));
            prepareGridColumnsWidth(c_item_Unit, ((w * 20) / 100));
            prepareGridColumnsWidth(c_avl_quantity, ( w * qty_cls) / 100);
            prepareGridColumnsWidth(c_Item_batch_no, ((w * 20) / 100));
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, 0);
        } else if (Use_Expire_Date == 0 && Use_Batch_No == 0) {
            prepareGridColumnsWidth(c_item_no, ((w * 30) / 100));
            prepareGridColumnsWidth(c_item_name, ((w * 40) / 100));
            prepareGridColumnsWidth(c_item_Unit, ((w * 20) / 100));
            prepareGridColumnsWidth(c_avl_quantity, ( w * qty_cls) / 100);
            prepareGridColumnsWidth(c_Item_batch_no, 0);
            prepareGridColumnsWidth(c_Item_Exp_date, 0);
            prepareGridColumnsWidth(c_Item_Exp_date_1, 0);
        }

        prepareGridColumnsWidth(c_Item_W_code, ((w * w_code_cls) / 100));
        // For example, h = 1920 gives 96-pixel rows.
        Col_HightHeader = (h * 5) / 100;
        Col_HightData = (h * 5) / 100;
        Col_HightHeader = (h * 5) / 100;
        Col_HightData = (h * 5) / 100;
        // Both grids get the same summed width so the header cells line up above the data cells.
        gridItems_Header.setColumnWidth(GridColumnWidth);
        gridItems_Header.setAdapter(new CustomGridHeader(this, HEADER_COLS, headerCellsWidth, headerColsIndex, Col_HightHeader));
        gridItems_Header.setColumnWidth(GridColumnWidth);
        gridItems.setColumnWidth(GridColumnWidth);
    }

    /**
     * Stores the width and its own index at the same position and adds the width to the total.
     * Calling it twice for one index would count that width twice.
     */
    private void prepareGridColumnsWidth(int index, int Width) {
        headerCellsWidth[index] = Width;
        headerColsIndex[index] = index;
        GridColumnWidth += Width;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_itemstoragedetails, menu);
        MenuItem item = menu.findItem(R.id.mn_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Closing the search clears the list and reloads every row.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                COLS_DATA.clear();
                FindItem("");

                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Lowercasing does not affect matching, since FindItem uppercases the text.
                s = s.toLowerCase();
                if (s.length() > 0) {
                    if (COLS_DATA.size() > 0) {
                        COLS_DATA.clear();
                    }
                    // FindItem sets an adapter only when the cursor has rows, so on no match a
                    // fresh adapter over the now-empty list is set here to blank the grid.
                    if (FindItem(s) == false) {
                        gridItems.setAdapter(new CustomGridData(ItemStorageBy_Unit_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));
                        Toast.makeText(ItemStorageBy_Unit_Activity.this, getString(R.string.msg_nodata), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Empty text only shows a hint; the rows from the previous search remain.
                    Toast.makeText(ItemStorageBy_Unit_Activity.this, getString(R.string.tv_ItemFind), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported handled; only the home button acts, by closing the screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

        }

        return true;
    }

    public void ShowMsg(String s, boolean b) {
        // titel is empty, so the dialog has no title; b is passed unchanged to AlertDialogManager.
        alert.showAlertDialog(this, titel, s, this.getString(R.string.btn_Ok), b);
    }


    /**
     * Builds a LIKE query on item code or name, appends each result row to COLS_DATA and shows
     * them in the data grid. Returns false when SQLiteTools.isFound rejects the query, the cursor
     * is null or empty, or an exception occurs.
     */
    private boolean FindItem(String Find) {
        boolean bfound = true;

        String columnName = "";
        String s = "";
        // Uppercasing the text and comparing against upper() columns makes the match
        // case-insensitive. The quote doubling turns ab'c into AB''C.
        s = Find.toString().trim().toUpperCase();
        // escape quotes so the search text stays a string literal
        s = s.replace("'", "''");

        if (this.LangFlag == 0) {
            columnName = "I_NAME";
        } else if (this.LangFlag == 1) {
            columnName = "I_E_NAME";
        }
        String qry = "select I_CODE," + columnName + ",ITM_UNT,AVL_QTY,BATCH_NO,EXPIRE_DATE,W_CODE " +
                "From V_ITEM_MOVEMENT_WITH_UNIT ";
        if (s.length() > 0) {
            // For "AB" with Arabic names this adds where (upper(I_CODE) like '%AB%' or
            // upper(I_NAME) like '%AB%').
            qry += "\n" + " where " + " " + "(upper(I_CODE)" + " like " + "'%" + s + "%'" + " or " + "upper(" + columnName + ")" + " like " + "'%" + s + "%')";
        }
        // With no search text there is no WHERE yet, so this clause supplies it; otherwise it
        // extends the existing condition with AND.
        if ((Shw_itm_avlqty_only == 1) && (use_dts_without_inv == 0)) {
            if (s.length() > 0) {
                qry += "AND AVL_QTY>0 ";
            } else {
                qry += "WHERE AVL_QTY>0 ";
            }
        }
        qry += " ORDER BY I_CODE";

        Cursor C = null;
        try {
            if (SQLiteTools.isFound(qry)) {
                C = DbSQLite_Mang.rawQuery(qry, null);
                if (C != null) {
                    if (C.moveToFirst()) {
                        C.moveToFirst();
                        while (!C.isAfterLast()) {
                            ListColData = new ArrayList<String>();

                            ListColData.add(C.getString(C.getColumnIndex("I_CODE")));
                            ListColData.add(C.getString(C.getColumnIndex(columnName)));
                            ListColData.add(C.getString(C.getColumnIndex("ITM_UNT")));
                            ListColData.add(C.getString(C.getColumnIndex("AVL_QTY")));
                            ListColData.add(C.getString(C.getColumnIndex("BATCH_NO")));
                            // raw expiry date, then a display copy with the 01011900 placeholder blanked
                            ListColData.add(C.getString(C.getColumnIndex("EXPIRE_DATE")));
                            if (C.getString(C.getColumnIndex("EXPIRE_DATE")).toString().trim().equalsIgnoreCase("01011900"))
                                ListColData.add("");
                            else
                                ListColData.add(C.getString(C.getColumnIndex("EXPIRE_DATE")));
                            ListColData.add(C.getString(C.getColumnIndex("W_CODE")));

                            // Every row gets a new list, so COLS_DATA never shares a row object
                            // between entries.
                            COLS_DATA.add(ListColData);
                            C.moveToNext();
                        }
                        // The size check counts whatever COLS_DATA held before the call, not just
                        // this query's rows.
                        if (COLS_DATA.size() <= 0) {
                            bfound = false;
                        }
                        try {
                            gridItems.setAdapter(new CustomGridData(this, COLS_DATA, headerCellsWidth, headerColsIndex, Col_HightData));

                        } catch (Exception exx) {
                            // An adapter failure only shows a toast, and bfound stays true.
                            Toast.makeText(this, "Error in readt storage data \n" + qry, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        bfound = false;
                    }
                } else {
                    bfound = false;
                }
            } else {
                bfound = false;
            }
        } catch (Exception ex) {
            bfound = false;
            Toast.makeText(this, "Error in readt storage data \n" + qry, Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (C != null) {
                C.close();
            }
        }
        return bfound;
    }

    /**
     * Parses and formats with the same yyyy-MM-dd pattern. Because SimpleDateFormat parsing is
     * lenient by default, single-digit months or days gain leading zeros and out-of-range parts
     * roll over.
     */
    public String GetDateFormat(String d) {


        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = curFormater.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
        return postFormater.format(dateObj);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The focus is captured before dispatch because handling the touch can move it.
        View view = this.getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch point into the focused view's parent coordinates, the
            // same space as getLeft/getTop, so it can be tested against the view's bounds.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // The keyboard is hidden only when the finger lifts outside the focused text field.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
        // Position matches the COLS_DATA index because the adapter is built over that list. Entry
        // 0 is the item code.
        String ItemNo = COLS_DATA.get(position).get(0);
        ShowItemImage(ItemNo);
    }

    private void ShowItemImage(String ItemNo) {
        // Looks for <item code>.jpg under OnyxDistributionv3/ItemPic on external storage. Nothing
        // is shown when the file is missing.
        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + "/OnyxDistributionv3/ItemPic/" + ItemNo + ".jpg");
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            LayoutInflater factory = LayoutInflater.from(this);
            final View v = factory.inflate(R.layout.dialog_item_image, null);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(v);
            final ImageView ivItemImage = (ImageView) v.findViewById(R.id.ivItemIamge);
            final ImageView ivClose = (ImageView) v.findViewById(R.id.close);
            ivItemImage.setImageBitmap(myBitmap);
            // The dialog cannot be dismissed by back or an outside touch; the close icon below is
            // its only exit.
            alertDialog.setCancelable(false);

            final AlertDialog dialog = alertDialog.create();


            ivClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    dialog.cancel();
                }
            });
            dialog.show();

        }
    }

    public void getParameters() {

        try {
            // Only the first row of PARAMETERS is used. With no rows, or on an error, both flags
            // keep their current values, which start at 0.
            Cursor cur = SQLiteTools.getDetails("Select Use_Expire_Date,Use_Batch_No from PARAMETERS");

            if (cur != null) {
                if (cur.moveToFirst()) {
                    Use_Expire_Date = cur.getInt(0);
                    Use_Batch_No = cur.getInt(1);
                }
                cur.close();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error in methode getParameters\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
