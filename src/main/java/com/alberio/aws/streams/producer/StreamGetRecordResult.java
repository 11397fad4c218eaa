/*
 * Holds one batch of read records together with the shard iterator for reading the next batch.
 */
package com.alberio.aws.streams.producer;

import java.util.List;

public class StreamGetRecordResult {
    /**
     * Null until setRecords is called, so callers must check before iterating.
     */
    private List<SRecord> records = null;
    private String nextShardIterator = "";

    public List<SRecord> getRecords() {
        return records;
    }

    public void setRecords(List<SRecord> records) {
        this.records = records;
    }

    public String getNextShardIterator() {
        return nextShardIterator;
    }

    public void setNextShardIterator(String nextShardIterator) {
        this.nextShardIterator = nextShardIterator;
    }
}
