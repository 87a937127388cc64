/*
 * Plain holder with only setters: the parser fills each field of one step, and the object keeps
 * the values as passed, with no check or conversion.
 */
package com.jaldeto.gen;

import android.location.Location;

/**
 * One step of a directions route as DirectionParser.parsesteps reads it.
 */
public class Steps {

    private int distance;
    private int duration;
    private String message;
    private String maneuver;
    private String polyline;
    private String travelMode;
    private Location startLocation;
    private Location endLocation;

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * Stores the reference passed in, so the step shares that Location with the caller, and later
     * changes to it show through.
     */
    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }
}
