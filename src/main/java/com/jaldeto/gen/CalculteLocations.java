/*
 * Measures straight-line distances between a salesman position and customer coordinates using
 * android.location.Location. iReachCustomer stops at the first customer inside the radius.
 * calcLocation gathers every customer inside the radius and sorts them by distance, nearest first.
 * Both methods write the rounded distance into the passed Customer objects through setC_distance,
 * so callers see the change in their own list. CalculationByDistance is a separate haversine
 * helper that returns kilometres and logs a breakdown.
 */
package com.jaldeto.gen;

import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.jaldeto.model.Customer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CalculteLocations {

    /**
     * Returns the first customer in list order whose distance is at or within the radius, which is
     * not necessarily the nearest one; returns null for an empty list or when no customer
     * qualifies.
     */
    @Nullable
    public static Customer iReachCustomer(double userLongitude,double userLatitude ,List<Customer> customerMarkers,double GEOFENCE_RADIUS){
        Customer nearCustomer=null;
        Customer customer;
        Location loc1 = new Location("salesManLoc");
        // Sets the default locale to US for the whole process, so the DecimalFormat below writes a
        // dot as the decimal separator and Double.valueOf can parse the result.
        Locale.setDefault(Locale.US);

        loc1.setLatitude(userLatitude);
        loc1.setLongitude(userLongitude);
        Iterator it = customerMarkers.iterator();

        while (it.hasNext()) {
            customer = (Customer) it.next();
            Location loc2 = new Location("customerLoc");
            loc2.setLatitude(customer.getC_loc_lat());
            loc2.setLongitude(customer.getC_loc_long());

            double distanceInMeters = (double) loc1.distanceTo(loc2);
            DecimalFormat decim = new DecimalFormat("####0.00");

            if (distanceInMeters <= GEOFENCE_RADIUS) {
                // Formats to two decimals, e.g. 14.996 m becomes "15.00" and is stored as 15.0.
                customer.setC_distance(Double.valueOf(decim.format(distanceInMeters)));
                nearCustomer = customer;
                break;
            }
        }
        if(nearCustomer!=null)
            return nearCustomer;
        else
            return null;
    }


    public static ArrayList<Customer> calcLocation(LatLng latLng,List<Customer> customerMarkers,double GEOFENCE_RADIUS) {

        Customer customer;
        ArrayList<Customer> customers = new ArrayList<>();

        Location loc1 = new Location("salesManLoc");
        loc1.setLatitude(latLng.latitude);
        loc1.setLongitude(latLng.longitude);
        for (Customer customerMarker : customerMarkers) {
            customer=customerMarker;

            Location loc2 = new Location("customerLoc");

            loc2.setLatitude(customerMarker.getC_loc_lat());
            loc2.setLongitude(customerMarker.getC_loc_long());

            double distanceInMeters = (double) loc1.distanceTo(loc2);
             DecimalFormat decim = new DecimalFormat("####0.00");

            if (distanceInMeters <= GEOFENCE_RADIUS) {
                // Rounds to two decimals, e.g. 12.345 m gives Math.round(1234.5) = 1235, which is
                // stored as 12.35.
                double convert = (double) Math.round(distanceInMeters * 100.0D);
                customer.setC_distance(Double.valueOf(convert / 100.0D));
                customers.add(customer);
            }

        }
        sortList(customers);
        return customers;
    }

    private static void sortList(ArrayList<Customer> customers) {
        Collections.sort(customers, new Comparator<Customer>() {
            @Override
            public int compare(Customer lhs, Customer rhs) {

                // Returns 0 for equal distances, so they keep their list order.
                return Double.compare(lhs.getC_distance(), rhs.getC_distance());
            }
        });

    }


    public static double CalculationByDistance(Location startPos, Location endPos) {
        double Radius = 6371;
        double lat1 = startPos.getLatitude();
        double lat2 = endPos.getLatitude();
        double lon1 = startPos.getLongitude();
        double lon2 = endPos.getLongitude();
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Haversine formula: a is the half-chord term and c is the central angle in radians, so
        // Radius * c is in kilometres; one degree of longitude on the equator gives c ≈ 0.01745,
        // about 111.19 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        // kmInDec and meterInDec are rounded values used only in the log line; the method returns
        // the unrounded Radius * c.
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

        return Radius * c;
    }


}
