package com.jaldeto.grid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data rows of a grid screen. Each row of the list is shown as one horizontal line of cells: cell
 * i shows column colsIndex[i] of the row, cellsWidth[i] pixels wide and rowHeight pixels high. A
 * width of 0 hides the column, so rows can carry values the screen keeps but does not show.
 */
public class CustomGridData extends BaseAdapter {

	Context context;
	ArrayList<List<String>> rows;
	int[] cellsWidth, colsIndex;
	int rowHeight;

	public CustomGridData(Context context, ArrayList<List<String>> rows, int[] cellsWidth, int[] colsIndex, int rowHeight) {
		this.context = context;
		this.rows = rows;
		this.cellsWidth = cellsWidth;
		this.colsIndex = colsIndex;
		this.rowHeight = rowHeight;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		List<String> values = rows.get(position);
		for (int i = 0; i < colsIndex.length; i++) {
			if (cellsWidth[i] <= 0) continue;
			TextView cell = new TextView(context);
			cell.setLayoutParams(new LinearLayout.LayoutParams(cellsWidth[i], rowHeight));
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setEllipsize(TextUtils.TruncateAt.END);
			cell.setPadding(4, 0, 4, 0);
			int col = colsIndex[i];
			cell.setText(col < values.size() && values.get(col) != null ? values.get(col) : "");
			setCellStyle(cell, position);
			row.addView(cell);
		}
		return row;
	}

	/** Data cells: dark text on white, every second row shaded. */
	void setCellStyle(TextView cell, int position) {
		cell.setBackgroundResource(position % 2 == 0 ? R.drawable.table_row_item : R.drawable.zebra_table_data_row);
		cell.setTextColor(Color.BLACK);
	}
}
