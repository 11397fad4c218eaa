/*
 * Supplies AWS session credentials built from the monitoring credentials service. getCredentials
 * builds them on first use and then returns the cached copy, while refresh always fetches anew and
 * replaces the cache, so callers see new keys only after a refresh.
 */
package com.alberio.edge.encryption.api.monitoring;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicSessionCredentials;
import com.alberio.edge.encryption.service.monitoring.MonitoringCredentials;
import com.alberio.edge.encryption.service.monitoring.MonitoringCredentialsRetrieverService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CredentialsProvider implements AWSCredentialsProvider {

    private MonitoringCredentialsRetrieverService credentialsRetrieverService;
    /**
     * Package-visible cache; null until the first getCredentials or refresh call.
     */
    AWSCredentials awsCredentials;

    @Autowired
    public CredentialsProvider(MonitoringCredentialsRetrieverService credentialsRetrieverService) {
        if (credentialsRetrieverService == null) {
            throw new IllegalArgumentException("MonitoringCredentialsRetrieverService cannot be null.");
        }
        this.credentialsRetrieverService = credentialsRetrieverService;
    }

    @Override
    public AWSCredentials getCredentials() {
        if (awsCredentials == null) {
            awsCredentials = getValidCredentials();
        }
        return awsCredentials;
    }

    @Override
    public void refresh() {
        // Unlike getCredentials, this ignores the cached value and calls the retriever again.
        awsCredentials = getValidCredentials();
    }

    AWSCredentials getValidCredentials() {
        MonitoringCredentials monitoringCredentials = credentialsRetrieverService.getMonitoringCredentials();
        // Carries the temporary access key, secret key and session token together, as the SDK's
        // session credentials type needs all three.
        BasicSessionCredentials credentials = new BasicSessionCredentials(
                monitoringCredentials.getTemporaryAccessKey(),
                monitoringCredentials.getTemporarySecretKey(),
                monitoringCredentials.getTemporaryAccessToken()
        );
        return credentials;
    }
}
