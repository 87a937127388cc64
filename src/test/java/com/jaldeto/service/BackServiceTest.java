package com.jaldeto.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackServiceTest extends AppTestBase {

    @Test
    public void sendsThePositionAndTheTrackThenDropsTheSentTrack() {
        loginToHome();
        final int[] told = {0};
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { told[0]++; }
        }, new IntentFilter(BackService.MY_ACTION));
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 10\nback\nwait 1");
        play("location 31.95 35.93\nwait 1\nlocation 31.96 35.94\nwait 1");
        // its timer runs every two seconds of real time, so the track may be sent already
        for (int i = 0; i < 30 && !app.sql("SELECT count(*) FROM REP_GPS").equals("count(*)\n0\n"); i++) play("wait 1");

        assertTrue(server.show("gps"), server.show("gps").contains("\"GPS_LAT_Y\":\"31.96\""));
        assertTrue(server.show("gpscurrent"), server.show("gpscurrent").contains("\"GPS_LATITD_Y\":31.96"));
        assertEquals("count(*)\n0\n", app.sql("SELECT count(*) FROM REP_GPS"));
        // each round is told to the home screen, which checks the GPS on it
        assertTrue(told[0] > 0);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("MY_ACTION")).isEmpty());

        // the app opened again starts the service again: one timer goes on, not one more each time
        int timers = timerThreads();
        app.launch();
        play("type edUserPass 123\nclick btOk\nwait 3");
        assertTrue(timers > 0);
        assertEquals(timers, timerThreads());
    }

    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getClass().getName().equals("java.util.TimerThread")) n++;
        return n;
    }
}
