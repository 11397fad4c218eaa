/*
 * Wraps a throwable's cause chain, taken from ExceptionUtils.getThrowableList with the outermost
 * exception first. The last element of that list becomes the root cause. Static helpers build a
 * chain and test whether certain types occur in it.
 */
package com.alberio.lang.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionChain {

  private Throwable rootCause;
  private List<Throwable> chain;

  public ExceptionChain(Throwable rootCause, List<Throwable> chain) {
    this.rootCause = rootCause;
    this.chain = chain;
  }

  /**
   * Returns true as soon as any listed class matches some throwable in the chain. indexOfType also
   * accepts subclasses of a listed class.
   */
  public static boolean hasAnyWithinChain(Throwable t, Class[] classList) {
    for (Class discardableClass : classList) {
      if (ExceptionUtils.indexOfType(t, discardableClass) >= 0) {
        return true;
      }
    }
    return false;
  }

  public Throwable getRootCause() {
    return rootCause;
  }

  public List<Throwable> getChain() {
    return chain;
  }

  public String joinChain(CharSequence delimiter) {
    return getChain().stream()
      .map(Throwable::toString)
      .collect(Collectors.joining(delimiter));
  }

  public static ExceptionChain from(Throwable exception) {
    if (exception == null) {
      // A null input gets a placeholder root cause and an empty chain, so getRootCause never
      // returns null.
      return new ExceptionChain(new Exception("exception was null"), new ArrayList<>());
    }

    try {
      List<Throwable> throwableList = ExceptionUtils.getThrowableList(exception);
      // For example, the list [RuntimeException wrapping IOException, IOException] yields
      // IOException as root. An exception without a cause is its own root.
      Throwable rootCause = throwableList.get(throwableList.size() - 1);
      return new ExceptionChain(rootCause, throwableList);
    } catch (Throwable e) {
      // If building the list fails, the input itself is used as the root and the chain is left
      // empty.
      return new ExceptionChain(exception, new ArrayList<>());
    }
  }

  public static Throwable getRootCause(Throwable exception) {
    return from(exception).getRootCause();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExceptionChain that = (ExceptionChain) o;
    return Objects.equals(rootCause, that.rootCause)
           && Objects.equals(chain, that.chain);
  }

  @Override
  public int hashCode() {
    return Objects.hash(rootCause, chain);
  }
}
