package com.alberio.lang.exception;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * A marker interface for NonCritical exceptions. An error whose cause chain contains an exception
 * implementing {@link com.alberio.lang.exception.NonCriticalException} is not forwarded to the
 * error log listeners by {@link CriticalError#log()}.
 */
public interface NonCriticalException {

  static boolean assignableFrom(Throwable e) {
    // Matches any exception in the cause chain implementing this interface, including
    // IDiscardableException. A null input gives false.
    return ExceptionUtils.indexOfType(e, NonCriticalException.class) > -1;
  }
}
