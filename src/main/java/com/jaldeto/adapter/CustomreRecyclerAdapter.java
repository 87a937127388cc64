/*
 * Shows the customers of a plan in a RecyclerView, one row of checkboxes per CustomerPlan, and
 * lets the user edit or remove them. onBindViewHolder fills each row from the list and attaches
 * listeners that write each task checkbox back into the same CustomerPlan object, so the list
 * passed to the constructor carries the user's choices. Unchecking the customer name opens a
 * confirmation dialog. Confirming removes the entry from the list and, when a plan number is set
 * and REP_PLAN_DTL holds matching rows, first deletes those rows through the database handle kept
 * by the constructor.
 */
package com.jaldeto.adapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Collections;
import java.util.List;

public class CustomreRecyclerAdapter extends RecyclerView.Adapter<CustomreRecyclerAdapter.CustomerHolderRV> {

    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set. The constructor
     * then stores the caller's list itself, not a copy, so removals made here also shrink the
     * caller's list.
     */
    public List<CustomerPlan> data = Collections.emptyList();
    Context mContext;
    LayoutInflater inflater;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    private int PLN_NO;

    public CustomreRecyclerAdapter(Context context, List<CustomerPlan> CustomersPlanList, int plnNo) {
        inflater = LayoutInflater.from(context);
        data = CustomersPlanList;
        mContext = context;
        // The SQLiteTools helper is created once per adapter, and its database field is kept for
        // compiling the delete statement below.
        DbSQLite = new SQLiteTools(mContext);
        DbSQLite_Mang = DbSQLite.database;
        // The plan number is used in the REP_PLAN_DTL lookup; zero means the plan is not yet stored
        // and deletions touch only the in-memory list.
        PLN_NO =  plnNo;


    }

    @Override
    public CustomerHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take its layout params
        // from the RecyclerView, while the RecyclerView itself attaches the row.
        View view = inflater.inflate(R.layout.list_rep_plan_row, parent, false);
        return new CustomerHolderRV(view);
    }

    @Override
    public void onBindViewHolder(final CustomerHolderRV customerHolder, final int position) {
        CustomerPlan cutstomer = data.get(position);
        customerHolder.cbCustName.setText(cutstomer.getCustomers().getC_name());
        // The name box is set checked on every bind because unchecking it is the gesture that
        // starts removal; a recycled row left unchecked is reset here.
        customerHolder.cbCustName.setChecked(true);
        // The six task boxes mirror the CustomerPlan flags; for example, a customer whose sales
        // flag is false shows an empty sales box.
        customerHolder.cbSales.setChecked(cutstomer.isFutureCustSalesPlan());
        customerHolder.cbRtSales.setChecked(cutstomer.isFutureCustRtSalesPlan());
        customerHolder.cbVoucher.setChecked(cutstomer.isFutureCustCollctPlan());
        customerHolder.cbOrder.setChecked(cutstomer.isFutureCustOrderPlan());
        customerHolder.cbQuot.setChecked(cutstomer.isFutureCustQoutPlan());
        customerHolder.cbInvent.setChecked(cutstomer.isFutureCustInvPlan());
        customerHolder.C_CODE = cutstomer.getCustomers().getC_code();

        // Each task listener copies the box's new state into the CustomerPlan at the bound
        // position, so the choice lives in the data list and survives the row being recycled.
        customerHolder.cbSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustSalesPlan(customerHolder.cbSales.isChecked());
                // After a sales tap the toast shows only the customer name.
                Toast.makeText(mContext,
                        customerHolder.cbCustName.getText().toString() + "\n", Toast.LENGTH_SHORT).show();
            }
        });
        customerHolder.cbRtSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustRtSalesPlan(customerHolder.cbRtSales.isChecked());
            }
        });

        customerHolder.cbVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustCollctPlan(customerHolder.cbVoucher.isChecked());
            }
        });

        customerHolder.cbOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustOrderPlan(customerHolder.cbOrder.isChecked());
            }
        });

        customerHolder.cbQuot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustQoutPlan(customerHolder.cbQuot.isChecked());
            }
        });

        customerHolder.cbInvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.get(position).setFutureCustInvPlan(customerHolder.cbInvent.isChecked());
            }
        });

        // Unchecking the customer name asks for confirmation before removing the customer from the plan
        customerHolder.cbCustName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the uncheck direction acts; a click that leaves the box checked does
                // nothing.
                if (!customerHolder.cbCustName.isChecked()) {
                    // The box is put back to checked at once, so if the dialog is cancelled the
                    // row still shows the customer as kept.
                    customerHolder.cbCustName.setChecked(true);
                    final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    // Back and outside taps close the dialog with no change, because no cancel
                    // listener is set.
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    // The message is the customer name placed between two string resources.
                    pDialog.setTitleText(mContext.getString(R.string.msg_delet_cust_title))
                            .setContentText(mContext.getString(R.string.msg_delet_cust_title_firstPart) + data.get(position).getCustomers().getC_name() + mContext.getString(R.string.msg_delet_cust_content_2nd_part))
                            .setConfirmText(mContext.getString(R.string.btn_Ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // A nonzero plan number means the customer may already be
                                    // saved; any rows the database holds for it under this plan
                                    // are deleted before the row is removed.
                                    if (PLN_NO != 0) {
                                        // The lookup builds literal SQL, with the customer code
                                        // quoted through sqlEscapeString and the plan number
                                        // appended as a number. The delete runs only when a
                                        // matching row exists.
                                        if (DbSQLite.isFound("select C_CODE from REP_PLAN_DTL where C_CODE=" + DatabaseUtils.sqlEscapeString(String.valueOf(data.get(position).getCustomers().getC_code())) + " and PLN_NO =" + PLN_NO)) {
                                            // This delete matches on C_CODE and PLN_NO, so it
                                            // removes the customer's rows from this plan only.
                                            String Query = "DELETE FROM REP_PLAN_DTL WHERE C_CODE = ? AND PLN_NO = ?";
                                            // The compiled statement binds the code as text and
                                            // the plan number as a long, and the finally block
                                            // closes it even if the delete throws.
                                            SQLiteStatement stm = DbSQLite_Mang.compileStatement(Query);
                                            try {
                                                stm.bindString(1, String.valueOf(data.get(position).getCustomers().getC_code()));
                                                stm.bindLong(2, PLN_NO);
                                                stm.executeUpdateDelete();
                                            } finally {
                                                stm.close();
                                            }
                                        }
                                        // When the lookup finds nothing, the customer exists only
                                        // in the in-memory list and is removed from it alone.
                                        data.remove(position);
                                        // After the removal the list is redrawn and the warning
                                        // dialog is closed directly, so this branch shows no
                                        // success message.
                                        notifyDataSetChanged();
                                        notifyItemChanged(position);
                                        pDialog.dismiss();
                                    } else {
                                        // With no stored plan, the dialog is switched to the
                                        // success style before the entry is removed and the dialog
                                        // dismissed.
                                        sDialog.setTitleText(mContext.getString(R.string.msg_delet_cust_title))
                                                .setContentText(mContext.getString(R.string.msg_delet_cust_title_firstPart) + data.get(position).getCustomers().getC_name() + " " + mContext.getString(R.string.msg_delet_cust_content_2nd_part))
                                                .setConfirmText(mContext.getString(R.string.btn_Ok))
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        data.remove(position);
                                        notifyDataSetChanged();
                                        notifyItemChanged(position);
                                        pDialog.dismiss();
                                    }
                                }
                            });
                    pDialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list directly, so a removal shows as soon as the list changes and the adapter
        // is notified.
        return data.size();
    }

    /**
     * Holds the seven checkboxes, found once when the row is created, so binding does not search
     * the view tree each time.
     */
    public class CustomerHolderRV extends RecyclerView.ViewHolder {
        CheckBox cbCustName, cbSales, cbRtSales, cbVoucher, cbOrder, cbQuot, cbInvent;
        String C_CODE;

        public CustomerHolderRV(View itemView) {
            super(itemView);

            cbCustName = (CheckBox) itemView.findViewById(R.id.cbRepPlanCustName);
            cbSales = (CheckBox) itemView.findViewById(R.id.cbRepPlanSales);
            cbRtSales = (CheckBox) itemView.findViewById(R.id.cbRepPlanRtSales);
            cbVoucher = (CheckBox) itemView.findViewById(R.id.cbRepPlanVoucher);
            cbOrder = (CheckBox) itemView.findViewById(R.id.cbRepPlanOrder);
            cbQuot = (CheckBox) itemView.findViewById(R.id.cbRepQuot);
            cbInvent = (CheckBox) itemView.findViewById(R.id.cbRepPlanInvent);
        }
    }
}
