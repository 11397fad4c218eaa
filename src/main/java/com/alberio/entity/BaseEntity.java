/*
 * Base for entities that carry insertion and update timestamps as longs, with equality, hashing
 * and text form built only from those two values. It also has a generic builder that subclasses
 * extend to set them.
 */
package com.alberio.entity;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class BaseEntity implements Entity {
    public static final String CONCATENATED_LIST_DELIMITER = "~";

    /**
     * Copy constructor that takes only the two timestamps from the given entity, so subclasses
     * must copy their own fields.
     */
    protected BaseEntity(BaseEntity entity) {
        insertedAt = entity.getInsertedAt();
        updatedAt = entity.getUpdatedAt();
    }

    protected BaseEntity() {
    }

    private long insertedAt = 0L;
    private long updatedAt = 0L;

    protected BaseEntity(Builder builder) {
        insertedAt = builder.insertedAt;
        updatedAt = builder.updatedAt;
    }

    public long getInsertedAt() {
        return insertedAt;
    }

    public void setInsertedAt(long insertedAt) {
        this.insertedAt = insertedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Two objects are equal only when their runtime classes match exactly and both timestamps
     * match; fields added by subclasses are not compared here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseEntity that = (BaseEntity) o;
        return insertedAt == that.insertedAt &&
                updatedAt == that.updatedAt;
    }

    @Override
    public int hashCode() {
        return Objects.hash(insertedAt, updatedAt);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("insertedAt", insertedAt)
                .append("updatedAt", updatedAt)
                .toString();
    }

    /**
     * V is the concrete builder type, so the unchecked casts let chained setters keep returning
     * the subclass builder; build() comes from EntityBuilder.
     */
    public abstract static class Builder<T extends BaseEntity, V extends Builder> implements EntityBuilder<T> {
        private long insertedAt;
        private long updatedAt;

        public V insertedAt(long insertedAt) {
            this.insertedAt = insertedAt;
            return (V) this;
        }

        public V updatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
            return (V) this;
        }
    }
}
