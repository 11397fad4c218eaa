/*
 * Checked exception that also implements IDiscardableException; its three constructors pass a
 * message, a cause or both straight to Exception.
 */
package com.alberio.lang.util;

import com.alberio.lang.exception.IDiscardableException;

public class DiscardableException extends Exception implements IDiscardableException {

    public DiscardableException(String message) {
        super(message);
    }

    public DiscardableException(Throwable cause) {
        super(cause);
    }

    public DiscardableException(String message, Throwable cause) {
        super(message, cause);
    }
}
