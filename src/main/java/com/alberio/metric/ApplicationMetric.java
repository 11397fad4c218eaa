/*
 * Holds one metric event: an event type, a free-form details map, an optional region and a
 * creation time in epoch milliseconds. Each setter returns this so calls can be chained, and
 * setRegion overrides the StreamableEntity method with this class as its return type.
 */
package com.alberio.metric;

import com.alberio.entity.StreamableEntity;

import java.util.Map;

public class ApplicationMetric implements StreamableEntity {
    String eventType;
    String region;
    Map<String, Object> details;
    long createdAt;

    /**
     * createdAt is taken from the wall clock at construction, and region stays null until
     * setRegion is called.
     */
    public ApplicationMetric(final String eventType, final Map<String, Object> details) {
        this.eventType = eventType;
        this.details = details;
        this.createdAt = System.currentTimeMillis();
    }

    public String getRegion() {
        return region;
    }

    @Override
    public ApplicationMetric setRegion(String region) {
        this.region = region;
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public ApplicationMetric setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public ApplicationMetric setDetails(Map<String, Object> details) {
        this.details = details;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ApplicationMetric setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }


}
