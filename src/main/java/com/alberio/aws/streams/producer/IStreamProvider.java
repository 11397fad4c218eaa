package com.alberio.aws.streams.producer;

import com.alberio.aws.streams.producer.exception.StreamException;

import java.util.List;

/**
 * Stream provider to operate on streams. Delete create etc.
 */
public interface IStreamProvider {

    /**
     * Shard count used when a caller has no reason to pick another; it bounds stream throughput.
     */
    int DEFAULT_SHARD_COUNT = 1;

    /**
     * Creates a reference to stream
     *
     * @param streamName name of the {@link IStream}
     */
    IStream newStream(String streamName) throws StreamException;

    /**
     * Creates a new stream on cloud.
     *
     * @param streamName name of the stream
     * @param shardCount how many shards? normally 1 should be fine, before try, please read stream documentation.
     * @return an instance of stream
     * @throws StreamException if operation fails
     */
    IStream createStream(String streamName, int shardCount) throws StreamException;

    /**
     * Deletes a stream, the stream should exists, no action will happen otherwise.
     *
     * @param streamName name of the stream to delete
     * @return false if stream already removed
     * @throws StreamException if operation fails
     */
    boolean deleteStream(String streamName) throws StreamException;

    /**
     * Checks if the stream with <code>streamname</code> exists.
     *
     * @param streamName name of the stream
     * @return true if the stream is available at amazon
     */
    boolean isStreamExists(String streamName);

    /**
     * Stream names available. This method will call amazon iteratively to get all the streams.
     *
     * @return a list contains stream names
     * @throws StreamException if operation fails
     */
    List<String> getStreamNames() throws StreamException;

}
