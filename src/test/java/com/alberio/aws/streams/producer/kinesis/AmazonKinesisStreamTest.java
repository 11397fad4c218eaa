/*
 * Checks that AmazonKinesisStream.putRecords answers each record at its input position, both when
 * a batch is split under a request size limit and when throttled records must be sent again. A
 * stub client stands in for the stream's client and echoes each record's id as its sequence
 * number, so the returned list of sequence numbers shows the order directly. The static request
 * size limit is set inside each call to put and restored after every test.
 */
package com.alberio.aws.streams.producer.kinesis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alberio.aws.client.config.AwsServiceConfiguration;
import com.alberio.aws.streams.producer.StreamRecord;
import com.alberio.edge.encryption.metric.kinesis.ApplicationMetricStreamRecord;
import com.alberio.metric.ApplicationMetric;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AmazonKinesisStreamTest {

    /**
     * Answers each entry with its metric id as sequence number; an entry whose id starts with
     * "busy" is throttled the first time it is sent.
     */
    private static class ThrottlingKinesisClient extends AmazonKinesisClient {
        private final Set<String> sent = new HashSet<>();

        @Override
        public PutRecordsResult putRecords(PutRecordsRequest request) {
            List<PutRecordsResultEntry> entries = new ArrayList<>();
            for (PutRecordsRequestEntry entry : request.getRecords()) {
                // Decodes a duplicate of the buffer so the entry's own read position is left
                // untouched; the regex keeps only the value of an "id":"..." pair, e.g. text
                // containing "id":"busy-b" gives busy-b.
                String id = StandardCharsets.UTF_8.decode(entry.getData().duplicate()).toString().replaceAll(".*\"id\":\"([^\"]*)\".*", "$1");
                // Set.add is true only the first time an id is seen, so a "busy" id fails on its
                // first send and gets a sequence number on every later one.
                entries.add(id.startsWith("busy") && sent.add(id)
                        ? new PutRecordsResultEntry().withErrorCode("ProvisionedThroughputExceededException")
                        : new PutRecordsResultEntry().withSequenceNumber(id));
            }
            // The failed count is the number of entries carrying an error code, matching how the
            // stream can tell a partial failure.
            return new PutRecordsResult().withRecords(entries)
                    .withFailedRecordCount((int) entries.stream().filter(e -> e.getErrorCode() != null).count());
        }
    }

    @AfterEach
    void restoreLimit() {
        // The limit is a static field, so without this reset one test's limit would carry over
        // into the tests after it.
        AmazonKinesisStream.STREAM_REQUEST_SIZE_LIMIT = AmazonKinesisStream.STREAM_REQUEST_SIZE_DEFAULT_LIMIT;
    }

    private static List<String> put(int requestSizeLimit, String... ids) throws Exception {
        AwsServiceConfiguration configuration = new AwsServiceConfiguration();
        configuration.setEndpoint("http://localhost:4567/us-east-1");
        configuration.setCredentialsProvider(new AWSStaticCredentialsProvider(new BasicAWSCredentials("stand-in", "stand-in")));
        AmazonKinesisStream<ApplicationMetric> stream = new AmazonKinesisStream<>("metrics", configuration);
        stream.setKinesisClient(new ThrottlingKinesisClient());
        // Set after the stream is built so that it governs how this putRecords call splits the
        // batch.
        AmazonKinesisStream.STREAM_REQUEST_SIZE_LIMIT = requestSizeLimit;

        List<StreamRecord<ApplicationMetric>> records = new ArrayList<>();
        for (String id : ids) {
            records.add(new ApplicationMetricStreamRecord(new ApplicationMetric("EdgeEncryptionTransaction", Map.of("id", id))));
        }
        PutRecordsResult result = stream.putRecords(records);
        // Every record, including a throttled one, must have succeeded by the time putRecords
        // returns.
        assertEquals(0, result.getFailedRecordCount());
        return result.getRecords().stream().map(PutRecordsResultEntry::getSequenceNumber).collect(Collectors.toList());
    }

    @Test
    void answersEveryRecordOfABatchSplitByTheRequestSize() throws Exception {
        // A limit of 150 and the minimal limit of 1 give different splits of the same three
        // records, yet the sequence numbers must come back in input order either way.
        assertEquals(List.of("a", "b", "c"), put(150, "a", "b", "c"));
        assertEquals(List.of("a", "b", "c"), put(1, "a", "b", "c"));
    }

    @Test
    void answersRetriedRecordsAtTheirOwnPositions() throws Exception {
        // "busy-b" is throttled on its first send, and its retried answer must land at index 1
        // rather than after "c".
        assertEquals(List.of("a", "busy-b", "c"), put(AmazonKinesisStream.STREAM_REQUEST_SIZE_DEFAULT_LIMIT, "a", "busy-b", "c"));
    }
}
