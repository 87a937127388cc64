package com.jaldeto.onyxdistributionv2.Customers;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

public class Scan_Cust_Gps_ActivityTest extends AppTestBase {

    @Test
    public void pointIsSavedAndShownInTheReport() {
        loginToHome();
        System.out.println("GPS1 " + play("location 31.95 35.91\nmenu mnu_scan_cust_gps\nwait 1\nclick fabScanGPS\nwait 2\nscreen"));
        System.out.println("GPS2 " + play("click OK\nwait 1\nscreen\ntype edPoint_name Corner shop\nclick fabSaveGpsLocation\nwait 1\nscreen\nsql SELECT * FROM SCAN_CUST_GPS"));
        System.out.println("GPS3 " + play("click fabCustReportGPS\nwait 1\nscreen"));
    }
}
