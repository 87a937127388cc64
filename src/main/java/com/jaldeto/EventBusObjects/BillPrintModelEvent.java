/*
 * Event wrapper for one BillPrintModel, set by the constructor and read through the only accessor,
 * a getter.
 */
package com.jaldeto.EventBusObjects;

import com.jaldeto.model.BillPrintModel;

public class BillPrintModelEvent {
    private BillPrintModel billPrintModel;

    public BillPrintModelEvent(BillPrintModel billPrintModel) {
        this.billPrintModel = billPrintModel;
    }

    public BillPrintModel getBillPrintModel() {
        return billPrintModel;
    }
}
