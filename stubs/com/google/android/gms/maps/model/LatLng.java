/*
 * Stand-in for com.google.android.gms.maps.model.LatLng of Google Play services maps
 * (play-services-maps, not served): a position in degrees, latitude then longitude.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
