/*
 * A text cell for table rows whose look depends on a type code (header, detail or voucher) and on
 * which constructor is used. Every styling method sets fill-parent height, padding 20 and centred
 * gravity, then applies per-type background and colour. The width-taking paths use the given font
 * size: one makes the text bold, and the zebra path uses a zebra background for detail cells and a
 * normal typeface. The plain path always uses size 14.
 */
package com.jaldeto.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

public class TableTextView extends TextView {

	/**
	 * Type codes for the constructor's type argument. They are compared by value in each styling
	 * method.
	 */
	public static int TextHeaderType = 1;
	public static int TextDetailType = 2;
	public static int TextVOUCHERType = 3;
	Context context;
	int TextViewType;
	/**
	 * Only tested against 0, to choose the header background. It is never applied as a text or
	 * background colour.
	 */
	private int color = 0;
	/**
	 * Used only by the width-taking constructors; the plain styling path ignores it and sets 14sp.
	 */
	private float fontSize = 14;

	public TableTextView(Context context, int type) {
		super(context);

		this.context = context;
		this.TextViewType = type;
		this.SetTextViewProperties();
	}

	/**
	 * A nonzero color switches header cells to header_border instead of table_border.
	 */
	public TableTextView(Context context, int type, int color) {
		super(context);

		this.context = context;
		this.TextViewType = type;
		this.color = color;
		this.SetTextViewProperties();
	}

	/**
	 * Fixes the cell width and font size and takes the bold styling path, which also styles
	 * voucher cells.
	 */
	public TableTextView(Context context, int type, int width, int fontsize) {
		super(context);

		this.context = context;
		fontSize = fontsize;
		this.TextViewType = type;
		this.SetTextViewProperties(width);
	}

	/**
	 * The boolean's value is not read; choosing this overload selects the zebra styling.
	 */
	public TableTextView(Context context, int type, int width, int fontsize,
			boolean AutoSetBackgroundRowItem) {
		super(context);

		this.context = context;
		fontSize = fontsize;
		this.TextViewType = type;
		this.SetZebraTextViewProperties(width);
	}

	/**
	 * Detail cells here use the zebra_table_data_row background instead of table_row_item, and
	 * text stays at a normal weight.
	 */
	private void SetZebraTextViewProperties(int textWidth) {
		android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
				textWidth, android.widget.TableRow.LayoutParams.FILL_PARENT);
		setPadding(20, 20, 20, 20);
		setGravity(Gravity.CENTER);
		setLayoutParams(lp);

		if (TextViewType == TextHeaderType) {
			SetHeaderProperties();
		} else if (TextViewType == TextDetailType) {
			setBackgroundResource(R.drawable.zebra_table_data_row);
			setTextColor(context.getResources().getColor(R.color.black));
		} else if (TextViewType == TextVOUCHERType) {
			SetDetailsVoucherProperties();
		}

		setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		setTypeface(this.getTypeface(), Typeface.NORMAL);

	}

	/**
	 * Only header and detail types are styled here; a voucher cell keeps the default background
	 * and text colour.
	 */
	private void SetTextViewProperties() {
		android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
				android.widget.TableRow.LayoutParams.WRAP_CONTENT,
				android.widget.TableRow.LayoutParams.FILL_PARENT);
		setPadding(20, 20, 20, 20);
		setGravity(Gravity.CENTER);
		setLayoutParams(lp);

		if (TextViewType == TextHeaderType) {
			SetHeaderProperties();
		} else if (TextViewType == TextDetailType) {
			SetDetailsProperties();
		}

		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	private void SetTextViewProperties(int textWidth) {
		android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
				textWidth, android.widget.TableRow.LayoutParams.FILL_PARENT);
		setPadding(20, 20, 20, 20);
		setGravity(Gravity.CENTER);
		setLayoutParams(lp);

		if (TextViewType == TextHeaderType) {
			SetHeaderProperties();
		} else if (TextViewType == TextDetailType) {
			SetDetailsProperties();
		} else if (TextViewType == TextVOUCHERType) {
			SetDetailsVoucherProperties();
		}

		setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// The typeface is bold for every type on this path, headers and voucher cells included.
		setTypeface(this.getTypeface(), Typeface.BOLD);

	}

	private void SetHeaderProperties() {
		if (color == 0) {
			setBackgroundResource(R.drawable.table_border);
		} else {
			setBackgroundResource(R.drawable.header_border);
		}

		setTextColor(context.getResources().getColor(R.color.white));
	}

	private void SetDetailsProperties() {
		setBackgroundResource(R.drawable.table_row_item);
		setTextColor(context.getResources().getColor(R.color.black));
	}

	/**
	 * Sets no background. Because it runs after the centring step, its start gravity is the one
	 * that takes effect.
	 */
	private void SetDetailsVoucherProperties() {

		setTextColor(context.getResources().getColor(R.color.black));
		this.setGravity(Gravity.START);
	}

	/**
	 * Returns this same view, typed as a plain TextView.
	 */
	public TextView getTextViewInstance() {
		return this;
	}

}
