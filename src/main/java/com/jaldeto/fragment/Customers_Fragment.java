/*
 * Every onResume rebuilds the list from scratch. The customers come from
 * Constants.populateCustomer for the current login type, and a new adapter is built with the
 * Wrk_without_pln value from PARAMETERS. The search field does not query the database again. It
 * filters the customers held in the field and passes the matches to the adapter's setFilter.
 * Location dialog results go to whichever adapter is current.
 */
package com.jaldeto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldeto.adapter.CustomersRecyclerAdapter;
import com.jaldeto.gen.Constants;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.gen.iOnLocationDialogUpdated;
import com.jaldeto.model.Customer;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * StartActivity's visits tab for visit opening types 1 and 2: the plan's customers in a list
 * whose rows open the customer menu (CustomerBottomsheetMenu). The toolbar's customer search
 * filters the list by name or code.
 */
public class Customers_Fragment extends Fragment implements iOnLocationDialogUpdated {

    RecyclerView rvCustomers;
    TextView tvEmpty;
    CustomersRecyclerAdapter adapter;
    /**
     * The full result of the last load. filter always searches this list, not the filtered one, so
     * an empty query brings every customer back.
     */
    ArrayList<Customer> customers = new ArrayList<>();

    public Customers_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu never runs and no search field is
        // set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customers, container, false);
        rvCustomers = (RecyclerView) v.findViewById(R.id.rvCustomers);
        tvEmpty = (TextView) v.findViewById(R.id.tvCustomersEmpty);
        rvCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // plans and plan progress change on other screens
        loadCustomers();
    }

    private void loadCustomers() {
        customers = Constants.populateCustomer(getActivity(), Constants.loginType);
        // Read on each load, so a changed parameter takes effect on the next resume; it is passed
        // to the adapter as it is.
        int withOutPlan = SQLiteTools.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
        // A new adapter is made on each load, so a filter applied earlier through setFilter does
        // not carry over.
        adapter = new CustomersRecyclerAdapter(customers, getActivity(), withOutPlan);
        rvCustomers.setAdapter(adapter);
        // The empty text depends on the full list, not on a filtered result.
        tvEmpty.setVisibility(customers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.menu_search_cust);
        // The item comes from the host's menu; when it is absent, no search is set up.
        if (searchItem == null) return;
        SearchView searchView = new SearchView(getActivity());
        searchItem.setActionView(searchView);
        // Collapsible, so the search field opens from the toolbar item and closes back into it.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke as well as on submit.
                filter(newText);
                return true;
            }
        });
    }

    /**
     * Case-insensitive substring match on the name or the code, and Locale.ROOT keeps the
     * lowercasing the same in every device language. Example: the query " ab " becomes "ab" and
     * matches the name Abbas or the code AB12.
     */
    private void filter(String text) {
        // There is nothing to filter until the first load has made the adapter.
        if (adapter == null) return;
        String query = text.trim().toLowerCase(Locale.ROOT);
        ArrayList<Customer> found = new ArrayList<>();
        for (Customer customer : customers) {
            if (String.valueOf(customer.getC_name()).toLowerCase(Locale.ROOT).contains(query)
                    || String.valueOf(customer.getC_code()).toLowerCase(Locale.ROOT).contains(query)) {
                found.add(customer);
            }
        }
        adapter.setFilter(found);
    }

    /**
     * Passed to the adapter, which holds the rows on screen.
     */
    @Override
    public void onFinishLocationDialog(Customer customer) {
        if (adapter != null) {
            adapter.onFinishLocationDialog(customer);
        }
    }
}
