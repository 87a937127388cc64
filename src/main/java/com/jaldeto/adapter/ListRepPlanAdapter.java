/*
 * Shows plan customers in a ListView with the same row layout as the RecyclerView adapter: one
 * CustomerPlan per row, with a name box and six task boxes. getView builds each row once, stores a
 * ViewHolder in its tag and attaches listeners that find the entry through the holder's position
 * field, which every bind refreshes. Task clicks write the box state back into the shared list.
 * Unchecking the name opens a confirmation dialog whose confirm step removes the entry from the
 * list and redraws.
 */
package com.jaldeto.adapter;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class ListRepPlanAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The caller's list is kept by reference, so removals made here are seen by whoever passed it
     * in.
     */
    public ArrayList<CustomerPlan> CustomersPlanList;
    ListView lview;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    private int PLN_NO;

    public ListRepPlanAdapter(Activity a, ArrayList<CustomerPlan> CustomersPlanList, int plnNo, ListView lview) {
        this.activity = a;
        this.CustomersPlanList = CustomersPlanList;
        DbSQLite = new SQLiteTools(activity);
        DbSQLite_Mang = DbSQLite.database;
        // The plan number; zero means removals touch only the in-memory list.
        PLN_NO = plnNo;
        this.lview = lview;
    }

    public int getCount() {
        return CustomersPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        return CustomersPlanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_rep_plan_row, null);
            holder = new ViewHolder();
            holder.cbCustName = (CheckBox) convertView.findViewById(R.id.cbRepPlanCustName);
            holder.cbSales = (CheckBox) convertView.findViewById(R.id.cbRepPlanSales);
            holder.cbRtSales = (CheckBox) convertView.findViewById(R.id.cbRepPlanRtSales);
            holder.cbVoucher = (CheckBox) convertView.findViewById(R.id.cbRepPlanVoucher);
            holder.cbOrder = (CheckBox) convertView.findViewById(R.id.cbRepPlanOrder);
            holder.cbQuot = (CheckBox) convertView.findViewById(R.id.cbRepQuot);
            holder.cbInvent = (CheckBox) convertView.findViewById(R.id.cbRepPlanInvent);
            // Listeners are attached only when a row is first inflated, so they read the position
            // currently bound to the holder.
            final ViewHolder rowHolder = holder;
            holder.cbSales.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // For example, after scrolling, a recycled row bound to position 7 has
                    // rowHolder.position 7, so tapping its sales box changes entry 7, not the
                    // entry the row was first built for.
                    CustomersPlanList.get(rowHolder.position).setFutureCustSalesPlan(rowHolder.cbSales.isChecked());
                    Toast.makeText(activity,
                            rowHolder.cbCustName.getText().toString() + "\n", Toast.LENGTH_SHORT).show();
                }
            });
            holder.cbRtSales.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomersPlanList.get(rowHolder.position).setFutureCustRtSalesPlan(rowHolder.cbRtSales.isChecked());
                }
            });

            holder.cbVoucher.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomersPlanList.get(rowHolder.position).setFutureCustCollctPlan(rowHolder.cbVoucher.isChecked());
                }
            });

            holder.cbOrder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomersPlanList.get(rowHolder.position).setFutureCustOrderPlan(rowHolder.cbOrder.isChecked());
                }
            });

            holder.cbQuot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomersPlanList.get(rowHolder.position).setFutureCustQoutPlan(rowHolder.cbQuot.isChecked());
                }
            });

            holder.cbInvent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CustomersPlanList.get(rowHolder.position).setFutureCustInvPlan(rowHolder.cbInvent.isChecked());
                }
            });

            holder.cbCustName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only an uncheck acts; tapping the box back on does nothing here.
                    if (!rowHolder.cbCustName.isChecked()) {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        // The confirm and cancel listeners are the only coded exits; cancel just
                        // dismisses and leaves the list unchanged.
                        pDialog.setTitleText("Are you sure?")
                                .setContentText("Won't be able to recover this file!")
                                .setConfirmText("Yes,delete it!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming switches the same dialog to a success state
                                        // and clears its confirm listener, so a further tap on OK
                                        // runs no second removal.
                                        sDialog.setTitleText("Deleted!")
                                                .setContentText("Your imaginary file has been deleted!")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        // Saved plan or not, the customer leaves the list only;
                                        // this adapter touches no database row.
                                        CustomersPlanList.remove(rowHolder.position);
                                        // notifyDataSetChanged makes the ListView rebind the
                                        // visible rows, so entries after the removed one get their
                                        // new positions written into the holders.
                                        notifyDataSetChanged();
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })


                                .show();

                    }
                }
            });
            // Storing the holder in the tag lets a recycled view be reused together with the
            // listeners already attached to it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike. Because the name box is reset to checked,
        // a box left unchecked after a cancelled dialog is restored on the next redraw.
        CustomerPlan cust = CustomersPlanList.get(position);
        holder.cbCustName.setText(cust.getCustomers().getC_name());
        holder.cbCustName.setChecked(true);
        holder.cbSales.setChecked(cust.isFutureCustSalesPlan());
        holder.cbRtSales.setChecked(cust.isFutureCustRtSalesPlan());
        holder.cbVoucher.setChecked(cust.isFutureCustCollctPlan());
        holder.cbOrder.setChecked(cust.isFutureCustOrderPlan());
        holder.cbQuot.setChecked(cust.isFutureCustQoutPlan());
        holder.cbInvent.setChecked(cust.isFutureCustInvPlan());
        holder.C_CODE = cust.getCustomers().getC_code();
        // The listeners read this value; without it, a recycled row would act on the position it
        // was first built for.
        holder.position = position;

        return convertView;
    }

    /**
     * Caches the seven checkboxes of one row, plus the code and position of the entry it now
     * shows.
     */
    private class ViewHolder {
        CheckBox cbCustName, cbSales, cbRtSales, cbVoucher, cbOrder, cbQuot, cbInvent;
        String C_CODE;
        int position;
    }


}
