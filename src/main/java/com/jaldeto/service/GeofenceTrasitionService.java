package com.jaldeto.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.jaldeto.fragment.Map_Fragment;
import com.jaldeto.gen.Constants;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.main.StartActivity;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.update.UpdateLocalDatabaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reacts to geofence enter and exit events only for login type 4 while no visit is open, by
 * notifying and, on entry, opening the plan screen.
 */
public class GeofenceTrasitionService extends IntentService {
    private static final String TAG = "GeofenceTrasitionService";
    String []CustomerNameID;
    //Declare a variable named GEOFENCE_NOTIFICATION_ID for single notification id to show only one notification
    public static int GEOFENCE_NOTIFICATION_ID;
    /**
     * Set elsewhere to suppress geofence handling while a visit is in progress.
     */
    public static boolean visitIsOpen=false;


    public GeofenceTrasitionService(){
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(!visitIsOpen && Constants.loginType==4) {
            GeofencingEvent geofencingEvent=GeofencingEvent.fromIntent(intent);
            if (geofencingEvent.hasError()) {
                String errorMessage = getErrorString(geofencingEvent.getErrorCode());
                Log.e(TAG, errorMessage);
                return;
            }
            int geotransition = geofencingEvent.getGeofenceTransition();
            if (geotransition == Geofence.GEOFENCE_TRANSITION_ENTER || geotransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // Only the first triggering geofence is handled; any others in the same event are
                // ignored.
                sendNotification(getGeofenceTrasitionDetails(geotransition, geofencingEvent.getTriggeringGeofences().get(0)));
                // Calling stopSelf inside onHandleIntent ends the service early, so any intents
                // still queued may not be processed.
                stopSelf();
                geofencingEvent.getTriggeringGeofences().clear();
            }
        }
    }

    /**
     * - Get transition details
     * - On entering, open the plan screen for the customer
     */
    private String getGeofenceTrasitionDetails(int geoTrasition, Geofence geofence){
        List<String> triggeringGeoInfo=new ArrayList<String>();
        // The request id must be "customerId_customerName"; with no underscore, index 1 throws
        // ArrayIndexOutOfBoundsException.
        CustomerNameID=geofence.getRequestId().split("_");
        triggeringGeoInfo.add(CustomerNameID[0]);
        triggeringGeoInfo.add(CustomerNameID[1]);

        String status = null;
        if (geoTrasition == Geofence.GEOFENCE_TRANSITION_ENTER){
            //check if Customer has a valid currency
            if(!UpdateLocalDatabaseActivity.DbSQLite.isFound("SELECT CUR_CODE FROM CUSTOMER_EX_RATE WHERE C_CODE='"+triggeringGeoInfo.get(0).toString()+"'")){
                // This runs on the IntentService worker thread, not the main thread.
                Toast.makeText(getApplicationContext(), R.string.no_currncy_cust,Toast.LENGTH_LONG).show();
                // Returns without the request id, and the caller still shows a notification with
                // this text.
                return "Exiting";
            }
            Intent intent1 = new Intent(getBaseContext(), Plan_Implement_Activity.class);
            intent1.putExtra("custid", "" + triggeringGeoInfo.get(0).toString());
            intent1.putExtra("custname", triggeringGeoInfo.get(1).toString());
            // NEW_TASK is required to start an activity from a service context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent1);
            status = "Entering ";


        } else if (geoTrasition == Geofence.GEOFENCE_TRANSITION_EXIT){
            status = "Exiting ";
        } else if (geoTrasition == Geofence.GEOFENCE_TRANSITION_DWELL){
            status = "you are inside the place ";
        }

        // A DWELL value never reaches this point, because onHandleIntent filters it out; any other
        // value would give "null" plus the id.
        return status + geofence.getRequestId();
    }
    private void sendNotification(String msg){
        Log.i(TAG,"sendNotification: "+msg);

        Intent notificationIntent= Map_Fragment.makeNotificationIntent(
                getApplicationContext(),msg
        );

        // Depends on CustomerNameID having been set by getGeofenceTrasitionDetails earlier in the
        // same event.
        notificationIntent.putExtra("custid", "" + CustomerNameID[0].toString());
        notificationIntent.putExtra("custname", CustomerNameID[1].toString());

        TaskStackBuilder stackBuilder=TaskStackBuilder.create(this);
        //Add the parent stack of StartActivity
        stackBuilder.addParentStack(StartActivity.class);
        //Add the Notification to the top of the stack
        stackBuilder.addNextIntent(notificationIntent);
        //get an implementation of PendingIntent
        PendingIntent notificationPendingIntent=stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        //Get an instance of NotificationManeger
        NotificationManager notificationManager= (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //Build the Notification and issue it through Notification Mangar
        Notification notification=createNotification(msg,notificationPendingIntent);
        // Reusing the same id replaces the existing notification instead of stacking a new one.
        notificationManager.notify(GEOFENCE_NOTIFICATION_ID,notification);
    }

    private Notification createNotification(String msg,PendingIntent notificationPendingIntent){
        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_customer_location_)
                .setColor(Color.RED)
                .setContentTitle(msg)
                .setContentText("Geofence Notification!")
                .setContentIntent(notificationPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);
        return notificationBuilder.build();

    }

    /***
     * Error catching to report error
     */

    private static String getErrorString(int errorCode){
        // Any status code other than these three falls through to a generic message.
        switch (errorCode){
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return  "Too many pending intents";

            default:
                return "Unknown error.";
        }
    }
}
