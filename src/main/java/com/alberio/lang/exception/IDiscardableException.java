package com.alberio.lang.exception;

/**
 * Deprecated marker for discardable exceptions; see
 * {@link com.alberio.lang.exception.NonCriticalException}.
 */
@Deprecated
public interface IDiscardableException extends NonCriticalException { }
