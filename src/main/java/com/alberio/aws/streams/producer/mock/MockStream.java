/*
 * Keeps an in-memory stream of records in a list, where each record's list index serves as both
 * its sequence number and its shard iterator. putRecord writes the entity as UTF-8 JSON and
 * appends it with its partition key. The read methods parse a decimal index string and return
 * every record from there to the end, plus the next index. getLatestRecords keeps its own cursor,
 * so each call returns only records added since the previous call.
 */
package com.alberio.aws.streams.producer.mock;

import com.amazonaws.services.kinesis.model.PutRecordResult;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.alberio.aws.streams.producer.IStream;
import com.alberio.aws.streams.producer.SRecord;
import com.alberio.aws.streams.producer.StreamGetRecordResult;
import com.alberio.aws.streams.producer.StreamRecord;
import com.alberio.aws.streams.producer.exception.StreamException;
import com.alberio.aws.streams.producer.exception.StreamRecordException;
import com.alberio.entity.StreamableEntity;
import com.alberio.json.JSON;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.list.SynchronizedList;

public class MockStream<T extends StreamableEntity> implements IStream<T> {

    /**
     * Decorated as synchronized so concurrent puts and reads each see a consistent list; putRecord
     * is synchronized too, so a put's size read after add is atomic with it.
     */
    private List                    stream                   = SynchronizedList.decorate(new ArrayList());
    /**
     * Cursor for getLatestRecords: the index of the first record it has not yet returned, starting
     * at 0 so the first call returns everything.
     */
    private int                     lastReadingIndexGetLatest = 0;

    @Override
    public synchronized PutRecordResult putRecord(StreamRecord<T> record) throws IOException, StreamRecordException {

        // Each entry is a map with keys "record" and "partitionKey", which
        // getRecordsAfterShardIterator reads back by the same names.
        Map metaData = new HashMap();
        metaData.put("record", ByteBuffer.wrap(JSON.toJson(record.getRecord()).getBytes("UTF-8")));
        metaData.put("partitionKey", record.getPartitionKey());
        stream.add(metaData);

        PutRecordResult result = new PutRecordResult();
        // The sequence number is the new entry's index, so the third put on an empty stream yields
        // "2".
        result.setSequenceNumber(String.valueOf(stream.size() - 1));

        return result;
    }

    @Override
    public PutRecordsResult putRecords(List<StreamRecord<T>> streamRecords) throws IOException, StreamRecordException {
        // Each record goes through the synchronized putRecord one at a time; the returned result
        // has no per-record fields set.
        for (StreamRecord streamRecord : streamRecords) {
            putRecord(streamRecord);
        }
        return new PutRecordsResult();
    }

    public List<SRecord> getLatestRecords() throws StreamException {
        StreamGetRecordResult result =getRecordsAfterShardIterator(Integer.toString(lastReadingIndexGetLatest));
        // The next iterator is the list size at read time, so records put afterwards are returned
        // by the following call.
        lastReadingIndexGetLatest = Integer.parseInt(result.getNextShardIterator());
        return result.getRecords();
    }

    public StreamGetRecordResult getRecordsAfterShardIterator(String shardIterator) {
        StreamGetRecordResult result = new StreamGetRecordResult();
        List<SRecord> records = new ArrayList<SRecord>();

        int lastReadingIndex;
        // A null iterator starts at the current end, so no records come back and the list size is
        // handed back as the next iterator.
        if (shardIterator == null) {
            lastReadingIndex = stream.size();
        } else {
            lastReadingIndex = Integer.parseInt(shardIterator);
        }
        int i = 0;
        for (i = lastReadingIndex; i < stream.size(); i++) {
            Map metaData = (Map) stream.get(i);
            SRecord newRecord = new SRecord(Integer.toString(i), (ByteBuffer) metaData.get("record"), (String) metaData.get("partitionKey"));
            records.add(newRecord);
        }
        // i ends at the list size, or at the start index when that is already past the end; for
        // example, "7" on a 5-record list returns nothing and "7" again.
        result.setNextShardIterator(Integer.toString(i));
        result.setRecords(records);
        return result;
    }

    public String getShardIteratorAfterSequenceNumber(String sequenceNumber) {
        // An iterator built this way skips the given record: sequence "4" gives iterator "5".
        int i = Integer.parseInt(sequenceNumber);
        i++;
        return Integer.toString(i);
    }

    public List getStream() {
        return stream;
    }

    protected MockStream setStream(List stream) {
        this.stream = stream;
        return this;
    }

}
