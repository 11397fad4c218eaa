/*
 * Wraps the integration cache refresh as a separate task bean with a debug log line, so the
 * scheduler calls this task rather than the cache directly.
 */
package com.alberio.edge.encryption.engine.scheduled.task;

import com.alberio.edge.encryption.service.integration.IntegrationCache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefreshIntegrationCacheTask {

    private static final Logger logger = LogManager.getLogger(RefreshIntegrationCacheTask.class);

    private IntegrationCache integrationCache;

    /**
     * Fails at construction when no cache is supplied, so execute never meets a null field.
     */
    @Autowired
    public RefreshIntegrationCacheTask(IntegrationCache integrationCache) {
        if(integrationCache == null) {
            throw new IllegalArgumentException("IntegrationCache cannot be null");
        }
        this.integrationCache = integrationCache;
    }

    /**
     * Runs on the caller's thread, and any exception from the refresh propagates to that caller.
     */
    public void execute() {
        logger.debug("Refreshing integrations");
        integrationCache.refreshIntegrations();
    }

}
