package com.brinolix.naas.expression.string;

/**
 * Thrown when matching a regular expression does not complete, e.g. it runs past its timeout.
 */
public class RegexMatchingTimeoutException extends Exception {

    /**
     * The message carries only the pattern, not the input it was matched against.
     */
    public RegexMatchingTimeoutException(String pattern) {
        super("Regex matching could not complete for pattern: " + pattern);
    }
}
