/*
 * Event carrying a list of CustomerPlan entries and a flag telling whether the data was saved;
 * both can be changed after construction.
 */
package com.jaldeto.EventBusObjects;

import com.jaldeto.model.CustomerPlan;

import java.util.ArrayList;

public class RepSetPlanEvents {

    /**
     * The constructor overwrites this empty list with the caller's reference, so it is only seen
     * if setCustomers is never used.
     */
    ArrayList<CustomerPlan> customers = new ArrayList<>();
    /**
     * Public, so it can be read or written directly as well as through its getter and setter.
     */
    public boolean dataIsSaved ;

    public RepSetPlanEvents(ArrayList<CustomerPlan> customers, boolean isSaved) {
        this.customers = customers;
        setDataIsSaved(isSaved);
    }

    public ArrayList<CustomerPlan> getCustomers() {
        return customers;
    }

    public void setCustomers(ArrayList<CustomerPlan> customers) {
        this.customers = customers;
    }

    public boolean getDataIsSaved() {
        return dataIsSaved;
    }

    public void setDataIsSaved(boolean dataIsSaved) {
        this.dataIsSaved = dataIsSaved;
    }
}
