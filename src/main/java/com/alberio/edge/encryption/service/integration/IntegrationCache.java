/*
 * Lookup of cached integrations by API key, plus the cached customer and a refresh.
 */
package com.alberio.edge.encryption.service.integration;

public interface IntegrationCache {
    Integration getCachedIntegration(String apiKey);
    Customer getCustomer();
    void refreshIntegrations();
}
