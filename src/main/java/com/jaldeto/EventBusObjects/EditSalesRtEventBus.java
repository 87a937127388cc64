/*
 * Event carrying an edited quantity and free quantity as strings, set in the constructor and read
 * through getters.
 */
package com.jaldeto.EventBusObjects;

public class EditSalesRtEventBus {

    String newQty;
    String newFreeQty;

    public EditSalesRtEventBus(String newQty, String newFreeQty) {
        this.newQty = newQty;
        this.newFreeQty = newFreeQty;
    }

    public String getNewQty() {
        return newQty;
    }

    public String getNewFreeQty() {
        return newFreeQty;
    }
}
