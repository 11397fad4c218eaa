/*
 * Sends batches of ApplicationMetric to an IStream, relying on the parent class for queueing and
 * worker threads. Each metric is serialized to JSON to check its size; oversized metrics are
 * skipped, and the rest are wrapped and sent in one putRecords call. Failures are only logged,
 * never retried. The constructor fixes a one-minute destroy wait and caps the queue at 10000
 * items.
 */
package com.alberio.edge.encryption.metric.kinesis;

import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;
import com.google.gson.Gson;
import com.alberio.aws.streams.producer.IStream;
import com.alberio.aws.streams.producer.StreamRecord;
import com.alberio.aws.streams.producer.kinesis.AmazonKinesisStream;
import com.alberio.metric.ApplicationMetric;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationMetricToKinesisSender extends AbstractAsyncDataSender<ApplicationMetric> {

    private IStream stream;

    private static Logger logger = LogManager.getLogger(ApplicationMetricToKinesisSender.class);

    /**
     * Because this is positive, the parent's destroy sets forceDestroy after the wait, and items
     * still queued are abandoned.
     */
    private static final long DESTROY_WAIT_TIME = TimeUnit.MINUTES.toMillis(1);


    public ApplicationMetricToKinesisSender(
            final IStream stream, final int sendBulkLimit,
            final int metricsToQueueThreadPoolSize) {
        super(metricsToQueueThreadPoolSize, sendBulkLimit, DESTROY_WAIT_TIME);
        this.stream = stream;
        // Submits beyond 10000 pending metrics are dropped by the parent's submit.
        setQueSizeMaxLimit(10000);
    }

    @Override
    public void sendMessages(final List<ApplicationMetric> messages) throws Exception {
        TransactionMonitoring.doNotSubmitMetrics();
        final List<StreamRecord<ApplicationMetric>> streamRecordList = new ArrayList<>();

        for (final ApplicationMetric metric : messages) {
            final ApplicationMetricStreamRecord streamRecord = new ApplicationMetricStreamRecord(metric);

            // The JSON is used only to measure size; the wrapper itself is what gets passed to the
            // stream.
            final String recordAsJson = new Gson().toJson(streamRecord.getRecord());
            final byte[] recordBytes = recordAsJson.getBytes("UTF-8");
            // A record of exactly the limit is accepted; only larger ones are skipped, with their
            // JSON logged.
            if (recordBytes.length > AmazonKinesisStream.STREAM_RECORD_SIZE_LIMIT) {
                logger.warn("Can not submit Application metric to Kinesis because of size: " + recordBytes.length + recordAsJson);
                continue;
            }
            streamRecordList.add(streamRecord);
        }

        // If every metric was skipped, no call to the stream is made.
        if (streamRecordList.size() > 0) {
            final PutRecordsResult putRecordsResult = stream.putRecords(streamRecordList);
            if (putRecordsResult.getFailedRecordCount() != null && putRecordsResult.getFailedRecordCount() > 0) {
                // Logs the total failed count once per batch, using the first entry that has a
                // non-blank error code as the example.
                for (final PutRecordsResultEntry putRecordsResultEntry : putRecordsResult.getRecords()) {
                    if (StringUtils.isNotBlank(putRecordsResultEntry.getErrorCode())) {
                        logger.warn(
                                "Could not submit " + putRecordsResult.getFailedRecordCount() + " application metric records to kinesis. " +
                                        "Example failed record error message: " + putRecordsResultEntry.getErrorMessage());
                        break;
                    }
                }
            }
        }
    }

    public IStream getStream() {
        return stream;
    }
}
