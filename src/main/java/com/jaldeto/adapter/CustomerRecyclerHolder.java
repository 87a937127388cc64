/*
 * Caches the views of one customer row for the RecyclerView: the name, a progress percent and bar,
 * an initials badge, a bottom-sheet button, six action buttons and a ViewFlipper. The adapter
 * switches the flipper between a progress child and a button child and sets each button's
 * visibility from the customer's plan values.
 */
package com.jaldeto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaldeto.onyxdistributionv2.R;

// holds references to the views of each RecyclerView item
class CustomerRecyclerHolder extends RecyclerView.ViewHolder {
    /**
     * Filled once in the constructor; the adapter rebinds their contents each time the holder is
     * reused.
     */
    public TextView tvCustomerName;
    public TextView tvCustomerProgress;
    public TextView tvCustomerFirstLetter;
    public ProgressBar pbCustomerProgressPercent;
    public ImageButton btnBottomsheet;
    /**
     * Sale, return-sale, voucher, order, quotation-named and inventory-named actions. The adapter
     * shows or hides each one separately.
     */
    public Button bt_Sale,
            bt_RtSale,
            bt_voucher,
            bt_order,
            bt_qout,
            bt_inv;
    /**
     * Holds the with_plan_progress and without_plan_progress children that the adapter flips
     * between.
     */
    ViewFlipper viewFlipper;
    View RootView;

    public CustomerRecyclerHolder(View itemView) {
        super(itemView);
        // The item view is also kept by RecyclerView.ViewHolder as itemView; this field holds the
        // same reference.
        RootView = itemView;
        initViews(itemView);
    }

    /**
     * Each view is looked up inside this row's own view, so the references belong only to this
     * holder.
     */
    private void initViews(View itemView) {

        tvCustomerName = (TextView) itemView.findViewById(R.id.tv_custmerNameInMain);
        tvCustomerProgress = itemView.findViewById(R.id.tvCustomerPRogressPercent);
        tvCustomerFirstLetter = itemView.findViewById(R.id.tvCustFirstLetter);
        pbCustomerProgressPercent = itemView.findViewById(R.id.circularProgressbar);
        btnBottomsheet = (ImageButton) itemView.findViewById(R.id.btn_open_bottomSheet);
        viewFlipper = (ViewFlipper) itemView.findViewById(R.id.vf_with_without_plan);
        bt_Sale = (Button) itemView.findViewById(R.id.bt_Sale);
        bt_RtSale = (Button) itemView.findViewById(R.id.bt_RtSale);
        bt_voucher = (Button) itemView.findViewById(R.id.bt_voucher);
        bt_order = (Button) itemView.findViewById(R.id.bt_order);
        bt_qout = (Button) itemView.findViewById(R.id.bt_qout);
        bt_inv = (Button) itemView.findViewById(R.id.bt_inv);
    }

}
