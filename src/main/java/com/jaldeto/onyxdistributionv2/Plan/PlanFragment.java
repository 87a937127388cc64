/*
 * Builds an expandable list of plan groups from the PLAN_DTL rows of the customer stored in
 * ImplementationPlan_Activity.custid. loadList reads each row's six status columns by position.
 * From each row it makes an in-plan group of planned items, each with a done or not-done icon,
 * plus a percentage. It also makes an out-of-plan group for items done without a plan, added only
 * when that group has items. The shared groups field is filled in place, and onCreateView and
 * onResume hand it to a new PlanAdapter after each load. loadList1 builds only the in-plan groups
 * and appends to groups without clearing it.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jaldeto.adapter.PlanAdapter;
import com.jaldeto.gen.PlanChild;
import com.jaldeto.gen.PlanGroup;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Locale;

public class PlanFragment extends Fragment {
    /**
     * The groups the list shows; loadList rebuilds this same object, and each adapter is given
     * this same list.
     */
    ArrayList<PlanGroup> groups;
    ExpandableListView planList;

    public PlanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the default locale of the whole process, not only of this fragment, before any view
        // or text is built.
        Locale.setDefault(Locale.US);
        View v = inflater.inflate(R.layout.plan_fragment, container, false);
        planList =(ExpandableListView)v.findViewById(R.id.planImplementation);
        // The list must exist before loadList runs, since loadList clears and then fills it.
        groups= new ArrayList<PlanGroup>();
        loadList();
        PlanAdapter adapter = new PlanAdapter(getActivity().getApplicationContext(),groups);
        planList.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after onCreateView has already loaded, so the list is rebuilt on every
        // resume. The adapter is then set again so the view shows the new contents.
        loadList();
        planList.setAdapter(new PlanAdapter(getActivity().getApplicationContext(),groups));
    }

    // Status codes per plan column: 1 = planned, not done; 3 = planned and done; 2 = done outside the plan
    public void loadList() {
        // Clearing first means a reload on resume replaces the earlier groups instead of adding a
        // second copy of them.
        groups.clear();
        // The customer id is turned into a string and quoted by sqlEscapeString, so C_CODE is
        // compared with a string literal. Because the query selects every column, the positions
        // read below (3, 4, 15, 16, 20, 21, 22, 27) depend on the column order of PLAN_DTL.
        Cursor cs = SQLiteTools.getDetails("select * from PLAN_DTL where C_CODE = " + DatabaseUtils.sqlEscapeString(String.valueOf(ImplementationPlan_Activity.custid)));
        // A null cursor leaves groups empty, so the list shows nothing.
        if (cs != null) {
            // Both counters are declared outside the row loop, so they keep growing across rows.
            // Each row's percentage is therefore taken over the planned items of that row and
            // every row before it. For example, a first row with 2 of 2 done gives 100%, and a
            // second row with 0 of 2 done then gives 2 of 4, or 50%.
            double allAchievements=0;
            double achieved=0;

            while (cs.moveToNext()) {
                // Writes the six status columns of the current row to the debug log.
                Log.d("cursor", cs.getInt(15)+" "+cs.getInt(16)+" "+cs.getInt(20)+" "+cs.getInt(21)+" "+cs.getInt(22)+" "+cs.getInt(27));
                ArrayList<PlanChild> childList = new ArrayList<>();
                ArrayList<PlanChild> childList2 = new ArrayList<>();
                // Each row yields two groups with the same customer id and plan date: group for
                // planned items and group2 for items done outside the plan.
                PlanGroup group = new PlanGroup();
                PlanGroup group2 = new PlanGroup();
                group.setCustomerId(cs.getInt(4));
                group2.setCustomerId(cs.getInt(4));
                group.setGroupName(getString(R.string.imp_pln_plan));
                group2.setGroupName(getString(R.string.imp_out_plan));
                group.setPlanDate(cs.getString(3));
                group2.setPlanDate(cs.getString(3));

                // For the planned order item, status 1 shows the not-done icon and only adds to
                // the total. Status 3 shows the done icon and also counts as achieved. A value
                // other than 1, 2 or 3 adds no item for this column. The same pattern repeats for
                // the five columns below, each with its own name and image.
                if (cs.getInt(15) == 1 ||cs.getInt(15) == 3 ) {
                    allAchievements += 1;
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_ordr_pln));
                    int orderplan = cs.getInt(15);
                    if (orderplan == 1)
                        child.setStatus(R.drawable.ic_plan_no);
                    else if (orderplan == 3) {
                        achieved += 1;
                        child.setStatus(R.drawable.ic_plan_ok);
                    }
                    child.setChildImage(R.drawable.customerorders);
                    childList.add(child);

                }else if (cs.getInt(15) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_ordr_pln));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.customerorders);

                    childList2.add(child);

                }

                if (cs.getInt(16) == 1 ||cs.getInt(16) == 3 ){
                    allAchievements += 1;
                PlanChild child1 = new PlanChild();
                child1.setChildName(getString(R.string.sc_quotation_pln));
                child1.setChildImage(R.drawable.quotations);
                int quotplan = cs.getInt(16);
                if (quotplan == 1)
                    child1.setStatus(R.drawable.ic_plan_no);
                else if (quotplan == 3) {
                    child1.setStatus(R.drawable.ic_plan_ok);
                    achieved += 1;
                }
                childList.add(child1);
                }else if (cs.getInt(16) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_quotation_pln));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.quotations);

                    childList2.add(child);
                }

                if (cs.getInt(20) == 1 ||cs.getInt(20) == 3 ) {
                allAchievements += 1;
                PlanChild child2 = new PlanChild();
                child2.setChildName(getString(R.string.sc_sales_pln));
                child2.setChildImage(R.drawable.sales_invoices);
                int salplan = cs.getInt(20);
                if (salplan == 1)
                    child2.setStatus(R.drawable.ic_plan_no);
                else if (salplan == 3) {
                    achieved += 1;
                    child2.setStatus(R.drawable.ic_plan_ok);
                }
                childList.add(child2);
                }else if (cs.getInt(20) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_sales_pln));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.sales_invoices);

                    childList2.add(child);
                }

                if (cs.getInt(21) == 1 ||cs.getInt(21) == 3 ){
                allAchievements += 1;
                PlanChild child3 = new PlanChild();
                child3.setChildName(getString(R.string.sc_return_sls_pln));
                child3.setChildImage(R.drawable.return_sales);
                int retsalplan = cs.getInt(21);
                if (retsalplan == 1)
                    child3.setStatus(R.drawable.ic_plan_no);
                else if (retsalplan == 3) {
                    achieved += 1;
                    child3.setStatus(R.drawable.ic_plan_ok);
                }
                childList.add(child3);
            }else if (cs.getInt(21) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_return_sls_pln));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.return_sales);

                    childList2.add(child);
                }

                if (cs.getInt(22) == 1 ||cs.getInt(22) == 3 ){
                allAchievements += 1;
                PlanChild child4 = new PlanChild();
                child4.setChildName(getString(R.string.sc_receiptvoucher_pln));
                child4.setChildImage(R.drawable.receipt_vouchers);
                int recvoplan = cs.getInt(22);
                if (recvoplan == 1)
                    child4.setStatus(R.drawable.ic_plan_no);
                else if (recvoplan == 3) {
                    achieved += 1;
                    child4.setStatus(R.drawable.ic_plan_ok);
                }
                childList.add(child4);
                }else if (cs.getInt(22) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_receiptvoucher_pln));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.receipt_vouchers);

                    childList2.add(child);
                }

                // The invoice column reuses the orders image for its items.
                if (cs.getInt(27) == 1 ||cs.getInt(27) == 3 ){
                    allAchievements += 1;
                    PlanChild child5 = new PlanChild();
                child5.setChildName(getString(R.string.sc_invc_plc));
                child5.setChildImage(R.drawable.customerorders);
                int prchinvplan = cs.getInt(27);
                if (prchinvplan == 1)
                    child5.setStatus(R.drawable.ic_plan_no);
                else if (prchinvplan == 3) {
                    achieved += 1;
                    child5.setStatus(R.drawable.ic_plan_ok);
                }
                    childList.add(child5);
            }else if (cs.getInt(27) == 2 ) {
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_invc_plc));
                    child.setStatus(R.drawable.ic_plan_ok);
                    child.setChildImage(R.drawable.customerorders);

                    childList2.add(child);
                }

                group.setChildItems(childList);
                group2.setChildItems(childList2);
                // With 3 planned items of which 2 are done, 100.0*2/3 is 66.67, which rounds to 67
                // and gives "67%". If no planned item has been seen yet, the division is 0.0/0,
                // which is NaN; Math.round turns NaN into 0, so the text is "0%".
                long percentageAchieved = Math.round(100.0*achieved/allAchievements);
                group.setPlanPercentageAchieved(percentageAchieved+"%");
                // The out-of-plan group shows no percentage text.
                group2.setPlanPercentageAchieved("");
                // The in-plan group is added even when it has no items, while group2 is added only
                // when it holds at least one.
                groups.add(group);
                if(childList2.size()>0)
                groups.add(group2);
            }
            // Closed once every row has been read.
            cs.close();
        }
    }

    /**
     * Parses rows the same way as loadList, but for planned items only. Status 2 values are
     * skipped and no out-of-plan group is made. groups is not cleared first, so each call appends
     * one group per row to whatever the list already holds. Its counters also carry across rows in
     * the same way.
     */
    public void loadList1() {
        Cursor cs = SQLiteTools.getDetails("select * from PLAN_DTL where C_CODE = " + DatabaseUtils.sqlEscapeString(String.valueOf(ImplementationPlan_Activity.custid)));
        if (cs != null) {
            double allAchievements=0;
            double achieved=0;
            while (cs.moveToNext()) {
                ArrayList<PlanChild> childList = new ArrayList<>();
                PlanGroup group = new PlanGroup();
                group.setCustomerId(cs.getInt(4));
                group.setGroupName(getString(R.string.imp_pln_plan));
                group.setPlanDate(cs.getString(3));

                if (cs.getInt(15) == 1 || cs.getInt(15) == 3 ) {
                    allAchievements += 1;
                    PlanChild child = new PlanChild();
                    child.setChildName(getString(R.string.sc_ordr_pln));
                    int orderplan = cs.getInt(15);
                    if (orderplan == 1)
                        child.setStatus(R.drawable.ic_plan_no);
                    else if (orderplan == 3) {
                        achieved += 1;
                        child.setStatus(R.drawable.ic_plan_ok);
                    }
                    child.setChildImage(R.drawable.customerorders);
                    childList.add(child);
                }

                if (cs.getInt(16) == 1 ||cs.getInt(16) == 3 ){
                    allAchievements += 1;
                    PlanChild child1 = new PlanChild();
                    child1.setChildName(getString(R.string.sc_quotation_pln));
                    child1.setChildImage(R.drawable.quotations);
                    int quotplan = cs.getInt(16);
                    if (quotplan == 1)
                        child1.setStatus(R.drawable.ic_plan_no);
                    else if (quotplan == 3) {
                        child1.setStatus(R.drawable.ic_plan_ok);
                        achieved += 1;
                    }
                    childList.add(child1);
                }

                if (cs.getInt(20) == 1 ||cs.getInt(20) == 3 ) {
                    allAchievements += 1;
                    PlanChild child2 = new PlanChild();
                    child2.setChildName(getString(R.string.sc_sales_pln));
                    child2.setChildImage(R.drawable.sales_invoices);
                    int salplan = cs.getInt(20);
                    if (salplan == 1)
                        child2.setStatus(R.drawable.ic_plan_no);
                    else if (salplan == 3) {
                        achieved += 1;
                        child2.setStatus(R.drawable.ic_plan_ok);
                    }
                    childList.add(child2);
                }

                if (cs.getInt(21) == 1 ||cs.getInt(21) == 3 ){
                    allAchievements += 1;
                    PlanChild child3 = new PlanChild();
                    child3.setChildName(getString(R.string.sc_return_sls_pln));
                    child3.setChildImage(R.drawable.return_sales);
                    int retsalplan = cs.getInt(21);
                    if (retsalplan == 1)
                        child3.setStatus(R.drawable.ic_plan_no);
                    else if (retsalplan == 3) {
                        achieved += 1;
                        child3.setStatus(R.drawable.ic_plan_ok);
                    }
                    childList.add(child3);
                }

                if (cs.getInt(22) == 1 ||cs.getInt(22) == 3 ){
                    allAchievements += 1;
                    PlanChild child4 = new PlanChild();
                    child4.setChildName(getString(R.string.sc_receiptvoucher_pln));
                    child4.setChildImage(R.drawable.receipt_vouchers);
                    int recvoplan = cs.getInt(22);
                    if (recvoplan == 1)
                        child4.setStatus(R.drawable.ic_plan_no);
                    else if (recvoplan == 3) {
                        achieved += 1;
                        child4.setStatus(R.drawable.ic_plan_ok);
                    }
                    childList.add(child4);
                }

                if (cs.getInt(27) == 1 ||cs.getInt(27) == 3 ){
                    allAchievements += 1;
                    PlanChild child5 = new PlanChild();
                    child5.setChildName(getString(R.string.sc_invc_plc));
                    child5.setChildImage(R.drawable.customerorders);
                    int prchinvplan = cs.getInt(27);
                    if (prchinvplan == 1)
                        child5.setStatus(R.drawable.ic_plan_no);
                    else if (prchinvplan == 3) {
                        achieved += 1;
                        child5.setStatus(R.drawable.ic_plan_ok);
                    }
                    childList.add(child5);
                }
                group.setChildItems(childList);
                // Rounds the same way as loadList, so it also shows "0%" when no planned item has
                // been seen yet.
                long percentageAchieved = Math.round(100.0*achieved/allAchievements);
                group.setPlanPercentageAchieved(percentageAchieved+"%");
                groups.add(group);
            }
            cs.close();
        }
    }
}
