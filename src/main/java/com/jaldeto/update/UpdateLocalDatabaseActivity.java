/*
 * Builds a sectioned checklist of data categories to refresh and tracks which ones are selected.
 * Type_of_update 1 shows a header plus a two-row initialization section. Any other value shows the
 * header, general, customer and item sections, plus a plans section when Wrk_without_pln is 0.
 * Selections live in the static selectedCheckboxes map. Two EventBus handlers keep the map and the
 * row flags in step: one for selection events and one for progress events. The activity registers
 * with the bus in onCreate and unregisters in onDestroy, which also empties the map. A static
 * helper reports whether any local record is still unposted.
 */
package com.jaldeto.update;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateLocalDatabaseActivity extends AppCompatActivity {

    /**
     * This is the section built from getHeader. It holds a single row with id "0" that no handler
     * updates.
     */
    HeaderRecyclerViewSections headerSection;
    private RecyclerView sectionHeader;
    public SQLiteDatabase DbSQLite_Mang;
    /**
     * This field is static so that CheckIfThereAnyOperationNotTransfer can query it. It is
     * reassigned on every onCreate and stays null until the first one runs.
     */
    public static SQLiteTools DbSQLite;
    public static SectionedRecyclerViewAdapter sectionAdapter;
    private Activity context;
    /**
     * Keys are the ids currently chosen for update, and values are always stored as false. Because
     * the map is static it outlives a single activity instance, so onDestroy clears it.
     */
    public static LinkedHashMap<String, Boolean> selectedCheckboxes = new LinkedHashMap<>();
    GlobalVar OnyxDistPref;
    private static final String TAG = "UpdateLocalDatabaseActivity";
    private int Type_of_update;
    /**
     * These three flags are read from the PARAMETERS table in onCreate. Wrk_without_pln == 0 adds
     * the plans section, and use_dts_without_inv == 0 adds the store row "33".
     */
    public static int Wrk_without_pln = 0;
    public static int use_dts_without_inv = 0;
    public static int Rfrsh_data_without_posting = 0;
    int use_One_Barcode_For_Itm = 0, PRICE_LEVEL = 0, ITEM_PRICE_LEVEL = 0;
    /**
     * The getters fill these same list objects and pass them to the sections. Flag changes made by
     * the event handlers therefore appear once the adapter is notified.
     */
    List<ItemObject> dataGeneralSettings = new ArrayList<>();
    List<ItemObject> dataCustomerSettings = new ArrayList<>();
    List<ItemObject> dataItems = new ArrayList<>();
    List<ItemObject> dataPlans = new ArrayList<>();

    /**
     * The order matters. DbSQLite must exist before the parameter queries. Type_of_update must be
     * read before it is tested. The flags must be read before the item and plans sections are
     * built, because they decide which rows and sections exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_local_database);

        getSupportActionBar().setTitle(getString(R.string.mnu_updateData));
        EventBus.getDefault().register(this);
        context = this;
        DbSQLite = new SQLiteTools(context);
        DbSQLite_Mang = DbSQLite.database;
        OnyxDistPref = new GlobalVar(this);
        GetIntentData();
        sectionHeader = (RecyclerView) findViewById(R.id.add_header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sectionHeader.setLayoutManager(layoutManager);
        sectionHeader.setHasFixedSize(true);

        // These values are read before any section is built, since getItemsDataSource and the
        // plans check depend on them.
        Wrk_without_pln = DbSQLite.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
        Rfrsh_data_without_posting = DbSQLite.GetValueIntFromSQLight("SELECT Rfrsh_data_without_posting FROM PARAMETERS");
        use_dts_without_inv = DbSQLite.GetValueIntFromSQLight("SELECT use_dts_without_inv FROM PARAMETERS");
        if (Type_of_update == 1){
            headerSection = new HeaderRecyclerViewSections(getString(R.string.lbl_update_header_initialize), getHeader(), context, Type_of_update);
            HeaderRecyclerViewSections sectionGeneral = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_gnrl_setting), getInitializeData(), context, Type_of_update);
            sectionAdapter = new SectionedRecyclerViewAdapter();
            sectionAdapter.addSection(headerSection);
            sectionAdapter.addSection(sectionGeneral);

            // In initialization mode both general rows ("11" and "12") start checked. Each id goes
            // into the map, and each row object, already handed to sectionGeneral, gets its
            // Selected flag set.
            for (int i = 0; i < dataGeneralSettings.size(); i++) {
                selectedCheckboxes.put(dataGeneralSettings.get(i).getId(), false);
                dataGeneralSettings.get(i).setSelected(true);}
        }
      else {
            headerSection = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_app_setting), getHeader(), context, Type_of_update);
            HeaderRecyclerViewSections sectionGeneral = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_gnrl_setting), getGeneralSettingsDataSource(), context, Type_of_update);
            HeaderRecyclerViewSections sectionCustomer = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_customer_data), getCustomersDataSource(), context, Type_of_update);
            HeaderRecyclerViewSections sectionItems = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_itm_data), getItemsDataSource(), context, Type_of_update);

            sectionAdapter = new SectionedRecyclerViewAdapter();
            sectionAdapter.addSection(headerSection);
            sectionAdapter.addSection(sectionGeneral);
            sectionAdapter.addSection(sectionCustomer);
            sectionAdapter.addSection(sectionItems);

            // Only here does the plans list get filled, so the plans loops in the handlers run
            // only under the same condition.
            if (Wrk_without_pln == 0) {
                HeaderRecyclerViewSections sectionPlans = new HeaderRecyclerViewSections(getString(R.string.lbl_hdr_pln_perm_data), getPlansDataSource(), context, Type_of_update);
                sectionAdapter.addSection(sectionPlans);
            }
        }
        sectionHeader.setAdapter(sectionAdapter);
    }

    /**
     * A missing extra yields 0, which selects the full multi-section layout.
     */
    private void GetIntentData() {
        Type_of_update = getIntent().getIntExtra("Type_of_update", 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // There is no break. After going back, control falls through to the superclass
            // handler.
            case android.R.id.home:
                onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends 14 rows to the field list, not to a fresh list, so calling it twice would duplicate
     * every row. Ids start with 1 for this section, and the third argument is the row's adapter
     * position, used later for scrolling.
     */
    private List<ItemObject> getGeneralSettingsDataSource() {

        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_users), "11", 4));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_param_data), "12", 5));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_curr_data), "14", 7));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_geo_loc_data), "15", 8));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_branch_data), "16", 9));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_doc_typ_data), "17", 10));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_doc_serial), "18", 11));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_bank_data), "19", 12));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_fund_data), "110", 12));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_trans_data), "111", 13));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_fail_rson_data), "112", 14));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_bank_curr_data), "113", 15));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_cash_curr_data), "114", 16));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_forms_privilege), "115", 17));

        return dataGeneralSettings;
    }

    /**
     * Puts its two rows into dataGeneralSettings as well. This lets the general-list loops in both
     * handlers serve initialization mode unchanged.
     */
    private List<ItemObject> getInitializeData() {

        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_users), "11", 4));
        dataGeneralSettings.add(new ItemObject(getString(R.string.lbl_update_param_data), "12", 5));
        return dataGeneralSettings;
    }


    /**
     * Uses its own local list, not one of the tracked fields. So neither handler ever changes the
     * header row's flags.
     */
    private List<ItemObject> getHeader() {

        List<ItemObject> dataSource = new ArrayList<>();
        dataSource.add(new ItemObject(getString(R.string.lbl_update_all), "0", 0));
        return dataSource;
    }

    private List<ItemObject> getCustomersDataSource() {

        dataCustomerSettings.add(new ItemObject(getString(R.string.lbl_update_customer_data), "21", 18));
        dataCustomerSettings.add(new ItemObject(getString(R.string.lbl_update_customer_curr), "22", 19));
        dataCustomerSettings.add(new ItemObject(getString(R.string.lbl_update_debit_limit_data), "23", 20));
        return dataCustomerSettings;
    }

    /**
     * Ids start with 3. When use_dts_without_inv is 0 the store row "33" is inserted before "32",
     * giving the order 31, 33, 32, 34 and so on.
     */
    private List<ItemObject> getItemsDataSource() {

        dataItems.add(new ItemObject(getString(R.string.lbl_update_items_data), "31", 23));
        if (use_dts_without_inv == 0) dataItems.add(new ItemObject(getString(R.string.lbl_update_store_data), "33", 25));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_avail_quant_data), "32", 24));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_disc_data), "34", 26));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_free_data), "35", 27));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_unit_msur), "36", 28));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_pric_lvl_data), "37", 29));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_itm_pric_lvl_data), "38", 30));
        dataItems.add(new ItemObject(getString(R.string.lbl_update_sale_charges_data), "39", 31));
        return dataItems;
    }

    private List<ItemObject> getPlansDataSource() {
        dataPlans.add(new ItemObject(getString(R.string.lbl_update_daily_pln_data), "41", 35));
        return dataPlans;
    }

    /**
     * A non-zero id updates only the map for the matching row and leaves the row's Selected flag
     * alone. Id 0 updates both the map and the Selected flag of every tracked row. Example: an
     * event of (true, 22) finds no match in the general list, matches "22" in the customer list,
     * and puts "22" in the map.
     */
    @Subscribe
    public void GetEvent(UpdateAdapteEvent event) {
        if (event.getSelectedId() != 0) {

            for (int i = 0; i < dataGeneralSettings.size(); i++) {
                if (dataGeneralSettings.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                    if (event.isSelected()) {
                        selectedCheckboxes.put(dataGeneralSettings.get(i).getId(), false);
                    } else
                        selectedCheckboxes.remove(dataGeneralSettings.get(i).getId());
                    // Ids are unique within a list, so the search stops at the first match.
                    break;
                }
            }

            // In initialization mode only the general list is filled, so the other lists are
            // skipped.
            if (Type_of_update != 1) {
                for (int i = 0; i < dataCustomerSettings.size(); i++) {
                    if (dataCustomerSettings.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                        if (event.isSelected()) {
                            selectedCheckboxes.put(dataCustomerSettings.get(i).getId(), false);
                        } else
                            selectedCheckboxes.remove(dataCustomerSettings.get(i).getId());
                        break;
                    }
                }
                for (int i = 0; i < dataItems.size(); i++) {
                    if (dataItems.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                        if (event.isSelected()) {
                            selectedCheckboxes.put(dataItems.get(i).getId(), false);
                        } else
                            selectedCheckboxes.remove(dataItems.get(i).getId());
                        break;
                    }
                }


                if (Wrk_without_pln == 0)     for (int i = 0; i < dataPlans.size(); i++) {
                    if (dataPlans.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                        if (event.isSelected()) {
                            selectedCheckboxes.put(dataPlans.get(i).getId(), false);
                        } else
                            selectedCheckboxes.remove(dataPlans.get(i).getId());

                        break;
                    }
                }

            }
        } else {
            // This is the select-all or deselect-all branch, taken when the event carries no id.
            for (int i = 0; i < dataGeneralSettings.size(); i++) {
                if (event.isSelected()) {
                    selectedCheckboxes.put(dataGeneralSettings.get(i).getId(), false);
                } else
                    selectedCheckboxes.remove(dataGeneralSettings.get(i).getId());

                dataGeneralSettings.get(i).setSelected(event.isSelected());
            }
            if (Type_of_update != 1) {
                for (int i = 0; i < dataCustomerSettings.size(); i++) {
                    dataCustomerSettings.get(i).setSelected(event.isSelected());
                    if (event.isSelected()) {
                        selectedCheckboxes.put(dataCustomerSettings.get(i).getId(), false);
                    } else
                        selectedCheckboxes.remove(dataCustomerSettings.get(i).getId());
                }
                // The Selected flag is applied to every item row, including one skipped in the map
                // by the test below.
                for (int i = 0; i < dataItems.size(); i++) {
                    dataItems.get(i).setSelected(event.isSelected());
                    // store data ("33") is not tracked when working without inventory
                    if (use_dts_without_inv == 1 && dataItems.get(i).getId().equalsIgnoreCase("33")) {} else {
                        if (event.isSelected()) {
                            selectedCheckboxes.put(dataItems.get(i).getId(), false);
                        } else selectedCheckboxes.remove(dataItems.get(i).getId());
                    }
                }
                if (Wrk_without_pln == 0) {
                    for (int i = 0; i < dataPlans.size(); i++) {
                        dataPlans.get(i).setSelected(event.isSelected());
                        if (event.isSelected()) {
                            selectedCheckboxes.put(dataPlans.get(i).getId(), false);
                        } else
                            selectedCheckboxes.remove(dataPlans.get(i).getId());
                    }
                }
            }

        }
    }

    /**
     * Copies the event's flags and count onto the row whose id matches and scrolls to its stored
     * adapter position. A single notifyDataSetChanged then redraws the list, and it runs even if
     * no row matched. With EventBus's default thread mode the handler runs on the posting thread,
     * so these events must be posted on the main thread because the RecyclerView is touched here.
     */
    @Subscribe
    public void GetEvent(UpdateAdapteProgressEvent event) {
        for (int i = 0; i < dataGeneralSettings.size(); i++) {
            if (dataGeneralSettings.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                dataGeneralSettings.get(i).setInProgress(event.isInProgress());
                dataGeneralSettings.get(i).setUpdated(event.isUpdated());
                dataGeneralSettings.get(i).setFailed(event.isFailed());
                dataGeneralSettings.get(i).setCount(event.getRowCount());
                // The scroll target is the position given when the row was created, not one
                // computed from the adapter.
                sectionHeader.scrollToPosition(dataGeneralSettings.get(i).getAdapterPosition());
                break;
            }
        }

        if (Type_of_update != 1) {
            for (int i = 0; i < dataCustomerSettings.size(); i++) {
                if (dataCustomerSettings.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                    dataCustomerSettings.get(i).setInProgress(event.isInProgress());
                    dataCustomerSettings.get(i).setUpdated(event.isUpdated());
                    dataCustomerSettings.get(i).setFailed(event.isFailed());
                    dataCustomerSettings.get(i).setCount(event.getRowCount());
                    sectionHeader.scrollToPosition(dataCustomerSettings.get(i).getAdapterPosition());
                    break;
                }
            }

            for (int i = 0; i < dataItems.size(); i++) {
                if (dataItems.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                    dataItems.get(i).setInProgress(event.isInProgress());
                    dataItems.get(i).setUpdated(event.isUpdated());
                    dataItems.get(i).setFailed(event.isFailed());
                    dataItems.get(i).setCount(event.getRowCount());
                    sectionHeader.scrollToPosition(dataItems.get(i).getAdapterPosition());
                    break;
                }
            }

            if (Wrk_without_pln == 0) {
                for (int i = 0; i < dataPlans.size(); i++) {
                    if (dataPlans.get(i).getId().equalsIgnoreCase(String.valueOf(event.getSelectedId()))) {
                        dataPlans.get(i).setInProgress(event.isInProgress());
                        dataPlans.get(i).setUpdated(event.isUpdated());
                        dataPlans.get(i).setFailed(event.isFailed());
                        dataPlans.get(i).setCount(event.getRowCount());
                        sectionHeader.scrollToPosition(dataPlans.get(i).getAdapterPosition());
                        break;
                    }
                }
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }


    /**
     * Returns true at the first of these tables found to hold a row flagged as not posted,
     * checking them in a fixed order. It returns false only when all nine queries find nothing. It
     * needs DbSQLite set by an earlier onCreate; otherwise the first call throws a
     * NullPointerException.
     */
    public static boolean CheckIfThereAnyOperationNotTransfer() {

        if (DbSQLite.isFound("select order_no from ORDER_MST where Posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select Quot_No from Quotation_MST where Posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where Posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select C_CODE from CUSTOMERS where Posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select CNTRY_NO from CUST_TRGT where POSTED=0")) {
            return true;
        } else if (DbSQLite.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0")) {
            return true;
        } else if (DbSQLite.isFound("select Inv_No from INV_CUST_MST where posted=0")) {
            return true;
        } else if (DbSQLite.isFound("select VIST_NO from VIST_MST where POSTED=0")) {
            return true;
        } else return false;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed instance and its
        // views.
        EventBus.getDefault().unregister(this);
        if (selectedCheckboxes != null) {
            HeaderRecyclerViewSections.IsBulkUpdate = false;
        }
        // The map is static, so clearing it keeps the next opening of the screen from starting
        // with stale selections.
        selectedCheckboxes.clear();
    }

}
