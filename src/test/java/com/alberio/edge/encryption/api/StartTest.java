/*
 * Startup checks against the shared context. One test checks the exact JSON body of /ping. The
 * other checks that starting an application with an id the stub does not list fails, with a
 * root-cause message naming that id. After that failure, no thread named
 * ApplicationMetricToKinesisSender may still be alive.
 */
package com.alberio.edge.encryption.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.api.monitoring.ApplicationMetricSenderConfiguration;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

class StartTest extends StandInTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void answersPing() {
        assertEquals("{\"response\":\"pong\"}", restTemplate.getForObject("/ping", String.class));
    }

    @Test
    void refusesToStartForAnApplicationTheApiDoesNotKnowAndLeavesNoMetricSenderRunning() throws InterruptedException {
        // Monitoring is enabled in this home, so the metric sender configuration takes effect
        // during the failed start.
        Exception exception = assertThrows(Exception.class, () -> startApplication(writeHome("unknown-app", true), ApplicationMetricSenderConfiguration.class));
        assertTrue(ExceptionUtils.getRootCause(exception).getMessage().contains("Could not find application with id: unknown-app"));

        // Each matching thread gets up to 5 seconds to end, so a sender that is still shutting
        // down is not reported as leaked.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("ApplicationMetricToKinesisSender")) {
                thread.join(5000);
                assertFalse(thread.isAlive(), thread.getName());
            }
        }
    }
}
