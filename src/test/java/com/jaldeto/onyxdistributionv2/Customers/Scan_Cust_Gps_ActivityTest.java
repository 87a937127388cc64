/*
 * Captures a GPS survey point at a set device location, names it, saves it, then finds it by name
 * in the survey report. The gps1993 login code opens the survey alone, and leaving it lands on
 * home.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Scan_Cust_Gps_ActivityTest extends AppTestBase {

    @Test
    public void pointIsSavedAndShownInTheReport() {
        loginToHome();
        // The position is set before the scan, so the dialog offers 31.95, 35.91 to save, and the
        // point's name is typed after.
        play("location 31.95 35.91\nmenu mnu_scan_cust_gps\nwait 1\nclick fabScanGPS\nwait 2\nclick btn_dialogGPS_save\nwait 1\n"
                + "type edPoint_name Corner shop\nclick fabSaveGpsLocation\nwait 1");
        // Coordinates are stored with eight decimals, and the point starts with POSTED 0.
        assertEquals("POINT_DESC|POINT_GPS_LAT|POINT_GPS_LONG|POSTED\nCorner shop|31.95000000|35.91000000|0\n",
                app.sql("SELECT POINT_DESC, POINT_GPS_LAT, POINT_GPS_LONG, POSTED FROM SCAN_CUST_GPS"));
        // The report's search narrows the list by the typed part of the name.
        String out = play("click fabCustReportGPS\nwait 1\ntype mn_search Corner\nwait 1\nscreen");
        assertTrue(out, out.contains("activity: com.jaldeto.onyxdistributionv2.Customers.Scan_cust_gps_rep_Activity") && out.contains("\"Corner shop\""));
    }

    @Test
    public void gpsLoginCodeOpensTheSurveyAlone() {
        firstRun();
        // gps1993 is typed as the password on the first-run login.
        play("type edUserPass gps1993\nclick btOk\nwait 2");
        assertTrue(app.current() instanceof Scan_Cust_Gps_Activity);
        // Backing out of the survey goes to home, not back to login.
        play("back\nwait 2");
        assertTrue(app.current() instanceof com.jaldeto.main.StartActivity);
    }
}
