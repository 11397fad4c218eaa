/*
 * Contract for retrieving the current integration list; the declared exception is unchecked.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.exception.IntegrationRetrieverServiceException;

public interface IntegrationRetrieverService {

    IntegrationList getIntegrations() throws IntegrationRetrieverServiceException;

}
