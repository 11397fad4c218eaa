/*
 * Turns a throwable into message text, either classifying it or treating it as unexpected.
 */
package com.alberio.edge.encryption.api.error;

public interface ErrorHandler {
   String handleError(Throwable t);
   String handleUnexpectedError(Throwable t);
}
