/*
 * An edit field styled as a table cell, whose keyboard input type is chosen by the type code
 * passed at construction. It can optionally restrict entry through a numeric filter with a minimum
 * and a maximum.
 */
package com.jaldeto.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.jaldeto.onyxdistributionv2.R;

public class TableEditText extends EditText {

	/**
	 * Type codes for the constructor. A value matching none of them leaves the input type at the
	 * EditText default.
	 */
	public static int IntegerEditText = 1;
	public static int TextEditText = 2;
	public static int DecimalEditText = 3;

	Context context;
	int EdittextType;

	public TableEditText(Context context, int type) {
		super(context);

		this.context = context;
		this.EdittextType = type;
		this.SetEditTextProperties();
	}

	/**
	 * Enabled and activated always change together, so any activated-state background follows
	 * whether the field can be edited.
	 */
	public void setEditStatus(boolean currStatus) {
		this.setEnabled(currStatus);
		this.setActivated(currStatus);
	}

	
	private void SetEditTextProperties() {
		android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
				android.widget.TableRow.LayoutParams.WRAP_CONTENT,
				android.widget.TableRow.LayoutParams.FILL_PARENT);
		setPadding(20, 20, 20, 20);
		setGravity(Gravity.CENTER);
		setLayoutParams(lp);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		setTextColor(context.getResources().getColor(R.color.colorPrimary));
		setBackgroundResource(R.drawable.table_row_item);

		if (EdittextType == IntegerEditText) {
			this.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (EdittextType == TextEditText) {
			this.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		if (EdittextType == DecimalEditText) {
			// The flag bits do not overlap, so adding them gives the same value as OR-ing them: a
			// numeric keyboard that also accepts a decimal point.
			this.setInputType(InputType.TYPE_CLASS_NUMBER
					+ InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		// Focusing selects the whole current value, so typing replaces it rather than appending to
		// it.
		this.setSelectAllOnFocus(true);
	}

	/**
	 * Replaces any filters already set with a single NumbersInputFilter built from the two bounds.
	 */
	public void SetNumberValueFilter(int Mincost, int Maxcost) {
		this.setFilters(new InputFilter[] { new NumbersInputFilter(Mincost,
				Maxcost) });

	}

}
