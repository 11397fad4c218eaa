/*
 * Holds an immutable amount paired with a TimeUnit, and the one-argument constructor uses minutes
 * as the unit. Conversions go through TimeUnit, and ordering compares nanoseconds. Jackson builds
 * an instance from the timeAmount and timeUnit properties, and the converted getters are left out
 * of JSON.
 */
package com.alberio.lang.time;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.validation.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Duration implements Comparable<Duration> {

  private final long timeAmount;
  private final TimeUnit timeUnit;

  /**
   * Zero minutes.
   */
  public static final Duration ZERO = new Duration(0);

  public Duration(long timeAmount) {
    this(timeAmount, TimeUnit.MINUTES);
  }

  @JsonCreator
  public Duration(@JsonProperty("timeAmount") long timeAmount,
                  @JsonProperty("timeUnit") TimeUnit timeUnit) {
    this.timeAmount = timeAmount;
    this.timeUnit = timeUnit;
  }

  public long getTimeAmount() {
    return timeAmount;
  }

  public TimeUnit getTimeUnit() {
    return timeUnit;
  }

  @JsonIgnore
  public long getAsNanos() {
    // TimeUnit conversions truncate toward zero and clamp at Long.MAX_VALUE or Long.MIN_VALUE on
    // overflow. For example, new Duration(90) gives 5400 seconds and 5400000 milliseconds.
    return timeUnit.toNanos(timeAmount);
  }

  @JsonIgnore
  public long getAsMillis() {
    return timeUnit.toMillis(timeAmount);
  }

  @JsonIgnore
  public long getAsSeconds() {
    return timeUnit.toSeconds(timeAmount);
  }

  @JsonIgnore
  public long getAsMinutes() {
    // Truncates, so 90 seconds gives 1 minute.
    return timeUnit.toMinutes(timeAmount);
  }

  @Override
  public int compareTo(Duration o) {
    // Ordering ignores the unit, so 1 minute against 60 seconds compares as 0 even though equals
    // returns false for them.
    return Long.compare(this.getAsNanos(), o.getAsNanos());
  }

  /**
   * The constructors accept any values, so callers must run this check themselves. Zero passes,
   * and only a negative amount or a null unit fails.
   */
  public void validate() {
    if (timeAmount < 0) {
      throw new ValidationException("Time amount should have a positive value.");
    }

    if (timeUnit == null) {
      throw new ValidationException("Time unit can not be empty.");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Duration duration = (Duration) o;
    return timeAmount == duration.timeAmount
           && timeUnit == duration.timeUnit;
  }

  @Override
  public int hashCode() {
    return Objects.hash(timeAmount, timeUnit);
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("timeAmount", timeAmount)
      .append("timeUnit", timeUnit)
      .toString();
  }
}
