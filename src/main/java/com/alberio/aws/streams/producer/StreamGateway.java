package com.alberio.aws.streams.producer;

import com.alberio.aws.streams.producer.exception.StreamException;
import com.alberio.aws.streams.producer.exception.StreamManagerException;

/**
 * {@link StreamGateway} is an interface proxy implementations to operate with {@link IStream} instances.
 */
public interface StreamGateway {

    /**
     * @return {@link IStream} instance depends on the ID binds to underlying implementation. null if no instance found.
     */
    IStream getStream(IStreamName streamName) throws StreamManagerException;

    /**
     * Creates a stream
     *
     * @return newly created stream
     */
    IStream addStream(IStreamName orgStream) throws StreamManagerException, StreamException;

    /**
     * Removes stream from stream list
     */
    void removeStream(IStreamName streamName) throws StreamManagerException;

    /**
     * Has Stream return true if stream exists. False otherwise.
     *
     * @return True if the Stream exists, false otherwise.
     */
    boolean hasStream(IStreamName streamName);

    /**
     * @param streamProvider To set the implementation of IStreamProvider to be used in the StreamGateway implementation.
     */
    public void setStreamProvider(IStreamProvider streamProvider);
}
