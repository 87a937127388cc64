package com.jaldeto.onyxdistributionv2.Plan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaldeto.Reports.Pdf.PdfReport;
import com.jaldeto.Reports.Pdf.ViewBill_Activity;
import com.jaldeto.Reports.Report80mm.BillReportActivity;
import com.jaldeto.Reports.Report80mm.ReportDbManager;
import com.jaldeto.bluetooth.GeneralBluetoothPrinterActivity;
import com.jaldeto.bluetooth.HoneywellLinePrinterActivity;
import com.jaldeto.bluetooth.ZebraBluetoothPrinter;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PdfHeaderFooter;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.NormalPrinterSettingsModel;
import com.jaldeto.model.VistDocInfo;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The documents made in the current visit (the VIST_DTL rows of the host's visit and customer):
 * sales, returns, return requests, orders, quotations, receipt vouchers and customer inventories.
 * Selecting one publishes it through the static fields, which Plan_Implement_Activity reads to
 * edit, cancel, print (PrintDoc) or browse (browseDoc) it.
 */
public class MovementFragment extends Fragment {

    /** Master table of the selected document: BILLS_MST, ORDER_MST, Quotation_MST, VOUCHER or INV_CUST_MST. */
    public static String selectedTableName = "";
    /** BILL_TYPE of a selected bill: 1 sale, 2 return, 3 return request; 0 for other documents. */
    public static int BILL_TYPE = 0;
    public static String DOC_SER = "";
    public static int DOC_POSTED = 0;
    public static boolean selected = false;
    /** For PdfHeaderFooter: 0 a movement document, 1 a voucher, -1 none. */
    public static int vocSel = -1;

    // Item columns of NORMAL_PRINTER_SETTINGS by COLUMN_INDEX: detail table column and heading.
    private static final String[] ITEM_COLUMNS = {"I_CODE", null, "ITM_UNT", "I_QTY", "FREE_QTY", "I_PRICE",
            "VAT_AMT", "DIS_AMT_DTL", "I_AMT", "EXPIRE_DATE", "BATCH_NO", "BARCODE"};
    private static final int[] ITEM_HEADINGS = {R.string.C_Item_No, R.string.C_Item_Name, R.string.C_Item_unit,
            R.string.C_Item_Quantity, R.string.C_Item_Free_Qty, R.string.C_Item_Price, R.string.C_Item_Vat_Amount,
            R.string.tv_Discount, R.string.C_Item_Amount, R.string.C_Item_Exp_Date, R.string.C_Item_Batch,
            R.string.C_Item_Barcode};
    // customer inventory lines have no price columns
    private static final List<Integer> INVENTORY_COLUMNS = Arrays.asList(0, 1, 2, 3, 9, 10, 11);

    /** One VIST_DTL row with what the document screens and printers need of its document. */
    static class VisitDoc {
        int docType;       // 1 sale, 2 return, 3 order, 4 quotation, 5 inventory, 6 voucher, 7 return request
        String docName;
        String docNo;
        String docSer;
        String docDate;
        String table;
        String serColumn;
        String dtlTable;
        int billType;
        int posted;

        @Override
        public String toString() {
            return docName + "  " + docNo;
        }
    }

    ListView lvDocs;
    TextView tvEmpty;
    ArrayAdapter<VisitDoc> adapter;
    ArrayList<VisitDoc> docs = new ArrayList<>();
    VisitDoc selectedDoc;
    GlobalVar OnyxDistPref;

    public MovementFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movement, container, false);
        OnyxDistPref = new GlobalVar(getActivity());
        lvDocs = (ListView) v.findViewById(R.id.lvMovementDocs);
        tvEmpty = (TextView) v.findViewById(R.id.tvMovementEmpty);
        lvDocs.setEmptyView(tvEmpty);
        lvDocs.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<VisitDoc>(getActivity(), android.R.layout.simple_list_item_activated_2, android.R.id.text1, docs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                VisitDoc doc = getItem(position);
                ((TextView) row.findViewById(android.R.id.text2)).setText(doc.docDate + "  "
                        + getString(doc.posted == 1 ? R.string.rdbtn_posted : R.string.rdbtn_unposted));
                return row;
            }
        };
        lvDocs.setAdapter(adapter);
        lvDocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(docs.get(position));
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // documents are added, edited or posted on other screens
        loadDocs();
    }

    private static void clearSelection() {
        selected = false;
        selectedTableName = "";
        BILL_TYPE = 0;
        DOC_SER = "";
        DOC_POSTED = 0;
        vocSel = -1;
    }

    private void select(VisitDoc doc) {
        selectedDoc = doc;
        selected = true;
        selectedTableName = doc.table;
        BILL_TYPE = doc.billType;
        DOC_SER = doc.docSer;
        DOC_POSTED = doc.posted;
        vocSel = doc.docType == 6 ? 1 : 0;
    }

    /**
     * Lists the documents of the host's visit; a selection that is still listed stays selected.
     */
    private void loadDocs() {
        String custCode;
        int visitNo;
        if (getActivity() instanceof Plan_Implement_Activity) {
            custCode = Plan_Implement_Activity.custid;
            visitNo = ((Plan_Implement_Activity) getActivity()).visitNum;
        } else {
            custCode = ImplementationPlan_Activity.custid;
            visitNo = ((ImplementationPlan_Activity) getActivity()).visitNum;
        }
        docs.clear();
        Cursor c = SQLiteTools.database.rawQuery("SELECT PROCESS_NO,DOC_NO,DOC_SER,PROCESS_DATE FROM VIST_DTL"
                        + " WHERE VIST_NO=? AND C_CODE=? ORDER BY PROCESS_DATE",
                new String[]{String.valueOf(visitNo), String.valueOf(custCode)});
        while (c.moveToNext()) {
            VistDocInfo info = SQLiteTools.GetVistDocInfo(c.getInt(0));
            VisitDoc doc = new VisitDoc();
            doc.docType = info.OP_TYPE;
            doc.docName = info.DOC_NAME;
            doc.docNo = c.isNull(1) ? "" : c.getString(1);
            doc.docSer = c.isNull(2) ? "" : c.getString(2);
            doc.docDate = c.isNull(3) ? "" : c.getString(3);
            switch (doc.docType) {
                case 1:
                case 2:
                case 7:
                    doc.table = "BILLS_MST";
                    doc.serColumn = "BILL_SER";
                    doc.dtlTable = "BILLS_DTL";
                    doc.billType = doc.docType == 7 ? 3 : doc.docType;
                    break;
                case 3:
                    doc.table = "ORDER_MST";
                    doc.serColumn = "order_ser";
                    doc.dtlTable = "ORDER_DTL";
                    break;
                case 4:
                    doc.table = "Quotation_MST";
                    doc.serColumn = "Quot_Ser";
                    doc.dtlTable = "Quotation_DTL";
                    break;
                case 5:
                    doc.table = "INV_CUST_MST";
                    doc.serColumn = "Inv_Ser";
                    doc.dtlTable = "INV_CUST_DTL";
                    break;
                case 6:
                    doc.table = "VOUCHER";
                    doc.serColumn = "VOUCHER_SER";
                    break;
                default:
                    continue;
            }
            doc.posted = queryInt("SELECT POSTED FROM " + doc.table + " WHERE " + doc.serColumn + "=?", doc.docSer);
            docs.add(doc);
        }
        c.close();
        adapter.notifyDataSetChanged();

        lvDocs.clearChoices();
        VisitDoc stillListed = null;
        for (int i = 0; selected && i < docs.size(); i++) {
            if (docs.get(i).table.equals(selectedTableName) && docs.get(i).docSer.equals(DOC_SER)) {
                stillListed = docs.get(i);
                lvDocs.setItemChecked(i, true);
            }
        }
        if (stillListed != null) {
            select(stillListed);
        } else {
            selectedDoc = null;
            clearSelection();
        }
    }

    private static int queryInt(String sql, String arg) {
        Cursor c = SQLiteTools.database.rawQuery(sql, new String[]{arg});
        int value = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return value;
    }

    private static String queryString(String sql, String arg) {
        Cursor c = SQLiteTools.database.rawQuery(sql, new String[]{arg});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value == null ? "" : value;
    }

    private int getLangFlag() {
        return OnyxDistPref.GetCurrentLng("en").equalsIgnoreCase("ar") ? 0 : 1;
    }

    /**
     * Prints the selected document on the printer the app settings chose: 1 normal printer (an
     * A4 PDF), 2 built-in and 6 Bixolon (the 80 mm report screen), 3 Bluetooth, 4 Honeywell and
     * 5 Zebra (their printer screens). A customer inventory, which only the PDF lays out, is
     * always printed as a PDF.
     */
    public void PrintDoc(int printType) {
        if (!selected || selectedDoc == null) {
            Toast.makeText(getActivity(), R.string.movement_select_doc, Toast.LENGTH_SHORT).show();
            return;
        }
        if (printType == 1 || selectedDoc.docType == 5) {
            showPdf("1");
        } else if (printType == 3 || printType == 4 || printType == 5) {
            Class<?> printer = printType == 3 ? GeneralBluetoothPrinterActivity.class
                    : printType == 4 ? HoneywellLinePrinterActivity.class : ZebraBluetoothPrinter.class;
            Intent intent = new Intent(getActivity(), printer);
            intent.putExtra("Bitmap", blankSignature());
            intent.putExtra("DocType", String.valueOf(selectedDoc.docType));
            intent.putExtra("DocPayType", String.valueOf(getPayType()));
            intent.putExtra("DocNo", selectedDoc.docNo);
            intent.putExtra("tblName", selectedDoc.table);
            intent.putExtra("Doc_Ser", selectedDoc.docSer);
            startActivity(intent);
        } else {
            showReport(printType);
        }
    }

    /**
     * Opens the selected document for viewing: the PDF viewer for the normal printer, otherwise
     * the 80 mm report screen.
     */
    public void browseDoc(int printType) {
        if (!selected || selectedDoc == null) {
            Toast.makeText(getActivity(), R.string.movement_select_doc, Toast.LENGTH_SHORT).show();
            return;
        }
        if (printType == 1 || selectedDoc.docType == 5) {
            showPdf("0");
        } else {
            showReport(printType);
        }
    }

    /** BILL_DOC_TYPE of a bill, VOUCHER_PAY_TYPE of a voucher (1 cash, 2 credit/cheque), else 0. */
    private int getPayType() {
        if (selectedDoc.table.equals("BILLS_MST")) {
            return queryInt("SELECT BILL_DOC_TYPE FROM BILLS_MST WHERE BILL_SER=?", selectedDoc.docSer);
        } else if (selectedDoc.table.equals("VOUCHER")) {
            return queryInt("SELECT VOUCHER_PAY_TYPE FROM VOUCHER WHERE VOUCHER_SER=?", selectedDoc.docSer);
        }
        return 0;
    }

    /** The printer screens take a signature picture; a document printed again has none. */
    private static byte[] blankSignature() {
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void showReport(int printType) {
        int langFlag = getLangFlag();
        String report = new ReportDbManager(getActivity(), selectedDoc.docSer, selectedDoc.docType, langFlag,
                Integer.parseInt(OnyxDistPref.GetBranchNo("1")), null).GetBillString(printType);
        Intent intent = new Intent(getActivity(), BillReportActivity.class);
        intent.putExtra("LangFlag", langFlag);
        intent.putExtra("Doc_Type", selectedDoc.docType);
        intent.putExtra("doc_Ser", selectedDoc.docSer);
        intent.putExtra("Doc_Report", report);
        startActivity(intent);
    }

    /**
     * Writes the selected document as the A4 PDF that ViewBill_Activity shows ("print" 1 to
     * print, 0 to browse): item lines with the columns the normal printer settings show, or the
     * voucher's amount lines.
     */
    private void showPdf(String print) {
        Context context = getActivity();
        int langFlag = getLangFlag();
        List<String> headers = new ArrayList<>();
        ArrayList<List<String>> rows = new ArrayList<>();
        List<Float> widths = new ArrayList<>();
        if (selectedDoc.docType == 6) {
            headers.add(getString(R.string.tv_doc_no));
            headers.add(getString(R.string.C_doc_date));
            headers.add(getString(R.string.C_Item_Amount));
            headers.add(getString(R.string.pdf_col_currency));
            headers.add(getString(R.string.pdf_col_description));
            Cursor c = SQLiteTools.database.rawQuery("SELECT VOUCHER_NO,VOUCHER_DATE,CASH_AMT,A_CY,A_DESC FROM VOUCHER WHERE VOUCHER_SER=?",
                    new String[]{selectedDoc.docSer});
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    row.add(c.isNull(i) ? "" : c.getString(i));
                }
                rows.add(row);
            }
            c.close();
            widths.addAll(Arrays.asList(15f, 20f, 20f, 10f, 35f));
        } else {
            List<Integer> columns = new ArrayList<>();
            for (NormalPrinterSettingsModel setting : SQLiteTools.getNormalPrinterSettings()) {
                int index = setting.getCOLUMN_INDEX();
                if (index < 0 || index >= ITEM_COLUMNS.length || setting.getCOLUMN_VISIBILITY() <= 0) continue;
                if (selectedDoc.docType == 5 && !INVENTORY_COLUMNS.contains(index)) continue;
                columns.add(index);
                String custom = setting.getCOLUMN_CUSTOM_NAME();
                headers.add(custom == null || custom.trim().isEmpty() ? getString(ITEM_HEADINGS[index]) : custom);
                widths.add((float) Math.max(setting.getCOLUMN_WIDTH(), 1));
            }
            if (columns.isEmpty()) {
                for (int index : new int[]{0, 1, 2, 3}) {
                    columns.add(index);
                    headers.add(getString(ITEM_HEADINGS[index]));
                    widths.add(25f);
                }
            }
            String nameColumn = langFlag == 0 ? "I_NAME" : "I_E_NAME";
            Cursor c = SQLiteTools.database.rawQuery("SELECT * FROM " + selectedDoc.dtlTable + " WHERE "
                    + selectedDoc.serColumn + "=? ORDER BY RCRD_NO", new String[]{selectedDoc.docSer});
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                String itemCode = c.getString(c.getColumnIndex("I_CODE"));
                for (int index : columns) {
                    if (ITEM_COLUMNS[index] == null) {
                        row.add(queryString("SELECT " + nameColumn + " FROM ITEMS_MST WHERE I_CODE=?", itemCode));
                    } else {
                        int col = c.getColumnIndex(ITEM_COLUMNS[index]);
                        row.add(col < 0 || c.isNull(col) ? "" : c.getString(col));
                    }
                }
                rows.add(row);
            }
            c.close();
        }
        float[] columnWidths = new float[widths.size()];
        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = widths.get(i);
        }
        int SHW_HDR_COL_BACK_COLR = SQLiteTools.GetValueIntFromSQLight("SELECT SHW_HDR_COL_BACK_COLR FROM APP_SETTINGS");
        File path = new File(Environment.getExternalStorageDirectory().getPath());
        if (selectedDoc.docType == 5) {
            new PdfReport().createPDF(context, selectedDoc.docName + " " + selectedDoc.docNo, path, headers, rows, langFlag,
                    columnWidths, OnyxDistPref.GetUserName(""), selectedDoc.docDate, SHW_HDR_COL_BACK_COLR);
        } else {
            File pdf = new File(path, "invoicesampleod.pdf");
            writeDocumentPdf(context, pdf, headers, rows, columnWidths, langFlag);
            if (!pdf.exists()) return;
        }
        Intent intent = new Intent(context, ViewBill_Activity.class);
        intent.putExtra("print", print);
        startActivity(intent);
    }

    private static int setting(String column) {
        return SQLiteTools.GetValueIntFromSQLight("SELECT " + column + " FROM APP_SETTINGS");
    }

    /**
     * The document as the normal printer lays it out, with the app settings' margins and font sizes:
     * PdfHeaderFooter draws the branch and document header on each page (for a voucher also its
     * amount, in words, and its details), then come the lines and, for item documents, the totals
     * the settings choose to show and the net amount.
     */
    private void writeDocumentPdf(Context context, File file, List<String> headers, ArrayList<List<String>> rows,
                                  float[] columnWidths, int langFlag) {
        int direction = langFlag == 0 ? PdfWriter.RUN_DIRECTION_RTL : PdfWriter.RUN_DIRECTION_LTR;
        String custCode = queryString("SELECT C_CODE FROM " + selectedDoc.table + " WHERE " + selectedDoc.serColumn + "=?", selectedDoc.docSer);
        vocSel = selectedDoc.docType == 6 ? 1 : 0;
        Document document = new Document(PageSize.A4);
        document.setMargins(setting("MRGN_LEFT"), setting("MRGN_RGHT"), setting("MRGN_TOP"), 10);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            writer.setRunDirection(direction);
            writer.setPageEvent(new PdfHeaderFooter(context, null, setting("SHW_HEADR"), setting("SHW_TAX_NO"),
                    setting("USE_CSTM_ROW_NO"), 0, 0, direction, custCode, selectedDoc.docType, getPayType(),
                    Integer.parseInt(selectedDoc.docNo), selectedDoc.docSer, selectedDoc.table, setting("SHW_SIGN"),
                    setting("HDR_FTR_FNT_SIZE")));
            Font font = FontFactory.getFont(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/OnyxDistributionv3/tahoma.ttf", "Identity-H", true, setting("BODY_FNT_SIZE"), Font.NORMAL, BaseColor.BLACK);
            document.open();
            PdfPTable lines = new PdfPTable(columnWidths);
            lines.setWidthPercentage(100);
            lines.setRunDirection(direction);
            lines.setHeaderRows(1);
            for (String heading : headers) {
                lines.addCell(new PdfPCell(new Phrase(heading, font)));
            }
            for (List<String> row : rows) {
                for (String cell : row) {
                    lines.addCell(new PdfPCell(new Phrase(cell, font)));
                }
            }
            document.add(lines);
            if (selectedDoc.docType != 6) {
                String amount = selectedDoc.table.equals("ORDER_MST") ? "order_amt" : selectedDoc.table.equals("Quotation_MST") ? "Quot_amt" : "BILL_AMT";
                Cursor c = SQLiteTools.database.rawQuery("SELECT " + amount + ",DISC_AMT_DTL,DISC_AMT_MST,VAT_AMT,OTHR_AMT,(" + amount
                        + "+VAT_AMT+OTHR_AMT)-DISC_AMT FROM " + selectedDoc.table + " WHERE " + selectedDoc.serColumn + "=?", new String[]{selectedDoc.docSer});
                String[] shown = {"SHW_BILL_AMT", "SHW_TOT_ITM_DISC", "SHW_BILL_DISC", "SHW_TOT_TAX_AMT", "SHW_CHARGES", null};
                int[] labels = {R.string.tv_Total, R.string.tv_Discount, R.string.tv_Discount_bill, R.string.tv_vat,
                        R.string.tv_salesOtherCharge, R.string.pdf_net_amount};
                PdfPTable totals = new PdfPTable(2);
                totals.setWidthPercentage(40);
                totals.setRunDirection(direction);
                totals.setSpacingBefore(10);
                for (int i = 0; c.moveToFirst() && i < labels.length; i++) {
                    if (shown[i] != null && setting(shown[i]) != 1) continue;
                    totals.addCell(new PdfPCell(new Phrase(getString(labels[i]), font)));
                    totals.addCell(new PdfPCell(new Phrase(c.getString(i), font)));
                }
                c.close();
                document.add(totals);
            }
        } catch (DocumentException | FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            document.close();
        }
    }
}
