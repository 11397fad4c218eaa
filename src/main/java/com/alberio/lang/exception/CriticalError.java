/*
 * Describes an error report with a message, a cause, a code, a priority, an alias, tags, teams and
 * string details. The with methods set each field on the same object and return it. The static
 * factories build a CriticalErrorImpl whose code starts as "unexpected.error". log() and logAll()
 * first store a generated alias and then hand the error to ErrorLogUtils. log() drops errors whose
 * cause chain holds a NonCriticalException, while logAll() forwards every error to the listeners.
 */
package com.alberio.lang.exception;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alberio.lang.util.set.Sets;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public interface CriticalError {

  String getMessage();

  Throwable getCause();

  String getCode();

  String getAlias();

  Set<String> getTags();

  Set<String> getTeams();

  Priority getPriority();

  Map<String, String> getDetails();

  boolean isLowPriority();

  Function<String, String> getGeneratedAliasModifier();

  CriticalError withAlias(String alias);

  CriticalError withGeneratedAliasModifier(Function<String, String> aliasModifier);

  CriticalErrorImpl withTags(String... tags);

  CriticalError withTeams(String... teams);

  CriticalError withPriority(Priority priority);

  CriticalError withCriticalPriority();

  CriticalError withHighPriority();

  CriticalError withModeratePriority();

  CriticalError withLowPriority();

  CriticalError withInformationalPriority();

  CriticalError withDetails(Map<String, String> details);

  CriticalError withDetail(String key, String value);

  CriticalError withCode(String code);

  default void log() {
    // withAlias changes this instance, so the error keeps the alias it was logged with. Once a
    // non-blank alias is stored, a later log call reuses it instead of generating a new one.
    ErrorLogUtils.logError(withAlias(new ErrorLogAliasGenerator().generateAlias(this)));
  }

  default void logAll() {
    ErrorLogUtils.logAllErrors(withAlias(new ErrorLogAliasGenerator().generateAlias(this)));
  }

  static CriticalError error(String message, Throwable e) {
    // Every factory-built error starts with this code, and withCode can replace it afterwards.
    return new CriticalErrorImpl(message, e).withCode("unexpected.error");
  }

  static CriticalError error(String message) {
    // A null cause makes the constructor put a DefaultCriticalErrorCause carrying the same message
    // in its place.
    return error(message, null);
  }

  static CriticalError lowPriError(String message, Throwable e) {
    // Low priority is P4, which is the only level for which isLowPriority returns true.
    return error(message, e).withLowPriority();
  }

  static CriticalError lowPriError(String message) {
    return lowPriError(message, null);
  }

  enum Priority {
    P1("P1"),
    P2("P2"),
    P3("P3"),
    P4("P4"),
    P5("P5");

    private final String display;

    Priority(String display) {
      this.display = display;
    }

    @JsonValue
    public String getDisplay() {
      return display;
    }

    @Override
    public String toString() {
      return getDisplay();
    }
  }

  /**
   * Placeholder cause for errors created without one. The alias generator and toString check for
   * this type to tell a placeholder from a real cause.
   */
  class DefaultCriticalErrorCause extends RuntimeException {

    private DefaultCriticalErrorCause(String message) {
      super(message);
    }
  }

  /**
   * The with methods overwrite fields in place rather than copying, so every reference to the
   * instance sees the latest settings.
   */
  class CriticalErrorImpl implements CriticalError {
    private final Throwable error;
    private final String message;
    private Priority priority;
    private String code;
    private String alias;
    /**
     * Tags, teams and details start empty rather than null.
     */
    private Set<String> tags = new LinkedHashSet<>();
    private Set<String> teams = new LinkedHashSet<>();
    private Map<String, String> details = new LinkedHashMap<>();
    private Function<String, String> aliasModifier;

    CriticalErrorImpl(String message, Throwable error) {
      // The stored cause is never null, since a missing cause is replaced by the placeholder.
      this.error = error == null ? new DefaultCriticalErrorCause(message) : error;
      this.message = message;
    }

    /**
     * Leaves the cause out of JSON output.
     */
    @JsonIgnore
    @Override
    public Throwable getCause() {
      return error;
    }

    @Override
    public CriticalErrorImpl withAlias(String alias) {
      this.alias = alias;
      return this;
    }

    @Override
    public CriticalError withGeneratedAliasModifier(Function<String, String> aliasModifier) {
      this.aliasModifier = aliasModifier;
      return this;
    }

    @Override
    public CriticalErrorImpl withTags(String... tags) {
      // Replaces the previous tags rather than adding to them, and withTeams below does the same
      // for teams.
      this.tags = Sets.newLinkedHashSet(tags);
      return this;
    }

    @Override
    public CriticalError withTeams(String... teams) {
      this.teams = Sets.newLinkedHashSet(teams);
      return this;
    }

    @Override
    public CriticalError withPriority(Priority priority) {
      this.priority = priority;
      return this;
    }

    @Override
    public CriticalError withCriticalPriority() {
      this.priority = Priority.P1;
      return this;
    }

    @Override
    public CriticalError withHighPriority() {
      this.priority = Priority.P2;
      return this;
    }

    @Override
    public CriticalError withModeratePriority() {
      this.priority = Priority.P3;
      return this;
    }

    @Override
    public CriticalErrorImpl withLowPriority() {
      this.priority = Priority.P4;
      return this;
    }

    @Override
    public CriticalError withInformationalPriority() {
      this.priority = Priority.P5;
      return this;
    }

    @Override
    public CriticalError withDetails(Map<String, String> details) {
      // Null clears the details. Otherwise the map is copied, so later withDetail calls write to
      // the copy and not to the caller's map.
      if (details == null) {
        this.details = new LinkedHashMap<>();
      } else {
        this.details = new LinkedHashMap<>(details);
      }
      return this;
    }

    @Override
    public CriticalError withDetail(String key, String value) {
      // Putting a key that already exists overwrites its earlier value.
      this.details.put(key, value);
      return this;
    }

    @Override
    public CriticalError withCode(String code) {
      this.code = code;
      return this;
    }

    @Override
    public String getCode() {
      return code;
    }

    @Override
    public String getMessage() {
      return message;
    }

    @Override
    public String getAlias() {
      return alias;
    }

    @Override
    public Priority getPriority() {
      return priority;
    }

    @Override
    public Set<String> getTags() {
      return tags;
    }

    @Override
    public Set<String> getTeams() {
      return teams;
    }

    @Override
    public Map<String, String> getDetails() {
      return details;
    }

    @JsonIgnore
    @Override
    public boolean isLowPriority() {
      // Only P4 counts as low, so P5 returns false.
      return priority == Priority.P4;
    }

    @JsonIgnore
    @Override
    public Function<String, String> getGeneratedAliasModifier() {
      return aliasModifier;
    }

    /**
     * Compares every field except the alias modifier function, which hashCode also leaves out.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      CriticalErrorImpl that = (CriticalErrorImpl) o;
      return Objects.equals(error, that.error)
             && Objects.equals(message, that.message)
             && priority == that.priority
             && Objects.equals(code, that.code)
             && Objects.equals(alias, that.alias)
             && Objects.equals(tags, that.tags)
             && Objects.equals(teams, that.teams)
             && Objects.equals(details, that.details);
    }

    @Override
    public int hashCode() {
      return Objects.hash(error, message, priority, code, alias, tags, teams, details);
    }

    @Override
    public String toString() {
      // A placeholder cause prints as "cause: null", which keeps the message from showing twice. A
      // real cause prints through its own toString.
      String causeSummary =
          DefaultCriticalErrorCause.class.isInstance(error) ? null : String.valueOf(error);
      return "cause: " + causeSummary
             + " message: " + message
             + " priority: " + priority
             + " alias: " + alias
             + " tags: " + tags
             + " teams: " + teams
             + " details: " + details
             + " code: " + code;
    }
  }
}
