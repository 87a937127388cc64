/*
 * Event carrying either a progress value or a Customer, depending on the constructor used; the
 * value not given stays at its default, zero or null.
 */
package com.jaldeto.EventBusObjects;

import com.jaldeto.model.Customer;

public class StartActivityEvent {
    int Progress ;

    public StartActivityEvent(int progress)
    {
        this.Progress = progress;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    Customer customer;

    /**
     * Leaves Progress at zero, so a receiver cannot tell this from a zero-progress event by
     * progress alone.
     */
    public StartActivityEvent(Customer customer) {
        this.customer = customer;
    }
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }



}
