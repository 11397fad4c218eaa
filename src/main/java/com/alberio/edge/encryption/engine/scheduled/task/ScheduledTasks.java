/*
 * Triggers the integration cache refresh on a fixed timer by delegating to the refresh task; the
 * constructor rejects a null task.
 */
package com.alberio.edge.encryption.engine.scheduled.task;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduledTasks {
    private RefreshIntegrationCacheTask refreshIntegrationCacheTask;

    @Autowired
    public ScheduledTasks(RefreshIntegrationCacheTask refreshIntegrationCacheTask) {
        if(refreshIntegrationCacheTask == null) {
            throw new IllegalArgumentException("RefreshIntegrationCacheTask cannot be null");
        }
        this.refreshIntegrationCacheTask = refreshIntegrationCacheTask;
    }

    @Value("${integration.refresh.period.millis:60000}")
    private final long integrationRefreshPeriodInMillis = 1 * 60 * 1000;

    /**
     * The first run comes 60 seconds after startup, and later runs start 60 seconds after the
     * previous run started.
     */
    @Scheduled(fixedRate = integrationRefreshPeriodInMillis, initialDelay = integrationRefreshPeriodInMillis)
    public void refreshIntegrationsPeriodically() {
        refreshIntegrationCacheTask.execute();
    }

}
