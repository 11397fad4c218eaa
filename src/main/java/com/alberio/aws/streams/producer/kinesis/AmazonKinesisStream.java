/*
 * Sends JSON-serialised entities to one named Kinesis stream, either singly or as size-capped
 * batches with per-entry retries. The constructor derives the region from the configured endpoint
 * and builds the client. putRecords writes that region into every entity before serialising it. An
 * oversized batch is split by recursing on its tail, and the tail's result entries and failure
 * count are appended to this call's, so the returned entries follow the input order. The size
 * limits are static, and the non-final ones are shared by every instance.
 */
package com.alberio.aws.streams.producer.kinesis;

import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordResult;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;
import com.alberio.aws.client.EndpointParser;
import com.alberio.aws.client.config.AwsServiceConfiguration;
import com.alberio.aws.streams.KinesisUtils;
import com.alberio.aws.streams.producer.IStream;
import com.alberio.aws.streams.producer.StreamRecord;
import com.alberio.aws.streams.producer.exception.StreamRecordException;
import com.alberio.entity.StreamableEntity;
import com.alberio.json.JSON;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AmazonKinesisStream<T extends StreamableEntity> implements IStream<T> {

    public static final int STREAM_RECORD_SIZE_DEFAULT_LIMIT = 1020 * 1000; // kept below the Kinesis 1 MiB record limit
    public static int STREAM_RECORD_SIZE_LIMIT = STREAM_RECORD_SIZE_DEFAULT_LIMIT;
    //Kept below the Kinesis 5 MiB put records request limit
    protected static final int STREAM_REQUEST_SIZE_DEFAULT_LIMIT = 5100 * 1000;
    /**
     * Read by putRecords on every call; only the serialised data bytes count toward it, not the
     * partition keys.
     */
    protected static int STREAM_REQUEST_SIZE_LIMIT = STREAM_REQUEST_SIZE_DEFAULT_LIMIT;
    protected static final String LOG_MESSAGE = "Stream request size is above the limit! putRecords method will be called for remaining records.";
    /**
     * Number of extra putRecords rounds for failed entries, on top of the first request.
     */
    public static final int PUT_RECORDS_RETRY_COUNT = 5;

    private AmazonKinesisClient kinesisClient;
    private String streamName;
    private String region;
    private static Logger logger = LogManager.getLogger(AmazonKinesisStream.class);

    public AmazonKinesisStream(String streamName, AwsServiceConfiguration configurations) {
        this.streamName = streamName;
        // Kept so that putRecords can write the same region into every entity it sends.
        region = EndpointParser.region(configurations.getEndpoint());
        kinesisClient = KinesisUtils.createKinesisClient(configurations);
    }

    @Override
    public PutRecordResult putRecord(StreamRecord<T> record) throws IOException, StreamRecordException, InterruptedException, ExecutionException, TimeoutException {
        // Serialises the entity as UTF-8 JSON; unlike putRecords, this path does not write the
        // stream's region into the entity.
        return kinesisClient.putRecord(streamName, ByteBuffer.wrap(JSON.toJson(record.getRecord()).getBytes("UTF-8")),
                record.getPartitionKey());
    }

    /**
     * Overwrites the entity's region with this stream's region and warns only when a non-empty,
     * different region would be lost.
     */
    private void addRegionToStreamRecord(StreamRecord<T> record){
        String region = record.getRecord().getRegion();
        if (region != null && !region.isEmpty() && !region.equals(this.region)){
            logger.warn("Region field of record with partition key " + record.getPartitionKey() +
                    " in stream " + streamName + " will be overridden.");
        }
        record.getRecord().setRegion(this.region);
    }

    @Override
    public PutRecordsResult putRecords(List<StreamRecord<T>> streamRecords) throws IOException {

        List<PutRecordsRequestEntry> entries = new ArrayList<>();
        // Running byte total, which includes the record that first crosses the limit.
        int entriesSize = 0;
        int failedRecordCountAfterRetry = 0;
        PutRecordsResult remainingRecordsResult = null;

        for (StreamRecord record : streamRecords) {
            // Changes the caller's entities in place before serialising them, so the region is
            // part of the JSON that is sent.
            addRegionToStreamRecord(record);
            PutRecordsRequestEntry entry = new PutRecordsRequestEntry();
            byte[] recordBytes = JSON.toJson(record.getRecord()).getBytes("UTF-8");
            entry.setData(ByteBuffer.wrap(recordBytes));
            entry.setPartitionKey(record.getPartitionKey());
            entriesSize += recordBytes.length;

            // The record that crosses the limit and all later records go to a recursive call,
            // whose result entries follow this call's. Example: records of 3,000,000 and
            // 3,000,000 bytes give 6,000,000 bytes, which is above 5,100,000, so the second record
            // is sent on its own. A first record above the limit is still sent, alone.
            if (entriesSize > STREAM_REQUEST_SIZE_LIMIT && !entries.isEmpty()) {
                logger.info(LOG_MESSAGE);
                // Each earlier record has one entry, so the entry count is this record's index.
                remainingRecordsResult = putRecords(streamRecords.subList(entries.size(), streamRecords.size()));
                break;
            }

            entries.add(entry);
        }

        PutRecordsRequest putRecordsRequest = new PutRecordsRequest();
        putRecordsRequest.setStreamName(streamName);
        putRecordsRequest.setRecords(entries);

        PutRecordsResult putRecordsResult = kinesisClient.putRecords(putRecordsRequest);
        // Saved for the warnings below, because putRecordsResult is replaced by each retry's
        // response.
        int failedRecordCountBeforeRetry = putRecordsResult.getFailedRecordCount();
        // Copied into a mutable list so that retried positions can be overwritten.
        final List<PutRecordsResultEntry> resultEntries = new ArrayList<>(putRecordsResult.getRecords());

        // Result entries line up by index with the request entries, so failed entries are picked
        // by position. Each retry's result entries are put back at the positions of the records
        // they retried, so resultEntries keeps lining up with streamRecords.
        for (int i = 0; i < PUT_RECORDS_RETRY_COUNT && putRecordsResult.getFailedRecordCount() > 0; i++) {
            final List<PutRecordsRequestEntry> failedRecordsList = new ArrayList<>();
            final List<Integer> failedPositions = new ArrayList<>();
            // Scans every position each round, but only entries whose current result still has an
            // error code are resent, because resultEntries holds the newest result for each
            // position.
            for (int j = 0; j < resultEntries.size(); j++) {
                final PutRecordsRequestEntry putRecordRequestEntry = entries.get(j);
                final PutRecordsResultEntry putRecordsResultEntry = resultEntries.get(j);
                if (putRecordsResultEntry.getErrorCode() != null) {
                    failedRecordsList.add(putRecordRequestEntry);
                    failedPositions.add(j);
                }
            }
            if (!failedRecordsList.isEmpty()) {
                // Reuses the request, which now holds only the failed entries. Example: if 3 of 10
                // fail and 1 of those fails again, the next round resends just that one, found at
                // its original position.
                putRecordsRequest.setRecords(failedRecordsList);
                putRecordsResult = kinesisClient.putRecords(putRecordsRequest);
                for (int j = 0; j < failedPositions.size(); j++) {
                    resultEntries.set(failedPositions.get(j), putRecordsResult.getRecords().get(j));
                }
            }
        }

        // Comes from the last response; a retry resends only the entries that are still failing,
        // so this is the overall count. With no retries it equals the first count.
        failedRecordCountAfterRetry = putRecordsResult.getFailedRecordCount();
        // Example: 4 failures at first and 1 after retrying give 3 records submitted by the
        // retries.
        int submittedWithRetry = failedRecordCountBeforeRetry - failedRecordCountAfterRetry;

        if (failedRecordCountBeforeRetry > 0) {
            // The Id is the input list's hash code, which ties the two warnings together but is
            // not unique.
            logger.warn("PutRecords request failed to submit " +
                    failedRecordCountBeforeRetry + " application metric records to kinesis. Id: " + streamRecords.hashCode());
            logger.warn("After retrying, there are still " + failedRecordCountAfterRetry + " failed application metric records that could not be " +
                    "submitted. Retry mechanism submitted " + submittedWithRetry + " successfully. Id: " + streamRecords.hashCode());
        }
        if (remainingRecordsResult != null) {
            // The tail's retries already ran inside the recursive call, so its entries and count
            // are added as they are.
            resultEntries.addAll(remainingRecordsResult.getRecords());
            failedRecordCountAfterRetry += remainingRecordsResult.getFailedRecordCount();
        }
        // Returns the last response object, with its entries replaced by the merged list and its
        // failure count by the combined total.
        return putRecordsResult.withRecords(resultEntries).withFailedRecordCount(failedRecordCountAfterRetry);
    }

    public String getName() {
        return streamName;
    }

    /**
     * Lets subclasses or classes in this package replace the client built in the constructor.
     */
    protected void setKinesisClient(AmazonKinesisClient kinesisClient) {
        this.kinesisClient = kinesisClient;
    }

}
