/*
 * Wires application metrics to a Kinesis stream when monitoring is switched on in the cached
 * configuration. After construction, init reads the flag and, only if it is true, fetches
 * monitoring credentials into a field and registers a Kinesis-backed sender on the shared
 * ApplicationMetricSender. Stream name and endpoint come from that field, so it must be set before
 * the stream or its configuration is built.
 */
package com.alberio.edge.encryption.api.monitoring;

import com.alberio.aws.client.config.AwsServiceConfiguration;
import com.alberio.aws.streams.producer.kinesis.AmazonKinesisStream;
import com.alberio.edge.encryption.metric.kinesis.ApplicationMetricToKinesisSender;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.monitoring.MonitoringCredentials;
import com.alberio.edge.encryption.service.monitoring.MonitoringCredentialsRetrieverService;
import com.alberio.metric.ApplicationMetricSender;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApplicationMetricSenderConfiguration {

    /**
     * Bulk size handed to the Kinesis sender; a constant, not read from configuration.
     */
    private final int applicationMetricKinesisSenderBulkSize = 50;

    /**
     * Pool size for the Kinesis sender's threads, also a constant.
     */
    private final int applicationMetricsToKinesisThreadPoolSize = 2;
    private static Logger logger = LogManager.getLogger(ApplicationMetricSenderConfiguration.class);

    private MonitoringCredentialsRetrieverService monitoringCredentialsRetrieverService;
    private ConfigurationCache configurationCache;
    private CredentialsProvider credentialsProvider;

    /**
     * Set only by initializeApplicationMetricSender and read by createKinesisStream and
     * getForeignConfig; stays null while monitoring is off.
     */
    MonitoringCredentials monitoringCredentials;

    /**
     * Null dependencies fail here, at context start, instead of when monitoring is first used.
     */
    @Autowired
    public ApplicationMetricSenderConfiguration(MonitoringCredentialsRetrieverService monitoringCredentialsRetrieverService, ConfigurationCache configurationCache, CredentialsProvider credentialsProvider) {
        if (monitoringCredentialsRetrieverService == null) {
            throw new IllegalArgumentException("MonitoringCredentialsRetrieverService cannot be null.");
        }
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        if (credentialsProvider == null) {
            throw new IllegalArgumentException("CredentialsProvider cannot be null.");
        }
        this.monitoringCredentialsRetrieverService = monitoringCredentialsRetrieverService;
        this.configurationCache = configurationCache;
        this.credentialsProvider = credentialsProvider;
    }

    @PostConstruct
    public void init() {
        // Read once at startup; enabling monitoring in the cache later registers no sender without
        // a new context.
        boolean monitoringEnabled = configurationCache.getConfiguration().isMonitoringEnabled();
        logger.warn("Monitoring is enabled: " + monitoringEnabled);
        if (monitoringEnabled) {
            initializeApplicationMetricSender();
        }
    }

    /**
     * The sender lives on the process-wide singleton, not in the context, so it is stopped here
     * when the context closes; queued metrics are sent first.
     */
    @PreDestroy
    public void destroy() {
        ApplicationMetricSender.destroyInstance();
    }

    void initializeApplicationMetricSender() {
        // A null result aborts bean creation with IllegalStateException before any stream is
        // built.
        monitoringCredentials = monitoringCredentialsRetrieverService.getMonitoringCredentials();
        if (monitoringCredentials == null) {
            throw new IllegalStateException("MonitoringCredentials cannot be null.");
        }
        ApplicationMetricToKinesisSender applicationMetricToKinesisSender = getApplicationMetricToKinesisSender();
        // addSender receives the value returned by initialize, not the bare sender.
        ApplicationMetricSender.getInstance().addSender(applicationMetricToKinesisSender.initialize());
    }

    ApplicationMetricToKinesisSender getApplicationMetricToKinesisSender() {
        return new ApplicationMetricToKinesisSender(createKinesisStream(),
                applicationMetricKinesisSenderBulkSize,
                applicationMetricsToKinesisThreadPoolSize);
    }

    AmazonKinesisStream createKinesisStream() {
        return new AmazonKinesisStream(monitoringCredentials.getStreamName(), getForeignConfig());
    }

    private AwsServiceConfiguration getForeignConfig() {
        AwsServiceConfiguration foreignConfiguration = new AwsServiceConfiguration();
        // Request signing uses the injected provider, while the endpoint comes from the fetched
        // monitoring credentials.
        foreignConfiguration.setCredentialsProvider(credentialsProvider);
        foreignConfiguration.setEndpoint(monitoringCredentials.getEndpoint());
        return foreignConfiguration;
    }
}
