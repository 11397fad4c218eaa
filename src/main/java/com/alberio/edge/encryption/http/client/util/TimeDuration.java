/*
 * Immutable, non-negative length of time held as an amount plus a TimeUnit, which can be converted
 * to milliseconds. Ordering compares millisecond values, while equality and hashing compare amount
 * and unit exactly, so 1 second and 1000 milliseconds compare as 0 yet are not equal.
 */
package com.alberio.edge.encryption.http.client.util;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class TimeDuration implements Comparable<TimeDuration> {

    public static final TimeDuration ZERO = new TimeDuration(0, TimeUnit.SECONDS);

    private final long amount;
    private final TimeUnit timeUnit;

    public TimeDuration(final long amount, final TimeUnit timeUnit) {
        // Negative amounts are refused with an IllegalArgumentException that carries no message.
        if (amount < 0) {
            throw new IllegalArgumentException();
        }
        Validate.notNull(timeUnit);
        this.amount = amount;
        this.timeUnit = timeUnit;
    }

    public long getAmount() {
        return amount;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public long getAsMillis() {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing, so very large
        // amounts still compare sensibly.
        return this.timeUnit.toMillis(this.amount);
    }

    @Override
    public int compareTo(final TimeDuration o) {
        // Sub-millisecond durations truncate, so 500 microseconds compares equal to ZERO.
        return Long.compare(this.getAsMillis(), o.getAsMillis());
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        TimeDuration that = (TimeDuration) object;
        return amount == that.amount &&
                timeUnit == that.timeUnit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, timeUnit);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("amount", amount)
                .append("timeUnit", timeUnit)
                .toString();
    }

}
