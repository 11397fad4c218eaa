package com.alberio.lang;

/**
 * Interface for waiting actions with certain checks
 * <p/>
 * {@link #check()} method is expected to throw an exception to refuse continuing
 */
public interface WaitAction {
    /**
     * Returning normally lets the wait continue; throwing refuses it.
     */
    void check() throws Exception;
}
