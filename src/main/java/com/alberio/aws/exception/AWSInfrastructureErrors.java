/*
 * Static factories that build CriticalError values for repository and stream-processing failures,
 * each tagged with a fixed code so that failures group by kind. Stream-processor errors also get
 * an alias built from the processor name. Shutdown errors carry a details map with shard,
 * application, processor and thread identifiers plus runbook text. Checkpoint and shutdown errors
 * are marked low priority; the other factories do not set a priority.
 */
package com.alberio.aws.exception;

import com.alberio.lang.exception.CriticalError;

import java.util.HashMap;
import java.util.Map;

public class AWSInfrastructureErrors {
    public static CriticalError repositoryException(Throwable ex) {
        return CriticalError.error("Repository exception", ex).withCode("repository.error");
    }

    public static CriticalError repositoryException(String message, Throwable ex) {
        return CriticalError.error("Repository exception " + message, ex).withCode("repository.error");
    }

    /**
     * The alias ends with the processor name, so each processor gets its own alias; for example,
     * "orders" gives "streamProcessingException-orders".
     */
    public static CriticalError stoppingStreamProcessorBecauseOfError(Throwable e, String processor) {
        return CriticalError.error("Stream processing for " + processor + " caught an exception, " +
                "stopping processing for this instance.", e)
                .withCode("stream.record.processor.error")
                .withAlias("streamProcessingException-" + processor);
    }

    public static CriticalError streamProcessorError(String message, Exception e) {
        return CriticalError.error("Unexpected Stream Processor Error: " + message, e)
                .withCode("stream.processor.error");
    }

    public static CriticalError streamCheckPointError(String message, Exception e) {
        return CriticalError
                .error("Unexpected Stream Checkpoint Error: " + message, e)
                .withCode("stream.processor.checkpoint.error")
                .withLowPriority();
    }

    /**
     * No cause is attached, and reason appears only in the message. The alias combines kclAppName
     * and processorName; for example, app "replicator" and processor "orders" give
     * "stream.processor.shutdown.replicator.orders".
     */
    public static CriticalError streamProcessorShutdown(String processorName, String reason, String shardId, String kclAppName) {
        Map<String, String> details = new HashMap<>();
        details.put("runbook", "Stream processor shutdown when app stopping ( after-hotfix ) is expected, " +
                "if happens out of hotfix operator should check if kcl replicator is running. Please refer to  " +
                "https://insights.newrelic.com/accounts/ACCOUNT_ID/dashboards/DASHBOARD_ID");

        details.put("shardId", shardId);
        details.put("kclAppName", kclAppName);
        details.put("processorName", processorName);
        // Records the id of the thread that calls this factory, not of any other thread.
        details.put("threadId", String.valueOf(Thread.currentThread().getId()));

        return CriticalError
                .lowPriError("Shutting down " + processorName + " reason: " + reason + " shard: " + shardId + " kclAppName:" + kclAppName)
                .withCode("stream.processor.shutdown")
                .withAlias("stream.processor.shutdown." + kclAppName + "." + processorName)
                .withDetails(details);
    }


}
