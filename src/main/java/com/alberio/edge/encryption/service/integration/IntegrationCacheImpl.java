/*
 * Keeps an in-memory map from API key to integration, plus the customer, both loaded from
 * IntegrationRetrieverService. The PostConstruct hook fills the cache first, right after
 * construction, and refreshIntegrations can be called again to reload it. Each refresh adds or
 * replaces the retrieved integrations and then drops the keys the retrieval no longer returns.
 * Readers therefore never see the map cleared in the middle of a refresh.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.exception.IntegrationRetrieverServiceException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IntegrationCacheImpl implements IntegrationCache {

    private static final Logger logger = LogManager.getLogger(IntegrationCacheImpl.class);

    /**
     * A ConcurrentHashMap lets lookups run while a refresh updates entries. It rejects null keys
     * and values, so every retrieved integration needs a non-null API key.
     */
    private Map<String, Integration> integrations = new ConcurrentHashMap<>();
    private IntegrationRetrieverService integrationRetrieverService;
    private Customer customer;

    @Autowired
    public IntegrationCacheImpl(IntegrationRetrieverService integrationRetrieverService) {
        if (integrationRetrieverService == null) {
            throw new IllegalArgumentException("IntegrationRetrieverService cannot be null.");
        }
        this.integrationRetrieverService = integrationRetrieverService;
    }

    @PostConstruct
    public void cacheIntegrationsBeforeInitialization() {
        logger.debug("Caching integrations before application boot.");
        refreshIntegrations();
    }

    Map<String, Integration> getCachedIntegrations() {
        return integrations;
    }

    @Override
    public Integration getCachedIntegration(String apiKey) {
        // Handled here because ConcurrentHashMap.get throws on a null key.
        if (apiKey == null) {
            return null;
        }
        return getCachedIntegrations().get(apiKey);
    }

    @Override
    public Customer getCustomer() {
        return this.customer;
    }

    @Override
    public void refreshIntegrations() throws IntegrationRetrieverServiceException {
        // If retrieval throws, the exception propagates before any state changes, so the previous
        // customer and integrations are kept.
        IntegrationList integrationList = getIntegrationList();
        this.customer = integrationList.getCustomer();
        List<Integration> retrievedIntegrations = integrationList.getIntegrations();
        // Computed before the puts, as the keys present before this refresh minus those just
        // retrieved. For example, cached {A,B} and retrieved {B,C} gives {A}, which leaves {B,C}
        // after removal. If a key appears twice in the retrieved list, the later integration wins.
        Set<String> deletedIntegrations = getDeletedIntegrations(retrievedIntegrations);
        retrievedIntegrations.forEach(retrievedIntegration -> {
            Integration integration = integrations.put(retrievedIntegration.getApiKey(), retrievedIntegration);
        });

        deletedIntegrations.forEach(integrations::remove);
    }

    private Set<String> getDeletedIntegrations(List<Integration> retrievedIntegrations) {
        Set<String> nonExistingIntegrations = new HashSet<>(integrations.keySet());
        Set<String> retrievedApiKeys = retrievedIntegrations.stream().map(Integration::getApiKey).collect(Collectors.toSet());
        nonExistingIntegrations.removeAll(retrievedApiKeys);
        return nonExistingIntegrations;
    }

    private IntegrationList getIntegrationList() throws IntegrationRetrieverServiceException {
        return this.integrationRetrieverService.getIntegrations();
    }
}
