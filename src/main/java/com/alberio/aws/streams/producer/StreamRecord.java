package com.alberio.aws.streams.producer;

import com.alberio.entity.StreamableEntity;

import java.util.UUID;

/**
 * Stream record that may contain partition key
 * @param <T> {@link StreamableEntity}
 *
 * @see StreamableEntity
 */
public interface StreamRecord <T extends StreamableEntity> {
    /**
     * The entity that gets serialized as the record body.
     */
    T getRecord();
    /**
     * The default gives each call a fresh random key, so records spread across shards with no
     * ordering between them, and two calls on the same record return different keys; override it
     * to keep related records on one shard.
     */
    default String getPartitionKey() {
        return UUID.randomUUID().toString();
    }
}
