/*
 * Boots the Spring application with scheduling enabled and scans every component under the edge
 * encryption package. Once the context reports ready, it installs the edge encryption transaction
 * context, registers a context listener with the execution context manager, and then sets the
 * transaction monitor, all through static registries.
 */
package com.alberio.edge.encryption.api;

import com.alberio.edge.encryption.api.monitoring.EdgeEncryptionTransactionContext;
import com.alberio.edge.encryption.api.monitoring.EdgeEncryptionTransactionMonitor;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.metric.monitoring.TransactionMonitoring;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
@ComponentScan(basePackages = {"com.alberio.edge.encryption"})
public class EdgeEncryptionApplication {
    private static final Logger logger = LogManager.getLogger(EdgeEncryptionApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(EdgeEncryptionApplication.class, args);
    }

    @EventListener(ApplicationReadyEvent.class)
    public void onApplicationReady() {
        logger.debug("Application started.");

        // These registrations run in the ready event rather than in main, so they happen only
        // after the context has started without failing.
        TransactionMonitoring.setTransactionContext(new EdgeEncryptionTransactionContext());
        ExecutionContextManager.registerListener(new EdgeEncryptionTransactionMonitor.EdgeEncryptionContextListener());
        TransactionMonitoring.setTransactionMonitor(new EdgeEncryptionTransactionMonitor());
    }

}
