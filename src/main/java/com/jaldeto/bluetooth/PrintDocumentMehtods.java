package com.jaldeto.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.jaldeto.Utils.TableTextView;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.BillPrintModel;
import com.jaldeto.model.BluetoothRptModel;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the item or voucher table of the on-screen printout that the Bluetooth printer screens
 * then draw into a bitmap, and shares that bitmap.
 */
public class PrintDocumentMehtods {

    Activity activity;

    public PrintDocumentMehtods(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the header row with the model's headers and the table with one row per body line.
     * The report column settings (0 name, 1 unit, 2 price, 3 qty, 4 total) say which columns show;
     * they are laid out as name, unit, qty, price, total, each with the width passed for it.
     * Headers are name, unit, qty, price, total; a body line is name, unit, qty, free qty, price,
     * discount, VAT, line total. Rows alternate between the plain and the shaded cell style.
     */
    public void InsertSalesReport(BillPrintModel billModel, int itemNameCol, int itemUnitCol, int itemQtyCol,
                                  int itemPriceCol, int itemTotalCol, int fontSize,
                                  TableRow rowHeader, TableLayout tableLayout, LinearLayout dataLayout) {
        List<BluetoothRptModel> columnSettings = SQLiteTools.GetBluetoothReportColumnSettings();
        // index in the header list, index in a body line, width, settings index
        int[][] columns = {
                {0, 0, itemNameCol, 0},
                {1, 1, itemUnitCol, 1},
                {2, 2, itemQtyCol, 3},
                {3, 4, itemPriceCol, 2},
                {4, 7, itemTotalCol, 4}};

        rowHeader.removeAllViews();
        tableLayout.removeAllViews();

        List<String> headers = billModel.getHeaders();
        for (int[] column : columns) {
            if (!isVisible(columnSettings, column[3])) continue;
            TableTextView cell = new TableTextView(activity, TableTextView.TextHeaderType, column[2], fontSize);
            cell.setText(headers != null && column[0] < headers.size() ? headers.get(column[0]) : "");
            rowHeader.addView(cell);
        }

        ArrayList<ArrayList<String>> bodyList = billModel.getBodyList();
        int rowIndex = 0;
        if (bodyList != null) {
            for (ArrayList<String> line : bodyList) {
                TableRow row = new TableRow(activity);
                for (int[] column : columns) {
                    if (!isVisible(columnSettings, column[3])) continue;
                    TableTextView cell;
                    if (rowIndex % 2 == 0) {
                        cell = new TableTextView(activity, TableTextView.TextDetailType, column[2], fontSize);
                    } else {
                        cell = new TableTextView(activity, TableTextView.TextDetailType, column[2], fontSize, true);
                    }
                    cell.setText(column[1] < line.size() ? line.get(column[1]) : "");
                    row.addView(cell);
                }
                tableLayout.addView(row);
                rowIndex++;
            }
        }
        dataLayout.setVisibility(rowIndex > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the table with label and value rows for a voucher: customer number and name, amount,
     * currency and description. The customer block of the screen is hidden for vouchers, so the
     * customer shows here.
     */
    public void InsertVoucherReport(BillPrintModel billModel, int voucherHeaderCol, int voucherDataCol, int fontSize,
                                    TableLayout tableLayout, LinearLayout dataLayout) {
        tableLayout.removeAllViews();
        String currency = billModel.getCurrency() != null ? billModel.getCurrency() : billModel.getOrder_cur();
        String[][] rows = {
                {activity.getString(R.string.C_CustNo), billModel.getCustCode()},
                {activity.getString(R.string.C_CustName), billModel.getCustomerName()},
                {activity.getString(R.string.tv_value), billModel.getTotal()},
                {activity.getString(R.string.tv_crrncy), currency},
                {activity.getString(R.string.tv_description), billModel.getDescription()}};
        for (String[] line : rows) {
            TableRow row = new TableRow(activity);
            TableTextView label = new TableTextView(activity, TableTextView.TextVOUCHERType, voucherHeaderCol, fontSize);
            label.setText(line[0]);
            TableTextView value = new TableTextView(activity, TableTextView.TextVOUCHERType, voucherDataCol, fontSize);
            value.setText(line[1] != null ? line[1] : "");
            row.addView(label);
            row.addView(value);
            tableLayout.addView(row);
        }
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the bill image to the gallery and offers it to the apps that take an image.
     */
    public void shareBill(Bitmap bill) {
        String path = null;
        try {
            path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bill, "Bill", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            Toast.makeText(activity, R.string.print_share_bill_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.print_share_bill)));
    }

    /**
     * A column without a setting row shows, so a missing settings table still prints every column.
     */
    private boolean isVisible(List<BluetoothRptModel> columnSettings, int index) {
        return index >= columnSettings.size() || columnSettings.get(index).getIsVisible();
    }
}
