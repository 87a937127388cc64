/*
 * Builds a two-column summary of six totals read from the local SQLite tables: cash and credit
 * sales, cash and credit returns, and cash and bank voucher receipts. It can also export the same
 * rows as a PDF. onCreate reads the decimal places, the six sums and the print settings.
 * onCreateView then builds the name and plan-date captions, picks the language flag, sizes and
 * fills the header grid, then fills the data grid. The data grid must come second because its
 * adapter reuses the width arrays the header step fills. The floating button passes columnNames
 * and columnData on to a PDF, and the host activity must implement OnFragmentInteractionListener
 * or onAttach throws.
 */
package com.jaldeto.main.delgTransaction;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.jaldeto.Reports.Pdf.PdfReport;
import com.jaldeto.Reports.Pdf.ViewBill_Activity;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DelegatesFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DelegatesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DelegatesFragment extends Fragment {
    /**
     * Read by createPdf, where 1 means try the external viewer first; GetPrintParametersData
     * overwrites this default from the app settings.
     */
    private int SHW_PDF_EXTERNAL = 1;
    /**
     * Only passed through unchanged to PdfReport.createPDF as its last argument.
     */
    private int SHW_HDR_COL_BACK_COLR = 0;

    private OnFragmentInteractionListener mListener;

    GridView gridbill_delegate_movement;
    GridView gridbill_delegate_movement_header;
    CustomGridData gridData;
    ViewGroup root;
    String Reps_Name;
    int lngFlag;
    //create font type
    Typeface mFont;
    private View rootView;
    /**
     * Sizes headerColumnsIndex and headerCellsWidth, so it must be at least c_amount + 1 or
     * prepareGridColumnsWidth writes out of bounds.
     */
    int gridColumnsCount = 2;
    int[] headerCellsWidth;
    int[] headerColumnsIndex;
    /**
     * columnNames is the single header row; together with columnData (six label/value rows) it is
     * also what the PDF receives.
     */
    List<String> columnNames = new ArrayList<>();
    ArrayList<List<String>> columnHeader = new ArrayList<>();
    List<String> ListColData = new ArrayList<>();
    ArrayList<List<String>> columnData = new ArrayList<>();
    /**
     * Defaults only; prepareGridToColumnHeader replaces both with 4% of the screen height before
     * any adapter is built.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Running total of column widths, reset to 0 in prepareGridToColumnHeader and then grown by
     * prepareGridColumnsWidth.
     */
    int gridColumnWidth = 0;
    /**
     * Positions of the two columns, used as indexes into the width and index arrays.
     */
    int c_type=0;
    int c_amount=1;
    String Pln_Date;
    double cashSales;
    double creditSales;
    double cashReturnSales;
    double creditReturnSales;
    double cashVoucherReceipt;
    double bankVoucherReceipt;
    /**
     * Decimal places: Round_Dgit rounds the voucher totals and Round_Dgit_Ar rounds the four bill
     * totals.
     */
    int Round_Dgit = 3;
    int Round_Dgit_Ar = 3;


    //Connect to data base
    SQLiteTools DbSQLite ;
    SQLiteDatabase DbSQLite_Mang;

    //upload data from myShared Class
    GlobalVar onyxDistPref;
    String lngReturned;
    private FloatingActionButton fabShowReport;

    public DelegatesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DelegatesFragment.
     */
    public static DelegatesFragment newInstance(String param1, String param2) {
        // The parameters are ignored and the argument bundle stays empty.
        DelegatesFragment fragment = new DelegatesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this runs before onCreateView, the language check there sees "en" from
        // Locale.getDefault() unless the default is changed in between.
        Locale.setDefault(Locale.US);

        //make an option menu refresh to change language in the toolBar
        setHasOptionsMenu(true);

        Round_Dgit = SQLiteTools.GetValueIntFromSQLight("Select No_of_decimal_gl from PARAMETERS");
        Round_Dgit_Ar = SQLiteTools.GetValueIntFromSQLight("Select No_of_decimal_ar from PARAMETERS");

        // Each bill total is amount plus VAT minus discount, summed per row; for example BILL_AMT
        // 100, VAT_AMT 5 and DISC_AMT 2 give 103. BILL_TYPE 1/2 splits sales from returns and
        // BILL_DOC_TYPE 1/2 splits cash from credit, matching the labels addGridData pairs them
        // with.
        cashSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =1 AND BILL_DOC_TYPE=1");
        creditSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =1 AND BILL_DOC_TYPE=2");
        cashReturnSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =2 AND BILL_DOC_TYPE=1");
        creditReturnSales = SQLiteTools.GetDoubleValue("select sum((BILL_AMT+VAT_AMT)-DISC_AMT) as SumBillAmt from BILLS_MST where BILL_TYPE =2 AND BILL_DOC_TYPE=2");
        // Voucher receipts are split by VOUCHER_PAY_TYPE, with 1 labelled cash and 2 labelled bank
        // in addGridData.
        cashVoucherReceipt= SQLiteTools.GetDoubleValue("select sum(CASH_AMT) as SumCashAmt from  VOUCHER where VOUCHER_PAY_TYPE=1");
        bankVoucherReceipt=SQLiteTools.GetDoubleValue("select sum(CASH_AMT) as SumCashAmt from VOUCHER where VOUCHER_PAY_TYPE=2");
        // Must run before createPdf can be triggered, because createPdf branches on the flags read
        // here.
        GetPrintParametersData();
    }

    /**
     * Only the first settings row is read; if the cursor is null or empty, both fields keep their
     * defaults of 1 and 0.
     */
    private void GetPrintParametersData() {
        Cursor dbSettingCursor = SQLiteTools.getAppSettings();
        if(dbSettingCursor != null) {
            if (dbSettingCursor.moveToFirst()) {
                SHW_PDF_EXTERNAL = dbSettingCursor.getInt(dbSettingCursor.getColumnIndex("SHW_PDF_EXTERNAL"));
                SHW_HDR_COL_BACK_COLR = dbSettingCursor.getInt(dbSettingCursor.getColumnIndex("SHW_HDR_COL_BACK_COLR"));
            }
            dbSettingCursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_delegates, container, false);

        onyxDistPref= new GlobalVar(getActivity());
        getActivity().invalidateOptionsMenu();
        Reps_Name=onyxDistPref.GetUserName("");
        Reps_Name=onyxDistPref.GetUserName("");
        // A trimmed value of 1 to 8 characters is treated as compact ddMMyyyy and rewritten as
        // dd/MM/yyyy; empty or longer values pass through unchanged.
        Pln_Date = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");


        if (Pln_Date.trim().length()<= 8 && Pln_Date.trim().length()>0)
            Pln_Date = SQLiteTools.GetDateTimeOracleFormat(Pln_Date, "ddMMyyyy", "dd/MM/yyyy").toString().trim();

        // These prefixed captions are what the PDF header receives through createPDF.
        Reps_Name = getString(R.string.Cp_Delegate_name) + " : " + Reps_Name;

        Pln_Date = getString(R.string.C_doc_date)  +" : " +Pln_Date;
        //get language code
        final String lang1="ar";
        final String lang2="en";
        // Only "ar" or "en" survives as the fallback passed to GetCurrentLng; any other device
        // language becomes "en".
        String defaultLng= Locale.getDefault().getLanguage();
        if (!defaultLng.equals(lang1) && !defaultLng.equals(lang2))
            defaultLng=lang2;

        // lngFlag 0 means Arabic and 1 means anything else; it drives setFont and the PDF layout.
        lngReturned= onyxDistPref.GetCurrentLng(defaultLng);

        //lngFlag=1 for English language
        if(lngReturned.equals(lang1))
            lngFlag=0;
        else
            lngFlag=1;

        if(lngReturned.equals(lang1))
            lngFlag=0;
        else
            lngFlag=1;

        //SqLite data base
        DbSQLite = new SQLiteTools(getContext());
        DbSQLite_Mang=DbSQLite.database;

        // Must precede setFont, which needs root, and the grid setup, which needs both GridViews.
        initialization();
        //Set font type
        mFont = Typeface.createFromAsset(getActivity().getAssets(), "helvetica.ttf");

        // get typefaces in the main_Layout and sub layouts
        onyxDistPref.setFont(root, mFont,lngFlag);

        // Allocated before prepareGridToColumnHeader fills them; addGridData later hands the same
        // arrays to CustomGridData, so data cells take the header widths.
        headerColumnsIndex = new int[gridColumnsCount];
        headerCellsWidth = new int[gridColumnsCount];

        //prepare grid header
        prepareGridToColumnHeader();
        //build data grid and add header and data
        addGridData();

        // Called after initialization, which assigns fabShowReport.
        setOnClickListner();
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a listener fails here at attach time instead of later on a null
        // listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed becomes a no-op after detach.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /*
    * When click on the button fabShowReport
    * call method createPdf to create a pdf
    * */

    private void setOnClickListner() {
        fabShowReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdf();
           }
        });
    }


    /**
     * Scales by 10^places, rounds with Math.round (halves go up), then scales back. For example,
     * 12.3456 with places 3 becomes 12345.6, then 12346, then 12.346. A negative places value is
     * rejected.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        return (double) Math.round(value) / factor;
    }

    /* Adding the sales, return sales and voucher receipts to the data grid  */
    private void addGridData(){
        //-----------------------------------
        //cash SalesBill data
        columnData = new ArrayList<>();
        ListColData = new ArrayList<>();
        // Rounding happens before String.valueOf, so the cell shows at most that many decimals but
        // is not padded; 12.3 shows as "12.3", not "12.300".
        cashSales= round(cashSales,Round_Dgit_Ar);
        ListColData.add(getResources().getString(R.string.C_Cash_Sales));
        ListColData.add(String.valueOf(cashSales));
        // The first row uses the list set up at the start of this method. Each later row gets a new list so
        // that rows do not share one list.
        columnData.add(ListColData);
        //Credit SalesBill data
        creditSales= round(creditSales,Round_Dgit_Ar);
        ListColData=new ArrayList<>();
        ListColData.add(getResources().getString(R.string.C_Credit_Sales));
        ListColData.add(String.valueOf(creditSales));
        columnData.add(ListColData);
        //cash Return Sales bill data
        cashReturnSales= round(cashReturnSales,Round_Dgit_Ar);
        ListColData=new ArrayList<>();
        ListColData.add(getResources().getString(R.string.C_Cash_Return_Sales));
        ListColData.add(String.valueOf(cashReturnSales));
        columnData.add(ListColData);
        //credit return Sales bill data
        creditReturnSales= round(creditReturnSales,Round_Dgit_Ar);
        ListColData=new ArrayList<>();
        ListColData.add(getResources().getString(R.string.C_Credit_Return_Sales));
        ListColData.add(String.valueOf(creditReturnSales));
        columnData.add(ListColData);
        //cash Voucher Receipt
        cashVoucherReceipt= round(cashVoucherReceipt,Round_Dgit);
        ListColData=new ArrayList<>();
        ListColData.add(getResources().getString(R.string.C_Cash_Voucher_Receipt));
        ListColData.add(String.valueOf(cashVoucherReceipt));
        columnData.add(ListColData);
        //bank Voucher Receipt
        bankVoucherReceipt= round(bankVoucherReceipt,Round_Dgit);
        ListColData=new ArrayList<>();
        ListColData.add(getResources().getString(R.string.C_BankVoucher_Receipt));
        ListColData.add(String.valueOf(bankVoucherReceipt));
        columnData.add(ListColData);

       //-----------------------------------
        gridData = new CustomGridData(getActivity(), columnData, headerCellsWidth,headerColumnsIndex,col_HeightData);
        gridbill_delegate_movement.setAdapter(gridData);
    }
    //-------------------------------------------------------------------------------------------------

    private void initialization() {
        // All four views come from the inflated fragment_delegates layout, so this only works
        // after rootView is set.
        gridbill_delegate_movement_header= (GridView) rootView.findViewById(R.id.gridbill_delegate_movement_header);
        gridbill_delegate_movement = (GridView) rootView.findViewById(R.id.gridbill_delegate_movement);
        fabShowReport=(FloatingActionButton) rootView.findViewById(R.id.fabShowReport);
        root = (ViewGroup)rootView.findViewById(R.id.delageteMovementId);
    }

    /**
     * Updates the Resources configuration so later resource lookups resolve in the given language.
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
        //grid Data Header
        columnNames = new ArrayList<>();
        columnHeader = new ArrayList<>();
        gridColumnWidth = 0;
        columnNames.add(getResources().getString(R.string.C_Movement_type));
        columnNames.add(getResources().getString(R.string.C_Item_Amount));
        columnHeader.add(columnNames);

        //The width of the height settings
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Screen width drives a 60/40 column split; for example, 1080 px gives 648 and 432, and
        // gridColumnWidth ends at 1080. Height becomes 4% of the screen, so 1920 px gives 76.
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        height = (height * 4) / 100;
        col_HeightHeader = height;
        col_HeightData = height;
        //prepare Grid columns width
        prepareGridColumnsWidth(c_type,(width * 60) / 100);
        prepareGridColumnsWidth(c_amount, (width * 40) / 100);

        col_HeightData = col_HeightHeader;
        //set grid columns width
        gridbill_delegate_movement.setColumnWidth(gridColumnWidth);
        gridbill_delegate_movement_header.setColumnWidth(gridColumnWidth);

        // Header cells use the same width/index arrays as the data grid plus a fixed header
        // background colour.
        CustomGridHeader adapterHeader = new CustomGridHeader(getActivity(),columnHeader, headerCellsWidth, headerColumnsIndex,col_HeightHeader,R.color.colorDelgHeader);
        gridbill_delegate_movement_header.setAdapter(adapterHeader);

    }

    private void createPdf() {
        // With the flag at 1 and the external viewer package installed, ShowPDF opens a fixed-name
        // file under external storage without building it here. Without that package, a toast is
        // shown, UpdateShowExternalPDF is called, and the report is built internally. Any other
        // flag value builds the report internally straight away.
        if (SHW_PDF_EXTERNAL == 1) {
            if (isAppInstalled("ultimate.com.pdfviewgen")) {

                SQLiteTools.ShowPDF(getActivity(), Environment.getExternalStorageDirectory().toString() + "/", "invoicesampleod.pdf", "PRINTING", 1);
            } else {
                Toast.makeText(getActivity(), R.string.msg_err_ultPdf_not_exist, Toast.LENGTH_SHORT).show();
                SQLiteTools.UpdateShowExternalPDF();
                File sd = new File(Environment.getExternalStorageDirectory().getPath());
                PdfReport pdfReport = new PdfReport();
                // Builds the PDF from the current header and rows, language flag, captions and
                // header-colour setting, then opens ViewBill_Activity with the report title as the
                // "title" extra.
                pdfReport.createPDF(getActivity(),getString(R.string.C_DelegateMovement),sd, columnNames, columnData,lngFlag,Reps_Name,Pln_Date,SHW_HDR_COL_BACK_COLR);
                Intent intent = new Intent(getActivity(), ViewBill_Activity.class);
                intent.putExtra("title", getString(R.string.C_DelegateMovement));
                startActivity(intent);
            }
        } else {
            File sd = new File(Environment.getExternalStorageDirectory().getPath());
            PdfReport pdfReport = new PdfReport();
            pdfReport.createPDF(getActivity(), getString(R.string.C_DelegateMovement), sd, columnNames, columnData,lngFlag,Reps_Name,Pln_Date,SHW_HDR_COL_BACK_COLR);
            Intent intent = new Intent(getActivity(), ViewBill_Activity.class);
            intent.putExtra("title", getString(R.string.C_DelegateMovement));
            startActivity(intent);
        }
    }

    // Checks whether a package with the given name is installed
    public boolean isAppInstalled(String packageName) {
        // Linear scan over every installed application, returning true at the first package name
        // that matches exactly.
        List<ApplicationInfo> apps = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        Iterator<ApplicationInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo info = iterator.next();
            if (packageName.equals(info.packageName))
                return true;
        }
        return false;
    }


    /*
    * This method will set the index, width for each column
    * */
    private void prepareGridColumnsWidth(int colNumber_index,int colWidth) {
        // The stored index equals the column position, and each width is also added to
        // gridColumnWidth, so calling this twice for one column counts its width twice.
        headerColumnsIndex [colNumber_index]=colNumber_index;
        headerCellsWidth[colNumber_index]=colWidth;
        gridColumnWidth+=colWidth;
    }
}
