package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.response.CustomerDto;

/**
 * The customer that owns the integrations; null when the API's list names none.
 */
public class Customer {

    private String customerId;

    /**
     * A null DTO gives a null Customer, so callers must check for it.
     */
    public static Customer fromCustomerDto(CustomerDto customerDto) {
        if (customerDto == null) {
            return null;
        }
        Customer customer = new Customer();
        // Only the customer id is copied.
        customer.customerId = customerDto.getCustomerId();
        return customer;
    }

    public String getCustomerId() {
        return customerId;
    }
}
