/*
 * Looks up a sales document on a web service by its number and by cash or credit type, and shows
 * the document's remaining lines in a scrollable table. Lines already taken by local bills of type
 * 2 that point at the same document serial are reduced by those bills' summed quantities. The
 * table is built by reflection over OnlineRtDoc: each String[] field pairs a value with the column
 * it belongs in. The user checks rows and may edit quantity and free quantity. Save checks the
 * entered values, then posts the chosen rows, document number, serial and type code on EventBus
 * and closes the activity.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.OnlineRtDocsEventBus;
import com.jaldeto.Utils.TableCheckBoxView;
import com.jaldeto.Utils.TableEditText;
import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.OnlineRtDoc;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search runs GetDocBillsData, which fills dataRows in the background and then builds the table.
 * Save reads the table back through CheckQuantities before it posts anything.
 */
public class DocDataFromServerActivity extends BaseActivity {

    Context context;
    EditText edDocSerial;
    Button btnSearch, btnSave;

    /**
     * Set from the radio group and the serial field on each Search click. Later both the
     * background request and the Save event read them, so Save carries the values from the last
     * search, not the field's current text.
     */
    private boolean IsCash;
    private String DocNo, DocSer, BillType;
    RadioGroup radioGroupBillTypes;


    SQLiteTools DbSQLite;
    GlobalVar OnyxDistPref;

    /**
     * Entry i of this list is shown by table child i + 1, because child 0 of mTableLayout is a
     * header row. CheckQuantities relies on this offset.
     */
    List<OnlineRtDoc> dataRows = new ArrayList<>();
    /**
     * Rebuilt by each CheckQuantities call. It holds only checked rows that passed validation, and
     * Save posts it as the event payload.
     */
    List<OnlineRtDoc> SelectedDataRows = new ArrayList<>();
    TableLayout mTableLayout;
    RelativeLayout DataLayout;
    int StartIndex = 0;
    int Size = 0;
    int PageSize = 30;
    ScrollView mScrollView;
    HorizontalScrollView HeaderHorizontalScroll, BodyHorizontalScroll;
    TableRow mRowHeader;
    ProgressBar progressBar;
    TextView ErrorMsg;
    DisplayMetrics displayMetrics;
    int Screenwidth;
    /**
     * Loaded from the PARAMETERS table by getParameters. A value of 0 collapses the matching
     * optional column in ShowHideColumns. The defaults of 0 stay in place when that table has no
     * row.
     */
    int Use_Expire_Date = 0, Use_Batch_No = 0, Use_Free_Qty = 0, Show_Disc_Per_Items = 0, Use_Vat = 0, Calc_Vat_Amt_Type = 0;
    String Active_Vat_Date = "";
    ArrayList<String> headers = new ArrayList<>();

    /**
     * True for any language other than "ar". The background task then reads item names from
     * I_E_NAME instead of I_NAME.
     */
    boolean LangFlag;
    String DefultLng = "";
    String LngReturned = "";
    /**
     * Set from the launching intent. Type 1 locks the screen to cash and 4 locks it to credit. A
     * DocNo of "0" leaves the serial field editable.
     */
    int From_DocType = 4;
    String From_DocNo ="0";

    /**
     * Written in doInBackground and read in onPostExecute. 0 means the server answered without
     * error.
     */
    int Gen_ErrNo = 0;
    String Gen_ErrMsg = "";

    JSONArray contacts = null;


    /**
     * Gives the bill type code sent to the server and posted on Save: "1" when the cash button was
     * checked at the last search, otherwise "4". These match the DocType values 1 and 4 that
     * onCreate maps to the cash and credit buttons.
     */
    public String isCash() {
        if (IsCash == true) return "1";
        else return "4";
    }

    // Dummy rows
    private void populateDummyData() {
        // Fills dataRows with five rows of label text. Each String[] holds {value, column index},
        // the same shape the server rows use. A later setter call on the same field replaces the
        // earlier array.
        for (int i = 0; i < 5; i++) {
            OnlineRtDoc doc = new OnlineRtDoc();
            doc.setCheckbox(new String[]{"", String.valueOf(0)});
            doc.setC_Item_No(new String[]{String.valueOf(i), String.valueOf(1)});
            doc.setC_Item_Name(new String[]{("C_Item_Name"), String.valueOf(2)});
            doc.setC_Item_unit(new String[]{("C_Item_unit"), String.valueOf(3)});
            doc.setC_Item_Quantity(new String[]{String.valueOf(i), String.valueOf(4)});
            doc.setC_Free_quantity(new String[]{("C_Free_quantity"), String.valueOf(5)});
            doc.setC_Item_down_quantity(new String[]{String.valueOf(i), String.valueOf(6)});
            doc.setC_Item_Price(new String[]{("setC_Item_Price"), String.valueOf(7)});
            doc.setC_Item_Disc_Per(new String[]{("C_Item_Disc_Per"), String.valueOf(8)});
            doc.setC_Item_Disc_Amt(new String[]{("C_Item_Disc_Amt"), String.valueOf(9)});
            doc.setC_Item_Vat_Per(new String[]{("C_Item_Vat_Per"), String.valueOf(10)});
            doc.setC_Item_Vat_Amount(new String[]{("setC_Item_Vat_Amount"), String.valueOf(11)});
            doc.setC_Item_Amount(new String[]{("setC_Item_Amount"), String.valueOf(12)});
            doc.setC_Item_Batch(new String[]{("setC_Item_Batch"), String.valueOf(13)});
            doc.setC_Item_Exp_Date_Size(new String[]{("setC_Item_Exp_Date_Size"), String.valueOf(14)});
            doc.setC_Item_p_size(new String[]{("setC_Item_p_size"), String.valueOf(15)});
            doc.setC_Item_Bracode(new String[]{("setC_Item_Bracode"), String.valueOf(16)});
            doc.setC_Item_Free_Per(new String[]{("setC_Item_Free_Per"), String.valueOf(17)});
            doc.setC_Item_Exp_Date(new String[]{("setC_Item_Exp_Date"), String.valueOf(18)});
            doc.setC_Item_W_code(new String[]{("setC_Item_W_code"), String.valueOf(19)});
            doc.setC_Item_Price_Lvl_No(new String[]{("setC_Item_Price_Lvl_No"), String.valueOf(20)});
            doc.setC_down_free_quantity(new String[]{("C_Free_quantity"), String.valueOf(20)});
            doc.setC_Item_down_quantity(new String[]{("setC_Item_Amount"), String.valueOf(20)});

            dataRows.add(doc);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sales_rt);

        context = this;

        DbSQLite = new SQLiteTools(this);
        OnyxDistPref = new GlobalVar(this);

        // Must run after OnyxDistPref is created above, since it reads the stored language through
        // it.
        SetLanguage();
        DefineToolbar("Document Data From Server");

        // Views are looked up before the headers and listeners. SetOnVuClickListener uses
        // btnSearch, btnSave and the radio group found here.
        DefineViews();
        DefineHeaders();
        SetOnVuClickListener();

        //Check if you come from another activity
        Bundle extras = getIntent().getExtras();
        // Extras are present only when another activity opened this one. DocType falls back to 0
        // when missing, and then neither radio button is locked.
        if (extras != null) {
            From_DocNo = extras.getString("DocNo");
            From_DocType = extras.getInt("DocType");

            // Checks the button for the type the caller asked for and disables the other one, so
            // the bill type cannot change.
            if(From_DocType == 1){
                ((RadioButton) radioGroupBillTypes.findViewById(R.id.rdCash)).setChecked(true);
                ((RadioButton) radioGroupBillTypes.findViewById(R.id.rdCredit)).setEnabled(false);
            }
            else if(From_DocType == 4){
                ((RadioButton) radioGroupBillTypes.findViewById(R.id.rdCredit)).setChecked(true);
                ((RadioButton) radioGroupBillTypes.findViewById(R.id.rdCash)).setEnabled(false);
            }

            // A real document number from the caller fills the serial field and locks it. The user
            // then only has to press Search.
            if(!From_DocNo.equals("0")){
                edDocSerial.setText(From_DocNo);
                edDocSerial.setEnabled(false);
            }

        }
    }

    private void SetLanguage() {
        // DefultLng starts empty, so it is replaced with "en" before asking GlobalVar for the
        // current language.
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        if (LngReturned.equals("ar")) {
            LangFlag = false;
        } else {
            LangFlag = true;
        }
    }

    private void SetOnVuClickListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bill type and document number are captured at click time. The background
                // task and the Save event both use these captured values.
                IsCash = ((RadioButton) radioGroupBillTypes.findViewById(R.id.rdCash)).isChecked();
                DocNo = edDocSerial.getText().toString();
                // A number of only spaces counts as blank. It marks the field with an error
                // instead of starting a request.
                if (!DocNo.trim().equalsIgnoreCase("")) {

                    // A new task object is needed for each search, because an AsyncTask instance
                    // can be executed only once.
                    new GetDocBillsData().execute();
                } else {
                    edDocSerial.setError(getString(R.string.msg_err_doc_no));
                    edDocSerial.requestFocus();
                }
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs first and also rebuilds SelectedDataRows. So a selection that
                // passes but contains no checked row still reaches the "select an item" message.
                if (CheckQuantities()) {
                    if (SelectedDataRows.size() > 0) {
                        // The receiver gets the edited rows, the number typed at the last search,
                        // the serial read from the server reply, and the type code from isCash.
                        EventBus.getDefault().post(new OnlineRtDocsEventBus(SelectedDataRows, DocNo, DocSer, isCash()));
                        finish();
                    } else {
                        Toast.makeText(context, R.string.msg_SelectOnItemFromGrid, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.msg_qunat_err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //Check if quantities inserted are correct
    private boolean CheckQuantities() {
        // isQuantMTQ starts false. With no data rows the loop body never runs, and the method
        // reports a quantity error.
        boolean isQuantMTQ = false;
        boolean isFreeEnough = true;
        // Cleared so that rows from an earlier Save attempt that failed validation are not posted
        // twice.
        SelectedDataRows.clear();
        //Only for selected records
        for (int iRow = 1; iRow < mTableLayout.getChildCount(); iRow++) {
            // Row 0 is the header row, so scanning starts at 1. Column 0 of every data row is the
            // checkbox created for index 0 in InsertSalesReportRows.
            TableCheckBoxView vGroup = (TableCheckBoxView) ((TableRow) mTableLayout.getChildAt(iRow)).getChildAt(0);
            if (vGroup.isChecked()) {// From Selected Items
                //Get Quantity and Old Quantity
                TextView Txt_OldQuantity = (TextView) ((TableRow) mTableLayout.getChildAt(iRow)).getChildAt(6);
                // Column 4 is the editable quantity, 5 the editable free quantity, and 6 the
                // server's original I_QTY used as the upper bound.
                TextView Txt_Quantity = (TextView) ((TableRow) mTableLayout.getChildAt(iRow)).getChildAt(4);
                TextView Txt_FreeQuantity = (TextView) ((TableRow) mTableLayout.getChildAt(iRow)).getChildAt(5);
                //Old Quantity
                double _cod_oldQunatity = 0;
                if (!Txt_OldQuantity.getText().toString().trim().isEmpty()) {
                    _cod_oldQunatity = Double.parseDouble(Txt_OldQuantity.getText().toString().trim());
                }
                //Quantity
                double _cod_Qunatity = 0;
                if (!Txt_Quantity.getText().toString().trim().isEmpty()) {
                    _cod_Qunatity = Double.parseDouble(Txt_Quantity.getText().toString().trim());
                }
                //Free Quantity
                double _cod_freeQunatity = 0;
                if (!Txt_FreeQuantity.getText().toString().trim().isEmpty()) {
                    _cod_freeQunatity = Double.parseDouble(Txt_FreeQuantity.getText().toString().trim());
                }
                //MaxFree
                double _cod_freeQunatity_max = 0;
                // The free quantity field's hint keeps the free quantity the row was built with.
                // That value is the largest free quantity the user may enter.
                if (!Txt_FreeQuantity.getHint().toString().trim().isEmpty()) {
                    _cod_freeQunatity_max = Double.parseDouble(Txt_FreeQuantity.getHint().toString().trim());
                }
                //Check for Quantity field
                if ((_cod_Qunatity == 0) || (_cod_Qunatity > _cod_oldQunatity)) {
                    // Reached when the quantity is zero or above the old quantity. The break
                    // leaves the flag false, so the whole Save is rejected.
                    isQuantMTQ = false;
                    break;
                }
                //Check for Free Quantity
                if (_cod_freeQunatity > _cod_freeQunatity_max) {
                    // For example, a hint of 2 with 3 entered stops here and rejects the Save.
                    isFreeEnough = false;
                    break;
                }
                //Store Selected Item

                dataRows.get(iRow - 1).setC_Item_Quantity(new String[]{String.valueOf(_cod_Qunatity), String.valueOf(4)});
                dataRows.get(iRow - 1).setC_Free_quantity(new String[]{String.valueOf(_cod_freeQunatity), String.valueOf(5)});

                // The edited values have just been written back into the matching dataRows entry
                // as doubles, for example "4.0" and "1.0". The entry is then added to
                // SelectedDataRows. Example: old quantity 10, entered 4, free hint 2, entered 1
                // passes and is stored this way.
                SelectedDataRows.add(dataRows.get(iRow - 1));
            }
            // Both flags are set back to true after every row that did not break out. So the
            // result only shows whether the scan finished without a failed row.
            isQuantMTQ = true;
            isFreeEnough = true;
        }

        // Valid only when neither the quantity check nor the free quantity check stopped the scan.
        boolean isValid = true;
        if (!isFreeEnough || !isQuantMTQ) {
            isValid = false;
        }
        return isValid;
    }

    private void DefineViews() {
        radioGroupBillTypes = (RadioGroup) findViewById(R.id.radioGroupBillType);
        edDocSerial = (EditText) findViewById(R.id.edDocSerial);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSave = (Button) findViewById(R.id.btnSave);

        DefineTableViews();
    }


    private void DefineTableViews() {
        mRowHeader = (TableRow) findViewById(R.id.header_row);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        DataLayout = (RelativeLayout) findViewById(R.id.data_layout);
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        // Stretching lets the columns share the table width. Collapsed columns take no space.
        mTableLayout.setStretchAllColumns(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);
        HeaderHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
    }

    private void DefineHeaders() {
        // Header position j labels the column whose OnlineRtDoc arrays carry index j. The 25
        // headers cover indices 0 to 24, and ShowHideColumns and CheckQuantities refer to these
        // same numbers.
        headers.add("#"); // 0
        headers.add(getResources().getString(R.string.C_Item_No));//1
        headers.add(getResources().getString(R.string.C_Item_Name));//2
        headers.add(getResources().getString(R.string.C_Item_unit));//3
        headers.add(getResources().getString(R.string.C_Item_Quantity));//4
        headers.add(getResources().getString(R.string.C_Free_quantity));//5
        headers.add("Old Qunatity");//6
        headers.add(getResources().getString(R.string.C_Item_Price));//7
        headers.add(getResources().getString(R.string.C_Item_Disc_Per));//8
        headers.add(getResources().getString(R.string.C_Item_Disc_Amt));//9
        headers.add(getResources().getString(R.string.C_Item_Vat_Per));//10
        headers.add(getResources().getString(R.string.C_Item_Vat_Amount));//11
        headers.add(getResources().getString(R.string.C_Item_Amount));//12
        headers.add(getResources().getString(R.string.C_Item_Batch));//13
        headers.add(getResources().getString(R.string.C_Item_Exp_Date));//14
        headers.add(getResources().getString(R.string.C_Item_p_size));//15
        headers.add(getResources().getString(R.string.C_Item_Barcode)); //16
        headers.add("c_Item_Free_Per"); //17
        headers.add(getResources().getString(R.string.C_Item_Exp_Date)); //18
        headers.add("c_Item_W_code"); //19
        headers.add("c_Item_Price_Lvl_No"); //20
        headers.add("C_down_Free_quantity"); //21
        headers.add("c_down_rcrd_no");  //22
        headers.add("c_Item_Stk_Cost");  //23
        headers.add("c_Item_Doc_Seq_SI");  //24
    }


    private void InsertSalesReport() {
        // This header row becomes child 0 of the table itself. That is why data row loops start at
        // 1 and list positions are child index minus 1.
        TableRow tr_head = new TableRow(this);
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        for (int j = 0; j < headers.size(); j++) {
            TableTextView header_txt = new TableTextView(context, TableTextView.TextHeaderType);
            header_txt.setText(headers.get(j));
            tr_head.addView(header_txt);
        }
        // A second copy of the headers goes into the separate header row view, kept apart from the
        // table body.
        for (int h = 0; h < headers.size(); h++) {
            TableTextView header_txt = new TableTextView(context, TableTextView.TextHeaderType);
            header_txt.setText(headers.get(h));
            mRowHeader.addView(header_txt);
        }
        mTableLayout.addView(tr_head, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // Every fetched row is drawn at once. Size counts the rows that passed the server's
        // filter.
        Size = dataRows.size();
        InsertSalesReportRows(Size);

        DataLayout.setVisibility(View.VISIBLE);

        // Collapsing runs after the rows are added, so it applies to the header and data cells
        // alike.
        ShowHideColumns();
    }

    //show Or hide Columns
    private void ShowHideColumns() {
        // The display settings are read again on each redraw, so PARAMETERS changes show up at the
        // next search.
        getParameters();

        // These columns are collapsed whatever the settings are. They keep values that Save passes
        // on but the user does not see.
        mTableLayout.setColumnCollapsed(8, true);//Disc %
        mTableLayout.setColumnCollapsed(10, true);//Vat %
        mTableLayout.setColumnCollapsed(14, true);//Exp Date Size
        mTableLayout.setColumnCollapsed(15, true);//P_Size
        mTableLayout.setColumnCollapsed(17, true);//Free %
        mTableLayout.setColumnCollapsed(19, true);//W Code
        mTableLayout.setColumnCollapsed(20, true);//Pric LVL
        mTableLayout.setColumnCollapsed(12, true);//Amount
        mTableLayout.setColumnCollapsed(21, true);//C_down_Free_quantity
        mTableLayout.setColumnCollapsed(22, true);//C_down_rcrd_no
        mTableLayout.setColumnCollapsed(23, true);//c_Item_Stk_Cost
        mTableLayout.setColumnCollapsed(24, true);//c_Item_Doc_Seq_SI


        // Each optional column is hidden when its setting is 0. Item number, name, unit, quantity,
        // old quantity, price and barcode stay visible.
        if (Use_Free_Qty == 0) {//Free Qty
            mTableLayout.setColumnCollapsed(5, true);
        }
        if (Use_Batch_No == 0) {//Batch No
            mTableLayout.setColumnCollapsed(13, true);
        }
        if (Use_Expire_Date == 0) {//Exp Date
            mTableLayout.setColumnCollapsed(18, true);
        }

        if (Show_Disc_Per_Items == 0) {//Disc Amount
            mTableLayout.setColumnCollapsed(9, true);
        }
        if (Use_Vat == 0) {
            mTableLayout.setColumnCollapsed(11, true);//Vat Ammount
        }
    }

    private void InsertSalesReportRows(int Size) {
        // Inserting Item data rows
        for (int i = 0; i < Size; i++) {
            // The row's tag holds its OnlineRtDoc, so listeners can reach the data object from the
            // row view.
            final OnlineRtDoc doc = dataRows.get(i);
            final TableRow tr = new TableRow(context);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            tr.setTag(doc);

            //Get all Class Variables
            Field[] fields = doc.getClass().getDeclaredFields();
            // One placeholder cell is added per array field before any value is placed.
            // getDeclaredFields gives no fixed order, so each real cell replaces the placeholder
            // at its own index. Indices must therefore fall inside 0 to the number of array fields
            // minus 1.
            for (Field field : fields) {

                if (field.getType().isArray()) {
                    tr.addView(new TableTextView(context, TableTextView.TextDetailType));
                }
            }
            // Each array field holds {value, column index}
            for (Field field : doc.getClass().getDeclaredFields()) {
                // Element 0 of the array is the text and element 1 is the column index. Fields
                // that are not arrays, such as currency, rate and SI_TYPE, are skipped and never
                // shown.
                if (field.getType().isArray()) {
                    String value = null;
                    int Index = 0;
                    field.setAccessible(true);
                    try {

                        // The column index is read from element 1 whether or not a value was
                        // present.
                        if (field.get(doc) != null)
                            value = ((String[]) field.get(doc))[0];
                        Index = Integer.parseInt(((String[]) field.get(doc))[1]);

                    } catch (IllegalAccessException err) {
                        err.printStackTrace();
                    }
                    // Column 0 becomes the selection checkbox. CheckQuantities and the checkbox
                    // listener cast this cell.
                    if (Index == 0) {

                        TableCheckBoxView TB = new TableCheckBoxView(context);
                        TB.setText(value);
                        tr.removeViewAt(Index);
                        tr.addView(TB, Index);
                    } else if (Index == 4 || Index == 5) {//Quantity
                        // Quantity and free quantity become numeric edit fields. The hint is set
                        // to the starting value so that CheckQuantities can read the free quantity
                        // limit and ClearSelection can restore the free quantity.
                        final TableEditText TB = new TableEditText(context, TableEditText.IntegerEditText);
                        TB.setText(value);
                        TB.setHint(value);
                        tr.removeViewAt(Index);
                        // Editing stays off until SelectRow enables the field.
                        TB.setEnabled(false);
                        tr.addView(TB, Index);
                    } else {
                        // Every other column is a read-only text cell.
                        TableTextView TB = new TableTextView(context, TableTextView.TextDetailType);
                        TB.setText(value);
                        tr.removeViewAt(Index);
                        tr.addView(TB, Index);
                    }
                }
            }

            mTableLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


            // The header row gets one listener, replaced on each loop pass. A tap clears the
            // highlight from every data row.
            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The loop runs one past the last child. getChildAt gives null there, which
                    // fails the instanceof test.
                    for (int j = 1; j <= mTableLayout.getChildCount(); j++) {
                        View v = mTableLayout.getChildAt(j);

                        if (v instanceof TableRow && j != 0) {
                            for (int f = 0; f < ((TableRow) v).getChildCount(); f++) {
                                ((TableRow) v).getChildAt(f).setBackgroundResource(R.drawable.table_row_item);
                            }
                        }
                    }
                }
            });

            //Choose this Item
            final CheckBox txtCheckbox = (CheckBox) tr.getChildAt(0);
            // Checking highlights the row and opens its fields for editing. Unchecking removes all
            // highlights and puts back the starting quantities.
            txtCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        SelectRow(tr);
                    } else {
                        ClearSelection(tr);
                    }
                    // Shows the item number of the row whose box changed.
                    Toast.makeText(context, ((OnlineRtDoc) tr.getTag()).getC_Item_No()[0], Toast.LENGTH_SHORT).show();
                }
            });

            // A tap on the row highlights it and enables editing without ticking the checkbox.
            // CheckQuantities still skips the row until its box is checked.
            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectRow(tr);
                }
            });
        }
    }

    /**
     * Only one row is highlighted at a time. Rows that were selected earlier keep their quantity
     * fields enabled.
     */
    private void SelectRow(TableRow row) {
        //Disselect all Rows
        for (int j = 0; j < mTableLayout.getChildCount(); j++) {
            View v = mTableLayout.getChildAt(j);
            // Index 0 is the header row inside the table, so its background is left as it is.
            if (v instanceof TableRow && j != 0) {
                for (int f = 0; f < ((TableRow) v).getChildCount(); f++) {
                    ((TableRow) v).getChildAt(f).setBackgroundResource(R.drawable.table_row_item);
                }
            }
        }
        //Select this Row
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every cell of the chosen row gets the focus background.
            row.getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
        }
        //Enable Field for edit
        ((TableEditText) row.getChildAt(4)).setEnabled(true);
        ((TableEditText) row.getChildAt(5)).setEnabled(true);
    }

    /**
     * Clears the highlight on all rows, not only this one, then resets this row and locks its
     * quantity fields.
     */
    private void ClearSelection(TableRow row) {
        //Disselect all Rows
        for (int j = 0; j < mTableLayout.getChildCount(); j++) {
            View v = mTableLayout.getChildAt(j);
            if (v instanceof TableRow && j != 0) {
                for (int f = 0; f < ((TableRow) v).getChildCount(); f++) {
                    ((TableRow) v).getChildAt(f).setBackgroundResource(R.drawable.table_row_item);
                }
            }
        }
        TextView Txt_OldQuantity = (TextView) row.getChildAt(6);
        TextView Txt_Quantity = (TextView) row.getChildAt(4);
        TextView Txt_FreeQuantity = (TextView) row.getChildAt(5);

        // Quantity goes back to the server's original I_QTY from column 6, and free quantity goes
        // back to its hint.
        Txt_Quantity.setText(Txt_OldQuantity.getText());
        Txt_FreeQuantity.setText(Txt_FreeQuantity.getHint());
        //Disable Field for edit
        ((TableEditText) row.getChildAt(4)).setEnabled(false);
        ((TableEditText) row.getChildAt(5)).setEnabled(false);
    }

    /**
     * Reads only the first PARAMETERS row. When the cursor is null or empty, every flag keeps its
     * earlier value.
     */
    public void getParameters() {
        Cursor res;
        try {
            String query = "Select Use_Expire_Date,Use_Batch_No,Ar_Use_Free_Qty," +
                    "Show_Disc_Per_Items_Ar,Use_Vat,Calc_Vat_Amt_Type,Active_Vat_Date from PARAMETERS";
            // Columns are read by position, so the order of the select list must match the getInt
            // and getString calls below.
            res = SQLiteTools.getDetails(query);
            if (res != null) {
                if (res.moveToFirst()) {
                    Use_Expire_Date = res.getInt(0);
                    Use_Batch_No = res.getInt(1);
                    Use_Free_Qty = res.getInt(2);
                    Show_Disc_Per_Items = res.getInt(3);
                    Use_Vat = res.getInt(4);
                    Calc_Vat_Amt_Type = res.getInt(5);
                    Active_Vat_Date = res.getString(6);
                }
            }
        } catch (Exception e) {
            // Any failure is shown as a short toast. The flags read before the failure stay set.
            Toast.makeText(this, "Error in methode getParameters\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the screen back to its loading state before a new search. It shows the progress bar,
     * hides the data and error views, removes all table rows and headers, and empties dataRows.
     */
    private void ClearTableData() {

        StartIndex = 0;
        Size = 0;
        DataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ErrorMsg.setVisibility(View.GONE);

        if (mTableLayout.getChildCount() > 0) {
            mTableLayout.removeAllViews();
        }
        if (mRowHeader.getChildCount() > 0) {
            mRowHeader.setVisibility(View.GONE);
            mRowHeader.removeAllViews();
        }
        // Emptying the list keeps list positions in line with the table rows that will be rebuilt.
        dataRows.clear();
    }


    // Get document bill details from server
    class GetDocBillsData extends AsyncTask<Void, Integer, Void> {
        /**
         * Runs on the UI thread before the request. The table has to be cleared here, because
         * doInBackground adds new rows to dataRows.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sends the done action to the serial field, as if the user had finished typing.
            edDocSerial.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ClearTableData();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                WsPublicVar wp = new WsPublicVar(DocDataFromServerActivity.this);
                // The request URL carries the document number and the bill type code, "1" or "4".
                String MethodsUrl = wp.GetDocBillsData(DocNo, isCash());

                Log.d("MethodsUrl", MethodsUrl);
                // Making a request to url and getting response
                HTTPURLConnection sh = new HTTPURLConnection();
                // A string equal to "NoConnect" marks a failed connection and is handled apart
                // from JSON replies.
                String jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Result = jsonObj.getJSONObject("Result");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");
                    // Lines are read from ListBillDtlObjct only when _ErrNo is 0.
                    if (Gen_ErrNo == 0) {
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("ListBillDtlObjct");

                        // Decided once, from the first line's BILL_SER. It tells whether any local
                        // bill of type 2 already refers to this document serial.
                        boolean isExist = false;

                        // looping through All contact
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            double I_QTY = c.getDouble("I_QTY");
                            double Free_Qty = c.getDouble("FREE_QTY");

                            // The serial is read from the first line. The Save event posts it and
                            // the local bill lookup uses it.
                            if (i == 0) {
                                DocSer = c.getString("BILL_SER");
                                isExist = SQLiteTools.isFound("Select FROM_DOC_SER from BILLS_DTL where FROM_DOC_SER = "
                                        + DatabaseUtils.sqlEscapeString(DocSer)
                                        + " and BILL_TYPE = 2");
                            }

                            // DocSer is read again from each line, and the lookup is repeated for
                            // it before the already billed quantities are subtracted.
                            if (isExist) {
                                DocSer = c.getString("BILL_SER");
                                //If Certain Parent Record has found in BILLS_DTL
                                //Subtract the quantities already taken for this RCRD_NO, I_CODE
                                if (SQLiteTools.isFound("Select FROM_DOC_SER from BILLS_DTL where FROM_DOC_SER = "
                                        + DatabaseUtils.sqlEscapeString(DocSer)
                                        + " and BILL_TYPE = 2")) {
                                    // Local bills are matched on serial, item code and record
                                    // number, so only quantities taken from this exact line are
                                    // subtracted.
                                    double SUMBillsQunt = 0;
                                    //Get Quantity

                                    SUMBillsQunt = SQLiteTools.GetDoubleValue("select sum(I_QTY) as SumBillAmt from " +
                                            "BILLS_DTL where BILL_TYPE =2 AND FROM_DOC_SER="
                                            + DatabaseUtils.sqlEscapeString(DocSer) + " AND I_CODE= "
                                            + DatabaseUtils.sqlEscapeString(c.getString("I_CODE"))
                                            + " AND FROM_RCRD_NO = "
                                            + DatabaseUtils.sqlEscapeString(c.getString("RCRD_NO"))
                                    );
                                    // Example: a server I_QTY of 10 with local bills summing to 4
                                    // leaves 6 as the quantity shown and editable.
                                    I_QTY = c.getDouble("I_QTY") - SUMBillsQunt;
                                    double sumfreeVal = 0;
                                    //Get Free Quantity

                                    sumfreeVal = SQLiteTools.GetDoubleValue("select sum(FREE_QTY) as SumFreeBillAmt from BILLS_DTL" +
                                            " where BILL_TYPE =2 AND FROM_DOC_SER=" + DatabaseUtils.sqlEscapeString(DocSer)
                                            + " AND I_CODE = "
                                            + DatabaseUtils.sqlEscapeString(c.getString("I_CODE"))
                                            + " AND FROM_RCRD_NO = "
                                            + DatabaseUtils.sqlEscapeString(c.getString("RCRD_NO")));
                                    Free_Qty = c.getDouble("FREE_QTY") - sumfreeVal;
                                }
                            }


                            // A line whose remaining quantity and free quantity are both exactly
                            // zero has been taken in full and is left out.
                            if (I_QTY == 0 && Free_Qty == 0) {
                                continue;
                            }
                            OnlineRtDoc doc = new OnlineRtDoc();

                            doc.setCheckbox(new String[]{"", String.valueOf(0)});
                            doc.setC_Item_No(new String[]{c.getString("I_CODE"), String.valueOf(1)});
                            // The English or local name is chosen by LangFlag, which SetLanguage
                            // sets.
                            doc.setC_Item_Name(new String[]{c.getString(LangFlag ? "I_E_NAME" : "I_NAME"), String.valueOf(2)});
                            doc.setC_Item_unit(new String[]{c.getString("ITM_UNT"), String.valueOf(3)});
                            doc.setC_Item_Quantity(new String[]{String.valueOf(I_QTY), String.valueOf(4)});
                            doc.setC_Free_quantity(new String[]{String.valueOf(Free_Qty), String.valueOf(5)});
                            // Column 6 keeps the server's original I_QTY before subtraction.
                            // CheckQuantities uses it as the upper limit and ClearSelection uses
                            // it as the reset value.
                            doc.setC_Item_down_quantity(new String[]{c.getString("I_QTY"), String.valueOf(6)});
                            doc.setC_Item_Price(new String[]{c.getString("I_PRICE"), String.valueOf(7)});
                            doc.setC_Item_Disc_Per(new String[]{c.getString("DIS_PER"), String.valueOf(8)});
                            doc.setC_Item_Disc_Amt(new String[]{c.getString("DIS_AMT_DTL"), String.valueOf(9)});
                            doc.setC_Item_Vat_Per(new String[]{(c.getString("VAT_PER")), String.valueOf(10)});
                            doc.setC_Item_Vat_Amount(new String[]{c.getString("VAT_AMT"), String.valueOf(11)});
                            // The amount uses the server quantity, not the remaining one. For
                            // example, 3 times 2.5 gives "7.5".
                            doc.setC_Item_Amount(new String[]{String.valueOf(c.getDouble("I_QTY") * c.getDouble("I_PRICE")), String.valueOf(12)});
                            doc.setC_Item_Batch(new String[]{c.getString("BATCH_NO"), String.valueOf(13)});
                            doc.setC_Item_Exp_Date_Size(new String[]{c.getString("EXPIRE_DATE"), String.valueOf(14)});
                            doc.setC_Item_p_size(new String[]{c.getString("P_SIZE"), String.valueOf(15)});
                            doc.setC_Item_Bracode(new String[]{c.getString("BARCODE"), String.valueOf(16)});

                            // Free percent and price level (column 20) are always sent as "0".
                            doc.setC_Item_Free_Per(new String[]{"0", String.valueOf(17)});


                            // An expiry of "01011900" counts as no date and leaves column 18
                            // blank. Column 14 keeps the raw text.
                            if (c.getString("EXPIRE_DATE").trim().equalsIgnoreCase("01011900")) {
                                doc.setC_Item_Exp_Date(new String[]{"", String.valueOf(18)});
                            } else {
                                doc.setC_Item_Exp_Date(new String[]{c.getString("EXPIRE_DATE"), String.valueOf(18)});
                            }
                            doc.setC_Item_W_code(new String[]{c.getString("W_CODE"), String.valueOf(19)});
                            doc.setC_Item_Price_Lvl_No(new String[]{"0", String.valueOf(20)});

                            doc.setC_down_free_quantity(new String[]{c.getString("FREE_QTY"), String.valueOf(21)});
                            doc.setC_down_Rcrd_No(new String[]{c.getString("RCRD_NO"), String.valueOf(22)});
                            doc.setC_Stk_Cost(new String[]{c.getString("STK_COST"), String.valueOf(23)});
                            doc.setC_Doc_Seq_Si(new String[]{c.getString("DOC_SEQUENCE_SI"), String.valueOf(24)});

                            // Kept as plain strings outside the column arrays, so they travel with
                            // the row on Save but never appear in the table.
                            doc.setBill_currency(c.getString("BILL_CURRENCY"));
                            doc.setBill_rate(c.getString("BILL_RATE"));
                            doc.setSI_TYPE(c.getString("SI_TYPE"));

                            // Only lines with something left to take are added, in server order.
                            dataRows.add(doc);
                        }

                    } else {
                        Snackbar SB = Snackbar.make(btnSave, Gen_ErrMsg, Snackbar.LENGTH_LONG);
                        TextView SnackBarTV = (TextView) SB.getView().findViewById(R.id.snackbar_text);
                        SnackBarTV.setMaxLines(5);
                        SB.show();
                    }
                } else if (jsonStr.equals("NoConnect")) {
                    // Both a failed connection and a reply that is neither JSON nor "NoConnect"
                    // are reported with 1002.
                    Gen_ErrNo = 1002;

                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                // Any exception, including JSON that cannot be parsed or a missing key, is
                // reported as 1001 with its message.
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The task never publishes progress, so this hook does nothing beyond the base call.
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The table is drawn only after a successful response. The server's own error was shown
            // as it came; no connection (1002) and an empty or unreadable reply (1001) are shown
            // here. The progress bar is hidden in every case.
            if (Gen_ErrNo == 0) {
                // Builds the headers, rows and column visibility from the dataRows filled in the
                // background.
                InsertSalesReport();
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 1002) {
                Snackbar.make(btnSave, Gen_ErrNo == 1002 ? getString(R.string.msg_Error_Connection)
                        : Gen_ErrMsg + "\n" + Gen_ErrNo, Snackbar.LENGTH_LONG).show();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

}
