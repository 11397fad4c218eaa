/*
 * Contract for sending entities to a stream, one record or a batch at a time. Each StreamRecord
 * supplies the entity to send and its partition key.
 */
package com.alberio.aws.streams.producer;

import com.amazonaws.services.kinesis.model.PutRecordResult;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.alberio.aws.streams.producer.exception.StreamRecordException;
import com.alberio.entity.StreamableEntity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface IStream<T extends StreamableEntity> {
    PutRecordResult putRecord(StreamRecord<T> streamRecord) throws IOException, StreamRecordException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * The batch form declares only IOException and StreamRecordException, so a caller of it has
     * fewer checked cases to handle than with putRecord.
     */
    PutRecordsResult putRecords(List<StreamRecord<T>> streamRecords) throws IOException, StreamRecordException;
}
