/*
 * A compound spinner: a layout with a title TextView and a Spinner is inflated into this
 * RelativeLayout. DefineSpinner builds a String adapter for a type code: some types get an empty
 * first entry, and list items are copied in as Strings with blank ones dropped. It then attaches
 * the adapter and a selection listener that reacts only to positions above 0. Every constructor
 * runs init(), so the child views exist before any other method is called.
 */
package com.jaldeto.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

import java.util.List;

public class UltimateSpinner extends RelativeLayout {

	/**
	 * Public, so callers can style the title directly as well as through SetTitle and HideTitle.
	 */
	public TextView TxtSpinnerTitle;
	Spinner mSpinner;

	/**
	 * Spinner type codes for DefineSpinner. They decide the empty first entry and which entries
	 * are read from the list.
	 */
	public static final int BATCH_SPINNER = 1;
	public static final int EXPIRYDATE_SPINNER = 2;
	public static final int CURRENCIES_SPINNER = 3;
	public static final int STATUS_SPINNER = 4;

	Context mContext;

	public UltimateSpinner(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public UltimateSpinner(Context context, AttributeSet attrs,
			Context callerActivity) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UltimateSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UltimateSpinner(Context context, AttributeSet attrs, int defStyle,
			Context callerActivity) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Inflates the layout into this view as parent and then looks up both children. getSpinner,
	 * SetTitle and DefineSpinner all rely on these references.
	 */
	private void init() {
		inflate(getContext(), R.layout.ultimatespinner, this);
		TxtSpinnerTitle = (TextView) findViewById(R.id.spinner_title);
		mSpinner = (Spinner) findViewById(R.id.spinner);

	}

	public Spinner getSpinner() {
		return mSpinner;
	}

	/**
	 * Makes the title visible again even if HideTitle had removed it from layout.
	 */
	public void SetTitle(String Title) {
		TxtSpinnerTitle.setVisibility(View.VISIBLE);
		TxtSpinnerTitle.setText(Title);
	}

	public void HideTitle() {
		TxtSpinnerTitle.setVisibility(View.GONE);
	}

	/**
	 * The adapter is created empty; entries are added below in order, so position 0 is the empty
	 * entry whenever the type adds one.
	 */
	public void DefineSpinner(final List<Object> list,
			final int SpinnerType) {
		/**
		 * Define the adapter for the spinner
		 */
		ArrayAdapter<String> AccountPeriodSpinnerAdapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_dropdown_item) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// Drop-down rows come from a built-in single-TextView layout, so the cast to
				// TextView holds. Both branches paint the text black.
				View view = super.getDropDownView(position, convertView,
						parent);
				TextView tv = (TextView) view;

				if (position == 0) {
					tv.setTextColor(Color.BLACK);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}

			@Override
			public boolean isEnabled(int position) {
				// Both branches return true, so every entry, the first one included, can be
				// picked.
				if (position == 0) {
					return true;
				} else {
					return true;
				}
			}

		};
		AccountPeriodSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// initialize the first element of the spinner
		switch (SpinnerType) {
			case BATCH_SPINNER:
				AccountPeriodSpinnerAdapter.add(""); // spinner title
				break;
			case EXPIRYDATE_SPINNER:
				AccountPeriodSpinnerAdapter.add(""); // spinner title
				break;
			case CURRENCIES_SPINNER:
				AccountPeriodSpinnerAdapter.add(""); // spinner title
				break;
		}

		// Load the list items, skipping blank ones
		String item = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				switch (SpinnerType) {
					case STATUS_SPINNER:
						item = (String) list.get(i);
						break;

				}

				if (item.trim().equalsIgnoreCase("")) {
					continue;
				} else {
					AccountPeriodSpinnerAdapter.add(item);
				}
			}
		}

		// The adapter is attached before the listener, and both depend on the entries added above.
		mSpinner.setAdapter(AccountPeriodSpinnerAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView,
					int position, long id) {

				String item = (String) mSpinner.getSelectedItem();
				// Position 0 (the empty entry for types that add one) is ignored. Higher positions
				// reach a per-type switch.
				if (position > 0) {
					switch (SpinnerType) {
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				/** Do nothing */
			}

		});

	}
}
