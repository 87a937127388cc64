/*
 * Lists saved GPS points from SCAN_CUST_GPS in a four-column grid (name, longitude, latitude, scan
 * date) under a separate header grid, filtered from a search view in the action bar. onCreate sets
 * the layout direction from the saved language, and prepareGridColumns sizes the columns as shares
 * of the screen width. No rows are loaded until the user types. Each text change empties
 * COLS_DATA, and FindItem queries points whose POINT_DESC contains the text, whatever the rep,
 * then refills the list and rebinds the data grid. Both grids share headerCellsWidth and
 * headerColsIndex so header and data cells line up.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class Scan_cust_gps_rep_Activity extends AppCompatActivity{

    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    AlertDialogManager alert;
    GlobalVar OnyxDistPref;
    EditText edItemFind;
    Boolean ItemIsFound=false;
    TextView tvItemFind;

    List<String> ListColName,ListColData;
    GridView gridItems_Header,gridItems;

    ArrayList<List<String>> HEADER_COLS,COLS_DATA;
    int[] headerCellsWidth;
    int[] headerColsIndex;
    int grid_Columns_Count=4;
    /**
     * These indexes fix the column order. It must match the order of the headings added in
     * prepareGridColumns and of the columns selected in FindItem.
     */
    int c_Point_name=0,c_Point_gps_long=1,c_Point_gps_lat=2,c_Point_date=3;

    int GridColumnWidth=0;
    /**
     * These defaults are replaced by 5% of the screen height in prepareGridColumns.
     */
    int Col_HightHeader=80,Col_HightData=80;

    CustomGridData gridData;

    String titel="";
    String LngReturned="";

    int LangFlag=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_layout);
        Locale.setDefault(Locale.US);


        alert           = new AlertDialogManager();
        OnyxDistPref =new GlobalVar(this);
        DbSQLite           = new SQLiteTools(this);
        DbSQLite_Mang =DbSQLite.database;

        String DefultLng = Locale.getDefault().getLanguage();
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) DefultLng = "en";
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        LinearLayout gridTemplate;
        gridTemplate = (LinearLayout) findViewById(R.id.gridTemplate);

        // Arabic gets a right-to-left grid. setLayoutDirection exists only from API 17, hence the
        // check for versions above JELLY_BEAN.
        if(LngReturned.equals("ar")) {
            LangFlag=0;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) gridTemplate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else {
            LangFlag=1;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) gridTemplate.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        getSupportActionBar().setTitle(getString(R.string.Scr_Scan_cust_gps));
        titel=getString(R.string.Scr_Scan_cust_gps);

        gridItems_Header = (GridView) findViewById(R.id.gridItems_Header);
        gridItems = (GridView) findViewById(R.id.gridItems);

        // Both arrays must exist before prepareGridColumns, because prepareGridColumnsWidth writes
        // into them.
        headerCellsWidth = new int[grid_Columns_Count];
        headerColsIndex =new int[grid_Columns_Count];
        prepareGridColumns();
        //Get Custom font
        final Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup view=(ViewGroup) findViewById(R.id.ItemFindContier);
        OnyxDistPref.setFont(view,font,LangFlag);
    }
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
    private void prepareGridColumns() {
        // Reset because prepareGridColumnsWidth adds to this total on every call.
        GridColumnWidth=0;
        //Prepare Grid Header
        ListColName=new ArrayList<String>();
        ListColName.add(getString(R.string.textView_Point_name));
        ListColName.add(getString(R.string.textView_longitude));
        ListColName.add(getString(R.string.textView_latitude));
        ListColName.add(getString(R.string.imp_pln_date));

        // Starts empty; only FindItem appends rows, and the search listener clears them.
        COLS_DATA=new ArrayList<List<String>>();
        HEADER_COLS =new ArrayList<List<String>>();
        HEADER_COLS.add(ListColName);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The shares add up to 100%, but integer division can lose pixels. On a 1080-wide screen
        // the widths are 313, 259, 259 and 248, for a total of 1079.
        prepareGridColumnsWidth(c_Point_name,(width*29)/100);
        prepareGridColumnsWidth(c_Point_gps_long,(width*24)/100);
        prepareGridColumnsWidth(c_Point_gps_lat,(width*24)/100);
        prepareGridColumnsWidth(c_Point_date,(width*23)/100);

        // For example, a height of 1920 gives 96-pixel header and data rows.
        Col_HightHeader=(height*5)/100;
        Col_HightData=(height*5)/100;

        gridItems_Header.setColumnWidth(GridColumnWidth);
        gridItems_Header.setAdapter(new CustomGridHeader(this, HEADER_COLS, headerCellsWidth, headerColsIndex,Col_HightHeader));

        //Prepare Grid Data
        gridItems_Header.setColumnWidth(GridColumnWidth);
        gridItems.setColumnWidth(GridColumnWidth);
    }

    /**
     * Records a column's width and its own index, and adds the width to the total used as the
     * grids' column width.
     */
    private void prepareGridColumnsWidth(int col, int Width) {
        headerCellsWidth[col]=Width;
        headerColsIndex[col]=col;
        GridColumnWidth=GridColumnWidth+Width;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_itemstoragedetails, menu);
        MenuItem item = menu.findItem(R.id.mn_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The lowercasing does not affect matching, because FindItem uppercases the text
                // again.
                newText=newText.toLowerCase();
                if (newText.length() > 0) {

                    // Clearing first is needed because FindItem appends to COLS_DATA. Rebinding an
                    // empty adapter removes the old rows from view even when nothing matches.
                    if(COLS_DATA.size()>0) {
                        COLS_DATA.clear();
                        gridItems.setAdapter(new CustomGridData(Scan_cust_gps_rep_Activity.this, COLS_DATA, headerCellsWidth, headerColsIndex,Col_HightData));
                    }
                    // On no match the grid stays empty from the clear above, and a toast is shown.
                    if (!FindItem(newText)) Toast.makeText(Scan_cust_gps_rep_Activity.this, getString(R.string.msg_nodata), Toast.LENGTH_SHORT).show();
                } else {
                    // When the text is emptied, the previous results are not cleared and stay on
                    // screen.
                    Toast.makeText(Scan_cust_gps_rep_Activity.this, getString(R.string.tv_ItemFind), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id=item.getItemId();
        // Home only finishes this screen; every item reports as handled.
        if (id==android.R.id.home) finish();

        return true;
    }
    public void ShowMsg(String Message, final boolean backIsPressed) {
        alert.showAlertDialog(this, titel, Message,getString(R.string.btn_Ok),backIsPressed);
    }

    /**
     * Returns true only when rows were added and bound. The text is trimmed and uppercased and
     * matched against upper(POINT_DESC) as a substring: "north" becomes "NORTH" and matches "North
     * Gate". Empty text leaves the unfiltered query.
     */
    private boolean FindItem(String condetion) {
        Boolean ItemIsFound=false;

        condetion=condetion.toString().trim().toUpperCase();


        String QueryTxt="select POINT_DESC,POINT_GPS_LONG,POINT_GPS_LAT,POINT_SCAN_DATE from SCAN_CUST_GPS ";

        // Quotes are doubled so the search text stays inside the SQL string literal
        if(condetion.length()>0) QueryTxt="select POINT_DESC,POINT_GPS_LONG,POINT_GPS_LAT,POINT_SCAN_DATE from SCAN_CUST_GPS \n" +
                " where  upper(POINT_DESC) like '%" + condetion.replace("'", "''")+"%'";

        try {

            // The query runs twice, once as an existence check and once to read; an empty result
            // returns before the grid is rebound here, and the caller has already emptied the
            // grid.
            if(DbSQLite.isFound(QueryTxt)) {

                Cursor cursor=DbSQLite_Mang.rawQuery(QueryTxt,null);


                if(cursor==null) {
                    return ItemIsFound;
                }


                // moveToFirst fails only when there are no rows; the cursor is closed before
                // returning false.
                if(!cursor.moveToFirst()) {
                    cursor.close();
                    return ItemIsFound;
                }


                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    ListColData=new ArrayList<String>();
                    ListColData.add(cursor.getString(0));
                    ListColData.add(cursor.getString(1));
                    ListColData.add(cursor.getString(2));
                    ListColData.add(cursor.getString(3));
                    COLS_DATA.add(ListColData);
                    cursor.moveToNext();
                }
                cursor.close();
                // The caller empties COLS_DATA first, so this size is the number of rows just
                // read.
                ItemIsFound = COLS_DATA.size() > 0;

                try {
                    // If binding fails, the toast shows the query, but true is still returned
                    // because the rows were read.
                    gridItems.setAdapter(new CustomGridData(this, COLS_DATA, headerCellsWidth, headerColsIndex,Col_HightData));

                } catch (Exception e) {
                    Toast.makeText(this, "Error in readt scan customer location data \n" +  QueryTxt, Toast.LENGTH_SHORT).show();
                }
            }

            else return ItemIsFound;


        } catch (Exception e) {
            // Any failure in the lookup or read returns false and shows the query text in a toast.
            ItemIsFound=false;
            Toast.makeText(this, "Error in readt scan customer location data \n" +  QueryTxt, Toast.LENGTH_SHORT).show();
        }


        return ItemIsFound;

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Same keyboard handling as the capture screen: focus is read before dispatch and again
        // after it.
        View view = this.getCurrentFocus();
        boolean result = super.dispatchTouchEvent(motionEvent);
        if ( view instanceof EditText) {
            View focusedView = this.getCurrentFocus();
            int scrcoord[] = new int[2];
            focusedView.getLocationOnScreen(scrcoord);
            // Raw screen coordinates are moved into the parent's coordinates by adding the view's
            // left and top and subtracting its position on screen.
            float x = motionEvent.getRawX() + focusedView.getLeft() - scrcoord[0];
            float y = motionEvent.getRawY() + focusedView.getTop() - scrcoord[1];
            // The keyboard is hidden only when a touch is released outside the focused field's
            // bounds.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && (x < focusedView.getLeft() || x >= focusedView.getRight() || y < focusedView.getTop() || y > focusedView.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return result;
    }
}
