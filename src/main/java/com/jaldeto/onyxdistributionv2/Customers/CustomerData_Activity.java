/*
 * Shows customer codes and names from the local SQLite database in a two-column grid, with a
 * separate header grid. A search box in the action bar re-runs the query on every keystroke, and a
 * long press opens a bottom-sheet menu for that customer. onCreate must call initialization before
 * doActions and prepareGridToColumnHeader, and must size the header arrays before
 * prepareGridColumnsWidth fills them. Type from the intent extras chooses the source table.
 * getCustomerDetails appends rows to the shared columnData list, which both the grid adapter and
 * the long-press handler index by row position.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.jaldeto.gen.Constants;
import com.jaldeto.gen.CustomerBottomsheetMenu;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.model.Customer;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomerData_Activity extends AppCompatActivity {
    GlobalVar onyxDistPref;
    String lngReturned;
    int lngFlag;
    ViewGroup root;
    Typeface mFont;
    SQLiteDatabase DbSQLite_Mang;
    SQLiteTools DbSQLite;
    GridView grid_bill_header, grid_bill;
    CustomGridData gridData;
    /**
     * cust_no and cust_name are column positions inside each row list and inside the header
     * arrays. The height fields are overwritten with 4 percent of the screen height, and
     * gridColumnWidth accumulates the sum of all cell widths.
     */
    int cust_no = 0,cust_name = 1, col_HeightHeader = 80, col_HeightData = 80, gridColumnWidth = 0;
    List<String> ListColData, listTempColData = new ArrayList<>();
    /**
     * Holds one list per grid row, with element 0 the customer code and element 1 the name; a grid
     * position equals the index here.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();
    ArrayList<String> columnNames = new ArrayList<>();
    ArrayList<List<String>> columnHeader = new ArrayList<>();

    private int[] headerColumnsIndex, headerCellsWidth;
    /**
     * gridColumnsCount sizes the header arrays and must be larger than both cust_no and cust_name.
     */
    int gridColumnsCount = 2, rowId = 0;

    EditText ed_Item_CustNm_CustNo;
    SearchView sv_item_CustNm_CustNo;

    CustomerBottomsheetMenu bmSheet2lvl;
    /**
     * A value of 1 reads CUSTOMERS and 2 reads V_CUSTOMERS_IN_PLAN; any other value leaves
     * Table_Customer_Name empty.
     */
    int Type = 1;
    String Plan_Date = "", Table_Customer_Name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_data);
        Locale.setDefault(Locale.US);
        // The line above set the default to US, so defLng reads en here before the fallback check.
        String defLng = Locale.getDefault().getLanguage();
        if (!defLng.equals("ar") && !defLng.equals("en"))
            defLng = "en";

        onyxDistPref = new GlobalVar(this);
        lngReturned = onyxDistPref.GetCurrentLng(defLng);

        getSupportActionBar().setTitle(getString(R.string.C_CustomerData));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root = (ViewGroup) findViewById(R.id.customerDataId);
        onyxDistPref.setFont(root, mFont, lngFlag);

        // lngFlag 0 means Arabic, so queries read C_A_NAME; 1 selects C_E_NAME.
        if (lngReturned.equals("ar")) {
            lngFlag = 0;
        } else {
            lngFlag = 1;
        }

        if (lngReturned.equals("ar")) {
        lngFlag = 0;
        } else {
        lngFlag = 1;
        }

        DbSQLite = new SQLiteTools(this);
        // DbSQLite_Mang is taken from the static SQLiteTools.database after the constructor runs,
        // and getCustomerDetails issues its raw query through it.
        DbSQLite_Mang = SQLiteTools.database;

        initialization();

        // The arrays are sized after initialization has found the grids and before
        // prepareGridToColumnHeader writes into them.
        headerColumnsIndex = new int[gridColumnsCount];
        headerCellsWidth = new int[gridColumnsCount];
        doActions();
        prepareGridToColumnHeader();

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getInt returns 0 when the extra is absent, and 0 matches neither branch below.
            Type = mBundle.getInt("Type");
        }

        if (Type == 1) {
            Table_Customer_Name = "CUSTOMERS";
            getSupportActionBar().setTitle(getString(R.string.C_CustomerData));
        } else if (Type == 2) {
            Table_Customer_Name = "V_CUSTOMERS_IN_PLAN";
            getSupportActionBar().setTitle(getString(R.string.mnu_customerDataInPlan));
        }

        // An empty search string loads every row of the chosen table.
        getCustomerDetails("");

        // Plan_Date is read after the first load; the long-press handler passes it into each
        // Customer it builds.
        Plan_Date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
    }

    /**
     * Registers the long-press handler. Its position indexes columnData, which getCustomerDetails
     * rebuilds on each search, so positions match the rows currently shown.
     */
    private void doActions() {
        grid_bill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean rtn = false;

                String CustNo = columnData.get(position).get(cust_no).toString();
                // If getCustomerPlan returns any rows, the customer's main menu opens; otherwise
                // the out-of-plan dialog opens. Both branches load the same full record.
                Cursor cr = SQLiteTools.getCustomerPlan(CustNo);
                boolean inPlan = cr.getCount() > 0;
                cr.close();
                bmSheet2lvl = new CustomerBottomsheetMenu(CustomerData_Activity.this, Constants.loginType);

                if (inPlan) {
                    // The name column follows the language: ar reads C_A_NAME, and anything else
                    // reads C_E_NAME.
                    String q = "", langu = lngReturned.equals("ar") ? "C_A_NAME" : "C_E_NAME";

                    // Single quotes in the code are doubled to keep the SQL literal intact; for
                    // example, O'B becomes O''B.
                    q = "SELECT * FROM " + Table_Customer_Name + " WHERE C_CODE = '" + CustNo.replace("'", "''") + "'";

                    Cursor customerDetails = SQLiteTools.getDetails(q);
                    if (null != customerDetails) {
                        while (customerDetails.moveToNext()) {
                            Customer mCustomer = new Customer(
                                    customerDetails.getString(customerDetails.getColumnIndex("C_CODE")),
                                    customerDetails.getString(customerDetails.getColumnIndex(langu)),
                                    customerDetails.getDouble(customerDetails.getColumnIndex("LATITUDE")),
                                    customerDetails.getDouble(customerDetails.getColumnIndex("LONGITUDE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("GPS_COLOR")),
                                    Plan_Date,
                                    customerDetails.getString(customerDetails.getColumnIndex("C_ADDRESS")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_MOBILE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_PHONE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_PERSON")),
                                    customerDetails.getInt(customerDetails.getColumnIndex("VST_OPN_TYP")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_BARCODE")));

                            // A dialog is opened once for each row the query returns.
                            bmSheet2lvl.openMainDialog(mCustomer, true);
                        }
                        customerDetails.close();
                    }
                }
                else {
                    String q = "", langu = lngReturned.equals("ar") ? "C_A_NAME" : "C_E_NAME";

                    q = "SELECT * FROM " + Table_Customer_Name + " WHERE C_CODE = '" + CustNo.replace("'", "''") + "'";

                    Cursor customerDetails = SQLiteTools.getDetails(q);
                    if (null != customerDetails) {
                        while (customerDetails.moveToNext()) {
                            Customer mCustomer = new Customer(
                                    customerDetails.getString(customerDetails.getColumnIndex("C_CODE")),
                                    customerDetails.getString(customerDetails.getColumnIndex(langu)),
                                    customerDetails.getDouble(customerDetails.getColumnIndex("LATITUDE")),
                                    customerDetails.getDouble(customerDetails.getColumnIndex("LONGITUDE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("GPS_COLOR")),
                                    Plan_Date,
                                    customerDetails.getString(customerDetails.getColumnIndex("C_ADDRESS")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_MOBILE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_PHONE")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_PERSON")),
                                    customerDetails.getInt(customerDetails.getColumnIndex("VST_OPN_TYP")),
                                    customerDetails.getString(customerDetails.getColumnIndex("C_BARCODE")));

                            bmSheet2lvl.openOutOfPlanDialog(mCustomer);
                        }
                        customerDetails.close();
                    }

                }

                // rtn stays false, so the long press is reported as not consumed.
                return rtn;
            }
        });
    }

    /**
     * Replaces the locale on this activity's resource configuration in place and reapplies it with
     * the current display metrics.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    private void prepareGridToColumnHeader() {
        columnNames.add(getResources().getString(R.string.C_CustNo));
        columnNames.add(getResources().getString(R.string.C_CustName));

        columnHeader.add(columnNames);

        // getWidth and getHeight give the size in pixels, and the sizes below are integer
        // percentages of it. On a 1080 by 1920 screen, the code column is 432, the name column
        // 648, gridColumnWidth 1080, and each row height 76.
        Display display = getWindowManager().getDefaultDisplay();    //to get the dimension
        int swidth = display.getWidth();
        int sheight = display.getHeight();

        col_HeightHeader = (sheight * 4) / 100;
        col_HeightData = (sheight * 4) / 100;

        prepareGridColumnsWidth(cust_no, (swidth * 40) / 100);
        prepareGridColumnsWidth(cust_name, (swidth * 60) / 100);

        col_HeightHeader = (sheight * 4) / 100;
        col_HeightData = (sheight * 4) / 100;

        // Both grids get the same total width so that header cells line up with data cells.
        grid_bill.setColumnWidth(gridColumnWidth);
        grid_bill_header.setColumnWidth(gridColumnWidth);

        grid_bill_header.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerColumnsIndex, col_HeightHeader));
    }

    /**
     * Records the cell width at its index and adds it to the running total; calling it twice for
     * one index would count that width twice.
     */
    private void prepareGridColumnsWidth(final int cellIndex, final int cellWidth) {
        headerColumnsIndex[cellIndex] = cellIndex;
        headerCellsWidth[cellIndex] = cellWidth;

        gridColumnWidth += cellWidth;
    }

    /**
     * Must run before doActions and prepareGridToColumnHeader, which use both grids.
     */
    private void initialization() {
        grid_bill_header = (GridView) findViewById(R.id.gridbill_customer_data_header);
        grid_bill = (GridView) findViewById(R.id.gridbill_customer_data);
    }

    private void getCustomerDetails(String SearchCondition) {
        // The search text is trimmed, uppercased and has its single quotes doubled; for example, "
        // ab'c " becomes AB''C.
        String SearchValue = SearchCondition.toString().trim().toUpperCase().replace("'", "''");
        String langu = lngFlag == 0 ? "C_A_NAME" : "C_E_NAME";

        // Column 0 is C_CODE and column 1 is the language-selected name, matching cust_no and
        // cust_name.
        String query = "Select C_CODE," +  langu + " from " + Table_Customer_Name ;
        if (SearchValue.length() > 0) {
            // The match is a case-insensitive substring test on either code or name, because both
            // sides are uppercased.
            query += "\n where  upper(C_CODE) like '%" + SearchValue + "%' or upper(" + langu + ") like '%" + SearchValue + "%'";
        }

        try {
            // isFound is checked first. When it reports no rows, the list is cleared, an empty
            // adapter is installed and a no-data toast is shown.
            if (SQLiteTools.isFound(query)) {
                Cursor c = DbSQLite_Mang.rawQuery(query, null);
                // moveToFirst returns false for an empty cursor, so the loop is skipped.
                if (null != c && c.moveToFirst()) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        ListColData = new ArrayList<String>();
                        int i = 0;

                        // i++ reads column 0, then column 1.
                        ListColData.add(c.getString(i++));
                        ListColData.add(c.getString(i++));

                        // Rows are appended, not replaced, so callers clear columnData before a
                        // new search, as onQueryTextChange does.
                        columnData.add(ListColData);
                        c.moveToNext();
                    }
                }
                if (null != c) c.close();

                // When rows are present, a fresh adapter replaces the old one; if the list stayed
                // empty, the previous adapter is left in place.
                if (columnData.size() > 0) {
                    gridData = new CustomGridData(this, columnData, headerCellsWidth, headerColumnsIndex, col_HeightData);
                    grid_bill.setAdapter(gridData);
                }
            } else {
                columnData.clear();
                gridData = new CustomGridData(this, columnData, headerCellsWidth, headerColumnsIndex, col_HeightData);
                grid_bill.setAdapter(gridData);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_nodata), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any exception from the query or the adapter setup is shown as a short toast with its
            // message instead of being propagated.
            Toast.makeText(CustomerData_Activity.this, getResources().getString(R.string.msg_err_cst_dtls) + "\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.sv_Item_CustNm_CustNo);
        sv_item_CustNm_CustNo = (SearchView) MenuItemCompat.getActionView(searchItem);

        sv_item_CustNm_CustNo.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change clears the list and re-queries, so the grid tracks each
                // keystroke; onQueryTextSubmit returns false and leaves submit handling to the
                // SearchView.
                if (columnData.size() > 0)
                    columnData.clear();

                getCustomerDetails(newText);

                return true;
            }
        });

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow enabled in onCreate behaves like back, and every item is reported as
        // handled by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
