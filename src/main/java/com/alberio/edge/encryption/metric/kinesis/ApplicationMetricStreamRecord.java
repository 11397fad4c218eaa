/*
 * Wraps one ApplicationMetric as a StreamRecord for a stream producer. Equality and hash code
 * depend only on the wrapped metric, so two wrappers holding equal metrics are equal. A null
 * metric is accepted, because Objects.equals and Objects.hash handle null.
 */
package com.alberio.edge.encryption.metric.kinesis;

import com.alberio.aws.streams.producer.StreamRecord;
import com.alberio.metric.ApplicationMetric;

import java.util.Objects;

public class ApplicationMetricStreamRecord implements StreamRecord<ApplicationMetric> {

    private ApplicationMetric applicationMetric;

    public ApplicationMetricStreamRecord(final ApplicationMetric applicationMetric) {
        this.applicationMetric = applicationMetric;
    }

    @Override
    public ApplicationMetric getRecord() {
        return applicationMetric;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ApplicationMetricStreamRecord that = (ApplicationMetricStreamRecord) o;
        return Objects.equals(applicationMetric, that.applicationMetric);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationMetric);
    }
}
