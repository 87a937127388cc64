package com.jaldeto.service;

import com.jaldeto.gen.TrackingService;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class TrackingServiceTest extends AppTestBase {

    @Test
    public void theDevicesPositionsLandInTheTrack() {
        loginToHome();
        // the day's plan: track points carry its number
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 10\nback\nwait 1");
        // out of reach, so that BackService keeps the track on the device
        server.stop();
        assertNull(app.service(TrackingService.class));

        // the location is switched on (GPSReceiver starts the tracking), then the delegate moves on
        play("location 31.95 35.93\nwait 1");
        assertNotNull(app.service(TrackingService.class));
        play("location 31.96 35.94\nwait 1");

        assertEquals("Rep_code|latitude|longitude|Plan_Ser|Posted\n1|31.96|35.94|1001|0\n",
                app.sql("SELECT DISTINCT Rep_code, latitude, longitude, Plan_Ser, Posted FROM REP_GPS"));
    }
}
