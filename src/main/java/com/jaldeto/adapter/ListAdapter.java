/*
 * Shows Customer entries in a list, each row with a name, a distance and a plan progress bar, and
 * opens a bottom-sheet menu for a customer when the row's button is pressed. Holders cached in row
 * tags avoid repeated view lookups, and progress is computed fresh from a CustomerPlan for each
 * row drawn. As the location-dialog callback, it redraws the whole list.
 */
package com.jaldeto.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jaldeto.gen.Constants;
import com.jaldeto.gen.CustomerBottomsheetMenu;
import com.jaldeto.gen.iOnLocationDialogUpdated;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<Customer> implements iOnLocationDialogUpdated {


    ArrayList<Customer> mList;
    Context mContext;
    CustomerBottomsheetMenu custBSmenu;

    String Type;



    public ListAdapter(Context context, int textViewResourceId,
                              ArrayList<Customer> customers) {
        super(context, textViewResourceId, customers);
        this.mList = customers;
        this.mContext = context;
        Type = Type;

        // The context is cast to Activity here, so the adapter must be built with an Activity or
        // construction fails with a ClassCastException.
        custBSmenu = new CustomerBottomsheetMenu((Activity) mContext, Constants.loginType);

    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        CustomerHolder holder;
        // A CustomerPlan is built from the customer code on every getView call, so the percent
        // shown reflects the plan at draw time. The same value feeds both the label and the bar.
        CustomerPlan Plan = new CustomerPlan(mContext, mList.get(position).getC_code());

        if (row == null) {


            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_customer_row, parent, false);

            holder = new CustomerHolder(row);
            row.setTag(holder);
        } else
            holder = (CustomerHolder) row.getTag();

        // Appending an empty string turns the name and the distance into text whatever type their
        // getters return.
        holder.tvcustName.setText(mList.get(position).getC_name()+"");
        holder.tvCustDistence.setText(mList.get(position).getC_distance()+"");
        holder.tvCustomerProgress.setText(Plan.getCustomerPlanPercent() + "%");
        holder.pbCustomerProgressPercent.setProgress(Plan.getCustomerPlanPercent());

        holder.btnOpenBottomsheetMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custBSmenu.openMainDialog(mList.get(position), false);
            }
        });
        return row;
    }

    @Override
    public void onFinishLocationDialog(Customer customer) {
        // A finished location edit only refreshes the rows; which customer changed is not used.
        notifyDataSetChanged();
    }


}
