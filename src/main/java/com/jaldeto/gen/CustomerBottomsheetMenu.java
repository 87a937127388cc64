/*
 * Builds the customer action bottom sheets for one Activity: a main menu, an out-of-plan menu and
 * a plan-status sub menu, each titled with the customer's name. A selection is routed to starting
 * a visit (by barcode scan or by opening the plan implementation screen), a map dialog, the
 * account statement, map navigation, a phone call, or an in-place edit of the customer's contact
 * data. The field bm always holds the sheet shown last, so menu items are hidden or re-iconed on
 * it right after show(). Login type and the visit-open type are kept in fields and decide which
 * items survive. The two-argument constructor also listens for GPS broadcasts and keeps the latest
 * coordinates.
 */
package com.jaldeto.gen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jaldeto.EventBusObjects.PlanImplementEvents;
import com.jaldeto.EventBusObjects.StartActivityEvent;
import com.jaldeto.Reports.AccountStatmentActivity;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GPSTracker;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CustomerBottomsheetMenu {

    /**
     * The sheet built most recently; each open method replaces it, and all menu edits after show()
     * act on this instance.
     */
    BottomSheet bm;
    Activity mContext;
    String barCodeCustId;
    AlertDialogManager alert;
    IntentIntegrator scanIntegrator;
    GlobalVar OnyxDistPref;
    GlobalMessage gMsg;
    /**
     * Stays 0 when the one-argument constructor is used, which matters for the open-visit removal
     * rules in openMainDialog.
     */
    int login_Type;
    /**
     * Written only by the receiver registered in the two-argument constructor; 0.0 until a
     * broadcast arrives or when an extra is missing.
     */
    double currLat, currLong;
    /**
     * -1 means no visit-open type; refreshed from the customer on every openMainDialog call and
     * read later inside the click listener.
     */
    int CST_VST_OPN_TYP = -1;
    LocationManager locationManager;

    private GoogleApiClient googleApiClient;

    GPSTracker mGps;


    /**
     * Sets the process-wide default locale to US, so later default-locale formatting (for example
     * decimal separators in String.valueOf of doubles and in number parsing) follows US rules
     * until another setDefault call.
     */
    public CustomerBottomsheetMenu(Activity mContext) {
        this.mContext = mContext;
        Locale.setDefault(Locale.US);
        OnyxDistPref = new GlobalVar(mContext);
        scanIntegrator = new IntentIntegrator(mContext);
    }

    /**
     * Same setup as the other constructor plus the login type and a local broadcast receiver for
     * location updates.
     */
    public CustomerBottomsheetMenu(Activity mContext, int login_Type) {
        this.mContext = mContext;
        Locale.setDefault(Locale.US);
        this.login_Type = login_Type;
        OnyxDistPref = new GlobalVar(mContext);
        scanIntegrator = new IntentIntegrator(mContext);
        // Every GPSTracker location broadcast overwrites both coordinates; a broadcast lacking
        // either extra sets that value to 0.0.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                currLat = intent.getDoubleExtra("extra_latitude", 0.0D);
                currLong = intent.getDoubleExtra("extra_longitude", 0.0D);
            }
        }, new IntentFilter(
                GPSTracker.ACTION_LOCATION_BROADCAST));
    }

    /**
     * Menu for a customer outside the current plan; the locale is switched to Constants.defaultLng
     * first, for the whole process, before any strings are built.
     */
    public void openOutOfPlanDialog(final Customer customer) {
        Locale.setDefault(new Locale(Constants.defaultLng));
        gMsg = new GlobalMessage(mContext);
        bm = new BottomSheet.Builder(mContext).icon(R.drawable.ic_customer_data).title(customer.getC_name())
                .sheet(R.menu.bottomsheet_out_of_plan_menu).listener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case R.id.bsUpdateCustData:
                                updateCustomerDataDialog(customer);
                                break;
                            case R.id.bsGetCustomerGPS:
                                getCustmerLocation(customer);
                                break;
                            case R.id.bsAddCustToPlan:
                                // Both values are read by single-value queries on PLAN_MST and
                                // passed as plan serial and date when inserting the customer into
                                // the plan.
                                String PlanSer = SQLiteTools.GetValueFromSQLight("Select PLAN_SER from PLAN_MST");
                                String dte = SQLiteTools.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                                // The rep code is parsed as an int, so a non-numeric stored code
                                // throws NumberFormatException here.
                                SQLiteTools.InsertCustomerToPlan(customer.getC_code(), PlanSer, dte, Integer.parseInt(OnyxDistPref.GetRepCode("1")));
                                break;
                        }
                    }
                }).show();

        // Runs after show(), so the open-visit item is removed from the live menu for login types
        // 3 and 4.
        if (login_Type == 3 || login_Type == 4) {
            bm.getMenu().removeItem(R.id.bsOpenVisit);

        }


    }


    /**
     * Main customer menu. fromSubMenu is true when the sub menu's back item reopens it, which
     * changes which items are hidden below.
     */
    public void openMainDialog(final Customer customer, final boolean fromSubMenu) {
        Locale.setDefault(new Locale(Constants.defaultLng));
        // The guard comes after the locale switch, so a null customer still changes the default
        // locale but shows nothing.
        if (customer == null) return;
        // Cached in a field because the click listener runs later; each call overwrites it with
        // the newly passed customer's value.
        CST_VST_OPN_TYP = customer.getC_Vist_Open_Typ();

        gMsg = new GlobalMessage(mContext);
        bm = new BottomSheet.Builder(mContext).icon(R.drawable.ic_customer_data).title(customer.getC_name())
                .sheet(R.menu.bottomsheet_menu).listener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case R.id.bsCustomerPlan:
                                openSubDialog(customer);
                                break;

                            case R.id.bsOpenVisit:
                                // With no stored open type, the global Constants.loginType is
                                // passed as the open type instead. Otherwise the stored type is
                                // used: for example type 2 goes straight to the barcode scan
                                // below, and type 3 asks the user first.
                                if (CST_VST_OPN_TYP == -1) {
                                    doCustomerVist(Constants.loginType, customer);
                                } else {

                                    // 3: the visit may be opened either manually (1) or by barcode (2)
                                    if (CST_VST_OPN_TYP == 3) {
                                        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
                                        pDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.colorPrimary));
                                        pDialog.setTitleText(mContext.getResources().getString(R.string.mnu_start_visit));
                                        pDialog.setContentText(mContext.getString(R.string.msg_Cst_vst_opn));

                                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                pDialog.dismiss();
                                                doCustomerVist(1, customer);
                                            }
                                        });

                                        // The dialog's cancel button is reused as the barcode
                                        // choice, so cancelling here still starts a visit, by
                                        // scan.
                                        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                pDialog.dismiss();
                                                doCustomerVist(2, customer);
                                            }
                                        });

                                        pDialog.setConfirmText(mContext.getResources().getString(R.string.btn_vst_opn_manual));
                                        pDialog.setCancelText(mContext.getResources().getString(R.string.btn_vst_opn_barcode));

                                        pDialog.show();

                                    } else {
                                        doCustomerVist(CST_VST_OPN_TYP, customer);
                                    }
                                }
                                break;


                            case R.id.bsGetCustomerGPS:
                                getCustmerLocation(customer);
                                break;
                            case R.id.bsStatementAccount:
                                // The customer code is sent as a string extra under "cid", with
                                // the name under "cName".
                                Intent acc = new Intent(mContext, AccountStatmentActivity.class);
                                acc.putExtra("cid", customer.getC_code() + "");
                                acc.putExtra("cName", customer.getC_name());
                                mContext.startActivity(acc);
                                break;

                            case R.id.bsDriveToCustomer:

                                // First rejects coordinates outside the latitude and longitude
                                // ranges, for example a latitude of 91.
                                if (!isValidLatLng(customer.getC_loc_lat(), customer.getC_loc_long())) {
                                    gMsg.msgCustom(mContext.getString(R.string.msg_err_title_NoGpsDetect), mContext.getResources().getString(R.string.msg_err_invalidCustLocation), mContext.getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
                                } else {

                                    // A second check on the printed length of each coordinate: 0.0
                                    // prints as "0.0" (3 chars) and 31.95 as "31.95" (5 chars), so
                                    // both are rejected, while 31.951 (6 chars) is accepted. A 0,0
                                    // location passes the range check but fails here.
                                    if (String.valueOf(customer.getC_loc_lat()).length() >= 6 && String.valueOf(customer.getC_loc_long()).length() >= 6) {
                                        // Opens a maps URL with the customer as destination and
                                        // the driving direction flag; any app handling the VIEW
                                        // intent for that URL may answer it.
                                        Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?daddr=" + customer.getC_loc_lat() + "," + customer.getC_loc_long() + "&hl=zh&t=m&dirflg=d"));
                                        i.addFlags(0);
                                        mContext.startActivity(i);
                                    } else {
                                        gMsg.msgCustom(mContext.getString(R.string.msg_err_title_NoGpsDetect), mContext.getResources().getString(R.string.msg_err_invalidCustLocation), mContext.getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
                                    }

                                }
                                break;

                            case R.id.bsCallCustomer:
                                // Only when both numbers are null is the error shown at once;
                                // otherwise one number is picked and checked below.
                                if ((customer.getC_MOBILE() == null) && (customer.getC_PHONE() == null)) {
                                    gMsg.msgCustom(
                                            mContext.getString(R.string.msg_err_title_NoPhone),
                                            mContext.getResources().getString(R.string.msg_noPhone_toCall),
                                            mContext.getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR)
                                            .show();
                                } else {
                                    String myPhONNum = "";
                                    // The mobile number wins unless it is null or "0"; for example
                                    // mobile "0" with phone "12345" dials "12345".
                                    if (customer.getC_MOBILE() == null || customer.getC_MOBILE().equalsIgnoreCase("0")) {
                                        myPhONNum = customer.getC_PHONE();
                                    } else {
                                        myPhONNum = customer.getC_MOBILE();
                                    }
                                    // The chosen number must still be non-null, non-empty and not
                                    // "0", else the same no-phone error is shown.
                                    if (myPhONNum != null && !myPhONNum.equalsIgnoreCase("") && !myPhONNum.equalsIgnoreCase("0")) {
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + myPhONNum));

                                        // Without CALL_PHONE granted the dialer is opened with the
                                        // number, so the user can place the call.
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            callIntent.setAction(Intent.ACTION_DIAL);
                                            mContext.startActivity(callIntent);
                                        } else {
                                            mContext.startActivity(callIntent);
                                        }
                                    } else {
                                        gMsg.msgCustom(
                                                mContext.getString(R.string.msg_err_title_NoPhone),
                                                mContext.getResources().getString(R.string.msg_noPhone_toCall),
                                                mContext.getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR)
                                                .show();
                                    }
                                }
                                break;

                            case R.id.bsUpdateCustData:
                                updateCustomerDataDialog(customer);
                                break;
                            default:
                                break;
                        }

                    }
                }).show();

        // With fromSubMenu true, open-visit is hidden for every login type except 1; reached
        // directly, it is hidden only for login type 4. Example: login type 4 from the sub menu
        // hides it through the first branch, login type 1 from the sub menu keeps it.
        if (fromSubMenu && login_Type != 1) {
            bm.getMenu().removeItem(R.id.bsOpenVisit);
        } else if (login_Type == 4) {
            bm.getMenu().removeItem(R.id.bsOpenVisit);

        }

    }

    /**
     * Starts a visit. CustOpenType 2 scans a barcode; any other value checks the customer's
     * exchange rate and opens the plan implementation screen.
     */
    private void doCustomerVist(int CustOpenType, Customer customer) {
        // 2: the visit is opened by scanning the customer barcode
        if (CustOpenType == 2) {
            // Configures the scanner for one-dimensional codes on camera 0, without beep, keeping
            // the barcode image, and with orientation unlocked in the custom capture activity.
            scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            scanIntegrator.setPrompt(mContext.getString(R.string.Cp_Scan_barcode));
            scanIntegrator.setCameraId(0);
            scanIntegrator.setBeepEnabled(false);
            scanIntegrator.setBarcodeImageEnabled(true);
            scanIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
            scanIntegrator.setOrientationLocked(false);
            // Launches the capture activity; the scan result comes back to the hosting Activity's
            // onActivityResult, not to this class.
            scanIntegrator.initiateScan();

            // Posted right after launching the scan, without waiting for its result, carrying the
            // customer to whoever subscribes.
            EventBus.getDefault().post(new StartActivityEvent(customer));
        }else {


            //here we check if the customer has the required exchange rate with the currenccy of the unit price, before he starts the visit.
            // The customer code is concatenated into the SQL text. A customer with no
            // CUSTOMER_EX_RATE row cannot start a visit.
            if (!Constants.DbSQLite.isFound("SELECT CUR_CODE FROM CUSTOMER_EX_RATE WHERE C_CODE='" + customer.getC_code() + "'")) {

                /*
                 * show message and return to main screen.
                 */
                Toast.makeText(mContext, R.string.no_currncy_cust, Toast.LENGTH_LONG).show();
                // Returns after the toast, so no event is posted and no screen is opened.
                return;
            } else {
                Intent rep_plan = new Intent(mContext, Plan_Implement_Activity.class);
                // Posted sticky before startActivity, so a subscriber that registers in the
                // started activity still receives the customer.
                EventBus.getDefault().postSticky(new PlanImplementEvents(customer));
                // The code is passed as a string extra, alongside the name and the customer's plan
                // date.
                rep_plan.putExtra("custid", customer.getC_code() + "");
                rep_plan.putExtra("custname", customer.getC_name());
                rep_plan.putExtra("custplandate", customer.getC_plndate());
                mContext.startActivity(rep_plan);
            }
        }
    }

    /**
     * Shows the customer map dialog. The cast requires the host Activity to be a FragmentActivity,
     * else ClassCastException.
     */
    private void getCustmerLocation(Customer customer) {
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any dialog already shown under the same tag is removed in the same transaction, so at
        // most one map dialog stays on screen; show() commits the transaction.
        Fragment prev = fm.findFragmentByTag("yourTag");
        if (prev != null) {
            ft.remove(prev);
        }
        DialogMapFragment fragment = DialogMapFragment.newInstance(0, customer);
        fragment.show(ft, "yourTag");
    }

    @Nullable
    private Location getLastKnownLocation() {
        // Walks every enabled provider and keeps the fix with the smallest accuracy radius, for
        // example a 12 m fix over a 40 m one; providers with no fix are skipped.
        Location CLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {

            // If neither fine nor coarse location is granted, null is returned before any provider
            // is queried.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) continue;
            if (CLocation == null || l.getAccuracy() < CLocation.getAccuracy()) {
                CLocation = l;
            }
        }
        if (CLocation == null) {
            return null;
        }
        return CLocation;
    }


    /**
     * Sub menu showing the state of each plan kind for this customer, read through CustomerPlan by
     * customer code.
     */
    private void openSubDialog(final Customer customer) {
        final CustomerPlan custPlan = new CustomerPlan(mContext, customer.getC_code());

        bm = new BottomSheet.Builder(mContext).title(R.string.bs_submenu_title).icon(R.drawable.ic_plan)
                .sheet(R.menu.bottomsheet_sub_menu).listener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            // Back dismisses this sheet and reopens the main menu with fromSubMenu
                            // true, so its open-visit removal rule applies.
                            case R.id.bsGoBack:
                                dialog.dismiss();
                                openMainDialog(customer, true);

                                break;

                        }
                    }
                }).show();

        // plan states: 1 incomplete, 3 done, 2 out of plan; any other state hides the item

        /*
         * sales plan
         */
        if (custPlan.getCustSalesPlan() == 1 || custPlan.getCustSalesPlan() == 3 || custPlan.getCustSalesPlan() == 2) {

            // Icons are set after show(); each state replaces the item's icon from the menu
            // resource, and the menu item id comes from CustomerPlan rather than a fixed resource
            // id.
            if (custPlan.getCustSalesPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustSalesPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustSalesPlan() == 2) {
                bm.getMenu().findItem(custPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            // Removing the item leaves the sheet without this plan kind for the customer.
            bm.getMenu().removeItem(custPlan.getMenuCustSalesPlanId());
        }


        /*
         * Return Sales plan
         */
        if (custPlan.getCustRtSalesPlan() == 1 || custPlan.getCustRtSalesPlan() == 3 || custPlan.getCustRtSalesPlan() == 2) {

            // Return sales use the same three-state mapping as the sales plan.
            if (custPlan.getCustRtSalesPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustRtSalesPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustRtSalesPlan() == 2) {
                custPlan.getMenuCustRtSalesPlan();
                bm.getMenu().findItem(custPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            bm.getMenu().removeItem(custPlan.getMenuCustRtSalesPlanId());

        }


        /*
         *  Order plan
         */
        if (custPlan.getCustOrderPlan() == 1 || custPlan.getCustOrderPlan() == 3 || custPlan.getCustOrderPlan() == 2) {

            // Order plan, same mapping.
            if (custPlan.getCustOrderPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustOrderPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustOrderPlan() == 2) {
                bm.getMenu().findItem(custPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            bm.getMenu().removeItem(custPlan.getMenuCustOrderPlanId());

        }



        /*
         *  Qout plan
         */
        if (custPlan.getCustQoutPlan() == 1 || custPlan.getCustQoutPlan() == 3 || custPlan.getCustQoutPlan() == 2) {

            // Quotation-plan item, same mapping.
            if (custPlan.getCustQoutPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustQoutPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustQoutPlan() == 2) {
                bm.getMenu().findItem(custPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            bm.getMenu().removeItem(custPlan.getMenuCustQoutPlanId());

        }

        /*
         *  collectin plan
         */
        if (custPlan.getCustCollctPlan() == 1 || custPlan.getCustCollctPlan() == 3 || custPlan.getCustCollctPlan() == 2) {

            // Collection plan, same mapping.
            if (custPlan.getCustCollctPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustCollctPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustCollctPlan() == 2) {
                bm.getMenu().findItem(custPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            bm.getMenu().removeItem(custPlan.getMenuCustCollctPlanId());

        }


        /*
         *  InventoryPlan plan
         */
        if (custPlan.getCustInvPlan() == 1 || custPlan.getCustInvPlan() == 3 || custPlan.getCustInvPlan() == 2) {

            // Inventory plan, last of the six kinds; each kind is handled on its own, so any mix
            // of shown and hidden items can result.
            if (custPlan.getCustInvPlan() == 1) {
                bm.getMenu().findItem(custPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_incomplete);
            } else if (custPlan.getCustInvPlan() == 3) {
                bm.getMenu().findItem(custPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_done);
            } else if (custPlan.getCustInvPlan() == 2) {
                bm.getMenu().findItem(custPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_out_of_plan);
            }


        } else {
            bm.getMenu().removeItem(custPlan.getMenuCustInvPlanId());

        }


    }

    /**
     * Edits phone, mobile, address and contact person, saving them to SQLite and to the passed
     * customer object.
     */
    @SuppressLint("NewApi")
    private void updateCustomerDataDialog(final Customer customer) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the layout root has no parent layout params.
        View updateCustInfoView = inflater.inflate(R.layout.dialog_update_cust_layout, null);

        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setView(updateCustInfoView);

        final EditText edCustPhone = (EditText) updateCustInfoView.findViewById(R.id.edDlgCustPhone);
        final EditText edCustMobile = (EditText) updateCustInfoView.findViewById(R.id.edDlgCustMobile);
        final EditText edCustAddress = (EditText) updateCustInfoView.findViewById(R.id.edDlgCustAddressUpdate);
        final EditText edCustPerson = (EditText) updateCustInfoView.findViewById(R.id.edDlgCustPerson);

        // Save and cancel are buttons inside the custom layout, not dialog buttons, so a failed
        // validation leaves the dialog open; only an explicit cancel() closes it.
        final Button btnSave = (Button) updateCustInfoView.findViewById(R.id.btn_dialog_update);
        final Button btnCancel = (Button) updateCustInfoView.findViewById(R.id.btn_dialog_cancel);

        // A null field is shown as an empty box.
        edCustPhone.setText(customer.getC_PHONE() != null ? customer.getC_PHONE() : "");
        edCustMobile.setText(customer.getC_MOBILE() != null ? customer.getC_MOBILE() : "");
        edCustAddress.setText(customer.getC_ADDRESS() != null ? customer.getC_ADDRESS() : "");
        edCustPerson.setText(customer.getC_PERSON() != null ? customer.getC_PERSON() : "");


        final AlertDialog alrtDblr = adb.create();
        // The dialog itself is set non-cancelable.
        alrtDblr.setCancelable(false);
        // The dialog is shown before the listeners are attached; they take effect on the first
        // click, which comes after this method returns.
        alrtDblr.show();

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every field must be filled in. Real checks follow.
                if ((edCustPhone.getText().toString().trim().length() == 0)
                        || (edCustMobile.getText().toString().trim().length() == 0)
                        || (edCustAddress.getText().toString().trim().length() == 0)
                        || (edCustPerson.getText().toString().trim().length() == 0)) {
                    btnSave.setError(mContext.getString(R.string.msg_err_all_data_required));
                    return;
                }
                // Only the first failing check reports an error. Phone needs at least 6 trimmed
                // characters, so "12345" fails and "123456" passes; mobile needs at least 10.
                if (edCustPhone.getText().toString().trim().length() <= 5) {
                    edCustPhone.setError(mContext.getString(R.string.msg_err_invalid_phone));
                } else if (edCustMobile.getText().toString().trim().length() <= 9) {
                    edCustMobile.setError(mContext.getString(R.string.msg_err_invalid_mob));
                } else if (!validateLetters(edCustPerson.getText().toString().trim()) == true) {
                    String[] words = PublicVar.getWords(edCustPerson.getText().toString().trim());
                    if (words.length < 2) {
                        edCustPerson.setError(mContext.getString(R.string.msg_err_only_chars));
                    } else {
                        edCustPerson.setError(mContext.getString(R.string.msg_err_invalid_name));
                    }


                } else {
                    // The untrimmed text is written, both to the database and to the customer
                    // object, so menus reopened with this same object show the new values.
                    SQLiteTools.UpdateCustomerData(customer.getC_code(), edCustPhone.getText().toString(), edCustMobile.getText().toString(), edCustAddress.getText().toString(), edCustPerson.getText().toString());
                    customer.setC_PHONE(edCustPhone.getText().toString());
                    customer.setC_MOBILE(edCustMobile.getText().toString());
                    customer.setC_ADDRESS(edCustAddress.getText().toString());
                    customer.setC_PERSON(edCustPerson.getText().toString());

                    gMsg.msgCustom(mContext.getString(R.string.msg_err_title_CustDataUpdated), mContext.getResources().getString(R.string.msg_Customer_Data_updated), mContext.getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_SUCCESS).show();

                    // Dismisses the edit dialog after the success message has been shown.
                    alrtDblr.cancel();

                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alrtDblr.cancel();
            }
        });


    }

    /**
     * Non-cancelable prompt; Yes opens the system location settings screen, No closes the prompt.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The pattern is anchored at both ends, so find() behaves as a full match: every character
     * must be a Unicode letter, space, dot, apostrophe or hyphen, and the empty string fails
     * because of the +. Example: "Ab Cd-Ef" returns true, "R2D2" false.
     */
    public static boolean validateLetters(String txt) {

        String regx = "^[\\p{L} .'-]+$";
        Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(txt);
        return matcher.find();

    }

    /**
     * Shows msg in the alert field's dialog with the scan-customer-GPS title and an OK button.
     */
    private void ShowMsg(String msg) {
        alert.showAlertDialog(mContext, mContext.getString(R.string.Scr_Scan_cust_gps), msg, mContext.getString(R.string.btn_Ok), false);
    }


    /*
    *  function to check Google services existence.
    * */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. For a user-recoverable error, Google's resolution dialog
        // is shown with Constants.PLAY_SERVICES_RESOLUTION_REQUEST, whose result reaches the
        // Activity's onActivityResult; both error paths return false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, mContext, Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a new GPSTracker on every call, replacing mGps, and returns whether it can get a
     * location.
     */
    public boolean getGpsTracker() {


        mGps = new GPSTracker(mContext);

        if (mGps.canGetLocation()) {


            return true;
        } else {
            return false;
        }

    }


    /**
     * Bounds are inclusive: latitude -90..90 and longitude -180..180, so (90, 180) passes and (0,
     * 181) fails.
     */
    private boolean isValidLatLng(double latitude, double longitude) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return false;
        } else {
            return true;
        }
    }


}
