/*
 * Rewrites the shared DATA_FILE that the stub serves and calls the scheduled refresh directly. It
 * then checks that the integration cache now knows webhook-key-2 and has dropped webhook-key-1.
 */
package com.alberio.edge.encryption.engine;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.engine.scheduled.task.ScheduledTasks;
import com.alberio.edge.encryption.service.integration.IntegrationCache;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class IntegrationRefreshTest extends StandInTest {

    @Autowired
    private ScheduledTasks scheduledTasks;
    @Autowired
    private IntegrationCache integrationCache;

    @Test
    void followsTheIntegrationListOfTheApi() throws Exception {
        String integrations = Files.readString(DATA_FILE);
        try {
            Files.writeString(DATA_FILE, integrations.replace("webhook-key-1", "webhook-key-2"));
            scheduledTasks.refreshIntegrationsPeriodically();

            assertNotNull(integrationCache.getCachedIntegration("webhook-key-2"));
            assertNull(integrationCache.getCachedIntegration("webhook-key-1"));
        } finally {
            Files.writeString(DATA_FILE, integrations);
            scheduledTasks.refreshIntegrationsPeriodically();
        }
    }
}
