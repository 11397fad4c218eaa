/*
 * Receives each error that ErrorLogUtils forwards to its registered listeners.
 */
package com.alberio.lang.exception;

public interface ErrorLogListener {

  void error(CriticalError error);
}
