/*
 * Builds two full-width dialogs on this Dialog: an edit form for return quantities and a filter
 * form for document lists. Each show method requests the no-title feature before setting its
 * content view, which Android requires in that order, so one instance serves only one of them.
 * Neither form returns a value; both report through the default EventBus. The edit form posts an
 * EditSalesRtEventBus, and the filter form dismisses itself and then posts a
 * FilterCriteriaEventBus. The filter form keeps its picker months and days in static fields and
 * copies them into the DatePickerFragment arguments.
 */
package com.jaldeto.Utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.EditSalesRtEventBus;
import com.jaldeto.EventBusObjects.FilterCriteriaEventBus;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper extends Dialog {

    /**
     * Range inputs on the filter form; a range left blank is sent as "-1".
     */
    private EditText edFromNo , edToNo , edFromDocVisitNo , edToDocVisitNo ;
    /**
     * The range criteria start at "-1", which is the value posted for a range left blank.
     */
    private String FromNo = "-1", ToNo = "-1", FromDocVisitNo="-1" , ToDocVisitNo="-1", CurrencyId = "", SearchValue = "", OrderBy = "" ;
    String Currency = "", ConfirmStatus = "", ClosedStatus = "";
    private String spStatusId="-1";
    private CardView cvNoGroup , cvStatus, cvDocType , cvCurrency;

    /**
     * Zero-based months and day-of-month values that DefineCalendar sets to today and the date
     * pickers receive. Being public static, any class can read or change them without a reference
     * to this dialog.
     */
    public static int ToDay, ToMonth,FromDay,FromMonth,ToConfirmDay, ToConfirmMonth,FromConfirmDay,FromConfirmMonth;
    public static String DatePickerType = "";
    public  static TextView TxFromDateValue=null;
    public static TextView TxToDateValue=null;
    public static TextView TxFromConfirmDateValue=null;
    public static TextView TxToDateConfirmValue=null;
    /**
     * Each showFilter call assigns these from the filter layout, so as statics they hold the views
     * of the most recently shown filter dialog.
     */
    public static TextView txFromDateValue=null;
    public static TextView txToDateValue=null;

    /**
     * Operation-type code of the chosen document type, or "-1" when none is chosen.
     */
    public String spDocTypeCode="-1";


    Context context;

    /**
     * Runs parallel to the names from GetDocTypes: the value at a spinner position is the code
     * posted for that item.
     */
    List<Integer> Op_Type=new ArrayList<>();
    private String FromDate = "", ToDate = "", FromConfirmDate="", ToConfirmDate="" ;
    List<Integer> Posted = new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * Results of the last Save check in ShowEditBill; both must be true for the edit to be posted.
     */
    boolean IsValidQuantities= true;
    boolean IsValidFreeQuantities= true;

    public DialogHelper(Context context) {
        super(context);
        this.context = context;
    }

    public DialogHelper(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    /**
     * Stretches the window to the screen width with content height, centred. The current
     * attributes are copied first so only width, height and gravity change. It needs the window,
     * so it runs after setContentView.
     */
    private void SetFullWidth(){
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams yourLayoutParams
                = new WindowManager.LayoutParams();
        yourLayoutParams.copyFrom(getWindow().getAttributes());

        yourLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        yourLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        yourLayoutParams.gravity = Gravity.CENTER;


// Remember to take care of the layout params that
// may exist already, if such applies
        getWindow().setAttributes(yourLayoutParams);
    }


    /**
     * Sets every from/to month and day pair to today, so each picker first opens on the current
     * date.
     */
    private void DefineCalendar(){
        Calendar c = Calendar.getInstance();
        FromMonth=c.get(Calendar.MONTH);
        FromDay=c.get(Calendar.DAY_OF_MONTH);

        ToMonth=c.get(Calendar.MONTH);
        ToDay=c.get(Calendar.DAY_OF_MONTH);

        FromConfirmMonth=c.get(Calendar.MONTH);
        FromConfirmDay=c.get(Calendar.DAY_OF_MONTH);

        ToConfirmMonth=c.get(Calendar.MONTH);
        ToConfirmDay=c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Shows the return-quantity edit form filled with the given strings. An isFree of 0 hides both
     * free-quantity fields, but their text is still set and still checked on Save.
     */
    public void ShowEditBill(String RtQuantity , String RtFreeQuantity ,String billQuantity,String billFreeQuantity,int isFree ){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rt_edit_layout);
        SetFullWidth();
        Button SaveButton = (Button) findViewById(R.id.btnSave);

        final EditText edBillQuant = (EditText) findViewById(R.id.ed_bill_quantity);
        final EditText edBillFreeQuant = (EditText) findViewById(R.id.ed_bill_free_quantity);

        final EditText edRtQuant = (EditText) findViewById(R.id.ed_rt_quantity);
        final EditText edRtFreeQuant = (EditText) findViewById(R.id.ed_rt_free_quantity);

        if (isFree == 0){
            edBillFreeQuant.setVisibility(View.GONE);
            edRtFreeQuant.setVisibility(View.GONE);
        }

        edBillFreeQuant.setText(billFreeQuantity);
        edBillQuant.setText(billQuantity);
        edRtQuant.setText(RtQuantity);
        edRtFreeQuant.setText(RtFreeQuantity);

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank fields stay 0, so an empty return quantity fails the check below.
                double BillQuantity =0 , BillFreeQuant =0 , RtQuant= 0 , RtFreeQuant =0  ;
                if (!edBillQuant.getText().toString().trim().isEmpty())
                    BillQuantity =   Double.parseDouble(edBillQuant.getText().toString().trim());
                if (!edRtQuant.getText().toString().trim().isEmpty())
                    RtQuant = Double.parseDouble(edRtQuant.getText().toString().trim());
                if (!edRtFreeQuant.getText().toString().trim().isEmpty())
                    RtFreeQuant = Double.parseDouble(edRtFreeQuant.getText().toString().trim());
                if (!edBillFreeQuant.getText().toString().trim().isEmpty())
                    BillFreeQuant = Double.parseDouble(edBillFreeQuant.getText().toString().trim());


                    // The return must be above zero and at most the billed quantity: with 10
                    // billed, 0 and 12 are rejected and 5 passes.
                    if (RtQuant == 0 || RtQuant > BillQuantity)
                        IsValidQuantities = false;
                    else
                        IsValidQuantities = true;


                // A free return may equal but not exceed the billed free quantity; unlike the main
                // quantity, zero is allowed here.
                if (RtFreeQuant > BillFreeQuant)
                    IsValidFreeQuantities = false;
                else
                    IsValidFreeQuantities = true;

                // Only a valid pair is posted, as strings built from the doubles (5 becomes
                // "5.0"), and the dialog then closes. Otherwise it stays open and shows an error
                // toast.
                if(IsValidFreeQuantities && IsValidQuantities  ) {

                    EventBus.getDefault().post(new EditSalesRtEventBus(RtQuant +"" ,RtFreeQuant+"" ));

                    dismiss();
                }else {
                    Toast.makeText(context ,R.string.msg_qunat_err , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the filter form. An activity of 1 shows the document-type card and labels the second
     * range as document numbers; any other value hides the card and labels it as visit numbers.
     * The activity value is also posted with the criteria.
     */
    public void showFilter(int activity){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        SetFullWidth();

        final Button filterButton = (Button) findViewById(R.id.btn_filter);
        final Button resetButton = (Button) findViewById(R.id.btn_reset);
        final TextView tvDocVistNo = (TextView)findViewById(R.id.tvDocVistNo);
        ImageView clearFromConfirmDateValue = (ImageView) findViewById(R.id.clear_from_confirm_date);
        ImageView clearToConfirmDateValue = (ImageView) findViewById(R.id.clear_to_confirm_date);

        final UltimateSpinner SpDocType = (UltimateSpinner) findViewById(R.id.sp_docType) ;
        final UltimateSpinner sp_postedStuts = (UltimateSpinner) findViewById(R.id.sp_postedStuts);

        LinearLayout FromDateLayout = (LinearLayout) findViewById(R.id.from_date_layout);
        LinearLayout ToDateLayout = (LinearLayout) findViewById(R.id.to_date_layout);
        // Stored in the static fields, which any class can reach to set or read the shown dates.
        txFromDateValue = (TextView) findViewById(R.id.tv_from_date);
        txToDateValue = (TextView) findViewById(R.id.tv_to_date);

        edFromNo = (EditText) findViewById(R.id.edFromNo) ;
        edToNo = (EditText) findViewById(R.id.edToNo) ;

        edFromDocVisitNo = (EditText) findViewById(R.id.edFromDocNo) ;
        edToDocVisitNo = (EditText) findViewById(R.id.edToDocNo) ;

        cvDocType = (CardView) findViewById(R.id.cvDocType);
        cvNoGroup = (CardView) findViewById(R.id.cvNoGroup);

        if (activity == 1) {
            cvDocType.setVisibility(View.VISIBLE);
            tvDocVistNo.setText(R.string.tv_doc_no);
        }
        else {
            cvDocType.setVisibility(View.GONE);
            tvDocVistNo.setText(R.string.tv_visit_No);
        }

        // GetDocTypes also rebuilds Op_Type, so the codes match the spinner items set here.
        DefineDocTypeSpinner(GetDocTypes() , SpDocType);



        DefinePostedStatusSpinner(GetPosted(), sp_postedStuts);
        // Resets the static dates to today on every showFilter, discarding months and days left
        // from an earlier dialog.
        DefineCalendar();

        FromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerType = "From";
                DatePickerFragment myDatePickerFragment = new DatePickerFragment();


                Bundle args = new Bundle();
                // Both pickers keep to the current year.
                args.putInt("year", Calendar.getInstance().get(Calendar.YEAR));
                args.putInt("month", FromMonth);
                args.putInt("day", FromDay);
                args.putString("type", "From");
                // Copying the from values into the to values makes the To picker open on the same
                // month and day as this From picker.
                ToDay= FromDay;
                ToMonth= FromMonth;


                myDatePickerFragment.setArguments(args);
                // The cast means the dialog must be built with an AppCompatActivity as its
                // context.
                myDatePickerFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "datePicker");
            }
        });
        ToDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to-date can only be picked once a from-date is shown, because the To picker
                // takes its earliest date from the from values.
                if (txFromDateValue.getText().toString().length() == 0 ) {
                    Toast.makeText(context, R.string.msg_chose_fr_date, Toast.LENGTH_SHORT).show();
                    return;
                }
                DatePickerType = "To";
                DatePickerFragment myDatePickerFragment = new DatePickerFragment();


                Bundle args = new Bundle();
                args.putInt("year", Calendar.getInstance().get(Calendar.YEAR));
                args.putInt("month", ToMonth);
                args.putInt("day", ToDay);
                // These become the To picker's earliest selectable date; "to" is not a From type,
                // so DatePickerFragment uses them.
                args.putInt("frommonth", FromMonth);
                args.putInt("fromday", FromDay);
                args.putString("type", "to");

                myDatePickerFragment.setArguments(args);
                myDatePickerFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "datePicker");
            }
        });


        // These clear icons empty the from and to date text, and an empty field makes Filter send
        // both dates as "-1".
        clearFromConfirmDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txFromDateValue.setText("");
            }
        });
        clearToConfirmDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txToDateValue.setText("");
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the blank entry, which Filter reads as no document type.
                SpDocType.getSpinner().setSelection(0 , true);

                edFromNo.setText("");edToNo.setText("");
                edFromDocVisitNo.setText("");edToDocVisitNo.setText("");
                txFromDateValue.setText("");
                txToDateValue.setText("");

                // The filter button recomputes these from the views, so a Filter pressed after a
                // reset sends "-1" for every cleared range.
                FromDate = "-1";
                ToDate = "-1";
                FromDocVisitNo = "-1";
                ToDocVisitNo = "-1";
                CurrencyId="";
                spStatusId = "-1";
                spDocTypeCode = "-1";

                FromNo = "-1";
                ToNo = "-1";

            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dates are sent only as a pair: if either one is empty, both become "-1".
                if (txFromDateValue.getText().toString().equalsIgnoreCase("") || txToDateValue.getText().toString().equalsIgnoreCase("")){
                    FromDate = "-1"; ToDate= "-1";
                }else {
                    FromDate = txFromDateValue.getText().toString();
                    ToDate = txToDateValue.getText().toString();
                }

                // A blank or absent selection means no type. Otherwise the code is looked up by
                // position, so position 2 gives "2".
                if (SpDocType.getSpinner().getSelectedItem() != null && ! ((String)SpDocType.getSpinner().getSelectedItem()).equalsIgnoreCase("") ) {
                    String docType = (String)SpDocType.getSpinner().getSelectedItem();
                    spDocTypeCode = String.valueOf(Op_Type.get(SpDocType.getSpinner().getSelectedItemPosition()));
                }else
                    spDocTypeCode = "-1";




                //--------------------- Block No Group -----------------------------------------
                if(cvNoGroup.getVisibility() == View.VISIBLE) {
                    // Both fields empty means no number filter. If exactly one is empty, the form
                    // shows a toast, focuses the empty field and returns without closing, so
                    // nothing is posted.
                    if (edFromNo.getText().toString().equalsIgnoreCase("") || edToNo.getText().toString().equalsIgnoreCase("")) {
                        FromNo = "-1";
                        ToNo = "-1";

                        if (edFromNo.getText().toString().equalsIgnoreCase("") && edToNo.getText().toString().equalsIgnoreCase(""))
                            ;// go on
                        else {
                            if (edFromNo.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(context, "You should choose Fromo No.", Toast.LENGTH_SHORT).show();
                                edFromNo.requestFocus();
                            } else if (edToNo.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(context, "You should choose To No.", Toast.LENGTH_SHORT).show();
                                edToNo.requestFocus();
                            }
                            return;
                        }

                    } else {
                        FromNo = edFromNo.getText().toString();
                        ToNo = edToNo.getText().toString();
                    }
                }else {
                    // While the number card is hidden this range is always sent as "-1", whatever
                    // its fields hold.
                    FromNo = "-1";
                    ToNo = "-1";
                }

                //--------------------- Block Doc Visit No -----------------------------------------
                if (edFromDocVisitNo.getText().toString().equalsIgnoreCase("") || edToDocVisitNo.getText().toString().equalsIgnoreCase("")) {
                    FromDocVisitNo = "-1";
                    ToDocVisitNo = "-1";

                    if (edFromDocVisitNo.getText().toString().equalsIgnoreCase("") && edToDocVisitNo.getText().toString().equalsIgnoreCase(""))
                        ;// go on
                    else {
                        if (edFromDocVisitNo.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(context, "You should choose Fromo No.", Toast.LENGTH_SHORT).show();
                            edFromDocVisitNo.requestFocus();
                        } else if (edToDocVisitNo.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(context, "You should choose To No.", Toast.LENGTH_SHORT).show();
                            edToDocVisitNo.requestFocus();
                        }
                        return;
                    }

                }else {
                    FromDocVisitNo = edFromDocVisitNo.getText().toString();
                    ToDocVisitNo = edToDocVisitNo.getText().toString();
                }

                // Reached only after every check above has passed, so the criteria are never
                // posted from a half-filled form.
                dismiss();
                FilterCriteriaEventBus filterCriteriaEventBus = new FilterCriteriaEventBus();
                filterCriteriaEventBus.setFromDate(FromDate);
                filterCriteriaEventBus.setToDate(ToDate);
                filterCriteriaEventBus.setFromNo(FromNo);
                filterCriteriaEventBus.setToNo(ToNo);
                filterCriteriaEventBus.setFromDocVisitNo(FromDocVisitNo);
                filterCriteriaEventBus.setToDocVisitNo(ToDocVisitNo);
                filterCriteriaEventBus.setDocType(spDocTypeCode); // only for document activity
                filterCriteriaEventBus.setActivityType(activity);
                // The selected item is a postedStuts, so its id is "-1" for blank, "1" for posted
                // or "0" for unposted.
                filterCriteriaEventBus.setPostedStatus(((postedStuts)sp_postedStuts.getSpinner().getSelectedItem()).getId());


                EventBus.getDefault().post(filterCriteriaEventBus);
            }
        });



    }

    /**
     * Fills the posted-status spinner. Every item stays enabled and all drop-down text is black,
     * including the blank first entry.
     */
    private void DefinePostedStatusSpinner(List<postedStuts> Posted , UltimateSpinner sp_postedStuts ) {

        ArrayAdapter<postedStuts> adapter = new ArrayAdapter<postedStuts>(context,
                android.R.layout.simple_spinner_dropdown_item, Posted) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.BLACK);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_postedStuts.getSpinner().setAdapter(adapter);
    }

    /**
     * Pairs a posted-status id with its display label; toString returns the label, which is what
     * the ArrayAdapter shows.
     */
    class postedStuts{

        String status, id;

        public postedStuts(){

        }

        @Override
        public String toString() {
            return this.status;
        }

        public postedStuts(String id, String status){
            this.id = id;
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    /**
     * Returns display names whose index is also the operation code. Index 0 is the blank choice,
     * and Op_Type is rebuilt as 0 to 7 in the same order, so the two lists must be edited
     * together.
     */
    private List<String> GetDocTypes(){
        List<String> list = new ArrayList<String>();
        list.add("");
        list.add(context.getString(R.string.custSales));
        list.add(context.getString(R.string.custSalesReturn));
        list.add(context.getString(R.string.imp_pln_order));
        list.add(context.getString(R.string.imp_pln_quatation));
        list.add(context.getString(R.string.mnu_storeInventory));
        list.add(context.getString(R.string.sc_receiptvoucher_pln));
        list.add(context.getString(R.string.sc_return_sls_rq_pln));

       Op_Type=new ArrayList<>();
        Op_Type.add(0);
        Op_Type.add(1);
        Op_Type.add(2);
        Op_Type.add(3);
        Op_Type.add(4);
        Op_Type.add(5);
        Op_Type.add(6);
        Op_Type.add(7);
        return list;
    }


    /**
     * A blank first entry with id "-1" lets the spinner show no status; the ids are posted as they
     * stand.
     */
    private List<postedStuts> GetPosted( ){

        List<postedStuts> listList = new ArrayList<>();
        listList.add(new postedStuts("-1",""));
        listList.add(new postedStuts("1",context.getString(R.string.rdbtn_posted)));
        listList.add(new postedStuts("0",context.getString(R.string.rdbtn_unposted)));

        return listList;
    }
    /**
     * Applies the same adapter rules as the posted-status spinner, this time to plain
     * document-type names.
     */
    private void DefineDocTypeSpinner(List<String> docType, UltimateSpinner SpinnerDocType) {


        ArrayAdapter<String> adapterCurr = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, docType) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.BLACK);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapterCurr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerDocType.getSpinner().setAdapter(adapterCurr);
    }
    /**
     * Keeps spStatusId in step with the selection through pos: positions 0, 1 and 2 give "-1", "0"
     * and "1".
     */
    private void DefinStatusSpinner(UltimateSpinner spStatus){
        String[] items = new String[]{"", "new", "processed"};

        ArrayAdapter<String> adapterLevel = new ArrayAdapter<>(context,
                cn.pedant.SweetAlert.R.layout.support_simple_spinner_dropdown_item, items);

        spStatus.getSpinner().setAdapter(adapterLevel);
        // Status id for each item position
        final int[] pos = new int[] {-1,0,1};
        spStatus.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spStatusId = String.valueOf(pos[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }







}
