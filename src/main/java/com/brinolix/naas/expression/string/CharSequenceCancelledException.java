/*
 * Unchecked exception thrown by CancellableCharSequence when reading is cancelled by interruption
 * or timeout.
 */
package com.brinolix.naas.expression.string;

public class CharSequenceCancelledException extends RuntimeException {
    public CharSequenceCancelledException(String message, Throwable cause) {
        super(message, cause);
    }
}
