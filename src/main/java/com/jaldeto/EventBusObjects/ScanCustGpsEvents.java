/*
 * Mutable event carrying a customer's latitude and longitude as strings; the constructor fills
 * both and setters can replace either.
 */
package com.jaldeto.EventBusObjects;

public class ScanCustGpsEvents {

    String CustLat ;
    String CustLong ;

    public ScanCustGpsEvents(String custLat, String custLong) {
        CustLat = custLat;
        CustLong = custLong;
    }

    public String getCustLat() {
        return CustLat;
    }

    public void setCustLat(String custLat) {
        CustLat = custLat;
    }

    public String getCustLong() {
        return CustLong;
    }

    public void setCustLong(String custLong) {
        CustLong = custLong;
    }
}
