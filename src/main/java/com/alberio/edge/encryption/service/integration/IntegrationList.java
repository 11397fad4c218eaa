/*
 * Turns the parsed integration list response into a customer plus the integrations, each converted
 * with IntegrationImpl.fromIntegrationDto. The factory unwraps the response's data object, then
 * maps each integration DTO in turn, keeping the response order. Fluent setters return this so the
 * factory builds the object in one chain, and equals and hashCode compare both fields.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.response.IntegrationListResponseDataDto;
import com.alberio.edge.encryption.service.integration.response.IntegrationListResponseDto;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IntegrationList {

    private Customer customer;
    private List<Integration> integrations;

    public static IntegrationList fromResponseDto(IntegrationListResponseDto integrationListResponseDto) {
        IntegrationListResponseDataDto response = integrationListResponseDto.getIntegrationListResponseDataDto();

        // The data object and its integration DTO list must be non-null: a null data object or
        // list throws NullPointerException here, while an empty list yields an empty integrations
        // list.
        return new IntegrationList()
                .setCustomer(Customer.fromCustomerDto(response.getCustomerDto()))
                .setIntegrations(response.getIntegrationDtoList().stream().map(IntegrationImpl::fromIntegrationDto).collect(Collectors.toList()));
    }

    public Customer getCustomer() {
        return customer;
    }

    public IntegrationList setCustomer(Customer customer) {
        this.customer = customer;
        return this;
    }

    public List<Integration> getIntegrations() {
        return integrations;
    }

    public IntegrationList setIntegrations(List<Integration> integrations) {
        this.integrations = integrations;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntegrationList that = (IntegrationList) o;
        return Objects.equals(customer, that.customer) &&
                Objects.equals(integrations, that.integrations);
    }

    @Override
    public int hashCode() {
        return Objects.hash(customer, integrations);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("customer", customer)
                .append("integrations", integrations)
                .toString();
    }
}
