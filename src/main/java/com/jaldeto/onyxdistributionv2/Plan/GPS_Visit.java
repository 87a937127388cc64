/*
 * Shows the name, code and coordinates of one customer, found by the "CustId" intent extra. While
 * the screen is open it holds GeofenceTrasitionService.visitIsOpen at true: onCreate sets it, and
 * onDestroy and onBackPressed clear it. On opening, it also cancels every notification this app
 * has posted.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jaldeto.gen.Constants;
import com.jaldeto.model.Customer;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GeofenceTrasitionService;

public class GPS_Visit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps__visit);

        GeofenceTrasitionService.visitIsOpen = true;

        TextView tvName = (TextView)findViewById(R.id.tv_test_Name);
        TextView tvCode = (TextView)findViewById(R.id.tv_test_code);
        TextView tvLat = (TextView)findViewById(R.id.tv_test_lat);
        TextView tvLong = (TextView)findViewById(R.id.tv_test_long);

        NotificationManager notificationManager =(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes all of this app's notifications, not only one that may have led to
        // this screen.
        notificationManager.cancelAll();

        Bundle bundle=getIntent().getExtras();
        Customer cust=null;
        // With no extras, or with no customer matching the id, the four text views keep whatever
        // text the layout gives them.
        if(bundle!=null) {
            String customer = bundle.getString("CustId");
            cust = getCustomer(customer);
            if (cust != null){
                tvName.setText(cust.getC_name());
                tvCode.setText(cust.getC_code()+"");
                tvLat.setText(cust.getC_loc_lat() + "");
                tvLong.setText(cust.getC_loc_long() + "");
            }
        }
    }

    /**
     * Scans the whole list that Constants.populateCustomer builds, on every call, and returns the
     * first customer whose code equals the given id while ignoring case. It returns null when none
     * matches, which includes a null id, since equalsIgnoreCase(null) is false.
     */
    private Customer getCustomer(String customer) {
        Customer selectedCustomer = null;

        for (Customer c : Constants.populateCustomer(this, Constants.LANGUAGE_FLAG)){
            if(c.getC_code().equalsIgnoreCase(customer)){
                selectedCustomer = c;
                break;
            }
        }
        return selectedCustomer;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GeofenceTrasitionService.visitIsOpen =false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GeofenceTrasitionService.visitIsOpen =false;
    }
}
