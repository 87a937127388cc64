/*
 * Looks up and keeps the name, distance, bottom-sheet button, progress text and circular progress
 * views of one customer list row, so they are found once per row.
 */
package com.jaldeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

class CustomerHolder {

    public TextView tvcustName;
    public TextView tvCustDistence;
    public ImageButton btnOpenBottomsheetMenu;
    public TextView tvCustomerProgress;
    public ProgressBar pbCustomerProgressPercent;

    /**
     * Each lookup searches only inside the given row view; an id absent from its layout leaves
     * that field null.
     */
    public CustomerHolder(View v) {
        tvcustName = (TextView) v.findViewById(R.id.tv_custmerName);
        tvCustDistence = (TextView) v.findViewById(R.id.tv_custDistance);
        btnOpenBottomsheetMenu = (ImageButton) v.findViewById(R.id.btn_open_bottomSheet);
        tvCustomerProgress = v.findViewById(R.id.tvCustomerPRogressPercent);
        pbCustomerProgressPercent = v.findViewById(R.id.circularProgressbar);
    }
}
