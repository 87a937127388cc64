package com.jaldeto.gen;

import com.jaldeto.model.Customer;

/**
 * Told by DialogMapFragment when it has saved a customer's location.
 */
public interface iOnLocationDialogUpdated {
    void onFinishLocationDialog(Customer customer);
}
