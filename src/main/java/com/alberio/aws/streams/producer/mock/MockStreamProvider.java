/*
 * Registers stream names in a map and hands out a fresh, empty MockStream on each create call. The
 * streams themselves are not kept, so a name lookup only tells whether that name was registered.
 */
package com.alberio.aws.streams.producer.mock;

import com.alberio.aws.streams.producer.IStream;
import com.alberio.aws.streams.producer.IStreamProvider;
import com.alberio.aws.streams.producer.exception.StreamException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockStreamProvider implements IStreamProvider {

    Map<String, Boolean> streams = new HashMap<String, Boolean>();

    @Override
    public IStream newStream(String streamName) throws StreamException {
        streams.put(streamName, true);
        // Each call returns a new, unlinked stream, so two calls with the same name do not share
        // records.
        return new MockStream();
    }

    @Override
    public IStream createStream(String streamName, int shardCount) throws StreamException {
        // shardCount is not used; the name is registered exactly as in newStream.
        streams.put(streamName, true);
        return new MockStream();
    }

    @Override
    public boolean deleteStream(String streamName) throws StreamException {
        try {
            if (!isStreamExists(streamName)) {
                return false;
            }
            streams.remove(streamName);
        } catch (Exception e) {
            // A missing name returns false, while any exception during the lookup or removal is
            // wrapped as a StreamException.
            throw StreamException.couldNotDeletedStream(streamName, e);
        }

        return true;
    }

    @Override
    public boolean isStreamExists(String streamName) {
        return streams.containsKey(streamName);
    }

    @Override
    public List<String> getStreamNames() throws StreamException {
        // Names come back in HashMap iteration order, not insertion order.
        List<String> streamNames = new ArrayList<String>(); 
        for (String streamName : streams.keySet()) {
            streamNames.add(streamName);
        }
        return streamNames;
    }

    public MockStreamProvider setStreams(Map<String, Boolean> streams) {
        this.streams = streams;
        return this;
    }

}
