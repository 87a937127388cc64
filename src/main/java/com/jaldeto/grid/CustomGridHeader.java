package com.jaldeto.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Caption row(s) of a grid screen, laid out like CustomGridData so each caption sits over its
 * column. Captions are bold white on the primary colour, or on the colour resource given.
 */
public class CustomGridHeader extends CustomGridData {

	int colorRes = 0;

	public CustomGridHeader(Context context, ArrayList<List<String>> rows, int[] cellsWidth, int[] colsIndex, int rowHeight) {
		super(context, rows, cellsWidth, colsIndex, rowHeight);
	}

	public CustomGridHeader(Context context, ArrayList<List<String>> rows, int[] cellsWidth, int[] colsIndex, int rowHeight, int colorRes) {
		super(context, rows, cellsWidth, colsIndex, rowHeight);
		this.colorRes = colorRes;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	void setCellStyle(TextView cell, int position) {
		if (colorRes == 0) cell.setBackgroundResource(R.drawable.table_border);
		else cell.setBackgroundColor(context.getResources().getColor(colorRes));
		cell.setTextColor(Color.WHITE);
		cell.setTypeface(null, Typeface.BOLD);
	}
}
