/*
 * Feeds customer rows into a RecyclerView. For each customer it builds a CustomerPlan from the
 * customer code, shows its plan percent, draws initials on a badge coloured from the customer, and
 * decides which ViewFlipper child and which action buttons are visible. The withOutPlan mode
 * chosen at construction fixes which child shows first. In with-plan mode a per-customer
 * progressIsShown flag, stored on the Customer, remembers the flipped state across recycling, and
 * touching the flipper toggles it. The name and the menu button both open a shared bottom-sheet
 * menu, and the location-dialog callback refreshes the whole list.
 */
package com.jaldeto.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaldeto.gen.CustomerBottomsheetMenu;
import com.jaldeto.gen.iOnLocationDialogUpdated;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomersRecyclerAdapter extends RecyclerView.Adapter<CustomerRecyclerHolder>
        implements iOnLocationDialogUpdated {

    /**
     * The constructor replaces this default; setFilter later swaps in a new list, so the list is
     * not always the caller's.
     */
    public List<Customer> data = Collections.emptyList();
    public Activity mContext;
    int withOutPlan; // 0 with plan, otherwise without plan
    /**
     * A new menu is created in each onCreateViewHolder. Click listeners read this field when
     * clicked, so every row opens the menu created most recently.
     */
    CustomerBottomsheetMenu bm2level;
    LayoutInflater inflater;

    // create constructor to initialize data
    public CustomersRecyclerAdapter(List<Customer> data, Activity context, int withOutPlan) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mContext = context;
        this.withOutPlan = withOutPlan;
    }

    @Override
    public CustomerRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for its layout params.
        View v = inflater.inflate(R.layout.list_customer_row_main, parent, false);
        CustomerRecyclerHolder holder = new CustomerRecyclerHolder(v);

        bm2level = new CustomerBottomsheetMenu(mContext);

        // The starting flipper child follows the adapter's mode. In with-plan mode, the bind step
        // below may override it per customer.
        if (withOutPlan == 0) {
            holder.viewFlipper.setDisplayedChild(
                    holder.viewFlipper.indexOfChild(v.findViewById(R.id.with_plan_progress)));
        } else {
            holder.viewFlipper.setDisplayedChild(
                    holder.viewFlipper.indexOfChild(v.findViewById(R.id.without_plan_progress)));
        }


        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(final CustomerRecyclerHolder customerRecyclerHolder, int position) {

        // A CustomerPlan is built from the activity and the customer code on every bind. Its
        // percent fills both the label (for example 75 becomes "75%") and the progress bar.
        final Customer customer = data.get(position);
        final CustomerPlan customerPlan = new CustomerPlan(mContext, customer.getC_code());
        customerRecyclerHolder.tvCustomerName.setText(customer.getC_name());
        customerRecyclerHolder.tvCustomerProgress.setText(customerPlan.getCustomerPlanPercent() + "%");
        customerRecyclerHolder.pbCustomerProgressPercent.setProgress(customerPlan.getCustomerPlanPercent());


        // Initials come only from non-blank names; blank names get no initials and the plain
        // badge.
        if (!customer.getC_name().trim().isEmpty()
                && !customer.getC_name().
                equalsIgnoreCase("")) {

            // Splitting on single spaces leaves empty pieces where spaces repeat, so they are
            // dropped. For example, "Ali  Hassan" gives "Ali", "", "Hassan", then "Ali", "Hassan",
            // so the badge reads "AH". The name was trimmed and is not blank, so names[0] exists
            // and is not empty.
            String[] names = customer.getC_name().trim().split(" ");

            ArrayList<String> filteredItems = new ArrayList<>();

            // 01. loop through the array one by one
            for (String s : names)

                // 02. if item is not empty, add it to new ArrayList
                if (!s.equals(""))
                    // 03. add item to ArrayList
                    filteredItems.add(s);

            //04. convert the list back to an array
            names = filteredItems.toArray(new String[filteredItems.size()]);

            String firstWord = names[0].charAt(0) + "";
            // Two initials when there are at least two words, otherwise one.
            if (names.length > 1) {
                customerRecyclerHolder.tvCustomerFirstLetter.setText(names[0].charAt(0) + "" + names[1].charAt(0));
            } else {
                customerRecyclerHolder.tvCustomerFirstLetter.setText(names[0].charAt(0) + "");
            }

            // mutate() gives this row its own drawable state, so setting the colour does not
            // change the shared circle_shape used by other rows.
            LayerDrawable layerDrawable = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.your_shape);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
            // customer's name colour must be a valid colour string such as "#3366CC".
            gradientDrawable.setColor(Color.parseColor(customer.getC_NameColor()));
            // setBackground(Drawable) exists only from API 16. Below that the coloured badge is
            // not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                customerRecyclerHolder.tvCustomerFirstLetter.setBackground(layerDrawable);
            }

        } else {
            // A recycled holder may still show another customer's initials and colour, so a blank
            // name clears the text and restores the plain shape.
            customerRecyclerHolder.tvCustomerFirstLetter.setText("");
            customerRecyclerHolder.tvCustomerFirstLetter.setBackgroundResource(R.drawable.circle_shape);
        }

        // Without-plan mode applies one mapping to all six buttons: a plan value of 0 or 1 hides
        // the button, and any other value shows it. For example, a sales plan of 2 shows Sale,
        // while 1 hides it.
        if (withOutPlan != 0) {

            if (customerPlan.getCustSalesPlan() != 0) {
                if (customerPlan.getCustSalesPlan() == 1) {
                    customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_Sale.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
            }

            if (customerPlan.getCustRtSalesPlan() != 0) {
                if (customerPlan.getCustRtSalesPlan() == 1) {
                    customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_RtSale.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
            }

            if (customerPlan.getCustCollctPlan() != 0) {
                if (customerPlan.getCustCollctPlan() == 1) {
                    customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_voucher.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
            }


            if (customerPlan.getCustOrderPlan() != 0) {
                if (customerPlan.getCustOrderPlan() == 1) {
                    customerRecyclerHolder.bt_order.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_order.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_order.setVisibility(View.GONE);
            }

            if (customerPlan.getCustQoutPlan() != 0) {
                if (customerPlan.getCustQoutPlan() == 1) {
                    customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_qout.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
            }


            if (customerPlan.getCustInvPlan() != 0) {
                if (customerPlan.getCustInvPlan() == 1) {
                    customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
                } else {
                    customerRecyclerHolder.bt_inv.setVisibility(View.VISIBLE);
                }

            } else {
                customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
            }

        } else {

            // Flip View

            customerRecyclerHolder.viewFlipper.setOnTouchListener(new View.OnTouchListener() {
                // With-plan mode only. Each touch toggles this customer's flipper between the
                // progress child and the button child, and the state is stored on the Customer so
                // a rebind can restore it.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The button panel is shown only when the progress is currently shown and the
                    // plan percent is above 0. A customer at 0% always returns to the progress
                    // view.
                    if (customer.isProgressIsShown() && customerPlan.getCustomerPlanPercent() > 0) {
                        // v is the touched flipper, so findViewById searches only this row. The
                        // buttons are then set with the same 0/1 hide rule used in bind.
                        customerRecyclerHolder.viewFlipper.setDisplayedChild(customerRecyclerHolder.viewFlipper.indexOfChild(v.findViewById(R.id.without_plan_progress)));

                        if (customerPlan.getCustSalesPlan() != 0) {
                            if (customerPlan.getCustSalesPlan() == 1) {
                                customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_Sale.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
                        }

                        if (customerPlan.getCustRtSalesPlan() != 0) {
                            if (customerPlan.getCustRtSalesPlan() == 1) {
                                customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_RtSale.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
                        }

                        if (customerPlan.getCustCollctPlan() != 0) {
                            if (customerPlan.getCustCollctPlan() == 1) {
                                customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_voucher.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
                        }


                        if (customerPlan.getCustOrderPlan() != 0) {
                            if (customerPlan.getCustOrderPlan() == 1) {
                                customerRecyclerHolder.bt_order.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_order.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_order.setVisibility(View.GONE);
                        }

                        if (customerPlan.getCustQoutPlan() != 0) {
                            if (customerPlan.getCustQoutPlan() == 1) {
                                customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_qout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
                        }


                        if (customerPlan.getCustInvPlan() != 0) {
                            if (customerPlan.getCustInvPlan() == 1) {
                                customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
                            } else {
                                customerRecyclerHolder.bt_inv.setVisibility(View.VISIBLE);
                            }

                        } else {
                            customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
                        }


                        customer.setProgressIsShown(false);

                    } else {
                        customerRecyclerHolder.viewFlipper.setDisplayedChild(customerRecyclerHolder.viewFlipper.indexOfChild(v.findViewById(R.id.with_plan_progress)));
                        customer.setProgressIsShown(true);

                    }

                    // Returning false leaves the touch unconsumed. The listener runs for every
                    // MotionEvent of a gesture, for example both down and up.
                    return false;
                }
            });

        }
        // The menu button and the customer name open the same main dialog with false as the second
        // argument.
        customerRecyclerHolder.btnBottomsheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bm2level.openMainDialog(customer, false);
            }
        });

        customerRecyclerHolder.tvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bm2level.openMainDialog(customer, false);
            }
        });

        // Rows are recycled, so in with-plan mode the flipper child and the buttons are reapplied
        // on every bind from the customer's stored progressIsShown flag.
        if (withOutPlan == 0) {


            if (customer.isProgressIsShown()) {
                customerRecyclerHolder.viewFlipper.setDisplayedChild(customerRecyclerHolder.viewFlipper.indexOfChild(customerRecyclerHolder.viewFlipper.findViewById(R.id.with_plan_progress)));

                customer.setProgressIsShown(true);
            } else {
                customerRecyclerHolder.viewFlipper.setDisplayedChild(customerRecyclerHolder.viewFlipper.indexOfChild(customerRecyclerHolder.viewFlipper.findViewById(R.id.without_plan_progress)));

                // Same rule as above: a plan value of 0 or 1 hides the button, any other value
                // shows it.
                if (customerPlan.getCustSalesPlan() != 0) {
                    if (customerPlan.getCustSalesPlan() == 1) {
                        customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_Sale.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_Sale.setVisibility(View.GONE);
                }

                if (customerPlan.getCustRtSalesPlan() != 0) {
                    if (customerPlan.getCustRtSalesPlan() == 1) {
                        customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_RtSale.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_RtSale.setVisibility(View.GONE);
                }

                if (customerPlan.getCustCollctPlan() != 0) {
                    if (customerPlan.getCustCollctPlan() == 1) {
                        customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_voucher.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_voucher.setVisibility(View.GONE);
                }


                if (customerPlan.getCustOrderPlan() != 0) {
                    if (customerPlan.getCustOrderPlan() == 1) {
                        customerRecyclerHolder.bt_order.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_order.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_order.setVisibility(View.GONE);
                }

                if (customerPlan.getCustQoutPlan() != 0) {
                    if (customerPlan.getCustQoutPlan() == 1) {
                        customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_qout.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_qout.setVisibility(View.GONE);
                }


                if (customerPlan.getCustInvPlan() != 0) {
                    if (customerPlan.getCustInvPlan() == 1) {
                        customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
                    } else {
                        customerRecyclerHolder.bt_inv.setVisibility(View.VISIBLE);
                    }

                } else {
                    customerRecyclerHolder.bt_inv.setVisibility(View.GONE);
                }


                customer.setProgressIsShown(false);

            }
        }

    }

    // return total item from List
    @Override
    public int getItemCount() {
        // data is replaced only by the constructor and setFilter, so this count matches what
        // onBindViewHolder indexes.
        return data.size();
    }


    /**
     * Copies the entries into a new list, so later changes to newList do not reach the adapter.
     * Every row is then rebound.
     */
    public void setFilter(ArrayList<Customer> newList) {
        data = new ArrayList<>();
        data.addAll(newList);
        notifyDataSetChanged();
    }


    @Override
    public void onFinishLocationDialog(Customer mClickedCust) {
        CustomersRecyclerAdapter.this.notifyDataSetChanged();
    }
}
