/*
 * Event carrying one Customer, fixed at construction in a final field and exposed through a
 * getter.
 */
package com.jaldeto.EventBusObjects;

import com.jaldeto.model.Customer;

public class PlanImplementEvents {

    private final Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public PlanImplementEvents(Customer customer) {
        this.customer = customer;

    }
}
