/*
 * Supplies monitoring credentials on demand, and signals a failure with the unchecked retriever
 * exception.
 */
package com.alberio.edge.encryption.service.monitoring;

import com.alberio.edge.encryption.service.monitoring.exception.MonitoringCredentialsRetrieverServiceException;

public interface MonitoringCredentialsRetrieverService {

    MonitoringCredentials getMonitoringCredentials() throws MonitoringCredentialsRetrieverServiceException;

}
