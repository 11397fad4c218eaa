/*
 * Holds one static list of listeners shared by the whole class loader and delivers each error to
 * them in the order they were registered.
 */
package com.alberio.lang.exception;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorLogUtils {

  static final List<ErrorLogListener> listeners = new LinkedList<>();

  private static Logger logger = LogManager.getLogger(ErrorLogUtils.class);

  public static void addListener(ErrorLogListener listener) {
    listeners.add(listener);
  }

  /** Removes all registered listeners. */
  public static void reset() {
    listeners.clear();
  }

  /** Forwards the error unless its cause chain contains a NonCriticalException. */
  static void logError(CriticalError error) {
    if (!NonCriticalException.assignableFrom(error.getCause())) {
      logAllErrors(error);
    }
  }

  static void logAllErrors(CriticalError error) {
    for (ErrorLogListener listener : listeners) {
      // If a listener throws, a warning is logged with the error's cause attached, and delivery
      // still goes on to the remaining listeners.
      try {
        listener.error(error);
      } catch (Throwable t) {
        logger.warn("[UnexpectedErrorToListenerError] Can not forward unexpected "
                    + error + ", forwarding fail reason: "
                    + t, error.getCause());
      }
    }
  }
}
